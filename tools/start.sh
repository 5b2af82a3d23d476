#!/usr/bin/env bash
# Starts the stand-in backend (stubs/) on 127.0.0.1:PORT, then runs the app's start, LauncherActivity,
# in Robolectric against it and prints the screen that it opens with its texts.
set -euo pipefail
cd "$(dirname "$0")/.."
port=${1:-8085}
mvn -B -q test-compile dependency:build-classpath -Dmdep.outputFile=target/cp.txt -Dmdep.includeScope=runtime
java -cp "target/classes:$(cat target/cp.txt)" standin.StandInBackendKt "$port" & backend=$!
trap 'kill $backend' EXIT
until curl -s "http://127.0.0.1:$port/api/" >/dev/null; do sleep 0.2; done
mvn -B -q surefire:test -Dtest=StartApp -Dmaven.test.redirectTestOutputToFile=false -Drentmanager.baseUrl="http://127.0.0.1:$port/api/"
