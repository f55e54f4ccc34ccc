package payloadevents;

/**
 * A sandbox payload has been asked for and is loading.
 */
public class SandboxLoadingEvent {
}
