package src.util.ui;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class FileIO {

	/**
	 * Replaces any existing file. I/O errors are not reported to the caller.
	 */
	public static void writeBytes(byte[] bytes, String filePath) {	
		try {
			OutputStream out;
			(out =  new FileOutputStream(filePath)).write(bytes);
			out.close();
		} catch (IOException e) {
		} 
	}

}
