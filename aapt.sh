#!/usr/bin/env bash
# Unpacks the AAR libraries that Maven copied to target/dependency, puts their classes on the
# class path (target/classes) and compiles the app's resources with Debian's aapt, giving R.java
# and target/resources.ap_ (which Robolectric loads).
set -euo pipefail
cd "$(dirname "$0")/target"
rm -rf aar && mkdir -p aar classes generated-sources/r
for f in dependency/*.aar; do unzip -qo "$f" -d "aar/$(basename "$f" .aar)"; done
# aapt1 takes neither <id name=...> in values nor a new id written as "@id/..." in layouts
find aar -path '*/res/values*/*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
find aar -path '*/res/layout*/*.xml' -exec sed -i 's/"@id\//"@+id\//g' {} +
for j in aar/*/classes.jar aar/*/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d classes
done
res=() packages=()
for d in aar/*; do
    if [ -d "$d/res" ]; then
        res+=(-S "$d/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S ../src/main/res "${res[@]}" \
    --extra-packages "$extra" -J generated-sources/r -F resources.ap_
