/*
 * Wraps drawables in DelegatingDrawable and checks that bounds, drawing and state reach the
 * wrapped drawable. It also checks that invalidations from the wrapped drawable reach the
 * wrapper's own callback, naming the wrapper, and that swapping the wrapped drawable moves the
 * callback over.
 */
package app.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The wrapper draws, sizes and changes state through the wrapped drawable and relays its redraws. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DelegatingDrawableTest {

    @Test
    public void drawsThroughTheWrappedDrawableAndRelaysItsInvalidation() {
        ColorDrawable red = new ColorDrawable(Color.RED);
        DelegatingDrawable wrapper = new DelegatingDrawable(red);
        List<Drawable> invalidated = new ArrayList<>();
        // Records each drawable that asks the host to redraw; scheduling is not used here.
        Drawable.Callback host = new Drawable.Callback() {
            @Override public void invalidateDrawable(Drawable who) { invalidated.add(who); }
            @Override public void scheduleDrawable(Drawable who, Runnable what, long when) { }
            @Override public void unscheduleDrawable(Drawable who, Runnable what) { }
        };
        wrapper.setCallback(host);

        wrapper.setBounds(0, 0, 4, 4);
        assertEquals(new Rect(0, 0, 4, 4), red.getBounds());
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        wrapper.draw(new Canvas(bitmap));
        // The 4 by 4 bitmap is fully covered, so its middle pixel shows the wrapped drawable's
        // color.
        assertEquals(Color.RED, bitmap.getPixel(2, 2));

        red.setColor(Color.BLUE);
        // setColor invalidates the wrapped drawable; the wrapper receives that call and passes
        // itself, not red, on to the host.
        assertEquals(List.of(wrapper), invalidated);

        ColorDrawable green = new ColorDrawable(Color.GREEN);
        wrapper.setWrappedDrawable(green);
        // The old drawable is released from the wrapper, and the new one reports to it.
        assertNull(red.getCallback());
        assertSame(wrapper, green.getCallback());
        // Drawables hold their callback weakly; the host stays reachable up to here.
        assertSame(host, wrapper.getCallback());
    }

    @Test
    public void stateChangesReachTheWrappedDrawable() {
        StateListDrawable states = new StateListDrawable();
        ColorDrawable pressed = new ColorDrawable(Color.DKGRAY);
        // A state list takes the first entry whose states all match, so the pressed entry must
        // come before the empty fallback, which matches anything.
        states.addState(new int[] {android.R.attr.state_pressed}, pressed);
        states.addState(new int[0], new ColorDrawable(Color.LTGRAY));
        DelegatingDrawable wrapper = new DelegatingDrawable(states);

        // The wrapper is stateful because the wrapped list is.
        assertEquals(true, wrapper.isStateful());
        wrapper.setState(new int[] {android.R.attr.state_pressed});
        assertArrayEquals(new int[] {android.R.attr.state_pressed}, states.getState());
        // getCurrent returns the entry the list chose for the pressed state.
        assertSame(pressed, wrapper.getCurrent());
    }
}
