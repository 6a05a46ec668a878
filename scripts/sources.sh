#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources: links every source file of src/main/java into
# target/app-src except those named in sources-left-out.txt, so that kotlinc and javac both see
# only the files that are in the build.
set -euo pipefail
: "${BASEDIR:?}" "${TARGET:?}"
SRC=$BASEDIR/src/main/java
OUT=$TARGET/app-src
LIST=$BASEDIR/sources-left-out.txt
rm -rf "$OUT"
# the list: one path a line, relative to src/main/java; '#' starts a comment
sed -e 's/#.*//' -e 's/[[:space:]]*$//' "$LIST" | sed '/^$/d' | sort -u > "$TARGET/left-out.txt"
(cd "$SRC" && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's#^\./##' | sort) > "$TARGET/all-sources.txt"
comm -23 "$TARGET/all-sources.txt" "$TARGET/left-out.txt" > "$TARGET/in-build.txt"
unknown=$(comm -13 "$TARGET/all-sources.txt" "$TARGET/left-out.txt" | head -5)
[ -z "$unknown" ] || echo "sources: listed but not found: $unknown" >&2
cp -rs "$SRC" "$OUT"
(cd "$OUT" && xargs -r rm -f < "$TARGET/left-out.txt")
echo "sources: $(wc -l < "$TARGET/in-build.txt") in the build, $(wc -l < "$TARGET/left-out.txt") left out"
