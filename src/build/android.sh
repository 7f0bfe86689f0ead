#!/usr/bin/env bash
# Puts the AARs' classes on the classpath and makes R and the resource package with Debian's aapt.
# Called by Maven in generate-sources: android.sh <project dir> <target dir>
set -euo pipefail
base=$1
target=$2
aars=$target/aar
mkdir -p "$aars" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

main=$(tr ':' '\n' < "$target/aars-main.txt" | grep . || true)
all=$(tr ':' '\n' < "$target/aars-test.txt" | grep . || true)

unpack() { # <aar> <classes dir>
    local dir=$aars/$(basename "$1" .aar)
    if [ ! -d "$dir" ]; then
        unzip -q -o "$1" -d "$dir"
        # Debian's aapt is older than the AARs
        if [ -d "$dir/res" ]; then
            find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E \
                -e 's#<id name="([^"]*)"[^/]*/>#<item type="id" name="\1"/>#g' \
                -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
                -e 's#name="android:lStar"#name="android:ttcIndex"#g' {} +
        fi
    fi
    if [ -f "$dir/classes.jar" ]; then unzip -q -o "$dir/classes.jar" -d "$2"; fi
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d "$2"; done
    return 0
}

res_args=()
packages=()
for aar in $main; do
    unpack "$aar" "$target/classes"
    dir=$aars/$(basename "$aar" .aar)
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    if [ -f "$dir/R.txt" ] && [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
for aar in $all; do
    grep -qxF "$aar" <<< "$main" || unpack "$aar" "$target/test-classes"
done

assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
packages+=(com.tencent.qcloud.tuikit.tuichat com.tencent.qcloud.tuikit.tuiconversation)
extra=$(IFS=:; echo "${packages[*]:-}")
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" "${res_args[@]}" "${assets[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" \
    ${extra:+--extra-packages "$extra"} \
    -F "$target/resources.ap_"
find "$target/generated-sources/r" -name R.java -exec sed -i 's/ColorStateListItem_android_ttcIndex/ColorStateListItem_android_lStar/g' {} +

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.xy.txsy
EOF
