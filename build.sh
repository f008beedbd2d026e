#!/bin/sh
set -e
cap=node_modules/@capacitor/android/capacitor/src/main
npm ci
rm -rf target
mvn -q dependency:copy-dependencies -DoutputDirectory=target/dep
cd target
mkdir aar
for aar in dep/*.aar; do
  name=$(basename $aar .aar)
  unzip -q $aar -d aar/$name
  cp aar/$name/classes.jar dep/$name.jar
  [ -d aar/$name/res ] && aapt2 compile --dir aar/$name/res -o aar/$name.zip
  pkgs=$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' aar/$name/AndroidManifest.xml)
done
aapt2 compile --dir ../$cap/res -o capacitor.zip
aapt2 compile --dir ../src/main/res -o app.zip
aapt2 link -I dep/android-all-*.jar --manifest ../src/main/AndroidManifest.xml -o app.ap_ \
  aar/*.zip -R capacitor.zip -R app.zip --auto-add-overlay -A ../src/main/assets -A ../$cap/assets \
  --java gen --custom-package com.getcapacitor.android --extra-packages ${pkgs#:}
javac -d classes -cp 'dep/*' $(find ../src ../$cap/java gen -name '*.java')
java -cp "classes:../src/test/resources:dep/*" org.junit.runner.JUnitCore com.qualario.pro.MainActivityTest
