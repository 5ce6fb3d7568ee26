#!/usr/bin/env bash
# generate-sources step (exec-maven-plugin). Needs: apt-get install aapt android-framework-res unzip
#  1. unzips every AAR that maven-dependency-plugin copied to target/aar (target/aar-test: test-only)
#     and puts its classes.jar (+ libs/*.jar) into target/classes (target/test-classes);
#  2. rewrites the aapt2-only syntax in the AARs' res/ so that Debian's aapt (v1) accepts it;
#  3. aapt: R.java of the app + target/resources.apk (manifest, resources.arsc, assets) for Robolectric;
#  4. R classes of each library package (AAR classes.jar ship without them): the library's own
#     symbols (its R.txt) with the app's final ids;
#  5. target/test-classes/com/android/tools/test_config.properties, read by Robolectric.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-target} FW=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && command -v unzip >/dev/null && [ -f $FW ] ||
  { echo "android-res: missing tools: apt-get install aapt android-framework-res unzip" >&2; exit 1; }
STAMP=$T/android-res.stamp
if [ -f $STAMP ] && [ -z "$(find pom.xml build src/main/AndroidManifest.xml src/main/res src/main/assets $T/aar $T/aar-test \
     -newer $STAMP 2>/dev/null | head -1)" ]; then echo "android-res: up to date"; exit 0; fi
rm -rf $T/aarx $T/generated-sources/r && mkdir -p $T/aarx $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
S=() LIBS=()
for f in $T/aar/*.aar $T/aar-test/*.aar; do
  [ -f "$f" ] || continue
  n=$(basename "$f" .aar) d=$T/aarx/$(basename "$f" .aar)
  case $f in */aar-test/*) [ -e $T/aar/$n.aar ] && continue; out=$T/test-classes ;; *) out=$T/classes ;; esac
  unzip -qo "$f" -d $d
  for j in $d/classes.jar $d/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $out; done
  [ $out = $T/classes ] || continue
  [ -s $d/R.txt ] && LIBS+=("$(perl -ne 'print $1 if /package="([^"]+)"/' $d/AndroidManifest.xml)=$d/R.txt")
  [ -n "$(find $d/res -type f 2>/dev/null | head -1)" ] || continue
  # framework-res.apk is API 29: drop -v30+ folders; android:lStar (API 31) becomes a local attr
  # "android_lStar", so R.styleable.ColorStateListItem_android_lStar still exists for androidx.core.
  rm -rf $d/res/*-v3[0-9]*
  find $d/res -name '*.xml' -exec perl -pi -e '
    s#<id name="([^"]+)"\s*/>#<item type="id" name="$1"/>#g;
    s#<dimen name="([^"]+)">([^<]*%)</dimen>#<item name="$1" type="dimen">$2</item>#g;
    s#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="$1"#g;
    s#<attr name="android:lStar"\s*/>#<attr name="android_lStar" format="float"/>#g;
    s#"\@id/#"\@+id/#g unless $ARGV =~ m#/values#' {} +
  if grep -q '<macro ' $d/res/values/values.xml 2>/dev/null; then   # inline aapt2 <macro>s
    perl -ne 'print "$1\t$2\n" if m#<macro name="([^"]+)">([^<]*)</macro>#' $d/res/values/values.xml > $d/macros.tsv
    find $d/res -name '*.xml' -exec perl -pi -e 'BEGIN { open M, "<", "'$d/macros.tsv'";
      while (<M>) { chomp; my ($k, $v) = split /\t/; $m{$k} = $v } }
      s#<macro name="[^"]+">[^<]*</macro>##g; s#\@macro/(\w+)#$m{$1}#g' {} +
  fi
  S+=(-S $d/res)
done
# -S order = precedence: app first, then libraries
[ -d src/main/assets ] && S+=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${S[@]}" \
  -I $FW -J $T/generated-sources/r --output-text-symbols $T -F $T/resources.apk
# R$dimen.java is the app's R.dimen: drop the nested one
perl -0pi -e 's/    public static final class dimen \{.*?\n    \}\n//s' $T/generated-sources/r/com/ralnoren/weather/R.java
perl -e '
  my ($app, $out, @libs) = @ARGV; my %id;
  open A, $app or die; while (<A>) { chomp; my ($jt, $ty, $nm, $v) = split / /, $_, 4; $id{"$ty $nm"} = [$jt, $v] }
  for (@libs) {
    my ($pkg, $rtxt) = split /=/; my %cls;
    open L, $rtxt or die; while (<L>) { chomp; my ($jt, $ty, $nm, $v) = split / /, $_, 4;
      my $e = $id{"$ty $nm"} || [$jt, $jt eq "int" ? "0" : "{ }"];   # symbol dropped with a -v3x folder
      push @{$cls{$ty}}, "    public static final $e->[0] $nm = $e->[1];\n" }
    (my $dir = "$out/$pkg") =~ s#\.#/#g; system("mkdir", "-p", $dir);
    open J, ">", "$dir/R.java" or die; print J "package $pkg;\n\npublic final class R {\n";
    print J "  public static final class $_ {\n", @{$cls{$_}}, "  }\n" for sort keys %cls; print J "}\n" }
' $T/R.txt $T/generated-sources/r "${LIBS[@]}"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' "$PWD/src/main/AndroidManifest.xml" "$PWD/$T/resources.apk" \
  > $T/test-classes/com/android/tools/test_config.properties
touch $STAMP
echo "android-res: R classes for the app and ${#LIBS[@]} library packages, $T/resources.apk"
