/*
 * Builds a ripple touch effect over the given drawable, colored by colorStateList and with no
 * mask, for API 21 and up.
 */
package app.util2;

import android.annotation.TargetApi;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;

@TargetApi(21)
public class RippleDrawableUtility {
    public static Drawable createRippleDrawable(ColorStateList colorStateList, Drawable drawable) {
        return new RippleDrawable(colorStateList, drawable, null);
    }
}
