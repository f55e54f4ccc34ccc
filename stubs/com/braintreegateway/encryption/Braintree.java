// Stand-in for the Braintree client-side encryption library, which no registry serves.
// It really encrypts: each text gets a fresh AES-256 key and IV (AES/CBC/PKCS5Padding), and the
// AES key is RSA-encrypted (PKCS#1 v1.5) with the merchant's public key. Output:
//   "$bt1$" + Base64(RSA(aesKey)) + "$" + Base64(iv || AES(text, UTF-8))
// The public key is the Base64 DER of an RSAPublicKey sequence (modulus, public exponent).
package com.braintreegateway.encryption;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.asn1.ASN1Primitive;

import app.codec.Base64;
import app.crypto.rsa.RsaPublicKeyStructure;

public class Braintree {

    public static final String PREFIX = "$bt1$";

    private final PublicKey publicKey;
    private final SecureRandom random = new SecureRandom();

    /** Throws IllegalArgumentException when the key is missing or is not an RSA public key. */
    public Braintree(String publicKey) {
        if (publicKey == null || publicKey.isEmpty()) {
            throw new IllegalArgumentException("No client-side encryption key");
        }
        try {
            RsaPublicKeyStructure key = RsaPublicKeyStructure.getInstance(ASN1Primitive.fromByteArray(Base64.decode(publicKey)));
            this.publicKey = KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(key.getModulus(), key.getPublicExponent()));
        } catch (Exception e) {
            throw new IllegalArgumentException("Invalid client-side encryption key", e);
        }
    }

    public String encrypt(String text) {
        try {
            byte[] aesKey = new byte[32];
            byte[] iv = new byte[16];
            random.nextBytes(aesKey);
            random.nextBytes(iv);

            Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
            aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey, "AES"), new IvParameterSpec(iv));
            byte[] body = aes.doFinal(text.getBytes(StandardCharsets.UTF_8));
            byte[] ivAndBody = new byte[iv.length + body.length];
            System.arraycopy(iv, 0, ivAndBody, 0, iv.length);
            System.arraycopy(body, 0, ivAndBody, iv.length, body.length);

            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.ENCRYPT_MODE, publicKey);
            byte[] wrappedKey = rsa.doFinal(aesKey);

            return PREFIX + base64(wrappedKey) + "$" + base64(ivAndBody);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("Encryption failed", e);
        }
    }

    private static String base64(byte[] data) {
        return new String(Base64.encode(data), StandardCharsets.US_ASCII);
    }
}
