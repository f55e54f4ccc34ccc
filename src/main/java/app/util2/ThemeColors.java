/*
 * Turns the hex color strings in the payload's app settings into Android color ints, and builds
 * drawables and state lists from color ints. Each color getter calls getAppColors and then
 * Color.parseColor. getAppColors uses the current payload's colors when the payload, its app
 * settings and its colors are all present, and otherwise the initial payload's colors. The
 * drawable and state-list helpers take ready color ints and do not read the payload.
 */
package app.util2;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;

import com.cyretra.essenzaapp.data.models.core.AppColors;

import app.data.PayloadRepository;

@SuppressWarnings({"WeakerAccess", "unused"})
public class ThemeColors {
	private static Context context;

	// Each call reads the payload again, so colors follow any payload change. The fallback path
	// assumes the initial payload and its app settings are present.
	private static AppColors getAppColors(){
		if (PayloadRepository.getPayload() != null
			&& PayloadRepository.getPayload().getAppSettings() != null
			&& getUserColors() != null){
			return getUserColors();
		}
		else{
			return getDefaultColors();
		}
	}

	// Scales only the HSV value (brightness) by fraction, keeping hue and saturation; for example,
	// fraction 0.8 turns a value of 1.0 into 0.8. HSVToColor returns full alpha, so any alpha in
	// color is dropped.
	public static int darken(int color, float fraction) {
		float[] hsv = new float[3];
		Color.colorToHSV(color, hsv);
		hsv[2] *= fraction;
		return Color.HSVToColor(hsv);
	}

	// A StateListDrawable uses the first entry that matches. Pressed, activated and focused
	// therefore get the highlight color before the negated entries give the default, and a view in
	// none of those states matches the first negated entry.
	public static StateListDrawable createStateListDrawable(int defaultColor, int highlightColor){
		ColorDrawable defaultColorDrawable = createColorDrawable(defaultColor);
		ColorDrawable highlightColorDrawable = createColorDrawable(highlightColor);
		StateListDrawable sld = new StateListDrawable();
		sld.addState(new int[]{android.R.attr.state_pressed}, highlightColorDrawable);
		sld.addState(new int[] { android.R.attr.state_activated}, highlightColorDrawable);
		sld.addState(new int[] { android.R.attr.state_focused}, highlightColorDrawable);
		sld.addState(new int[] {-android.R.attr.state_pressed}, defaultColorDrawable);
		sld.addState(new int[] {-android.R.attr.state_activated}, defaultColorDrawable);
		sld.addState(new int[] {-android.R.attr.state_focused}, defaultColorDrawable);
		return sld;
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public static Drawable createRippleDrawable(int bg, int fg) {
		ColorStateList colors = new ColorStateList(
			new int[][]{
				new int[]{}
			},
			new int[]{
				fg
			}
		);
		ColorDrawable colorDrawable = createColorDrawable(bg);
		return RippleDrawableUtility.createRippleDrawable(colors, colorDrawable);
	}

	//region Colors
    public static int getActivityIndicatorColor(){
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, and every
        // getter below passes that exception on.
        return Color.parseColor(getAppColors().getActivityIndicatorForeground());
    }

	public static int getActivityIndicatorColorFallback(){
		return Color.parseColor(getAppColors().getActivityIndicatorForeground());
	}

	public static int getBrandBarBackgroundColor(){
		return Color.parseColor(getAppColors().getBrandBarBackground());
	}

	public static int getBrandBarBackgroundColorFallback(){
		return Color.parseColor(getAppColors().getBrandBarBackground());
	}

	public static int getBrandBarForegroundColor(){
		return Color.parseColor(getAppColors().getBrandBarForeground());
	}

	public static ColorDrawable createColorDrawable(int color){
		return new ColorDrawable(color);
	}

	private static AppColors getDefaultColors(){
		return PayloadRepository.getInitialPayload().getAppSettings().getColors();
	}

	private static AppColors getUserColors(){
		return PayloadRepository.getPayload().getAppSettings().getColors();
	}

	public static int getHomeBackgroundColor(){
		return Color.parseColor(getAppColors().getHomeBackground());
	}

	public static int getHomeTileBackgroundColor(){
		return Color.parseColor(getAppColors().getHomeTileBackground());
	}

	public static int getHomeTileForegroundColor(){
		return Color.parseColor(getAppColors().getHomeTileForeground());
	}

	public static int getHomeTileReverseBackgroundColor(){
		return Color.parseColor(getAppColors().getHomeTileReverseBackground());
	}

	public static int getHomeTileReverseForegroundColor(){
		return Color.parseColor(getAppColors().getHomeTileReverseForeground());
	}

	public static int getNewBadgeBackgroundColor(){
		return Color.parseColor(getAppColors().getNewBadgeBackground());
	}

	public static int getNewBadgeForegroundColor(){
		return Color.parseColor(getAppColors().getNewBadgeForeground());
	}

	public static int getNewBadgeReverseBackgroundColor(){
		return Color.parseColor(getAppColors().getNewBadgeReverseBackground());
	}

	public static int getNewBadgeReverseForegroundColor(){
		return Color.parseColor(getAppColors().getNewBadgeReverseForeground());
	}



	// The empty set comes last as a catch-all because ColorStateList uses the first set that
	// matches. Pressed, focused or activated views get highlightColor; all others get
	// standardColor.
	public static ColorStateList createColorStateList(int standardColor, int highlightColor) {
		final int[][] states = new int[][]{
			new int[]{android.R.attr.state_pressed},
			new int[]{android.R.attr.state_focused},
			new int[]{android.R.attr.state_activated},
			new int[]{}
		};
		final int[] colors = new int[]{
			highlightColor,
			highlightColor,
			highlightColor,
			standardColor
		};
		return new ColorStateList(states, colors);
	}

    //endregion

    public static void setContext(Context context){
        ThemeColors.context = context;
    }

    // Keeps red, green and blue and sets alpha to 255; for example, 0x80336699 becomes 0xFF336699.
    public static int opaque(int color) {
        return Color.rgb(Color.red(color), Color.green(color), Color.blue(color));
    }

}
