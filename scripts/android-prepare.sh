#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources. Inputs (env):
#   BASEDIR, TARGET, ANDROID_PACKAGE, AAPT (default aapt), FRAMEWORK_RES
#   $TARGET/android/aars-main.txt, aars-all.txt : ':'-separated .aar paths written by
#   maven-dependency-plugin:build-classpath (compile+runtime, and all incl. test), in pom order.
# Outputs:
#   $TARGET/classes, $TARGET/test-classes : classes.jar (+ libs/*.jar) of every AAR, unpacked
#   $TARGET/generated-sources/r           : app R.java (aapt) + R.java of every main AAR package
#   $TARGET/generated-test-sources/r      : R.java of test-only AAR packages
#   $TARGET/android/resources.ap_         : binary resource APK for Robolectric
#   $TARGET/android/test-config/com/android/tools/test_config.properties
set -euo pipefail
: "${BASEDIR:?}" "${TARGET:?}" "${ANDROID_PACKAGE:?}"
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
OUT=$TARGET/android
EXPLODED=$OUT/aars
RGEN=$TARGET/generated-sources/r
RGEN_TEST=$TARGET/generated-test-sources/r   # R classes of test-only AARs
CFG=$OUT/test-config/com/android/tools

command -v "$AAPT" >/dev/null || { echo "android-prepare: '$AAPT' not found (apt-get install aapt)" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "android-prepare: $FRAMEWORK_RES missing (apt-get install android-framework-res)" >&2; exit 1; }

mkdir -p "$EXPLODED" "$TARGET/classes" "$TARGET/test-classes" "$CFG"

split() { { tr ':' '\n' < "$1"; echo; } | sed '/^[[:space:]]*$/d'; }  # (file has no final newline)
mapfile -t ALL < <(split "$OUT/aars-all.txt")
declare -A IS_MAIN=()
while IFS= read -r p; do IS_MAIN["$p"]=1; done < <(split "$OUT/aars-main.txt")

unzip_to() { # zip dest
  if command -v unzip >/dev/null; then
    unzip -qo "$1" -d "$2"
  else
    (cd "$2" && "${JAVA_HOME:+$JAVA_HOME/bin/}jar" xf "$1") # fallback: the JDK's jar tool
  fi
}

RES_ARGS=()
PKGS=()
ASSET_DIRS=()
for aar in "${ALL[@]}"; do
  # dir name: <artifact dir's parent>__<file name>, e.g. appcompat__appcompat-1.7.0
  v=$(dirname "$aar"); a=$(dirname "$v"); g=$(basename "$(dirname "$a")")
  name="${g}__$(basename "$aar" .aar)"
  dir=$EXPLODED/$name
  if [ ! -f "$dir/.stamp" ] || [ "$aar" -nt "$dir/.stamp" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip_to "$aar" "$dir"
    # --- aapt1 + Android-10 framework-res compatibility patches (see REPORT.md) ---
    if [ -d "$dir/res" ]; then
      # 0. resource dirs for API > 29 (values-v31, color-v31, ...) use framework attrs/colors that the
      #    API-29 framework-res.apk lacks (android:lStar, @android:color/system_*): drop them. Robolectric
      #    then uses the lower-API variants of those resources.
      find "$dir/res" -mindepth 1 -maxdepth 1 -type d -regextype posix-extended \
        -regex '.*-v(3[0-9]|[4-9][0-9])' -exec rm -rf {} +
      # 0b. aapt1 does not accept a reference to an id that is only created (@+id) later in the
      #     same file (aapt2 does): make every @id/ reference in non-values XML create the id.
      find "$dir/res" -name '*.xml' ! -path '*/values*' -print0 | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'
      # 1. android:lStar (API 31) is unknown to the API-29 framework-res.apk: drop it from styleables
      #    (lib-r.awk keeps R.styleable.X_android_lStar as an alias of X_lStar).
      # 2. aapt2 shorthand <id name=".."/> is unknown to aapt1: rewrite to <item type="id" .../>.
      # 3. a framework attr re-declared with a format inside a styleable (<attr format="float"
      #    name="android:alpha"/>, constraintlayout) is an error in aapt1: drop the format.
      # 4. aapt1 takes a fraction dimen only as <item type="dimen">30%</item>, not <dimen>30%</dimen>.
      find "$dir/res" -name '*.xml' -path '*/values*' -print0 |
        xargs -0 -r sed -i -E \
          -e 's#<attr name="android:lStar"\s*/>##g' \
          -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
          -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
          -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' \
          -e 's#<dimen name="([^"]+)">([^<]*%)</dimen>#<item name="\1" type="dimen">\2</item>#g'
      # 5. aapt2 <macro name="m">value</macro> (material 1.12): expand @macro/m in every XML, drop them
      if grep -qs '<macro ' "$dir"/res/values*/*.xml; then
        grep -h '<macro ' "$dir"/res/values*/*.xml |
          awk '{ if (match($0, /<macro name="[^"]+">/)) { n = substr($0, RSTART + 13, RLENGTH - 15);
                   v = substr($0, RSTART + RLENGTH); sub(/<\/macro>.*/, "", v);
                   gsub(/[\\&]/, "\\\\&", v);
                   printf "s\001@macro/%s([^A-Za-z0-9_.]|$)\001%s\\1\001g\n", n, v } }' > "$dir/.macros.sed"
        echo '/<macro /d' >> "$dir/.macros.sed"
        find "$dir/res" -name '*.xml' -exec sed -i -E -f "$dir/.macros.sed" {} +
      fi
    fi
    touch "$dir/.stamp"
  fi

  # classes: main AARs -> target/classes, test-only AARs -> target/test-classes
  if [ -n "${IS_MAIN[$aar]:-}" ]; then dest=$TARGET/classes; else dest=$TARGET/test-classes; fi
  if [ "$dir/.stamp" -nt "$dest/.aar-$name" ] 2>/dev/null || [ ! -f "$dest/.aar-$name" ]; then
    for j in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$j" ] && unzip_to "$j" "$dest"
    done
    rm -rf "$dest/META-INF/MANIFEST.MF" "$dest/module-info.class" "$dest/META-INF/versions"
    touch "$dest/.aar-$name"
  fi

  # resources
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    RES_ARGS+=(-S "$dir/res")
  fi
  [ -d "$dir/assets" ] && ASSET_DIRS+=("$dir/assets")
  if [ -s "$dir/R.txt" ]; then  # library code refers to <its package>.R: generated below
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    if [ -n "$pkg" ] && [ "$pkg" != "$ANDROID_PACKAGE" ]; then
      if [ -n "${IS_MAIN[$aar]:-}" ]; then PKGS+=("$pkg=$RGEN=$dir/R.txt"); else PKGS+=("$pkg=$RGEN_TEST=$dir/R.txt"); fi
    fi
  fi
done

# merged assets (app first wins)
rm -rf "$OUT/assets"; mkdir -p "$OUT/assets"
for d in "${ASSET_DIRS[@]}"; do cp -r "$d"/. "$OUT/assets"/; done
[ -d "$BASEDIR/src/main/assets" ] && cp -r "$BASEDIR/src/main/assets"/. "$OUT/assets"/

cp "$BASEDIR/src/main/AndroidManifest.xml" "$OUT/AndroidManifest.xml"

rm -rf "$RGEN" "$RGEN_TEST"; mkdir -p "$RGEN" "$RGEN_TEST"
ASSET_ARGS=()
[ -n "$(ls -A "$OUT/assets")" ] && ASSET_ARGS=(-A "$OUT/assets")

# app res first: with several -S, aapt1 treats the 2nd.. as overlays; the first match wins
AAPT_CMD=("$AAPT" package -f -m --auto-add-overlay \
  -M "$OUT/AndroidManifest.xml" \
  -I "$FRAMEWORK_RES" \
  -S "$BASEDIR/src/main/res" "${RES_ARGS[@]}" \
  "${ASSET_ARGS[@]}" \
  ${EXTRA_PACKAGES:+--extra-packages "$EXTRA_PACKAGES"} \
  -J "$RGEN" \
  --output-text-symbols "$OUT" \
  -F "$OUT/resources.ap_")
printf '%q ' "${AAPT_CMD[@]}" > "$OUT/aapt-command.txt"
"${AAPT_CMD[@]}" || { echo "android-prepare: aapt failed; command in $OUT/aapt-command.txt" >&2; exit 1; }

# R classes of the libraries: only their own symbols (from the AAR's R.txt), values from the app's
# R.txt. Far smaller than aapt's --extra-packages, which copies every symbol into every package.
declare -A DONE=()
for entry in "${PKGS[@]}"; do
  IFS='=' read -r pkg gen rtxt <<< "$entry"
  [ -n "${DONE[$pkg]:-}" ] && continue; DONE[$pkg]=1
  # the project holds its own R of this package (src/main/java/androidx/recyclerview/R.java)
  [ -f "$BASEDIR/src/main/java/${pkg//.//}/R.java" ] && continue
  mkdir -p "$gen/${pkg//.//}"
  awk -v pkg="$pkg" -f "$BASEDIR/scripts/lib-r.awk" "$OUT/R.txt" "$rtxt" > "$gen/${pkg//.//}/R.java"
done

cat > "$CFG/test_config.properties" <<EOF
android_merged_manifest=$OUT/AndroidManifest.xml
android_merged_assets=$OUT/assets
android_resource_apk=$OUT/resources.ap_
android_custom_package=$ANDROID_PACKAGE
EOF
echo "android-prepare: ${#ALL[@]} AARs, ${#DONE[@]} library R classes, APK $OUT/resources.ap_"
