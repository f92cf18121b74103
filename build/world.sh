#!/usr/bin/env bash
# Compiles the whole tree in a scratch copy to read what still keeps it from compiling: the first-commit sources that
# build/left-out.txt holds back ("not yet brought into the build") and the classes waiting in pending/.
# Usage: bash build/world.sh [scratch dir, default /tmp/mejniki-world]; errors go to <dir>/kotlin.err and <dir>/java.err.
set -uo pipefail
cd "$(dirname "$0")/.."
w=${1:-/tmp/mejniki-world}
mkdir -p "$w"
rm -rf "$w/src" "$w/stubs" "$w/build"
cp -r src stubs build pom.xml "$w/"
cp -r pending/src/. "$w/src/"
grep -vE "not yet brought|^#" build/left-out.txt > "$w/build/left-out.txt"
# the camera files wait for a CameraX stand-in (issue 17)
rm -f "$w/src/main/java/si/pelravia/mejniki/ui/SerijskaKameraActivity.kt" "$w/src/main/java/callbacks/ImageSavedCallback.java" \
      "$w/src/main/java/app/databinding/SerijskaKameraBinding.java"
sed -i 's#<arg>-Xlint:none</arg>#<arg>-Xlint:none</arg><arg>-Xmaxerrs</arg><arg>100000</arg>#' "$w/pom.xml"
(cd "$w" && mvn -q -o compile > build.log 2>&1)
grep "ERROR.*\.kt:" "$w/build.log" | sort -u | sed -E 's#.*build-src/##' > "$w/kotlin.err"
grep "ERROR.*\.java:" "$w/build.log" | sort -u | sed -E 's#.*build-src/##' > "$w/java.err"
echo "kotlin errors: $(wc -l < "$w/kotlin.err")  java errors: $(wc -l < "$w/java.err")"
