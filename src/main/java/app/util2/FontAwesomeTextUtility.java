package app.util2;

import android.content.Context;
import android.widget.TextView;

public class FontAwesomeTextUtility {
    public static void setIconText(Context context, TextView textView, String fontAwesomeIconCode) {
        // The code is wrapped in braces to form an icon token, for example "fa-home" becomes
        // "{fa-home}".
        textView.setText(n4.b_2.a(String.format("{%s}", new Object[]{fontAwesomeIconCode})));
        // An unknown icon code is left as literal text; show the fallback icon instead.
        if (textView.getText().toString().startsWith("{")) {
            textView.setText(n4.b_2.a("{fa-times}"));
        }
        textView.setTypeface(n4.b_2.b(context));
    }
}
