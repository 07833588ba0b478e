#!/bin/bash
# Unpacks the support library AARs (copied to target/aar by Maven) and runs Debian's aapt to make
# R.java for the app and each AAR package, and target/resources.ap_ for Robolectric.
set -e
cd "$(dirname "$0")/.."
ROOT=$PWD
T=$ROOT/target
mkdir -p "$T/classes" "$T/generated-sources/r" "$T/aar-x"
RES=()
PKGS=()
for a in "$T"/aar/*.aar; do
    n=$(basename "$a" .aar)
    d=$T/aar-x/$n
    if [ ! -d "$d" ]; then
        mkdir -p "$d"
        (cd "$d" && jar xf "$a")
    fi
    if [ -f "$d/classes.jar" ]; then
        (cd "$T/classes" && jar xf "$d/classes.jar")
    fi
    if [ -d "$d/res" ]; then
        RES+=(-S "$d/res")
    fi
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    if [ -n "$p" ]; then
        PKGS+=("$p")
    fi
done
rm -rf "$T/classes/META-INF" "$T/placeholder-res"
AARRES=()
for ((i = 1; i < ${#RES[@]}; i += 2)); do
    AARRES+=("${RES[$i]}")
done
python3 scripts/placeholder-res.py "$ROOT" "${AARRES[@]}" > "$T/placeholders.txt"
echo "resource placeholders: $(wc -l < "$T/placeholders.txt") (target/placeholders.txt)"
RES+=(-S "$T/placeholder-res")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$T/generated-sources/r" \
    -F "$T/resources.ap_" --extra-packages "$(IFS=:; echo "${PKGS[*]}")"
