#!/usr/bin/env python3
"""Lists the R names that the sources use and that no resource folder defines, and writes a placeholder
for each into target/placeholder-res (given to aapt last, so a real resource always wins). Every name it
writes is printed: a placeholder is a gap still to be filled in src/main/res."""
import os, re, sys

root = sys.argv[1]
out = os.path.join(root, "target/placeholder-res")
res_dirs = [os.path.join(root, "src/main/res")] + sys.argv[2:]
used = {}
for base in ("src/main/java", "stubs/lib"):
    for d, _, fs in os.walk(os.path.join(root, base)):
        for f in fs:
            if f.endswith(".java"):
                src = open(os.path.join(d, f), encoding="utf-8", errors="replace").read()
                for m in re.finditer(r"(?<![\w.])R\.(\w+)\.(\w+)", src):
                    used.setdefault(m.group(1), set()).add(m.group(2))
defined = {}
for rd in res_dirs:
    if not os.path.isdir(rd):
        continue
    for sub in os.listdir(rd):
        t = sub.split("-")[0]
        p = os.path.join(rd, sub)
        for f in os.listdir(p):
            fp = os.path.join(p, f)
            if t == "values":
                for m in re.finditer(r'<(\w+(?:-\w+)?)\s+(?:[^>]*?\s)?name="([\w.]+)"(?:[^>]*?type="(\w+)")?', open(fp, encoding="utf-8", errors="replace").read()):
                    kind = m.group(3) or {"string-array": "array", "integer-array": "array", "declare-styleable": "styleable"}.get(m.group(1), m.group(1))
                    if kind == "item" :
                        continue
                    defined.setdefault(kind, set()).add(m.group(2).replace(".", "_"))
            else:
                defined.setdefault(t, set()).add(f.split(".")[0])
                if f.endswith(".xml"):
                    for m in re.finditer(r"@\+id/(\w+)", open(fp, encoding="utf-8", errors="replace").read()):
                        defined.setdefault("id", set()).add(m.group(1))
values = []
files = []
for t, names in sorted(used.items()):
    for n in sorted(names - defined.get(t, set())):
        if t == "id":
            values.append('<item type="id" name="%s"/>' % n)
        elif t == "string":
            values.append('<string name="%s">%s</string>' % (n, n))
        elif t == "color":
            m = re.search(r"([0-9a-fA-F]{6})$", n)
            values.append('<color name="%s">#%s</color>' % (n, m.group(1) if m else "888888"))
        elif t == "dimen":
            m = re.search(r"(\d+)$", n)
            values.append('<dimen name="%s">%s%s</dimen>' % (n, m.group(1) if m else "10", "sp" if "text" in n else "dp"))
        elif t == "style":
            values.append('<style name="%s"/>' % n)
        elif t == "array":
            values.append('<string-array name="%s"/>' % n)
        elif t == "layout":
            files.append(("layout", n + ".xml", '<FrameLayout xmlns:android="http://schemas.android.com/apk/res/android" android:layout_width="match_parent" android:layout_height="match_parent"/>'))
        elif t in ("drawable", "mipmap"):
            files.append((t, n + ".xml", '<shape xmlns:android="http://schemas.android.com/apk/res/android"><solid android:color="#888888"/><size android:width="24dp" android:height="24dp"/></shape>'))
        elif t == "raw":
            files.append(("raw", n + ".txt", ""))
        elif t == "anim":
            files.append(("anim", n + ".xml", '<set xmlns:android="http://schemas.android.com/apk/res/android"/>'))
        else:
            continue
        print("placeholder: R.%s.%s" % (t, n))
os.makedirs(os.path.join(out, "values"), exist_ok=True)
with open(os.path.join(out, "values/placeholders.xml"), "w") as f:
    f.write("<resources>\n%s\n</resources>\n" % "\n".join(values))
for t, name, body in files:
    os.makedirs(os.path.join(out, t), exist_ok=True)
    with open(os.path.join(out, t, name), "w") as f:
        f.write(body)
