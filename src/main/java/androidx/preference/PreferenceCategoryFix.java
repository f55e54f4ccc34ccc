/*
 * Extends PreferenceCategory, takes the XML inflation constructor, and binds views exactly as the
 * superclass does.
 */
package androidx.preference;

import android.content.Context;
import android.util.AttributeSet;

@Deprecated
public class PreferenceCategoryFix extends PreferenceCategory
{
  private static final int[] COLOR_ATTRS = new int[]{R.attr.colorAccent};

  public PreferenceCategoryFix(final Context context, final AttributeSet attrs)
  {
    super(context, attrs);
  }

  @Override
  public void onBindViewHolder(PreferenceViewHolder holder)
  {
    super.onBindViewHolder(holder);
  }
}
