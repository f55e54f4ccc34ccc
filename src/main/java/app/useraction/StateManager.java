package app.useraction;

import com.cyretra.essenzaapp.MainActivity;

/**
 * Brings the screen in line with the current user: what shows in the drawer and on the home grid
 * depends on the user's roles.
 */
public class StateManager {
    private final MainActivity activity;

    public StateManager(MainActivity activity) {
        this.activity = activity;
    }

    public void updateState() {
        // Callable from any thread, because the reload always runs on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.reloadNavigation();
            }
        });
    }
}
