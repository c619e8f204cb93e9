#!/usr/bin/env python3
"""Unpacks the AARs that Maven copied to target/aar, merges their classes into target/aar-classes,
and runs Debian's aapt over the app's resources and theirs: R.java for the app and every library
package into target/generated-sources/r, the binary resources into target/resources.ap_, and the
config that Robolectric reads them from. Run by the pom in generate-sources."""
import glob, os, re, shutil, subprocess, sys, zipfile

base = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else '.')
target = os.path.join(base, 'target')
aar_dir, unpacked, classes = (os.path.join(target, d) for d in ('aar', 'aar-unpacked', 'aar-classes'))
r_dir = os.path.join(target, 'generated-sources', 'r')

for d in (unpacked, classes, r_dir):
    shutil.rmtree(d, ignore_errors=True)
    os.makedirs(d)

res_dirs, packages = [], []
for aar in sorted(glob.glob(os.path.join(aar_dir, '*.aar'))):
    out = os.path.join(unpacked, os.path.basename(aar)[:-4])
    with zipfile.ZipFile(aar) as z:
        z.extractall(out)
    for jar in [os.path.join(out, 'classes.jar')] + glob.glob(os.path.join(out, 'libs', '*.jar')):
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                z.extractall(classes)
    manifest = os.path.join(out, 'AndroidManifest.xml')
    if os.path.exists(manifest):
        m = re.search(r'package="([^"]+)"', open(manifest, encoding='utf-8').read())
        if m and m.group(1) not in packages:
            packages.append(m.group(1))
    res = os.path.join(out, 'res')
    if os.path.isdir(res) and os.listdir(res):
        for f in glob.glob(os.path.join(res, 'values*', '*.xml')):
            text = open(f, encoding='utf-8').read()
            text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
            text = re.sub(r'\s*<attr name="android:lStar"\s*/>', '', text)
            text = re.sub(r'\s*android:lStar="[^"]*"', '', text)
            open(f, 'w', encoding='utf-8').write(text)
        res_dirs.append(res)

manifest = os.path.join(base, 'src', 'main', 'AndroidManifest.xml')
app_package = re.search(r'package="([^"]+)"', open(manifest, encoding='utf-8').read()).group(1)
extra = [p for p in packages if p != app_package]
apk = os.path.join(target, 'resources.ap_')
assets = os.path.join(base, 'src', 'main', 'assets')
cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', manifest,
       '-S', os.path.join(base, 'src', 'main', 'res')]
for r in res_dirs:
    cmd += ['-S', r]
if os.path.isdir(assets):
    cmd += ['-A', assets]
cmd += ['-I', '/usr/share/android-framework-res/framework-res.apk', '-J', r_dir,
        '--extra-packages', ':'.join(extra), '-F', apk]
subprocess.run(cmd, check=True)

config = os.path.join(target, 'test-classes', 'com', 'android', 'tools')
os.makedirs(config, exist_ok=True)
with open(os.path.join(config, 'test_config.properties'), 'w') as f:
    f.write('android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_merged_assets=%s\n'
            'android_custom_package=%s\n' % (manifest, apk, assets, app_package))
