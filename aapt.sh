#!/bin/bash
# Android build steps plain Maven can't do. Run by exec-maven-plugin in generate-sources.
# Usage: aapt.sh <project.basedir> <project.build.directory>
#   in : target/aars/*.aar, target/test-aars/*.aar (maven-dependency-plugin:copy-dependencies)
#        target/kae/*.jar                        (maven-dependency-plugin:copy)
#   out: target/generated-sources/r/**/R.java   (app + every library package, one id space)
#        target/resources.ap_                    (compiled res + assets, for Robolectric)
#        target/classes/**  target/test-classes/** (AAR classes.jar + libs/*.jar contents)
#        target/kae/kotlin-android-extensions.jar (un-shaded KAE compiler plugin)
#        target/test-classes/com/android/tools/test_config.properties
set -euo pipefail
B=$(cd "$1" && pwd); T=$2
MANIFEST=$B/src/main/AndroidManifest.xml
GEN=$T/generated-sources/r
rm -rf "$GEN"; mkdir -p "$GEN" "$T/classes" "$T/test-classes/com/android/tools"

res=(-S "$B/src/main/res"); pkgs=()
for aar in "$T"/aars/*.aar; do
  d=${aar%.aar}
  rm -rf "$d"; unzip -q "$aar" -d "$d"
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
  # a package whose R the app writes by hand must not get a generated one (duplicate class)
  [ -n "$pkg" ] && [ ! -f "$B/src/main/java/${pkg//.//}/R.java" ] && pkgs+=("$pkg")
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$T/classes"; fi
  done
done
# test-scope AARs (androidx.test:monitor etc. from Robolectric): classes onto the test classpath
for aar in "$T"/test-aars/*.aar; do
  if [ -f "$aar" ]; then unzip -p "$aar" classes.jar > "$T/test-aars/tmp.jar"; unzip -qo "$T/test-aars/tmp.jar" -d "$T/test-classes"; fi
done

# AAPT2-era syntax that AAPT1 rejects, rewritten in the unpacked copies:
#  <id name="x"/> -> <item type="id" name="x"/>; format="..." on android: attrs inside styleables;
#  forward references "@id/x" (x declared later in the same layout) -> "@+id/x"
find "$T"/aars/*/res -path '*/values*' -name '*.xml' -print0 | xargs -0 -r perl -pi -e '
  s{<id\s+name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;
  s{(<attr\b[^>]*?)\s+format="[^"]*"([^>]*?name="android:)}{$1$2}g;
  s{(<attr\b[^>]*?name="android:[^"]*"[^>]*?)\s+format="[^"]*"}{$1}g;'
find "$T"/aars/*/res -name '*.xml' ! -path '*/values*' -print0 | xargs -0 -r perl -pi -e 's{"\@id/}{"\@+id/}g'

aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" "${res[@]}" -A "$B/src/main/assets" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$GEN" -F "$T/resources.ap_" \
  --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)"

# Kotlin Android Extensions: the published plugin jar targets kotlin-compiler-embeddable (IntelliJ
# relocated to org.jetbrains.kotlin.com.intellij) but kotlin-maven-plugin runs the unshaded
# kotlin-compiler -> AbstractMethodError. Undo the relocation with jarjar.
K=$T/kae
echo 'rule org.jetbrains.kotlin.com.intellij.** com.intellij.@1' > "$K/unshade.rules"
java -cp "$K/jarjar.jar:$K/asm.jar:$K/asm-commons.jar" org.pantsbuild.jarjar.Main process \
  "$K/unshade.rules" "$K/kotlin-android-extensions-shaded.jar" "$K/kotlin-android-extensions.jar"

# Robolectric 4.18.1 (binary resources) reads exactly these three keys
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$T/resources.ap_
android_custom_package=voice.changer.biansheng
PROPS
