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

	// User colours are used when the payload, its app settings and its colours all exist;
	// otherwise the colours come from the initial payload.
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

	// Only the HSV value is scaled; hue and saturation stay the same. With fraction 0.8, a value
	// of 1.0 becomes 0.8. HSVToColor returns the colour fully opaque.
	public static int darken(int color, float fraction) {
		float[] hsv = new float[3];
		Color.colorToHSV(color, hsv);
		hsv[2] *= fraction;
		int darkenedColor = Color.HSVToColor(hsv);
		return darkenedColor;
	}

	// StateListDrawable uses the first matching entry, so the highlight states must stay ahead of
	// the default entries.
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
		// A single empty state set matches every state, so the ripple always uses fg.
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
        // Color.parseColor throws IllegalArgumentException when the payload string is not a colour
        // it can parse.
        int color = Color.parseColor(getAppColors().getActivityIndicatorForeground());
        return color;
    }

	// Reads the same source as getActivityIndicatorColor.
	public static int getActivityIndicatorColorFallback(){
		int color = Color.parseColor(getAppColors().getActivityIndicatorForeground());
		return color;
	}

	public static int getBrandBarBackgroundColor(){
		int color = Color.parseColor(getAppColors().getBrandBarBackground());
		return color;
	}

	// Reads the same source as getBrandBarBackgroundColor.
	public static int getBrandBarBackgroundColorFallback(){
		int color = Color.parseColor(getAppColors().getBrandBarBackground());
		return color;
	}

	public static int getBrandBarForegroundColor(){
		int color = Color.parseColor(getAppColors().getBrandBarForeground());
		return color;
	}

	public static ColorDrawable createColorDrawable(int color){
		ColorDrawable cd = new ColorDrawable(color);
		return cd;
	}

	private static AppColors getDefaultColors(){
		// The initial payload and its app settings must be present.
		return PayloadRepository.getInitialPayload().getAppSettings().getColors();
	}

	private static AppColors getUserColors(){
		return PayloadRepository.getPayload().getAppSettings().getColors();
	}

	public static int getHomeBackgroundColor(){
		int color = Color.parseColor(getAppColors().getHomeBackground());
		return color;
	}

	public static int getHomeTileBackgroundColor(){
		int color = Color.parseColor(getAppColors().getHomeTileBackground());
		return color;
	}

	public static int getHomeTileForegroundColor(){
		int color = Color.parseColor(getAppColors().getHomeTileForeground());
		return color;
	}

	public static int getHomeTileReverseBackgroundColor(){
		int color = Color.parseColor(getAppColors().getHomeTileReverseBackground());
		return color;
	}

	public static int getHomeTileReverseForegroundColor(){
		int color = Color.parseColor(getAppColors().getHomeTileReverseForeground());
		return color;
	}

	public static int getNewBadgeBackgroundColor(){
		int color = Color.parseColor(getAppColors().getNewBadgeBackground());
		return color;
	}

	public static int getNewBadgeForegroundColor(){
		int color = Color.parseColor(getAppColors().getNewBadgeForeground());
		return color;
	}

	public static int getNewBadgeReverseBackgroundColor(){
		int color = Color.parseColor(getAppColors().getNewBadgeReverseBackground());
		return color;
	}

	public static int getNewBadgeReverseForegroundColor(){
		int color = Color.parseColor(getAppColors().getNewBadgeReverseForeground());
		return color;
	}



	// The first match wins, so the empty catch-all set must stay last.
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
		ColorStateList colorStateList = new ColorStateList(states, colors);
		return colorStateList;
	}

    //endregion

    public static void setContext(Context context){
        ThemeColors.context = context;
    }

    // Forces alpha to 255. For example, 0x80336699 becomes 0xFF336699.
    public static int opaque(int color) {
        return Color.rgb(Color.red(color), Color.green(color), Color.blue(color));
    }

}
