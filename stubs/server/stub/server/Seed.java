// Stands in for the app's API server (test code only): reads stubs/server/seed.json, what the
// server owns before any user acts, and puts its records into the store.
package stub.server;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

final class Seed {

    private Seed() {
    }

    /**
     * The seed file: the system property stub.server.seed, else stubs/server/seed.json found from
     * the working directory upwards or from where these classes were loaded, else the class path.
     */
    @SuppressWarnings("unchecked")
    static Map<String, Object> load() throws IOException {
        String text = null;
        String prop = System.getProperty("stub.server.seed");
        if (prop != null) {
            text = read(new File(prop));
        }
        if (text == null) {
            text = search(new File(System.getProperty("user.dir")).getAbsoluteFile());
        }
        if (text == null) {
            try {
                URL here = Seed.class.getProtectionDomain().getCodeSource().getLocation();
                text = search(new File(here.toURI()).getAbsoluteFile());
            } catch (Exception e) {
                // no code source (some class loaders): the class path is tried next
                text = null;
            }
        }
        if (text == null) {
            InputStream in = Seed.class.getResourceAsStream("/seed.json");
            if (in != null) {
                text = StubServer.readStream(in);
            }
        }
        if (text == null) {
            throw new IOException("stubs/server/seed.json not found (set -Dstub.server.seed=...)");
        }
        return (Map<String, Object>) Json.parse(text);
    }

    private static String search(File dir) {
        for (File d = dir; d != null; d = d.getParentFile()) {
            String t = read(new File(d, "stubs/server/seed.json"));
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    private static String read(File f) {
        byte[] b = f.isFile() ? StubServer.readFile(f) : null;
        return b == null ? null : new String(b, StandardCharsets.UTF_8);
    }

    @SuppressWarnings("unchecked")
    static void fill(Store store, Map<String, Object> seed) {
        Map<String, Object> records = (Map<String, Object>) seed.get("records");
        if (records == null) {
            return;
        }
        for (Map.Entry<String, Object> e : records.entrySet()) {
            for (Object o : (List<Object>) e.getValue()) {
                store.insert(e.getKey(), (Map<String, Object>) Json.copy(o));
            }
        }
    }
}
