package app.event;

/**
 * Posted on the EventBus to have PushTokenManager sync the stored push device token with the
 * server.
 */
public class TokenSyncEvent {
}
