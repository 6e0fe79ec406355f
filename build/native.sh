#!/bin/bash
# Builds the stand-in for the native library rotationsensor (stubs/native) for this machine into
# target/native, where the tests' java.library.path points. $1: the JDK's home (java.home).
set -e
cd "$(dirname "$0")/.."
J="$1"; [ -f "$J/include/jni.h" ] || J="$J/.."
mkdir -p target/native
gcc -shared -fPIC -O2 -I"$J/include" -I"$J/include/linux" stubs/native/rotationsensor.c \
    -o target/native/librotationsensor.so -lm -lpthread
