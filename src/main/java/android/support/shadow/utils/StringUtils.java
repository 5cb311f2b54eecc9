/*
 * Small string helpers: "null" stands in for empty text and "1" or "0" for booleans.
 */
package android.support.shadow.utils;

import android.text.TextUtils;

public class StringUtils {
	
	public static final String NULL_STRING = "null";
	
    public static String notNull(String s) {
    	if(TextUtils.isEmpty(s)) {
    		return NULL_STRING;
    	}
    	return s;
    }
    
    public static String string(int s) {
    	return "" + s;
    }
    
    
    public static String string(long s) {
    	return "" + s;
    }
    
    public static String string(boolean b) {
    	return b ? "1" : "0";
    }
    
    /**
     * Any string starting with "https" also starts with "http", so the "http" prefix alone
     * decides. For example, "httpx" passes, and no further URL checks are made.
     */
    public static boolean validUrl(String url) {
		if(!TextUtils.isEmpty(url) && (url.startsWith("http") || url.startsWith("https"))) {
			return true;
		}
		return false;
	}
    
}
