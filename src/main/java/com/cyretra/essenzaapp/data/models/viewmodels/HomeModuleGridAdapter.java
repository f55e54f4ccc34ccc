/*
 * Renders each module as a home grid tile, reusing recycled views. A tile shows a tinted progress
 * bar until ModuleRepository reports its module runnable. It then shows the icon and name, plus a
 * new badge unless the module ID is in the application's viewed set. Once the payload is ready,
 * tile, text and badge colors come from the module's color strings, with ThemeColors as the
 * fallback for any that are missing or empty.
 */
package com.cyretra.essenzaapp.data.models.viewmodels;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyretra.essenzaapp.BrimevioApplication;

import app.data.ModuleRepository;
import app.data.PayloadRepository;

import edu.cmich.membership.R;

import java.util.List;

import app.util2.ThemeColors;
import app.util2.FontAwesomeTextUtility;

import de.greenrobot.event.EventBus;

import payloadevents.ThemeChangedEvent;

public class HomeModuleGridAdapter extends ArrayAdapter<NavigationItem> {

    /**
     * Registers on the EventBus; the home fragment unregisters it when it is destroyed.
     */
    public HomeModuleGridAdapter(Context context, int resource, List<NavigationItem> list) {
        super(context, resource, list);
        EventBus.getDefault().register(this);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views carry state from an earlier tile, so each branch below sets the
        // visibility of every view it toggles.
        View rowView = convertView;

        if (rowView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.home_module_grid_item, null);
        }

        NavigationItem item = getItem(position);
        if (item == null) {
            return rowView;
        }

        ProgressBar mProgressBar = rowView.findViewById(R.id.home_module_grid_item_loading);
        TextView mIconView = rowView.findViewById(R.id.home_module_grid_item_icon);
        TextView mNameView = rowView.findViewById(R.id.home_module_grid_item_name);
        TextView mNewBadgeView = rowView.findViewById(R.id.home_module_grid_item_new_badge);

        // The layout's root must be a RelativeLayout, or this cast throws ClassCastException.
        RelativeLayout parentLayout = (RelativeLayout)rowView;

        //set color for progress bar
        Drawable drawable = mProgressBar.getIndeterminateDrawable();
        // SRC_IN keeps the spinner's shape and replaces its color with the theme's activity
        // indicator color.
        drawable.setColorFilter(ThemeColors.getActivityIndicatorColor(), PorterDuff.Mode.SRC_IN);

        //set colors from payload data if possible
        if (PayloadRepository.isPayloadReady()) {
            // Skipped until the payload is ready; until then, colors stay as the layout or the
            // view's earlier use left them.
            setColorsFromPayload(item, mNameView, mIconView, mNewBadgeView, parentLayout);
        }

        // Assumes every grid item has a module; a non-module item would throw here. The badge is
        // hidden while the module loads.
        if (!ModuleRepository.isModuleRunnable(item.getPartnerClientModule().getModuleID())) {
            mProgressBar.setVisibility(View.VISIBLE);
            mIconView.setVisibility(View.GONE);
            mNameView.setVisibility(View.GONE);
            mNewBadgeView.setVisibility(View.GONE);
            return rowView;
        }

        mProgressBar.setVisibility(View.GONE);
        mIconView.setVisibility(View.VISIBLE);
        mNameView.setVisibility(View.VISIBLE);

        FontAwesomeTextUtility.setIconText(getContext(), mIconView, item.getIcon());
        // The badge shows while the module's ID is missing from the viewed set; this uses getID,
        // while the runnable check above uses getModuleID.
        if (!getApp().getViewedModuleIds().contains(item.getPartnerClientModule().getID())) {
            mNewBadgeView.setVisibility(View.VISIBLE);
        } else {
            mNewBadgeView.setVisibility(View.GONE);
        }
        mNameView.setText(String.format("%s", item.getName()));
        //have the texts in the grid marquee if too long
        mNameView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        mNameView.setSingleLine(true);
        mNameView.setMarqueeRepeatLimit(5);
        // Selecting the TextView starts its marquee, which stops after five repeats.
        mNameView.setSelected(true);

        return rowView;
    }

    public void updateList(List<NavigationItem> list) {
        this.clear();
        this.addAll(list);
        this.notifyDataSetChanged();
    }

    private BrimevioApplication getApp() {
        return (BrimevioApplication)this.getContext().getApplicationContext();
    }

    /**
     * Called on the main thread by EventBus for each ThemeChangedEvent; redrawing reapplies
     * ThemeColors to each visible tile.
     */
    public void onEventMainThread(ThemeChangedEvent e) {
        this.notifyDataSetChanged();
    }

    /**
     * Does nothing if any argument is null. The item must carry a module, since every color lookup
     * reads from it.
     */
    private void setColorsFromPayload(NavigationItem item, TextView mNameView, TextView mIconView, TextView mNewBadgeView, RelativeLayout mParentLayout) {
        if (item == null || mNameView == null || mIconView == null || mNewBadgeView == null || mParentLayout == null)
            return;

        // Each of the four colors starts from the theme default and is replaced only by a
        // non-empty module string. Color.parseColor turns that string into an ARGB int, for
        // example "#336699" into 0xFF336699, and throws IllegalArgumentException on text it cannot
        // parse.
        int backgroundColor = ThemeColors.getHomeTileBackgroundColor();
        if (item.getPartnerClientModule().getHomeTileBackgroundColor() != null && !item.getPartnerClientModule().getHomeTileBackgroundColor().isEmpty()) {
            backgroundColor = Color.parseColor(item.getPartnerClientModule().getHomeTileBackgroundColor());
        }

        int reverseBackgroundColor = ThemeColors.getHomeTileReverseBackgroundColor();
        if (item.getPartnerClientModule().getHomeTileReverseBackgroundColor() != null && !item.getPartnerClientModule().getHomeTileReverseBackgroundColor().isEmpty()) {
            reverseBackgroundColor = Color.parseColor(item.getPartnerClientModule().getHomeTileReverseBackgroundColor());
        }

        int foregroundColor = ThemeColors.getHomeTileForegroundColor();
        if (item.getPartnerClientModule().getHomeTileForegroundColor() != null && !item.getPartnerClientModule().getHomeTileForegroundColor().isEmpty()) {
            foregroundColor = Color.parseColor(item.getPartnerClientModule().getHomeTileForegroundColor());
        }

        int reverseForegroundColor = ThemeColors.getHomeTileReverseForegroundColor();
        if (item.getPartnerClientModule().getHomeTileReverseForegroundColor() != null && !item.getPartnerClientModule().getHomeTileReverseForegroundColor().isEmpty()) {
            reverseForegroundColor = Color.parseColor(item.getPartnerClientModule().getHomeTileReverseForegroundColor());
        }

        // Name and icon share one color state list built from the normal and reverse foreground
        // colors.
        mNameView.setTextColor(ThemeColors.createColorStateList(foregroundColor, reverseForegroundColor));
        mIconView.setTextColor(ThemeColors.createColorStateList(foregroundColor, reverseForegroundColor));

        // Badge colors come only from the theme, never from the module.
        mNewBadgeView.setBackgroundDrawable(ThemeColors.createStateListDrawable(ThemeColors.getNewBadgeBackgroundColor(), ThemeColors.getNewBadgeReverseBackgroundColor()));
        mNewBadgeView.setTextColor(ThemeColors.createColorStateList(ThemeColors.getNewBadgeForegroundColor(), ThemeColors.getNewBadgeReverseForegroundColor()));

        // The tile background pairs the normal and reverse background colors in a state list
        // drawable set on the root layout.
        mParentLayout.setBackground(ThemeColors.createStateListDrawable(backgroundColor, reverseBackgroundColor));
    }
}
