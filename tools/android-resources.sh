#!/bin/sh
# Unpacks the AAR dependencies into target/classes, makes R for the app and each AAR package with
# resources with Debian's aapt, and writes Robolectric's test_config.properties.
set -e
T=$(pwd)/target
mkdir -p "$T/classes" "$T/generated-sources/r" "$T/test-config/com/android/tools" "$T/aars"
RES="-S src/main/res"
PKGS=""
for aar in "$T"/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$T/aars/$name"
    if [ ! -d "$dir" ]; then
        unzip -q -o "$aar" -d "$dir"
        if [ -f "$dir/classes.jar" ]; then
            unzip -qq -o "$dir/classes.jar" -d "$T/classes" -x '*/R.class' '*/R$*.class' 'META-INF/*'
        fi
        if [ -d "$dir/res" ]; then
            find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's/<id name="([^"]*)"[^>]*\/>/<item type="id" name="\1"\/>/g' {} +
        fi
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        RES="$RES -S $dir/res"
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
        PKGS="$PKGS${PKGS:+:}$pkg"
    fi
done
ASSETS=""
[ -d src/main/assets ] && ASSETS="-A src/main/assets"
aapt package -f -m --auto-add-overlay -J "$T/generated-sources/r" -M src/main/AndroidManifest.xml $RES \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$PKGS" -F "$T/resources.ap_" $ASSETS
P=$(pwd)/src/main
cat > "$T/test-config/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$P/AndroidManifest.xml
android_merged_resources=$P/res
android_merged_assets=$P/assets
android_resource_apk=$T/resources.ap_
android_custom_package=card.uuqirt.edit
PROPS
