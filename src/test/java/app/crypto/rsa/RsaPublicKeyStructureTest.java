/*
 * Checks RsaPublicKeyStructure against a freshly generated JDK RSA key. The PKCS#1 bytes inside
 * the key's SubjectPublicKeyInfo are parsed into modulus and exponent, then encoded again byte for
 * byte. The tests also cover how getInstance treats an existing instance, null, a sequence of the
 * wrong size, and an object that is not a sequence.
 */
package app.crypto.rsa;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import java.math.BigInteger;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPublicKey;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.junit.Test;

/** An RSA public key is read from its ASN.1 sequence and written back unchanged. */
public class RsaPublicKeyStructureTest {

    @Test
    public void readsModulusAndExponentAndWritesThemBack() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        RSAPublicKey key = (RSAPublicKey) generator.generateKeyPair().getPublic();
        // getEncoded gives the X.509 SubjectPublicKeyInfo. The content of its bit string is the
        // PKCS#1 sequence of modulus and public exponent, which is what the structure parses.
        byte[] pkcs1 = SubjectPublicKeyInfo.getInstance(key.getEncoded()).getPublicKeyData().getBytes();

        RsaPublicKeyStructure structure = RsaPublicKeyStructure.getInstance(ASN1Sequence.getInstance(pkcs1));
        assertEquals(key.getModulus(), structure.getModulus());
        assertEquals(key.getPublicExponent(), structure.getPublicExponent());
        // Equal bytes show that the fields are encoded back in the same order and form as read.
        assertArrayEquals(pkcs1, structure.getEncoded());
        // getInstance returns a structure it is given unchanged, and returns null for null instead
        // of throwing.
        assertSame(structure, RsaPublicKeyStructure.getInstance(structure));
        assertNull(RsaPublicKeyStructure.getInstance(null));
    }

    @Test
    public void refusesSequencesOfOtherSizesAndOtherObjects() {
        // Three integers, one more than the two fields an RSA public key has, so the size check
        // refuses them.
        ASN1EncodableVector three = new ASN1EncodableVector();
        for (int i = 1; i <= 3; i++) {
            three.add(new ASN1Integer(BigInteger.valueOf(i)));
        }
        IllegalArgumentException error = assertThrows(IllegalArgumentException.class,
                () -> RsaPublicKeyStructure.getInstance(new DERSequence(three)));
        assertEquals("Bad sequence size: 3", error.getMessage());
        // An object that is not a sequence is refused as well.
        assertThrows(IllegalArgumentException.class, () -> RsaPublicKeyStructure.getInstance(new ASN1Integer(5)));
    }
}
