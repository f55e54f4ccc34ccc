/*
 * Builds an EditTextPreference through the usual constructor chain and also makes its own
 * AppCompatEditText from the same attributes, giving it the platform's standard edit id.
 */
package androidx.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatEditText;

@Deprecated
public class EditTextPreferenceFix extends EditTextPreference
{

  private EditText editText;

  public EditTextPreferenceFix(Context context, AttributeSet attrs)
  {
    // Falls back to the library's editTextPreferenceStyle theme attribute, with no default style
    // resource.
    this(context, attrs, R.attr.editTextPreferenceStyle);
  }

  public EditTextPreferenceFix(final Context context, final AttributeSet attrs, int defStyleAttr)
  {
    this(context, attrs, defStyleAttr, 0);
  }

  public EditTextPreferenceFix(
      final Context context, final AttributeSet attrs, int defStyleAttr, int defStyleRes)
  {
    super(context, attrs, defStyleAttr, defStyleRes);

    // The field is built after super returns, so it does not exist while the superclass
    // constructor runs.
    this.editText = new AppCompatEditText(context, attrs);
    // Give the EditText the standard edit ID
    this.editText.setId(android.R.id.edit);
  }
}
