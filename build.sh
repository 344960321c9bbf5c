#!/bin/sh
# Builds the app and runs its test.
set -e
mkdir -p build && cd build
tar xzf $(npm pack -q @capacitor/android@8.6.0)
C=package/capacitor/src/main
{ echo '<project><modelVersion>4.0.0</modelVersion><groupId>a</groupId><artifactId>a</artifactId><version>1</version><dependencies>'
printf '<dependency><groupId>%s</groupId><artifactId>%s</artifactId><version>%s</version><type>%s</type></dependency>' \
 androidx.appcompat appcompat 1.4.2 aar androidx.coordinatorlayout coordinatorlayout 1.2.0 aar androidx.webkit webkit 1.4.0 aar \
 org.robolectric android-all 14-robolectric-10818077 jar org.robolectric robolectric 4.18.1 jar junit junit 4.13.2 jar
echo '</dependencies></project>'; } > pom.xml
mvn -q dependency:copy-dependencies dependency:copy -Dartifact=org.apache.cordova:framework:14.0.1:aar -DoutputDirectory=lib
aapt2 compile --dir $C/res -o lib/cap.zip
for a in lib/*.aar; do
 n=${a%.aar}; unzip -qo $a -d $n; cp $n/classes.jar $n.jar
 [ ! -d $n/res ] || aapt2 compile --dir $n/res -o $n.zip
 P=$P:$(grep -Po 'package="\K[^"]*' $n/AndroidManifest.xml)
done
aapt2 link -o app.apk -I lib/android-all-*.jar --manifest ../src/main/AndroidManifest.xml $(printf ' -R %s' lib/*.zip) --auto-add-overlay \
 -A ../src/main/assets -A $C/assets --java gen --custom-package com.getcapacitor.android --extra-packages ${P#:}
L=$(echo $PWD/lib/*.jar | tr ' ' :)
javac -d classes -cp $L $(find ../src $C/java gen -name '*.java')
java -cp classes:../src/test/resources:$L org.junit.runner.JUnitCore com.dralemex.rokuremote.MainActivityTest
