// The project's own build step (run by pom.xml in generate-sources, with jetifier on its class path only).
// Stands in for the parts of the Android Gradle plugin this Maven build needs:
//  - unpacks every AAR's classes.jar and libs/*.jar into target/classes (test-only AARs: target/buildtool/test-aar-classes),
//  - jetifies the support-library AARs (caldroid, betterpickers) and makes CaldroidFragment.onDetach() call only super,
//  - merges the libraries' manifests and assets into the app's, and runs aapt once for R.java and resources.ap_,
//  - writes com/android/tools/test_config.properties for Robolectric.
// Usage: java -cp <jetifier class path> buildtool/BuildTool.java <project dir>

import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import com.android.tools.build.jetifier.processor.TimestampsPolicy;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class BuildTool {
    /**
     * Namespace URI that mergeChild uses with getAttributeNS to read android:name. The lookup only
     * works because parse makes the DOM factory namespace-aware.
     */
    static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    static final String APP_PACKAGE = "com.dalsaren.humanos";
    /**
     * Passed to aapt as -I, the framework package that app and library resources link against. It
     * is an absolute path, so aapt fails if that file is missing.
     */
    static final String FRAMEWORK_RES = "/usr/share/android-framework-res/framework-res.apk";
    /**
     * Path fragments matched against each main AAR path after its separators become '/', so the
     * test works on any OS. For example, a path containing .../com/roomorama/caldroid/... is
     * jetified.
     */
    static final String[] JETIFY = {"/com/roomorama/caldroid/", "/com/code-troopers/betterpickers/"};

    public static void main(String[] args) throws Exception {
        // The project directory is made absolute, so the paths handed to aapt and written into
        // test_config.properties do not depend on the working directory.
        Path base = Path.of(args[0]).toAbsolutePath();
        Path target = base.resolve("target");
        Path bt = target.resolve("buildtool");
        Path classes = target.resolve("classes");
        Path testClasses = bt.resolve("test-aar-classes");
        Path assets = bt.resolve("assets");

        List<String> mainAars = readList(bt.resolve("aars-main.txt"));
        // Both lists are joined with the platform path separator (see readList). removeAll
        // compares whole strings, so an AAR counts as main only if it is spelled the same in both
        // files.
        List<String> testAars = readList(bt.resolve("aars-all.txt"));
        testAars.removeAll(mainAars);

        // Unpacking is redone only when the AAR set or this tool changes or target/classes lost the classes.
        Path stamp = bt.resolve("unpacked.txt");
        // The hash of this tool's source text is part of the stamp, so editing the tool normally
        // forces a fresh unpack.
        String stampText = String.join("\n", mainAars) + "\n--\n" + String.join("\n", testAars) + "\n--\n"
                + Files.readString(base.resolve("buildtool/BuildTool.java")).hashCode();
        // Fragment.class is only a marker for one unpacked AAR; any other class being missing is
        // not detected.
        boolean unpack = !(Files.exists(stamp) && Files.readString(stamp).equals(stampText)
                && Files.exists(classes.resolve("androidx/fragment/app/Fragment.class")));
        if (unpack) {
            // Only the per-AAR res, the collected assets and the test classes are cleared;
            // target/classes is overwritten, never emptied here.
            deleteTree(bt.resolve("aar"));
            deleteTree(assets);
            deleteTree(testClasses);
        }

        // A LinkedHashSet keeps AAR order for --extra-packages and drops a package that two AARs
        // share.
        Set<String> packages = new LinkedHashSet<>();
        List<Path> resDirs = new ArrayList<>();
        List<Document> libManifests = new ArrayList<>();
        for (String aarName : mainAars) {
            File aar = new File(aarName);
            String name = aar.getName().replaceAll("\\.aar$", "");
            // When the path matches, aar is swapped for the jetified copy. On runs without
            // unpacking, the copy from an earlier run is reused, so it must still exist under
            // jetified/.
            for (String j : JETIFY) {
                if (aarName.replace(File.separatorChar, '/').contains(j)) {
                    File out = bt.resolve("jetified").resolve(aar.getName()).toFile();
                    if (unpack) {
                        jetify(aar, out);
                    }
                    aar = out;
                }
            }
            // Manifests are read on every run, unpacked or not, because mergeManifests needs all
            // of them.
            try (ZipFile zip = new ZipFile(aar)) {
                Document manifest = parse(zip.getInputStream(zip.getEntry("AndroidManifest.xml")));
                libManifests.add(manifest);
                String pkg = manifest.getDocumentElement().getAttribute("package");
                Path res = bt.resolve("aar").resolve(name);
                // When unpack is false, unpackAar is skipped by short-circuit and packages stays
                // empty; it is refilled from r-packages.txt later. Example prefix: package
                // androidx.appcompat gives "androidx/appcompat/R$", the internal-name form its R
                // inner classes have in class files.
                if (unpack && unpackAar(zip, classes, res, assets, pkg.replace('.', '/') + "/R$")) {
                    packages.add(pkg);
                }
                // This check runs on every run, so res directories extracted by an earlier unpack
                // are still passed to aapt.
                if (Files.isDirectory(res.resolve("res"))) {
                    resDirs.add(res.resolve("res"));
                }
            }
        }
        // R classes are made for the library packages whose classes use their R (see --extra-packages).
        Path rPackages = bt.resolve("r-packages.txt");
        if (unpack) {
            for (String aarName : testAars) {
                try (ZipFile zip = new ZipFile(aarName)) {
                    // Test-only AARs pass nulls: only their classes are extracted, with no res,
                    // assets or R scan.
                    unpackAar(zip, testClasses, null, null, null);
                }
            }
            // This runs after all main AARs are unpacked, because the class file must already be
            // in target/classes. It rewrites the file in place, once per unpack.
            fixCaldroid(classes.resolve("com/roomorama/caldroid/CaldroidFragment.class"));
            // The app's own R comes from the manifest package, so it is kept out of the extra
            // packages.
            packages.remove(APP_PACKAGE);
            // The list is saved so that runs which skip unpacking still give aapt the same
            // packages.
            Files.writeString(rPackages, String.join(File.pathSeparator, packages));
            Files.writeString(stamp, stampText);
        }
        packages = new LinkedHashSet<>(readList(rPackages));

        Path manifest = bt.resolve("AndroidManifest.xml");
        // The merged manifest is rebuilt on every run. aapt and the Robolectric config both point
        // at this file.
        mergeManifests(base.resolve("src/main/AndroidManifest.xml"), libManifests, manifest);
        Path appAssets = base.resolve("src/main/assets");
        if (Files.isDirectory(appAssets)) {
            // Copied after the library assets with REPLACE_EXISTING, so an app asset wins over a
            // library asset with the same relative path.
            copyTree(appAssets, assets);
        }
        // Creates the directory so the -A path exists even when no library and no app has assets.
        Files.createDirectories(assets);

        // aapt writes R.java into r-new; only changed files go on to the source root, so that an unchanged R
        // is not compiled again.
        Path gen = target.resolve("generated-sources/r");
        Path genNew = bt.resolve("r-new");
        // Clearing r-new first keeps R files of packages no longer listed from being synced into
        // the sources.
        deleteTree(genNew);
        Files.createDirectories(genNew);
        Path resApk = target.resolve("resources.ap_");
        // -f overwrites existing output and -m creates package directories under -J.
        // --auto-add-overlay lets later -S directories add resources the first lacks.
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", manifest.toString(), "-I", FRAMEWORK_RES, "-J", genNew.toString(),
                "-F", resApk.toString(), "-A", assets.toString()));
        Path appRes = base.resolve("src/main/res");
        if (Files.isDirectory(appRes)) {
            // The app's res goes first. With several -S directories aapt lets the leftmost match
            // win, so app resources override library ones.
            cmd.add("-S");
            cmd.add(appRes.toString());
        }
        for (Path res : resDirs) {
            cmd.add("-S");
            cmd.add(res.toString());
        }
        cmd.add("--extra-packages");
        // --extra-packages makes aapt write an R.java with the same ids in each listed package,
        // joined with ':'.
        cmd.add(String.join(":", packages));
        // inheritIO puts aapt's output in the Maven log. A non-zero exit aborts with the full
        // command line.
        Process aapt = new ProcessBuilder(cmd).inheritIO().start();
        if (aapt.waitFor() != 0) {
            throw new IllegalStateException("aapt failed: " + String.join(" ", cmd));
        }
        // Runs only after aapt succeeds, so a failed run leaves the previous R sources in place.
        syncTree(genNew, gen);

        Path config = bt.resolve("test-config/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        // Robolectric reads this file from the test class path. It holds absolute paths because
        // base was made absolute.
        Files.writeString(config, "android_merged_manifest=" + manifest + "\n"
                + "android_resource_apk=" + resApk + "\n"
                + "android_custom_package=" + APP_PACKAGE + "\n");
    }

    static List<String> readList(Path file) throws IOException {
        List<String> list = new ArrayList<>();
        // The separator is ':' on Unix and ';' on Windows. trim drops a trailing newline, and
        // empty pieces are skipped, so an empty file gives an empty list. The result is a mutable
        // ArrayList, which main relies on for removeAll.
        for (String s : Files.readString(file).trim().split(File.pathSeparator)) {
            if (!s.isEmpty()) {
                list.add(s);
            }
        }
        return list;
    }

    // classes.jar and libs/*.jar into classDir; res/ into resDir/res; assets/ into assetDir.
    // Tells whether a class names rClassPrefix (the library's R$...).
    static boolean unpackAar(ZipFile zip, Path classDir, Path resDir, Path assetDir, String rClassPrefix)
            throws IOException {
        // Once one class contains the prefix, later classes are still extracted but no longer
        // searched.
        boolean usesR = false;
        for (ZipEntry e : java.util.Collections.list(zip.entries())) {
            String n = e.getName();
            if (e.isDirectory()) {
                continue;
            }
            // Every jar writes into the same classDir, so a later entry with the same name
            // overwrites an earlier one.
            if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                try (ZipInputStream jar = new ZipInputStream(zip.getInputStream(e))) {
                    for (ZipEntry c; (c = jar.getNextEntry()) != null; ) {
                        String cn = c.getName();
                        // Skipping jar manifests, module descriptors and multi-release version
                        // folders leaves only base-version classes and resources in the flat
                        // directory.
                        if (c.isDirectory() || cn.equals("META-INF/MANIFEST.MF") || cn.endsWith("module-info.class")
                                || cn.startsWith("META-INF/versions/")) {
                            continue;
                        }
                        // On a ZipInputStream, readAllBytes reads just the current entry.
                        byte[] data = jar.readAllBytes();
                        Path to = classDir.resolve(cn);
                        Files.createDirectories(to.getParent());
                        Files.write(to, data);
                        if (rClassPrefix != null && !usesR && cn.endsWith(".class")) {
                            // ISO-8859-1 maps each byte to one char, and class files store ASCII
                            // names as plain bytes, so a string search finds the prefix. For
                            // example, "androidx/appcompat/R$" matches a reference to
                            // "androidx/appcompat/R$styleable".
                            usesR = new String(data, StandardCharsets.ISO_8859_1).contains(rClassPrefix);
                        }
                    }
                }
            } else if (resDir != null && n.startsWith("res/")) {
                // The entry name keeps its "res/" part, giving resDir/res/..., which is the
                // directory main checks for.
                copy(zip.getInputStream(e), resDir.resolve(n));
            } else if (assetDir != null && n.startsWith("assets/")) {
                // The "assets/" prefix is cut so all AARs share one asset root; a same-named file
                // from a later entry overwrites.
                copy(zip.getInputStream(e), assetDir.resolve(n.substring("assets/".length())));
            }
        }
        return usesR;
    }

    static void copy(InputStream in, Path to) throws IOException {
        Files.createDirectories(to.getParent());
        Files.copy(in, to, StandardCopyOption.REPLACE_EXISTING);
    }

    static void jetify(File in, File out) {
        // Creates the parent directory of out before jetifier writes the rewritten AAR there,
        // using jetifier's default mapping config.
        out.getParentFile().mkdirs();
        Processor.Companion.createProcessor4(ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false,
                false, null, TimestampsPolicy.Companion.getKEEP_PREVIOUS())
                .transform2(Set.of(new FileMapping(in, out)), true, false);
    }

    // Caldroid's onDetach() nulls Fragment.mChildFragmentManager by reflection, which breaks AndroidX fragments:
    // its body becomes super.onDetach().
    static void fixCaldroid(Path classFile) throws IOException {
        ClassReader reader = new ClassReader(Files.readAllBytes(classFile));
        // The super call targets the direct superclass read from the class file, which is what
        // Java's super.onDetach() compiles to.
        String superName = reader.getSuperName();
        // COMPUTE_MAXS recomputes stack and locals, so visitMaxs(0, 0) below is acceptable. The
        // new body has no branches, so it needs no stack map frames.
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        reader.accept(new ClassVisitor(Opcodes.ASM8, writer) {
            @Override
            public MethodVisitor visitMethod(int access, String name, String desc, String sig, String[] exc) {
                MethodVisitor mv = super.visitMethod(access, name, desc, sig, exc);
                if (!name.equals("onDetach") || !desc.equals("()V")) {
                    return mv;
                }
                // The new body goes straight to the writer's visitor. Returning null afterwards
                // keeps the reader from feeding the old instructions, so the original body is
                // dropped. Access flags, signature and exceptions stay as declared.
                mv.visitCode();
                mv.visitVarInsn(Opcodes.ALOAD, 0);
                mv.visitMethodInsn(Opcodes.INVOKESPECIAL, superName, "onDetach", "()V", false);
                mv.visitInsn(Opcodes.RETURN);
                mv.visitMaxs(0, 0);
                mv.visitEnd();
                return null;
            }
        }, 0);
        Files.write(classFile, writer.toByteArray());
    }

    static Document parse(InputStream in) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        // Namespace awareness is required for getAttributeNS(ANDROID_NS, "name") in mergeChild to
        // return anything.
        f.setNamespaceAware(true);
        // The stream is closed even when parsing throws; this includes the zip entry streams main
        // passes in.
        try (InputStream s = in) {
            return f.newDocumentBuilder().parse(s);
        }
    }

    // The small part of Android's manifest merger this app needs: the libraries' permissions and
    // application components, with ${applicationId} replaced.
    static void mergeManifests(Path appFile, List<Document> libs, Path out) throws Exception {
        Document app = parse(Files.newInputStream(appFile));
        Element root = app.getDocumentElement();
        Element application = firstChild(root, "application");
        for (Document lib : libs) {
            for (Element e : children(lib.getDocumentElement())) {
                if (e.getTagName().equals("uses-permission")) {
                    // Permissions are inserted before <application>, so they sit above it in the
                    // output.
                    mergeChild(root, e, application);
                } else if (e.getTagName().equals("application")) {
                    // Only uses-permission and application children are carried over from library
                    // manifests; other top-level library elements are not. A component already
                    // present, from the app or an earlier library, keeps its own attributes and
                    // gains only children with new tag/name pairs.
                    for (Element c : children(e)) {
                        // A component several libraries declare (Firebase's ComponentDiscoveryService)
                        // gathers all their meta-data.
                        Element merged = mergeChild(application, c, null);
                        // When merged is a fresh copy, its children are already in place, so each
                        // lookup finds itself and adds nothing.
                        for (Element m : children(c)) {
                            mergeChild(merged, m, null);
                        }
                    }
                }
            }
        }
        Transformer t = TransformerFactory.newInstance().newTransformer();
        java.io.StringWriter text = new java.io.StringWriter();
        t.transform(new DOMSource(app), new StreamResult(text));
        Files.createDirectories(out.getParent());
        // The placeholder is replaced in the serialized text, so ${applicationId} in any attribute
        // becomes the app manifest's package attribute.
        Files.writeString(out, text.toString().replace("${applicationId}", root.getAttribute("package")));
    }

    // parent's child of e's tag and android:name, or else a copy of e inserted before 'before' (null: at the end).
    static Element mergeChild(Element parent, Element e, Node before) {
        for (Element c : children(parent)) {
            // An element without android:name matches any same-tag sibling that also lacks one.
            // For example, a second nameless <intent-filter> under the same component is not
            // added.
            if (c.getTagName().equals(e.getTagName())
                    && c.getAttributeNS(ANDROID_NS, "name").equals(e.getAttributeNS(ANDROID_NS, "name"))) {
                return c;
            }
        }
        // A deep import is needed because e belongs to another Document. insertBefore with a null
        // reference appends at the end.
        Element copy = (Element) parent.getOwnerDocument().importNode(e, true);
        parent.insertBefore(copy, before);
        return copy;
    }

    static Element firstChild(Element parent, String tag) {
        // Only direct children are searched, so an <application> nested deeper is not found.
        for (Element e : children(parent)) {
            if (e.getTagName().equals(tag)) {
                return e;
            }
        }
        throw new IllegalStateException("no <" + tag + "> in the app manifest");
    }

    static List<Element> children(Element parent) {
        List<Element> list = new ArrayList<>();
        NodeList nodes = parent.getChildNodes();
        // The result is a snapshot list, so mergeChild can insert into the same parent while a
        // caller iterates over it.
        for (int i = 0; i < nodes.getLength(); i++) {
            if (nodes.item(i).getNodeType() == Node.ELEMENT_NODE) {
                list.add((Element) nodes.item(i));
            }
        }
        return list;
    }

    static void copyTree(Path from, Path to) throws IOException {
        try (Stream<Path> s = Files.walk(from)) {
            for (Path p : (Iterable<Path>) s::iterator) {
                // Only regular files are copied, with directories created as needed. Existing
                // files are overwritten and none are deleted.
                if (Files.isRegularFile(p)) {
                    Files.createDirectories(to.resolve(from.relativize(p)).getParent());
                    Files.copy(p, to.resolve(from.relativize(p)), StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    // Makes 'to' hold the files of 'from', rewriting only those whose content differs.
    static void syncTree(Path from, Path to) throws IOException {
        if (Files.exists(to)) {
            try (Stream<Path> s = Files.walk(to)) {
                for (Path p : (Iterable<Path>) s::iterator) {
                    // The first pass deletes files that have no counterpart in 'from'; directories
                    // left empty remain.
                    if (Files.isRegularFile(p) && !Files.exists(from.resolve(to.relativize(p)))) {
                        Files.delete(p);
                    }
                }
            }
        }
        try (Stream<Path> s = Files.walk(from)) {
            for (Path p : (Iterable<Path>) s::iterator) {
                Path dest = to.resolve(from.relativize(p));
                // mismatch returns -1 for identical content, so unchanged files keep their
                // timestamp and the compiler sees no change.
                if (Files.isRegularFile(p) && (!Files.exists(dest) || Files.mismatch(p, dest) != -1)) {
                    Files.createDirectories(dest.getParent());
                    Files.copy(p, dest, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) {
            return;
        }
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse order puts every path after its children, so files go before their
            // directories. Failed deletes are ignored.
            s.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        }
    }
}
