#!/bin/bash
# Builds the native stand-ins into $1 with the JNI headers of the JDK at $2.
set -e
out="$1"; jdk="$2"; src="$(dirname "$0")"
mkdir -p "$out"
cc() { gcc -shared -fPIC -I"$jdk/include" -I"$jdk/include/linux" -o "$out/lib$1.so" "$src/$2"; }
cc galrodex dodnative.c
cc dod_hot_il2cpp hotil2cpp.c
for lib in xzlib mono main unity; do cc $lib empty.c; done
