package payloadevents;

/**
 * Loading a sandbox payload failed (or its code was empty); the current payload stays.
 */
public class SandboxPayloadErrorEvent extends PayloadErrorEvent {
    public SandboxPayloadErrorEvent(String message, Throwable cause) {
        super(message, cause);
    }
}
