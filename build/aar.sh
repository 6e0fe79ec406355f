#!/bin/bash
# Unpacks the AARs that Maven copied into target/aar (classes into target/classes,
# androidx.test monitor into target/test-classes) and makes R and target/resources.ap_ with aapt.
set -e
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/test-classes $T/generated-sources/r
RES=""; PKGS=""; ASSETS=""
[ -d src/main/assets ] && ASSETS="-A src/main/assets"
for f in $T/aar/*.aar; do
    n=$(basename "$f" .aar)
    unzip -qo "$f" -d "$T/aar/$n"
    out=$T/classes; [ "${n#monitor}" != "$n" ] && out=$T/test-classes
    [ -f "$T/aar/$n/classes.jar" ] && unzip -qo "$T/aar/$n/classes.jar" -d "$out"
    if [ -d "$T/aar/$n/res" ] && [ "$out" = "$T/classes" ]; then
        RES="$RES -S $T/aar/$n/res"
        p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$T/aar/$n/AndroidManifest.xml" | head -1)
        PKGS="$PKGS${PKGS:+:}$p"
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $RES \
    $ASSETS -I /usr/share/android-framework-res/framework-res.apk \
    -J $T/generated-sources/r --extra-packages "$PKGS" -F $T/resources.ap_
