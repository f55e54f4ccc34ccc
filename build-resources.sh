#!/usr/bin/env bash
# Resource step (run by Maven in generate-sources): unpacks the aars (classes into
# target/classes, res for aapt), builds R classes and the resource apk with Debian's aapt,
# and points Robolectric at them.
set -euo pipefail
cd "$(dirname "$0")"
T="${1:-target}"
mkdir -p "$T/aar" "$T/classes/com/android/tools" "$T/generated-sources/r"
res=() pkgs=()
for aar in "$T"/aars/*.aar; do
  d="$T/aar/$(basename "$aar" .aar)"
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -q -o "$aar" -d "$d"
    # the project's own classes of the same name win: never overwrite what is there
    [ -f "$d/classes.jar" ] && unzip -qq -n "$d/classes.jar" -d "$T/classes"
    if [ -d "$d/res" ]; then   # what the API 29 aapt does not know
      find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -e '/<attr name="android:lStar"/d' \
        -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' {} +
    fi
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
aapt package -f -m -J "$T/generated-sources/r" -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  --auto-add-overlay --extra-packages "$extra" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -F "$T/resources.ap_"
cat > "$T/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$(cd "$T" && pwd)/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=edu.cmich.membership
PROPS
