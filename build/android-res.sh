#!/usr/bin/env bash
# Run by Maven in generate-sources: puts the AARs' classes on the class path, makes R and the
# resource apk with aapt, writes Robolectric's test_config.properties, and lays the kept sources
# (src/main/java less build/excluded.txt) into target/src-kept for kotlinc and javac.
set -euo pipefail
T=${1:-target}; EXCLUDED=${2:-build/excluded.txt}; T=$(cd "$(dirname "$T")" && pwd)/$(basename "$T"); rm -rf $T/generated-sources/r; mkdir -p $T/classes $T/generated-sources/r $T/aar-x
pk=(); res=()
for a in $T/aar/*.aar; do
  n=$(basename "$a" .aar); d=$T/aar-x/$n
  rm -rf "$d"; mkdir -p "$d"; (cd "$d" && unzip -qo "$a")
  [ -f "$d/classes.jar" ] && (cd $T/classes && unzip -qo "$d/classes.jar")
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && (cd $T/classes && unzip -qo "$j"); done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    pk+=("$p"); res+=(-S "$d/res")
  fi
done
rm -rf $T/classes/META-INF
extra=$(IFS=:; echo "${pk[*]}")
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res -S stubs/res "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$extra"
# R of the AARs' packages goes where only javac reads it: kotlinc, seeing their packages in
# sources, stops finding the nested classes of the same packages in the AARs' classes.
rm -rf $T/generated-sources/r-lib; mkdir -p $T/generated-sources/r-lib
for d in $T/generated-sources/r/*; do [ "$(basename "$d")" = cn ] || mv "$d" $T/generated-sources/r-lib/; done
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<EOT
android_resource_apk=$T/resources.ap_
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_custom_package=cn.obvizo
EOT
rm -rf $T/src-kept; mkdir -p $T/src-kept
(cd src/main/java && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||' | sort) > $T/all-sources.txt
sed -e 's/[[:space:]]*#.*//' -e '/^$/d' "$EXCLUDED" | sort > $T/excluded-sorted.txt
comm -23 $T/all-sources.txt $T/excluded-sorted.txt > $T/kept-sources.txt
tar -C src/main/java -cf - -T $T/kept-sources.txt | tar -C "$T/src-kept" -xf -
