#!/usr/bin/env bash
# unpack-aars.sh AARS_DIR UNPACK_DIR CLASSES_DIR: unpacks each AAR into a folder of its own and
# its classes.jar into CLASSES_DIR (Maven puts no AAR on a class path).
set -euo pipefail
mkdir -p "$2" "$3"
classes=$(cd "$3" && pwd)
for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    aar=$(cd "$(dirname "$aar")" && pwd)/$(basename "$aar")
    dir="$2/$(basename "$aar" .aar)"
    rm -rf "$dir" && mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar" && if [ -f classes.jar ]; then cd "$classes" && jar xf "$OLDPWD/classes.jar"; fi)
done
