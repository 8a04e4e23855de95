#!/usr/bin/env bash
# Run by pom.xml in target/: unpacks the AARs that Maven copied into aar/main and aar/test (their
# classes into classes/ and test-classes/), makes R and resources.ap_ with aapt, and writes the
# test_config.properties through which Robolectric finds the app.
# Arguments: the project folder, the framework-res.apk to link against, the app's package.
set -e
base=$1 framework=$2 package=$3
mkdir -p classes test-classes/com/android/tools generated-sources/r
res=() packages=
for aar in aar/*/*.aar; do
    dir=${aar%.aar}
    unzip -qo "$aar" -d "$dir"
    case $aar in aar/main/*) out=classes ;; *) out=test-classes ;; esac
    unzip -qo "$dir/classes.jar" -d "$out" -x 'META-INF/*'
    if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
    packages+=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml"):
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
    -S "$base/src/main/res" "${res[@]}" -A "$base/src/main/assets" \
    -J generated-sources/r -F resources.ap_ --extra-packages "$packages$package"
printf '%s\n' "android_resource_apk=$PWD/resources.ap_" "android_merged_assets=$base/src/main/assets" \
    "android_merged_manifest=$base/src/main/AndroidManifest.xml" "android_custom_package=$package" \
    > test-classes/com/android/tools/test_config.properties
