package app.util2;

import app.data.PayloadRepository;

public class BraintreeEncryptor {

	private static n0.b_2 encryptor;

	public static n0.b_2 getEncryptor() {
		// Built once from the payload key. A later change of key is not picked up, and the payload
		// must be present.
		if (encryptor == null) {
			encryptor = new n0.b_2(PayloadRepository.getPayload().getAppSettings().getBraintreeClientSideEncryptionKey());
		}
		return encryptor;
	}

	public static String encrypt(String text) {
		return getEncryptor().a(text);
	}

}
