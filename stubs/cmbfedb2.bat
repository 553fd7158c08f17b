#!/bin/sh
# Stand-in for the install script cmbfedb2.bat and the database manager that it drives, neither of
# which can be had here. Usage: cmbfedb2.bat NAME DRIVE YES|NO
# A database is a folder named after NAME in upper case inside the folder DRIVE; DRIVE "-" means
# the folder "databases" beside this script. Prints one status token a line for Main.messageFilter,
# then "success" or "failure".

fail() {
  echo "$1"
  echo failure
  exit 1
}

echo checkForDB2CLP
echo startingDB2
drive=$2
if [ "$drive" = "-" ]; then
  drive=$(dirname "$0")/databases
  mkdir -p "$drive" 2>/dev/null || fail DB2StartFailed
fi

echo checkForDbName
db=$drive/$(printf '%s' "$1" | tr '[:lower:]' '[:upper:]')
if [ -e "$db" ]; then
  echo dbExists
  [ "$3" = YES ] || fail exitBecauseDbExists
  echo dropping
  rm -rf "$db" 2>/dev/null && [ ! -e "$db" ] || fail dropFailed
fi

echo creatingDb
[ -d "$drive" ] && mkdir "$db" 2>/dev/null || fail abort

echo loadingDatabase
printf 'ID,NAME\n1,%s\n' "$1" > "$db/sample.dat" 2>/dev/null || fail loadAbort

echo successmsg
echo success
