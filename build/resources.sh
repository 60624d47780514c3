#!/usr/bin/env bash
# Resource step of the Maven build (generate-sources):
#  - unpacks the AARs that copy-dependencies put in <build>/aar-files (classes into <build>/classes, res kept);
#  - pins the numbers of R$id.java and R$mipmap.java through a generated public.xml (plus ids.xml, and a
#    placeholder for every table mipmap that no resource defines yet);
#  - runs Debian's aapt: R.java for the app, com.jaltavo.perpetualcalendar and every AAR package, and the
#    resource apk that Robolectric reads;
#  - writes Robolectric's test_config.properties.
# Usage: resources.sh <build dir> <manifest package>
set -euo pipefail
BUILD=$1
PKG=$2
ROOT=$(cd "$(dirname "$0")/.." && pwd)
SRC_PKG_DIR=$ROOT/src/main/java/com/jaltavo/perpetualcalendar
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

unpack() { # <aar dir> <unpack root>
  local from=$1 to=$2 f name
  mkdir -p "$to"
  for f in "$from"/*.aar; do
    if [ ! -f "$f" ]; then continue; fi
    name=$(basename "$f" .aar)
    rm -rf "$to/$name"
    unzip -qo "$f" -d "$to/$name"
  done
}

unpack "$BUILD/aar-files" "$BUILD/aars"
unpack "$BUILD/test-aar-files" "$BUILD/test-aars"

mkdir -p "$BUILD/classes"
for j in "$BUILD"/aars/*/classes.jar "$BUILD"/aars/*/libs/*.jar; do
  if [ ! -f "$j" ]; then continue; fi
  rc=0
  unzip -qqo "$j" -x 'META-INF/*' -d "$BUILD/classes" || rc=$?
  if [ $rc -ne 0 ] && [ $rc -ne 1 ] && [ $rc -ne 11 ]; then exit $rc; fi
done

# the resources: src/main/res plus generated pins
MERGED=$BUILD/merged-res
rm -rf "$MERGED"
mkdir -p "$MERGED/values"
if [ -d "$ROOT/src/main/res" ]; then cp -r "$ROOT/src/main/res/." "$MERGED/"; fi

table() { # <type> <file>: "type name 0xnumber" per entry
  awk -v type="$1" '
    function num(s,   i, c, v) {
      if (s ~ /^0[xX]/) { v = 0; s = tolower(substr(s, 3))
        for (i = 1; i <= length(s); i++) { c = substr(s, i, 1); v = v * 16 + index("0123456789abcdef", c) - 1 }
        return v }
      return s + 0 }
    /public[ \t]+static[ \t]+final[ \t]+int[ \t]+[A-Za-z0-9_]+[ \t]*=/ {
      line = $0; gsub(/[=;]/, " ", line); n = split(line, f, /[ \t]+/); i = (f[1] == "") ? 2 : 1
      printf "%s %s 0x%08x\n", type, f[i + 4], num(f[i + 5]) }' "$2"
}
{ table id "$SRC_PKG_DIR/R\$id.java"; table mipmap "$SRC_PKG_DIR/R\$mipmap.java"; } > "$BUILD/pinned.txt"

# mipmaps that a file or a values item already defines
defined=$BUILD/defined-mipmaps.txt
{
  for d in "$MERGED"/mipmap*; do
    if [ -d "$d" ]; then ls "$d" | sed 's/\..*$//'; fi
  done
  grep -rhoE '<item[^>]*type="mipmap"[^>]*name="[^"]+"|<item[^>]*name="[^"]+"[^>]*type="mipmap"' "$MERGED"/values* 2>/dev/null \
    | sed -E 's/.*name="([^"]+)".*/\1/' || true
} | sort -u > "$defined"

{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  awk '{ printf "  <public type=\"%s\" name=\"%s\" id=\"%s\" />\n", $1, $2, $3 }' "$BUILD/pinned.txt"
  echo '</resources>'
} > "$MERGED/values/zz_public.xml"
{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  awk '$1 == "id" { printf "  <item type=\"id\" name=\"%s\" />\n", $2 }' "$BUILD/pinned.txt"
  # a table mipmap that no resource defines yet gets a plain grey placeholder, so that its number holds
  awk 'FILENAME == ARGV[1] { have[$1] = 1; next } $1 == "mipmap" && !($2 in have) {
         printf "  <item type=\"mipmap\" name=\"%s\">#ff9e9e9e</item>\n", $2 }' "$defined" "$BUILD/pinned.txt"
  echo '</resources>'
} > "$MERGED/values/zz_pinned_items.xml"

# aapt over the app's and the AARs' res
res_args=(-S "$MERGED")
packages=com.jaltavo.perpetualcalendar
for d in "$BUILD"/aars/*; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
  if [ -f "$d/AndroidManifest.xml" ]; then
    p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    if [ -n "$p" ]; then packages="$packages:$p"; fi
  fi
done
asset_args=()
if [ -d "$ROOT/src/main/assets" ]; then asset_args=(-A "$ROOT/src/main/assets"); fi
R_OUT=$BUILD/generated-sources/r
rm -rf "$R_OUT"
mkdir -p "$R_OUT"
aapt package -f -m --auto-add-overlay -M "$ROOT/src/main/AndroidManifest.xml" -I "$FRAMEWORK" \
  "${res_args[@]}" "${asset_args[@]}" --extra-packages "$packages" -J "$R_OUT" -F "$BUILD/resources.ap_"

# Robolectric: manifest, resource apk, package
mkdir -p "$BUILD/test-config/com/android/tools"
cat > "$BUILD/test-config/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_resource_apk=$BUILD/resources.ap_
android_custom_package=$PKG
EOF
