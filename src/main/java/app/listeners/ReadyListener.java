package app.listeners;

/**
 * Told when a group of downloaded files (modules or assets) is ready to use.
 */
public interface ReadyListener {
    /**
     * Takes no arguments, so listeners must already know which group they wait for.
     */
    void onReady();
}
