#!/usr/bin/env python3
"""Build step that Maven runs in generate-sources (see pom.xml).

1. Each AAR that maven-dependency-plugin copied into target/aars: its classes (classes.jar and
   libs/*.jar) go into target/classes (androidx.test's into target/test-classes), and a copy of its
   res/ gets the fixes that Debian's aapt 10 needs (values: fix_values; layouts: "@id/" as
   "@+id/"), less the folders for APIs above its framework's 29.
2. aapt makes R for com.mymedia.recorder, the extra packages the code imports and each AAR's
   package, and the resources APK that Robolectric reads (test_config.properties).
3. src/main/java less the excluded files, and stubs/, are copied into target/build-src, the source
   folder both compilers read.
Argument: the excluded paths (relative to src/main/java, whitespace-separated), or "none".
"""
import os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, "target")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGE = "com.mymedia.recorder"
EXTRA_PACKAGES = ["com.evnovio.recorder", "com.evnovio.player", "com.evnovio.petralex"]
TEST_AARS = ("monitor-",)


def sources(excluded):
    out = {}
    for base in ("src/main/java", "stubs"):
        top = os.path.join(ROOT, base)
        for d, _, files in os.walk(top):
            for f in files:
                rel = os.path.relpath(os.path.join(d, f), top)
                if base == "src/main/java" and rel in excluded:
                    continue
                if f.endswith((".java", ".kt")):
                    out[rel] = os.path.join(d, f)
    return out


def copy_sources(excluded):
    src = sources(excluded)
    dst = os.path.join(T, "build-src")
    listing = "\n".join(sorted(src)) + "\n"
    stamp = os.path.join(T, "build-src.list")
    changed = not os.path.exists(stamp) or open(stamp).read() != listing
    shutil.rmtree(dst, ignore_errors=True)
    for rel, path in src.items():
        os.makedirs(os.path.dirname(os.path.join(dst, rel)), exist_ok=True)
        shutil.copy2(path, os.path.join(dst, rel))
    open(stamp, "w").write(listing)
    return changed


def fix_values(text):
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'(<attr\b[^>]*name="android:[^"]+")[^>]*?\s+format="[^"]*"', r"\1", text)
    text = re.sub(r'(<attr\b)\s+format="[^"]*"([^>]*name="android:[^"]+")', r"\1\2", text)

    def dedupe(m):
        seen, lines = set(), []
        for line in m.group(0).split("\n"):
            a = re.search(r'<attr\b[^>]*name="([^"]+)"', line)
            if a and line.strip().endswith("/>"):
                if a.group(1) in seen:
                    continue
                seen.add(a.group(1))
            lines.append(line)
        return "\n".join(lines)

    return re.sub(r"<declare-styleable\b.*?</declare-styleable>", dedupe, text, flags=re.S)


def unpack_aars():
    aars = sorted(f for f in os.listdir(os.path.join(T, "aars")) if f.endswith(".aar"))
    stamp = os.path.join(T, "classes", ".aar-classes")
    unpacked = os.path.exists(stamp) and open(stamp).read() == "\n".join(aars)
    res_dirs, packages = [], []
    for aar in aars:
        name = aar[:-4]
        out = os.path.join(T, "aar", name)
        with zipfile.ZipFile(os.path.join(T, "aars", aar)) as z:
            if not os.path.isdir(out):
                z.extractall(out)
        classes_dir = os.path.join(T, "test-classes" if aar.startswith(TEST_AARS) else "classes")
        jars = [os.path.join(out, "classes.jar")]
        libs = os.path.join(out, "libs")
        if os.path.isdir(libs):
            jars += [os.path.join(libs, j) for j in os.listdir(libs) if j.endswith(".jar")]
        for jar in jars:
            if os.path.exists(jar) and not unpacked:
                with zipfile.ZipFile(jar) as z:
                    for member in z.namelist():
                        if not member.endswith("/") and not member.upper().startswith("META-INF/MANIFEST"):
                            z.extract(member, classes_dir)
        manifest = open(os.path.join(out, "AndroidManifest.xml"), encoding="utf-8").read()
        package = re.search(r'package="([^"]+)"', manifest).group(1)
        res = os.path.join(out, "res")
        if os.path.isdir(res) and os.listdir(res) and not aar.startswith(TEST_AARS):
            fixed = os.path.join(T, "aar-res", name)
            if not os.path.isdir(fixed):
                shutil.copytree(res, fixed)
                # aapt 10 knows API 29's framework: folders for newer APIs name attributes it lacks
                for folder in os.listdir(fixed):
                    api = re.search(r"-v(\d+)$", folder)
                    if api and int(api.group(1)) > 29:
                        shutil.rmtree(os.path.join(fixed, folder))
                for d, _, files in os.walk(fixed):
                    for f in files:
                        p = os.path.join(d, f)
                        if not f.endswith(".xml"):
                            continue
                        text = open(p, encoding="utf-8").read()
                        folder = os.path.basename(d)
                        if folder.startswith("values"):
                            text = fix_values(text)
                        elif folder.startswith("layout"):
                            text = text.replace('"@id/', '"@+id/')
                        open(p, "w", encoding="utf-8").write(text)
            res_dirs.append(fixed)
            if package not in packages:
                packages.append(package)
    open(stamp, "w").write("\n".join(aars))
    return res_dirs, packages


def run_aapt(res_dirs, packages):
    gen = os.path.join(T, "generated-sources", "r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    extra = [p for p in EXTRA_PACKAGES + packages if p != APP_PACKAGE]
    # API 29's framework lacks the foreground service type "microphone" (API 30): aapt gets a copy
    # without it; Robolectric reads the manifest itself.
    manifest = os.path.join(T, "aapt-manifest", "AndroidManifest.xml")
    os.makedirs(os.path.dirname(manifest), exist_ok=True)
    text = open(os.path.join(ROOT, "src/main/AndroidManifest.xml"), encoding="utf-8").read()
    open(manifest, "w", encoding="utf-8").write(text.replace('"microphone|', '"'))
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", manifest,
           "-S", os.path.join(ROOT, "src/main/res")]
    for d in res_dirs:
        cmd += ["-S", d]
    if os.path.isdir(os.path.join(ROOT, "src/main/assets")):
        cmd += ["-A", os.path.join(ROOT, "src/main/assets")]
    cmd += ["-I", FRAMEWORK, "-J", gen, "-F", os.path.join(T, "app.ap_"),
            "--extra-packages", ":".join(extra)]
    subprocess.run(cmd, check=True)
    tools = os.path.join(T, "test-classes", "com", "android", "tools")
    os.makedirs(tools, exist_ok=True)
    with open(os.path.join(tools, "test_config.properties"), "w") as f:
        f.write("android_resource_apk=%s\n" % os.path.join(T, "app.ap_"))
        f.write("android_merged_manifest=%s\n" % os.path.join(ROOT, "src/main/AndroidManifest.xml"))
        f.write("android_custom_package=%s\n" % APP_PACKAGE)


def main():
    arg = " ".join(sys.argv[1:]).strip()
    excluded = set() if arg in ("", "none") else set(arg.split())
    os.makedirs(T, exist_ok=True)
    if copy_sources(excluded):
        # another file list: drop the classes of the last one, so an excluded file leaves none behind
        shutil.rmtree(os.path.join(T, "classes"), ignore_errors=True)
    res_dirs, packages = unpack_aars()
    run_aapt(res_dirs, packages)


if __name__ == "__main__":
    main()
