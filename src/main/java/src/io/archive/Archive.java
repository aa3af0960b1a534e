package src.io.archive;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Named files in one archive, as the update server sends it and the cache keeps it: a zip of
 * named entries.
 */
public final class Archive {

    private Map<String, byte[]> files = new LinkedHashMap<>();

    public Archive(byte[] data) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(data))) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null;) {
                files.put(entry.getName(), zip.readAllBytes());
            }
        }
    }

    /**
     * The bytes of the named file, or null when the archive has no such file.
     */
    public byte[] getFile(String name) {
        return files.get(name);
    }

    public Set<String> getNames() {
        return files.keySet();
    }

    /**
     * Drops the files; the archive reads as empty afterwards.
     */
    public void dispose() {
        files = Collections.emptyMap();
    }
}
