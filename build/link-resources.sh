#!/usr/bin/env bash
# Run by Maven (antrun, generate-sources) after the AARs are copied to target/aars: puts their
# classes into target/classes, links the app's and their resources with Debian's aapt into
# target/resources.ap_, makes R for the app and every library package, and points Robolectric at
# the result.
set -euo pipefail
framework=/usr/share/android-framework-res/framework-res.apk
out=target/aars-unpacked
rm -rf "$out" target/generated-sources/r
mkdir -p "$out" target/classes target/generated-sources/r target/test-classes/com/android/tools

res_dirs=()
packages=()
for aar in target/aars/*.aar; do
  dir="$out/$(basename "$aar" .aar)"
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d target/classes
  done
  if [ -d "$dir/res" ]; then
    # aapt 1 does not know <id name="x"/>.
    find "$dir/res" -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"[^/]*/>#<item type="id" name="\1"/>#g' {} +
    res_dirs+=(-S "$dir/res")
  fi
  packages+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_dirs[@]}" \
  -I "$framework" -J target/generated-sources/r \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -F target/resources.ap_

cat > target/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/target/resources.ap_
android_custom_package=com.telnobex.topringtones.best_ringtones
EOF
