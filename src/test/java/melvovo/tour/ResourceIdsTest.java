/*
 * Parses the R.java that aapt generated, line by line, keying each int constant as class/name, and
 * compares that map with the ids read by reflection from the compiled R class. The last class
 * header seen sets the type for the fields that follow it. TreeMaps sort the keys, so a failed
 * assertEquals shows both maps in the same order.
 */
package melvovo.tour;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;

/**
 * Every resource that aapt packaged has the id the committed R.java gives it: a resource missing
 * from public.xml silently gets another id. aapt's own R.java (target/generated-r) is only compared.
 */
public class ResourceIdsTest {
    @Test
    public void packagedResourcesKeepTheCommittedIds() throws Exception {
        // The path is relative, so the test must run from the project root.
        String text = Files.readString(Paths.get("target/generated-r/melvovo/tour/R.java"));
        Pattern cls = Pattern.compile("public static final class (\\w+) \\{");
        // Only single int fields with a hex or decimal value match; int[] styleable arrays fail
        // the pattern and are left out.
        Pattern field = Pattern.compile("public static final int (\\w+)\\s*=\\s*(0x[0-9a-fA-F]+|\\d+);");
        Map<String, Integer> packaged = new TreeMap<>();
        Map<String, Integer> committed = new TreeMap<>();
        String type = null;
        for (String line : text.split("\n")) {
            Matcher c = cls.matcher(line);
            if (c.find()) {
                type = c.group(1);
            }
            Matcher f = field.matcher(line);
            if (f.find()) {
                String key = type + "/" + f.group(1);
                // Integer.decode reads both forms, such as 0x7f010000 and plain decimals.
                packaged.put(key, Integer.decode(f.group(2)));
                // A null from committedId makes that key differ from the packaged id, so a
                // resource that R lacks fails the test.
                committed.put(key, committedId(type, f.group(1)));
            }
        }
        assertEquals(committed, packaged);
    }

    /**
     * Returns null when the class or field is missing or the field isn't an int, which the
     * comparison then reports as a mismatch.
     */
    private static Integer committedId(String type, String name) throws Exception {
        for (Class<?> inner : R.class.getDeclaredClasses()) {
            if (inner.getSimpleName().equals(type)) {
                try {
                    Field f = inner.getDeclaredField(name);
                    return f.getType() == int.class ? f.getInt(null) : null;
                } catch (NoSuchFieldException e) {
                    return null;
                }
            }
        }
        return null;
    }
}
