/*
 * Encrypts text with a Braintree encryptor that is built on first use from the payload's
 * client-side key and reused afterwards, so the payload must be loaded before the first call.
 */
package app.util2;

import app.data.PayloadRepository;

import com.braintreegateway.encryption.Braintree;

public class BraintreeEncryptor {

	private static Braintree encryptor;

	public static Braintree getEncryptor() {
		if (encryptor == null) {
			encryptor = new Braintree(PayloadRepository.getPayload().getAppSettings().getBraintreeClientSideEncryptionKey());
		}
		return encryptor;
	}

	public static String encrypt(String text) {
		return getEncryptor().encrypt(text);
	}

}
