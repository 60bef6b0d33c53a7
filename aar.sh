#!/usr/bin/env bash
# Build step run by Maven (generate-sources): explodes the AARs that copy-dependencies put in
# target/aar, puts their classes on the class paths and makes the R classes and the resource
# apk with Debian's aapt.
set -euo pipefail
out=target
explode() { # $1: folder of AARs, $2: folder their classes go to
  for aar in "$out/aar/$1"/*.aar; do
    x="$out/aar/x/$(basename "$aar" .aar)"
    rm -rf "$x"; mkdir -p "$x" "$2"
    unzip -q -o "$aar" -d "$x"
    for jar in "$x"/classes.jar "$x"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$2"; fi
    done
  done
}
explode main "$out/classes"
explode test "$out/test-classes"
res=(-S src/main/res) packages=()
# design's resources override appcompat's, so they are read first; androidx.core's resources are
# support-compat's under the same names, so they are left out.
for x in $(ls -d "$out"/aar/x/com.android.support.design* "$out"/aar/x/*); do
  if [ -n "$(ls -A "$x/res" 2>/dev/null)" ] && [[ $x != */androidx.* ]] && [[ " ${res[*]} " != *" $x/res "* ]]; then res+=(-S "$x/res"); fi
  if [ -s "$x/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
mkdir -p "$out/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
  --extra-packages "$extra" -J "$out/generated-sources/r" -F "$out/app.ap_"
