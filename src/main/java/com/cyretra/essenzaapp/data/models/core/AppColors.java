/*
 * Holds the app's colour settings as plain strings, one per screen area: activity indicator, brand
 * bar, help screens, home and home tiles, left navigation, new badges and toolbar. Each field has
 * one getter and one setter, and no method reads any other field or changes the text. There is no
 * constructor, so every value is null until its setter runs. A caller always gets back exactly the
 * string that was last stored, with no parsing or check of its format.
 */
package com.cyretra.essenzaapp.data.models.core;

public class AppColors
{
    //region Properties

    private String ActivityIndicatorForeground;
    /**
     * The brand bar has a normal pair and a Reverse pair, each with a background and a foreground.
     * These are four separate values, and nothing here keeps a pair consistent or fills one value
     * from another.
     */
    private String BrandBarBackground;
    private String BrandBarForeground;
    private String BrandBarReverseBackground;
    private String BrandBarReverseForeground;
    /**
     * HelpBullets and HelpBulletsSelected are two separate values. Leaving the selected one unset
     * does not make it fall back to the plain one.
     */
    private String HelpBullets;
    private String HelpBulletsSelected;
    private String HelpDialogBackground;
    /**
     * The help screen's primary and secondary buttons each keep their own background and
     * foreground string.
     */
    private String HelpPrimaryButtonBackground;
    private String HelpPrimaryButtonForeground;
    private String HelpSecondaryButtonBackground;
    private String HelpSecondaryButtonForeground;
    /**
     * HomeBackground is separate from the four HomeTile values that follow, so changing the page
     * colour leaves the tile colours as they are.
     */
    private String HomeBackground;
    private String HomeTileBackground;
    private String HomeTileForeground;
    private String HomeTileReverseBackground;
    private String HomeTileReverseForeground;
    /**
     * The left navigation has five independent values: the panel, its bottom bar, normal text, and
     * the selected item's background and foreground.
     */
    private String LeftNavBackground;
    private String LeftNavBottomBarBackground;
    private String LeftNavForeground;
    private String LeftNavSelectedBackground;
    private String LeftNavSelectedForeground;
    /**
     * The new badge repeats the brand bar layout: a normal and a Reverse background/foreground
     * pair.
     */
    private String NewBadgeBackground;
    private String NewBadgeForeground;
    private String NewBadgeReverseBackground;
    private String NewBadgeReverseForeground;
    /**
     * The toolbar has just one background/foreground pair and no Reverse variant.
     */
    private String ToolBarBackground;
    private String ToolBarForeground;

    //endregion

    //region Public Getters and Setters

    public String getActivityIndicatorForeground()
    {
        // Returns the stored reference unchanged, so an unset colour comes back as null and the
        // caller must handle that.
        return this.ActivityIndicatorForeground;
    }

    public void setActivityIndicatorForeground(String activityIndicatorForeground)
    {
        // Stores the argument as given, including null or an empty string; no format is checked at
        // this point.
        this.ActivityIndicatorForeground = activityIndicatorForeground;
    }

    public String getBrandBarBackground()
    {
        return this.BrandBarBackground;
    }

    public void setBrandBarBackground(String brandBarBackground)
    {
        this.BrandBarBackground = brandBarBackground;
    }

    public String getBrandBarForeground()
    {
        return this.BrandBarForeground;
    }

    public void setBrandBarForeground(String brandBarForeground)
    {
        this.BrandBarForeground = brandBarForeground;
    }

    public String getBrandBarReverseBackground()
    {
        // The Reverse getters read only their own fields and never derive a value from the
        // non-Reverse pair.
        return this.BrandBarReverseBackground;
    }

    public void setBrandBarReverseBackground(String brandBarReverseBackground)
    {
        this.BrandBarReverseBackground = brandBarReverseBackground;
    }

    public String getBrandBarReverseForeground()
    {
        return this.BrandBarReverseForeground;
    }

    public void setBrandBarReverseForeground(String brandBarReverseForeground)
    {
        this.BrandBarReverseForeground = brandBarReverseForeground;
    }

    public String getHelpBullets()
    {
        return this.HelpBullets;
    }

    public void setHelpBullets(String helpBullets)
    {
        this.HelpBullets = helpBullets;
    }

    public String getHelpBulletsSelected()
    {
        return this.HelpBulletsSelected;
    }

    public void setHelpBulletsSelected(String helpBulletsSelected)
    {
        this.HelpBulletsSelected = helpBulletsSelected;
    }

    public String getHelpDialogBackground()
    {
        return this.HelpDialogBackground;
    }

    public void setHelpDialogBackground(String helpDialogBackground)
    {
        this.HelpDialogBackground = helpDialogBackground;
    }

    public String getHelpPrimaryButtonBackground()
    {
        return this.HelpPrimaryButtonBackground;
    }

    public void setHelpPrimaryButtonBackground(String helpPrimaryButtonBackground)
    {
        this.HelpPrimaryButtonBackground = helpPrimaryButtonBackground;
    }

    public String getHelpPrimaryButtonForeground()
    {
        return this.HelpPrimaryButtonForeground;
    }

    public void setHelpPrimaryButtonForeground(String helpPrimaryButtonForeground)
    {
        this.HelpPrimaryButtonForeground = helpPrimaryButtonForeground;
    }

    public String getHelpSecondaryButtonBackground()
    {
        return this.HelpSecondaryButtonBackground;
    }

    public void setHelpSecondaryButtonBackground(String helpSecondaryButtonBackground)
    {
        this.HelpSecondaryButtonBackground = helpSecondaryButtonBackground;
    }

    public String getHelpSecondaryButtonForeground()
    {
        return this.HelpSecondaryButtonForeground;
    }

    public void setHelpSecondaryButtonForeground(String helpSecondaryButtonForeground)
    {
        this.HelpSecondaryButtonForeground = helpSecondaryButtonForeground;
    }

    public String getHomeBackground()
    {
        // Returns only the page background; the tile colours have their own getters.
        return this.HomeBackground;
    }

    public void setHomeBackground(String homeBackground)
    {
        this.HomeBackground = homeBackground;
    }

    public String getHomeTileBackground()
    {
        return this.HomeTileBackground;
    }

    public void setHomeTileBackground(String homeTileBackground)
    {
        this.HomeTileBackground = homeTileBackground;
    }

    public String getHomeTileForeground()
    {
        return this.HomeTileForeground;
    }

    public void setHomeTileForeground(String homeTileForeground)
    {
        this.HomeTileForeground = homeTileForeground;
    }

    public String getHomeTileReverseBackground()
    {
        return this.HomeTileReverseBackground;
    }

    public void setHomeTileReverseBackground(String homeTileReverseBackground)
    {
        this.HomeTileReverseBackground = homeTileReverseBackground;
    }

    public String getHomeTileReverseForeground()
    {
        return this.HomeTileReverseForeground;
    }

    public void setHomeTileReverseForeground(String homeTileReverseForeground)
    {
        this.HomeTileReverseForeground = homeTileReverseForeground;
    }

    public String getLeftNavBackground()
    {
        return this.LeftNavBackground;
    }

    public void setLeftNavBackground(String leftNavBackground)
    {
        this.LeftNavBackground = leftNavBackground;
    }

    public String getLeftNavBottomBarBackground()
    {
        return this.LeftNavBottomBarBackground;
    }

    public void setLeftNavBottomBarBackground(String leftNavBottomBarBackground)
    {
        // Setting the bottom bar colour does not affect LeftNavBackground, even when the two
        // should match.
        this.LeftNavBottomBarBackground = leftNavBottomBarBackground;
    }

    public String getLeftNavForeground()
    {
        return this.LeftNavForeground;
    }

    public void setLeftNavForeground(String leftNavForeground)
    {
        this.LeftNavForeground = leftNavForeground;
    }

    public String getLeftNavSelectedBackground()
    {
        return this.LeftNavSelectedBackground;
    }

    public void setLeftNavSelectedBackground(String leftNavSelectedBackground)
    {
        this.LeftNavSelectedBackground = leftNavSelectedBackground;
    }

    public String getLeftNavSelectedForeground()
    {
        return this.LeftNavSelectedForeground;
    }

    public void setLeftNavSelectedForeground(String leftNavSelectedForeground)
    {
        // As with every setter in this class, a later call simply overwrites the earlier value.
        this.LeftNavSelectedForeground = leftNavSelectedForeground;
    }

    public String getNewBadgeBackground()
    {
        return this.NewBadgeBackground;
    }

    public void setNewBadgeBackground(String newBadgeBackground)
    {
        this.NewBadgeBackground = newBadgeBackground;
    }

    public String getNewBadgeForeground()
    {
        return this.NewBadgeForeground;
    }

    public void setNewBadgeForeground(String newBadgeForeground)
    {
        this.NewBadgeForeground = newBadgeForeground;
    }

    public String getNewBadgeReverseBackground()
    {
        return this.NewBadgeReverseBackground;
    }

    public void setNewBadgeReverseBackground(String newBadgeReverseBackground)
    {
        this.NewBadgeReverseBackground = newBadgeReverseBackground;
    }

    public String getNewBadgeReverseForeground()
    {
        return this.NewBadgeReverseForeground;
    }

    public void setNewBadgeReverseForeground(String newBadgeReverseForeground)
    {
        // A null here replaces whatever was stored before; no previous value is kept.
        this.NewBadgeReverseForeground = newBadgeReverseForeground;
    }

    public String getToolBarBackground()
    {
        return this.ToolBarBackground;
    }

    public void setToolBarBackground(String toolBarBackground)
    {
        this.ToolBarBackground = toolBarBackground;
    }

    public String getToolBarForeground()
    {
        return this.ToolBarForeground;
    }

    public void setToolBarForeground(String toolBarForeground)
    {
        // The last setter; like the others it returns nothing and has no side effects beyond
        // assigning the one field.
        this.ToolBarForeground = toolBarForeground;
    }

    //endregion
}
