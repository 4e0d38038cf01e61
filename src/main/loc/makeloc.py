#!/usr/bin/env python3
# Turns each <code>.txt here (one string per line, line N is id N) into
# ../resources/<code>.loc in the format that LocalStrings.readTable reads.
import glob
import os
import struct

HERE = os.path.dirname(os.path.abspath(__file__))
OUT = os.path.join(HERE, "..", "resources")
# code: (name, decimal separator, list separator)
LANGUAGES = {"en": ("English", ".", ","), "de": ("Deutsch", ",", ";")}


def utf(s):
    # Java's writeUTF; plain UTF-8 equals modified UTF-8 without NUL or supplementary chars.
    assert "\0" not in s and all(ord(c) <= 0xFFFF for c in s)
    b = s.encode("utf-8")
    return struct.pack(">H", len(b)) + b


def char(c):
    return struct.pack(">H", ord(c))


for path in sorted(glob.glob(os.path.join(HERE, "*.txt"))):
    code = os.path.splitext(os.path.basename(path))[0]
    name, decimal, separator = LANGUAGES[code]
    with open(path, encoding="utf-8") as f:
        strings = f.read().split("\n")
    if strings[-1] == "":
        strings.pop()
    data = struct.pack(">i", len(strings)) + b"".join(utf(s.rstrip("\r")) for s in strings)
    data += struct.pack(">i", 0)  # pairs
    data += struct.pack(">i", 0)  # groups
    data += utf(code) + utf(name)
    data += b"".join(char(c) for c in (" ", " ", decimal, " ", separator, " ", " "))
    data += utf("") + utf("")  # empty last UTF: the three optional ones are absent
    with open(os.path.join(OUT, code + ".loc"), "wb") as f:
        f.write(data)
