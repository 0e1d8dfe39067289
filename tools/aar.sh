#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied: their classes go to the output folder
# (and a jar for kotlinc); for main, aapt makes R for the app and every library, and the
# resource package Robolectric loads.
set -e
mode="$1"; build="$2"; framework="$3"
root="$(cd "$(dirname "$0")/.." && pwd)"
if [ "$mode" = main ]; then classes="$build/classes"; else classes="$build/test-classes"; fi
work="$build/aar/unpacked-$mode"
rm -rf "$work" "$build/aar-$mode-classes"; mkdir -p "$work" "$classes" "$build/aar-$mode-classes"
for aar in "$build"/aar/"$mode"/*.aar; do
  [ -e "$aar" ] || continue
  name="$(basename "$aar" .aar)"
  unzip -q -o "$aar" -d "$work/$name"
  for jar in "$work/$name/classes.jar" "$work/$name"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$build/aar-$mode-classes"
  done
done
cp -r "$build/aar-$mode-classes/." "$classes/"
(cd "$build/aar-$mode-classes" && jar cf "$build/aar-$mode-classes.jar" .)
[ "$mode" = main ] || exit 0

res_args=(-S "$root/src/main/res")
packages=()
for dir in $(ls -d "$work"/*/ | sort); do
  if [ -d "$dir/res" ]; then
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's/<id name=/<item type="id" name=/g' \
      -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
    find "$dir/res" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's/"@id\//"@+id\//g' {} +
    res_args+=(-S "$dir/res")
  fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
mkdir -p "$build/generated-sources/r" "$root/src/main/assets"
extra="$(IFS=:; echo "${packages[*]}")"
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" -I "$framework" \
  "${res_args[@]}" -A "$root/src/main/assets" -J "$build/generated-sources/r" \
  --extra-packages "$extra" -F "$build/resources.ap_"
