package androidx.preference;

import android.content.Context;
import android.util.AttributeSet;

import res.AttrRes;

@Deprecated
public class PreferenceCategoryFix extends PreferenceCategory
{
  private static final int[] COLOR_ATTRS = new int[]{AttrRes.colorAccent};

  public PreferenceCategoryFix(final Context context, final AttributeSet attrs)
  {
    super(context, attrs);
  }

  /**
   * Adds no behaviour; the holder goes to the superclass unchanged.
   */
  @Override
  public void d0(l_2 holder)
  {
    super.d0(holder);
  }
}
