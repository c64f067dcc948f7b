#!/bin/sh
# Stand-in for the Zebra label printer (a device, not rebuilt): makes /dev/lp0 a FIFO and writes
# to standard output every byte that reaches it, across any number of opens and closes.
rm -f /dev/lp0
mkfifo /dev/lp0
exec cat 0<>/dev/lp0
