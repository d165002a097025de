#!/usr/bin/env bash
# Does the Android part of the build that Maven has no plugin for here: unpacks each AAR that Maven
# copied to target/aar, puts its classes on the class path (target/classes), links the app's and the
# AARs' resources with Debian's aapt into the R classes and a resource APK, and points Robolectric
# at that APK and the manifest.
set -euo pipefail
target=$1
base=$(cd "$target/.." && pwd)
out=$target/aar-unpacked
gen=$target/generated-sources/aapt
rm -rf "$out" "$gen"
mkdir -p "$out" "$gen" "$target/classes" "$target/test-classes/com/android/tools"
res_args=()
packages=()
for aar in "$target"/aar/*.aar; do
  dir=$out/$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes" -x 'META-INF/MANIFEST.MF'
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    [ -f "$dir/res/values/values.xml" ] && sed -E -i \
      's#<id name="([^"]*)"/>#<item name="\1" type="id"/>#g; s#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      "$dir/res/values/values.xml"
    res_args+=(-S "$dir/res")
    packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
# The bundled configs (BuildConfig.API_CONFIG_URL_BUNDLED) are the stand-in backend's own files.
bundled=$target/generated-res
mkdir -p "$bundled/raw"
cp "$base/stubs/backend/data/config.json" "$bundled/raw/bundled_core_config.json"
cp "$base/stubs/backend/data/s3config.json" "$bundled/raw/bundled_s3_config.json"
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" -S "$bundled" "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$gen" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$target/app.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/app.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.goalcast.goalcast
PROPS
