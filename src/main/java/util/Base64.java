/*
 * Decodes MIME-style Base64 text to a String, logging and returning an empty string when the input
 * is malformed.
 */
package util;

import java.util.logging.Logger;

public class Base64{
    private static Logger log = Logger.getLogger(Base64.class.getName());
	
	public static String decode(String str){
		byte [] re = new byte[0];
		try {
			re = java.util.Base64.getMimeDecoder().decode(str);
		} catch (IllegalArgumentException e) {
			log.fine("conversion error");
			e.printStackTrace();
		}
		// Bytes become text in the platform default charset.
		return new String(re);
	}
	public static void main(String[] args){

	}
}
