package app.util2;

import android.content.Context;
import android.widget.TextView;

import com.joanzapata.android.iconify.Iconify;

public class FontAwesomeTextUtility {
    public static void setIconText(Context context, TextView textView, String fontAwesomeIconCode) {
        // The code is wrapped in braces to form an icon token, for example "fa-home" becomes
        // "{fa-home}".
        textView.setText(Iconify.compute(String.format("{%s}", fontAwesomeIconCode)));
        // An unknown icon code is left as literal text; show the fallback icon instead.
        if (textView.getText().toString().startsWith("{")) {
            textView.setText(Iconify.compute("{fa-times}"));
        }
        textView.setTypeface(Iconify.getTypeface(context));
    }
}
