#!/usr/bin/env bash
# Called by the pom at initialize: unpacks the AARs that Maven copied to target/aar (main ones into
# target/classes, test ones into target/test-classes), makes R and the resource package with Debian's
# aapt, and writes the settings that Robolectric reads.
set -e
cd "$(dirname "$0")"
rm -rf target/classes target/test-classes target/aar/x
mkdir -p target/aar/x target/classes target/test-classes/com/android/tools target/generated-sources/r target/assets
res=() pkgs=()
for aar in target/aar/*/*.aar; do
  d=target/aar/x/$(basename "$aar" .aar)
  out=target/classes; [[ $aar == */test/* ]] && out=target/test-classes
  unzip -q -o "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do if [ -f "$jar" ]; then unzip -q -o "$jar" -d $out; fi; done
  if [ $out = target/classes ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
    if [ -d "$d/res" ]; then
      # aapt v1 and Android 10's framework know neither lStar nor aapt2's short <id/> form.
      find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -e '/<attr name="android:lStar"\/>/d' \
        -e 's/<id name="\([^"]*\)"\/>/<item type="id" name="\1"\/>/g' {} +
      res+=(-S "$d/res")
    fi
  fi
done
[ -d src/main/res ] && res=(-S src/main/res "${res[@]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r -F target/app.ap_ \
  -A target/assets "${res[@]}" --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
cat > target/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/target/assets
android_resource_apk=$PWD/target/app.ap_
android_custom_package=com.zalvador.inzziids
PROPS
