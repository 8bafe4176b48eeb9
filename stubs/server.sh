#!/usr/bin/env bash
# Stand-in for the game's download server, which is not part of this project. It builds a folder
# of the files the launcher fetches (the real LWJGL and JInput jars from Maven Central, and the
# stand-in game of stubs/net/minecraft/client jarred as minecraft.jar), then serves that folder on
# 127.0.0.1 port 8000. Usage: bash stubs/server.sh [folder], by default target/repo.
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
repo=${1:-$here/../target/repo}
mkdir -p "$repo/lib" "$repo/natives" "$repo/game"

# fetch GROUP:ARTIFACT:VERSION[:jar:CLASSIFIER] TARGET
fetch() {
    rm -rf "$repo/tmp"
    mvn -B -q org.apache.maven.plugins:maven-dependency-plugin:3.6.1:copy \
        -Dartifact="$1" -DoutputDirectory="$repo/tmp"
    mv "$repo"/tmp/*.jar "$repo/$2"
}
fetch org.lwjgl.lwjgl:lwjgl:2.9.3 lib/lwjgl.jar
fetch org.lwjgl.lwjgl:lwjgl_util:2.9.3 lib/lwjgl_util.jar
fetch net.java.jinput:jinput:2.0.5 lib/jinput.jar
fetch org.lwjgl.lwjgl:lwjgl-platform:2.9.3:jar:natives-windows natives/windows_natives.jar
fetch org.lwjgl.lwjgl:lwjgl-platform:2.9.3:jar:natives-linux natives/linux_natives.jar
fetch org.lwjgl.lwjgl:lwjgl-platform:2.9.3:jar:natives-osx natives/macosx_natives.jar
rm -rf "$repo/tmp"

javac -d "$repo/game" "$here/net/minecraft/client/Minecraft.java"
jar cf "$repo/minecraft.jar" -C "$repo/game" .

exec python3 -m http.server 8000 --bind 127.0.0.1 --directory "$repo"
