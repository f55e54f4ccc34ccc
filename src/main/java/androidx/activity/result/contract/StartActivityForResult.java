/*
 * Launches an Intent that the caller builds in full and hands back the raw result code together
 * with the returned Intent, with no parsing and no early answer.
 */
package androidx.activity.result.contract;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResult;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class StartActivityForResult extends ActivityResultContract<Intent, ActivityResult> {
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    @Override
    public Intent createIntent(Context context, Intent input) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(input, "input");
        // The caller's Intent is returned as the same object, so any extras or flags the caller
        // set are kept.
        return input;
    }

    @Override
    public ActivityResult parseResult(int resultCode, Intent intent) {
        // The result code is not checked, so a cancelled launch also produces an ActivityResult,
        // possibly with a null Intent.
        return new ActivityResult(resultCode, intent);
    }
}
