#!/usr/bin/env bash
# Android build steps that Maven has no plugin for. Run by exec-maven-plugin in generate-sources,
# after maven-dependency-plugin has copied the AARs to target/aar/main/*.aar (compile+runtime scope)
# and target/aar/test/*.aar (test scope).
#   1. unzips every AAR; its classes.jar and libs/*.jar go into target/classes (test AARs:
#      target/test-classes), which are on javac's and surefire's class path
#   2. rewrites the aapt2-only constructs of the AARs' res/ so Debian's aapt (aapt1) accepts them
#   3. runs aapt once over the app's res/ and every AAR's res/: resources apk + R.txt
#   4. writes R.java for the app (all symbols) and for every AAR package (the symbols of its R.txt)
#   5. writes com/android/tools/test_config.properties, which tells Robolectric where the apk is
# Needs: bash, GNU sed, awk, aapt (Debian package aapt), the JDK's jar (or unzip).
set -euo pipefail
BASEDIR=$1 TARGET=$2 PACKAGE=$3 MIN_SDK=$4 TARGET_SDK=$5 FRAMEWORK_RES=$6

OUT=$TARGET/android                       # scratch: staged res, R.txt, resources apk
GEN=$TARGET/generated-sources/aapt        # R.java of the app and of the main AARs
GEN_TEST=$TARGET/generated-test-sources/aapt  # R.java of the test-only AARs
RES_APK=$OUT/resources.ap_
MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
rm -rf "$OUT" "$GEN" "$GEN_TEST"
mkdir -p "$OUT" "$GEN" "$GEN_TEST" "$TARGET/classes" "$TARGET/test-classes/com/android/tools"

unzip_to() { # $1 = zip/jar/aar, $2 = destination dir (unzip is faster than one JVM per archive)
  mkdir -p "$2"
  if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi
}

# aapt1 rejects a few things that AARs (built with aapt2) contain; rewrite them in place.
normalize_res() { # $1 = a res/ dir
  local res=$1 macros=$OUT/macros.sed
  # framework-res.apk is API 29: drop -v30+ resource dirs (here: Material You dynamic-colour variants
  # that use android:lStar and @android:color/system_*); on SDK 35 the base variants are used
  local dir
  for dir in $(find "$res" -mindepth 1 -maxdepth 1 -type d | grep -E -- '-v(3[0-9]|[4-9][0-9])($|-)' || true); do
    echo "android-resources: skipping $dir (API > 29)"; rm -rf "$dir"
  done
  # <macro name="n">v</macro> (aapt2 only): inline every @macro/n, then drop the definitions
  { grep -rhoE '<macro name="[^"]*">[^<]*</macro>' "$res" || true; } \
    | sed -E 's#<macro name="([^"]*)">([^<]*)</macro>#s|@macro/\1\\b|\2|g#' > "$macros"
  if [ -s "$macros" ]; then
    find "$res" -name '*.xml' -exec sed -i -E -f "$macros" -e '/<macro name=/d' {} +
  fi
  # values: <id name="x"/> -> <item type="id" name="x"/>;
  #   <attr format="f" name="android:x"/> in a declare-styleable -> <attr name="android:x"/>;
  #   <dimen name="x">30%</dimen> ("Fraction types not allowed") -> <item type="dimen" format="fraction">;
  #   <attr name="android:lStar"/> (API 31) -> local attr "android_lStar": its R.styleable field is
  #   still named ColorStateListItem_android_lStar, the name androidx.core's bytecode reads
  find "$res" -path '*/values*' -name '*.xml' -exec sed -i -E \
    -e 's#<id name=#<item type="id" name=#g' -e 's#</id>#</item>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' \
    -e 's#<dimen name="([^"]*)">([-0-9.]+%)</dimen>#<item type="dimen" format="fraction" name="\1">\2</item>#g' \
    -e 's#<attr name="android:lStar"/>#<attr name="android_lStar" format="float"/>#g' {} +
  # other XML: aapt1 cannot resolve forward "@id/x" references (aapt2 can): make them "@+id/x"
  find "$res" -name '*.xml' -not -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
}

# The app's res/, staged. aapt1 has no "navigation" resource type: res/navigation*/g.xml is moved
# to res/xml*/g.xml, @navigation/g becomes @xml/g, and R.navigation.g (same id) is added to R.java.
STAGE=$OUT/res
cp -r "$BASEDIR/src/main/res" "$STAGE"
nav_graphs=()
for dir in "$STAGE"/navigation*; do
  [ -d "$dir" ] || continue
  mkdir -p "$STAGE/xml${dir#"$STAGE"/navigation}"
  for graph in "$dir"/*.xml; do
    nav_graphs+=("$(basename "$graph" .xml)")
    mv "$graph" "$STAGE/xml${dir#"$STAGE"/navigation}/"
  done
  rm -rf "$dir"
done
find "$STAGE" -name '*.xml' -exec sed -i 's#@navigation/#@xml/#g' {} +
normalize_res "$STAGE"

# Unpack the AARs. res_args: the app first (it wins over the libraries), then each AAR with res/;
# asset_args likewise (aapt1 takes several -A).
res_args=(-S "$STAGE") asset_args=()
[ -d "$BASEDIR/src/main/assets" ] && asset_args=(-A "$BASEDIR/src/main/assets")
declare -A pkg_rtxts=() pkg_scope=()   # AAR package -> its R.txt files ("-" = no R.txt: all symbols)
for scope in main test; do
  classes=$TARGET/classes; [ "$scope" = test ] && classes=$TARGET/test-classes
  for aar in "$TARGET/aar/$scope"/*.aar; do
    [ -f "$aar" ] || continue
    dir=${aar%.aar}
    rm -rf "$dir"; unzip_to "$aar" "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip_to "$jar" "$classes"
    done
    [ -d "$dir/assets" ] && asset_args+=(-A "$dir/assets")
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      normalize_res "$dir/res"
      res_args+=(-S "$dir/res")
      pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)
      rtxt=$dir/R.txt; [ -f "$rtxt" ] || rtxt=-
      pkg_rtxts[$pkg]="${pkg_rtxts[$pkg]:-} $rtxt"
      [ "${pkg_scope[$pkg]:-}" = main ] || pkg_scope[$pkg]=$scope
    fi
  done
done


# One aapt run: the resources apk for Robolectric and R.txt, the ids of every resource.
# --auto-add-overlay: every -S after the first is an overlay; without it aapt rejects resources
# that only an AAR defines. (-m -J is needed for --output-text-symbols; that R.java is not used.)
aapt package -f -m -J "$OUT" --auto-add-overlay \
  --min-sdk-version "$MIN_SDK" --target-sdk-version "$TARGET_SDK" \
  -M "$MANIFEST" -I "$FRAMEWORK_RES" "${res_args[@]}" "${asset_args[@]}" \
  --output-text-symbols "$OUT" -F "$RES_APK"
R_TXT=$OUT/R.txt

# R.java from R.txt. (aapt --extra-packages would instead write the full, javadoc-heavy R for
# every package: ~100 MB of source, 8 s of aapt and 15 s of javac.)
write_r() { # $1 = package, $2 = output root, $3 = file of the symbols to keep ("" = all)
  local out=$2/${1//.//}/R.java
  mkdir -p "$(dirname "$out")"
  awk -v pkg="$1" -v rtxt="$R_TXT" -v keep_all="$([ -z "$3" ] && echo 1)" -v nav="${nav_graphs[*]:-}" '
    FILENAME != rtxt { want[$2 " " $3] = 1; next }
    FNR == 1 { print "package " pkg ";\n\npublic final class R {\n  private R() {}" }
    keep_all || ($2 " " $3) in want {
      if ($2 != type) { if (type != "") print "  }"; type = $2; print "  public static final class " type " {" }
      if ($1 == "int[]") { v = $0; sub(/^[^{]*/, "", v); print "    public static final int[] " $3 " = " v ";" }
      else print "    public static final int " $3 " = " $4 ";"
      if ($2 == "xml") xml[$3] = $4
    }
    END {
      if (type != "") print "  }"
      n = split(nav, graphs, " ")
      if (keep_all && n > 0) {
        print "  public static final class navigation {"
        for (i = 1; i <= n; i++) print "    public static final int " graphs[i] " = " xml[graphs[i]] ";"
        print "  }"
      }
      print "}"
    }' ${3:+"$3"} "$R_TXT" > "$out"
}
write_r "$PACKAGE" "$GEN" ""
for pkg in "${!pkg_rtxts[@]}"; do
  [ "$pkg" = "$PACKAGE" ] && continue
  root=$GEN; [ "${pkg_scope[$pkg]}" = test ] && root=$GEN_TEST
  if [[ " ${pkg_rtxts[$pkg]} " == *" - "* ]]; then
    write_r "$pkg" "$root" ""                       # an AAR without R.txt: every symbol
  else
    # shellcheck disable=SC2086
    cat ${pkg_rtxts[$pkg]} > "$OUT/symbols.txt"
    [ -s "$OUT/symbols.txt" ] && write_r "$pkg" "$root" "$OUT/symbols.txt"  # empty R.txt: no R
  fi
done

# Robolectric (binary resources mode) reads this from the test class path.
cat > "$TARGET/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$RES_APK
android_merged_manifest=$MANIFEST
android_custom_package=$PACKAGE
PROPS
echo "android-resources: $((${#res_args[@]} / 2)) res dirs, $(find "$GEN" "$GEN_TEST" -name R.java | wc -l) R classes, $RES_APK"
