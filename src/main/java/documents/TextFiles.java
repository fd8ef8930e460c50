package documents;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class TextFiles {

	/**
	 * Reads the whole file in one read call and decodes it as UTF-8. A missing file throws
	 * FileNotFoundException.
	 */
	public static String readFile(String filePath) throws IOException {
		File f = new File(filePath);
		byte[] buffer = new byte[(int) f.length()];
		FileInputStream fls = null;
		try {
			fls = new FileInputStream(f);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw e;
		}
		fls.read(buffer);
		fls.close();
		return new String(buffer, "utf-8");
	}

	
	public static void writeFile(String str,File fileName) throws IOException {
		FileOutputStream fos = null;	
		try {
			fos = new FileOutputStream(fileName);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw e;
		}

		// UTF-8, as readFile reads it and the templates declare
		fos.write(str.getBytes("utf-8"));
		fos.close();   
	}
}
