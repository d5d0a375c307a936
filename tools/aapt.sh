#!/bin/sh
# Build step run by the pom (generate-sources): takes each unpacked AAR's classes onto the
# classpath (target/classes) and compiles the app's and the AARs' resources with Debian's aapt
# into R.java for every package and one resource apk, which Robolectric reads.
set -e
T=${1:-$(pwd)/target}
A=$T/aars
mkdir -p "$T/classes" "$T/gen" "$T/test-classes/com/android/tools"
res=""
pkgs=""
for f in "$A"/*.aar; do
  d=${f%.aar}
  [ -d "$d" ] || unzip -qo "$f" -d "$d"
  [ -f "$d/classes.jar" ] && (cd "$T/classes" && unzip -qo "$d/classes.jar" -x 'META-INF/*')
  if [ -d "$d/res" ]; then
    grep -rl '<id name=' "$d/res" | xargs -r sed -i 's/<id name="\([^"]*\)" *\/>/<item type="id" name="\1"\/>/g'
    res="$res -S $d/res"
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/gen" -F "$T/resources.ap_" --extra-packages "${pkgs#:}"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_merged_assets=$(pwd)/src/main/assets
android_custom_package=com.belvetec.ang
P
