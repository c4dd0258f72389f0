#!/usr/bin/env bash
# Compiles the whole tree (profile "whole": the exclusion list ignored) and lists the errors per file.
#   bash build/errors.sh [maven log]   (with a log: only parse it)
# kotlinc reports every Kotlin file's errors in one pass; javac's errors show once the Kotlin part compiles.
cd "$(dirname "$0")/.."
log=${1:-target/whole.log}
[ -n "${1:-}" ] || { mkdir -p target; mvn -B -Pwhole process-classes > "$log" 2>&1; }
grep -E '^\[ERROR\] /.*/included-sources/.*\.(kt|java):' "$log" |
  sed -E 's#^\[ERROR\] /.*/included-sources/([^:]+):.*#\1#' | sort | uniq -c | sort -rn |
  while read -r n f; do
    if [ -f "src/main/java/$f" ]; then echo "$n src/main/java/$f"; else echo "$n $(ls stubs/*/"$f" 2>/dev/null | head -1)"; fi
  done
echo "files with errors: $(grep -oE "/included-sources/[^:]+\.(kt|java):" "$log" | sort -u | wc -l)"
