# Resource helpers for tools/android-res.sh: fwstub, prep-res, stable-ids, verify-ids, gen-r.
import os, re, sys, shutil, zipfile, subprocess, collections

def pkg(manifest): return re.search(r'package="([^"]+)"', open(manifest).read()).group(1)

def rjava(path):  # committed R.java -> (package, {(type,name): int}, {name: [int]})
    s = open(path).read(); ids, arrs, t = {}, {}, None
    for m in re.finditer(r'class (\w+)|public static (?:final )?int (\w+) = (-?\d+);|public static (?:final )?int\[\] (\w+) = \{([^}]*)\}', s):
        if m.group(1): t = m.group(1)
        elif m.group(2): ids[t, m.group(2)] = int(m.group(3))
        elif m.group(4): arrs[m.group(4)] = [int(x) for x in m.group(5).replace(' ', '').split(',') if x]
    return re.search(r'package ([\w.]+);', s).group(1), ids, arrs

def rtxt(path):  # aapt R.txt -> {(type,name): int or [int]}
    r = {}
    for l in open(path):
        k, t, n, v = l.split(None, 3)
        r[t, n] = [int(x, 16) for x in re.findall(r'0x\w+', v)] if k == 'int[]' else int(v, 0)
    return r

def rname(t, n): return n.replace('_', '.') if t == 'style' else n

def stable_ids(manifest, *rj):
    app = pkg(manifest)
    for f in rj:
        for (t, n), v in sorted(rjava(f)[1].items()):
            if t != 'styleable': print(f'{app}:{t}/{rname(t, n)} = 0x{v:08x}')

def verify_ids(rt, *rj):
    r, bad, miss = rtxt(rt), [], collections.Counter()
    for f in rj:
        p, ids, arrs = rjava(f)
        for (t, n), v in ids.items():
            k = (t, n)
            if k not in r: miss[t] += 1
            elif r[k] != v: bad.append(f'{p}.R.{t}.{n}: committed 0x{v:08x}, linked 0x{r[k]:08x}')
        for n, a in arrs.items():
            if ('styleable', n) in r and r['styleable', n] != a: bad.append(f'{p}.R.styleable.{n}: array differs')
    print(f'verify-ids: {len(bad)} mismatches; committed ids without a resource: {dict(miss) or 0}')
    if bad: sys.exit('\n'.join(bad))

def gen_r(rt, out, manifest, rjs, *aars):
    r, skip, syms = rtxt(rt), {pkg(manifest)} | {rjava(f)[0] for f in rjs.split()}, collections.defaultdict(set)
    for d in aars:
        if os.path.getsize(f'{d}/R.txt') if os.path.exists(f'{d}/R.txt') else 0:
            p = pkg(f'{d}/AndroidManifest.xml')
            if p not in skip: syms[p] |= {tuple(l.split()[1:3]) for l in open(f'{d}/R.txt')}
    for p, ks in syms.items():
        by = collections.defaultdict(list)
        for t, n in sorted(k for k in ks if k in r):
            v = r[t, n]
            by[t].append(f'public static final int[] {n} = {{{",".join(map(hex, v))}}};' if isinstance(v, list) else f'public static final int {n} = {hex(v)};')
        os.makedirs(f'{out}/{p.replace(".", "/")}', exist_ok=True)
        with open(f'{out}/{p.replace(".", "/")}/R.java', 'w') as f:
            f.write(f'package {p};\npublic final class R {{\n' + ''.join(
                f'public static final class {t} {{\n' + '\n'.join(v) + '\n}\n' for t, v in by.items()) + '}\n')
    print(f'gen-r: {len(syms)} library R classes')

def prep_res(src, dst):  # expand <macro> (unknown to Debian's aapt2) as text
    shutil.rmtree(dst, ignore_errors=True); shutil.copytree(src, dst)
    xml = [os.path.join(d, f) for d, _, fs in os.walk(dst) for f in fs if f.endswith('.xml')]
    mac = {}
    for f in xml:
        if '<macro' in open(f, encoding='utf-8').read():
            mac.update(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', open(f, encoding='utf-8').read()))
    if not mac: return
    sub = lambda s: re.sub(r'@macro/([\w.]+)', lambda m: sub(mac[m.group(1)].strip()), s)
    for f in xml:
        s = open(f, encoding='utf-8').read()
        if '<macro' in s or '@macro/' in s:
            open(f, 'w', encoding='utf-8').write(sub(re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', s)))

VAL = dict(attr='<attr name="{}"/>', color='<color name="{}">#0000</color>', string='<string name="{}">-</string>',
           id='<item type="id" name="{}"/>', bool='<bool name="{}">false</bool>', dimen='<dimen name="{}">0dp</dimen>',
           integer='<integer name="{}">0</integer>', drawable='<drawable name="{}">#0000</drawable>', array='<array name="{}"/>')

def fwstub(jar, fw, out):  # public android.R names missing from the API-29 framework-res, with real API-35 ids
    have = set(re.findall(r'resource 0x\w+ (\w+/\S+)', subprocess.run(['aapt2', 'dump', 'resources', fw], capture_output=True, text=True).stdout))
    cls = [n[:-6].replace('/', '.') for n in zipfile.ZipFile(jar).namelist() if re.fullmatch(r'android/R\$\w+\.class', n)]
    jp = subprocess.run(['javap', '-cp', jar, '-constants'] + cls, capture_output=True, text=True, check=True).stdout
    want, t = collections.defaultdict(dict), None
    for l in jp.splitlines():
        m = re.search(r'class android\.R\$(\w+)', l) or re.search(r'static final int (\w+) = (-?\d+);', l)
        if m and m.re.groups == 1: t = m.group(1)
        elif m and t in VAL and f'{t}/{m.group(1)}' not in have: want[t][m.group(1)] = int(m.group(2))
    os.makedirs(f'{out}/res/values', exist_ok=True); vals, pubs, n = [], [], 0
    for t, d in want.items():
        tid = collections.Counter(v >> 16 for v in d.values()).most_common(1)[0][0]
        for name, v in d.items():
            if v >> 16 == tid:
                vals.append(VAL[t].format(name)); pubs.append(f'<public type="{t}" name="{name}" id="0x{v:08x}"/>'); n += 1
    for f, body in (('values', vals), ('public', pubs)):
        open(f'{out}/res/values/{f}.xml', 'w').write('<resources>\n' + '\n'.join(body) + '\n</resources>\n')
    open(f'{out}/AndroidManifest.xml', 'w').write('<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>\n')
    print(f'fwstub: {n} resources', {t: len(d) for t, d in want.items()})

globals()[sys.argv[1].replace('-', '_')](*sys.argv[2:])
