#!/usr/bin/env bash
# Maven puts no AAR on a class path: unpacks each copied AAR in target/aar, puts its classes on
# the class path (test-only ones beside the tests), then makes R and the resource apk in one aapt
# call, so that their ids agree. The app's resources come first and win.
set -euo pipefail
base=$1 target=$base/target
cd "$target/aar"
res=() pkgs=()
for aar in *.aar; do
    d=${aar%.aar}
    rm -rf "$d" && unzip -qo "$aar" -d "$d"
    case $d in
        monitor-*|espresso-*) classes=$target/test-classes ;;  # brought by Robolectric
        *) classes=$target/classes
            if [ -d "$d/res" ]; then
                res+=(-S "$d/res")
                # aapt 10 does not know <id name="x"/>: write it in its older form.
                find "$d/res" -path '*/values*/*.xml' -exec sed -i 's|<id name=\("[^"]*"\)/>|<item type="id" name=\1/>|' {} +
            fi
            if [ -s "$d/R.txt" ]; then
                pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
            fi ;;
    esac
    # RatingDialog's support library names are rewritten first (pom.xml).
    [[ $d == ratingdialog-* ]] && continue
    for jar in "$d/classes.jar" "$d"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d "$classes"; fi
    done
done
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk -S "$base/src/main/res" "${res[@]}" \
    -A "$base/src/main/assets" -J "$target/generated-sources/r" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$target/resources.ap_"
