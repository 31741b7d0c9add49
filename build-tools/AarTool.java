import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Build helper, run by Maven with the JDK's source launcher ({@code java AarTool.java ...}), so it
 * needs no compilation step and nothing but the JDK. Android Gradle Plugin replacement for the
 * two things Maven cannot do with Android libraries (.aar):
 *
 * <pre>
 * classes &lt;aar-list-file&gt; &lt;out-dir&gt;
 *     Merge classes.jar (and libs/*.jar) of every AAR into out-dir (a module's target/classes).
 *
 * res &lt;aar-list-file&gt; &lt;work-dir&gt; &lt;manifest&gt; &lt;res-dir&gt; &lt;assets-dir&gt; &lt;framework-res.apk&gt;
 *     &lt;aapt&gt; &lt;gen-src-dir&gt; &lt;test-config-dir&gt; [&lt;extra-packages&gt;]
 *     Extract the AARs' res/ (patching the few AAPT2-only constructs that the Debian aapt v1
 *     rejects), run aapt v1 over app + library resources (R.java for the app package, resource
 *     apk, R.txt), write one R class per library package (its own R.txt symbols, values from the
 *     app's R.txt, non-final like AGP), and write com/android/tools/test_config.properties for
 *     Robolectric the way AGP does.
 * </pre>
 *
 * aar-list-file: the output of maven-dependency-plugin:build-classpath (path-separator list).
 */
public class AarTool {

  /**
   * The first argument picks the mode and the rest are read by position, so a short argument list
   * fails with an index error.
   */
  public static void main(String[] args) throws Exception {
    switch (args[0]) {
      case "classes" -> classes(readList(args[1]), Paths.get(args[2]));
      case "res" -> res(args);
      default -> throw new IllegalArgumentException("unknown mode " + args[0]);
    }
  }

  /**
   * Entries not ending in .aar, such as plain jars on the same classpath, are dropped. An empty or
   * blank file gives an empty list rather than one empty path.
   */
  static List<Path> readList(String file) throws IOException {
    String s = Files.readString(Paths.get(file)).trim();
    List<Path> out = new ArrayList<>();
    if (s.isEmpty()) return out;
    for (String p : s.split(Pattern.quote(File.pathSeparator))) {
      if (p.endsWith(".aar")) out.add(Paths.get(p));
    }
    return out;
  }

  // ---------------------------------------------------------------- classes
  static void classes(List<Path> aars, Path outDir) throws IOException {
    Files.createDirectories(outDir);
    int n = 0;
    for (Path aar : aars) {
      try (ZipFile zf = new ZipFile(aar.toFile())) {
        for (ZipEntry e : Collections.list(zf.entries())) {
          String name = e.getName();
          // Only the root classes.jar and jars under libs/ are merged. Other AAR content is left
          // out.
          if (name.equals("classes.jar") || (name.startsWith("libs/") && name.endsWith(".jar"))) {
            try (ZipInputStream in = new ZipInputStream(zf.getInputStream(e))) {
              n += copyJarContent(in, outDir);
            }
          }
        }
      }
    }
    System.out.println("[AarTool] merged " + n + " entries from " + aars.size() + " AARs into " + outDir);
  }

  /**
   * Copies one jar's files into outDir and returns how many it copied. A later jar overwrites a
   * same-named file from an earlier one, so AAR order decides duplicates. Manifests and
   * module-info.class are skipped because every jar has its own.
   */
  static int copyJarContent(ZipInputStream in, Path outDir) throws IOException {
    int n = 0;
    for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
      String name = e.getName();
      if (e.isDirectory() || name.equals("META-INF/MANIFEST.MF") || name.endsWith("module-info.class")) continue;
      Path target = outDir.resolve(name).normalize();
      // normalize plus startsWith rejects entries such as ../x that would land outside outDir.
      if (!target.startsWith(outDir)) throw new IOException("bad entry " + name);
      Files.createDirectories(target.getParent());
      // Files.copy reads only to the end of the current entry, so the stream stays in place for
      // getNextEntry.
      Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
      n++;
    }
    return n;
  }

  // ---------------------------------------------------------------- res
  static final Pattern PACKAGE = Pattern.compile("<manifest[^>]*?\\spackage=\"([^\"]+)\"", Pattern.DOTALL);

  record Lib(String name, String pkg, Path resDir, List<String> rTxt) {}

  static void res(String[] a) throws Exception {
    List<Path> aars = readList(a[1]);
    Path work = Paths.get(a[2]);
    Path manifest = Paths.get(a[3]), appRes = Paths.get(a[4]), appAssets = Paths.get(a[5]);
    String frameworkRes = a[6], aapt = a[7];
    Path gen = Paths.get(a[8]), testConfigDir = Paths.get(a[9]);

    // Both trees are cleared first so res and R.java files from AARs no longer listed do not
    // survive into this build.
    deleteTree(work);
    deleteTree(gen);
    Files.createDirectories(work);
    Files.createDirectories(gen);

    List<Lib> libs = new ArrayList<>();
    for (Path aar : aars) {
      // The index prefix keeps names distinct when two AARs share a file name and records list
      // order. The third AAR, foo-1.0.aar, becomes 002-foo-1.0.
      String name = String.format("%03d-%s", libs.size(), aar.getFileName().toString().replaceAll("\\.aar$", ""));
      Path resDir = work.resolve("aars").resolve(name).resolve("res");
      String pkg = null;
      List<String> rTxt = List.of();
      boolean hasRes = false;
      try (ZipFile zf = new ZipFile(aar.toFile())) {
        for (ZipEntry e : Collections.list(zf.entries())) {
          String en = e.getName();
          if (e.isDirectory()) continue;
          if (en.equals("AndroidManifest.xml")) {
            // A manifest without a package leaves pkg null, and no R class is written for that
            // library.
            Matcher m = PACKAGE.matcher(new String(zf.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8));
            if (m.find()) pkg = m.group(1);
          } else if (en.equals("R.txt")) {
            rTxt = new String(zf.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8).lines()
                .filter(l -> !l.isBlank()).toList();
          } else if (en.startsWith("res/")) {
            Path t = resDir.resolve(en.substring(4)).normalize();
            if (!t.startsWith(resDir)) throw new IOException("bad entry " + en);
            Files.createDirectories(t.getParent());
            byte[] data = zf.getInputStream(e).readAllBytes();
            if (en.endsWith(".xml")) data = patchXml(en, data);
            Files.write(t, data);
            hasRes = true;
          }
        }
      }
      // resDir is null for an AAR with no res/ files, so that AAR gets no -S argument.
      libs.add(new Lib(name, pkg, hasRes ? resDir : null, rTxt));
    }

    // aapt v1: the first -S wins for duplicates; app first, then libraries in dependency order.
    List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay",
        "-M", manifest.toString(), "-I", frameworkRes, "-S", appRes.toString()));
    // the app's own R also under the other packages that the code imports it from
    if (a.length > 10) { cmd.add("--extra-packages"); cmd.add(a[10]); }
    for (Lib l : libs) if (l.resDir != null) { cmd.add("-S"); cmd.add(l.resDir.toString()); }
    if (Files.isDirectory(appAssets)) { cmd.add("-A"); cmd.add(appAssets.toString()); }
    Path apk = work.resolve("resources.ap_");
    cmd.addAll(List.of("-J", gen.toString(), "-F", apk.toString(), "--output-text-symbols", work.toString()));
    Process p = new ProcessBuilder(cmd).inheritIO().start();
    if (p.waitFor() != 0) throw new IllegalStateException("aapt failed: " + String.join(" ", cmd));

    // Library R classes: the symbols of each library's R.txt, with the app's final values.
    Map<String, String> values = new HashMap<>();   // "type name" -> value (or "{...}" for arrays)
    for (String line : Files.readAllLines(work.resolve("R.txt"))) {
      String[] f = line.split(" ", 4);               // int[] styleable Name { ... } | int type name 0x..
      // For "int attr foo 0x7f010000" the key is "attr foo" and the value is "0x7f010000".
      values.put(f[1] + " " + f[2], f[3]);
    }
    Set<String> done = new HashSet<>();
    int written = 0;
    for (Lib l : libs) {
      // Only the first library with a given package gets an R class. A library with no package or
      // no R.txt gets none.
      if (l.pkg == null || l.rTxt.isEmpty() || !done.add(l.pkg)) continue;
      writeLibraryR(gen, l.pkg, l.rTxt, values);
      written++;
    }

    // Robolectric build-system API (what AGP writes for includeAndroidResources = true).
    Path props = testConfigDir.resolve("com/android/tools/test_config.properties");
    Files.createDirectories(props.getParent());
    Properties tc = new Properties();
    tc.setProperty("android_merged_manifest", manifest.toAbsolutePath().toString());
    tc.setProperty("android_merged_resources", appRes.toAbsolutePath().toString());
    tc.setProperty("android_merged_assets", appAssets.toAbsolutePath().toString());
    tc.setProperty("android_resource_apk", apk.toAbsolutePath().toString());
    tc.setProperty("android_custom_package", appPackage(manifest));
    // Properties.store escapes backslashes and colons, so Windows paths load back unchanged.
    try (Writer w = Files.newBufferedWriter(props)) { tc.store(w, "generated by AarTool"); }
    System.out.println("[AarTool] aapt: " + libs.stream().filter(l -> l.resDir != null).count()
        + " library res dirs, " + written + " library R classes, apk " + apk);
  }

  /** The AAPT2-only constructs found in androidx/material AARs that aapt v1 rejects. */
  static byte[] patchXml(String entry, byte[] data) {
    // o keeps the original so the end can tell whether any replacement produced a new string.
    String s = new String(data, StandardCharsets.UTF_8), o = s;
    // Files under any res/values* folder get the id and attr patches. Every other XML gets only
    // the @id rewrite.
    if (entry.startsWith("res/values")) {
      // <id name="x"/> (lifecycle 2.6, savedstate 1.2 ...) -> <item type="id" name="x"/>
      s = s.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
      // <attr format="..." name="android:foo"/> in a declare-styleable (constraintlayout 2.x):
      // aapt v1 says 'Attribute "android:foo" has already been defined'
      s = s.replaceAll("<attr format=\"[^\"]*\" name=\"(android:[^\"]+)\"", "<attr name=\"$1\"");
      // android:lStar (API 31, core 1.6+) is not in the API 29 framework-res: drop it (see writeLibraryR)
      s = s.replace("<attr name=\"android:lStar\"/>", "");
    } else {
      // forward reference to an id declared later in the same file (material 1.4 layouts)
      s = s.replace("\"@id/", "\"@+id/");
    }
    return s == o ? data : s.getBytes(StandardCharsets.UTF_8);
  }

  static String appPackage(Path manifest) throws IOException {
    Matcher m = PACKAGE.matcher(Files.readString(manifest));
    if (!m.find()) throw new IllegalStateException("no package in " + manifest);
    return m.group(1);
  }

  static void writeLibraryR(Path gen, String pkg, List<String> rTxt, Map<String, String> values)
      throws IOException {
    // TreeMap orders the inner classes by type name, so the generated source is the same from run
    // to run.
    Map<String, StringBuilder> types = new TreeMap<>();
    for (String line : rTxt) {
      String[] f = line.split(" ", 4);
      String v = values.get(f[1] + " " + f[2]);
      // the dropped android:lStar reads core's own lStar attribute instead
      if (v == null && f[2].endsWith("_android_lStar")) v = values.get(f[1] + " " + f[2].replace("_android_lStar", "_lStar"));
      if (v == null) continue; // symbol not in the final resource table
      StringBuilder sb = types.computeIfAbsent(f[1], k -> new StringBuilder());
      // For arrays, v is the whole "{ ... }" text from R.txt and becomes the initializer.
      if (f[0].equals("int[]")) {
        sb.append("    public static int[] ").append(f[2]).append(" = ")
            .append(v).append(";\n");
      } else {
        // The fields are not final, so they are not compile-time constants and library code reads
        // them at run time.
        sb.append("    public static int ").append(f[2]).append(" = ").append(v).append(";\n");
      }
    }
    StringBuilder src = new StringBuilder("/* generated by AarTool from R.txt */\npackage ")
        .append(pkg).append(";\n\npublic final class R {\n  private R() {}\n");
    for (var e : types.entrySet()) {
      src.append("  public static final class ").append(e.getKey())
          .append(" {\n    private ").append(e.getKey()).append("() {}\n")
          .append(e.getValue()).append("  }\n");
    }
    src.append("}\n");
    Path f = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
    Files.createDirectories(f.getParent());
    Files.writeString(f, src);
  }

  static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p)) return;
    try (var s = Files.walk(p)) {
      // Reverse order puts children before their parent, so each directory is already empty when
      // it is deleted.
      for (Path x : s.sorted(Comparator.reverseOrder()).toList()) Files.delete(x);
    }
  }
}
