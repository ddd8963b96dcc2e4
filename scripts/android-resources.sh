#!/usr/bin/env bash
# Unpacks each AAR's classes into target/classes, then makes R (for the app and every AAR
# package) and the resource APK with Debian's aapt, and tells Robolectric where they are.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
mkdir -p "$T/classes" "$T/gen" "$T/test-classes/com/android/tools"
res=() packages=()
for aar in "$T"/aar/*.aar; do
    dir="$T/aar-unpacked/$(basename "$aar" .aar)"
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$T/classes"
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$T/gen" -F "$T/resources.ap_" \
    --extra-packages "$extra"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=id.dana.abadi.point
PROPS
