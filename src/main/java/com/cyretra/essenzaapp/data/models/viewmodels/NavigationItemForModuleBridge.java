/*
 * Turns a list of partner client modules into flat navigation records that carry only display
 * values. The static factory passes the modules and user to
 * NavigationItem.getModuleNavigationFromModuleList. For each item that call returns, it copies
 * nine values from the item's module into a new record. The getters and setters only hold those
 * values.
 */
package com.cyretra.essenzaapp.data.models.viewmodels;

import com.cyretra.essenzaapp.data.models.core.User;
import com.cyretra.essenzaapp.data.models.modules.PartnerClientModule;

import java.util.ArrayList;
import java.util.List;

/**
 * This class has no behaviour of its own. getNavigationFromModules fills every field, so a record
 * created any other way keeps nulls and zeros until its setters are called.
 */
public class NavigationItemForModuleBridge {
    private String alias;
    private String homeTileBackgroundColor;
    private String homeTileForegroundColor;
    private String homeTileReverseBackgroundColor;
    private String homeTileReverseForegroundColor;
    private String icon;
    private String name;
    private int partnerClientModuleId;
    private int sortOrder;

    /**
     * The count and order of the output follow the list that NavigationItem returns, not the input
     * list. A module that the helper leaves out produces no record.
     */
    public static ArrayList<NavigationItemForModuleBridge> getNavigationFromModules(ArrayList<PartnerClientModule> modules, User user) {
        ArrayList<NavigationItemForModuleBridge> navigationItems = new ArrayList<>();

        // A null module list yields an empty, non-null list, so callers can iterate over the
        // result without a null check.
        if (modules == null) {
            return navigationItems;
        }

        // The user and the two flags, true then false, are passed through unchanged. Which modules
        // come back is decided inside NavigationItem.
        List<NavigationItem> modulesForNav = NavigationItem.getModuleNavigationFromModuleList(modules, user, true, false);

        for (NavigationItem navItem : modulesForNav) {
            NavigationItemForModuleBridge bridge = new NavigationItemForModuleBridge();

            // Every value is read from the item's module, not from the NavigationItem itself, so
            // each returned item must carry a module.
            bridge.setAlias(navItem.getPartnerClientModule().getAlias());
            bridge.setHomeTileBackgroundColor(navItem.getPartnerClientModule().getHomeTileBackgroundColor());
            bridge.setHomeTileForegroundColor(navItem.getPartnerClientModule().getHomeTileForegroundColor());
            bridge.setHomeTileReverseBackgroundColor(navItem.getPartnerClientModule().getHomeTileReverseBackgroundColor());
            bridge.setHomeTileReverseForegroundColor(navItem.getPartnerClientModule().getHomeTileReverseForegroundColor());
            bridge.setIcon(navItem.getPartnerClientModule().getIcon());
            bridge.setName(navItem.getPartnerClientModule().getName());
            // The module's getID value becomes partnerClientModuleId. This is the only field whose
            // name differs between the source and the copy.
            bridge.setPartnerClientModuleId(navItem.getPartnerClientModule().getID());
            bridge.setSortOrder(navItem.getPartnerClientModule().getSortOrder());

            navigationItems.add(bridge);
        }

        return navigationItems;
    }

    public String getAlias() {
        return alias;
    }

    public String getHomeTileBackgroundColor() {
        return homeTileBackgroundColor;
    }

    public String getHomeTileForegroundColor() {
        return homeTileForegroundColor;
    }

    public String getHomeTileReverseBackgroundColor() {
        return homeTileReverseBackgroundColor;
    }

    public String getHomeTileReverseForegroundColor() {
        return homeTileReverseForegroundColor;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public int getPartnerClientModuleId() {
        return partnerClientModuleId;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setHomeTileBackgroundColor(String homeTileBackgroundColor) {
        this.homeTileBackgroundColor = homeTileBackgroundColor;
    }

    public void setHomeTileForegroundColor(String homeTileForegroundColor) {
        this.homeTileForegroundColor = homeTileForegroundColor;
    }

    public void setHomeTileReverseBackgroundColor(String homeTileReverseBackgroundColor) {
        this.homeTileReverseBackgroundColor = homeTileReverseBackgroundColor;
    }

    public void setHomeTileReverseForegroundColor(String homeTileReverseForegroundColor) {
        this.homeTileReverseForegroundColor = homeTileReverseForegroundColor;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPartnerClientModuleId(int partnerClientModuleId) {
        this.partnerClientModuleId = partnerClientModuleId;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }
}
