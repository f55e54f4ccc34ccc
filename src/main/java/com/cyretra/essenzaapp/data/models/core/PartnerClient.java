/*
 * Holds one partner client's assets, modules and settings, and answers lookups over them by linear
 * search in which the first match wins. The login, notification-history and homepage module
 * lookups are cached in Boolean/module field pairs: null means not yet resolved, and false means
 * resolved with no match. Only the homepage lookup filters by user roles, so its cache is tied to
 * a role string and dropped when a later user's roles differ. Settings are merged per module so
 * that the most specific scope wins.
 */
package com.cyretra.essenzaapp.data.models.core;

import com.cyretra.essenzaapp.data.models.modules.PartnerClientModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class PartnerClient {
    private String APIKey;
    private String APIPhoneSecret;
    private ArrayList<Asset> Assets;
    private String CssFile;
    private int ID;
    private ArrayList<PartnerClientModule> Modules;
    private String Name;
    private ArrayList<Setting> Settings;

    //Internal variable for faster response
    private Boolean hasNotificationHistoryPartnerClientModule = null;
    /**
     * The module field stays null both before a lookup and after one that found nothing, so only
     * the paired Boolean tells those two cases apart.
     */
    private PartnerClientModule notificationHistoryPartnerClientModule = null;
    private Boolean hasLoginPartnerClientModule = null;
    private PartnerClientModule loginPartnerClientModule = null;
    private Boolean hasHomePagePartnerClientModule = null;
    private PartnerClientModule homePagePartnerClientModule = null;
    /**
     * Role string of the user the homepage module was last resolved for, compared
     * case-insensitively; it stays null until the first homepage lookup.
     */
    private String cachedCurrentUserRoles = null;

    /**
     * Does nothing before the first homepage lookup. After that, a differing role string clears
     * both homepage fields so the next call searches again. The user must be non-null once a role
     * string is cached.
     */
    private void checkForUpdatedUserRoles(User user){
        if (cachedCurrentUserRoles == null){
            return;
        }
        if (cachedCurrentUserRoles.equalsIgnoreCase(user.getRolesString())){
            return;
        }
        hasHomePagePartnerClientModule = null;
        homePagePartnerClientModule = null;
    }

    /**
     * Fails on the first asset that is absent from the ID-to-version map or whose version differs;
     * an empty asset list returns true. Example: assets 1 (version 3) and 2 (version 1) against
     * {1=3} return false because 2 is missing.
     */
    public boolean areAllAssetsDownloaded(ConcurrentHashMap<Integer, Integer> downloadedAssets){
        for (Asset a : this.getAssets()){
            if (!downloadedAssets.containsKey(a.getID())){
                return false;
            } else if (downloadedAssets.get(a.getID()) != a.getVersion()){
                return false;
            }
        }
        return true;
    }

    /**
     * The user must be non-null. Example: if the module was resolved for "admin" and this is then
     * called with "admin,staff", the cache is cleared and the search runs again for the new roles.
     */
    public PartnerClientModule getHomePagePartnerClientModule(User user){
        checkForUpdatedUserRoles(user);
        if (hasHomePagePartnerClientModule == null){
            // Recorded before the search so later role checks compare against the roles this
            // result was chosen for.
            cachedCurrentUserRoles = user.getRolesString();
            homePagePartnerClientModule = getPartnerClientModuleBySystemType("homepage", user);
            hasHomePagePartnerClientModule = (homePagePartnerClientModule != null);
        }
        return homePagePartnerClientModule;
    }

    /**
     * Passes no user, so the first login-type module is returned whatever its roles. Nothing in
     * this class resets this cached result.
     */
    public PartnerClientModule getLoginPartnerClientModule() {
        if (hasLoginPartnerClientModule == null) {
            loginPartnerClientModule = getPartnerClientModuleBySystemType("login", null);
            hasLoginPartnerClientModule = (loginPartnerClientModule != null);
        }
        return loginPartnerClientModule;
    }

    public PartnerClientModule getNotificationHistoryPartnerClientModule() {
        if (hasNotificationHistoryPartnerClientModule == null) {
            notificationHistoryPartnerClientModule = getPartnerClientModuleBySystemType("notificationhistory", null);
            hasNotificationHistoryPartnerClientModule = (notificationHistoryPartnerClientModule != null);
        }
        return notificationHistoryPartnerClientModule;
    }

    /**
     * A null or empty alias returns null without reading the module list.
     */
    public PartnerClientModule getPartnerClientModuleByAlias(String alias) {
        if (alias != null && !alias.isEmpty()) {
            ArrayList<PartnerClientModule> modules = this.getModules();
            for (PartnerClientModule pcm : modules){
                if (alias.equalsIgnoreCase(pcm.getAlias())){
                    return pcm;
                }
            }
        }
        return null;
    }

    public PartnerClientModule getPartnerClientModuleById(int id) {
        ArrayList<PartnerClientModule> modules = this.getModules();
        for (PartnerClientModule pcm : modules){
            if (pcm.getID() == id){
                return pcm;
            }
        }
        return null;
    }

    /**
     * Matches getModuleID rather than the entry's own ID, returning the first match in list order.
     */
    public PartnerClientModule getPartnerClientModuleByModuleId(int id) {
        ArrayList<PartnerClientModule> modules = this.getModules();
        for (PartnerClientModule pcm : modules){
            if (pcm.getModuleID() == id){
                return pcm;
            }
        }
        return null;
    }

    /**
     * With a user given, a module of the right type that the user's roles reject is skipped and
     * the search continues. A later module of the same type can therefore still be returned.
     */
    public PartnerClientModule getPartnerClientModuleBySystemType(String systemType, User currentUser) {
        if (systemType != null && !systemType.isEmpty()) {
            ArrayList<PartnerClientModule> modules = this.getModules();
            for (PartnerClientModule pcm : modules){
                if (systemType.equalsIgnoreCase(pcm.getSystemType())){
                    // A null user turns the role check off. Otherwise the module's role object
                    // must be non-null, because it supplies the grant, deny and view lists.
                    if (currentUser == null || currentUser.isInRoles(pcm.getRoleObject().getGrant(), pcm.getRoleObject().getDeny(), pcm.getRoleObject().getView())) {
                        return pcm;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Ignores module scope entirely, and every stored setting needs a non-null key. A null key
     * argument matches nothing and yields null.
     */
    public String getSettingValue(String key) {
        ArrayList<Setting> settings = this.getSettings();
        for (Setting s : settings){
            if (s.getKey().equalsIgnoreCase(key)){
                return s.getValue();
            }
        }
        return null;
    }

    /**
     * A ModuleId or PartnerClientModuleId above zero scopes a setting, while zero or below leaves
     * it general. Keys are matched case-sensitively here, unlike in getSettingValue.
     */
    public HashMap<String, String> getSettingsForPartnerClientModule(int partnerClientModuleId, int moduleId) {
        //Settings that belong to another module or partner client module are skipped.
        HashMap<String, Setting> settingsMap = new HashMap<String, Setting>();
        int newModuleId;
        int newPartnerClientModuleId;
        int existingPartnerClientModuleId;

        //For the keys, we start off with the most generic Module setting, then overwrite it with the more specific Partner Client Module Setting.
        ArrayList<Setting> settings = this.getSettings();
        for (Setting s : settings){
            newModuleId = s.getModuleId();
            if (newModuleId > 0 && newModuleId != moduleId){
                continue;
            }
            newPartnerClientModuleId = s.getPartnerClientModuleId();
            if (newPartnerClientModuleId > 0 && newPartnerClientModuleId != partnerClientModuleId){
                continue;
            }
            // A partner-client-module setting is never replaced, and a fully general setting never
            // replaces anything. Example: for (9, 5), the settings color=red (general), color=blue
            // (module 5) and color=green (partner client module 9) give green in any order.
            if (settingsMap.containsKey(s.getKey())){
                existingPartnerClientModuleId = settingsMap.get(s.getKey()).getPartnerClientModuleId();
                if (existingPartnerClientModuleId > 0 || (newPartnerClientModuleId <= 0 && newModuleId <= 0)){
                    continue;
                }
            }
            settingsMap.put(s.getKey(), s);
        }

        HashMap<String, String>  settingsReturnValue = new HashMap<String, String> ();
        for (String key : settingsMap.keySet()){
            settingsReturnValue.put(key, settingsMap.get(key).getValue());
        }
        return settingsReturnValue;
    }

    /**
     * Runs the role check before reading the flag so a changed user is not answered from a stale
     * value.
     */
    public boolean hasHomePagePartnerClientModule(User user){
        checkForUpdatedUserRoles(user);
        if (this.hasHomePagePartnerClientModule == null){
            this.getHomePagePartnerClientModule(user);
        }
        return this.hasHomePagePartnerClientModule;
    }

    public boolean hasLoginPartnerClientModule(){
        if (this.hasLoginPartnerClientModule == null){
            this.getLoginPartnerClientModule();
        }
        return this.hasLoginPartnerClientModule;
    }

    public boolean hasNotificationHistoryPartnerClientModule(){
        if (this.hasNotificationHistoryPartnerClientModule == null){
            this.getNotificationHistoryPartnerClientModule();
        }
        return this.hasNotificationHistoryPartnerClientModule;
    }

    /**
     * Assets, modules and settings start null and must be set before any lookup iterates them.
     */
    public PartnerClient(){
    }

    public String getAPIKey(){
        return this.APIKey;
    }
    public String getAPIPhoneSecret(){
        return this.APIPhoneSecret;
    }
    public ArrayList<Asset> getAssets(){
        return this.Assets;
    }
    public String getCssFile(){
        return this.CssFile;
    }
    public int getID(){
        return this.ID;
    }
    public ArrayList<PartnerClientModule> getModules(){
        return this.Modules;
    }
    public String getName(){
        return this.Name;
    }
    public ArrayList<Setting> getSettings(){
        return this.Settings;
    }

    public void setAPIKey(String v){
        this.APIKey = v;
    }
    public void setAPIPhoneSecret(String v){
        this.APIPhoneSecret = v;
    }
    public void setAssets(ArrayList<Asset> v){
        this.Assets = v;
    }
    public void setCssFile(String v){
        this.CssFile = v;
    }
    public void setID(int v){
        this.ID = v;
    }
    public void setModules(ArrayList<PartnerClientModule> v){
        this.Modules = v;
    }
    public void setName(String v){
        this.Name = v;
    }
    public void setSettings(ArrayList<Setting> v){
        this.Settings = v;
    }

}
