#!/usr/bin/env bash
# Run by Maven in generate-sources: puts the classes of each AAR into target/classes, keeps
# osmdroid's res for aapt, then lets aapt write R.java and target/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
mkdir -p "$t/classes" "$t/generated-sources/r" "$t/aar-res"
for a in "$t"/aars/*.aar; do
	n=$(basename "$a" .aar)
	if [ ! -e "$t/aar-res/$n.done" ]; then
		rm -rf "$t/aar-tmp" && mkdir -p "$t/aar-tmp"
		(cd "$t/aar-tmp" && jar xf "../../$a")
		if [ -f "$t/aar-tmp/classes.jar" ]; then
			(cd "$t/classes" && jar xf ../aar-tmp/classes.jar)
		fi
		if [ -d "$t/aar-tmp/res" ] && [ "${n#org.osmdroid}" != "$n" ]; then
			rm -rf "$t/aar-res/osmdroid" && cp -r "$t/aar-tmp/res" "$t/aar-res/osmdroid"
		fi
		touch "$t/aar-res/$n.done"
	fi
done
rm -rf "$t/aar-tmp"
aapt package -f -m --auto-add-overlay --extra-packages org.osmdroid.library \
	-J "$t/generated-sources/r" -M src/main/AndroidManifest.xml \
	-S src/main/res -S "$t/aar-res/osmdroid" -A src/main/assets \
	-I /usr/share/android-framework-res/framework-res.apk -F "$t/resources.ap_"
