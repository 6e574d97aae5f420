#!/bin/bash
# Runs in generate-sources: puts each unpacked AAR's classes.jar on the class path
# (unzipped into target/classes, or target/test-classes for test-only AARs) and runs
# Debian's aapt over the app's and the AARs' resources: R.java for the app and for
# every AAR with resources, and the resource apk that Robolectric reads.
set -e
T=target
AARS=$T/aars
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/test-classes $T/generated-sources/r $T/res-apk
sargs=()
pkgs=()
for f in "$AARS"/*.aar; do
  name=$(basename "$f" .aar)
  d=$AARS/$name
  if [ ! -d "$d" ] || [ "$f" -nt "$d" ]; then
    rm -rf "$d"; unzip -qo "$f" 'classes.jar' 'res/*' 'AndroidManifest.xml' -d "$d" 2>/dev/null || true
  fi
  if [ -f "$d/classes.jar" ]; then
    case "$name" in
      androidx.test.monitor|androidx.tracing.tracing|androidx.test.espresso.espresso-idling-resource) out=$T/test-classes; test=1 ;;
      *) out=$T/classes; test= ;;
    esac
    unzip -qo "$d/classes.jar" -d "$out" -x 'META-INF/*'
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && [ -z "$test" ]; then
    sargs+=(-S "$d/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    pkgs+=("$pkg")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${sargs[@]}" \
  -I "$FRAMEWORK" --extra-packages "$extra" \
  -J $T/generated-sources/r -F $T/res-apk/resources.ap_
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/res-apk/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.fenlavel.eldercare
PROPS
