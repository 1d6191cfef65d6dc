/*
 * Produces the request signature: the MD5 digest of the value followed by a fixed key, encoded in
 * the Cp1254 charset and written as 32 lowercase hex digits. sign is static, so getInstance is not
 * needed to use it.
 */
package com.sylavan.android.sozluk.service;

import java.security.MessageDigest;

public final class Signer {
	
	private final String secretKey = "YOUR_SECRET_KEY";
	
	private static Signer instance;
	
	private Signer() {
		
	}
	
	public static Signer getInstance() {
		if (instance == null) {
			//private olan contructor u çağırıyoruz.
			instance = new Signer();
		}
		
		//yukarıda üretilen o değerin döndürülmesi.
		return instance;
	}
	
	//imzalama olur
	public static String sign(String value) {
		return md5(value + "YOUR_SECRET_KEY");
	}
	
	//sadece md5 özeti alınıyor burada.
	private static String md5(String message) {
		String digest = "";
		
		try {
			
			//md5 algoritması çağırılıyor. ana android sdk larında bu gibi algoritmalar sağlanıyor.
			MessageDigest md = MessageDigest.getInstance("MD5");

			//mesajın baytları md5 ile işleniyor.
			md.update(message.getBytes("Cp1254"));

			//sonucun son verileri üretiliyor.
			byte[] bytes = md.digest();

			//sonuç hex karakterlere çevriliyor.
			StringBuffer sb = new StringBuffer();
			
			for (int i = 0; i < bytes.length; i++) {
				String hex = Integer.toHexString(bytes[i] & 0xFF);
				
				// Pads single-digit values, e.g. byte 0x0A gives "a" then "0a", so each byte takes
				// exactly two characters.
				while (hex.length() < 2) {
					hex = "0" + hex;
				}
				
				sb.append(hex);
			}

			//düzgün ve anlamlı harflerden oluşan result döndürülmüş oluyor.
			digest = sb.toString();
		} catch (Exception e) {
			// On any failure, such as an unsupported charset, the empty digest is returned.
			e.printStackTrace();
		}
		
		//yukarda sonuç karakter değişkeni setleniyordu. işte dönen o.
		return digest;
	}
}
