import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.*;
import javax.xml.transform.*;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * Build step run by exec-maven-plugin (generate-sources), JDK only, no Android SDK.
 * Launched as a single-file source program: java tools/AndroidPrep.java KEY=VALUE ...
 *
 *  1. Puts every unpacked AAR's classes.jar (+ libs/*.jar) into target/classes, so
 *     that kotlinc, javac and surefire all see them (the output dir is on every class path).
 *  2. Runs Debian's aapt over src/main/res + every AAR's res/ (app first = highest
 *     priority), writes the app's R.java (+ extra app packages) and the resource apk.
 *  3. Writes one R.java per AAR package, holding only that library's symbols (its R.txt)
 *     with the final ids from the app's R.txt (what AGP does for non-namespaced libs).
 *  4. Writes com/android/tools/test_config.properties for Robolectric's binary resources.
 *  5. Mirrors the source folders (sources=a,b) into target/app-src as symlinks, leaving out the
 *     files that the pom's out-of-build list names (out=, one glob a line), so that kotlinc, kapt
 *     and javac compile only what is in the build. Edit the files under src/, never the mirror.
 */
public class AndroidPrep {
  public static void main(String[] a) throws Exception {
    Map<String, String> o = new HashMap<>();
    for (String s : a) { int i = s.indexOf('='); o.put(s.substring(0, i), s.substring(i + 1)); }
    Path base = Paths.get(o.get("basedir")), target = Paths.get(o.get("target"));
    Path aars = target.resolve("aars"), classes = target.resolve("classes");
    Path genR = target.resolve("generated-sources/r"), rTxtDir = target.resolve("aapt");
    Path manifest = base.resolve(o.getOrDefault("manifest", "src/main/AndroidManifest.xml"));
    Path appRes = base.resolve(o.getOrDefault("res", "src/main/res"));
    String aapt = o.getOrDefault("aapt", "aapt");
    String framework = o.getOrDefault("framework", "/usr/share/android-framework-res/framework-res.apk");
    String extraAppPkgs = o.getOrDefault("extraPackages", "");
    String filterAttrs = o.getOrDefault("dropAndroidAttrs", "");   // e.g. lStar
    // AAR dir-name prefixes (groupId.artifactId) whose classes get android.support -> androidx rewritten (like Jetifier)
    List<String> jetify = Arrays.asList(o.getOrDefault("jetify", "").split(","));
    Files.createDirectories(classes); Files.createDirectories(genR); Files.createDirectories(rTxtDir);
    if (o.containsKey("sources")) Sources.mirror(base, o.get("sources"), o.getOrDefault("out", ""), target.resolve("app-src"));

    // 0. extract target/aar-files/*.aar (copied there by maven-dependency-plugin) to target/aars/NAME/
    Path aarFiles = target.resolve("aar-files");
    try (Stream<Path> s = Files.exists(aarFiles) ? Files.list(aarFiles) : Stream.empty()) {
      for (Path f : s.filter(x -> x.toString().endsWith(".aar")).collect(Collectors.toList())) {
        Path d = aars.resolve(f.getFileName().toString().replaceFirst("\\.aar$", ""));
        if (!Files.isDirectory(d)) unzip(f, d);
      }
    }
    List<Path> libs;
    try (Stream<Path> s = Files.exists(aars) ? Files.list(aars) : Stream.empty()) {
      libs = s.filter(Files::isDirectory).sorted(Comparator.comparing(
          (Path p) -> p.getFileName().toString().matches("(com\\.android\\.support|android\\.arch)\\..*") ? 1 : 0)
          .thenComparing(Path::toString)).collect(Collectors.toList());
    }
    ResSanitizer san = new ResSanitizer(filterAttrs);
    if (Files.isDirectory(appRes)) san.scanAppAttrs(appRes);
    for (Path lib : libs) if (Files.isDirectory(lib.resolve("res"))) san.collectMacros(lib.resolve("res"));
    List<String> resArgs = new ArrayList<>();
    Map<String, Path> libRTxt = new TreeMap<>();
    Pattern pkgP = Pattern.compile("package=\"([^\"]+)\"");
    for (Path lib : libs) {
      // 1. classes
      List<Path> jars = new ArrayList<>();
      if (Files.isRegularFile(lib.resolve("classes.jar"))) jars.add(lib.resolve("classes.jar"));
      if (Files.isDirectory(lib.resolve("libs")))
        try (Stream<Path> s = Files.list(lib.resolve("libs"))) { s.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add); }
      boolean jet = jetify.stream().anyMatch(x -> !x.isEmpty() && lib.getFileName().toString().startsWith(x));
      for (Path j : jars) { if (jet) Jetify.unzip(j, classes); else unzip(j, classes); }
      // 2./3. resources
      Path res = lib.resolve("res");
      if (Files.isDirectory(res) && Files.list(res).findAny().isPresent()) {
        res = san.sanitize(res, target.resolve("aars-res/" + lib.getFileName()));
        resArgs.add("-S"); resArgs.add(res.toString());
      }
      Path m = lib.resolve("AndroidManifest.xml"), rt = lib.resolve("R.txt");
      if (Files.isRegularFile(m) && Files.isRegularFile(rt) && Files.size(rt) > 0) {
        Matcher mm = pkgP.matcher(Files.readString(m));
        if (mm.find()) libRTxt.putIfAbsent(mm.group(1), rt);
      }
    }
    List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
        "-M", manifest.toString(), "-I", framework, "-J", genR.toString(),
        "--output-text-symbols", rTxtDir.toString(), "-F", target.resolve("resources.ap_").toString()));
    if (!extraAppPkgs.isEmpty()) { cmd.add("--extra-packages"); cmd.add(extraAppPkgs); }
    if (Files.isDirectory(appRes)) { cmd.add("-S"); cmd.add(appRes.toString()); }
    cmd.addAll(resArgs);
    Path assets = base.resolve("src/main/assets");
    if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
    Files.writeString(target.resolve("aapt/command.txt"), String.join(" ", cmd));
    Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    if (p.waitFor() != 0) { System.err.println(out); throw new RuntimeException("aapt failed, command in target/aapt/command.txt"); }

    // 3. library R classes
    Map<String, String> ids = new HashMap<>();
    for (String line : Files.readAllLines(rTxtDir.resolve("R.txt"))) {
      String[] f = line.split(" ", 4); if (f.length == 4) ids.put(f[1] + " " + f[2], f[3]);
    }
    Set<String> appPkgs = new HashSet<>(Arrays.asList(extraAppPkgs.split(":")));
    Matcher mm = pkgP.matcher(Files.readString(manifest)); if (mm.find()) appPkgs.add(mm.group(1));
    int missing = 0;
    for (Map.Entry<String, Path> e : libRTxt.entrySet()) {
      if (appPkgs.contains(e.getKey())) continue;
      Map<String, StringBuilder> byType = new TreeMap<>();
      for (String line : Files.readAllLines(e.getValue())) {
        String[] f = line.split(" ", 4); if (f.length != 4) continue;
        String v = ids.get(f[1] + " " + f[2]);
        if (v == null && f[2].contains("_android_")) v = ids.get(f[1] + " " + f[2].replace("_android_", "_"));
        if (v == null) { missing++; v = f[3]; }
        byType.computeIfAbsent(f[1], k -> new StringBuilder())
            .append("    public static ").append(f[0]).append(' ').append(f[2]).append(" = ").append(v).append(";\n");
      }
      StringBuilder src = new StringBuilder("package " + e.getKey() + ";\n\npublic final class R {\n");
      byType.forEach((t, b) -> src.append("  public static final class ").append(t).append(" {\n").append(b).append("  }\n"));
      src.append("}\n");
      Path f = genR.resolve(e.getKey().replace('.', '/')).resolve("R.java");
      Files.createDirectories(f.getParent()); Files.writeString(f, src);
    }
    // 3b. kotlinx.android.synthetic.main.<layout>.* stand-ins (the removed Kotlin Android Extensions plugin)
    if (Boolean.parseBoolean(o.getOrDefault("synthetic", "false")) && Files.isDirectory(appRes))
      Synthetic.generate(appRes, genR.resolve("kotlinx-synthetic"), mm.reset().find() ? mm.group(1) : "");

    // 4. Robolectric: binary resources outside Gradle
    Path cfg = target.resolve("test-classes/com/android/tools/test_config.properties");
    Files.createDirectories(cfg.getParent());
    String props = "android_merged_manifest=" + manifest.toAbsolutePath() + "\n"
        + "android_resource_apk=" + target.resolve("resources.ap_").toAbsolutePath() + "\n"
        + (Files.isDirectory(assets) ? "android_merged_assets=" + assets.toAbsolutePath() + "\n" : "");
    Files.writeString(cfg, props);
    System.out.println("[AndroidPrep] " + libs.size() + " AARs, " + libRTxt.size() + " library R classes, "
        + missing + " library symbols not in app R.txt");
  }

  static void unzip(Path jar, Path dest) throws IOException {
    try (ZipInputStream z = new ZipInputStream(new BufferedInputStream(Files.newInputStream(jar)))) {
      for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
        String n = e.getName();
        if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.endsWith("module-info.class")
            || n.matches("META-INF/[^/]+\\.(SF|RSA|DSA)")) continue;
        Path f = dest.resolve(n).normalize();
        if (!f.startsWith(dest)) continue;
        Files.createDirectories(f.getParent());
        Files.copy(z, f, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

}

/** The compiled source set: every .java/.kt file of the source folders but those the out-of-build list names. */
class Sources {
  static void mirror(Path base, String roots, String out, Path dest) throws IOException {
    List<PathMatcher> ms = new ArrayList<>();
    for (String l : out.split("\\R")) {
      l = l.trim();
      if (!l.isEmpty() && !l.startsWith("#")) ms.add(FileSystems.getDefault().getPathMatcher("glob:" + l));
    }
    if (Files.exists(dest)) try (Stream<Path> s = Files.walk(dest)) {
      for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
    }
    int in = 0, left = 0;
    for (String r : roots.split(",")) {
      Path root = base.resolve(r.trim());
      if (!Files.isDirectory(root)) continue;
      try (Stream<Path> s = Files.walk(root)) {
        for (Path f : s.filter(p -> p.toString().endsWith(".java") || p.toString().endsWith(".kt")).collect(Collectors.toList())) {
          Path rel = root.relativize(f), relFromBase = base.relativize(f);
          if (ms.stream().anyMatch(m -> m.matches(relFromBase))) { left++; continue; }
          Path t = dest.resolve(rel.toString());
          Files.createDirectories(t.getParent());
          Files.createSymbolicLink(t, f.toAbsolutePath());
          in++;
        }
      }
    }
    System.out.println("[AndroidPrep] sources: " + in + " in the build, " + left + " out of it");
  }
}

/** Writes, per layout, package kotlinx.android.synthetic.main.LAYOUT with extension properties
 *  view-by-id for Activity, androidx Fragment, support Fragment and (in .view) View receivers. */
class Synthetic {
  static void generate(Path res, Path out, String rPkg) throws Exception {
    if (Files.isDirectory(out)) // a layout removed since the last build leaves no accessors behind
      try (Stream<Path> old = Files.walk(out)) {
        for (Path p : old.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
      }
    Map<String, Map<String, String>> layouts = new TreeMap<>();
    try (Stream<Path> s = Files.walk(res)) {
      for (Path f : s.filter(p -> p.getParent().getFileName().toString().startsWith("layout") && p.toString().endsWith(".xml")).collect(Collectors.toList())) {
        Map<String, String> ids = layouts.computeIfAbsent(f.getFileName().toString().replace(".xml", ""), k -> new TreeMap<>());
        NodeList all = ResSanitizer.parse(f).getElementsByTagName("*");
        for (int i = 0; i < all.getLength(); i++) {
          Element e = (Element) all.item(i);
          String id = e.getAttribute("android:id");
          if (!id.startsWith("@+id/") && !id.startsWith("@id/")) continue;
          String tag = e.getTagName(), cls;
          if (tag.equals("view")) tag = e.getAttribute("class");
          if (tag.equals("include") || tag.equals("fragment") || tag.equals("merge")) cls = "android.view.View";
          else if (tag.contains(".")) cls = tag;
          else if (Set.of("View", "ViewStub", "SurfaceView", "TextureView", "ViewGroup").contains(tag)) cls = "android.view." + tag;
          else if (tag.equals("WebView")) cls = "android.webkit.WebView";
          else cls = "android.widget." + tag;
          ids.merge(id.substring(id.indexOf('/') + 1), cls, (a, b) -> a.equals(b) ? a : "android.view.View");
        }
      }
    }
    for (Map.Entry<String, Map<String, String>> l : layouts.entrySet()) {
      String pkg = "kotlinx.android.synthetic.main." + l.getKey();
      StringBuilder a = new StringBuilder("@file:Suppress(\"UNCHECKED_CAST\", \"unused\")\npackage " + pkg + "\n\n");
      StringBuilder v = new StringBuilder("@file:Suppress(\"UNCHECKED_CAST\", \"unused\")\npackage " + pkg + ".view\n\n");
      for (Map.Entry<String, String> id : l.getValue().entrySet()) {
        String n = id.getKey(), c = id.getValue(), r = rPkg + ".R.id." + n;
        String prop = n.matches("[A-Za-z_][A-Za-z0-9_]*") ? n : "`" + n + "`";
        a.append("val android.app.Activity.").append(prop).append(": ").append(c).append(" get() = findViewById<android.view.View>(").append(r).append(") as ").append(c).append("\n");
        a.append("val androidx.fragment.app.Fragment.").append(prop).append(": ").append(c).append(" get() = requireView().findViewById<android.view.View>(").append(r).append(") as ").append(c).append("\n");
        a.append("val android.support.v4.app.Fragment.").append(prop).append(": ").append(c).append(" get() = view!!.findViewById<android.view.View>(").append(r).append(") as ").append(c).append("\n");
        a.append("val android.app.Dialog.").append(prop).append(": ").append(c).append(" get() = findViewById<android.view.View>(").append(r).append(") as ").append(c).append("\n");
        v.append("val android.view.View.").append(prop).append(": ").append(c).append(" get() = findViewById<android.view.View>(").append(r).append(") as ").append(c).append("\n");
      }
      Path d = out.resolve(pkg.replace('.', '/'));
      Files.createDirectories(d.resolve("view"));
      Files.writeString(d.resolve("Synthetic.kt"), a);
      Files.writeString(d.resolve("view/Synthetic.kt"), v);
    }
  }
}

/** Makes AAR res dirs digestible for Debian's aapt 1 (what AGP's resource merger + aapt2 would absorb). */
class ResSanitizer {
  final Set<String> declared = new HashSet<>();   // attrs already defined (first definition wins)
  final Map<String, String> macros = new HashMap<>();
  final Set<String> dropAttrs;                      // android:X unknown to the -I framework
  boolean droppedAttrDeclared = false;
  static final Pattern VERSION_Q = Pattern.compile("^[^/]*-v(\\d+)(/|$)");
  int maxApi = 29;   // API level of the framework-res.apk given to aapt -I
  ResSanitizer(String drop) { dropAttrs = drop.isEmpty() ? Set.of() : Set.of(drop.split(",")); }

  void scanAppAttrs(Path res) throws IOException {
    Pattern p = Pattern.compile("<attr\\s+name=\"([^\":]+)\"[^>]*format=");
    for (Path f : valuesFiles(res)) { Matcher m = p.matcher(Files.readString(f)); while (m.find()) declared.add(m.group(1)); }
  }
  void collectMacros(Path res) throws Exception {
    for (Path f : valuesFiles(res)) {
      if (!Files.readString(f).contains("<macro")) continue;
      NodeList n = parse(f).getElementsByTagName("macro");
      for (int i = 0; i < n.getLength(); i++) { Element e = (Element) n.item(i); macros.putIfAbsent(e.getAttribute("name"), e.getTextContent().trim()); }
    }
  }
  static List<Path> valuesFiles(Path res) throws IOException {
    try (Stream<Path> s = Files.walk(res)) {
      return s.filter(f -> f.getParent().getFileName().toString().startsWith("values") && f.toString().endsWith(".xml")).collect(Collectors.toList());
    }
  }
  static Document parse(Path f) throws Exception {
    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance(); dbf.setNamespaceAware(false);
    return dbf.newDocumentBuilder().parse(f.toFile());
  }
  String inlineMacros(String x) {
    if (macros.isEmpty() || !x.contains("@macro/")) return x;
    Matcher m = Pattern.compile("@macro/([A-Za-z0-9_.]+)").matcher(x);
    StringBuilder b = new StringBuilder();
    while (m.find()) m.appendReplacement(b, Matcher.quoteReplacement(inlineMacros(macros.getOrDefault(m.group(1), "@null"))));
    return m.appendTail(b).toString();
  }

  Path sanitize(Path res, Path out) throws Exception {
    try (Stream<Path> s = Files.walk(res)) {
      for (Path f : (Iterable<Path>) s::iterator) {
        Path t = out.resolve(res.relativize(f).toString());
        Matcher v = VERSION_Q.matcher(res.relativize(f).toString());
        if (v.find() && Integer.parseInt(v.group(1)) > maxApi) continue;   // e.g. color-v31: needs newer framework
        if (Files.isDirectory(f)) { Files.createDirectories(t); continue; }
        if (!f.toString().endsWith(".xml")) { Files.copy(f, t, StandardCopyOption.REPLACE_EXISTING); continue; }
        if (f.getParent().getFileName().toString().startsWith("values")) { writeValues(f, t); continue; }
        String x = inlineMacros(Files.readString(f));
        x = x.replace("\"@id/", "\"@+id/");   // aapt1 wants ids declared before use
        for (String a : dropAttrs) x = x.replaceAll("\\s+android:" + a + "=\"[^\"]*\"", "");
        Files.writeString(t, x);
      }
    }
    return out;
  }

  void writeValues(Path f, Path t) throws Exception {
    Document d = parse(f);
    Element root = d.getDocumentElement();
    for (Node n : list(root.getChildNodes())) {
      if (!(n instanceof Element)) continue;
      Element e = (Element) n; String tag = e.getTagName(), name = e.getAttribute("name");
      switch (tag) {
        case "macro": root.removeChild(e); break;
        case "dimen":
          if (e.getTextContent().trim().endsWith("%")) {   // aapt1: fraction only via <item format="fraction">
            Element i = d.createElement("item"); i.setAttribute("type", "dimen"); i.setAttribute("name", name);
            i.setAttribute("format", "fraction"); i.setTextContent(e.getTextContent().trim()); root.replaceChild(i, e);
          } break;
        case "id": {                       // <id name=x/>  ->  <item type="id" name=x/>
          Element i = d.createElement("item"); i.setAttribute("type", "id"); i.setAttribute("name", name);
          root.replaceChild(i, e); break; }
        case "attr":
          if (declared.contains(name)) root.removeChild(e); else declared.add(name); break;
        case "declare-styleable": {
          Set<String> seen = new HashSet<>();
          for (Node c : list(e.getChildNodes())) {
            if (!(c instanceof Element) || !((Element) c).getTagName().equals("attr")) continue;
            Element a = (Element) c; String an = a.getAttribute("name");
            if (an.startsWith("android:") && dropAttrs.contains(an.substring(8))) {
              an = an.substring(8); a.setAttribute("name", an);
              if (!droppedAttrDeclared && !declared.contains(an)) { a.setAttribute("format", "float"); droppedAttrDeclared = true; declared.add(an); }
            }
            if (!seen.add(an)) { e.removeChild(a); continue; }
            if (an.startsWith("android:")) { a.removeAttribute("format"); continue; }   // aapt1: no re-definition
            boolean defines = a.hasAttribute("format") || a.getElementsByTagName("*").getLength() > 0;
            if (defines && !an.startsWith("android:")) {
              if (declared.contains(an) && !(dropAttrs.contains(an) && a.getAttribute("format").equals("float") && !a.hasChildNodes())) {
                a.removeAttribute("format"); for (Node k : list(a.getChildNodes())) a.removeChild(k);
              } else declared.add(an);
            }
          }
          break; }
        case "style":
          for (Node c : list(e.getChildNodes()))
            if (c instanceof Element && dropAttrs.contains(((Element) c).getAttribute("name").replace("android:", "X:").replaceFirst("^X:", "")) && ((Element) c).getAttribute("name").startsWith("android:"))
              e.removeChild(c);
          break;
        default: break;
      }
    }
    StringWriter w = new StringWriter();
    Transformer tr = TransformerFactory.newInstance().newTransformer();
    tr.transform(new DOMSource(d), new StreamResult(w));
    Files.writeString(t, inlineMacros(w.toString()));
  }
  static List<Node> list(NodeList l) { List<Node> r = new ArrayList<>(); for (int i = 0; i < l.getLength(); i++) r.add(l.item(i)); return r; }
}

/** Minimal Jetifier: rewrites android/support/... type names in the CONSTANT_Utf8 entries of class files
 *  (names, descriptors, generic signatures) to their androidx names. Only the classes in MAP are known;
 *  an unknown android/support reference fails the build so that MAP can be extended. */
class Jetify {
  static final Map<String, String> MAP = new LinkedHashMap<>();
  static {
    for (String c : List.of("Fragment", "FragmentActivity", "DialogFragment", "FragmentManager", "FragmentTransaction", "ListFragment"))
      MAP.put("android/support/v4/app/" + c, "androidx/fragment/app/" + c);
    for (String c : List.of("AppCompatActivity", "AppCompatDialogFragment", "AppCompatDelegate"))
      MAP.put("android/support/v7/app/" + c, "androidx/appcompat/app/" + c);
  }
  static final Pattern REF = Pattern.compile("(?<![A-Za-z0-9_$/])(L?)(android[/.]support[/.][A-Za-z0-9_/.]*?)(?=[^A-Za-z0-9_/.]|$)");

  static String map(String s, String where) {
    if (!s.contains("android/support/") && !s.contains("android.support.")) return s;
    Matcher m = REF.matcher(s); StringBuilder b = new StringBuilder();
    while (m.find()) {
      String name = m.group(2), slashed = name.replace('.', '/'), to;
      if (slashed.startsWith("android/support/annotation/")) to = "androidx/annotation/" + slashed.substring(27);
      else if ((to = MAP.get(slashed)) == null) throw new IllegalStateException("jetify: no androidx name for " + name + " in " + where);
      if (name.indexOf('.') >= 0) to = to.replace('/', '.');
      m.appendReplacement(b, Matcher.quoteReplacement(m.group(1) + to));
    }
    m.appendTail(b); return b.toString();
  }

  static byte[] rewrite(byte[] c, String where) throws IOException {
    DataInputStream in = new DataInputStream(new ByteArrayInputStream(c));
    ByteArrayOutputStream bo = new ByteArrayOutputStream(c.length + 256); DataOutputStream out = new DataOutputStream(bo);
    out.writeInt(in.readInt()); out.writeShort(in.readUnsignedShort()); out.writeShort(in.readUnsignedShort());
    int n = in.readUnsignedShort(); out.writeShort(n);
    for (int i = 1; i < n; i++) {
      int tag = in.readUnsignedByte(); out.writeByte(tag);
      switch (tag) {
        case 1: out.writeUTF(map(in.readUTF(), where)); break;
        case 3: case 4: out.writeInt(in.readInt()); break;
        case 5: case 6: out.writeLong(in.readLong()); i++; break;
        case 7: case 8: case 16: case 19: case 20: out.writeShort(in.readUnsignedShort()); break;
        case 9: case 10: case 11: case 12: case 17: case 18: out.writeInt(in.readInt()); break;
        case 15: out.writeByte(in.readUnsignedByte()); out.writeShort(in.readUnsignedShort()); break;
        default: throw new IOException("bad constant pool tag " + tag + " in " + where);
      }
    }
    in.transferTo(out); out.flush(); return bo.toByteArray();
  }

  static void unzip(Path jar, Path dest) throws IOException {
    try (ZipInputStream z = new ZipInputStream(new BufferedInputStream(Files.newInputStream(jar)))) {
      for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
        String n = e.getName();
        if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.endsWith("module-info.class")
            || n.matches("META-INF/[^/]+\\.(SF|RSA|DSA)")) continue;
        Path f = dest.resolve(n).normalize();
        if (!f.startsWith(dest)) continue;
        Files.createDirectories(f.getParent());
        byte[] b = z.readAllBytes();
        Files.write(f, n.endsWith(".class") ? rewrite(b, jar + "!" + n) : b);
      }
    }
  }
}
