/*
 * Renders the drawer's NavigationItem list with one layout per item type. Dividers and padding get
 * fixed layouts that cannot be clicked; other items show an icon, a name or loading text, and a
 * badge. A module item reads as loading until ModuleRepository reports its module runnable, and as
 * new while its ID is absent from the application's viewed-module set. The adapter redraws
 * whenever a theme change event arrives.
 */
package com.cyretra.essenzaapp.data.models.viewmodels;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cyretra.essenzaapp.BrimevioApplication;

import app.data.ModuleRepository;

import edu.cmich.membership.R;

import java.util.ArrayList;

import app.util2.FontAwesomeTextUtility;

import de.greenrobot.event.EventBus;

import payloadevents.ThemeChangedEvent;

/**
 * Registers on the default EventBus at construction; the drawer fragment unregisters it when it is
 * destroyed.
 */
public class DrawerNavigationAdapter extends ArrayAdapter<NavigationItem> {

    /**
     * Holds the same list as the adapter's data; getPositionOfModuleInList searches it, so
     * updateList points it at each new list.
     */
    ArrayList<NavigationItem> items;

    public DrawerNavigationAdapter(Context context, int resource, ArrayList<NavigationItem> list) {
        super(context, resource, list);
        items = list;
        EventBus.getDefault().register(this);
    }

    /**
     * Returning false makes the list ask isEnabled for each position, which turns off dividers and
     * padding.
     */
    @Override
    public boolean areAllItemsEnabled() { return false; }

    private View getViewForNavigationDivider() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return inflater.inflate(R.layout.drawer_list_item_divider, null);
    }

    /**
     * Inflates a fresh view on every call, so nothing carries over from an earlier row. When the
     * item has a module, loading and showBadge are exact opposites; items without a module show
     * their name and never a badge.
     */
    private View getViewForNavigationItem(NavigationItem item) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.drawer_list_item, null);

        TextView mTextView = v.findViewById(R.id.drawer_list_item_text);
        TextView mIconView = v.findViewById(R.id.drawer_list_item_icon);
        TextView mNewBadgeView = v.findViewById(R.id.drawer_list_item_new_badge);

        if (mTextView != null && mIconView != null) {
            boolean loading = item.getPartnerClientModule() != null &&
                    !ModuleRepository.isModuleRunnable(item.getPartnerClientModule().getModuleID());

            boolean showBadge = item.getPartnerClientModule() != null &&
                    ModuleRepository.isModuleRunnable(item.getPartnerClientModule().getModuleID());

            //if loading is true, set default loading text and name of module when loading is finished
            mTextView.setText(loading ? getContext().getString(R.string.drawer_item_loading_text) :
                    String.format("%s", item.getName()));

            FontAwesomeTextUtility.setIconText(getContext(), mIconView, item.getIcon());

            // Checks the viewed set against the module's ID, while the runnable checks above use
            // its ModuleID.
            if (showBadge && !getApp().getViewedModuleIds().contains(item.getPartnerClientModule().getID())) {
                mNewBadgeView.setVisibility(View.VISIBLE);
            } else {
                mNewBadgeView.setVisibility(View.GONE);
            }

            //have the text in the list marquee if too long
            mTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            mTextView.setSingleLine(true);
            mTextView.setMarqueeRepeatLimit(5);
            // Marquee scrolling runs only on a selected TextView, so this call starts it; it stops
            // after five repeats.
            mTextView.setSelected(true);
        }

        return v;
    }

    private View getViewForNavigationPadding() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return inflater.inflate(R.layout.drawer_list_item_padding, null);
    }

    /**
     * Fixed value. In a list built by NavigationItem.getDrawerNavigationFromModuleList, home sits
     * at index 0, and 1 matches the index-plus-one numbering of getPositionOfModuleInList.
     */
    public int getPositionOfHomeInList() {
        return 1;
    }

    /**
     * Finds the first NORMAL item whose module ID matches and returns its index plus one: a match
     * at index 3 gives 4, and no match gives -1. Each NORMAL item must carry a module or this
     * throws.
     */
    public int getPositionOfModuleInList(int moduleId) {
        for (NavigationItem item : items) {
            if (item.getItemType() == NavigationItemType.NORMAL && item.getPartnerClientModule().getID() == moduleId)
                return items.indexOf(item) + 1;
        }
        return -1;
    }

    /**
     * A null item returns convertView unchanged, which may itself be null; otherwise convertView
     * is never reused.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        NavigationItem navItem = getItem(position);

        if (navItem == null) {
            return convertView;
        }

        if (navItem.getItemType() == NavigationItemType.DIVIDER) {
            return getViewForNavigationDivider();
        } else if (navItem.getItemType() == NavigationItemType.PADDING) {
            return getViewForNavigationPadding();
        }

        return getViewForNavigationItem(navItem);
    }

    @Override
    public boolean isEnabled(int position) {
        NavigationItem navItem = getItem(position);
        return navItem != null && navItem.getItemType() != NavigationItemType.DIVIDER
                && navItem.getItemType() != NavigationItemType.PADDING;
    }

    public void updateList(ArrayList<NavigationItem> list) {
        this.clear();
        this.addAll(list);
        this.notifyDataSetChanged();
        items = list;
    }

    private BrimevioApplication getApp() {
        return (BrimevioApplication)this.getContext().getApplicationContext();
    }

    /**
     * EventBus calls this on the main thread for each ThemeChangedEvent, and every visible row is
     * rebuilt.
     */
    public void onEventMainThread(ThemeChangedEvent e) {
        this.notifyDataSetChanged();
    }
}
