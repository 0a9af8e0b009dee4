#!/usr/bin/env bash
# Makes the self-signed key that the stand-in server uses for https, once: keystore.sh FILE PASSWORD
set -eu
[ -f "$1" ] && exit 0
mkdir -p "$(dirname "$1")"
keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -storetype PKCS12 \
	-dname CN=listings.example -ext SAN=dns:listings.example,dns:carhire.example,dns:host.example,dns:stayhaven.example \
	-keystore "$1" -storepass "$2" -keypass "$2"
