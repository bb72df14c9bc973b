#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml and ids.xml so that aapt gives every resource that res/
defines the id the committed melvovo/tour/R.java already holds.  Run it after adding resources:
    python3 tools/r2public.py
ids.xml declares each id used as @+id in a layout or menu: aapt accepts a <public type="id"> only
for an id that a values file defines.  A defined resource that R.java lacks is reported (exit 1):
aapt would give it a new id."""
import os, re, sys

root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
res = os.path.join(root, "src/main/res")
src = open(os.path.join(root, "src/main/java/melvovo/tour/R.java"), encoding="utf-8").read()
r_ids = {}
for m in re.finditer(r"public static final class (\w+)\s*\{(.*?)\n\s*\}", src, re.S):
    for f in re.finditer(r"int (\w+)\s*=\s*(0x[0-9a-fA-F]+)\s*;", m.group(2)):
        r_ids[(m.group(1), f.group(1))] = int(f.group(2), 16)

defined, ids = set(), set()
VALUE_TAGS = {"string": "string", "color": "color", "dimen": "dimen", "style": "style",
              "string-array": "array", "integer-array": "array", "array": "array",
              "bool": "bool", "integer": "integer", "attr": "attr"}
for d in sorted(os.listdir(res)):
    folder, kind = os.path.join(res, d), d.split("-")[0]
    for fn in sorted(os.listdir(folder)):
        text = open(os.path.join(folder, fn), encoding="utf-8", errors="replace").read() \
            if fn.endswith(".xml") else ""
        if kind == "values":
            if fn in ("public.xml", "ids.xml"):
                continue
            for tag, name in re.findall(r"<([\w-]+)\s[^>]*?name=\"([^\"]+)\"", text):
                if tag == "item":
                    t = re.search(r"<item\s[^>]*name=\"%s\"[^>]*>" % re.escape(name), text).group(0)
                    ty = re.search(r"type=\"(\w+)\"", t)
                    if ty:
                        (ids if ty.group(1) == "id" else defined).add((ty.group(1), name))
                elif tag in VALUE_TAGS:
                    defined.add((VALUE_TAGS[tag], name.replace(".", "_") if tag == "style" else name))
        else:
            defined.add((kind, fn.split(".")[0]))
            ids.update(("id", n) for n in re.findall(r"@\+id/(\w+)", text))

public = {}
for key in defined | ids:
    if key in r_ids:
        public[key] = r_ids[key]
    else:
        print("not in R.java: %s/%s" % key, file=sys.stderr)
styles = {n.replace(".", "_"): n for d in os.listdir(res) if d.startswith("values")
          for f in os.listdir(os.path.join(res, d))
          for n in re.findall(r"<style\s+name=\"([^\"]+)\"", open(os.path.join(res, d, f), encoding="utf-8").read())}
with open(os.path.join(res, "values/public.xml"), "w", encoding="utf-8") as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<!-- written by tools/r2public.py from R.java -->\n<resources>\n')
    for (t, n), rid in sorted(public.items(), key=lambda e: e[1]):
        out.write('    <public type="%s" name="%s" id="0x%08x" />\n' % (t, styles.get(n, n) if t == "style" else n, rid))
    out.write("</resources>\n")
with open(os.path.join(res, "values/ids.xml"), "w", encoding="utf-8") as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<!-- written by tools/r2public.py: the @+id ids of the layouts -->\n<resources>\n')
    for t, n in sorted(k for k in ids if k in r_ids):
        out.write('    <item type="id" name="%s" />\n' % n)
    out.write("</resources>\n")
print("%d public entries, %d ids" % (len(public), len([k for k in ids if k in r_ids])))
sys.exit(1 if len(defined | ids) > len(public) else 0)
