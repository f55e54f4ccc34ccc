package payloadevents;

/**
 * A payload is loaded and ready (from the cache or the API).
 */
public class PayloadLoadedEvent {
}
