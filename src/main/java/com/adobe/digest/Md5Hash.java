package com.adobe.digest;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Hash {
	
	/**
	 * Calculates the MD5 digest and returns the value as a 32 character hex string.
	 * 
	 * @param src
	 *            Data to digest
	 * @return MD5 digest as a hex string
	 */
	public static String md5Hex(String src) {
	    try {
	        MessageDigest md = MessageDigest.getInstance("MD5");
	        md.update(src.getBytes());
	        byte[] raw = md.digest();
	        StringBuilder builder = new StringBuilder();
	    
	        for (byte aByte : raw) {
	            // Masking with 0xFF stops negative bytes from sign-extending, so byte -1 gives
	            // "ff" rather than "ffffffff".
	            String hex = Integer.toHexString(aByte & 0xFF);
	            // Pads single digits, so 0x0A becomes "0a" and each byte adds exactly two
	            // characters, 32 in all.
	            while (hex.length() < 2) {
	                hex = "0" + hex;
	            }
	            builder.append(hex);
	        }
	        return builder.toString();
	    } catch (NoSuchAlgorithmException e) {
	        e.printStackTrace();
	    }
	    // Reached only when MD5 is unavailable; callers then get an empty string.
	    return "";
    }
}
