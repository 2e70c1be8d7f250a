#!/usr/bin/env python3
"""Runs aapt over the app's resources and the unpacked AARs' resources.

Usage (the pom runs it at generate-sources):
    aapt_package.py BASEDIR TARGETDIR FRAMEWORK_RES_APK EXTRA_PACKAGES

aapt writes R for the manifest's package and, through --extra-packages, for every package whose R the code
imports, into TARGETDIR/generated-sources/r, and the binary resources into TARGETDIR/resources.ap_ (read by
Robolectric through test_config.properties).
"""
import os
import re
import subprocess
import sys


def run_aapt(basedir, target, framework, extra_packages):
    manifest = os.path.join(basedir, 'src/main/AndroidManifest.xml')
    res_dirs = [os.path.join(basedir, 'src/main/res')]
    packages = extra_packages.split(':')
    aars = os.path.join(target, 'aars')
    if os.path.isdir(aars):
        for name in sorted(os.listdir(aars)):
            res = os.path.join(aars, name, 'res')
            if os.path.isdir(res) and os.listdir(res):
                res_dirs.append(res)
                aar_manifest = os.path.join(aars, name, 'AndroidManifest.xml')
                if os.path.isfile(aar_manifest):
                    packages.append(manifest_package_of(aar_manifest))
    extra_packages = ':'.join(dict.fromkeys(packages))
    gen = os.path.join(target, 'generated-sources/r')
    os.makedirs(gen, exist_ok=True)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '--extra-packages', extra_packages, '-M', manifest]
    for res in res_dirs:
        cmd += ['-S', res]
    # the app's assets, then each AAR's (threetenabp's time-zone data)
    assets = [os.path.join(basedir, 'src/main/assets')]
    if os.path.isdir(aars):
        assets += [os.path.join(aars, name, 'assets') for name in sorted(os.listdir(aars))]
    for asset_dir in assets:
        if os.path.isdir(asset_dir) and os.listdir(asset_dir):
            cmd += ['-A', asset_dir]
    cmd += ['-I', framework, '-J', gen, '-F', os.path.join(target, 'resources.ap_')]
    subprocess.run(cmd, check=True)
    return gen


def manifest_package_of(manifest):
    text = open(manifest, encoding='utf-8').read()
    return re.search(r'package="([^"]+)"', text).group(1)


def main():
    basedir, target, framework, extra_packages = sys.argv[1:5]
    run_aapt(basedir, target, framework, extra_packages)


if __name__ == '__main__':
    main()
