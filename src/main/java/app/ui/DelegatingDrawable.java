/*
 * Wraps another drawable and forwards drawing, sizing, state, level, tint, filter and hotspot
 * calls to it, so the wrapped drawable can be swapped at runtime behind one Drawable reference. It
 * sets itself as the wrapped drawable's callback, so invalidation and animation-scheduling
 * requests from the inner drawable are re-issued as this drawable's own and reach whatever hosts
 * it.
 */
package app.ui;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.DrawableCompat;

public class DelegatingDrawable extends Drawable implements Drawable.Callback {

    /**
     * Every forwarding method dereferences this field, so a non-null drawable must be set while
     * the wrapper is drawn, measured or styled.
     */
    private Drawable drawable;

    public DelegatingDrawable(Drawable wrappedDrawable) {
        setWrappedDrawable(wrappedDrawable);
    }

    /**
     * The old drawable's callback is detached first, so after being replaced it can no longer
     * invalidate or schedule work through this wrapper.
     */
    public void setWrappedDrawable(Drawable drawable) {
        if (this.drawable != null) {
            this.drawable.setCallback(null);
        }
        this.drawable = drawable;
        if (this.drawable != null) {
            this.drawable.setCallback(this);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        drawable.draw(canvas);
    }

    @Override
    public int getChangingConfigurations() {
        return drawable.getChangingConfigurations();
    }

    @Override
    public Drawable getCurrent() {
        return drawable.getCurrent();
    }

    @Override
    public int getIntrinsicHeight() {
        return drawable.getIntrinsicHeight();
    }

    @Override
    public int getIntrinsicWidth() {
        return drawable.getIntrinsicWidth();
    }

    @Override
    public int getMinimumHeight() {
        return drawable.getMinimumHeight();
    }

    @Override
    public int getMinimumWidth() {
        return drawable.getMinimumWidth();
    }

    @Override
    public int getOpacity() {
        return drawable.getOpacity();
    }

    @Override
    public boolean getPadding(Rect padding) {
        return drawable.getPadding(padding);
    }

    @Override
    public int[] getState() {
        return drawable.getState();
    }

    @Override
    public Region getTransparentRegion() {
        return drawable.getTransparentRegion();
    }

    /**
     * The who argument is ignored: any request from the wrapped drawable becomes a request for
     * this drawable, so a view holding the wrapper redraws it. Scheduling and unscheduling below
     * are routed the same way.
     */
    @Override
    public void invalidateDrawable(Drawable who) {
        invalidateSelf();
    }

    /**
     * Auto-mirror, hotspot and tint calls go through DrawableCompat, which handles the differences
     * between platform versions for these features.
     */
    @Override
    public boolean isAutoMirrored() {
        return DrawableCompat.isAutoMirrored(drawable);
    }

    @Override
    public boolean isStateful() {
        return drawable.isStateful();
    }

    @Override
    public void jumpToCurrentState() {
        drawable.jumpToCurrentState();
    }

    /**
     * The wrapped drawable never gets bounds on its own; each change to this drawable's bounds is
     * pushed to it, so sizing must go through setBounds on the wrapper.
     */
    @Override
    protected void onBoundsChange(Rect bounds) {
        drawable.setBounds(bounds);
    }

    /**
     * Returns the wrapped drawable's answer, which tells the framework whether the level change
     * needs a redraw.
     */
    @Override
    protected boolean onLevelChange(int level) {
        return drawable.setLevel(level);
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        scheduleSelf(what, when);
    }

    @Override
    public void setAlpha(int alpha) {
        drawable.setAlpha(alpha);
    }

    @Override
    public void setAutoMirrored(boolean mirrored) {
        DrawableCompat.setAutoMirrored(drawable, mirrored);
    }

    @Override
    public void setChangingConfigurations(int configs) {
        drawable.setChangingConfigurations(configs);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        drawable.setColorFilter(colorFilter);
    }

    @Override
    public void setDither(boolean dither) {
        drawable.setDither(dither);
    }

    @Override
    public void setFilterBitmap(boolean filter) {
        drawable.setFilterBitmap(filter);
    }

    @Override
    public void setHotspot(float x, float y) {
        DrawableCompat.setHotspot(drawable, x, y);
    }

    @Override
    public void setHotspotBounds(int left, int top, int right, int bottom) {
        DrawableCompat.setHotspotBounds(drawable, left, top, right, bottom);
    }

    /**
     * Only the wrapped drawable stores the state, and getState reads it back from there, so the
     * two always agree.
     */
    @Override
    public boolean setState(int[] stateSet) {
        return drawable.setState(stateSet);
    }

    @Override
    public void setTint(int tintColor) {
        DrawableCompat.setTint(drawable, tintColor);
    }

    @Override
    public void setTintList(ColorStateList tint) {
        DrawableCompat.setTintList(drawable, tint);
    }

    @Override
    public void setTintMode(PorterDuff.Mode tintMode) {
        DrawableCompat.setTintMode(drawable, tintMode);
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        return super.setVisible(visible, restart) || drawable.setVisible(visible, restart);
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        unscheduleSelf(what);
    }
}
