/*
 * Prepares Android resources by driving the aapt binary as a child process. main unpacks each
 * archive in sorted order and copies its jars' classes out. For archives from target/aars only, it
 * also rewrites the resource folders through rewrite. It then asks frameworkExtras for a second
 * framework package before a single aapt package call links everything. The generated app R is
 * edited in place after that call, and its nested type names feed the library R sources, so those
 * steps must follow the link. run, unzip, list and read are the shared helpers for processes,
 * archives and files.
 */
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Build step, run by exec-maven-plugin in generate-sources (java AndroidResources.java BASEDIR
 * ANDROID_ALL_JAR FRAMEWORK_RES_APK). It unpacks the AARs that maven-dependency-plugin copied to
 * target/aars (and target/test-aars), puts their classes into target/classes (target/test-classes),
 * rewrites the library resources that Debian's aapt v1 cannot read, links the app and library
 * resources once into target/resources.ap_ and writes com.tornevan.R plus a small R for each
 * library package.
 */
public class AndroidResources {
    /**
     * Serves as the aapt custom package for the linked R and as the package every library R
     * extends; a library that declares this same package gets no R of its own.
     */
    static final String APP_PACKAGE = "com.tornevan";

    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]);
        Path target = base.resolve("target");
        Path work = target.resolve("aar");
        List<Path> libraryRes = new ArrayList<>();
        Set<String> libraryPackages = new TreeSet<>();
        // Each pair names a folder of archives and the class folder their jars unpack into; a
        // missing folder is skipped, so a build without test archives still runs.
        for (String[] set : new String[][]{{"aars", "classes"}, {"test-aars", "test-classes"}}) {
            Path dir = target.resolve(set[0]);
            if (!Files.isDirectory(dir)) continue;
            for (Path aar : list(dir)) {
                // The work folder is the archive name without .aar, e.g. target/aars/foo-1.0.aar
                // unpacks to target/aar/foo-1.0.
                Path out = work.resolve(aar.getFileName().toString().replace(".aar", ""));
                unzip(Files.readAllBytes(aar), out);
                // classes.jar and every jar under libs go into the same class folder; a missing
                // classes.jar is simply skipped by the exists check.
                List<Path> jars = new ArrayList<>(List.of(out.resolve("classes.jar")));
                if (Files.isDirectory(out.resolve("libs"))) jars.addAll(list(out.resolve("libs")));
                for (Path jar : jars) {
                    if (Files.exists(jar)) unzip(Files.readAllBytes(jar), target.resolve(set[1]));
                }
                // Test archives only contribute classes: their manifests and resources take no
                // part in the link or the R generation.
                if (!set[0].equals("aars")) continue;
                // A regex, not an XML parser, finds only a double-quoted package attribute; an
                // archive with no AndroidManifest.xml makes read throw and stops the build.
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(read(out.resolve("AndroidManifest.xml")));
                if (m.find()) libraryPackages.add(m.group(1));
                Path res = out.resolve("res");
                if (Files.isDirectory(res) && !list(res).isEmpty()) {
                    rewrite(res);
                    libraryRes.add(res);
                }
            }
        }

        Path extraFramework = frameworkExtras(Paths.get(args[1]), args[2], target.resolve("framework-extra"));
        Path gen = target.resolve("generated-sources/r");
        // -m with -J writes R.java into gen under the custom package; with several -S folders the
        // app's res, listed first, takes precedence, and --auto-add-overlay lets later library
        // folders add names it lacks.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", args[2], "-I", extraFramework.toString(), "-S", base.resolve("src/main/res").toString()));
        for (Path res : libraryRes) {
            cmd.add("-S");
            cmd.add(res.toString());
        }
        cmd.addAll(List.of("-A", base.resolve("src/main/assets").toString(), "--custom-package", APP_PACKAGE,
                "-J", gen.toString(), "-F", target.resolve("resources.ap_").toString()));
        Files.createDirectories(gen);
        run(cmd);

        // The app R's inner classes are made non-final, so that each library's R can extend them.
        Path appR = gen.resolve(APP_PACKAGE.replace('.', '/')).resolve("R.java");
        // Plain text replace: every nested public static final class loses final, while the
        // top-level public final class R does not match and stays final.
        String r = read(appR).replace("public static final class ", "public static class ");
        Files.writeString(appR, r);
        // Matches the non-final form just written, collecting nested type names such as attr, id
        // and string in file order.
        Matcher inner = Pattern.compile("public static class (\\w+)").matcher(r);
        List<String> types = new ArrayList<>();
        while (inner.find()) types.add(inner.group(1));
        // libraryPackages is a TreeSet, so a package shared by two archives gets one R and files
        // are written in sorted order.
        for (String pkg : libraryPackages) {
            if (pkg.equals(APP_PACKAGE)) continue;
            // For package p.q this yields public static final class id extends com.tornevan.R.id
            // {} and so on per type, so p.q.R.id.x compiles to the inherited static field of the
            // app's R.
            StringBuilder src = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
            for (String type : types) {
                src.append("    public static final class ").append(type).append(" extends ")
                        .append(APP_PACKAGE).append(".R.").append(type).append(" {}\n");
            }
            Path file = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
            Files.createDirectories(file.getParent());
            Files.writeString(file, src.append("}\n"));
        }
    }

    /** Rewrites a library's res folder into the forms that aapt v1 accepts. */
    static void rewrite(Path res) throws IOException {
        // Macros from every XML file under res go into one map first, so a reference may use a
        // macro defined in another file; a name defined twice keeps the value seen last in walk
        // order.
        Map<String, String> macros = new HashMap<>();
        // Trailing whitespace is part of the match, so removing a definition leaves no blank line;
        // a macro whose value contains < is not matched at all.
        Pattern macro = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>\\s*");
        List<Path> files;
        try (Stream<Path> walk = Files.walk(res)) {
            files = walk.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList());
        }
        for (Path file : files) {
            Matcher m = macro.matcher(read(file));
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
        for (Path file : files) {
            String text = read(file);
            String original = text;
            // Files under values or any values-* folder are resource tables; others, such as
            // layouts, get the id rewrite instead.
            boolean values = file.getParent().getFileName().toString().startsWith("values");
            text = macro.matcher(text).replaceAll("");
            // Up to five passes resolve chained macros, e.g. a set to @macro/b and b to 4dp may
            // need two passes; only references followed by a quote or < are replaced, so a name
            // that is a prefix of another is not hit, and an undefined macro stays after five
            // passes.
            for (int pass = 0; pass < 5 && text.contains("@macro/"); pass++) {
                for (Map.Entry<String, String> e : macros.entrySet()) {
                    text = text.replace("@macro/" + e.getKey() + "\"", e.getValue() + "\"")
                            .replace("@macro/" + e.getKey() + "<", e.getValue() + "<");
                }
            }
            if (values) {
                // Rewrites forms that aapt v1 rejects: id elements become id items, format is
                // dropped from redeclared android: attrs in either attribute order, and a dimen
                // ending in % becomes an item, e.g. 50% stays 50% inside item type="dimen".
                text = text.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                        .replaceAll("<id name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>")
                        .replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1")
                        .replaceAll("<attr format=\"[^\"]*\" name=\"android:", "<attr name=\"android:")
                        .replaceAll("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>", "<item type=\"dimen\" name=\"$1\">$2</item>");
            } else {
                // Turns "@id/ into "@+id/ so a layout can declare an id that no values file
                // defines; "@android:id/ does not match and is kept.
                text = text.replace("\"@id/", "\"@+id/");
            }
            // Only changed files are written back; untouched files are left as they were.
            if (!text.equals(original)) Files.writeString(file, text);
        }
    }

    /**
     * Builds an APK of package "android" that declares, with their real ids, the public framework
     * resources of the android-all jar that the older framework-res.apk lacks.
     */
    static Path frameworkExtras(Path androidAll, String frameworkRes, Path dir) throws Exception {
        // type/name pairs such as attr/foo are parsed from the aapt dump of framework-res.apk and
        // skipped later, so no name is declared twice.
        Set<String> known = new LinkedHashSet<>();
        Matcher m = Pattern.compile("resource 0x[0-9a-f]+ android:(\\w+/[\\w.]+)")
                .matcher(run(List.of("aapt", "dump", "resources", frameworkRes)));
        while (m.find()) known.add(m.group(1));
        // One filler definition per supported type; only names and public ids matter to the link.
        // Map.of gives no fixed iteration order, so the order of types in the output is
        // unspecified. The string template's %1$s makes each name its own text.
        Map<String, String> definitions = Map.of(
                "attr", "<attr name=\"%s\" format=\"reference|string|integer|boolean|color|float|dimension|fraction\"/>",
                "color", "<color name=\"%s\">#ff000000</color>",
                "dimen", "<dimen name=\"%s\">0dp</dimen>",
                "string", "<string name=\"%s\">%1$s</string>",
                "id", "<item type=\"id\" name=\"%s\"/>",
                "integer", "<integer name=\"%s\">0</integer>",
                "bool", "<bool name=\"%s\">false</bool>",
                "drawable", "<drawable name=\"%s\">#00000000</drawable>");
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        // A null parent means android.R classes come only from the android-all jar; they are
        // loaded without being initialised.
        try (URLClassLoader loader = new URLClassLoader(new URL[]{androidAll.toUri().toURL()}, null)) {
            for (String type : definitions.keySet()) {
                List<Field> fields = new ArrayList<>();
                Map<Integer, Integer> typeCodes = new HashMap<>();
                for (Field f : Class.forName("android.R$" + type, false, loader).getFields()) {
                    if (!Modifier.isStatic(f.getModifiers()) || f.getType() != int.class) continue;
                    fields.add(f);
                    // Bits 16 to 23 of an id are its type code, e.g. 0x01020005 has code 0x02;
                    // counting fields per code finds the block most names share.
                    typeCodes.merge((f.getInt(null) >> 16) & 0xff, 1, Integer::sum);
                }
                // A few newer names sit in a type block of their own; aapt v1 takes one block a type.
                int typeCode = typeCodes.entrySet().stream().max(Map.Entry.comparingByValue()).get().getKey();
                // Each kept name gets a filler plus a public line with its exact id, so the linked
                // ids match the framework at run time.
                for (Field f : fields) {
                    if (known.contains(type + "/" + f.getName()) || ((f.getInt(null) >> 16) & 0xff) != typeCode) continue;
                    xml.append(String.format(definitions.get(type), f.getName())).append('\n');
                    xml.append(String.format("<public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", type, f.getName(), f.getInt(null)));
                }
            }
        }
        Files.createDirectories(dir.resolve("res/values"));
        Files.writeString(dir.resolve("res/values/public.xml"), xml.append("</resources>\n"));
        Files.writeString(dir.resolve("AndroidManifest.xml"), "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n");
        Path apk = dir.resolve("framework-extra.apk");
        // -x builds the APK as a non-application package with id 0x01, matching the prefix of the
        // copied framework ids.
        run(List.of("aapt", "package", "-f", "-x", "-M", dir.resolve("AndroidManifest.xml").toString(),
                "-S", dir.resolve("res").toString(), "-F", apk.toString()));
        return apk;
    }

    static String run(List<String> cmd) throws Exception {
        // stderr is merged into stdout and read to the end before waitFor, so a full output pipe
        // cannot stall aapt; the text is returned for callers such as frameworkExtras to parse.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) {
            // The second "android" package makes aapt warn about every shared name: only the rest is shown.
            String shown = out.lines().filter(l -> l.contains("rror")).collect(Collectors.joining("\n"));
            // The message starts with the first two words, e.g. "aapt package failed:", then lists
            // lines containing "rror", which catches both Error and error.
            throw new IllegalStateException(String.join(" ", cmd.subList(0, 2)) + " failed:\n" + shown);
        }
        return out;
    }

    static void unzip(byte[] zip, Path to) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new java.io.ByteArrayInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // Directories are skipped because parent folders are created per file, and
                // META-INF entries never reach the output folders.
                if (e.isDirectory() || e.getName().startsWith("META-INF/")) continue;
                Path file = to.resolve(e.getName()).normalize();
                Files.createDirectories(file.getParent());
                // readAllBytes stops at the end of the current entry, and Files.write replaces any
                // file already there, so a later archive's copy of a class wins.
                Files.write(file, in.readAllBytes());
            }
        }
    }

    static List<Path> list(Path dir) throws IOException {
        // Sorting fixes the processing order of archives, which decides overwrite winners and the
        // order of the -S folders in the link.
        try (Stream<Path> s = Files.list(dir)) {
            return s.sorted().collect(Collectors.toList());
        }
    }

    /**
     * UTF-8 regardless of the platform default, matching Files.writeString, which the rewrites use
     * when writing back.
     */
    static String read(Path file) throws IOException {
        return Files.readString(file, StandardCharsets.UTF_8);
    }
}
