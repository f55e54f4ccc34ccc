package app.events;

/**
 * The walkthrough files are on disk (bundled or downloaded). While suppressed is set, a shown
 * walkthrough is not shown again for it; a new tutorial download clears it.
 */
public class TutorialReadyEvent {
    /**
     * Static, so every listener of every event shares one flag.
     */
    public static boolean suppressed;
}
