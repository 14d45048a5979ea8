#!/usr/bin/env python3
"""Bring first-commit files into the build: python3 tools/bring-in.py src/main/java/a/B.kt ...
Rewrites README.md's '## Outside the build' list (folder entries end in /) without those files."""
import os, re, subprocess, sys
os.chdir(subprocess.run(['git', 'rev-parse', '--show-toplevel'], capture_output=True, text=True).stdout.strip())
readme = open('README.md').read()
head, rest = readme.split('## Outside the build', 1)
body, _, tail = rest.partition('\n## ')
tail = ('\n## ' + tail) if tail else ''
lines = body.split('\n')
intro = [l for l in lines[1:] if l and not l.startswith('- `')]
entries = {}
for l in lines:
    m = re.match(r'- `src/main/java/([^`]*)`\s*(.*)', l)
    if m: entries[m.group(1)] = m.group(2)
allfiles = sorted(f[len('src/main/java/'):] for f in subprocess.run('git ls-tree -r --name-only $(git rev-list --max-parents=0 HEAD) src/main/java', shell=True, capture_output=True, text=True).stdout.split())
def reason_of(f):
    best = None
    for e, why in entries.items():
        if f == e or ((e.endswith('/') or e == '') and f.startswith(e)):
            if best is None or len(e) > len(best[0]): best = (e, why)
    return best
excluded = {f: reason_of(f)[1] for f in allfiles if reason_of(f)}
for a in sys.argv[1:]:
    a = a.replace('src/main/java/', '', 1)
    for f in list(excluded):
        if f == a or f.startswith(a.rstrip('/') + '/'): del excluded[f]
# compress: a folder whose every file is excluded with one reason becomes one entry
def walk(d):
    fs = [f for f in allfiles if f.startswith(d)]
    reasons = {excluded.get(f) for f in fs}
    if None not in reasons and len(reasons) == 1:
        return [(d, reasons.pop())]
    out = []
    subs = sorted({f[len(d):].split('/')[0] for f in fs if '/' in f[len(d):]})
    for s in subs: out += walk(d + s + '/')
    for f in fs:
        if '/' not in f[len(d):] and f in excluded: out.append((f, excluded[f]))
    return out
res = walk('')
new = '## Outside the build\n' + '\n'.join(intro) + '\n' + '\n'.join(f'- `src/main/java/{e}` {w}'.rstrip() for e, w in res) + '\n'
open('README.md', 'w').write(head + new + tail.lstrip('\n') if not tail else head + new + tail)
print(len(res), 'entries;', len(excluded), 'files left out')
