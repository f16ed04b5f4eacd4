#!/usr/bin/env bash
# Maven's generate-sources step: puts AAR classes on the class path, links the app's resources with aapt2
# (R for the app and each library package), builds the JNI key library and the stand-in server's TLS files.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target; X=$T/aar/x; A=$T/android
rm -rf "$X" "$A" $T/generated-sources/r && mkdir -p "$X" "$A" $T/classes $T/test-classes $T/generated-sources/r $T/native
libs=(); pkgs=()
for aar in $T/aar/main/*.aar $T/aar/test/*.aar; do
  n=$(basename "$aar" .aar); [ -d "$X/$n" ] && continue
  out=$T/classes; [[ $aar == $T/aar/test/* ]] && out=$T/test-classes
  unzip -q -o "$aar" -d "$X/$n"
  for j in "$X/$n"/classes.jar "$X/$n"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$out"; done
  if [[ $out == $T/classes && -d "$X/$n/res" && -s "$X/$n/R.txt" ]]; then
    aapt2 compile --dir "$X/$n/res" -o "$X/$n.zip"
    libs+=(-R "$X/$n.zip"); pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$X/$n/AndroidManifest.xml" | head -1)")
  fi
done
aapt2 compile --dir src/main/res -o $A/app.zip
aapt2 link -o $A/resources.ap_ -I /usr/share/android-framework-res/framework-res.apk \
  --manifest src/main/AndroidManifest.xml --auto-add-overlay --java $T/generated-sources/r \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" "${libs[@]}" -R $A/app.zip
jh=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
gcc -shared -fPIC -I"$jh/include" -I"$jh/include/linux" -o $T/native/libjalletia.so src/main/cpp/jalletia.c
S=$T/standin; mkdir -p $S
hosts=$(sed -n 's/^hosts=//p' stubs/server/data/hosts.txt 2>/dev/null || true)
if [ ! -f $S/server.p12 ]; then
  san=$(for h in $hosts; do printf 'dns:%s,' "$h"; done)
  keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 -dname CN=standin \
    -ext "SAN=${san%,}" -keystore $S/server.p12 -storetype PKCS12 -storepass changeit -keypass changeit >/dev/null 2>&1
  keytool -exportcert -alias standin -keystore $S/server.p12 -storepass changeit -file $S/server.cer >/dev/null 2>&1
  keytool -importkeystore -srckeystore "$jh/lib/security/cacerts" -srcstorepass changeit \
    -destkeystore $S/truststore.p12 -deststoretype PKCS12 -deststorepass changeit >/dev/null 2>&1
  keytool -importcert -noprompt -alias standin -file $S/server.cer -keystore $S/truststore.p12 -storepass changeit >/dev/null 2>&1
fi
for h in $hosts; do echo "${1:-127.0.0.1} $h"; done > $S/hosts
