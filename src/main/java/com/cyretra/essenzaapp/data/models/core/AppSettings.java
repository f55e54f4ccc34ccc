/*
 * Groups app-wide configuration: an offline GPS flag, image and help tutorial file locations,
 * commerce and share text, keys and ids for external services, thresholds for reporting device
 * location, and a nested AppColors palette. Every value is a plain field with a getter and setter,
 * and nothing is computed or checked. There is no constructor, so the ints start at 0, the flag at
 * false, and the strings, list and palette at null until they are set.
 */
package com.cyretra.essenzaapp.data.models.core;

import java.util.ArrayList;

public class AppSettings
{
    //region Properties

    private boolean AllowOfflineGPS;
    /**
     * Separate Android and iOS image locations are kept; nothing here picks one by platform.
     */
    private String AndroidHeroImageFileLocation;
    /**
     * The Braintree key and merchant id are stored as opaque strings and never inspected.
     */
    private String BraintreeClientSideEncryptionKey;
    private String BraintreeMerchantId;
    /**
     * This field is public, unlike the others, so code can read or replace the palette directly
     * without getColors or setColors.
     */
    public AppColors Colors;
    /**
     * CommerceHeaderTextHasPayments is a second header string alongside CommerceHeaderText;
     * choosing between them is left to the code that reads them.
     */
    private String CommerceHeaderText;
    private String CommerceHeaderTextHasPayments;
    private String CountlyAppKey;
    private String DefaultCommerceButtonText;
    private String DefaultShareText;
    private String GATrackingId;
    /**
     * The getter returns this same list object, so a caller who adds to or removes from it changes
     * this settings object's list.
     */
    private ArrayList<String> HelpTutorialConfiguration;
    private String HelpTutorialZipFileLocation;
    private String IOSBrandBarImageFileLocation;
    private String IOSHeroImageFileLocation;
    private String LeftNavHeaderImageFileLocation;
    /**
     * The three location thresholds are independent ints. Nothing here relates the maximum to the
     * minimum, and nothing rejects zero or negative values.
     */
    private int MaximumDeviceLocationMinutesToReport;
    private int MinimumDeviceLocationMetersToReport;
    private int MinimumDeviceLocationMinutesToReport;
    private String ParseAppId;
    private String ParseClientKey;

    //endregion

    //region Public Getters and Setters

    public String getAndroidHeroImageFileLocation()
    {
        return this.AndroidHeroImageFileLocation;
    }

    public void setAndroidHeroImageFileLocation(String androidHeroImageFileLocation)
    {
        this.AndroidHeroImageFileLocation = androidHeroImageFileLocation;
    }

    public int getMaximumDeviceLocationMinutesToReport()
    {
        // Returns the raw int; a value that was never set reads as 0.
        return this.MaximumDeviceLocationMinutesToReport;
    }

    public void setMaximumDeviceLocationMinutesToReport(int maximumDeviceLocationMinutesToReport)
    {
        this.MaximumDeviceLocationMinutesToReport = maximumDeviceLocationMinutesToReport;
    }

    public int getMinimumDeviceLocationMetersToReport()
    {
        return this.MinimumDeviceLocationMetersToReport;
    }

    public void setMinimumDeviceLocationMetersToReport(int minimumDeviceLocationMetersToReport)
    {
        this.MinimumDeviceLocationMetersToReport = minimumDeviceLocationMetersToReport;
    }

    public int getMinimumDeviceLocationMinutesToReport()
    {
        return this.MinimumDeviceLocationMinutesToReport;
    }

    public void setMinimumDeviceLocationMinutesToReport(int minimumDeviceLocationMinutesToReport)
    {
        this.MinimumDeviceLocationMinutesToReport = minimumDeviceLocationMinutesToReport;
    }

    /**
     * Uses the is prefix because the field is a boolean; an unset value reads as false.
     */
    public boolean isAllowOfflineGPS()
    {
        return this.AllowOfflineGPS;
    }

    public void setAllowOfflineGPS(boolean allowOfflineGPS)
    {
        this.AllowOfflineGPS = allowOfflineGPS;
    }

    public String getBraintreeClientSideEncryptionKey()
    {
        return this.BraintreeClientSideEncryptionKey;
    }

    public void setBraintreeClientSideEncryptionKey(String braintreeClientSideEncryptionKey)
    {
        this.BraintreeClientSideEncryptionKey = braintreeClientSideEncryptionKey;
    }

    public String getBraintreeMerchantId()
    {
        return this.BraintreeMerchantId;
    }

    public void setBraintreeMerchantId(String braintreeMerchantId)
    {
        this.BraintreeMerchantId = braintreeMerchantId;
    }

    public AppColors getColors()
    {
        return this.Colors;
    }

    /**
     * Stores the caller's reference rather than a copy, so later edits to that AppColors show up
     * through getColors and the public field.
     */
    public void setColors(AppColors colors)
    {
        this.Colors = colors;
    }

    public String getCommerceHeaderText()
    {
        return this.CommerceHeaderText;
    }

    public void setCommerceHeaderText(String commerceHeaderText)
    {
        this.CommerceHeaderText = commerceHeaderText;
    }

    public String getCommerceHeaderTextHasPayments()
    {
        return this.CommerceHeaderTextHasPayments;
    }

    public void setCommerceHeaderTextHasPayments(String commerceHeaderTextHasPayments)
    {
        this.CommerceHeaderTextHasPayments = commerceHeaderTextHasPayments;
    }

    public String getCountlyAppKey()
    {
        return this.CountlyAppKey;
    }

    public void setCountlyAppKey(String countlyAppKey)
    {
        this.CountlyAppKey = countlyAppKey;
    }

    public String getDefaultCommerceButtonText()
    {
        return this.DefaultCommerceButtonText;
    }

    public void setDefaultCommerceButtonText(String defaultCommerceButtonText)
    {
        this.DefaultCommerceButtonText = defaultCommerceButtonText;
    }

    public String getDefaultShareText()
    {
        return this.DefaultShareText;
    }

    public void setDefaultShareText(String defaultShareText)
    {
        this.DefaultShareText = defaultShareText;
    }

    public String getGATrackingId()
    {
        return this.GATrackingId;
    }

    /**
     * The parameter has the same name as the field, so the this. prefix is what makes the
     * assignment reach the field instead of the parameter.
     */
    public void setGATrackingId(String GATrackingId)
    {
        this.GATrackingId = GATrackingId;
    }

    public ArrayList<String> getHelpTutorialConfiguration()
    {
        return this.HelpTutorialConfiguration;
    }

    public void setHelpTutorialConfiguration(ArrayList<String> helpTutorialConfiguration)
    {
        // Keeps the list passed in as is, so the caller and this object share one list from then
        // on.
        this.HelpTutorialConfiguration = helpTutorialConfiguration;
    }

    public String getHelpTutorialZipFileLocation()
    {
        return this.HelpTutorialZipFileLocation;
    }

    public void setHelpTutorialZipFileLocation(String helpTutorialZipFileLocation)
    {
        this.HelpTutorialZipFileLocation = helpTutorialZipFileLocation;
    }

    public String getIOSBrandBarImageFileLocation()
    {
        return this.IOSBrandBarImageFileLocation;
    }

    /**
     * The parameter is written iOS… but it is assigned to the IOS… field; only the field name
     * matters to callers of the getter.
     */
    public void setIOSBrandBarImageFileLocation(String iOSBrandBarImageFileLocation)
    {
        this.IOSBrandBarImageFileLocation = iOSBrandBarImageFileLocation;
    }

    public String getIOSHeroImageFileLocation()
    {
        return this.IOSHeroImageFileLocation;
    }

    public void setIOSHeroImageFileLocation(String iOSHeroImageFileLocation)
    {
        this.IOSHeroImageFileLocation = iOSHeroImageFileLocation;
    }

    public String getLeftNavHeaderImageFileLocation()
    {
        return this.LeftNavHeaderImageFileLocation;
    }

    public void setLeftNavHeaderImageFileLocation(String leftNavHeaderImageFileLocation)
    {
        this.LeftNavHeaderImageFileLocation = leftNavHeaderImageFileLocation;
    }

    /**
     * The Parse app id and client key are plain strings with no link between them enforced here.
     */
    public String getParseAppId()
    {
        return this.ParseAppId;
    }

    public void setParseAppId(String parseAppId)
    {
        this.ParseAppId = parseAppId;
    }

    public String getParseClientKey()
    {
        return this.ParseClientKey;
    }

    public void setParseClientKey(String parseClientKey)
    {
        // The last accessor; like the rest it has no side effects beyond assigning the one field.
        this.ParseClientKey = parseClientKey;
    }

    //endregion
}
