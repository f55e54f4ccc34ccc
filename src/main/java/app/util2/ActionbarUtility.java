/*
 * Colors the main activity's action bar, status bar, task entry and menu icons from the brand-bar
 * colors of the loaded payload. setActivity stores the activity in a static field. initMenuItems
 * and setActionbarColors only log and return until that field is set, their arguments are non-null
 * and the payload is ready, so setActivity must be called first. setActionbarColors ends by
 * calling initMenuItems, so one call recolors both the bars and the menu items.
 */
package app.util2;

import android.app.ActivityManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.MenuItemCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import androidx.appcompat.R;

import app.data.PayloadRepository;
import com.cyretra.essenzaapp.MainActivity;
import com.joanzapata.android.iconify.IconDrawable;
import com.joanzapata.android.iconify.Iconify;

public class ActionbarUtility {

	/**
	 * Every static method here shares this field. The click listeners built in setupMenuIconItem
	 * read it when clicked, not when they are built.
	 */
	private static MainActivity activity;

	public static void initMenuItems(Menu mainMenu) {
		if (activity == null) {
			DebugLogger.logNotice("ActionbarUtility", "initCustomMenuItems called with activity null! Call init first!");
			return;
		}
		if (mainMenu == null) {
			DebugLogger.logWarning("ActionbarUtility", "initCustomMenuItems called with mainMenu null! Must pass this in!");
			return;
		}
		if (!PayloadRepository.isPayloadReady()) {
			DebugLogger.logNotice("ActionbarUtility", "initCustomMenuItems called with payload not ready!");
			return;
		}

		//Recolor share icon
		Drawable shareIcon = ContextCompat.getDrawable(activity, R.drawable.abc_ic_menu_share_mtrl_alpha);
		// The drawable is wrapped so that DrawableCompat.setTint can tint it with the brand-bar
		// foreground color.
		shareIcon = DrawableCompat.wrap(shareIcon);
		DrawableCompat.setTint(shareIcon, ThemeColors.getBrandBarForegroundColor());
		mainMenu.findItem(edu.cmich.membership.R.id.action_share).setIcon(shareIcon);

		//Set up new MenuItems
		setupMenuIconItem(mainMenu.findItem(edu.cmich.membership.R.id.action_notification_history), Iconify.IconValue.fa_bell_o, edu.cmich.membership.R.id.actionbar_notification_history_icon);
	}

	/**
	 * Shows a brand-colored icon-font glyph in the ImageView with id iconId inside the item's
	 * action view. Clicks on that custom action view are forwarded to the activity's
	 * onOptionsItemSelected with the original item.
	 */
	private static void setupMenuIconItem(final MenuItem item, Iconify.IconValue icon, int iconId) {
		View actionView = MenuItemCompat.getActionView(item);
		ImageView iconImage = (ImageView)actionView.findViewById(iconId);
		iconImage.setImageDrawable(createIconDrawable(icon));
		iconImage.setColorFilter(ThemeColors.getBrandBarForegroundColor());
		actionView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.onOptionsItemSelected(item);
			}
		});
	}

	public static void setActionbarColors(Menu mainMenu, DrawerLayout drawerLayout) {
		if (activity == null) {
			DebugLogger.logNotice("ActionbarUtility", "setActionbarColors called with activity null! Call init first!");
			return;
		}
		if (mainMenu == null) {
			DebugLogger.logWarning("ActionbarUtility", "setActionbarColors called with mainMenu null! Must pass this in!");
			return;
		}
		if (drawerLayout == null) {
			DebugLogger.logWarning("ActionbarUtility", "setActionbarColors called with drawerLayout null! Must pass this in!");
			return;
		}
		if (!PayloadRepository.isPayloadReady()) {
			DebugLogger.logNotice("ActionbarUtility", "setActionbarColors called with payload not ready!");
			return;
		}

		//Actionbar color
		int barColor = ThemeColors.opaque(ThemeColors.getBrandBarBackgroundColor());
		// opaque forces the alpha to full, so the action bar, the status bar and the task
		// description all get a solid color.
		ColorDrawable colorDrawable = new ColorDrawable(barColor);
		activity.getSupportActionBar().setBackgroundDrawable(colorDrawable);

		//Status bar color
		drawerLayout.setStatusBarBackgroundColor(ThemeColors.darken(barColor, 0.8F));
		// The status bar gets barColor with its HSV value scaled by 0.8. The task description
		// pairs the app name and launcher icon with the same opaque bar color.
		activity.setTaskDescription(new ActivityManager.TaskDescription(
			activity.getResources().getString(edu.cmich.membership.R.string.app_name),
			BitmapFactory.decodeResource(activity.getResources(), edu.cmich.membership.R.drawable.ic_launcher),
			barColor
		));

		//Recolor the custom actionbar menu items
		initMenuItems(mainMenu);
	}

	private static Drawable createIconDrawable(Iconify.IconValue icon) {
		return new IconDrawable(activity, icon)
			.color(ThemeColors.getBrandBarForegroundColor())
			.actionBarSize();
	}

	public static void setActivity(MainActivity activity) {
		ActionbarUtility.activity = activity;
	}

	/**
	 * Uses the fallback brand-bar background, darkened by 0.8. Unlike setActionbarColors, it
	 * checks neither the activity nor whether the payload is ready, and drawerLayout must be
	 * non-null.
	 */
	public static void setStatusBarColor(DrawerLayout drawerLayout) {
		drawerLayout.setStatusBarBackgroundColor(
			ThemeColors.darken(ThemeColors.getBrandBarBackgroundColorFallback(), 0.8F)
		);
	}

}
