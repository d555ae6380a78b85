package com.telbenex.diagnostictool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.Test;

/**
 * The native engines the app loads (System.loadLibrary in src/main/java) are on the test JVM's
 * java.library.path, load, and export every native method the app declares. The libraries are
 * loaded in a child JVM: a library loaded here would be tied to this class loader and refused to
 * the Robolectric sandbox that runs the app.
 */
public class NativeEnginesTest {
    private static final Pattern LOAD = Pattern.compile("System\\.loadLibrary\\(\"(\\w+)\"\\)");
    private static final Pattern JAVA_NATIVE = Pattern.compile("\\bnative\\s+[\\w\\[\\]<>]+\\s+(\\w+)\\s*\\(");
    private static final Pattern KOTLIN_EXTERNAL = Pattern.compile("\\bexternal\\s+fun\\s+(\\w+)\\s*\\(");
    private static final Pattern PACKAGE = Pattern.compile("^package\\s+([\\w.]+)", Pattern.MULTILINE);

    private final TreeSet<String> names = new TreeSet<>();
    private final TreeSet<String> symbols = new TreeSet<>();

    public NativeEnginesTest() throws IOException {
        List<Path> sources;
        try (Stream<Path> s = Files.walk(Paths.get(System.getProperty("basedir", "."), "src/main/java"))) {
            sources = s.filter(p -> p.toString().endsWith(".java") || p.toString().endsWith(".kt"))
                    .collect(java.util.stream.Collectors.toList());
        }
        for (Path p : sources) {
            String text = new String(Files.readAllBytes(p), StandardCharsets.UTF_8);
            Matcher m = LOAD.matcher(text);
            while (m.find()) {
                names.add(m.group(1));
            }
            Matcher pkg = PACKAGE.matcher(text);
            // DiagnosisMenuActivity2.13.kt is a piece of class DiagnosisMenuActivity2
            String cls = (pkg.find() ? pkg.group(1) + "." : "") + p.getFileName().toString().split("\\.")[0];
            for (Matcher n : new Matcher[] {JAVA_NATIVE.matcher(text), KOTLIN_EXTERNAL.matcher(text)}) {
                while (n.find()) {
                    symbols.add("Java_" + mangle(cls) + "_" + mangle(n.group(1)));
                }
            }
        }
    }

    private static String mangle(String name) {
        return name.replace("_", "_1").replace('.', '_');
    }

    private static File library(String name) {
        for (String dir : System.getProperty("java.library.path").split(File.pathSeparator)) {
            File f = new File(dir, System.mapLibraryName(name));
            if (f.isFile()) {
                return f;
            }
        }
        throw new AssertionError(System.mapLibraryName(name) + " is not on " + System.getProperty("java.library.path"));
    }

    private static String run(List<String> command) throws Exception {
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        java.io.ByteArrayOutputStream buf = new java.io.ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = p.getInputStream().read(chunk)) > 0; ) {
            buf.write(chunk, 0, n);
        }
        String out = new String(buf.toByteArray(), StandardCharsets.UTF_8);
        assertTrue(p.waitFor(60, TimeUnit.SECONDS));
        assertEquals(command + "\n" + out, 0, p.exitValue());
        return out;
    }

    @Test
    public void everyLibraryTheAppLoadsLoadsFromTheLibraryPath() throws Exception {
        assertTrue(names.contains("obd") && names.contains("bmw"));
        List<String> command = new ArrayList<>();
        command.add(Paths.get(System.getProperty("java.home"), "bin", "java").toString());
        command.add("-Djava.library.path=" + System.getProperty("java.library.path"));
        command.add("-cp");
        command.add(Paths.get(Load.class.getProtectionDomain().getCodeSource().getLocation().toURI()).toString());
        command.add(Load.class.getName());
        command.addAll(names);
        assertEquals("loaded " + names.size(), run(command).trim());
    }

    @Test
    public void everyLibraryExportsEveryNativeMethodTheAppDeclares() throws Exception {
        assertTrue(symbols.contains("Java_com_telbenex_diagnostictool_zhenduan_Mainfragment_menu_1bin_1dispos"));
        for (String name : names) {
            List<String> command = new ArrayList<>();
            command.add("nm");
            command.add("-D");
            command.add("--defined-only");
            command.add(library(name).getPath());
            TreeSet<String> exported = new TreeSet<>();
            for (String line : run(command).split("\n")) {
                String[] parts = line.trim().split("\\s+");
                exported.add(parts[parts.length - 1]);
            }
            TreeSet<String> missing = new TreeSet<>(symbols);
            missing.removeAll(exported);
            assertTrue(name + " lacks " + missing, missing.isEmpty());
        }
    }

    /** Child JVM: loads each library named on the command line. */
    public static class Load {
        public static void main(String[] args) {
            for (String name : args) {
                System.loadLibrary(name);
            }
            System.out.println("loaded " + args.length);
        }
    }
}
