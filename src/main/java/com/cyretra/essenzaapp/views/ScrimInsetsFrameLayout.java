/*
 * Frame layout that paints a scrim drawable over the system-window inset areas around its content.
 * fitSystemWindows records the insets and turns drawing on when a scrim is configured; draw then
 * paints the drawable into four edge strips around the content. The scrim comes from the
 * insetForeground attribute of the ScrimInsetsView styleable.
 */
package com.cyretra.essenzaapp.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

import edu.cmich.membership.R;

public class ScrimInsetsFrameLayout extends FrameLayout {
    /**
     * Null until the first fitSystemWindows call, and until then draw paints no scrim.
     */
    private Rect insets;
    /**
     * Reused for every strip, so draw allocates nothing per frame.
     */
    private Rect insetBounds = new Rect();
    private Drawable scrimDrawable;

    public interface InsetsCallback {
    }

    public ScrimInsetsFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ScrimInsetsView, defStyle, 0);
        if (a == null) {
            return;
        }
        this.scrimDrawable = a.getDrawable(R.styleable.ScrimInsetsView_insetForeground);
        a.recycle();
        // Drawing stays off until insets arrive, when fitSystemWindows re-enables it if a scrim
        // exists.
        setWillNotDraw(true);
    }

    // Draws the scrim over the top, bottom, left and right inset areas
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (this.insets != null && this.scrimDrawable != null) {
            int saveCount = canvas.save();
            // Offsetting by the scroll position keeps the strips fixed to the visible area while
            // the content is scrolled.
            canvas.translate(getScrollX(), getScrollY());
            this.insetBounds.set(0, 0, width, this.insets.top);
            this.scrimDrawable.setBounds(this.insetBounds);
            this.scrimDrawable.draw(canvas);
            this.insetBounds.set(0, height - this.insets.bottom, width, height);
            this.scrimDrawable.setBounds(this.insetBounds);
            this.scrimDrawable.draw(canvas);
            // The side strips run only between the top and bottom strips, so the corners are not
            // painted twice; with height 800, top 24 and bottom 48, the left strip spans y 24 to
            // 752.
            this.insetBounds.set(0, this.insets.top, this.insets.left, height - this.insets.bottom);
            this.scrimDrawable.setBounds(this.insetBounds);
            this.scrimDrawable.draw(canvas);
            this.insetBounds.set(width - this.insets.right, this.insets.top, width, height - this.insets.bottom);
            this.scrimDrawable.setBounds(this.insetBounds);
            this.scrimDrawable.draw(canvas);
            canvas.restoreToCount(saveCount);
        }
    }

    @Override
    protected boolean fitSystemWindows(Rect insets) {
        // The insets are copied rather than kept by reference, because the Rect belongs to the
        // caller. Returning true consumes the insets, so the children do not also pad for them.
        this.insets = new Rect(insets);
        setWillNotDraw(this.scrimDrawable == null);
        ViewCompat.postInvalidateOnAnimation(this);
        return true;
    }

    public void setOnInsetsCallback(InsetsCallback callback) {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.scrimDrawable != null) {
            // The callback lets an animated scrim invalidate this view; it is cleared on detach so
            // that the drawable no longer refers to the view.
            this.scrimDrawable.setCallback(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.scrimDrawable != null) {
            this.scrimDrawable.setCallback(null);
        }
    }
}
