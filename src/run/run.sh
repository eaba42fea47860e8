#!/usr/bin/env bash
# The start: builds the program, then runs it under Robolectric (com.nj.baijiayun.run.AppRunner)
# with the stand-in API server. Usage (from anywhere):
#   src/run/run.sh "click 拼团; scroll; shot group.png"   commands separated by ";"
#   src/run/run.sh < commands.txt                          or one command per line on stdin
set -euo pipefail
cd "$(dirname "$0")/../.."
mvn -B -q test-compile
mvn -B -q exec:exec -Dexec.executable=echo -Dexec.classpathScope=test \
    -Dexec.args=%classpath -Dexec.outputFile=target/run-classpath.txt
exec java -Drobolectric.usePreinstrumentedJars=false -Dfile.encoding=UTF-8 \
    -cp "$(cat target/run-classpath.txt)" com.nj.baijiayun.run.AppRunner "$@"
