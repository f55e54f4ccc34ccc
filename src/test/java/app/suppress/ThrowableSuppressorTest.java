/*
 * Checks that ThrowableSuppressor.addSuppressed attaches the second exception to the first, as
 * Throwable.addSuppressed does, and fails with NullPointerException when the cause is null.
 */
package app.suppress;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

/** Kotlin's platform hook records a suppressed exception on its cause. */
public class ThrowableSuppressorTest {

    @Test
    public void addsTheExceptionToTheCausesSuppressedList() {
        Exception cause = new Exception("cause");
        Exception closing = new IllegalStateException("close failed");
        new ThrowableSuppressor().addSuppressed(cause, closing);
        // The cause's suppressed list holds exactly the one added exception.
        assertArrayEquals(new Throwable[] {closing}, cause.getSuppressed());
        assertThrows(NullPointerException.class, () -> new ThrowableSuppressor().addSuppressed(null, closing));
    }
}
