package app.events;

/**
 * The drawer header image (images/drawer_header.png) was downloaded or removed.
 */
public class DrawerHeaderImageEvent {
}
