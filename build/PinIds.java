import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Writes res/values/public.xml: every resource that the resource folders hold and a committed R class
 * (chat R, imagepicker R) names is pinned to the id that class gives it, so the committed ids keep their values.
 * Run by the build before aapt: java build/PinIds.java OUT R.java... -- RES_DIR...
 */
public class PinIds {
	private static final Pattern FIELD = Pattern.compile("int\\s+(\\w+)\\s*=\\s*(0x[0-9a-fA-F]+|\\d+)\\s*;");
	private static final Pattern VALUE = Pattern.compile("<(string|color|dimen|style|attr|string-array|integer-array|array|item)\\s[^>]*?name=\"([^\"]+)\"([^>]*)>");
	private static final Pattern NEW_ID = Pattern.compile("@\\+id/(\\w+)");

	public static void main(String[] args) throws IOException {
		Map<String, Long> pinned = new TreeMap<>();
		int i = 1;
		for (; !args[i].equals("--"); i++) {
			String type = null;
			for (String line : Files.readAllLines(Paths.get(args[i]))) {
				Matcher c = Pattern.compile("class\\s+(\\w+)\\s*\\{").matcher(line);
				if (c.find()) type = c.group(1);
				Matcher f = FIELD.matcher(line);
				if (type != null && !type.equals("styleable") && f.find()) {
					String v = f.group(2);
					long id = v.startsWith("0x") ? Long.parseLong(v.substring(2), 16) : Long.parseLong(v);
					Long old = pinned.put(type + "/" + f.group(1), id);
					if (old != null && old != id) throw new IllegalStateException(type + "/" + f.group(1) + " has two ids");
				}
			}
		}
		Map<String, String> held = new TreeMap<>();
		for (i++; i < args.length; i++) {
			try (Stream<Path> files = Files.walk(Paths.get(args[i]))) {
				for (Path p : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
					String dir = p.getParent().getFileName().toString().split("-")[0];
					String name = p.getFileName().toString();
					if (name.equals("public.xml")) continue;
					String text = name.endsWith(".xml") ? new String(Files.readAllBytes(p), "UTF-8") : "";
					if (!dir.equals("values")) held.put(dir + "/" + name.substring(0, name.indexOf('.')), name.substring(0, name.indexOf('.')));
					Matcher m = NEW_ID.matcher(text);
					while (m.find()) held.put("id/" + m.group(1), m.group(1));
					if (!dir.equals("values")) continue;
					m = VALUE.matcher(text);
					while (m.find()) {
						String tag = m.group(1);
						if (tag.endsWith("array")) tag = "array";
						if (tag.equals("item")) {
							Matcher t = Pattern.compile("type=\"(\\w+)\"").matcher(m.group(0));
							if (!t.find()) continue;
							tag = t.group(1);
						}
						if (!m.group(2).contains(":")) held.put(tag + "/" + m.group(2).replace('.', '_'), m.group(2));
					}
				}
			}
		}
		StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<!-- Made by build/PinIds.java: do not edit. -->\n<resources>\n");
		for (Map.Entry<String, Long> e : pinned.entrySet()) {
			if (!held.containsKey(e.getKey())) continue;
			// aapt reads @+id names only after the values, so a pinned id is declared here too
			if (e.getKey().startsWith("id/")) out.append(String.format("    <item type=\"id\" name=\"%s\" />\n", held.get(e.getKey())));
			out.append(String.format("    <public type=\"%s\" name=\"%s\" id=\"0x%08x\" />\n", e.getKey().split("/")[0], held.get(e.getKey()), e.getValue()));
		}
		Files.write(Paths.get(args[0]), out.append("</resources>\n").toString().getBytes("UTF-8"));
	}
}
