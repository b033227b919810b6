#!/bin/bash
# Starts the web stand-ins (standin.WebStandIn) on 127.0.0.1:80 and :443, with a TLS key made for
# this run. Run the program with the options this prints. Needs `mvn -B package -DskipTests` first.
set -e
cd "$(dirname "$0")/.."
run=${1:-/tmp/eco2-web}
mkdir -p "$run"
rm -f "$run/web.p12" "$run/web.cer" "$run/trust.p12"
keytool -genkeypair -alias web -keyalg RSA -keystore "$run/web.p12" -storetype PKCS12 -storepass changeit \
  -keypass changeit -dname CN=get.teamviewer.com -ext SAN=dns:get.teamviewer.com,dns:teamviewer.com -validity 2 >/dev/null 2>&1
keytool -exportcert -rfc -alias web -keystore "$run/web.p12" -storepass changeit -file "$run/web.cer" >/dev/null 2>&1
keytool -importcert -noprompt -alias web -file "$run/web.cer" -keystore "$run/trust.p12" -storetype PKCS12 \
  -storepass changeit >/dev/null 2>&1
echo "program options: -Djdk.net.hosts.file=$PWD/stubs/hosts -Djavax.net.ssl.trustStore=$run/trust.p12 -Djavax.net.ssl.trustStorePassword=changeit"
exec java -cp "target/classes:target/lib/*" standin.WebStandIn "$run/data" "$run/web.p12" changeit
