#!/usr/bin/env bash
# Run by Maven (generate-sources) from the project root, after the AARs are copied to target/aars.
# Unpacks their classes into target/classes, links src/main/res with their resources through
# Debian's aapt (v1) into target/resources.ap_ with the ids of the committed R classes pinned,
# writes the R classes of the library packages, and Robolectric's test_config.properties.
set -euo pipefail

T=target
W=$T/res-work
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
APP_R=src/main/java/com/belvadex/taskmanager/R.java
RV_R=src/main/java/androidx/recyclerview/R.java

rm -rf "$W" "$T/generated-sources/r"
mkdir -p "$W/aar" "$W/ids/values" "$W/public/values" "$W/lstar/res/values" "$W/gen" \
    "$T/classes" "$T/generated-sources/r" "$T/robolectric/com/android/tools"

# ---- AARs: classes onto the class path, resources patched for aapt v1
libres=()
packages=()
: > "$W/lib-R.txt"
for aar in "$T"/aars/*.aar; do
    d=$W/aar/$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$d"
    for jar in "$d/classes.jar" "$d"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$T/classes"
    done
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
    packages+=("$pkg")
    [ -f "$d/R.txt" ] && cat "$d/R.txt" >> "$W/lib-R.txt"
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        # aapt v1 takes no <id name=".."/> and no format on a redefined android: attr.
        find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
            -e 's#<id name="([^"]+)"[^>]*/>#<item type="id" name="\1"/>#g' \
            -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
            -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' {} +
        libres+=(-S "$d/res")
    fi
done

# Library layouts refer to ids with @id/ before any @+id/: declare every library id up front,
# and every id of the committed R class (photo_tag has no layout).
{
    echo '<resources>'
    awk '$2 == "id" { print $3 }' "$W/lib-R.txt" | sort -u
    sed -n '/class id /,/}/s/.*int \([A-Za-z0-9_]*\) = .*/\1/p' "$APP_R"
} | sed -E 's#^([A-Za-z0-9_]+)$#<item type="id" name="\1"/>#' > "$W/ids/values/ids.xml"
echo '</resources>' >> "$W/ids/values/ids.xml"

# Core >= 1.7 uses android:lStar (API 31), which the API 29 framework-res lacks: a tiny "android"
# package that declares it at its real id satisfies aapt.
cat > "$W/lstar/AndroidManifest.xml" <<'EOF'
<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>
EOF
cat > "$W/lstar/res/values/attrs.xml" <<'EOF'
<resources>
    <attr name="lStar" format="float"/>
    <public type="attr" name="lStar" id="0x01010647"/>
</resources>
EOF
aapt package -f -x -M "$W/lstar/AndroidManifest.xml" -S "$W/lstar/res" -F "$W/lstar.apk"

extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
link() { # $1: the -S folder with public.xml, or none
    aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
        -I "$FRAMEWORK" -I "$W/lstar.apk" ${1:+-S "$1"} -S src/main/res -S "$W/ids" \
        "${libres[@]}" --extra-packages "$extra" --output-text-symbols "$W" -J "$W/gen" \
        -F "$T/resources.ap_" > "$W/aapt.log" 2>&1 || { grep -v 'ResourceType W' "$W/aapt.log" >&2; return 1; }
}

# ---- a first link lists every resource; then the committed ids are pinned
link
mv "$W/R.txt" "$W/R-unpinned.txt"

# "type name id" for each field of the two committed R classes (styleables aside)
committed() {
    awk '/class [a-z]+ \{/ { type = $5 }
         type != "styleable" && / int [A-Za-z0-9_]+ = [0-9]+;/ {
             name = $4; id = $6; sub(/;/, "", id); print type, name, id }' "$@"
}
committed "$APP_R" "$RV_R" | sort -u > "$W/committed.txt"
# Only what the app or a library defines is pinned and checked; ids in hex, as aapt writes them.
awk 'NR == FNR { if ($1 == "int") defined[$2 " " $3] = 1; next }
     ($1 " " $2) in defined { printf "%s %s 0x%08x\n", $1, $2, $3 }' \
    "$W/R-unpinned.txt" "$W/committed.txt" > "$W/defined.txt"

{
    echo '<resources>'
    while read -r type field id; do
        name=$field
        [ "$type" = style ] && name=${field//_/.}
        printf '<public type="%s" name="%s" id="%s"/>\n' "$type" "$name" "$id"
    done < "$W/defined.txt"
    # aapt v1 wants type 0x01 to be attr or empty: every other type gets a free type id.
    used=" $(awk '{ printf "%02x ", int($3 / 65536) % 256 }' "$W/committed.txt") "
    free=()
    for n in $(seq 4 40); do
        h=$(printf '%02x' "$n")
        [[ $used == *" $h "* ]] || free+=("$h")
    done
    i=0
    for type in $(awk '$1 == "int" && $2 != "styleable" { print $2 }' "$W/R-unpinned.txt" | sort -u); do
        grep -q "^$type " "$W/committed.txt" && continue
        first=$(awk -v t="$type" '$1 == "int" && $2 == t { print $3; exit }' "$W/R-unpinned.txt")
        printf '<public type="%s" name="%s" id="0x7f%s0000"/>\n' "$type" "$first" "${free[$i]}"
        i=$((i + 1))
    done
    echo '</resources>'
} > "$W/public/values/public.xml"

link "$W/public"

# ---- the build fails when an id differs from the committed one
awk 'NR == FNR { if ($1 == "int") got[$2 " " $3] = $4; next }
     got[$1 " " $2] != $3 { print "resource id mismatch: " $1 "/" $2 " is " got[$1 " " $2] ", committed " $3; bad = 1 }
     END { exit bad }' "$W/R.txt" "$W/defined.txt" >&2

# ---- R classes of the library packages (the committed two stay as they are)
(cd "$W/gen" && find . -name R.java \
    ! -path './com/belvadex/taskmanager/*' ! -path './androidx/recyclerview/R.java' \
    -exec cp --parents {} "../../generated-sources/r/" \;)

cat > "$T/robolectric/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.belvadex.taskmanager
EOF
