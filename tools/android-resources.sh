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
# Debian's aapt knows no navigation resources: the app's graphs (res/navigation) are linked as xml
# resources from a copy of res, and R.navigation below names their ids.
app_res=$target/app-res
rm -rf "$app_res"
cp -r "$base/src/main/res" "$app_res"
if [ -d "$app_res/navigation" ]; then
  mkdir -p "$app_res/xml"
  mv "$app_res/navigation/"*.xml "$app_res/xml/"
  rmdir "$app_res/navigation"
fi
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$app_res" -S "$bundled" "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$gen" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$target/app.ap_"
if [ -d "$base/src/main/res/navigation" ]; then
  r_java=$gen/com/goalcast/goalcast/R.java
  graphs=$(cd "$base/src/main/res/navigation" && ls *.xml | sed 's/\.xml$//')
  block=$(awk -v names="$graphs" 'BEGIN { split(names, n, "\n"); for (i in n) want[n[i]] = 1 }
    /public static final class xml \{/ { inxml = 1; next }
    inxml && /^    \}/ { inxml = 0 }
    inxml && match($0, /int [A-Za-z0-9_]+=/) { name = substr($0, RSTART + 4, RLENGTH - 5); if (name in want) print }' "$r_java")
  # The R class ends with its closing brace on the last line; the navigation class goes before it.
  sed -i '$ d' "$r_java"
  printf '    public static final class navigation {\n%s\n    }\n}\n' "$block" >> "$r_java"
fi
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/app.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.goalcast.goalcast
PROPS
