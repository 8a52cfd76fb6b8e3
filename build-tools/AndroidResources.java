import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Build-time helper, run by exec-maven-plugin in generate-sources as a single-file Java program.
 *
 * <p>Maven does not put {@code aar} dependencies on the classpath and has no way to compile Android
 * resources without the Android SDK. This program:
 * <ol>
 *   <li>unpacks every AAR listed by {@code dependency:build-classpath -DincludeTypes=aar} (main
 *       and test lists) into {@code target/aars/};
 *   <li>rewrites the AARs' aapt2-only XML syntax so Debian's aapt (v1) accepts it;
 *   <li>copies the classes of each AAR's {@code classes.jar} and {@code libs/*.jar} into
 *       {@code target/classes} (compile-scope AARs) or {@code target/test-classes} (test-only AARs),
 *       which puts them on the compile and test classpath without any further Maven configuration;
 *   <li>runs {@code aapt package} over the app's and every AAR's {@code res/} to produce R.java and
 *       the resources apk Robolectric loads (see src/test/resources/com/android/tools/test_config.properties);
 *   <li>makes the app R's nested classes non-final and writes an R class for each library package
 *       whose nested classes extend the app's (fields are inherited, so library bytecode such as
 *       {@code getstatic androidx/appcompat/R$styleable.ActionBar} resolves to the app R's field).
 * </ol>
 *
 * <p>Usage: {@code java build-tools/AndroidResources.java key=value ...} with keys
 * {@code package, manifest, res, assets, framework, aapt, mainAars, testAars, work, gen, classes,
 * testClasses, apk, manifestOut}.
 */
public class AndroidResources {

  static final Pattern PACKAGE_ATTR = Pattern.compile("\\bpackage\\s*=\\s*\"([^\"]+)\"");

  /**
   * Arguments are key=value and split at the first '=', so a value may itself contain '='. A
   * repeated key keeps its last value.
   */
  public static void main(String[] args) throws Exception {
    Map<String, String> opt = new LinkedHashMap<>();
    for (String a : args) {
      int eq = a.indexOf('=');
      if (eq < 0) throw new IllegalArgumentException("expected key=value, got " + a);
      opt.put(a.substring(0, eq), a.substring(eq + 1));
    }
    String appPackage = req(opt, "package");
    Path manifest = Paths.get(req(opt, "manifest"));
    Path appRes = Paths.get(req(opt, "res"));
    Path appAssets = Paths.get(opt.getOrDefault("assets", "src/main/assets"));
    Path framework = Paths.get(req(opt, "framework"));
    String aapt = opt.getOrDefault("aapt", "aapt");
    Path work = Paths.get(req(opt, "work"));
    Path gen = Paths.get(req(opt, "gen"));
    Path classes = Paths.get(req(opt, "classes"));
    Path testClasses = Paths.get(req(opt, "testClasses"));
    Path apk = Paths.get(req(opt, "apk"));
    Path manifestOut = Paths.get(req(opt, "manifestOut"));

    List<Path> mainAars = readList(Paths.get(req(opt, "mainAars")));
    List<Path> testAars = readList(Paths.get(req(opt, "testAars")));
    // An AAR on both lists is unpacked once and copied only into classes, which the test classpath
    // also sees.
    testAars.removeAll(mainAars);

    // Checked before any AAR is unpacked, so a missing framework jar stops the run before any work
    // is done.
    if (!Files.isRegularFile(framework)) {
      fail(framework + " is missing: apt-get install -y android-framework-res");
    }

    // 1. unpack + rewrite + classes
    Path aarRoot = work.resolve("aars");
    List<Path> libResDirs = new ArrayList<>();
    Set<String> libPackages = new LinkedHashSet<>();
    for (Path aar : mainAars) {
      Path dir = unpack(aar, aarRoot);
      copyClasses(dir, classes);
      Path res = dir.resolve("res");
      // An empty res directory gets no -S argument.
      if (Files.isDirectory(res) && hasChildren(res)) libResDirs.add(res);
      Path m = dir.resolve("AndroidManifest.xml");
      if (Files.isRegularFile(m)) {
        Matcher pm = PACKAGE_ATTR.matcher(Files.readString(m));
        // The app's own package is skipped because aapt already writes its R there, and a
        // generated library R would overwrite it. The set drops repeated packages and keeps AAR
        // order.
        if (pm.find() && !pm.group(1).equals(appPackage)) libPackages.add(pm.group(1));
      }
    }
    for (Path aar : testAars) {
      Path dir = unpack(aar, aarRoot);
      copyClasses(dir, testClasses);
    }

    // 2. manifest: copy, adding package="..." if the manifest has none (AGP 8 namespace style)
    if (!Files.isRegularFile(manifest)) fail(manifest + " is missing");
    String mf = Files.readString(manifest);
    // Only the <manifest ...> start tag is searched, so a package attribute on a child element
    // does not count. With no '>' found, the searched text is empty and the attribute is added.
    if (!PACKAGE_ATTR.matcher(mf.substring(0, Math.max(0, mf.indexOf('>', mf.indexOf("<manifest"))))).find()) {
      mf = mf.replaceFirst("<manifest\\b", "<manifest package=\"" + appPackage + "\"");
    }
    Files.createDirectories(manifestOut.toAbsolutePath().getParent());
    // Written only when the content differs, so the file keeps its modification time across
    // unchanged builds.
    writeIfChanged(manifestOut, mf);

    // 3. aapt
    deleteTree(gen);
    // gen was just emptied, so no R class is left over for a library package that is no longer
    // listed.
    Files.createDirectories(gen);
    Files.createDirectories(apk.toAbsolutePath().getParent());
    // No --non-constant-id: the app's R fields stay "static final" constants, so app code may use
    // them in switch/case (library R subclasses still work: only the nested classes must be non-final).
    List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay",
        "--custom-package", appPackage,
        "-M", manifestOut.toString(), "-I", framework.toString(),
        "-J", gen.toString(), "-F", apk.toString()));
    // The app's res comes before the library dirs. aapt takes the leftmost match, so an app
    // resource overrides a library resource with the same name.
    if (Files.isDirectory(appRes)) {
      cmd.add("-S");
      cmd.add(appRes.toString());
    }
    for (Path r : libResDirs) {
      cmd.add("-S");
      cmd.add(r.toString());
    }
    if (Files.isDirectory(appAssets)) {
      cmd.add("-A");
      cmd.add(appAssets.toString());
    }
    // stderr is merged into stdout so a single read drains both pipes.
    ProcessBuilder pb = new ProcessBuilder(cmd).redirectErrorStream(true);
    Process p;
    try {
      p = pb.start();
    } catch (IOException e) {
      fail("cannot run " + aapt + " (apt-get install -y aapt): " + e.getMessage());
      // Never reached, because fail exits, but it lets the compiler see p as assigned.
      return;
    }
    // All output is read before waitFor, so aapt cannot block on a full pipe.
    String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    int rc = p.waitFor();
    if (!out.isBlank()) System.out.print(out);
    if (rc != 0) fail("aapt failed with exit code " + rc + ": " + String.join(" ", cmd));

    // 4. R classes: app R with non-final nested classes, one subclass-R per library package
    Path appR = gen.resolve(appPackage.replace('.', '/')).resolve("R.java");
    if (!Files.isRegularFile(appR)) fail("aapt did not write " + appR);
    String r = Files.readString(appR);
    // Only the nested classes become non-final, so library R classes can extend them. Their fields
    // stay static final.
    r = r.replaceAll("public static final class (\\w+)", "public static class $1");
    Files.writeString(appR, r);
    List<String> nested = new ArrayList<>();
    // Collected after the rewrite, so this finds every nested class of the app R.
    Matcher nm = Pattern.compile("public static class (\\w+)").matcher(r);
    while (nm.find()) nested.add(nm.group(1));
    // For example, androidx.appcompat gets androidx/appcompat/R.java, where class styleable
    // extends the app R's styleable.
    for (String lib : libPackages) {
      StringBuilder sb = new StringBuilder();
      sb.append("/* Generated by build-tools/AndroidResources.java. */\n");
      sb.append("package ").append(lib).append(";\n\n");
      sb.append("public final class R {\n");
      for (String n : nested) {
        sb.append("  public static final class ").append(n).append(" extends ")
            .append(appPackage).append(".R.").append(n).append(" {}\n");
      }
      sb.append("}\n");
      Path f = gen.resolve(lib.replace('.', '/')).resolve("R.java");
      Files.createDirectories(f.getParent());
      Files.writeString(f, sb.toString());
    }
    System.out.println("AndroidResources: " + mainAars.size() + " AARs (+" + testAars.size()
        + " test-only), " + libResDirs.size() + " resource dirs, R for " + appPackage + " and "
        + libPackages.size() + " library packages -> " + apk);
  }

  static String req(Map<String, String> opt, String k) {
    String v = opt.get(k);
    // An empty value counts as missing.
    if (v == null || v.isEmpty()) throw new IllegalArgumentException("missing " + k + "=...");
    return v;
  }

  /**
   * Exits with status 1, so no code after a call to fail runs.
   */
  static void fail(String msg) {
    System.err.println("AndroidResources: ERROR: " + msg);
    System.exit(1);
  }

  /**
   * A missing or blank file gives an empty list. Entries are split on the platform path separator,
   * and only .aar entries are kept.
   */
  static List<Path> readList(Path f) throws IOException {
    List<Path> l = new ArrayList<>();
    if (!Files.isRegularFile(f)) return l;
    String s = Files.readString(f).trim();
    if (s.isEmpty()) return l;
    for (String e : s.split(Pattern.quote(File.pathSeparator))) {
      e = e.trim();
      if (e.endsWith(".aar")) l.add(Paths.get(e));
    }
    return l;
  }

  static boolean hasChildren(Path dir) throws IOException {
    try (Stream<Path> s = Files.list(dir)) {
      return s.findAny().isPresent();
    }
  }

  /** Unpacks an AAR to root/name (skipped when the stamp says it is up to date), then rewrites res XML. */
  static Path unpack(Path aar, Path root) throws IOException {
    // file name plus the group directory of the local-repository layout (group/artifact/version/file),
    // so androidx.core:core and androidx.test:core of the same version do not share a directory
    String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
    // For repo/androidx/core/core/x/core-x.aar, groupDir is repo/androidx/core, and the name
    // becomes "core-x@" plus the hex hash of that path.
    Path versionDir = aar.toAbsolutePath().getParent();
    Path groupDir = versionDir == null || versionDir.getParent() == null ? null : versionDir.getParent().getParent();
    if (groupDir != null) {
      name = name + "@" + Integer.toHexString(groupDir.toString().hashCode());
    }
    Path dir = root.resolve(name);
    Path stamp = root.resolve(name + ".stamp");
    // Path, size and mtime must all match. Changing the "|v1" suffix invalidates every stamp at
    // once.
    String key = aar.toAbsolutePath() + "|" + Files.size(aar) + "|" + Files.getLastModifiedTime(aar).toMillis() + "|v1";
    if (Files.isRegularFile(stamp) && Files.readString(stamp).equals(key) && Files.isDirectory(dir)) {
      return dir;
    }
    // The stamp is written last, so an interrupted unpack leaves no matching stamp and the next
    // run redoes it.
    deleteTree(dir);
    Files.createDirectories(dir);
    try (ZipInputStream zin = new ZipInputStream(Files.newInputStream(aar))) {
      ZipEntry e;
      while ((e = zin.getNextEntry()) != null) {
        Path target = dir.resolve(e.getName()).normalize();
        // Entries whose normalized path leaves dir, such as "../x", abort the unpack.
        if (!target.startsWith(dir)) throw new IOException("bad entry " + e.getName() + " in " + aar);
        if (e.isDirectory()) {
          Files.createDirectories(target);
        } else {
          Files.createDirectories(target.getParent());
          Files.copy(zin, target, StandardCopyOption.REPLACE_EXISTING);
        }
      }
    }
    Path res = dir.resolve("res");
    if (Files.isDirectory(res)) rewriteRes(res);
    Files.writeString(stamp, key);
    return dir;
  }

  /**
   * In values dirs, <id name="a"/> becomes <item type="id" name="a"/>. The format attribute is
   * removed from <attr name="android:..."> tags.
   */
  static final Pattern ID_TAG = Pattern.compile("<id(\\s)");
  static final Pattern ID_CLOSE = Pattern.compile("</id>");
  static final Pattern ANDROID_ATTR = Pattern.compile("<attr\\b[^>]*\\bname=\"android:[^\"]*\"[^>]*>");
  static final Pattern FORMAT = Pattern.compile("\\s+format=\"[^\"]*\"");

  /** aapt2-only syntax that aapt 1 rejects. */
  static void rewriteRes(Path res) throws IOException {
    try (DirectoryStream<Path> dirs = Files.newDirectoryStream(res)) {
      for (Path d : dirs) {
        if (!Files.isDirectory(d)) continue;
        // The prefix also covers qualified dirs such as values-v21.
        boolean values = d.getFileName().toString().startsWith("values");
        try (DirectoryStream<Path> files = Files.newDirectoryStream(d, "*.xml")) {
          for (Path f : files) {
            String s = Files.readString(f, StandardCharsets.UTF_8);
            String t = s;
            if (values) {
              t = ID_TAG.matcher(t).replaceAll("<item type=\"id\"$1");
              t = ID_CLOSE.matcher(t).replaceAll("</item>");
              Matcher m = ANDROID_ATTR.matcher(t);
              StringBuilder sb = new StringBuilder();
              while (m.find()) {
                // quoteReplacement keeps a '$' or '\' in the tag literal.
                m.appendReplacement(sb, Matcher.quoteReplacement(FORMAT.matcher(m.group()).replaceAll("")));
              }
              m.appendTail(sb);
              t = sb.toString();
            } else {
              // In layouts and other non-values XML, "@id/ references become "@+id/, so aapt 1
              // creates the id.
              t = t.replace("\"@id/", "\"@+id/");
            }
            if (!t.equals(s)) Files.writeString(f, t, StandardCharsets.UTF_8);
          }
        }
      }
    }
  }

  /** Copies classes.jar and libs/*.jar entries (classes and resources) into the output directory. */
  static void copyClasses(Path aarDir, Path out) throws IOException {
    List<Path> jars = new ArrayList<>();
    Path cj = aarDir.resolve("classes.jar");
    if (Files.isRegularFile(cj)) jars.add(cj);
    Path libs = aarDir.resolve("libs");
    if (Files.isDirectory(libs)) {
      try (Stream<Path> s = Files.list(libs)) {
        // classes.jar is copied first, then libs jars in sorted order. When entries differ, the
        // last jar written wins, and the order stays stable between runs.
        s.filter(x -> x.toString().endsWith(".jar")).sorted().forEach(jars::add);
      }
    }
    for (Path jar : jars) {
      try (ZipInputStream zin = new ZipInputStream(Files.newInputStream(jar))) {
        ZipEntry e;
        while ((e = zin.getNextEntry()) != null) {
          String n = e.getName();
          if (e.isDirectory()) continue;
          String u = n.toUpperCase();
          // The jars' own manifests and signature files are not copied into the output.
          if (u.equals("META-INF/MANIFEST.MF") || (u.startsWith("META-INF/")
              && (u.endsWith(".SF") || u.endsWith(".RSA") || u.endsWith(".DSA")))) continue;
          // Module descriptors are left out of the output directory.
          if (u.equals("MODULE-INFO.CLASS") || u.endsWith("/MODULE-INFO.CLASS")) continue;
          Path target = out.resolve(n).normalize();
          if (!target.startsWith(out)) throw new IOException("bad entry " + n + " in " + jar);
          byte[] data = readAll(zin);
          // Identical files are not rewritten, so their timestamps stay unchanged.
          if (Files.isRegularFile(target) && Files.size(target) == data.length
              && java.util.Arrays.equals(Files.readAllBytes(target), data)) continue;
          Files.createDirectories(target.getParent());
          Files.write(target, data);
        }
      }
    }
  }

  static byte[] readAll(InputStream in) throws IOException {
    ByteArrayOutputStream bo = new ByteArrayOutputStream();
    in.transferTo(bo);
    return bo.toByteArray();
  }

  static void writeIfChanged(Path f, String content) throws IOException {
    if (Files.isRegularFile(f) && Files.readString(f).equals(content)) return;
    Files.writeString(f, content);
  }

  static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p)) return;
    try (Stream<Path> s = Files.walk(p)) {
      // Reverse order deletes children before their parents. A path that does not exist is left
      // alone.
      for (Path x : (Iterable<Path>) s.sorted(Comparator.reverseOrder())::iterator) Files.delete(x);
    }
  }
}
