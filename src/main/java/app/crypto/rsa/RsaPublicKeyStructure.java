package app.crypto.rsa;

import i0.b_2;
import i0.c1_2;
import i0.c_2;
import i0.p_2;
import i0.t0_2;
import i0.w0_2;

import java.math.BigInteger;
import java.util.Enumeration;

/**
 * Holds an RSA public key as a two-element sequence of modulus and public exponent.
 */
public class RsaPublicKeyStructure extends b_2 {
    private BigInteger modulus;
    private BigInteger publicExponent;

    public RsaPublicKeyStructure(p_2 sequence) {
        // Exactly two elements are accepted; any other count throws.
        if (sequence.m() == 2) {
            Enumeration elements = sequence.l();
            this.modulus = t0_2.j(elements.nextElement()).k();
            this.publicExponent = t0_2.j(elements.nextElement()).k();
            return;
        }
        throw new IllegalArgumentException("Bad sequence size: " + sequence.m());
    }

    public static RsaPublicKeyStructure getInstance(Object obj) {
        // Null and existing instances pass through unchanged; only p_2 sequences are parsed.
        if (obj != null && !(obj instanceof RsaPublicKeyStructure)) {
            if (obj instanceof p_2) {
                return new RsaPublicKeyStructure((p_2) obj);
            }
            throw new IllegalArgumentException("Invalid RSAPublicKeyStructure: " + obj.getClass().getName());
        }
        return (RsaPublicKeyStructure) obj;
    }

    @Override
    public w0_2 g() {
        // Encodes modulus first, then exponent, matching the order the constructor reads.
        c_2 vector = new c_2();
        vector.a(new t0_2(getModulus()));
        vector.a(new t0_2(getPublicExponent()));
        return new c1_2(vector);
    }

    public BigInteger getModulus() {
        return this.modulus;
    }

    public BigInteger getPublicExponent() {
        return this.publicExponent;
    }
}
