/*
 * Builds an ID by MD5-hashing the local host's description, the current time and a random long,
 * then hex-encoding the 16-byte digest into 32 lowercase characters. If MD5 is unavailable or the
 * host lookup fails, the stack trace is traced and null is returned.
 */
package com.lanvebex.enovcollaboration.enovclbservices.meeting3d;

import com.lanvebex.catjsystem.CATTrace;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * Generate a unique ID
 *
 */

public class ENOVMeeting3DIdGenerator {
	
	private static CATTrace _trace = CATTrace.getTrace("GUIDGenerator");

	/*
	 * GUIDGenerator	
	 *
	 *	Purpose
	 *
	 *	Generate a unique ID
	 *
	 *	Parameters
	 *
	 *	Output
	 *
	 *	Return Code
	 *
	 *	o  the ID generated : 16 bytes hexConversion
	 */

	public static String generate()
	{
		try
		{

        	MessageDigest    md = MessageDigest.getInstance("MD5");
        	SecureRandom     rndBytes = new SecureRandom();

		md.update(((InetAddress.getLocalHost().toString()) +
			(System.currentTimeMillis()) + 
			(Long.toString(rndBytes.nextLong()))).getBytes());
		byte[] digest = md.digest();
		StringBuffer hexString = new StringBuffer();
		for (int i = 0; i < digest.length; i++) {
        		// Java bytes are signed, so masking maps them to 0..255; for example, byte -1
        		// becomes 255, which prints as "ff".
        		int hexByte = digest[i] & 0xff;
        		// Values below 0x10 produce only one hex digit, so the leading zero keeps every
        		// byte at two characters, for example 0x0a becomes "0a".
        		if( hexByte < 0x10) {
        			hexString.append('0');
			}
        		hexString.append(Integer.toHexString(hexByte));
		}

		return hexString.toString();
		}
		catch(NoSuchAlgorithmException e)
		{
			_trace.printStackTrace(e);
		}
		catch(UnknownHostException e)
		{
			_trace.printStackTrace(e);
		} 

		return null;
	} /* GUIDGenerator */

}
