#!/bin/bash
# Unpacks the support-library AARs onto the class path and runs Debian's aapt over the app's,
# the stand-ins' and the libraries' resources: R.java for every package, the resources APK
# and the config that tells Robolectric where they are.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/aar-x $T/generated-sources/r
mkdir -p $T/aar-x $T/classes $T/test-aar-classes $T/generated-sources/r $T/test-classes/com/android/tools

unpack() { # aar, classes dir
  local name dir
  name=$(basename "$1" .aar); dir=$T/aar-x/$name
  mkdir -p "$dir"; unzip -qo "$1" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
  done
  return 0
}
for aar in $T/aars/*.aar; do unpack "$aar" $T/classes; done
for aar in $T/test-aars/*.aar; do unpack "$aar" $T/test-aar-classes; done

RES=(-S src/main/res -S stubs/res)
PKGS=()
for dir in $T/aars/*.aar; do
  x=$T/aar-x/$(basename "$dir" .aar)
  if [ -d "$x/res" ] && [ -n "$(ls -A "$x/res")" ]; then RES+=(-S "$x/res"); fi
  PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)")
done
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)

aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml "${RES[@]}" -I $FRAMEWORK \
  -J $T/generated-sources/r --extra-packages "$EXTRA" -F $T/resources.ap_

cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.zenranor.oracle
PROPS
