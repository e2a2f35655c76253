#!/bin/bash
# Called by maven-antrun-plugin in compile: builds libffmpeg.so, the JNI library the classes in
# dvr/video/jni, dvr/audio/jni and dvr/conn/jni load, from src/main/c/ffmpeg.c over Debian's FFmpeg
# libraries (libavcodec-dev libavformat-dev libswscale-dev libswresample-dev), for the machine's own
# architecture (x86-64 or Arm).
# usage: build-native.sh BASEDIR OUTDIR JAVA_HOME
set -euo pipefail
base=$1; out=$2; jdk=$3
src=$base/src/main/c/ffmpeg.c
lib=$out/libffmpeg.so
[ -f "$lib" ] && [ "$lib" -nt "$src" ] && exit 0
inc=$jdk/include; [ -d "$inc" ] || inc=$jdk/../include
mkdir -p "$out"
gcc -shared -fPIC -O2 -Wall -I"$inc" -I"$inc/linux" "$src" \
  $(pkg-config --cflags --libs libavformat libavcodec libswscale libswresample libavutil) -o "$lib"
