package deviceevents;

/**
 * The payload's device was refreshed from the API and saved.
 */
public class DeviceRefreshedEvent {
}
