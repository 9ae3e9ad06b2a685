#!/usr/bin/env bash
# Build step (run by exec-maven-plugin in generate-sources): Maven puts no AAR on a class path,
# so this unpacks each AAR's classes into target/classes (test-scope ones into target/test-classes),
# then runs Debian's aapt over the app's and the AARs' resources to make R and resources.ap_.
set -euo pipefail
cd "$(dirname "$0")/.."
target=target
work=$target/aar-unpacked
mkdir -p "$work" "$target/classes" "$target/test-classes" "$target/generated-sources/r"

res_args=()
packages=()
unpack() { # $1 = aar, $2 = its folder under target/aars, $3 = class output dir
    local aar=$1 out=$3 dir
    dir=$work/$(dirname "${aar#"$2"/}")
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
    fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then
            unzip -q -o "$jar" -d "$out" -x 'META-INF/*' || [ $? -eq 11 ]
        fi
    done
    if [ "$out" = "$target/classes" ] && [ -d "$dir/res" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
}

declare -A main_aars=()
while IFS= read -r aar; do
    main_aars[${aar#"$target/aars/main/"}]=1
    unpack "$aar" "$target/aars/main" "$target/classes"
done < <(find "$target/aars/main" -name '*.aar' 2>/dev/null | sort)
while IFS= read -r aar; do
    [ -n "${main_aars[${aar#"$target/aars/test/"}]:-}" ] || unpack "$aar" "$target/aars/test" "$target/test-classes"
done < <(find "$target/aars/test" -name '*.aar' 2>/dev/null | sort)

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    --extra-packages "$extra" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"
