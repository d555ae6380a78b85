#!/usr/bin/env bash
# Build step that Maven runs in generate-sources (see pom.xml). It does what the Android Gradle
# plugin would do around kotlinc and javac:
#  1. jetifies ARouter's artifacts (they still name android.support classes);
#  2. unpacks each AAR: its classes go onto the class path (target/classes), its res to aapt;
#  3. stages a copy of src/main/java without the files listed in build/excluded.txt;
#  4. compiles src/main/res with every library's res through Debian's aapt into
#     target/resources.ap_ and makes R for the app and each library package;
#  5. tells Robolectric where the manifest, the resource APK and the assets are;
#  6. builds the stand-in of the native diagnosis engines (stubs/native) with gcc into
#     target/native/lib<name>.so, one copy under each name the app loads.
set -euo pipefail
ROOT="$(cd "$(dirname "$0")/.." && pwd)"
T="$ROOT/target"
REPO="${1:-$HOME/.m2/repository}"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

# 1. Jetifier over ARouter and MaterialLoadingProgressBar, once; the processor goes into the
#    local repository under its own coordinates so that kapt can ask for it by name.
J="$T/jetified"
if [ ! -f "$J/.done" ]; then
  mkdir -p "$J"
  java -cp "$T/build-tools/*" "$ROOT/build/Jetify.java" \
    "$T/aars/arouter-api-1.5.2.aar" "$J/arouter-api-1.5.2.aar" \
    "$T/aars/materialloadingprogressbar-0.5.8-RELEASE.aar" "$J/materialloadingprogressbar-0.5.8-RELEASE.aar" \
    "$T/build-tools/arouter-compiler-1.5.2.jar" "$J/arouter-compiler-1.5.2.jar"
  D="$REPO/local/jetified/arouter-compiler/1.5.2"
  mkdir -p "$D"
  cp "$J/arouter-compiler-1.5.2.jar" "$D/arouter-compiler-1.5.2.jar"
  cp "$ROOT/build/arouter-compiler.pom" "$D/arouter-compiler-1.5.2.pom"
  touch "$J/.done"
fi

# 2. AARs.
LIBRES=()
PKGS=()
mkdir -p "$T/lib-classes"
for aar in "$T"/aars/*.aar; do
  name="$(basename "$aar" .aar)"
  src="$aar"
  [ -f "$J/$name.aar" ] && src="$J/$name.aar"
  d="$T/aar/$name"
  if [ ! -f "$d/.done" ]; then
    rm -rf "$d"; mkdir -p "$d"
    unzip -q -o "$src" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$T/lib-classes" -x 'META-INF/*' 2>/dev/null || true
    # kotlinc finds a library's top-level Kotlin functions and extensions through its
    # META-INF/*.kotlin_module file, so those are kept.
    [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" 'META-INF/*.kotlin_module' -d "$T/lib-classes" 2>/dev/null || true
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$T/lib-classes" -x 'META-INF/*' 2>/dev/null || true; done
    # aapt v1 reads neither <id name=".."/> nor format= on android: attributes of a styleable.
    if [ -d "$d/res" ]; then
      find "$d/res" -name 'values*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr name="android:[^"]+")[[:space:]]+format="[^"]*"#\1#g' \
        -e 's#<attr format="[^"]*"[[:space:]]+(name="android:[^"]+")#<attr \1#g' {} +
    fi
    touch "$d/.done"
  fi
  if [ -d "$d/res" ] && [ -s "$d/R.txt" ]; then
    LIBRES+=(-S "$d/res")
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
# Each build starts from the libraries' classes alone, so that no class of a file that is now
# left out stays behind from an earlier build.
rm -rf "$T/classes" "$T/kotlin-classes"
mkdir -p "$T/classes"
cp -a "$T/lib-classes/." "$T/classes/"

# 3. Staged sources.
S="$T/staged-src"
rm -rf "$S"; mkdir -p "$S"
cp -a "$ROOT/src/main/java/." "$S/"
sed -e "s/[[:space:]]*#.*//" "$ROOT/build/excluded.txt" | grep -v "^$" | while read -r f; do rm -f "$S/$f"; done

# 4. Resources and R.
R="$T/generated-sources/r"
rm -rf "$R"; mkdir -p "$R"
ASSETS=()
[ -d "$ROOT/src/main/assets" ] && ASSETS=(-A "$ROOT/src/main/assets")
# Packages whose R the code imports but no AAR here brings: their resources are in src/main/res.
EXTRA_PACKAGES=(com.zlylib.fileselectorlib com.rmondjone.locktableview com.chad.library androidx.media
  com.maning.library com.drameza.widget com.jalvazo.screenshot)
EXTRA=$(printf '%s\n' "${PKGS[@]}" "${EXTRA_PACKAGES[@]}" | awk 'NF && !seen[$0]++' | paste -sd:)
aapt package -f -m --auto-add-overlay -M "$ROOT/src/main/AndroidManifest.xml" \
  -S "$ROOT/src/main/res" "${LIBRES[@]}" "${ASSETS[@]}" -I "$FRAMEWORK" \
  --extra-packages "$EXTRA" -J "$R" -F "$T/resources.ap_"

# The app's BuildConfig, as the Android build generates it beside R (a debug build).
mkdir -p "$R/com/telbenex/diagnostictool"
cat > "$R/com/telbenex/diagnostictool/BuildConfig.java" <<'JAVA'
package com.telbenex.diagnostictool;

public final class BuildConfig {
  public static final boolean DEBUG = true;
  public static final String APPLICATION_ID = "com.telbenex.diagnostictool";
  public static final String BUILD_TYPE = "debug";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.6.12";
}
JAVA

# 5. Robolectric's view of the app.
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_merged_assets=$ROOT/src/main/assets
android_custom_package=com.telbenex.diagnostictool
PROPS

# 6. Native engines: stubs/native/*.c compiled once against the JDK's JNI headers, the library
#    copied under every name in stubs/native/names.txt. Skipped while the copies are newer than
#    the sources. Tests and the start command find them through java.library.path (pom.xml).
build_native() {
  local src="$ROOT/stubs/native" out="$T/native" jdk
  local stamp="$out/.built"
  if [ -f "$stamp" ] && [ -z "$(find "$src" -newer "$stamp" -type f)" ]; then
    return
  fi
  jdk="${JAVA_HOME:-}"
  [ -f "$jdk/include/jni.h" ] || jdk="$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")"
  mkdir -p "$out"
  gcc -shared -fPIC -O2 -Wall -I"$jdk/include" -I"$jdk/include/linux" \
    -o "$out/libengine.so" "$src"/*.c
  grep -v '^[[:space:]]*$' "$src/names.txt" | while read -r name; do
    cp "$out/libengine.so" "$out/lib$name.so"
  done
  touch "$stamp"
}
build_native
