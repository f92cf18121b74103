#!/usr/bin/env bash
# Runs in Maven's generate-sources phase: the sources that compile (all of src/main/java but what build/left-out.txt
# names), the AARs' classes and resources, R for the app and the AARs' packages, and the resources package that
# Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
fw=/usr/share/android-framework-res/framework-res.apk

rm -rf $t/build-src && mkdir -p $t/build-src $t/classes $t/test-classes/com/android/tools
cp -r src/main/java/. $t/build-src/
# the stand-ins of MapLibre's and CameraX's Android classes are compiled with the app
for stub in stubs/maplibre stubs/camerax; do
    [ -d "$stub" ] && (cd "$stub" && find . \( -name "*.java" -o -name "*.kt" \) -exec cp --parents {} "../../$t/build-src/" \;)
done
grep -v '^#' build/left-out.txt | awk 'NF {sub("^src/main/java/", "", $1); print $1}' | (cd $t/build-src && xargs -r rm -rf)

for aar in $t/test-aars/*.aar; do
    unzip -qo "$aar" classes.jar -d "${aar%.aar}" && unzip -qo "${aar%.aar}/classes.jar" -d $t/test-classes
done

res=() pkgs=()
for aar in $t/aars/*.aar; do
    d=${aar%.aar}
    if [ ! -d "$d" ]; then
        mkdir -p "$d" && unzip -qo "$aar" -d "$d"
        # aapt takes <item type="id"/>, not the aapt2 form <id name="x"/>
        find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} + 2>/dev/null || true
        [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $t/classes
    fi
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        res+=(-S "$d/res")
        pkgs+=("$(sed -nE 's/.*package="([^"]+)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
done

aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets -I $fw \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
    -J $t/build-src -F $t/resources.ap_

cat > $t/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=si.pelravia.mejniki
P
