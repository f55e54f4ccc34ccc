/*
 * Shows a hero image above a grid of module tiles built from the loaded payload for the current
 * user, with a progress indicator while the payload is not ready. onCreateView binds the views,
 * shows the hero image, and either loads the modules and theme colours or shows the loading state,
 * then registers on the default EventBus. loadModules builds the NavigationItem list on an
 * AsyncTask and, back on the main thread, creates a HomeModuleGridAdapter or updates the bound
 * one, then hides the indicator. EventBus events redraw the hero image with a cross-fade or
 * reapply the theme colours, and onDestroy unregisters the fragment and the adapter.
 */
package app.ui2;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.cyretra.essenzaapp.BrimevioApplication;
import com.cyretra.essenzaapp.data.models.core.User;
import com.cyretra.essenzaapp.data.models.viewmodels.HomeModuleGridAdapter;
import com.cyretra.essenzaapp.data.models.viewmodels.NavigationItem;

import java.io.File;
import java.util.ArrayList;

import edu.cmich.membership.R;

import app.data.PayloadRepository;
import app.util2.FileSystemUtility;
import app.util2.ThemeColors;
import app.events.HeroImageUpdatedEvent;
import payloadevents.ThemeChangedEvent;
import app.navigation.ModuleClickListener;
import de.greenrobot.event.EventBus;

public class HomeFragment extends Fragment {

    private View rootView;
    private GridView moduleGrid;
    private ImageView heroImage;
    private ProgressBar loadingIndicator;

    /**
     * Set through newInstance or setModuleClickListener; grid taps call it directly, so it must be
     * set before the grid receives a tap.
     */
    private ModuleClickListener moduleClickListener;
    /**
     * Created once by bindModuleAdapter; later loads reuse it through updateList, and the grid tap
     * handler reads items from it.
     */
    HomeModuleGridAdapter moduleAdapter;

    /**
     * The listener is kept on this instance only, not in the arguments bundle.
     */
    public static HomeFragment newInstance(ModuleClickListener clickListener) {
        HomeFragment fragment = new HomeFragment();
        fragment.setModuleClickListener(clickListener);
        return fragment;
    }

    public void setModuleClickListener(ModuleClickListener clickListener) {
        moduleClickListener = clickListener;
    }

    /**
     * The guard covers a call before onCreateView; once rootView is set, loadingIndicator is set
     * too, since both come from the same inflate.
     */
    private void applyThemeColors() {
        if (rootView == null) {
            return;
        }

        rootView.setBackgroundColor(ThemeColors.getHomeBackgroundColor());

        // primary loading / progress color
        Drawable indeterminateDrawable = loadingIndicator.getIndeterminateDrawable();
        indeterminateDrawable.setColorFilter(ThemeColors.getActivityIndicatorColor(), PorterDuff.Mode.SRC_IN);
    }

    /**
     * With isTransitioning false the new drawable is set directly; with true it cross-fades from
     * the drawable now shown to the new one over 1500 ms.
     */
    private void loadHeroImage(boolean isTransitioning) {
        Drawable currentDrawable;
        if(!heroImageExists()) {
            // fall back to the bundled drawable
            currentDrawable = getResources().getDrawable(R.drawable.home_hero_default);
        } else {
            // Decodes the file at the same path whose existence was just checked.
            currentDrawable = Drawable.createFromPath(getHeroImagePath());
        }

        if (!isTransitioning) {
            heroImage.setImageDrawable(currentDrawable);
        } else {
            // Layer 0 is the image now shown and layer 1 the new one; startTransition fades from
            // layer 0 to layer 1.
            TransitionDrawable td = new TransitionDrawable(new Drawable[]{
                heroImage.getDrawable(),
                currentDrawable
            });

            // With cross-fade on, the old layer fades out while the new one fades in, so
            // transparent parts of the new image do not show the old one beneath.
            td.setCrossFadeEnabled(true);

            heroImage.setImageDrawable(td);
            td.startTransition(1500);
        }
    }

    private void bindModuleAdapter(ArrayList<NavigationItem> navigationItems) {
        moduleAdapter = new HomeModuleGridAdapter(getActivity(), R.layout.home_module_grid_item, navigationItems);
        moduleGrid.setAdapter(moduleAdapter);

        // Passing false hides the indicator and shows the grid, unless the user's partner client
        // has a home-page module.
        updateLoadingState(false, getBrimevioApplication().getCurrentUser());
    }

    private void updateModuleAdapter(ArrayList<NavigationItem> navigationItems) {
        moduleAdapter.updateList(navigationItems);

        updateLoadingState(false, getBrimevioApplication().getCurrentUser());
    }

    /**
     * Returns without work until the fragment is attached, the payload is ready and the user is
     * authenticated, so a caller can run it again once those hold.
     */
    public void loadModules() {
        if (getActivity() == null) {
            // fragment is detached from activity; nothing to do here...
            return;
        }

        if (!PayloadRepository.isPayloadReady() || !getBrimevioApplication().isUserAuthenticated()) {
            return;
        }

        if (PayloadRepository.getPayload().getPartnerClient().hasHomePagePartnerClientModule(getBrimevioApplication().getCurrentUser())) {
            // home fragment not being used
            return;
        }

        // The user is read here on the main thread and captured as final, so the background task
        // needs no call to getActivity.
        final User currentUser = getBrimevioApplication().getCurrentUser();
        AsyncTask<Void, Void, ArrayList<NavigationItem>> moduleLoadTask = new AsyncTask<Void, Void, ArrayList<NavigationItem>>() {
            @Override
            protected ArrayList<NavigationItem> doInBackground(Void... params) {
                return loadNavigationItems(currentUser);
            }

            @Override
            protected void onPostExecute(ArrayList<NavigationItem> moduleList) {
                if (getActivity() == null) {
                    return; // detached while the list loaded, as loadModules checks
                }

                // reuse the adapter if one is already bound to the grid
                if (moduleGrid.getAdapter() != null) {
                    updateModuleAdapter(moduleList);
                } else {
                    bindModuleAdapter(moduleList);
                }
            }
        };

        // execute runs tasks on AsyncTask's shared serial executor, so a second loadModules call
        // queues behind the first.
        moduleLoadTask.execute();
    }

    /**
     * With showingFetchOverlay true the indicator shows and the grid hides. With false the
     * indicator hides and the grid shows only when no home-page module exists for the user; for
     * example, a ready payload whose partner client has that module leaves the grid hidden too.
     */
    public void updateLoadingState(boolean showingFetchOverlay, User user) {
        // Both are null until onCreateView has inflated the layout.
        if (loadingIndicator == null || moduleGrid == null) {
            return;
        }

        loadingIndicator.setVisibility(showingFetchOverlay ? View.VISIBLE : View.GONE);
        boolean hasHomePageModule = PayloadRepository.isPayloadReady() && PayloadRepository.getPayload().getPartnerClient().hasHomePagePartnerClientModule(user);
        moduleGrid.setVisibility((showingFetchOverlay || hasHomePageModule) ? View.GONE : View.VISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home, container, false);

        moduleGrid = (GridView)rootView.findViewById(R.id.home_module_grid);
        loadingIndicator = (ProgressBar)rootView.findViewById(R.id.home_loading);
        heroImage = (ImageView)rootView.findViewById(R.id.home_hero_image);
        // The fallback colour is used because the payload's theme may not be loaded yet;
        // applyThemeColors later sets getActivityIndicatorColor.
        Drawable indeterminateDrawable = loadingIndicator.getIndeterminateDrawable();
        indeterminateDrawable.setColorFilter(ThemeColors.getActivityIndicatorColorFallback(), PorterDuff.Mode.SRC_IN);

        moduleGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NavigationItem item = moduleAdapter.getItem(position);
                moduleClickListener.onModuleClick(item, position);
            }
        });

        loadHeroImage(false);

        if (PayloadRepository.isPayloadReady()) {
            loadModules();
            applyThemeColors();
        } else {
            // Passing true shows the indicator and hides the grid until loadModules runs with a
            // ready payload.
            updateLoadingState(true, getBrimevioApplication().getCurrentUser());
        }

        // EventBus throws when an object that is already registered registers again, so a repeated
        // onCreateView on the same instance needs this check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (moduleAdapter != null) {
            // The adapter is unregistered too, so it gets no more events once the fragment ends.
            EventBus.getDefault().unregister(moduleAdapter);
        }
    }

    /**
     * The onEventMainThread name makes greenrobot EventBus deliver the event on the main thread,
     * where the views may be changed.
     */
    public void onEventMainThread(HeroImageUpdatedEvent event) {
        loadHeroImage(true);
    }

    public void onEventMainThread(ThemeChangedEvent event) {
        applyThemeColors();
    }

    /**
     * Works only while attached, because getActivity returns null otherwise.
     */
    private BrimevioApplication getBrimevioApplication() {
        return (BrimevioApplication)getActivity().getApplication();
    }

    private boolean heroImageExists() {
        String heroImagePath = getHeroImagePath();
        File imageFile = new File(heroImagePath);
        return imageFile.exists();
    }

    private String getHeroImagePath() {
        // The files directory plus /images/hero.png; heroImageExists and loadHeroImage both read
        // this same path.
        return FileSystemUtility.getFilesDirectory(getActivity()).getPath() + "/images/hero.png";
    }

    /**
     * Runs on the background thread of the load task and reads the payload there; the current user
     * is taken on the main thread, while the fragment is attached.
     */
    private ArrayList<NavigationItem> loadNavigationItems(User currentUser) {
        return NavigationItem.getModuleNavigationFromModuleList(PayloadRepository.getPayload().getPartnerClient().getModules(), currentUser, true, false);
    }
}
