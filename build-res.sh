#!/bin/sh
# Unpacks the AARs' classes into target/classes and links the app's and the AARs' resources with aapt.
set -e
T=target
mkdir -p src/main/assets $T/classes $T/aar-res $T/generated-sources/r $T/test-classes/com/android/tools
S=""; P=""
for a in $T/aars/*.aar; do
  n=$(basename $a .aar); d=$T/aar-res/$n
  rm -rf $d; mkdir -p $d; (cd $d && unzip -q -o ../../../$a)
  [ -f $d/classes.jar ] && (cd $T/classes && unzip -q -o ../aar-res/$n/classes.jar -x "META-INF/*" 2>/dev/null || true)
  if [ -d $d/res ] && [ -n "$(ls $d/res)" ]; then S="$S -S $d/res"; find $d/res -name "*.xml" -path "*layout*" -exec sed -i "s#\"@id/#\"@+id/#g" {} +; find $d/res -name "*.xml" -path "*values*" -exec sed -i -E -e "s#<id name=\"([^\"]*)\"\s*/>#<item type=\"id\" name=\"\1\"/>#g" -e "s#<attr format=\"[a-z|]+\" name=\"android:#<attr name=\"android:#g" {} +; fi
  [ -f $d/AndroidManifest.xml ] && P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S $([ -d src/main/assets ] && echo -A src/main/assets) \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_ \
  --extra-packages ${P#:}
cat > $T/test-classes/com/android/tools/test_config.properties <<EOT
android_resource_apk=$(pwd)/$T/resources.ap_
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_custom_package=com.downloader.privatebrowser
EOT
