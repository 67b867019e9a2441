#!/usr/bin/env bash
# Starts a program's example host, reading its commands from standard input:
#   ./host.sh fabric      the Fabric program (fabric/)
#   ./host.sh neoforge    the NeoForge program (neoforge/)
set -e
cd "$(dirname "$0")"
case "$1" in
    fabric|neoforge) m=$1 ;;
    *) echo "usage: $0 fabric|neoforge" >&2; exit 2 ;;
esac
mvn -q -o package -DskipTests -pl "$m" -am >&2 2>/dev/null || mvn -q package -DskipTests -pl "$m" -am >&2
exec xvfb-run -a java -cp "$m/target/classes:$(cat "$m/target/classpath.txt")" net.minecraft.client.main.Main
