/*
 * Represents an RSA public key as the ASN.1 SEQUENCE of two INTEGERs, modulus first and public
 * exponent second, using Bouncy Castle's ASN.1 types. getInstance parses an ASN1Sequence into this
 * form, and toASN1Primitive writes it back as a DER sequence in the same order.
 */
package app.crypto.rsa;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERSequence;

import java.math.BigInteger;
import java.util.Enumeration;

public class RsaPublicKeyStructure extends ASN1Object {
    private BigInteger modulus;
    private BigInteger publicExponent;

    public RsaPublicKeyStructure(ASN1Sequence sequence) {
        // Exactly two elements are required; any other count falls through to the exception below.
        if (sequence.size() == 2) {
            Enumeration elements = sequence.getObjects();
            // The first element is read as the modulus and the second as the exponent. A
            // non-integer element makes ASN1Integer.getInstance throw.
            this.modulus = ASN1Integer.getInstance(elements.nextElement()).getValue();
            this.publicExponent = ASN1Integer.getInstance(elements.nextElement()).getValue();
            return;
        }
        throw new IllegalArgumentException("Bad sequence size: " + sequence.size());
    }

    public static RsaPublicKeyStructure getInstance(Object obj) {
        // Null and existing instances pass through unchanged; only ASN1Sequence objects are parsed.
        if (obj != null && !(obj instanceof RsaPublicKeyStructure)) {
            if (obj instanceof ASN1Sequence) {
                return new RsaPublicKeyStructure((ASN1Sequence) obj);
            }
            // Any other type, such as a lone ASN1Integer, is rejected.
            throw new IllegalArgumentException("Invalid RSAPublicKeyStructure: " + obj.getClass().getName());
        }
        return (RsaPublicKeyStructure) obj;
    }

    @Override
    public ASN1Primitive toASN1Primitive() {
        ASN1EncodableVector vector = new ASN1EncodableVector();
        // DER output keeps the order the constructor reads, so parsing and re-encoding
        // round-trips.
        vector.add(new ASN1Integer(getModulus()));
        vector.add(new ASN1Integer(getPublicExponent()));
        return new DERSequence(vector);
    }

    public BigInteger getModulus() {
        return this.modulus;
    }

    public BigInteger getPublicExponent() {
        return this.publicExponent;
    }
}
