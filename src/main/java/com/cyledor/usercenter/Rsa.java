/*
 * Signs strings and verifies signatures with SHA1WithRSA, with keys and signatures passed as
 * Base64 text. sign takes a Base64 PKCS#8 private key and returns the Base64 signature of the
 * content's UTF-8 bytes, or null on any exception. doCheck takes a Base64 X.509 public key and
 * returns false both for a mismatched signature and for any exception, so callers cannot tell the
 * two apart.
 */
package com.cyledor.usercenter;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

public class Rsa {
	public static final String SIGN_ALGORITHMS = "SHA1WithRSA";
	
	public static boolean doCheck(String content, String sign, String publicKey)
	{
		try 
		{
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			byte[] encodedKey = Base64.decode(publicKey);
			
			PublicKey pubKey = keyFactory.generatePublic(new X509EncodedKeySpec(encodedKey));
			
			// Same algorithm as SIGN_ALGORITHMS; the two must match for output from sign to verify
			// here.
			Signature signature = Signature.getInstance("SHA1WithRSA");
			
			signature.initVerify(pubKey);
			signature.update( content.getBytes("utf-8") );
					
			boolean bverify = signature.verify( Base64.decode(sign) );
			return bverify;
			
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		return false;
	}
	
	public static String sign(String content, String privateKey)
	{
		try 
		{
			PKCS8EncodedKeySpec priPKCS8 	= new PKCS8EncodedKeySpec( Base64.decode( privateKey ) ); 
			KeyFactory keyf = KeyFactory.getInstance("RSA");
			PrivateKey priKey = keyf.generatePrivate(priPKCS8);
					
			Signature signature = Signature.getInstance(SIGN_ALGORITHMS);
			
			signature.initSign(priKey);
			signature.update( content.getBytes("utf-8") );
			
			byte[] signed = signature.sign();
			
			return Base64.encode(signed);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		return null;
	}
	
}
