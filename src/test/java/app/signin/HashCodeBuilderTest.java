/*
 * Checks that HashCodeBuilder folds each appended value into a running hash, in order.
 */
package app.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

/** Hashes fold in order, null counting as zero. */
public class HashCodeBuilderTest {

    @Test
    public void hashDependsOnValuesAndTheirOrder() {
        assertEquals(31 * (31 + 0) + "a".hashCode(), new HashCodeBuilder().append(null).append("a").getHash());
        // Starting from 1, true gives 31 * 1 + 1 = 32, and false then gives 31 * 32 + 0.
        assertEquals(31 * (31 + 1), new HashCodeBuilder().appendBoolean(true).appendBoolean(false).getHash());
        assertNotEquals(new HashCodeBuilder().append("a").append("b").getHash(),
                new HashCodeBuilder().append("b").append("a").getHash());
    }
}
