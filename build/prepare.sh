#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the .aar libraries (classes into target/classes),
# copies the source files that are in the build to target/src-in, and makes R and the
# resource apk with aapt. $1 = "in" (all but the files listed in $2) or "all" (every file);
# $3 = the classes folder, $4 = ASM's jar, $5 = android-all's jar, $6 = the Kotlin phase (none: keep the
# Kotlin classes of the build before).
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
mkdir -p $t/aar-classes $t/aar $t/generated-sources/r

for a in $t/aars/*.aar; do
  d=$t/aar/$(basename "$a" .aar)
  if [ ! -f "$d/.done" ]; then
    mkdir -p "$d" && unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $t/aar-classes; done
    # Debian's aapt reads no <id name=".."/> shorthand
    [ -d "$d/res/values" ] && sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' "$d"/res/values/*.xml
    touch "$d/.done"
  fi
done

# each build compiles from scratch: a class left from an earlier build would hide a file that is out
rm -rf "$3"
[ "$6" = none ] || rm -rf $t/kotlin-classes
mkdir -p "$3" && cp -rp $t/aar-classes/. "$3"/
# vendor members on AOSP and library classes (build/FrameworkMembers.java)
java -cp "$4" build/FrameworkMembers.java stubs/framework-members.txt "$5" $t/aar-classes "$3" > $t/framework-members.list

rm -rf $t/src-in && mkdir -p $t/src-in
( cd src/main/java && find . -type f | sed 's|^\./||' |
  if [ "$1" = all ]; then cat; else grep -vxF -f "$2" || true; fi |
  xargs -d '\n' cp -p --parents -t ../../../$t/src-in )
# the stand-ins, but those listed as stubs/java/<path>
( find stubs/java -type f 2>/dev/null | if [ "$1" = all ]; then cat; else grep -vxF -f "$2" || true; fi |
  sed 's|^stubs/java/||' | ( cd stubs/java 2>/dev/null && xargs -r -d '\n' cp -p --parents -t ../../$t/src-in ) )

# The merged manifest, as the Android build makes it: class names in full, the application id as package.
sed -e 's/android:name="\./android:name="com.samsung.android.gearoplugin./g' \
    -e 's/package="com.samsung.android.gearoplugin"/package="com.samsung.android.gearrplugin"/' \
    src/main/AndroidManifest.xml > $t/AndroidManifest.xml

res=(-S src/main/res)
pkgs=$(grep -v '^#' build/r-packages.txt | paste -sd:)
for d in $t/aar/*/; do
  # the old support libraries repeat androidx's attributes in other formats: their R comes from --extra-packages alone
  case "$d" in */support-*|*/recyclerview-v7-*|*/localbroadcastmanager-28*) ;; *) [ -d "$d/res" ] && res+=(-S "$d/res");; esac
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs="$pkgs:$p"
done
# The resource table takes the merged manifest's package, the application id; R stays in the code's package.
aapt package -f -m --auto-add-overlay --no-version-vectors -M $t/AndroidManifest.xml "${res[@]}" \
  --custom-package com.samsung.android.gearoplugin --extra-packages "$pkgs" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r -F $t/resources.ap_
# aapt writes a Manifest class of the declared permissions into each R package; where the sources hold that
# class already (gearoplugin's Manifest, the permission names the program uses) the sources' one stays
( cd src/main/java && find . -name Manifest.java ) | while read -r m; do rm -f "$t/generated-sources/r/$m"; done
