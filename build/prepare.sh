#!/usr/bin/env bash
# Build step run by Maven at generate-sources (pom.xml, exec "prepare"):
# 1. stages src/main/java without the files listed in build/held-back.txt;
# 2. unpacks the classes of every AAR dependency onto the class path (target/classes, test-only ones into
#    target/test-classes; support-library builds renamed to AndroidX by jetify.py) and makes R classes and the
#    resource apk with aapt;
# 3. writes Robolectric's test_config.properties;
# 4. writes the hosts file and trust store that point the app's server names at the local stand-in server.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
t=$base/target
mkdir -p "$t/classes" "$t/test-classes" "$t/aar" "$t/android" "$t/generated-sources/r" "$t/net"

# 1. staged sources
rm -rf "$t/staged"; mkdir -p "$t/staged"
cp -r "$base/src/main/java" "$t/staged/java"
while IFS= read -r f; do
  [ -n "$f" ] && rm -f "$t/staged/java/$f"
done < <(grep -v '^#' "$base/build/held-back.txt" || true)

# 2. AARs
main_aars=$(tr ':' '\n' < "$t/aars-main.txt" | sort -u)
test_aars=$(tr ':' '\n' < "$t/aars-test.txt" | sort -u)
res_args=()
packages=com.dravator.basic.main:com.dravator.basic.me:com.dravator.basic.news:com.dravator.basic.common:com.dravator.uni:com.dravator.zxing:net.dravator.topics:net.dravator.stt:com.dravator.xinhuasdk
unpack() { # aar, classes dir
  local aar=$1 out=$2 name dir
  name=$(basename "$aar" .aar); dir=$t/aar/$name
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; (cd "$dir" && unzip -q -o "$aar")
    if [ -f "$dir/classes.jar" ]; then
      (cd "$out" && unzip -q -o "$dir/classes.jar" -x 'META-INF/MANIFEST.MF')
      if ! unzip -p "$dir/classes.jar" | grep -ac 'androidx/' >/dev/null \
          && unzip -p "$dir/classes.jar" | grep -ac 'android/support/' >/dev/null; then
        (cd "$out" && unzip -Z1 "$dir/classes.jar" | grep '\.class$' | xargs python3 "$base/build/jetify.py")
      fi
    fi
    for j in "$dir"/libs/*.jar; do [ -f "$j" ] && (cd "$out" && unzip -q -o "$j" -x 'META-INF/MANIFEST.MF'); done
    if [ -d "$dir/res" ]; then
      find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
        -e 's#<attr format="[^"]*"[[:space:]]+(name="android:[^"]*")#<attr \1#g' {} +
      find "$dir/res" -name '*.xml' -not -path '*/values*' -exec sed -i -e 's#="@id/#="@+id/#g' {} +
    fi
    touch "$dir/.done"
  fi
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  local pkg
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  if [ -n "$pkg" ] && [ -f "$dir/classes.jar" ] && unzip -p "$dir/classes.jar" | grep -ac "${pkg//./\/}/R\\$" >/dev/null; then
    packages="$packages:$pkg"
  fi
  return 0
}
for a in $main_aars; do unpack "$a" "$t/classes"; done
for a in $test_aars; do grep -qxF "$a" <<<"$main_aars" || unpack "$a" "$t/test-classes"; done

assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$t/generated-sources/r" --extra-packages "$packages" -F "$t/android/resources.ap_"

# 3. Robolectric
mkdir -p "$t/test-classes/com/android/tools"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/android/resources.ap_
android_custom_package=com.ixsafen.dznews
PROPS

# 4. the server names (stubs/server/hosts.txt) resolve to this machine, with a certificate that covers them
hosts=$(grep -v '^#' "$base/stubs/server/hosts.txt" | tr -s ' \n' ' ')
# each checkout gets its own loopback address, so that test runs of several checkouts do not share a port
addr=127.0.$(( $(cksum <<<"$base" | cut -d' ' -f1) % 250 + 1 )).1
printf '%s %s\n127.0.0.1 localhost\n' "$addr" "$hosts" > "$t/net/hosts"
if [ ! -f "$t/net/trust.p12" ]; then
  san=$(for h in $hosts; do printf 'dns:%s,' "$h"; done)ip:$addr
  keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 3650 -dname CN=localhost \
    -ext "SAN=$san" -keystore "$t/net/server.p12" -storetype PKCS12 -storepass changeit -keypass changeit >/dev/null
  keytool -exportcert -alias server -keystore "$t/net/server.p12" -storepass changeit -file "$t/net/server.cer" >/dev/null
  keytool -importcert -noprompt -alias server -file "$t/net/server.cer" -keystore "$t/net/trust.p12" \
    -storetype PKCS12 -storepass changeit >/dev/null
fi
