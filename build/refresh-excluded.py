#!/usr/bin/env python3
"""Rebuilds the [pending] part of build/excluded.txt: empties it, then compiles again and again,
each time leaving out the files that failed (with the first error of each as its reason),
until the build compiles; then copies the list into README.md. Run it after filling gaps:
    python3 build/refresh-excluded.py
"""
import os, re, subprocess, sys

ROOT = os.path.abspath(os.path.join(os.path.dirname(__file__), '..'))
EXC = os.path.join(ROOT, 'build', 'excluded.txt')
MARK = '# This list only shrinks'


def source_of(path):
    """Maps a staged or kapt-stub path in an error back to the file of src/main/java."""
    m = re.search(r'target/staged-src/(.+?\.(?:java|kt))$', path)
    if m:
        return m.group(1)
    m = re.search(r'target/kaptStubs/compile/(.+)/(\w+)\.java$', path)
    if m:
        folder, cls = m.group(1), m.group(2)
        d = os.path.join(ROOT, 'target', 'staged-src', folder)
        if os.path.isdir(d):
            for f in sorted(os.listdir(d)):
                if f.endswith('.kt'):
                    text = open(os.path.join(d, f), errors='replace').read()
                    if re.search(r'(class|object|interface)\s+' + cls + r'\b', text):
                        return folder + '/' + f
    return None


def arouter_source(line):
    """ARouter's processor names a class, or an @Autowired field, instead of a file."""
    staged = os.path.join(ROOT, 'target', 'staged-src')
    m = re.search(r'look at \[([\w.]+)\]', line)
    if m:
        folder, _, cls = m.group(1).rpartition('.')
        java = os.path.join(staged, folder.replace('.', '/'), cls + '.java')
        if os.path.exists(java):
            return source_of(java)
        return source_of('target/kaptStubs/compile/' + folder.replace('.', '/') + '/' + cls + '.java')
    m = re.search(r'The field \[(\w+)\] need autowired', line)
    if m:
        for folder, _, files in os.walk(staged):
            for f in files:
                text = open(os.path.join(folder, f), errors='replace').read()
                if '@Autowired' in text and re.search(r'\b' + m.group(1) + r'\b', text):
                    return os.path.relpath(os.path.join(folder, f), staged)
    return None


def write_readme():
    """Puts the [pending] list, file and reason, between the README's two marker lines."""
    text = open(EXC).read()
    rows = [l.split('  # ', 1) for l in text[text.index('\n', text.index(MARK)) + 1:].splitlines() if l.strip()]
    listing = ''.join('- `%s`: %s\n' % (r[0].strip(), r[1].strip() if len(r) > 1 else '') for r in rows)
    readme = os.path.join(ROOT, 'README.md')
    doc = open(readme).read()
    start, end = '<!-- left-out:start -->\n', '<!-- left-out:end -->'
    if start in doc and end in doc:
        doc = doc[:doc.index(start) + len(start)] + listing + doc[doc.index(end):]
        open(readme, 'w').write(doc)


def main():
    text = open(EXC).read()
    cut = text.index('\n', text.index(MARK)) + 1
    open(EXC, 'w').write(text[:cut])
    for round_ in range(60):
        out = subprocess.run(['mvn', '-B', 'compile'], cwd=ROOT, capture_output=True, text=True).stdout
        if 'BUILD SUCCESS' in out:
            print('compiles; rounds:', round_)
            write_readme()
            return 0
        lines = out.splitlines()
        failed = {}
        for i, line in enumerate(lines):
            if not (line.startswith('[ERROR]') or line.startswith('e: ')):
                continue
            m = re.search(r'(/\S+?/target/\S+?\.(?:java|kt))[:\s]', line)
            src = source_of(m.group(1)) if m else arouter_source(line)
            if not src:
                continue
            msg = re.sub(r'^\[ERROR\]\s*\S+?:\[\d+,\d+\]\s*', '', line)
            if msg == line:
                msg = line.split(': error: ')[-1] if ': error: ' in line else line.split(') ', 1)[-1]
            if 'cannot find symbol' in msg:
                sym = [l for l in lines[i + 1:i + 4] if 'symbol:' in l]
                msg = sym[0].replace('[ERROR]', '').strip() if sym else msg
            failed.setdefault(src, ' '.join(msg.split())[:100])
        listed = open(EXC).read()
        new = sorted((f, m) for f, m in failed.items() if '\n' + f + ' ' not in listed)
        if not new:
            print('\n'.join(l for l in lines if l.startswith('[ERROR]'))[:4000])
            return 1
        with open(EXC, 'a') as fh:
            for f, m in new:
                fh.write(f'{f}  # {m}\n')
        print('round', round_, 'left out', len(new), file=sys.stderr)
    return 1


if __name__ == '__main__':
    sys.exit(main())
