import java.io.*;
import java.net.URI;
import java.net.http.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.MessageDigest;
import java.util.*;
import java.util.stream.*;
import java.util.zip.GZIPInputStream;

/**
 * Build step run by exec-maven-plugin (generate-sources, before AndroidPrep), JDK only.
 * Launched as a single-file source program: java tools/NpmSources.java KEY=VALUE ...
 *
 * Takes the Java sources of a package that only the npm registry serves (e.g. Cordova's Android framework,
 * which Maven does not serve): downloads the package's tarball from the registry ONCE into a cache outside
 * target/ (cache=, checked against its npm sha1), then extracts the files under from= (a folder of the tarball)
 * into to= (a source root under target/ that AndroidPrep mirrors with the app's sources).
 *   registry=https://registry.npmjs.org  package=cordova-android  version=6.4.0  sha1=...
 *   from=package/framework/src  to=target/npm-src/cordova-android  cache=~/.cache/npm-tarballs
 */
public class NpmSources {
  public static void main(String[] a) throws Exception {
    Map<String, String> o = new HashMap<>();
    for (String s : a) { int i = s.indexOf('='); o.put(s.substring(0, i), s.substring(i + 1)); }
    String pkg = o.get("package"), version = o.get("version"), sha1 = o.get("sha1");
    String registry = o.getOrDefault("registry", "https://registry.npmjs.org").replaceAll("/+$", "");
    String from = o.get("from").replaceAll("/+$", "") + "/";
    Path cache = Paths.get(o.getOrDefault("cache", System.getProperty("user.home") + "/.cache/npm-tarballs"));
    Path to = Paths.get(o.get("to"));
    String base = pkg.substring(pkg.lastIndexOf('/') + 1);
    Path tgz = cache.resolve(base + "-" + version + ".tgz");

    if (!Files.isRegularFile(tgz) || !sha1(tgz).equals(sha1)) {
      String url = registry + "/" + pkg + "/-/" + base + "-" + version + ".tgz";
      System.out.println("[NpmSources] downloading " + url);
      Files.createDirectories(cache);
      Path part = Files.createTempFile(cache, base, ".part");
      HttpResponse<Path> r = HttpClient.newBuilder().followRedirects(HttpClient.Redirect.NORMAL).build()
          .send(HttpRequest.newBuilder(URI.create(url)).GET().build(), HttpResponse.BodyHandlers.ofFile(part));
      if (r.statusCode() != 200) { Files.deleteIfExists(part); throw new IOException(url + ": HTTP " + r.statusCode()); }
      String got = sha1(part);
      if (!got.equals(sha1)) { Files.deleteIfExists(part); throw new IOException(url + ": sha1 " + got + ", expected " + sha1); }
      Files.move(part, tgz, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
    }

    if (Files.exists(to)) try (Stream<Path> s = Files.walk(to)) {
      for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
    }
    int n = 0;
    try (InputStream in = new BufferedInputStream(new GZIPInputStream(Files.newInputStream(tgz)))) {
      byte[] h = new byte[512];
      String longName = null;
      while (in.readNBytes(h, 0, 512) == 512 && h[0] != 0) {
        String name = str(h, 0, 100), prefix = str(h, 345, 155);
        if (!prefix.isEmpty()) name = prefix + "/" + name;
        long size = Long.parseLong(str(h, 124, 12).trim().isEmpty() ? "0" : str(h, 124, 12).trim(), 8);
        char type = (char) h[156];
        byte[] body = in.readNBytes((int) size);
        in.skipNBytes((512 - size % 512) % 512);
        if (type == 'L') { longName = new String(body, StandardCharsets.UTF_8).replace("\0", ""); continue; }
        if (type == 'x') {          // pax header: only its path= record matters here
          for (String rec : new String(body, StandardCharsets.UTF_8).split("\n")) {
            int sp = rec.indexOf(' ');
            if (sp > 0 && rec.startsWith("path=", sp + 1)) longName = rec.substring(sp + 6);
          }
          continue;
        }
        if (longName != null) { name = longName; longName = null; }
        if ((type != '0' && type != 0) || !name.startsWith(from)) continue;
        Path f = to.resolve(name.substring(from.length())).normalize();
        if (!f.startsWith(to)) continue;
        Files.createDirectories(f.getParent());
        Files.write(f, body);
        n++;
      }
    }
    System.out.println("[NpmSources] " + pkg + " " + version + ": " + n + " files of " + from + " -> " + to);
  }

  static String str(byte[] b, int off, int len) {
    int e = off; while (e < off + len && b[e] != 0) e++;
    return new String(b, off, e - off, StandardCharsets.UTF_8);
  }

  static String sha1(Path f) throws Exception {
    MessageDigest md = MessageDigest.getInstance("SHA-1");
    try (InputStream in = Files.newInputStream(f)) { in.transferTo(new java.security.DigestOutputStream(OutputStream.nullOutputStream(), md)); }
    StringBuilder s = new StringBuilder(); for (byte x : md.digest()) s.append(String.format("%02x", x));
    return s.toString();
  }
}
