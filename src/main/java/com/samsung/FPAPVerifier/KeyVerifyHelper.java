/*
 * Keeps RSA state in static fields shared by every caller. init parses a hex-encoded X.509 public
 * key and caches it. generateDecryptedTextByPubKey then runs hex input through an RSA/ECB/PKCS1
 * cipher in decrypt mode with that key and returns the bytes as a string. init must run first,
 * because the cipher is created there.
 */
package com.samsung.FPAPVerifier;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class KeyVerifyHelper {

	static String pubKeyStr = "";
	static String encryptedSecretKey = "";

	static PublicKey publicKey;
	static X509EncodedKeySpec ukeySpec;
	static KeyFactory ukeyFactory;
	static Cipher cipher;
	
	/**
	 * The cipher is created once and kept. The key is rebuilt only when the string differs from
	 * the previous one, so repeated calls with the same key skip parsing. A null key throws
	 * AbnormalCaseException. An invalid key spec is printed rather than thrown, and the method
	 * returns true whenever it returns normally.
	 */
	public static boolean init(String pubKeyStrParam) throws NoSuchAlgorithmException, NoSuchProviderException, NoSuchPaddingException, AbnormalCaseException{
		
		boolean result = false;
		if(cipher==null)
			cipher = Cipher.getInstance("RSA/ECB/PKCS1PADDING");
		
		if(pubKeyStrParam == null)
			throw new AbnormalCaseException();
		
		if(!pubKeyStr.equals(pubKeyStrParam)){
			pubKeyStr = pubKeyStrParam;
			System.out.println("Here is pubKeyStr ....>" + pubKeyStr);

			ukeySpec = new X509EncodedKeySpec(Util.hexToByteArray(pubKeyStr));
			ukeyFactory = KeyFactory.getInstance("RSA");

			try {
				publicKey = ukeyFactory.generatePublic(ukeySpec);
				System.out.println("pubKeyHex:"+Util.byteArrayToHex(publicKey.getEncoded()));
			} catch (InvalidKeySpecException e) {
				e.printStackTrace();
			}
		}
		result = true;
		
		return result;
	}


	/**
	 * Throws NoInitiateException while the stored value is null or empty; otherwise returns it.
	 */
	public static String getEncryptedSecretKey() throws NoInitiateException{
		if(encryptedSecretKey == null || "".equals(encryptedSecretKey) )
			throw new NoInitiateException();
		return encryptedSecretKey;
	}

	/**
	 * 암호화 되어있는 텍스트를 복호화하여 반환.
	 * @param encryptedText
	 * @return 복호화 된 텍스트
	 * @throws AbnormalCaseException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws InvalidKeyException
	 */
	public static String generateDecryptedTextByPubKey(String encryptedText) throws InvalidKeyException, IllegalBlockSizeException,  BadPaddingException, AbnormalCaseException {
		String result ="";

		byte[] byteBufferResult = null;

		// decode with Public Key
		if(cipher == null)
			throw new AbnormalCaseException();

		System.out.println("EncryptedTextByteString:("+encryptedText.length()+"):"+encryptedText);

		byteBufferResult = Util.hexToByteArray(encryptedText);

		System.out.println("EncryptedText:("+byteBufferResult.length+"):"+ new String(byteBufferResult));


		// The cipher is reinitialised on every call, so it uses the key most recently set by init.
		cipher.init(Cipher.DECRYPT_MODE, publicKey);
		byte[] byteFindPlainText = cipher.doFinal(byteBufferResult);

		System.out.println("inputHex:("+byteBufferResult.length+"):"+Util.byteArrayToHex(byteBufferResult));
		System.out.println("ouputHex:("+byteFindPlainText.length+"):"+Util.byteArrayToHex(byteFindPlainText));
		System.out.println("plainText:("+byteFindPlainText.length+"):"+ new String(byteFindPlainText));

		// The bytes become a String using the platform default charset.
		result = new String(byteFindPlainText);
		return result;
	}
	
}
