#!/bin/sh
# Unpacks the AARs that Maven copied to target/aars and compiles the resources with Debian's aapt:
# R classes for the app, com.iflytek.domain and each library, plus the resource apk Robolectric reads.
set -e
T=target
X=$T/aar-unpacked
mkdir -p $X $T/classes $T/test-classes $T/generated-sources/r $T/android
RES=""
PKGS="com.iflytek.domain"
for aar in $T/aars/main/*.aar $T/aars/test/*.aar; do
    name=$(basename "$aar" .aar)
    into=$T/classes
    case "$aar" in $T/aars/test/*)
        [ -f "$T/aars/main/$name.aar" ] && continue
        into=$T/test-classes;;
    esac
    rm -rf "$X/$name" && mkdir -p "$X/$name"
    unzip -qo "$aar" -d "$X/$name"
    for jar in "$X/$name/classes.jar" "$X/$name"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d $into
    done
    [ -d "$X/$name/res" ] && RES="$RES -S $X/$name/res"
    if [ -s "$X/$name/R.txt" ]; then
        PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$X/$name/AndroidManifest.xml" | head -n 1)"
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res $RES \
    --extra-packages "$PKGS" -J $T/generated-sources/r -F $T/android/resources.ap_
