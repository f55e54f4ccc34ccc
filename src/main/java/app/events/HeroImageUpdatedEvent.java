package app.events;

/**
 * The home screen's hero image (images/hero.png) was downloaded or removed.
 */
public class HeroImageUpdatedEvent {
}
