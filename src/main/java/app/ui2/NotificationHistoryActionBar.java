/*
 * Prepares the notification-history action view of a menu. It colours the badge and progress
 * indicator from ThemeColors, then shows either a spinner while the device refreshes or the icon
 * with an unread-count badge. The one static method reads its state from PayloadRepository on each
 * call, so calling it again redraws the view from current data. The menu passed in must contain
 * the action_notification_history item with its action view.
 */
package app.ui2;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import edu.cmich.membership.R;

import app.data.PayloadRepository;
import app.util2.DebugLogger;
import app.util2.ThemeColors;

public class NotificationHistoryActionBar {

    public static void setupNotificationBadge(Menu menu) {
        // Read once; the whole spinner-or-icon choice below uses this snapshot.
        boolean isRefreshing = PayloadRepository.isDeviceRefreshing();

        // The count starts at 0; only a loaded payload can raise it.
        int notificationCount = 0;
        boolean showBadge;

        DebugLogger.logDebug("NotificationHistoryActionbarUtility", "In initView: isRefreshingDevice: " + isRefreshing);

        MenuItem menuitem = menu.findItem(R.id.action_notification_history);
        View notificationActionView = menuitem.getActionView();
        ProgressBar progressIndicator = (ProgressBar)notificationActionView.findViewById(R.id.actionbar_notification_history_loading);
        View iconView = notificationActionView.findViewById(R.id.actionbar_notification_history_icon);
        TextView counterTextView = (TextView)notificationActionView.findViewById(R.id.actionbar_notification_history_badge);
        View badgeContainer = notificationActionView.findViewById(R.id.actionbar_notification_history_badge_container);

        // make sure we apply theme colors for all these views
        badgeContainer.setBackgroundColor(ThemeColors.getNewBadgeBackgroundColor());
        counterTextView.setTextColor(ThemeColors.getNewBadgeForegroundColor());
        // The payload's theme colour is used only once a payload is loaded; before that the
        // fallback colour is used.
        int progressColor = PayloadRepository.isPayloadReady() ? ThemeColors.getActivityIndicatorColor() : ThemeColors.getActivityIndicatorColorFallback();
        Drawable indeterminateDrawable = progressIndicator.getIndeterminateDrawable();
        indeterminateDrawable.setColorFilter(progressColor, PorterDuff.Mode.SRC_IN);

        // While refreshing, the count is not read and the counter keeps its previous text; only
        // the spinner shows.
        if (isRefreshing) {
            progressIndicator.setVisibility(View.VISIBLE);
            badgeContainer.setVisibility(View.GONE);
            iconView.setVisibility(View.GONE);
        } else {
            progressIndicator.setVisibility(View.GONE);
            iconView.setVisibility(View.VISIBLE);

            if (PayloadRepository.isPayloadReady()) {
                // the unread count comes from the payload's device; without a payload it stays 0
                notificationCount = PayloadRepository.getPayload().getDevice().getUnreadNotificationCount();
            }

            // Example: 3 unread sets the text "3" and shows the badge; 0 sets "0" but hides the
            // badge container.
            showBadge = notificationCount > 0;
            counterTextView.setText(Integer.toString(notificationCount));
            badgeContainer.setVisibility(showBadge ? View.VISIBLE : View.GONE);
        }
    }
}
