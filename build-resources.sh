#!/bin/bash
# Unpacks the aar libraries (classes into target/classes, resources and assets for aapt),
# runs aapt to make R for the app and each library, and writes the resource table for Robolectric.
set -e
cd "$(dirname "$0")"
BASE="$(pwd)"
T="$BASE/target"
rm -rf "$T/aar-unpacked" "$T/assets-merged" "$T/generated-sources/r"
mkdir -p "$T/aar-unpacked" "$T/assets-merged" "$T/classes" "$T/generated-sources/r" \
         "$T/test-classes/com/android/tools"

RES_ARGS=()
PACKAGES=()
for aar in "$T"/aar/*.aar; do
    name="$(basename "$aar" .aar)"
    dir="$T/aar-unpacked/$name"
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d "$T/classes" -x 'META-INF/*'; fi
    for jar in "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$T/classes" -x 'META-INF/*'
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then RES_ARGS+=(-S "$dir/res"); fi
    if [ -d "$dir/assets" ]; then cp -r "$dir/assets/." "$T/assets-merged/"; fi
    if [ -s "$dir/R.txt" ]; then
        PACKAGES+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
# Test-only libraries (Robolectric's androidx.test) go to the test classes
for aar in "$T"/aar-test/*.aar; do
    [ -f "$aar" ] || continue
    dir="$T/aar-unpacked/test-$(basename "$aar" .aar)"
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d "$T/test-classes" -x 'META-INF/*'; fi
done
if [ -d "$BASE/src/main/assets" ]; then cp -r "$BASE/src/main/assets/." "$T/assets-merged/"; fi

EXTRA="$(IFS=:; echo "${PACKAGES[*]}")"
aapt package -f -m --auto-add-overlay \
    -M "$BASE/src/main/AndroidManifest.xml" \
    -S "$BASE/src/main/res" "${RES_ARGS[@]}" \
    -A "$T/assets-merged" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --custom-package com.pellalin.braingames \
    --extra-packages "$EXTRA" \
    -J "$T/generated-sources/r" \
    -F "$T/resources.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_custom_package=com.pellalin.braingames
PROPS
