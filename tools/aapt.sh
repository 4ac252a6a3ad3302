#!/usr/bin/env bash
# The resource step of the build (run by Maven at generate-sources, after the AARs are copied into
# target/aar): puts each AAR's classes into target/classes (the test-only ones into
# target/test-classes), makes R.java with final ids for the app
# and for each AAR package that has resources, packs the resources apk that Robolectric loads, and
# writes Robolectric's test_config.properties. Debian's aapt and framework-res.apk do the work.
set -euo pipefail
cd "$(dirname "$0")/.."
t=${1:-$PWD/target}
mkdir -p "$t/classes/com/android/tools" "$t/generated-sources/r"
res=(-S src/main/res)
pkgs=()
for a in "$t"/aar/*.aar; do
  d=${a%.aar}/
  [ "$a" -nt "$d" ] && rm -rf "$d" && unzip -qo "$a" -d "$d"
  for j in "$d"classes.jar "$d"libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$t/classes"
  done
  if [ -d "$d"res ] && [ -n "$(ls -A "$d"res)" ]; then
    res+=(-S "$d"res)
    pkgs+=("$(tr '\n' ' ' < "$d"AndroidManifest.xml | grep -o 'package="[^"]*"' | head -1 | cut -d'"' -f2)")
  fi
done
# the test-only AARs (Robolectric's androidx.test) go on the test class path
for a in "$t"/aar-test/*.aar; do
  [ -f "$t/aar/${a##*/}" ] && continue
  [ -f "$a" ] && unzip -qo -j "$a" classes.jar -d "${a%.aar}" && unzip -qo "${a%.aar}/classes.jar" -d "$t/test-classes"
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J "$t/generated-sources/r" -F "$t/resources.ap_" --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
cat > "$t/classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.velravex.smartsitegov
P
