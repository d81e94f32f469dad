#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars onto the class path (target/classes),
# and has Debian's aapt make R for the app, its module packages and each AAR's package,
# and the resource package (target/resources.ap_) that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p "$T/classes" "$T/aar-res" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
EXTRA=cc.shinichi.library:cn.evvidor.mob:com.evvidor.chatmodule:com.evvidor.classroommodule:com.evvidor.commonlib:com.evvidor.immodule:com.evvidor.materialmodule:com.evvidor.musicplay:com.evvidor.usermodule:me.lake.librestreaming.sample:net.brivora.screenrecorder
RES_ARGS=()
for aar in "$T"/aars/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir="$T/aar-res/$name"
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -s "$jar" ] && unzip -qq -o "$jar" -d "$T/classes" -x 'META-INF/*' 2>/dev/null || true
    done
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    RES_ARGS+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && EXTRA="$EXTRA:$pkg"
  fi
done
# Test-only AARs (androidx.test) go to the test class path.
mkdir -p "$T/test-classes"
for aar in "$T"/test-aars/*.aar; do
  [ -e "$aar" ] || continue
  dir="$T/aar-res/test-$(basename "$aar" .aar)"
  [ -d "$dir" ] && continue
  mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"
  [ -s "$dir/classes.jar" ] && unzip -qq -o "$dir/classes.jar" -d "$T/test-classes" -x 'META-INF/*' 2>/dev/null || true
done
ASSETS=()
[ -d src/main/assets ] && ASSETS=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${RES_ARGS[@]}" "${ASSETS[@]}" \
  -I "$FRAMEWORK" -J "$T/generated-sources/r" -F "$T/resources.ap_" \
  --extra-packages "$EXTRA"
B=$(pwd)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$B/$T/resources.ap_
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_custom_package=com.evvidor.cibneaster
PROPS
# portal-core: the native page-data stand-in (src/main/native) that JNIInterface loads as
# "epglayout"; surefire's java.library.path points at target/native.
JH="${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}"
mkdir -p "$T/native"
if [ ! -e "$T/native/libepglayout.so" ] || [ src/main/native/epglayout.c -nt "$T/native/libepglayout.so" ]; then
  CC="${CC:-$(command -v gcc || command -v cc || true)}"
  if [ -z "$CC" ]; then
    echo "android-prepare: a C compiler is needed for src/main/native (apt-get install gcc)" >&2
    exit 1
  fi
  "$CC" -shared -fPIC -O2 -I"$JH/include" -I"$JH/include/linux" src/main/native/epglayout.c -o "$T/native/libepglayout.so"
fi
# live and meeting: the stand-in native libraries (opus on Debian's libopus, pkcpsrv).
sh src/main/native/live/build.sh
