/*
 * Unpacks each AAR under target/aars and copies the classes from its jars into target/classes. It
 * also copies its res files into a folder per AAR, with XML passed through forAapt1, and records
 * the AAR's manifest package and R.txt. It then runs aapt over the app's res and all those
 * folders, and reads the app's symbol table that aapt writes. From that table, writeR produces one
 * R class per library package, and each extra package gets a copy of the app's R. The order is
 * fixed: the symbol table and the app's R.java only exist after aapt exits successfully.
 */
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import com.android.tools.build.jetifier.processor.TimestampsPolicy;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Build step run by Maven before compiling: puts the AARs' classes on the class paths, compiles
 * the resources with Debian's aapt into target/resources.ap_ and writes the R classes (the app's,
 * each library's from its own R.txt, and the ad module's com.mirinor.mob.R).
 * Usage: java -cp target/jetifier/* tools/AndroidPrep.java FRAMEWORK_RES_APK
 */
public class AndroidPrep {
    static final String APP_PACKAGE = "com.velrolia.bx";
    /**
     * Each package here gets the app's R with only its package line changed, so its ids are
     * exactly the app's.
     */
    static final String[] EXTRA_PACKAGES = {"com.mirinor.mob"};
    static final Path TARGET = Path.of("target");

    public static void main(String[] args) throws Exception {
        Path classes = TARGET.resolve("classes");
        Path resRoot = TARGET.resolve("aar-res");
        Path gen = TARGET.resolve("generated-sources/r");
        Path symbols = TARGET.resolve("r");
        // Old res copies and generated R classes are removed so that files from AARs that are no
        // longer present do not reach aapt or the compiler.
        deleteTree(resRoot);
        deleteTree(gen);
        Files.createDirectories(symbols);
        Files.createDirectories(gen);

        List<String> resDirs = new ArrayList<>();
        // Keyed by manifest package in the order of the AAR list. When two AARs share a package,
        // their R.txt texts are joined with a newline, and writeR keeps the first line for each
        // type/name.
        Map<String, String> libraryRTxt = new LinkedHashMap<>();
        // The names of the runtime AARs, so that an AAR also found in test-aars is not unpacked a
        // second time.
        Set<String> runtime = new HashSet<>();
        for (Path aar : list(TARGET.resolve("aars"))) {
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            runtime.add(name);
            // Only this library goes through jetify, and the rewritten copy under target/jetified
            // is read in place of the original.
            if (name.startsWith("refresh-layout-kernel")) {
                aar = jetify(aar);
            }
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                String manifestPackage = null;
                String rTxt = null;
                for (ZipEntry e : java.util.Collections.list(zip.entries())) {
                    String n = e.getName();
                    // Both the main classes.jar and any jars under libs/ are unpacked into the
                    // same class folder.
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        unzip(zip.getInputStream(e), classes);
                    } else if (n.startsWith("res/") && !e.isDirectory()) {
                        Path out = resRoot.resolve(name).resolve(n);
                        Files.createDirectories(out.getParent());
                        byte[] data = zip.getInputStream(e).readAllBytes();
                        // Only XML is rewritten; images and other binary resources are copied byte
                        // for byte.
                        if (n.endsWith(".xml")) {
                            data = forAapt1(new String(data, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
                        }
                        Files.write(out, data);
                    } else if (n.equals("R.txt")) {
                        rTxt = new String(zip.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8);
                    } else if (n.equals("AndroidManifest.xml")) {
                        // Takes the first package attribute in the manifest text; without one, the
                        // library gets no R class.
                        Matcher m = Pattern.compile("package=\"([^\"]+)\"")
                                .matcher(new String(zip.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8));
                        manifestPackage = m.find() ? m.group(1) : null;
                    }
                }
                // Only AARs that produced at least one res file add an -S folder to the aapt call.
                if (Files.isDirectory(resRoot.resolve(name).resolve("res"))) {
                    resDirs.add(resRoot.resolve(name).resolve("res").toString());
                }
                if (manifestPackage != null && rTxt != null && !rTxt.isBlank()) {
                    libraryRTxt.merge(manifestPackage, rTxt, (a, b) -> a + "\n" + b);
                }
            }
        }
        // AARs only the tests need (Robolectric's androidx.test) go onto the test class path.
        for (Path aar : list(TARGET.resolve("test-aars"))) {
            if (runtime.contains(aar.getFileName().toString().replaceAll("\\.aar$", ""))) {
                continue;
            }
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                ZipEntry jar = zip.getEntry("classes.jar");
                if (jar != null) {
                    unzip(zip.getInputStream(jar), TARGET.resolve("test-classes"));
                }
            }
        }

        // The first argument is passed with -I as the framework resource APK. -m makes aapt place
        // R.java in package folders under -J.
        List<String> aapt = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-I", args[0], "-M", "src/main/AndroidManifest.xml", "-S", "src/main/res"));
        for (String dir : resDirs) {
            aapt.add("-S");
            aapt.add(dir);
        }
        aapt.addAll(List.of("--output-text-symbols", symbols.toString(), "-J", gen.toString(),
                "-F", TARGET.resolve("resources.ap_").toString()));
        // aapt's output goes to this console. A nonzero exit stops the run before any R class is
        // written.
        Process p = new ProcessBuilder(aapt).inheritIO().start();
        if (p.waitFor() != 0) {
            throw new IllegalStateException("aapt failed");
        }

        Map<String, String> appIds = new TreeMap<>();
        // Each symbol line reads "type class name value". For example, "int string app_name
        // 0x7f0a0001" is stored as key "string/app_name" with value "int 0x7f0a0001". The split
        // limit of 4 keeps a styleable array such as "{ 0x7f01, 0x7f02 }" whole.
        for (String line : Files.readAllLines(symbols.resolve("R.txt"))) {
            String[] f = line.split(" ", 4);
            if (f.length == 4) {
                appIds.put(f[1] + "/" + f[2], f[0] + " " + f[3]);
            }
        }
        // aapt has already written the app's R.java through -J, so a library under the app's
        // package must not overwrite it.
        libraryRTxt.remove(APP_PACKAGE);
        for (Map.Entry<String, String> lib : libraryRTxt.entrySet()) {
            writeR(gen, lib.getKey(), lib.getValue().lines().toList(), appIds);
        }
        String appR = Files.readString(gen.resolve(APP_PACKAGE.replace('.', '/')).resolve("R.java"));
        for (String extra : EXTRA_PACKAGES) {
            Path out = gen.resolve(extra.replace('.', '/')).resolve("R.java");
            Files.createDirectories(out.getParent());
            Files.writeString(out, appR.replace("package " + APP_PACKAGE + ";", "package " + extra + ";"));
        }
    }

    /** aapt 1 rejects three aapt2 forms found in AAR resources; rewrite them. */
    static String forAapt1(String xml) {
        // Converts <id name=...> into <item type="id" name=...>. It drops the format attribute
        // from attr tags that name an android: attribute, in either attribute order, so <attr
        // name="android:textSize" format="dimension"/> becomes <attr name="android:textSize"/>. It
        // also turns "@id/ references into "@+id/.
        return xml.replaceAll("<id name=", "<item type=\"id\" name=")
                .replaceAll("(<attr name=\"android:[^\"]*\")\\s+format=\"[^\"]*\"", "$1")
                .replaceAll("<attr format=\"[^\"]*\"\\s+(name=\"android:)", "<attr $1")
                .replace("\"@id/", "\"@+id/");
    }

    /** A library's R class from its own R.txt, with the ids aapt gave the app. */
    static void writeR(Path gen, String pkg, List<String> lines, Map<String, String> appIds) throws IOException {
        // A TreeMap keeps the nested classes sorted by type, so the output is the same on every
        // run.
        Map<String, StringBuilder> types = new TreeMap<>();
        Set<String> seen = new HashSet<>();
        for (String line : lines) {
            String[] f = line.split(" ", 4);
            // Lines with fewer than three fields are skipped. A type/name seen before keeps its
            // first occurrence, which matters for merged R.txt texts.
            if (f.length < 3 || !seen.add(f[1] + "/" + f[2])) {
                continue;
            }
            // The declared type and id come from the app's table, not from the library's own
            // numbers, so library code uses the ids the app actually has.
            String app = appIds.get(f[1] + "/" + f[2]);
            if (app == null) {
                continue;
            }
            String[] tv = app.split(" ", 2);
            // For int[] values the braces are stripped and added back, so "{0x7f01,0x7f02 }"
            // becomes "{ 0x7f01,0x7f02 }".
            String value = tv[0].equals("int[]") ? "{ " + tv[1].replaceAll("[{}]", "").trim() + " }" : tv[1];
            types.computeIfAbsent(f[1], t -> new StringBuilder())
                    .append("    public static final ").append(tv[0]).append(' ').append(f[2])
                    .append(" = ").append(value).append(";\n");
        }
        StringBuilder src = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        types.forEach((type, body) -> src.append("  public static final class ").append(type).append(" {\n")
                .append(body).append("  }\n"));
        Path out = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(out.getParent());
        Files.writeString(out, src.append("}\n"));
    }

    static Path jetify(Path aar) throws IOException {
        // The output keeps the input's file name under target/jetified and is replaced on every
        // run.
        Path out = TARGET.resolve("jetified").resolve(aar.getFileName());
        Files.createDirectories(out.getParent());
        // Uses Jetifier's bundled default mapping config. The rewritten archive is written to out
        // and returned.
        Processor processor = Processor.Companion.createProcessor4(ConfigParser.INSTANCE.loadDefaultConfig(),
                false, false, false, false, false, null, TimestampsPolicy.Companion.getKEEP_PREVIOUS());
        processor.transform2(Set.of(new FileMapping(aar.toFile(), out.toFile())), true, false);
        return out;
    }

    static void unzip(InputStream in, Path dir) throws IOException {
        try (ZipInputStream zin = new ZipInputStream(in)) {
            for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
                String n = e.getName();
                // Skips directories, module-info.class and META-INF entries, except .kotlin_module
                // files, which the Kotlin compiler reads from the class path.
                if (e.isDirectory() || n.endsWith("module-info.class") || (n.startsWith("META-INF/")
                        && !n.endsWith(".kotlin_module"))) {
                    continue;
                }
                Path out = dir.resolve(n);
                Files.createDirectories(out.getParent());
                // Files.copy reads only the current entry from zin. REPLACE_EXISTING lets a later
                // jar overwrite a same-named class and lets a rerun write over earlier output.
                Files.copy(zin, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static List<Path> list(Path dir) throws IOException {
        // A missing folder yields an empty list, so either AAR folder may be absent.
        if (!Files.isDirectory(dir)) {
            return List.of();
        }
        try (Stream<Path> s = Files.list(dir)) {
            // Sorting by path fixes the processing order, which decides the R.txt merge order and
            // which jar's class is kept when names collide.
            return s.filter(x -> x.toString().endsWith(".aar")).sorted().toList();
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (Files.exists(dir)) {
            try (Stream<Path> s = Files.walk(dir)) {
                // Reverse order deletes children before their parents, for example a/b/c.xml, then
                // a/b, then a, so every directory is already empty when it is deleted.
                s.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
    }
}
