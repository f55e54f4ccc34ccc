/*
 * Describes one navigation entry by icon, name, item type and optional module; an entry is either
 * a module or a fixed action such as home, settings or logout. Static builders turn a module list
 * into entries, filtering by the user's roles, by system type and by per-module hide flags.
 * getDrawerNavigationFromModuleList then wraps those module entries with the fixed actions in a
 * set order. Whether the debug and logout entries appear depends on a stored preference and on
 * payload and user state.
 */
package com.cyretra.essenzaapp.data.models.viewmodels;

import android.content.Context;

import com.cyretra.essenzaapp.data.models.core.User;
import com.cyretra.essenzaapp.data.models.modules.PartnerClientModule;

import config.AppBuildConfig;

import app.data.PayloadRepository;

import edu.cmich.membership.R;

import java.util.ArrayList;

import app.util2.PreferenceStore;

public class NavigationItem {
    /**
     * Preference key for the debug entry switch, read by isEnableDebugView and written by
     * setEnableDebugView.
     */
    public static final String ENABLE_DEBUG_VIEW_KEY = "enableDebugView";

    private String icon;
    private String name;
    /**
     * Set only on NORMAL items built from modules; null on fixed actions, dividers and padding.
     */
    private PartnerClientModule partnerClientModule;
    private NavigationItemType itemType;

    private static NavigationItem getAboutNavigationItem(Context context) {
        NavigationItem i = new NavigationItem();
        i.setIcon("fa-info-circle");
        i.setName(context.getResources().getString(R.string.action_about));
        i.setItemType(NavigationItemType.ABOUT);
        return i;
    }

    private static NavigationItem getDebugNavigationItem(Context context) {
        NavigationItem i = new NavigationItem();
        i.setIcon("fa-bug");
        i.setName("Debug");
        i.setItemType(NavigationItemType.DEBUG);
        return i;
    }

    /**
     * Divider and padding items carry no icon or name; DrawerNavigationAdapter draws them with
     * their own layouts and disables them.
     */
    private static NavigationItem getDividerNavigationItem() {
        NavigationItem i = new NavigationItem();
        i.setItemType(NavigationItemType.DIVIDER);
        return i;
    }

    /**
     * Builds the drawer in this order: home, visible modules, a divider, refresh, settings, help,
     * about, debug and logout when allowed, a divider and sandbox logout when the partner client
     * has changed, and finally padding. Passing leftNav true honours each module's left-nav hide
     * flag; the home-nav flag is not checked. Example: three visible modules with debug, logout
     * and sandbox all off give ten items, with home at index 0 and modules at 1 to 3.
     */
    public static ArrayList<NavigationItem> getDrawerNavigationFromModuleList(ArrayList<PartnerClientModule> moduleList, User user, Context context) {
        ArrayList<NavigationItem> navigationList = getModuleNavigationFromModuleList(moduleList, user, false, true);
        //add in home module
        navigationList.add(0, getHomeNavigationItem(context));
        //add in divider before non-module navigation
        navigationList.add(getDividerNavigationItem());
        //add in refresh nav item
        navigationList.add(getRefreshNavigationItem(context));
        //add in settings nav item
        navigationList.add(getSettingsNavigationItem(context));
        //add in help nav item
        navigationList.add(getHelpNavigationItem(context));
        //add in about nav item
        navigationList.add(getAboutNavigationItem(context));
        if (isEnableDebugView()) {
            //add in debug nav item
            navigationList.add(getDebugNavigationItem(context));
        }
        if (shouldShowLogout(user)) {
            //add in logout nav item
            navigationList.add(getLogoutNavigationItem(context));
        }

        if (PayloadRepository.isPartnerClientChanged()) {
            navigationList.add(getDividerNavigationItem());
            //add in sandbox logout button
            navigationList.add(getSandboxLogoutNavigationItem(context));
        }
        //add in some padding at the end of the drawer nav
        navigationList.add(getPaddingNavigationItem());

        return navigationList;
    }

    private static NavigationItem getHelpNavigationItem(Context context) {
        NavigationItem i = new NavigationItem();
        i.setIcon("fa-question-circle");
        i.setName(context.getResources().getString(R.string.action_help));
        i.setItemType(NavigationItemType.HELP);
        return i;
    }

    private static NavigationItem getHomeNavigationItem(Context context) {
        NavigationItem i = new NavigationItem();
        i.setIcon("fa-home");
        i.setName(context.getResources().getString(R.string.title_home));
        i.setItemType(NavigationItemType.HOME);
        return i;
    }

    private static NavigationItem getLogoutNavigationItem(Context context) {
        NavigationItem i = new NavigationItem();
        i.setIcon("fa-lock");
        i.setName(context.getResources().getString(R.string.action_logout));
        i.setItemType(NavigationItemType.LOGOUT);
        return i;
    }

    /**
     * Keeps modules in list order, with no sorting by SortOrder. A module is kept only when
     * user.isInRoles accepts its grant, deny and view lists, its system type is not ignored, and
     * no applicable hide flag is set. ignoreManualViewRoles true applies the home-nav flag, and
     * leftNav true applies the left-nav flag. A null list gives an empty list; with a non-empty
     * list, user must not be null.
     */
    public static ArrayList<NavigationItem> getModuleNavigationFromModuleList(ArrayList<PartnerClientModule> moduleList, User user, boolean ignoreManualViewRoles, boolean leftNav) {
        ArrayList<NavigationItem> navigationList = new ArrayList<>();
        if (moduleList == null) {
            return navigationList;
        }

        for (PartnerClientModule module : moduleList) {
            // The first getRoleObject call parses the Roles JSON; the next two reuse the cached
            // result.
            if (user.isInRoles(module.getRoleObject().getGrant(), module.getRoleObject().getDeny(), module.getRoleObject().getView())) {
                if (!module.isIgnoredSystemType() && !(ignoreManualViewRoles && module.isHideFromHomeNav()) && !(leftNav && module.isHideFromLeftNav())) {
                    NavigationItem i = new NavigationItem();
                    i.setIcon(module.getIcon());
                    i.setName(module.getName());
                    i.setPartnerClientModule(module);
                    i.setItemType(NavigationItemType.NORMAL);
                    navigationList.add(i);
                }
            }
        }
        return navigationList;
    }

    private static NavigationItem getPaddingNavigationItem() {
        NavigationItem i = new NavigationItem();
        i.setItemType(NavigationItemType.PADDING);
        return i;
    }

    private static NavigationItem getRefreshNavigationItem(Context context) {
        NavigationItem i = new NavigationItem();
        i.setIcon("fa-refresh");
        i.setName(context.getResources().getString(R.string.action_refresh));
        i.setItemType(NavigationItemType.REFRESH);
        return i;
    }

    private static NavigationItem getSandboxLogoutNavigationItem(Context context) {
        NavigationItem i = new NavigationItem();
        i.setIcon("fa-eject");
        i.setName(context.getResources().getString(R.string.action_sandbox_logout));
        i.setItemType(NavigationItemType.SANDBOX_LOGOUT);
        return i;
    }

    private static NavigationItem getSettingsNavigationItem(Context context) {
        NavigationItem i = new NavigationItem();
        i.setIcon("fa-cog");
        i.setName(context.getResources().getString(R.string.action_settings));
        i.setItemType(NavigationItemType.SETTINGS);
        return i;
    }

    /**
     * Falls back to AppBuildConfig.DEBUG until a value has been stored under the key.
     */
    public static boolean isEnableDebugView() {
        return PreferenceStore.getBoolean(ENABLE_DEBUG_VIEW_KEY, AppBuildConfig.DEBUG);
    }

    public static void setEnableDebugView(boolean enable) {
        PreferenceStore.putBoolean(ENABLE_DEBUG_VIEW_KEY, enable);
    }

    /**
     * Logout shows only for a non-null user without the "Unknown" role, once the payload is ready
     * and its partner client has a login module. The readiness check comes first, so getPayload is
     * reached only when the payload is ready.
     */
    private static boolean shouldShowLogout(User user) {
        if (user == null) {
            return false;
        }

        if (!PayloadRepository.isPayloadReady()) {
            return false;
        }

        return (!user.getRoleList().contains("Unknown")) && PayloadRepository.getPayload().getPartnerClient().hasLoginPartnerClientModule();
    }

    /**
     * replace swaps every occurrence anywhere in the string, and a null icon is returned as null.
     */
    public String getIcon() {
        // "fa-users" is shown with the "fa-group" icon name
        return icon != null ? icon.replace("fa-users", "fa-group") : icon;
    }

    public NavigationItemType getItemType() {
        return itemType;
    }

    public String getName() {
        return name;
    }

    public PartnerClientModule getPartnerClientModule() {
        return partnerClientModule;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setItemType(NavigationItemType itemType) {
        this.itemType = itemType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPartnerClientModule(PartnerClientModule partnerClientModule) {
        this.partnerClientModule = partnerClientModule;
    }
}
