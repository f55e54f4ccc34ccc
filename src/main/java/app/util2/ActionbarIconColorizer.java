package app.util2;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;

import app.data.PayloadRepository;

public class ActionbarIconColorizer {

	public static void colorizeToolbar(Toolbar toolbarView) {
		// Without a toolbar, or before the payload is ready, nothing is recoloured, because the
		// colours come from the payload.
		if (toolbarView == null) {
			DebugLogger.logWarning("ActionbarIconsColorUtility", "colorizeToolbar called with toolbarView null! Must pass this in!");
			return;
		}
		if (!PayloadRepository.isPayloadReady()) {
			DebugLogger.logNotice("ActionbarIconsColorUtility", "colorizeToolbar called with payload not ready!");
			return;
		}

		int foregroundColor = ThemeColors.getBrandBarForegroundColor();
		// MULTIPLY tints each drawable with the brand-bar foreground colour.
		final PorterDuffColorFilter filter = new PorterDuffColorFilter(foregroundColor, PorterDuff.Mode.MULTIPLY);

		for (int i = 0; i < toolbarView.getChildCount(); i++) {
			final View v = toolbarView.getChildAt(i);

			//Changing the color of back button (or open drawer button).
			if (v instanceof ImageButton) {
				//Action Bar back button
				ImageButton btn = (ImageButton)v;
				// The back button gets the filter on its drawable and a colour filter on the view
				// as well.
				btn.getDrawable().setColorFilter(filter);
				btn.setColorFilter(foregroundColor);
			}

			if (v instanceof ActionMenuView) {
				for (int j = 0; j < ((ActionMenuView)v).getChildCount(); j++) {
					//Changing the color of any ActionMenuViews - icons that are not back button, nor text, nor overflow menu icon.
					final View innerView = ((ActionMenuView)v).getChildAt(j);

					if (innerView instanceof ActionMenuItemView) {
						int drawablesCount = ((ActionMenuItemView)innerView).getCompoundDrawables().length;
						for (int k = 0; k < drawablesCount; k++) {
							// Empty compound-drawable slots are skipped.
							if (((ActionMenuItemView)innerView).getCompoundDrawables()[k] != null) {
								final int index = k;
								//The color filter is applied later through the view's message queue.
								innerView.post(new Runnable() {
									public void run() {
										((ActionMenuItemView)innerView).getCompoundDrawables()[index].setColorFilter(filter);
									}
								});
							}
						}
					}
				}
			}

			// This runs once per child, so a toolbar with no children keeps its title and subtitle
			// colours.
			toolbarView.setTitleTextColor(foregroundColor);
			toolbarView.setSubtitleTextColor(foregroundColor);
		}
	}

}
