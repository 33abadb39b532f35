#!/bin/sh
# The start: builds the app and plays the game's calls read from standard input (see README).
set -e
cd "$(dirname "$0")"
mvn -q -DskipTests test-compile dependency:build-classpath -Dmdep.outputFile=target/cp.txt -Dmdep.includeScope=test >&2
exec java -Drobolectric.usePreinstrumentedJars=false \
    -cp "target/test-classes:target/classes:target/monitor/classes.jar:$(cat target/cp.txt)" com.ixraro.host.Start
