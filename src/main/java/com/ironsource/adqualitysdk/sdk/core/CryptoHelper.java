package com.ironsource.adqualitysdk.sdk.core;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPrivateKeySpec;
import java.security.spec.ECPublicKeySpec;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.Mac;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import unnamed.ArgChecks;
import unnamed.GameOverHandler;
import unnamed.Logger3;

public final class CryptoHelper
{
	public static final String ecAlgorithm			= StringFog.decrypt("", "");
	public static final String ecdhAlgorithm		= StringFog.decrypt("", "");
	public static final String hmacAlgorithm		= StringFog.decrypt("", "");
	public static final String gcmTransformation	= StringFog.decrypt("", "");
	public static final String ecCurveName			= StringFog.decrypt("", "");

	public static final byte[] labelBytes	= StringFog.decrypt("", "").getBytes(StandardCharsets.US_ASCII);
	public static final byte[] labelBytes2	= StringFog.decrypt("", "").getBytes(StandardCharsets.US_ASCII);

	public final SecureRandom	random	= new SecureRandom();

	public final CipherResult encrypt(final byte[] key, final byte[] nonce, final byte[] plainTextData, final byte[] additionalDataBytes)
	{
		if (key.length != 32)						{ArgChecks.checkLength(key.length, StringFog.decrypt("", "")); return null;}
		if (nonce.length != 12)						{ArgChecks.checkLength(nonce.length, StringFog.decrypt("", "")); return null;}

		try
		{
			// init
			final Cipher cipher = Cipher.getInstance(gcmTransformation);
			cipher.init(Cipher.ENCRYPT_MODE,
				new SecretKeySpec(key, StringFog.decrypt("", "")),
				new GCMParameterSpec(128, nonce));

			// process additionalDataBytes
			cipher.updateAAD(additionalDataBytes);

			final byte[] encryptedBytes = cipher.doFinal(plainTextData);

			return new CipherResult(encryptedBytes);
		}
		catch (final GeneralSecurityException e) { GameOverHandler.logError(StringFog.decrypt("", ""), e); return null;}
	}

	public final byte[] computeSharedSecret(final byte[] privateKeyBytes, final byte[] publicKeyBytes)
	{
		if (privateKeyBytes.length != 32)			{ArgChecks.checkLength(privateKeyBytes.length, StringFog.decrypt("", "")); return null;}
		if (publicKeyBytes.length != 65)            {ArgChecks.checkLength(publicKeyBytes.length, StringFog.decrypt("", "")); return null;} // uncompressed
		if (publicKeyBytes[0] != 4)                 {Logger3.warn(StringFog.decrypt("", "")); return null;} // uncompressed, should be 0x04

		try
		{
			ECParameterSpec curveParams;
			{
				final KeyPairGenerator generator = KeyPairGenerator.getInstance(ecAlgorithm);
				generator.initialize(new ECGenParameterSpec(ecCurveName));

				final ECPublicKey tempPublicEcKey = (ECPublicKey)generator.generateKeyPair().getPublic();
				curveParams = tempPublicEcKey.getParams();
			}

			final ECPrivateKey privateEcKey;
			{
				final BigInteger s = new BigInteger(1, privateKeyBytes);
				final ECPrivateKeySpec privateKeySpec = new ECPrivateKeySpec(s, curveParams);
				final KeyFactory factory = KeyFactory.getInstance(ecAlgorithm);
				privateEcKey = (ECPrivateKey)factory.generatePrivate(privateKeySpec);
			}

			final ECPublicKey publicEcKey = decodePublicKey(publicKeyBytes, curveParams);

			final KeyAgreement agr = KeyAgreement.getInstance(ecdhAlgorithm);

			agr.init(privateEcKey);
			agr.doPhase(publicEcKey, true);

			final byte[] raw = agr.generateSecret();

			final byte[] result;
			if (raw.length == 32) result = raw;
			else if (raw.length < 32) // padding
			{
				result = new byte[32];
				System.arraycopy(raw, 0, result, 32 - raw.length, raw.length);
			}
			else if (raw.length == 65 && raw[0] == 4) result = Arrays.copyOfRange(raw, 1, 33);
			else result = Arrays.copyOfRange(raw, raw.length - 32, raw.length);

			return result;
		}
		catch (final GeneralSecurityException e) { GameOverHandler.logError(StringFog.decrypt("", ""), e); return null;}
	}

	public final KeyPairResult generateKeyPair()
	{
		try
		{
			final KeyPairGenerator kpg = KeyPairGenerator.getInstance(ecAlgorithm);
			final AlgorithmParameterSpec ecSpec = new ECGenParameterSpec(ecCurveName);
			kpg.initialize(ecSpec, random);

			final KeyPair keyPair = kpg.generateKeyPair();

			final ECPrivateKey privateEcKey = (ECPrivateKey)keyPair.getPrivate();
			final ECPublicKey publicEcKey = (ECPublicKey)keyPair.getPublic();
			final byte[] privateKeyBytes = toBytes32(privateEcKey.getS()); // 32 bytes
            final ECPoint point = publicEcKey.getW();
            final byte[] xBytes = toBytes32(point.getAffineX());
            final byte[] yBytes = toBytes32(point.getAffineY());
			final byte[] publicKeyBytes = new byte[1 + 32 + 32]; // 65 bytes
			publicKeyBytes[0] = 0x04; // uncompressed point
			System.arraycopy(xBytes, 0, publicKeyBytes, 1, 32);
			System.arraycopy(yBytes, 0, publicKeyBytes, 33, 32);

			return new KeyPairResult(privateKeyBytes, publicKeyBytes);
		}
		catch (final GeneralSecurityException e) { GameOverHandler.logError(StringFog.decrypt("", ""), e); return null;}
	}

	public final byte[] decrypt(final byte[] sharedSecret, final byte[] nonce, final byte[] cipherText, final byte[] additionalDataBytes)
	{
		if (sharedSecret.length != 32)			{ArgChecks.checkLength(sharedSecret.length, StringFog.decrypt("", "")); return null;}
		if (nonce.length != 12)					{ArgChecks.checkLength(nonce.length, StringFog.decrypt("", "")); return null;}
		if (cipherText.length < 16) {Logger3.warn(StringFog.decrypt("", "")); return null;}

		try
		{
			final Cipher cipher = Cipher.getInstance(gcmTransformation);
			cipher.init(Cipher.DECRYPT_MODE,
				new SecretKeySpec(sharedSecret, StringFog.decrypt("", "")),
				new GCMParameterSpec(128, nonce));
			cipher.updateAAD(additionalDataBytes);
			return cipher.doFinal(cipherText);
		}
		catch (final GeneralSecurityException e) { GameOverHandler.logError(StringFog.decrypt("", ""), e); return null;}
	}

	public final byte[] hkdf(final byte[] sharedSecret, final byte[] salt, final byte[] labelBytes)
	{
		try
		{
			// HKDF-Extract
			final Mac hmac = Mac.getInstance(hmacAlgorithm);
			hmac.init(new SecretKeySpec(salt, hmacAlgorithm));
			final byte[] prk = hmac.doFinal(sharedSecret);

			// HKDF-Expand
			final byte[] infoBytes = new byte[labelBytes.length + 1];

			System.arraycopy(labelBytes, 0, infoBytes, 0, labelBytes.length);
			infoBytes[labelBytes.length] = 0x01;

			final Mac expandHmac = Mac.getInstance(hmacAlgorithm);
			expandHmac.init(new SecretKeySpec(prk, hmacAlgorithm));
			final byte[] okm = expandHmac.doFinal(infoBytes);
			return okm;
		}
		catch (final GeneralSecurityException e) { GameOverHandler.logError(StringFog.decrypt("", ""), e); return null;}
	}

	public static ECPublicKey decodePublicKey(final byte[] publicKeyBytes, final ECParameterSpec curveParams) throws NoSuchAlgorithmException, InvalidKeySpecException
	{
		if (publicKeyBytes.length != 65 || publicKeyBytes[0] != 4)
		{
			Logger3.warn(StringFog.decrypt("", ""));
			return null;
		}

		// Extract x and y coordinates
		final BigInteger x = new BigInteger(1, Arrays.copyOfRange(publicKeyBytes, 1, 33));
		final BigInteger y = new BigInteger(1, Arrays.copyOfRange(publicKeyBytes, 33, 65));

		// Create an ECPoint from the x and y coordinates
		final ECPoint ecPoint = new ECPoint(x, y);

		// Create an ECPublicKeySpec using the ECPoint and the curve parameters
		final ECPublicKeySpec pubKeySpec = new ECPublicKeySpec(ecPoint, curveParams);

		// Use KeyFactory to generate the public key from the key spec
		final KeyFactory keyFactory = KeyFactory.getInstance(ecAlgorithm);
		return (ECPublicKey)keyFactory.generatePublic(pubKeySpec);
	}

	public static byte[] toBytes32(final BigInteger value)
	{
		final byte[] bytes = value.toByteArray();
		if (bytes.length == 32) {
			return bytes;
		} else if (bytes.length > 32) {
			// Strip leading zero from BigInteger if present
			return Arrays.copyOfRange(bytes, bytes.length-32, bytes.length);
		} else {
			// Pad with leading zeros if too short
			final byte[] fixed = new byte[32];
			System.arraycopy(bytes, 0, fixed, 32 - bytes.length, bytes.length);
			return fixed;
		}
	}
}
