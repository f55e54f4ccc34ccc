package payloadevents;

/**
 * The payload's app settings (colours, images) are in effect; views restyle themselves.
 */
public class ThemeChangedEvent {
}
