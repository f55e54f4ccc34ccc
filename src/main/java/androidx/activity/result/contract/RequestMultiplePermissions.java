/*
 * Asks for several runtime permissions and reports each one as granted or not, keyed by permission
 * name. createIntent puts the names into a request Intent under a fixed action and extra. Before
 * that request is launched, getSynchronousResult checks the current grants and answers at once
 * when no launch is needed. After a launch, parseResult pairs the returned names with their grant
 * codes.
 */
package androidx.activity.result.contract;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import kotlin.Pair;
import kotlin.TuplesKt;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlin.ranges.RangesKt;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public final class RequestMultiplePermissions extends ActivityResultContract<String[], Map<String, Boolean>> {
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * The permission names go under the same extra key that parseResult later reads the
         * returned names from.
         */
        public final Intent createIntent(String[] input) {
            Intrinsics.checkNotNullParameter(input, "input");
            Intent putExtra = new Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS").putExtra("androidx.activity.result.contract.extra.PERMISSIONS", input);
            Intrinsics.checkNotNullExpressionValue(putExtra, "Intent(ACTION_REQUEST_PE\u2026EXTRA_PERMISSIONS, input)");
            return putExtra;
        }
    }

    @Override
    public Intent createIntent(Context context, String[] input) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(input, "input");
        return Companion.createIntent(input);
    }

    @Override
    public SynchronousResult<Map<String, Boolean>> getSynchronousResult(Context context, String[] input) {
        boolean allGranted = true;
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(input, "input");
        // An empty request is answered at once with an empty map, so no Intent is sent for nothing
        // to ask.
        if (input.length == 0) {
            return new SynchronousResult<>(MapsKt.emptyMap());
        }
        int length = input.length;
        int i = 0;
        while (true) {
            if (i < length) {
                // Any permission not granted stops the scan.
                if (ContextCompat.checkSelfPermission(context, input[i]) != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    break;
                }
                i++;
            } else {
                break;
            }
        }
        // A single missing grant means nothing can be answered yet, so null tells the caller to
        // launch the request.
        if (!allGranted) {
            return null;
        }
        // The map starts with a capacity of at least 16 and keeps the input order, so ["A","B"]
        // gives {A=true, B=true}.
        LinkedHashMap linkedHashMap = new LinkedHashMap(RangesKt.coerceAtLeast(MapsKt.mapCapacity(input.length), 16));
        i = 0;
        while (i < length) {
            Pair pair = TuplesKt.to(input[i], Boolean.TRUE);
            linkedHashMap.put(pair.getFirst(), pair.getSecond());
            i++;
        }
        return new SynchronousResult<>(linkedHashMap);
    }

    @Override
    public Map<String, Boolean> parseResult(int resultCode, Intent intent) {
        // -1 is Activity.RESULT_OK, so any other code, such as a cancel, yields an empty map
        // rather than a map of denials.
        if (resultCode != -1) {
            return MapsKt.emptyMap();
        }
        if (intent == null) {
            return MapsKt.emptyMap();
        }
        String[] stringArrayExtra = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS");
        int[] intArrayExtra = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");
        // Both arrays are needed to pair names with results; if either is missing, nothing can be
        // reported.
        if (intArrayExtra == null || stringArrayExtra == null) {
            return MapsKt.emptyMap();
        }
        ArrayList arrayList = new ArrayList(intArrayExtra.length);
        for (int i : intArrayExtra) {
            boolean granted = true;
            // Only PERMISSION_GRANTED (0) counts as granted; any other code, such as
            // PERMISSION_DENIED (-1), maps to false.
            if (i != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
            arrayList.add(Boolean.valueOf(granted));
        }
        // Null names are dropped before pairing, and zip stops at the shorter list. For example,
        // names [A, B] and codes [0, -1] give {A=true, B=false}. If a name repeats, the later
        // entry wins in toMap.
        return MapsKt.toMap(CollectionsKt.zip(ArraysKt.filterNotNull(stringArrayExtra), arrayList));
    }
}
