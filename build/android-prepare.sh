#!/usr/bin/env bash
# Build step run by Maven in generate-sources: puts each AAR's classes on the class path,
# makes the R classes and the resource APK with Debian's aapt, and writes Robolectric's
# test_config.properties.
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
t="$root/target"
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r" "$t/aar-x"
res_args=()
pkgs="com.syvero.toon:syvero.com.user:com.syvero.image:com.toon.im:com.syvero.map:com.syvero.relationship.view"
for aar in "$t"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$t/aar-x/$name"
  rm -rf "$dir" && mkdir -p "$dir" && (cd "$dir" && unzip -qo "$aar")
  dest="$t/classes"
  case "$name" in androidx.test.*) dest="$t/test-classes" ;; esac
  [ -f "$dir/classes.jar" ] && (cd "$dest" && unzip -qo "$dir/classes.jar" -x 'META-INF/*' 2>/dev/null || true)
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && [ -d "$dir/res" ] && pkgs="$pkgs:$pkg"
done
# The app's assets merged with those its jars carry (the AMap 2D map's art and data).
rm -rf "$t/assets" "$t/jar-x"
for jar in "$t"/asset-jars/*.jar; do unzip -qo "$jar" 'assets/*' -d "$t/jar-x"; done
cp -r "$t/jar-x/assets" "$t/assets" && cp -r "$root/src/main/assets/." "$t/assets/"
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" \
  "${res_args[@]}" -A "$t/assets" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$t/generated-sources/r" -F "$t/resources.ap_" --extra-packages "$pkgs"
package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$root/src/main/AndroidManifest.xml" | head -1)
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_merged_assets=$t/assets
android_custom_package=$package
PROPS
