#!/bin/bash
# Run by Maven (generate-sources) in the project's base directory; arguments: extra packages that
# also get an R class (the app's own package comes from src/main/AndroidManifest.xml).
# Unpacks the AARs that maven-dependency-plugin copied to target/aar, puts their classes.jar
# contents into target/classes (so they are on the compile and test class path), runs aapt over
# src/main/res + every AAR's res/ (and assets/) to make R.java for the app and every library
# package plus target/resources.ap_, and tells Robolectric where these are.
set -euo pipefail
FW=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f $FW ] || ! command -v unzip >/dev/null; then
  apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res unzip >/dev/null
fi
res=(-S src/main/res) assets=() pkgs=("$@")
if [ -d src/main/assets ]; then assets+=(-A src/main/assets); fi
for aar in target/aar/*.aar; do
  d=${aar%.aar}
  if [ ! -d "$d" ]; then
    unzip -qo "$aar" -d "$d"
    if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d target/classes; fi
    # this aapt predates the <id name=".."/> short form that newer AARs use
    grep -rl '<id ' "$d/res" 2>/dev/null | xargs -r sed -i 's/<id name=/<item type="id" name=/g' || true
  fi
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
  if [ -d "$d/assets" ]; then assets+=(-A "$d/assets"); fi
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
mkdir -p target/generated-sources/r target/test-classes/com/android/tools
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I $FW \
  "${res[@]}" "${assets[@]}" -J target/generated-sources/r --extra-packages "$extra" -F target/resources.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/target/resources.ap_" \
  > target/test-classes/com/android/tools/test_config.properties
