#!/usr/bin/env bash
# The start command: builds the app and its test classes, then runs it in Robolectric from its
# launcher activity (src/test/java/com/selrivio/start/AppRunner.kt). Reads commands on stdin:
#   click <visible text> | tap <x> <y> | type <text> | clear | back | wait | open <link>
# A link as the argument (bash scripts/start.sh 'https://...') opens the app with it.
set -euo pipefail
cd "$(dirname "$0")/.."
bash scripts/setup.sh >/dev/null </dev/null
bash scripts/mvn.sh -q -B test-compile dependency:build-classpath \
  -Dmdep.outputFile=target/test-classpath.txt -Dmdep.includeScope=test >&2 </dev/null
jdk_ok() { [ -x "$1/bin/java" ] && "$1/bin/java" -version 2>&1 | grep -qE 'version "(2[5-9]|[3-9][0-9])'; }
if [ -z "${JAVA_HOME:-}" ] || ! jdk_ok "$JAVA_HOME"; then
  for d in /usr/lib/jvm/*25* /usr/lib/jvm/*; do if jdk_ok "$d"; then JAVA_HOME=$d; break; fi; done
fi
exec "$JAVA_HOME/bin/java" -Drobolectric.usePreinstrumentedJars=false -Drobolectric.createActivityContexts=true --enable-native-access=ALL-UNNAMED \
  -cp "target/test-classes:target/classes:$(cat target/test-classpath.txt)" com.selrivio.start.AppRunner "$@"
