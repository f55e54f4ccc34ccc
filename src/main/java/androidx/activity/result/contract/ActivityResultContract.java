package androidx.activity.result.contract;

import android.content.Context;
import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;

public abstract class ActivityResultContract<I, O> {
    /**
     * Holds an answer that is ready before any launch; the value is kept as given, including null.
     */
    public static final class SynchronousResult<T> {
        private final T value;

        public SynchronousResult(T value) {
            this.value = value;
        }

        public final T getValue() {
            return this.value;
        }
    }

    public abstract Intent createIntent(Context context, I input);

    /**
     * The default checks only the context and returns null, so the caller must go on to launch the
     * Intent.
     */
    public SynchronousResult<O> getSynchronousResult(Context context, I input) {
        Intrinsics.checkNotNullParameter(context, "context");
        return null;
    }

    public abstract O parseResult(int resultCode, Intent intent);
}
