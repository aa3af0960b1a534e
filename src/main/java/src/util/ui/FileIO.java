package src.util.ui;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import src.netutil.ItemTweaks;

public final class FileIO {

	/**
	 * Replaces any existing file. I/O errors are logged, not passed to the caller.
	 */
	public static void writeBytes(byte[] bytes, String filePath) {	
		try (OutputStream out = new FileOutputStream(filePath)) {
			out.write(bytes);
		} catch (IOException e) {
			ItemTweaks.logCompactTrace(e);
		} 
	}

}
