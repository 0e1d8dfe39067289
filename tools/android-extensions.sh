#!/usr/bin/env bash
# Builds the relocated kotlin-android-extensions plugin jar (tools/android-extensions/pom.xml) once per build dir.
set -e
out="$1/tools"
[ -f "$out/android-extensions-unshaded-1.7.22.jar" ] && exit 0
mvn -q -B -f "$(dirname "$0")/android-extensions/pom.xml" -Dbuild.dir="$out" package
