// Stand-in for the JazzyViewPager library (not served by any registry): a plain ViewPager that
// keeps the page object of each position, as the walkthrough adapter hands them in. It draws no
// page-transition effects.
package com.jfeinstein.jazzyviewpager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;

public class JazzyViewPager extends ViewPager {
    private final HashMap<Integer, Object> objects = new HashMap<>();

    public JazzyViewPager(Context context) {
        super(context);
    }

    public JazzyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setObjectForPosition(Object obj, int position) {
        objects.put(position, obj);
    }
}
