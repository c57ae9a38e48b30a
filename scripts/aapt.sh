#!/usr/bin/env bash
# Unpacks the AAR libraries that Maven copied to target/aars (classes into target/classes, resources for aapt),
# links the app's resources with theirs through Debian's aapt into the R classes and target/resources.ap_,
# and writes the config through which Robolectric finds them. Run by Maven in generate-sources.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
fw=/usr/share/android-framework-res/framework-res.apk
mkdir -p $t/classes $t/test-classes/com/android/tools $t/aar $t/generated-sources/r

res_args=() pkgs=(com.lorsalin.module_base com.lorsalin.module_login)
unpack() { # $1 aar, $2 folder for its classes
  local name dir
  name=$(basename "$1" .aar) dir=$t/aar/$(basename "$1" .aar)
  if [[ ! -d $dir ]]; then
    mkdir -p "$dir" && unzip -qo "$1" -d "$dir"
    if [[ -f $dir/classes.jar ]]; then unzip -qo "$dir/classes.jar" -d "$2" -x 'META-INF/*' 2>/dev/null || (( $? == 11 )); fi
    if [[ -d $dir/res ]]; then # aapt 1 reads neither <id name=".."/> nor API 31's android:lStar
      grep -rl --include=*.xml -e '<id name=' -e 'android:lStar' "$dir/res" | xargs -r sed -i \
        -e 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' \
        -e 's|<attr name="android:lStar"/>|<attr name="android_lStar" format="float"/>|g' \
        -e 's|android:lStar|android_lStar|g' || true
    fi
  fi
  [[ $2 == $t/classes ]] || return 0
  if [[ -d $dir/res && -n $(ls -A "$dir/res") ]]; then
    res_args+=(-S "$dir/res")
    pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1))
  fi
}
for aar in $t/aars/*.aar; do unpack "$aar" $t/classes; done
for aar in $t/aars-test/*.aar; do
  [[ -f $t/aars/$(basename "$aar") ]] || unpack "$aar" $t/test-classes
done

assets=src/main/assets
aapt package -f -m --auto-add-overlay --min-sdk-version 21 --target-sdk-version 29 \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A $assets -I $fw \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J $t/generated-sources/r -F $t/resources.ap_

root=$(pwd)
cat > $t/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$root/$t/resources.ap_
android_merged_assets=$root/$assets
android_custom_package=com.lorsalin.farmgame
EOF
