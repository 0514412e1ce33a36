#!/bin/sh
# Writes an aapt(1) public.xml that pins every resource to the id it has in the
# committed R.java (ids in decimal there). Only resources that exist under RES get a <public> (aapt1
# fails on a <public> for an undefined resource); every R.id gets an
# <item type="id"> too, because a <public type="id"> alone does not define an id.
# usage: gen-public.sh R.java RES_DIR OUT/values/public.xml
set -eu
R=$1; RES=$2; OUT=$3
mkdir -p "$(dirname "$OUT")"
{
  # "type name" of file resources: RES/<type>[-qualifiers]/<name>.<ext>
  for f in "$RES"/*/*; do
    d=${f%/*}; d=${d##*/}; t=${d%%-*}; n=${f##*/}
    [ "$t" = values ] || echo "$t ${n%%.*}"
  done
  # "type name" of value resources: <string name=..>, <item type=.. name=..>, <string-array ..>, <attr ..>
  cat "$RES"/values*/*.xml | awk 'BEGIN { RS = "<" }
    /^[a-z]/ { s = $0; sub(/>.*/, "", s); split(s, w, /[ \t\r\n\/]/); t = w[1]
      if (!match(s, /[ \t\r\n]name="[^"]*"/)) next
      n = substr(s, RSTART + 7, RLENGTH - 8)
      if (t == "item") { if (!match(s, /type="[^"]*"/)) next; t = substr(s, RSTART + 6, RLENGTH - 7) }
      else if (t ~ /-array$/) t = "array"
      else if (t ~ /^(declare-styleable|enum|flag|public|skip|eat-comment)$/) next
      if (n !~ /:/) print t, n }'
} | awk '
  function key(s) { gsub(/\./, "_", s); return s }
  FNR == NR { have[$1 " " key($2)] = $2; next }
  match($0, /class [A-Za-z_]+ *[{]/) { type = $0; sub(/ *[{].*/, "", type); sub(/.*class /, "", type) }
  type != "styleable" && match($0, /int [A-Za-z0-9_]+ *= *[0-9]+/) {
    s = substr($0, RSTART + 4, RLENGTH - 4); gsub(/ /, "", s); split(s, kv, "=")
    if (type == "id") { name = kv[1]; printf "  <item type=\"id\" name=\"%s\"/>\n", name }
    else if ((type " " kv[1]) in have) name = have[type " " kv[1]]
    else next
    printf "  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", type, name, kv[2] }
  BEGIN { print "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<!-- generated from R.java by gen-public.sh -->\n<resources>" }
  END { print "</resources>" }' - "$R" > "$OUT"
