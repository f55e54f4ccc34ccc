/*
 * Side navigation drawer: it loads the module list in the background, shows it under a header
 * image, and reports taps to the host activity through NavigationListener. The host must implement
 * NavigationListener, because onAttach casts the activity to it. initDrawer must run after
 * onCreateView, since it uses listView; lockDrawer, unlockDrawer, setDrawerEnabled and
 * onConfigurationChanged need the toggle that initDrawer creates. loadNavigationItems builds the
 * items off the main thread, after which setNavigationItems creates or refreshes the adapter and
 * checks the entry for the screen being shown. While the view exists, the fragment listens on the
 * event bus and reloads the header image on each DrawerHeaderImageEvent.
 */
package com.cyretra.essenzaapp.views;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.cyretra.essenzaapp.BrimevioApplication;
import com.cyretra.essenzaapp.data.models.modules.PartnerClientModule;
import com.cyretra.essenzaapp.data.models.viewmodels.DrawerNavigationAdapter;
import com.cyretra.essenzaapp.data.models.viewmodels.NavigationItem;
import com.cyretra.essenzaapp.data.models.viewmodels.NavigationItemType;

import java.io.File;
import java.util.ArrayList;

import app.data.PayloadRepository;
import edu.cmich.membership.R;
import app.events.DrawerHeaderImageEvent;
import app.util2.FileSystemUtility;
import app.util2.FragmentUtility;
import app.ui2.WebViewDebugging;
import de.greenrobot.event.EventBus;
import androidx.appcompat.app.AppCompatActivity;

public class NavigationDrawerFragment extends Fragment {
    /**
     * Stays null until the first list load finishes; the selection methods return early until
     * then.
     */
    private DrawerNavigationAdapter adapter;
    /**
     * Set in onAttach and cleared in onDetach, so it is only usable while the fragment is
     * attached.
     */
    private NavigationListener listener;
    private ListView listView;
    private View headerView;
    private DrawerLayout drawerLayout;
    private ImageView headerImage;
    private ActionBarDrawerToggle drawerToggle;

    public interface NavigationListener {
        void onModuleSelected(PartnerClientModule partnerClientModule);

        void onItemTypeSelected(NavigationItemType navigationItemType);

        void onNavigationIconClicked();
    }

    /**
     * The first call creates the adapter and attaches it to the list; later calls only hand new
     * data to the same adapter. Either way, the checked entry is then re-synced with the current
     * screen.
     */
    private void setNavigationItems(ArrayList<NavigationItem> navigationItems) {
        if (this.adapter == null) {
            this.adapter = new DrawerNavigationAdapter(getActivity(), R.layout.drawer_list_item, navigationItems);
            this.listView.setAdapter(this.adapter);
        } else {
            this.adapter.updateList(navigationItems);
        }
        syncSelectedItem();
    }

    /**
     * Does nothing if the view has not been created yet.
     */
    private void selectListItem(int position) {
        if (this.listView != null) {
            this.listView.setItemChecked(position, true);
        }
    }


    /**
     * Prefers the downloaded image at files/images/drawer_header.png and falls back to the bundled
     * drawer_header drawable. If the file cannot be decoded, createFromPath returns null and the
     * image view is left empty.
     */
    private void updateHeaderImage() {
        Drawable image;
        if (!hasHeaderImageFile()) {
            image = getResources().getDrawable(R.drawable.drawer_header);
        } else {
            image = Drawable.createFromPath(getHeaderImagePath());
        }
        this.headerImage.setImageDrawable(image);
    }

    /**
     * Hides the drawer indicator, so the toolbar shows the back arrow set in initDrawer. The
     * toggle must exist, so initDrawer has to run first.
     */
    public void lockDrawer() {
        this.drawerToggle.setDrawerIndicatorEnabled(false);
        // Locked closed keeps the drawer shut and blocks swipe opening.
        this.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    
    public void unlockDrawer() {
        this.drawerToggle.setDrawerIndicatorEnabled(true);
        this.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    /**
     * Unlike lockDrawer and unlockDrawer, this also switches the action bar home button; for
     * example, enabled=false hides the indicator, disables home and locks the drawer closed.
     */
    public void setDrawerEnabled(boolean enabled) {
        if (enabled) {
            getActionBarCompat().setHomeButtonEnabled(true);
            this.drawerToggle.setDrawerIndicatorEnabled(true);
        } else {
            this.drawerToggle.setDrawerIndicatorEnabled(false);
            getActionBarCompat().setHomeButtonEnabled(false);
        }
        this.drawerLayout.setDrawerLockMode(!enabled ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED : DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    /**
     * The drawer layout is stored before anything else because the toggle, the item handler and
     * the lock methods all rely on it.
     */
    public void initDrawer(final View content, final DrawerLayout drawerLayout, Toolbar toolbar) {
        this.drawerLayout = drawerLayout;
        ActionBar actionBar = getActionBarCompat();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        this.drawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Drawer callbacks can arrive after the fragment has been removed, when
                // getActivity() would return null.
                if (!NavigationDrawerFragment.this.isAdded()) {
                    return;
                }
                // Rebuilds the options menu so that it can reflect whether the drawer is open or
                // closed.
                NavigationDrawerFragment.this.getActivity().invalidateOptionsMenu();
            }

            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                if (!NavigationDrawerFragment.this.isAdded()) {
                    return;
                }
                NavigationDrawerFragment.this.getActivity().invalidateOptionsMenu();
            }

            // The slide offset is ignored so the indicator does not animate
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // Passing 0 instead of slideOffset keeps the indicator fixed while the drawer
                // moves.
                super.onDrawerSlide(drawerView, 0.0f);
            }
        };
        this.drawerToggle.setHomeAsUpIndicator(R.drawable.abc_ic_ab_back_material_new);
        // ActionBarDrawerToggle uses this listener only when the drawer indicator is disabled, for
        // example after lockDrawer. The tap on the back arrow then goes to the host instead of
        // opening the drawer.
        this.drawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationDrawerFragment.this.listener.onNavigationIconClicked();
            }
        });
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Because a header view was added, the parent adapter is the header-wrapping one,
                // so getItem(position) already accounts for the header row.
                NavigationItem item = (NavigationItem) parent.getAdapter().getItem(position);
                NavigationItemType itemType = item.getItemType();
                // NORMAL items stand for a module and report that module; every other type is
                // reported as the type alone.
                if (itemType == NavigationItemType.NORMAL) {
                    NavigationDrawerFragment.this.listener.onModuleSelected(item.getPartnerClientModule());
                } else {
                    NavigationDrawerFragment.this.listener.onItemTypeSelected(itemType);
                }
                if (drawerLayout != null) {
                    // content is the drawer view passed to initDrawer, so any tap closes the
                    // drawer.
                    drawerLayout.closeDrawer(content);
                }
            }
        });
        // syncState is posted so that it runs after the layout has restored the drawer's open or
        // closed state.
        drawerLayout.post(new Runnable() {
            @Override
            public void run() {
                NavigationDrawerFragment.this.drawerToggle.syncState();
            }
        });
        drawerLayout.setDrawerListener(this.drawerToggle);
    }

    public void loadNavigationItems() {
        // Taken on the main thread: getActivity() may already be null once the task runs.
        final Activity activity = getActivity();
        // Read here as well, because getBrimevioApplication also goes through getActivity().
        final BrimevioApplication application = getBrimevioApplication();
        new AsyncTask<Void, Void, ArrayList<NavigationItem>>() {
            @Override
            protected ArrayList<NavigationItem> doInBackground(Void... params) {
                // Runs off the main thread and builds the items from the payload's module list for
                // the current user.
                return NavigationItem.getDrawerNavigationFromModuleList(PayloadRepository.getPayload().getPartnerClient().getModules(), application.getCurrentUser(), activity);
            }

            @Override
            protected void onPostExecute(ArrayList<NavigationItem> navigationItems) {
                if (NavigationDrawerFragment.this.getActivity() == null) {
                    return; // detached while the list loaded
                }
                NavigationDrawerFragment.this.setNavigationItems(navigationItems);
            }
        }.execute();
    }

    /**
     * Does nothing until the first list load has created the adapter.
     */
    public void selectHomeItem() {
        if (this.adapter == null) {
            return;
        }
        selectListItem(this.adapter.getPositionOfHomeInList());
    }

    public void selectModuleItem(int pcmId) {
        if (this.adapter == null) {
            return;
        }
        selectListItem(this.adapter.getPositionOfModuleInList(pcmId));
    }

    /**
     * Checks the home entry when the home fragment or home page is shown, or the entry of the
     * shown module fragment's module; on any other screen the selection is left as it was.
     */
    public void syncSelectedItem() {
        if (this.listView == null || this.adapter == null) {
            return;
        }

        if (FragmentUtility.isHomeFragment() || FragmentUtility.isHomePage()) {
            selectHomeItem();
        } else if (FragmentUtility.isModuleFragment()) {
            WebViewDebugging moduleFragment = FragmentUtility.getModuleFragment();
            if (moduleFragment == null) {
                 return;
            }
            PartnerClientModule module = moduleFragment.getModule();
            if (module == null) {
                 return;
            }
            int positionInList = this.adapter.getPositionOfModuleInList(module.getID());
            // The range check skips a negative position and any index beyond the list's row count,
            // so no entry is checked in those cases.
            if (positionInList > -1 && positionInList < this.listView.getCount()) {
                 selectListItem(positionInList);
            }
       }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity does not implement NavigationListener.
        this.listener = (NavigationListener) activity;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Keeps the indicator state in step with the new configuration; initDrawer must have run.
        this.drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        this.listView = view.findViewById(R.id.navigation_drawer_list);
        // The header is inflated without a parent; it is added as not selectable, so it can be
        // neither clicked nor checked.
        this.headerView = inflater.inflate(R.layout.drawer_header, null);
        this.headerImage = this.headerView.findViewById(R.id.drawer_header_image);
        this.listView.addHeaderView(this.headerView, null, false);
        updateHeaderImage();
        // onCreateView can run again after onDestroyView for the same fragment, and EventBus
        // throws if an object is registered twice, so the check guards against that.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ending the registration with the view stops header events from reaching an image view
        // that no longer exists.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the adapter's bus registration is dropped here; the fragment's own registration
        // ends in onDestroyView.
        if (this.adapter != null) {
            EventBus.getDefault().unregister(this.adapter);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.listener = null;
    }

    private boolean hasHeaderImageFile() {
        return new File(getHeaderImagePath()).exists();
    }

    private ActionBar getActionBarCompat() {
        return ((AppCompatActivity) getActivity()).getSupportActionBar();
    }

    private BrimevioApplication getBrimevioApplication() {
        return (BrimevioApplication) getActivity().getApplication();
    }

    private String getHeaderImagePath() {
        return FileSystemUtility.getFilesDirectory(getActivity()).getPath() + "/images/drawer_header.png";
    }

    public void setHomeAsUpEnabled(boolean enabled) {
        getActionBarCompat().setHomeButtonEnabled(enabled);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * EventBus delivers onEventMainThread handlers on the main thread, so the image view can be
     * updated directly.
     */
    public void onEventMainThread(DrawerHeaderImageEvent event) {
        updateHeaderImage();
    }
}
