#!/usr/bin/env bash
# Android build step run by Maven (generate-sources): unpacks the AARs that Maven resolved, runs
# Debian's aapt over the app's and the libraries' resources, writes R and the resource table, and
# stages the sources for the compilers. Run from the project root by exec-maven-plugin.
set -euo pipefail
cd "$(dirname "$0")/.."
out=target/android
fw=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$out/aars" "$out/test-classes/com/android/tools" target/classes

unpack() { # unpack <aar> <classes dir>: res and manifest under $out/aars, classes into <classes dir>
  local aar=$1 dir name
  name=$(basename "$aar" .aar)
  dir=$out/aars/$name
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    [ -d "$dir/res" ] && fix_res "$dir/res"
    touch "$dir/.done"
  fi
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
  done
  return 0
}

fix_res() { # rewrites that aapt v1 needs in the unpacked library res (BUILD-NOTES.md)
  python3 - "$1" <<'PY'
import os, re, sys
files = [os.path.join(d, f) for d, _, fs in os.walk(sys.argv[1]) for f in fs if f.endswith(".xml")]
text = {f: open(f, encoding="utf-8").read() for f in files}
macros = {}
for f, t in text.items():
    for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', t):
        macros[name] = value
for f, t in text.items():
    new = re.sub(r'<macro name="[^"]+">[^<]*</macro>', "", t)
    new = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros.get(m.group(1), m.group(0)), new)
    if "/values" in f:
        new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', new)
        new = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', new)
        new = re.sub(r'<attr name="(android:[^"]+)" format="[^"]*"', r'<attr name="\1"', new)
        new = re.sub(r'<dimen name="([^"]+)">([0-9.]+%)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', new)
    if "/layout" in f:
        new = new.replace('"@id/', '"@+id/')
    if new != t:
        open(f, "w", encoding="utf-8").write(new)
PY
}

# Framework resources newer than Debian's framework-res (API 29), declared at their SDK 35 ids
framework_extra() {
  local apk=$out/framework-extra.apk
  [ -f "$apk" ] && return 0
  local all dir=$out/framework-extra
  all=$(find ~/.m2/repository/org/robolectric/android-all -name 'android-all-15-*.jar' | head -1)
  rm -rf "$dir" && mkdir -p "$dir/res/values"
  aapt dump resources "$fw" | sed -nE 's#.*spec resource 0x[0-9a-f]+ android:([a-z]+)/([^:]+):.*#\1/\2#p' | sort -u >"$dir/have.txt"
  {
    echo '<?xml version="1.0" encoding="utf-8"?><resources>'
    for type in attr color dimen id string integer bool; do
      javap -cp "$all" -constants "android.R\$$type" 2>/dev/null |
        sed -nE 's#.*public static final int ([A-Za-z0-9_]+) = (-?[0-9]+);#\1 \2#p' |
        while read -r name id; do
          grep -qx "$type/$name" "$dir/have.txt" && continue
          printf '<public type="%s" name="%s" id="0x%08x"/>' "$type" "$name" "$id"
          case $type in
            attr) printf '<attr name="%s"/>\n' "$name" ;;
            color) printf '<color name="%s">#000000</color>\n' "$name" ;;
            dimen) printf '<dimen name="%s">0dp</dimen>\n' "$name" ;;
            id) printf '<item type="id" name="%s"/>\n' "$name" ;;
            string) printf '<string name="%s"></string>\n' "$name" ;;
            integer) printf '<integer name="%s">0</integer>\n' "$name" ;;
            bool) printf '<bool name="%s">false</bool>\n' "$name" ;;
          esac
        done
    done
    echo '</resources>'
  } >"$dir/res/values/values.xml"
  echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' >"$dir/AndroidManifest.xml"
  aapt package -f -x -M "$dir/AndroidManifest.xml" -S "$dir/res" -F "$apk" >/dev/null
}

res_dirs=()
packages=(app.ui app.res com.telriro.premiumhelper)
IFS=: read -r -a aars <<<"$(cat $out/aars.txt)"
for aar in "${aars[@]}"; do
  [ -n "$aar" ] || continue
  unpack "$aar" target/classes
  dir=$out/aars/$(basename "$aar" .aar)
  if [ -d "$dir/res" ]; then res_dirs+=(-S "$dir/res"); fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -nE 's#.*package="([^"]+)".*#\1#p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
IFS=: read -r -a test_aars <<<"$(cat $out/test-aars.txt 2>/dev/null || true)"
for aar in "${test_aars[@]}"; do
  [ -n "$aar" ] && unpack "$aar" "$out/test-classes"
done

# Sources: src/main/java and stubs/
rm -rf "$out/src" && mkdir -p "$out/src"
cp -r src/main/java/. stubs/. "$out/src/" 2>/dev/null || cp -r src/main/java/. "$out/src/"

framework_extra
# Debian's framework-res (API 29) has no "microphone" foreground service type: aapt reads the
# manifest without the type; Robolectric reads the manifest itself.
sed -E 's# android:foregroundServiceType="[^"]*"##' src/main/AndroidManifest.xml >"$out/AndroidManifest.xml"
rm -f "$out/resources.ap_"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$out/AndroidManifest.xml" -S src/main/res "${res_dirs[@]}" \
  -I "$fw" -I "$out/framework-extra.apk" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J "$out/src" -F "$out/resources.ap_" 2>&1 | { grep -vE 'ResourceType|Package not found for resource' || true; }
[ -f "$out/resources.ap_" ] || { echo "aapt failed" >&2; exit 1; }

cat >"$out/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$out/resources.ap_
android_custom_package=obvevio.apps.calculatoractions
EOF

