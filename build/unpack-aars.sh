#!/usr/bin/env bash
# Unpacks the AARs that Maven resolved (their classes into target/classes or target/test-classes),
# then compiles the app's resources with Debian's aapt into target/app.ap_ and the libraries' R classes.
set -euo pipefail
target="$1"
base="$(cd "$target/.." && pwd)"
out="$target/aars"
gen="$target/generated-sources/aapt"
mkdir -p "$out" "$gen" "$target/classes" "$target/test-classes"

unpack() { # list-file classes-dir
  tr ':' '\n' < "$1" | while read -r aar; do
    [ -n "$aar" ] || continue
    # group/artifact/version/file.aar: name the folder with the group too
    ver_dir="$(dirname "$aar")"; art_dir="$(dirname "$ver_dir")"
    name="$(basename "$(dirname "$art_dir")")_$(basename "$art_dir")"
    dir="$out/$name"
    if [ ! -d "$dir" ]; then
      mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
      if [ -d "$dir/res" ]; then
        find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
          -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
          -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
          -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' {} +
      fi
    fi
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] && (cd "$2" && unzip -q -o "$jar" -x 'META-INF/*' > /dev/null 2>&1)
    done
    echo "$dir" >> "$out/$3"
  done
}
rm -f "$out/main.list" "$out/test.list"
unpack "$target/aars-main.txt" "$target/classes" main.list
# test-only AARs (those not in the runtime list)
tr ':' '\n' < "$target/aars-test.txt" | grep -vxF -f <(tr ':' '\n' < "$target/aars-main.txt") | tr '\n' ':' > "$target/aars-test-only.txt" || true
unpack "$target/aars-test-only.txt" "$target/test-classes" test.list

res_args=(-S "$base/src/main/res")
pkgs=()
while read -r dir; do
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  pkg="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
  [ -n "$pkg" ] && pkgs+=("$pkg")
done < "$out/main.list"
extra="$(IFS=:; echo "${pkgs[*]}")"
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$base/src/main/AndroidManifest.xml" \
  "${res_args[@]}" "${assets[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$gen" --extra-packages "$extra" -F "$target/app.ap_"
# the given src/main/java/com/app/storyfont/R.java stays the app's R class
rm -f "$gen/com/app/storyfont/R.java"
