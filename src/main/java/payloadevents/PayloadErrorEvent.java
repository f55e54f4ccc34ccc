/*
 * Holds a failure message and the throwable behind it, both fixed at construction and returned
 * unchanged by the two getters.
 */
package payloadevents;

/**
 * Loading the payload from the API failed.
 */
public class PayloadErrorEvent {
    private final String message;
    private final Throwable cause;

    public PayloadErrorEvent(String message, Throwable cause) {
        this.message = message;
        this.cause = cause;
    }

    public String getMessage() {
        return message;
    }

    public Throwable getCause() {
        return cause;
    }
}
