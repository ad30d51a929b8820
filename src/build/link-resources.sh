#!/bin/sh
# Links the res/ of each AAR in AAR_DIR into OUT_DIR/resources.apk, every id pinned to its value in R.java.
# Usage: link-resources.sh R.java AndroidManifest.xml ANDROID_JAR AAR_DIR OUT_DIR
set -eu
r_java=$1 manifest=$2 android_jar=$3 aar_dir=$4 out=$5
rm -rf "$out/res" && mkdir -p "$out/res"
package=$(sed -n 's/^package \(.*\);/\1/p' "$r_java")
awk -v package="$package" '
	/static final class/ { type = $5 }
	/ int [A-Za-z0-9_]+ = [0-9]+;/ { printf "%s:%s/%s = 0x%08x\n", package, type, $5, $7 }
' "$r_java" > "$out/stable-ids.txt"
set --
for aar in "$aar_dir"/*.aar; do
	name=$(basename "$aar" .aar)
	unzip -Z1 "$aar" | grep -q '^res/.' || continue # an AAR without resources
	unzip -q -o "$aar" 'res/*' -d "$out/res/$name"
	aapt2 compile --dir "$out/res/$name/res" -o "$out/res/$name.zip"
	set -- "$@" -R "$out/res/$name.zip" # an overlay: the AARs define some values twice
done
aapt2 link -o "$out/resources.apk" -I "$android_jar" --manifest "$manifest" \
	--stable-ids "$out/stable-ids.txt" --auto-add-overlay "$@"
