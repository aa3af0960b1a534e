/*
 * Reads a named file under "resources/" fully into a byte array. It tries four lookups in turn and
 * returns the first one found, or null when none finds it or the read fails.
 */
package src;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.JOptionPane;

import src.netutil.ItemTweaks;

public final class ResourceLoader {
    public static byte[] loadResource(String resourceName) {
        try {
            InputStream iStream;
            // A class-relative name resolves against this class's package, so this looks for
            // src/resources/<name>.
            if ((iStream = ResourceLoader.class.getResourceAsStream("resources/" + resourceName)) != null) {
                return readStream(iStream);
            }
            if ((iStream = ClassLoader.getSystemClassLoader().getResourceAsStream("resources/" + resourceName)) != null) {
                return readStream(iStream);
            }
            if ((iStream = ResourceLoader.class.getClassLoader().getResourceAsStream("/" + "resources/" + resourceName)) != null) {
                return readStream(iStream);
            }
            if ((iStream = Thread.currentThread().getContextClassLoader().getResourceAsStream("/" + "resources/" + resourceName)) != null) {
                return readStream(iStream);
            }
        } catch (Exception exc) {
            // Any exception from a lookup shows a dialog with a compact trace, then falls through
            // to return null.
            JOptionPane.showMessageDialog(null, ItemTweaks.compactStackTrace(exc));
        }
        return null;
    }

    private static byte[] readStream(InputStream iStream) {
        byte[] data = null;
        // Try-with-resources closes the stream on every path, including failures.
        try (iStream) {
            int read;
            if (iStream instanceof ByteArrayInputStream) {
                // For an in-memory stream, available() is the whole remaining length, so one read
                // fills the array.
                data = new byte[read = iStream.available()];
                iStream.read(data, 0, read);
            } else {
                ByteArrayOutputStream baOutputStream = new ByteArrayOutputStream();
                // Other streams are copied in chunks of at most 1024 bytes; a 2500-byte file takes
                // at least three reads, such as 1024, 1024 and 452.
                data = new byte[1024];
                while ((read = iStream.read(data, 0, 1024)) != -1) {
                    baOutputStream.write(data, 0, read);
                }
                data = baOutputStream.toByteArray();
            }
        } catch (IOException e) {
            ItemTweaks.logCompactTrace(e);
            // A read error is logged and gives null, the same as a missing resource.
            data = null;
        }
        return data;
    }

}
