#!/bin/sh
# Stand-in for a printer of the server (toolbox PRINT operation): Debian's CUPS (package "cups")
# with a PDF printer (package "printer-driver-cups-pdf") that writes every print job as a PDF
# file into a folder instead of paper. The program finds the printer through javax.print as
# it would find a real one; Java spools the job through lpr (package "cups-bsd").
#
#   stubs/printer/start-pdf-printer.sh [output folder]   (default /var/spool/cups-pdf/mimefen; needs root)
#
# Starts cupsd if it is not running and adds the printer "mimefen-pdf" as the default printer.
set -e
OUT="${1:-/var/spool/cups-pdf/mimefen}"
mkdir -p "$OUT"
chmod 1777 "$OUT"
sed -i "s|^#\{0,1\}Out .*|Out $OUT|" /etc/cups/cups-pdf.conf
if ! lpstat -r 2>/dev/null | grep -q "scheduler is running"; then
    cupsd
    i=0
    until lpstat -r 2>/dev/null | grep -q "scheduler is running"; do
        i=$((i + 1)); [ "$i" -gt 50 ] && { echo "cupsd did not start" >&2; exit 1; }
        sleep 0.2
    done
fi
lpadmin -p mimefen-pdf -E -v cups-pdf:/ -P /usr/share/ppd/cups-pdf/CUPS-PDF_opt.ppd
lpadmin -d mimefen-pdf
echo "printer mimefen-pdf writes to $OUT"
