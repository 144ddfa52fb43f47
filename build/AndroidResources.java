/*
 * Unpacks the libraries, runs aapt once over all resources, then writes library R sources from
 * aapt's symbol table. main runs the steps in order: each AAR goes to target/aar and its jars to
 * target/classes, rewrite edits its res before that folder joins the aapt command, and its R.txt
 * is kept under its manifest package. After aapt succeeds, the merged R.txt supplies every library
 * symbol's final value.
 */
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Build step run by Maven (exec-maven-plugin) with the JDK's source launcher.
 *
 * Unpacks the AARs that maven-dependency-plugin copied to target/aars: their classes.jar and libs/*.jar go into
 * target/classes, their res/ is rewritten where Debian's aapt v1 (API 29) cannot read it. Then aapt packages the
 * manifest, src/main/res and the libraries' resources into target/app.ap_ and writes the app's R classes into
 * target/main-src; each library gets an R class holding its own symbols with the merged ids. Last, Robolectric's
 * test_config.properties points at the manifest and the packaged resources.
 *
 * Arguments: the framework-res.apk to link against, the app's other R packages (colon-separated).
 */
public final class AndroidResources {
  private static final Path TARGET = Paths.get("target");

  public static void main(String[] args) throws Exception {
    Path aarDirectory = TARGET.resolve("aar");
    // Cleared so an AAR no longer in target/aars leaves no res or R.txt behind.
    deleteRecursively(aarDirectory);
    Path classes = Files.createDirectories(TARGET.resolve("classes"));
    Path sources = Files.createDirectories(TARGET.resolve("main-src"));
    Map<String, List<Path>> librarySymbols = new TreeMap<>();
    // --auto-add-overlay lets each later -S folder add resources the earlier ones lack; args[0] is
    // the framework APK given to -I.
    List<String> command = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
        "-M", "src/main/AndroidManifest.xml", "-I", args[0], "-S", "src/main/res"));

    try (Stream<Path> aars = Files.list(TARGET.resolve("aars"))) {
      // Sorted so the -S order is stable; a class present in two libraries ends up as the later
      // one's copy, since unzip replaces existing files.
      for (Path aar : aars.filter(it -> it.toString().endsWith(".aar")).sorted().toList()) {
        Path directory = aarDirectory.resolve(aar.getFileName().toString().replace(".aar", ""));
        unzip(Files.newInputStream(aar), directory);
        try (Stream<Path> jars = Files.walk(directory)) {
          for (Path jar : jars.filter(it -> it.toString().endsWith(".jar")).toList()) {
            unzip(Files.newInputStream(jar), classes);
          }
        }
        Path res = directory.resolve("res");
        if (Files.isDirectory(res)) {
          rewrite(res);
          command.add("-S");
          command.add(res.toString());
        }
        Path symbols = directory.resolve("R.txt");
        // A missing or empty R.txt means no R class for that library.
        if (Files.exists(symbols) && Files.size(symbols) > 0) {
          String manifest = Files.readString(directory.resolve("AndroidManifest.xml"));
          Matcher matcher = Pattern.compile("package=\"([^\"]+)\"").matcher(manifest);
          // Without a package attribute, group(1) throws IllegalStateException and the build
          // stops.
          matcher.find();
          // AARs declaring the same package share one list and so one R class.
          librarySymbols.computeIfAbsent(matcher.group(1), it -> new ArrayList<>()).add(symbols);
        }
      }
    }

    Path assets = Paths.get("src/main/assets");
    if (!Files.isDirectory(assets)) {
      assets = Files.createDirectories(TARGET.resolve("assets"));
    }
    Path textSymbols = Files.createDirectories(TARGET.resolve("r"));
    // aapt also writes R classes for the colon-separated packages in args[1], and its merged
    // symbols to target/r/R.txt.
    command.addAll(List.of("-A", assets.toString(), "--extra-packages", args[1], "-J", sources.toString(),
        "--output-text-symbols", textSymbols.toString(), "-F", TARGET.resolve("app.ap_").toString()));
    Process aapt = new ProcessBuilder(command).inheritIO().start();
    if (aapt.waitFor() != 0) {
      throw new IllegalStateException("aapt failed");
    }

    Map<String, String> merged = new LinkedHashMap<>();
    for (String line : Files.readAllLines(textSymbols.resolve("R.txt"))) {
      // A line such as int id title 0x7f0a0001 gives the key "id title"; the limit of 4 keeps an
      // array value like { 0x7f040001, 0x7f040002 } in one piece.
      String[] parts = line.split(" ", 4);
      merged.put(parts[1] + " " + parts[2], line);
    }
    for (Map.Entry<String, List<Path>> library : librarySymbols.entrySet()) {
      // The package named as android_custom_package below gets no R.java from this loop.
      if (library.getKey().equals("com.vanniktech.flashcards")) {
        continue;
      }
      Map<String, StringBuilder> types = new TreeMap<>();
      for (Path symbols : library.getValue()) {
        for (String line : Files.readAllLines(symbols)) {
          String[] parts = line.split(" ", 4);
          // Only type and name come from the library's line; its value is replaced by the merged
          // one, and symbols missing from the merged file are dropped.
          String mergedLine = merged.get(parts[1] + " " + parts[2]);
          if (mergedLine != null) {
            String[] value = mergedLine.split(" ", 4);
            // With the line above this appends public static final int title = 0x7f0a0001; to
            // class id; the TreeMap orders the inner classes by name.
            types.computeIfAbsent(parts[1], it -> new StringBuilder())
                .append("    public static final ").append(value[0]).append(' ').append(value[2]).append(" = ").append(value[3]).append(";\n");
          }
        }
      }
      StringBuilder java = new StringBuilder("package " + library.getKey() + ";\n\npublic final class R {\n");
      for (Map.Entry<String, StringBuilder> type : types.entrySet()) {
        java.append("  public static final class ").append(type.getKey()).append(" {\n").append(type.getValue()).append("  }\n");
      }
      Path file = sources.resolve(library.getKey().replace('.', '/')).resolve("R.java");
      Files.createDirectories(file.getParent());
      Files.writeString(file, java.append("}\n"));
    }

    // On the test classpath at com/android/tools; absolute paths keep it independent of the test
    // run's working directory.
    Path testConfig = Files.createDirectories(TARGET.resolve("test-classes/com/android/tools")).resolve("test_config.properties");
    Files.writeString(testConfig, "android_merged_manifest=" + Paths.get("src/main/AndroidManifest.xml").toAbsolutePath() + "\n"
        + "android_resource_apk=" + TARGET.resolve("app.ap_").toAbsolutePath() + "\n"
        + "android_custom_package=com.vanniktech.flashcards\n");
  }

  /** The rewrites that aapt v1 with API 29 needs (see BUILD.md): newer qualifiers go, newer syntax is spelled the old way. */
  private static void rewrite(Path res) throws IOException {
    try (Stream<Path> folders = Files.list(res)) {
      for (Path folder : folders.toList()) {
        // values-v31 and drawable-night-v30 are deleted; values-v21 and folders without -v digits
        // stay.
        Matcher version = Pattern.compile("-v(\\d+)").matcher(folder.getFileName().toString());
        if (version.find() && Integer.parseInt(version.group(1)) >= 30) {
          deleteRecursively(folder);
        }
      }
    }
    try (Stream<Path> files = Files.walk(res)) {
      for (Path file : files.filter(it -> it.toString().endsWith(".xml")).toList()) {
        String xml = Files.readString(file, StandardCharsets.UTF_8);
        String rewritten = xml.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
            .replaceAll("<attr format=\"[^\"]+\" name=\"(android:[^\"]+)\"", "<attr name=\"$1\"")
            .replaceAll("<dimen name=\"([^\"]+)\">(\\d+%)</dimen>", "<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>");
        // In layout folders every @id/ reference becomes @+id/, which declares the id where it is
        // used.
        if (file.getParent().getFileName().toString().startsWith("layout")) {
          rewritten = rewritten.replace("\"@id/", "\"@+id/");
        }
        if (!rewritten.equals(xml)) {
          Files.writeString(file, rewritten, StandardCharsets.UTF_8);
        }
      }
    }
  }

  private static void unzip(InputStream stream, Path directory) throws IOException {
    try (ZipInputStream zip = new ZipInputStream(stream)) {
      for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
        Path file = directory.resolve(entry.getName()).normalize();
        // Skips directory entries and any entry whose normalized path, such as ../x, leaves
        // directory.
        if (!entry.isDirectory() && file.startsWith(directory)) {
          Files.createDirectories(file.getParent());
          Files.copy(zip, file, StandardCopyOption.REPLACE_EXISTING);
        }
      }
    }
  }

  private static void deleteRecursively(Path path) throws IOException {
    if (Files.exists(path)) {
      try (Stream<Path> files = Files.walk(path)) {
        // Reverse order puts children first, e.g. a/b before a, so each folder is empty when
        // deleted.
        for (Path file : files.sorted(Comparator.reverseOrder()).toList()) {
          Files.delete(file);
        }
      }
    }
  }
}
