#!/bin/bash
# Run by Maven (exec-maven-plugin) after maven-dependency-plugin copied the AARs: unpack each AAR,
# put its classes on the class path, and make R and the resource apk with Debian's aapt.
set -euo pipefail
t=target
res=(-S src/main/res) pkgs=()
for aar in $t/aar/*.aar $t/aar-test/*.aar; do
  # the test-only AARs (Robolectric's) go on the test class path alone
  case $aar in
    $t/aar-test/*) [ -e "$t/aar/${aar##*/}" ] && continue; out=$t/test-classes ;;
    *) out=$t/classes ;;
  esac
  d=${aar%.aar}
  rm -rf "$d" && unzip -qo "$aar" -d "$d"
  [ ! -f "$d/classes.jar" ] || unzip -qo "$d/classes.jar" -d "$out"
  # the app's libraries with resources join aapt, each with its own R
  if [ "$out" = $t/classes ] && [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
mkdir -p $t/generated-sources/r
aapt package -f -m -J $t/generated-sources/r -M src/main/AndroidManifest.xml "${res[@]}" --auto-add-overlay \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -I /usr/share/android-framework-res/framework-res.apk -F $t/app.ap_
