#!/usr/bin/env bash
# Android part of a module's build, run by Maven in generate-sources:
# unpacks the module's AARs (classes onto the class path, res/ for aapt) and, where the module has a
# manifest, makes its resource table and R classes with Debian's aapt, then points Robolectric at them.
# Usage: android.sh <module dir> [extra res dir]
set -euo pipefail
mod=$1; extra=${2:-}
t=$mod/target; out=$t/aars; gen=$t/generated-sources/r
mkdir -p "$out" "$t/classes" "$t/test-classes/com/android/tools" "$gen"
res=(); pkgs=()
for aar in $(tr ':' ' ' < "$t/aars.txt"); do
  d=$out/$(basename "$aar" .aar)
  if [ ! -d "$d" ]; then
    unzip -qo "$aar" -d "$d"
    if [ -d "$d/res" ]; then
      # a copy of the library's res in the syntax that aapt 1 reads
      cp -r "$d/res" "$d/res-aapt"
      find "$d/res-aapt" -name '*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/g' \
        -e 's/\(<attr name="android:[^"]*"\) format="[^"]*"/\1/g' \
        -e 's/<attr format="[^"]*" \(name="android:\)/<attr \1/g' -e 's/="@id\//="@+id\//g' {} +
    fi
  fi
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$t/classes" -x 'META-INF/*' >/dev/null 2>&1
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$t/classes" -x 'META-INF/*' >/dev/null 2>&1; done
  [ -d "$d/res-aapt" ] && res+=(-S "$d/res-aapt")
  if [ -s "$d/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    # androidx.cardview's R is given with fixed numbers
    [ "$pkg" = androidx.cardview ] || pkgs+=("$pkg")
  fi
done
manifest=$mod/src/main/AndroidManifest.xml
[ -f "$manifest" ] || exit 0
# R of the code's package where it differs from the application id (the manifest's package)
rpkg=$(sed -n 's/.*<!-- R package: \([^ ]*\) -->.*/\1/p' "$manifest")
# the table is Robolectric's alone, so it also holds the tests' assets
assets=(); [ -d "$mod/src/test/assets" ] && assets=(-A "$mod/src/test/assets")
aapt package -f -m --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk \
  -M "$manifest" -S "$mod/src/main/res" ${extra:+-S "$extra"} "${res[@]}" "${assets[@]}" \
  ${rpkg:+--custom-package "$rpkg"} --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J "$gen" -F "$t/resources.ap_"
# the SDK's R is given with fixed numbers: aapt's copy is not compiled
rm -f "$gen/com/galrabex/uimanager/R.java"
# javadoc out of the generated R halves its compile time
find "$gen" -name R.java -exec perl -0pi -e 's#/\*.*?\*/\n?##gs' {} +
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' "$manifest" "$t/resources.ap_" \
  > "$t/test-classes/com/android/tools/test_config.properties"
