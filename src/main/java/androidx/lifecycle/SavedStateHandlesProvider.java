/*
 * Keeps one saved-state Bundle per SavedStateHandle key under a single entry in a
 * SavedStateRegistry. performRestore pulls that entry out of the registry once, and
 * consumeRestoredStateForKey then hands out and removes each handle's part. saveState merges the
 * parts nobody has taken with the current state of every handle in the lazily made view model.
 * saveState also resets the restored flag, so the next performRestore reads the registry again.
 */
package androidx.lifecycle;

import android.os.Bundle;

import androidx.savedstate.SavedStateRegistry;

import kotlin.Lazy;
import kotlin.LazyKt;

import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

public final class SavedStateHandlesProvider implements SavedStateRegistry.SavedStateProvider
{
    private final SavedStateRegistry savedStateRegistry;
    private final Lazy viewModel;
    /**
     * Guards performRestore so the registry entry is read only once between saves.
     */
    private boolean restored;
    /**
     * Holds the parts that have not been taken yet; it is null when nothing was restored or
     * everything has been taken.
     */
    private Bundle restoredState;

    public SavedStateHandlesProvider(SavedStateRegistry savedStateRegistry, ViewModelStoreOwner viewModelStoreOwner)
    {
        Intrinsics.checkNotNullParameter(savedStateRegistry, "savedStateRegistry");
        Intrinsics.checkNotNullParameter(viewModelStoreOwner, "viewModelStoreOwner");
        this.savedStateRegistry = savedStateRegistry;
        viewModel = LazyKt.lazy(() -> SavedStateHandleSupport.getSavedStateHandlesVM(viewModelStoreOwner));
    }

    private SavedStateHandlesVM getViewModel()
    {
        return (SavedStateHandlesVM) viewModel.getValue();
    }

    /**
     * The method calls performRestore first, so it works even if no one restored the state
     * beforehand. Each key can be taken only once, and a second call for the same key returns
     * null.
     */
    public final Bundle consumeRestoredStateForKey(String key)
    {
        Intrinsics.checkNotNullParameter(key, "key");
        performRestore();
        Bundle result = restoredState != null ? restoredState.getBundle(key) : null;
        if (restoredState != null) {
            restoredState.remove(key);
        }
        // Drop the restored state once every key has been consumed.
        if (restoredState != null && restoredState.isEmpty()) {
            restoredState = null;
        }
        return result;
    }

    public final void performRestore()
    {
        if (!restored) {
            // The registry key is fixed, and saveState is expected to be registered under that
            // same key so the two sides match.
            restoredState = savedStateRegistry.consumeRestoredStateForKey("androidx.lifecycle.internal.SavedStateHandlesProvider");
            restored = true;
            // Make sure the view model is created.
            getViewModel();
        }
    }

    @Override
    public Bundle saveState() {
        Bundle newBundle = new Bundle();
        Bundle restoredState = this.restoredState;
        if (restoredState != null) {
            newBundle.putAll(restoredState);
        }
        for (Map.Entry<String, SavedStateHandle> entry :
                getViewModel().getHandles().entrySet()) {
            String key = entry.getKey();
            Bundle savedState = entry.getValue().savedStateProvider().saveState();
            // A handle whose state equals Bundle.EMPTY adds no entry, so its key is left out of
            // the saved Bundle.
            if (!Intrinsics.areEqual(savedState, Bundle.EMPTY)) {
                newBundle.putBundle(key, savedState);
            }
        }
        // Clearing the flag lets the next performRestore read the registry entry again.
        restored = false;
        return newBundle;
    }
}
