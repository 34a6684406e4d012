#!/usr/bin/env bash
# Makes R (app, every AAR's package, io.rong.callkit, io.rong.imkit) and target/resources.ap_ with Debian's aapt.
set -euo pipefail
res=(-S src/main/res)
pkgs=io.rong.callkit:io.rong.imkit
for dir in target/aar/*/; do
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && pkgs="$pkgs:$pkg"
done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r \
    -F target/resources.ap_ --extra-packages "$pkgs"
# src/main/java/com/telveza/salehelper/Manifest.java holds the permission class aapt would write again.
rm -f target/generated-sources/r/com/telveza/salehelper/Manifest.java
