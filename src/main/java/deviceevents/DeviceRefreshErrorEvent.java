package deviceevents;

/**
 * A device request to the API failed, or its result came while the payload was loading.
 */
public class DeviceRefreshErrorEvent {
}
