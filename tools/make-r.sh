#!/bin/sh
# Unpacks the AARs that maven-dependency-plugin copied, puts their classes on the classpath and
# makes R (com.mk.news.R and the libraries' R) with Debian's aapt.
set -e
aar=target/aar
for a in $aar/*.aar; do d=${a%.aar}; mkdir -p $d && (cd $d && jar xf ../$(basename $a)); done
sed -i 's#<id name=#<item type="id" name=#g' $aar/*/res/values/values.xml   # aapt 1 lacks <id>
mkdir -p target/generated-sources/r target/classes
for j in $aar/*/classes.jar; do (cd target/classes && jar xf ../../$j); done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res \
  $(for d in $aar/*/res; do [ -d $d ] && printf -- '-S %s ' $d; done) \
  -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r \
  --extra-packages $(sed -n 's/.*package="\([^"]*\)".*/\1/p' $aar/*/AndroidManifest.xml | sort -u | paste -sd:) \
  -F target/resources.ap_
mkdir -p target/test-classes/com/android/tools
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.mk.news\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/target/resources.ap_" \
  > target/test-classes/com/android/tools/test_config.properties
