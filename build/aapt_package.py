#!/usr/bin/env python3
"""Runs aapt over the app's resources and the unpacked AARs' resources, then makes the AppResources classes.

Usage (the pom runs it at generate-sources):
    aapt_package.py BASEDIR TARGETDIR FRAMEWORK_RES_APK EXTRA_PACKAGES

aapt writes R for the manifest's package and, through --extra-packages, for every package whose R the code
imports, into TARGETDIR/generated-sources/r, and the binary resources into TARGETDIR/resources.ap_ (read by
Robolectric through test_config.properties).

The code reads resources through classes named AppResources in several packages, with nested classes under
many names (Ids, StringResources, Layouts ...). Each stands for one R type; this script writes them from aapt's
R, so that no resource name is listed by hand.
"""
import os
import re
import subprocess
import sys

# The packages whose AppResources the code reads.
APP_RESOURCES_PACKAGES = [
    'com.core.nautical', 'com.core.resources', 'com.core.res', 'com.core.app', 'com.core.common',
    'core.eniro.com.view',
]

# Nested name (lower case, as the code writes it) -> R type.
NESTED_TYPES = {
    'id': 'id', 'ids': 'id', 'idres': 'id', 'idresources': 'id',
    'string': 'string', 'strings': 'string', 'stringres': 'string', 'stringresources': 'string',
    'text': 'string', 'messages': 'drawable',
    'layout': 'layout', 'layouts': 'layout', 'layoutres': 'layout', 'layoutresources': 'layout',
    'drawable': 'drawable', 'drawables': 'drawable', 'drawableres': 'drawable', 'drawableresources': 'drawable',
    'anim': 'anim', 'animres': 'anim', 'animations': 'anim',
    'styleable': 'styleable', 'styleables': 'styleable', 'styleableresources': 'styleable',
    'fontstyleables': 'styleable',
    'dimen': 'dimen', 'dimens': 'dimen', 'dimension': 'dimen', 'dimensions': 'dimen', 'dimenresources': 'dimen',
    'bool': 'bool', 'boolres': 'bool', 'booleanresources': 'bool',
    'color': 'color', 'colors': 'color', 'colorres': 'color', 'colorresources': 'color',
    'attrs': 'attr', 'attr': 'attr',
    'raw': 'raw',
    'style': 'style', 'styles': 'style',
    'plurals': 'plurals',
    'integer': 'integer', 'integers': 'integer', 'integerresources': 'integer',
    'xml': 'xml', 'xmlresources': 'xml',
    'menus': 'menu', 'menu': 'menu',
    'array': 'array', 'arrayresources': 'array',
    'font': 'font', 'fonts': 'font',
}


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


def r_types(r_java):
    """R type -> body (the text between the braces of its nested class)."""
    types = {}
    for match in re.finditer(r'public static final class (\w+) \{(.*?)\n    \}', r_java, re.S):
        # javadoc is dropped: it makes up most of aapt's R
        types[match.group(1)] = re.sub(r'\s*/\*.*?\*/', '', match.group(2), flags=re.S)
    return types


def nested_names_used(src_dirs):
    names = set()
    pattern = re.compile(r'AppResources\.([A-Za-z]+\d*)')
    for src in src_dirs:
        for root, _, files in os.walk(src):
            for name in files:
                if name.endswith(('.java', '.kt')):
                    with open(os.path.join(root, name), encoding='utf-8', errors='ignore') as f:
                        names.update(pattern.findall(f.read()))
    return sorted(n for n in names if n.lower().rstrip('0123456789') in NESTED_TYPES)


def write_app_resources(gen, app_package, types, nested):
    for package in APP_RESOURCES_PACKAGES:
        lines = ['package %s;' % package, '',
                 '/** Made at build time from aapt\'s R (build/aapt_package.py): each nested class is one R type. */',
                 'public final class AppResources {']
        for name in nested:
            body = types.get(NESTED_TYPES[name.lower().rstrip('0123456789')], '')
            lines.append('    public static final class %s {%s\n    }' % (name, body))
        lines.append('}')
        out = os.path.join(gen, *package.split('.'))
        os.makedirs(out, exist_ok=True)
        with open(os.path.join(out, 'AppResources.java'), 'w', encoding='utf-8') as f:
            f.write('\n'.join(lines) + '\n')


def main():
    basedir, target, framework, extra_packages = sys.argv[1:5]
    gen = run_aapt(basedir, target, framework, extra_packages)
    app_package = manifest_package_of(os.path.join(basedir, 'src/main/AndroidManifest.xml'))
    r_path = os.path.join(gen, *app_package.split('.'), 'R.java')
    types = r_types(open(r_path, encoding='utf-8').read())
    nested = nested_names_used([os.path.join(basedir, 'src/main/java'), os.path.join(basedir, 'stubs')])
    write_app_resources(gen, app_package, types, nested)


if __name__ == '__main__':
    main()
