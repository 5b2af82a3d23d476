#!/bin/bash
# AARs -> classes + compiled res; aapt2 link with ids pinned to the committed R.java files; library R classes.
set -euo pipefail
AAJ=$1 T=target W=target/android FW=/usr/share/android-framework-res/framework-res.apk PY="python3 tools/restool.py"
command -v aapt2 >/dev/null && [ -f $FW ] || { echo "need: apt-get install -y aapt android-framework-res" >&2; exit 1; }
mkdir -p $W/flat $T/aars $T/classes $T/test-classes/com/android/tools
for k in main:classes test:test-classes; do
  [ -d $T/${k#*:}/androidx ] || rm -f $T/aars/*.${k%:*}
  for a in $T/aar-files/${k%:*}/*.aar; do
    n=$(basename $a .aar) d=$T/aars/$(basename $a .aar) s=$(cksum <$a)
    [ "$(cat $d.${k%:*} 2>/dev/null)" = "$s" ] && continue
    rm -rf $d $W/flat/$n.zip && unzip -qo $a -d $d
    for j in $d/classes.jar $d/libs/*.jar; do [ ! -f $j ] || unzip -qo $j -d $T/${k#*:}; done
    rm -rf $T/${k#*:}/{META-INF/MANIFEST.MF,module-info.class,META-INF/versions}
    echo "$s" >$d.${k%:*}
  done
done
if [ ! -f $W/fwstub.apk ]; then
  $PY fwstub $AAJ $FW $W/fwstub
  aapt2 compile --dir $W/fwstub/res -o $W/fwstub/res.zip
  aapt2 link -o $W/fwstub.apk --manifest $W/fwstub/AndroidManifest.xml $W/fwstub/res.zip
fi
LIBS=$(ls $T/aar-files/main | sed 's/\.aar$//')
for n in $LIBS; do
  [ -f $W/flat/$n.zip ] || [ -z "$(ls -A $T/aars/$n/res 2>/dev/null)" ] || echo $n
done | xargs -r -P2 -I{} sh -c "$PY prep-res $T/aars/{}/res $W/res/{} && aapt2 compile --dir $W/res/{} -o $W/flat/{}.zip"
RJ=$(find src/main/java -name R.java)
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' "$PWD/src/main/AndroidManifest.xml" \
  "$PWD/$W/resources.ap_" "$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml)" >$T/test-classes/com/android/tools/test_config.properties
[ -f $W/ok ] && [ -d $T/generated-sources/aapt ] && [ -z "$(find src/main/res src/main/AndroidManifest.xml tools $RJ $W/flat $W/fwstub.apk -newer $W/ok | head -1)" ] && exit 0
rm -rf $W/ok $W/app.zip $T/generated-sources/aapt
aapt2 compile --dir src/main/res -o $W/app.zip
$PY stable-ids src/main/AndroidManifest.xml $RJ >$W/stable-ids.txt
aapt2 link -o $W/resources.ap_ -I $FW -I $W/fwstub.apk --manifest src/main/AndroidManifest.xml \
  --min-sdk-version 24 --target-sdk-version 34 --auto-add-overlay $(for n in $LIBS; do [ ! -f $W/flat/$n.zip ] || echo -R $W/flat/$n.zip; done) \
  -R $W/app.zip --stable-ids $W/stable-ids.txt --output-text-symbols $W/R.txt
$PY verify-ids $W/R.txt $RJ
$PY gen-r $W/R.txt $T/generated-sources/aapt src/main/AndroidManifest.xml "$RJ" $(for n in $LIBS; do echo $T/aars/$n; done)
touch $W/ok
