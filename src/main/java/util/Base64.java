package util;

import java.io.IOException;
import java.util.logging.Logger;

import sun.misc.BASE64Decoder;

public class Base64{
    private static Logger log = Logger.getLogger(Base64.class.getName());
	
	public static String decode(String str){
		BASE64Decoder decoder = new BASE64Decoder();
		byte [] re = null;
		try {
			re = decoder.decodeBuffer(str);
		} catch (IOException e) {
			log.fine("conversion error");
			e.printStackTrace();
		}
		// Decoded bytes become text using the platform default charset, so non-ASCII results
		// depend on the running JVM.
		return new String(re);
	}
	public static void main(String[] args){

	}
}
