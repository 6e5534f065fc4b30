#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar-files (classes into target/classes, res into
# target/aar-res with the three aapt-v1 rewrites), links src/main/res with them by Debian's aapt,
# and writes R for the app package and, as subclasses of it, for each library package and the
# project packages that import an R of their own.
set -euo pipefail
T=target; APP=com.ixsalio.android.consumer
FW=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FW" ] || { echo "$FW missing: apt-get install android-framework-res" >&2; exit 1; }
rm -rf $T/aar $T/aar-res $T/generated-sources/aapt
mkdir -p $T/aar $T/aar-res $T/classes $T/generated-sources/aapt $T/tmp
res_args=(); asset_args=(); pkgs=()
for f in $T/aar-files/*.aar; do
  n=$(basename "$f" .aar); d=$T/aar/$n
  unzip -qo "$f" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes -x 'META-INF/MANIFEST.MF'
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes -x 'META-INF/MANIFEST.MF'; done
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && ! { [ -f "$d/classes.jar" ] && unzip -l "$d/classes.jar" "${p//.//}/R.class" >/dev/null 2>&1; } && pkgs+=("$p")
  [ -d "$d/assets" ] && asset_args+=(-A "$d/assets")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    r=$T/aar-res/$n; cp -r "$d/res" "$r"
    find "$r" -name '*.xml' -path '*/values*' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr )format="[^"]*" (name="android:[^"]*")#\1\2#g; s#(<attr name="android:[^"]*") format="[^"]*"#\1#g' {} +
    find "$r" -name '*.xml' -path '*/layout*' -exec sed -i 's#"@id/#"@+id/#g' {} +
    res_args+=(-S "$r")
  fi
done
[ -d src/main/assets ] && asset_args=(-A src/main/assets "${asset_args[@]}")
aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FW" \
  -S src/main/res "${res_args[@]}" "${asset_args[@]}" \
  -m -J $T/generated-sources/aapt --output-text-symbols $T -F $T/resources.ap_
R=$T/generated-sources/aapt/${APP//.//}/R.java
sed -i 's/public static final class /public static class /' "$R"
types=$(sed -n 's/^    public static class \([a-z]*\) {/\1/p' "$R")
# project packages that import an R of their own (same resources, one app)
pkgs+=(app com.solbebex.baselib)
for p in "${pkgs[@]}"; do
  [ "$p" = "$APP" ] && continue
  o=$T/generated-sources/aapt/${p//.//}; mkdir -p "$o"
  { echo "package $p;"; echo "public final class R {"
    for t in $types; do echo "  public static final class $t extends $APP.R.$t {}"; done
    echo "}"; } > "$o/R.java"
done
