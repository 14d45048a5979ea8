#!/usr/bin/env bash
# Runs in Maven's generate-sources phase (see pom.xml):
#  0. installs Debian's aapt and framework resources when they are missing;
#  1. links src/main/java into target/src-main, leaving out what README.md lists under "Outside the build";
#  2. compiles src/main/res with the unpacked AARs' resources through Debian's aapt into the R classes
#     (target/generated-sources/r) and the resource package that Robolectric loads (target/app.ap_);
#  3. writes the test config that points Robolectric at that package and the manifest.
set -euo pipefail
cd "$(dirname "$0")/.."
base=$(pwd)
t=${1:-$base/target}
framework=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f $framework ]; then
  echo "installing Debian's aapt and android-framework-res" >&2
  { apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res; } >&2
fi

# 1. the source link farm: an entry ending in / leaves out its whole folder
python3 - "$t" <<'PY'
import os, re, sys
t = sys.argv[1]
readme = open('README.md').read()
part = readme.split('## Outside the build', 1)[1].split('\n## ', 1)[0] if '## Outside the build' in readme else ''
out = re.findall(r'^- `src/main/java/([^`]*)`', part, re.M)
# the list speaks of the first commit's files only: a file added since is always built
first = os.popen('git ls-tree -r --name-only $(git rev-list --max-parents=0 HEAD) src/main/java').read().split()
first = {f[len('src/main/java/'):] for f in first}
os.system(f'rm -rf {t}/src-main')
for root, _, files in os.walk('src/main/java'):
    for f in files:
        rel = os.path.relpath(os.path.join(root, f), 'src/main/java')
        if not f.endswith(('.kt', '.java')) or rel in first and any(rel == e or (e.endswith('/') or e == '') and rel.startswith(e) for e in out):
            continue
        os.makedirs(os.path.dirname(f'{t}/src-main/{rel}'), exist_ok=True)
        os.symlink(os.path.abspath(f'src/main/java/{rel}'), f'{t}/src-main/{rel}')
PY

# 2. each AAR (copied to target/aars by the dependency plugin): classes into target/classes, which is on
#    every class path, and resources with four textual fixes that Debian's aapt needs
rm -rf $t/libres && mkdir -p $t/libres $t/generated-sources/r $t/classes
sargs=() libs=()
for a in $t/aars/*.aar; do
  n=$(basename "$a" .aar) d=$t/aars/$n
  if [ ! -d "$d" ] || [ "$a" -nt "$d" ]; then
    rm -rf "$d" && mkdir -p "$d" && unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $t/classes; done
  fi
  [ -s "$d/R.txt" ] && libs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)=$d/R.txt")
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
  cp -r "$d/res" "$t/libres/$n"
  find "$t/libres/$n" -path '*/values*/*.xml' -exec sed -i -E \
    -e 's|<id name="([^"]*)"\s*/>|<item type="id" name="\1"/>|g' \
    -e 's|<attr format="[^"]*" name="(android:[^"]*)"|<attr name="\1"|g' \
    -e 's|<attr name="(android:[^"]*)" format="[^"]*"|<attr name="\1"|g' -e '/<attr name="android:lStar"\/>/d' \
    -e 's|<dimen name="([^"]*)">([0-9.]+)</dimen>|<item name="\1" format="float" type="dimen">\2</item>|g' {} +
  find "$t/libres/$n" -path '*/layout*/*.xml' -exec sed -i 's|"@id/|"@+id/|g' {} +
  sargs+=(-S "$t/libres/$n")
done
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
rm -rf $t/generated-sources/r/* $t/r-full && mkdir -p $t/r-full
aapt package -f -m --auto-add-overlay --non-constant-id --no-version-vectors \
  -M src/main/AndroidManifest.xml -I $framework -S src/main/res "${sargs[@]}" "${assets[@]}" \
  -J $t/r-full -F $t/app.ap_
# the app's R in full; each library's R with just the symbols of its R.txt, at the app's values
python3 - "$t" "${libs[@]}" <<'PY'
import os, re, sys
t, libs = sys.argv[1], sys.argv[2:]
src = open(f'{t}/r-full/com/app/tgtg/R.java').read()
fields = {}
for cls, body in re.findall(r'public static final class (\w+) \{(.*?)\n    \}', src, re.S):
    for m in re.finditer(r'public static (?:final )?int(\[\])? (\w+)\s*=\s*([^;]*);', body):
        fields[(cls, m.group(2))] = m.group(0)
fields[('styleable', 'ColorStateListItem_android_lStar')] = fields[('styleable', 'ColorStateListItem_lStar')].replace('_lStar', '_android_lStar')
def write(pkg, items):
    d = f'{t}/generated-sources/r/' + pkg.replace('.', '/')
    os.makedirs(d, exist_ok=True)
    out = [f'package {pkg};', 'public final class R {']
    for cls in sorted({c for c, _ in items}):
        out.append(f'  public static final class {cls} {{')
        out += ['    ' + fields[(c, n)] for c, n in items if c == cls and (c, n) in fields]
        out.append('  }')
    open(d + '/R.java', 'w').write('\n'.join(out + ['}', '']))
write('com.app.tgtg', sorted(fields))
for lib in libs:
    pkg, rtxt = lib.split('=')
    items = [tuple(l.split()[1:3]) for l in open(rtxt) if l.strip()]
    write(pkg, items)
PY

# 3. Robolectric's view of the build
mkdir -p $t/test-classes/com/android/tools
cat > $t/test-classes/com/android/tools/test_config.properties <<CFG
android_resource_apk=$t/app.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.app.tgtg
CFG
