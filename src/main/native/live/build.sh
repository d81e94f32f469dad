#!/bin/sh
# Builds the live and meeting parts' stand-in native libraries into target/native (run from the
# project root): libopus.so (OpusCodec's "opus", on Debian's libopus) and libpkcpsrv.so
# (PenetrateUtil's "pkcpsrv", with JrtplibUtils' functions). Needs gcc, a JDK's jni.h and
# libopus-dev. Tests find them with -Djava.library.path=target/native.
set -e
OUT=target/native
mkdir -p "$OUT"
JH=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
INC="-I$JH/include -I$JH/include/linux"
python3 src/main/native/live/gen_pkcpsrv.py src/main/java "$OUT/pkcpsrv_standin.c"
gcc -shared -fPIC -O2 $INC -o "$OUT/libpkcpsrv.so" "$OUT/pkcpsrv_standin.c" src/main/native/live/contacts_store.c
gcc -shared -fPIC -O2 $INC -o "$OUT/libopus.so" src/main/native/live/opus_jni.c -l:libopus.so.0
