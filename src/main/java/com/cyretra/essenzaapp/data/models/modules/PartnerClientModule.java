/*
 * Holds one partner client module as a serializable bean whose Manifest and Roles fields hold JSON
 * object text. On first call, getManifestObject and getRoleObject parse that text with Gson into
 * the nested Manifest and Role types and cache the results in manifestObject and roleObject, so
 * later calls reuse the same objects. The other accessors expose display settings. getPackageName
 * percent-encodes its value, and the system-type checks match names without regard to case.
 */
package com.cyretra.essenzaapp.data.models.modules;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.ArrayList;

import app.util2.DebugLogger;

public class PartnerClientModule implements Serializable {

    private String Alias;
    private boolean AllowPinchZoom;
    private String HomeTileBackgroundColor;
    private String HomeTileForegroundColor;
    private String HomeTileReverseBackgroundColor;
    private String HomeTileReverseForegroundColor;
    private int ID;
    private String Icon;
    /**
     * JSON Object encoded as a string.
     */
    private String Manifest;
    private int ModuleID;
    private String Name;
    private String PackageName;
    private String Path;
    /**
     * JSON Object encoded as a string.
     */
    private String Roles;
    private String SystemType;
    private int SortOrder;
    private int Version;
    private boolean HideFromLeftNav;
    private boolean HideFromHomeNav;

    /**
     * Cache for the parsed Manifest text, null until getManifestObject first runs. setManifest
     * does not clear it, so once the text is parsed, later changes to it are not reflected here.
     */
    private Manifest manifestObject;
    /**
     * Cache for the parsed Roles text, filled by getRoleObject and likewise not cleared by
     * setRoles.
     */
    private Role roleObject;
    private static final String TAG = "PartnerClientModule";

    /**
     * Parses the raw text into a JsonObject first, so anything other than a JSON object throws:
     * malformed text as JsonSyntaxException, an array or primitive as IllegalStateException. The
     * object is then written back to text and bound by Gson onto Manifest.
     */
    private Manifest parseManifest() {
        DebugLogger.logDebug(TAG, String.format("Parsing manifest. Raw json: %s", getManifest()));
        JsonParser parser = new JsonParser();
        JsonObject object = parser.parse(getManifest()).getAsJsonObject();
        Gson gson = new Gson();
        return gson.fromJson(object.toString(), Manifest.class);
    }

    /**
     * Uses the same two-step parse as parseManifest, binding the grant, deny and view keys onto
     * the nested Role; a key absent from the JSON leaves its array null.
     */
    private Role parseRoles() {
        JsonParser parser = new JsonParser();
        JsonObject object = parser.parse(getRoles()).getAsJsonObject();
        Gson gson = new Gson();
        return gson.fromJson(object.toString(), Role.class);
    }

    /**
     * Distinct from the top-level Role in this package; inside PartnerClientModule the simple name
     * Role means this nested type, which also carries a view list.
     */
    public class Role implements Serializable {
        private String[] deny;
        private String[] grant;
        private String[] view;

        public String[] getDeny() {
            return deny;
        }

        public String[] getGrant() {
            return grant;
        }

        public String[] getView() {
            return view;
        }

        public void setDeny(String[] deny) {
            this.deny = deny;
        }

        public void setGrant(String[] grant) {
            this.grant = grant;
        }

        public void setView(String[] view) {
            this.view = view;
        }
    }

    /**
     * One entry of the manifest's files list, with a name string and a type string.
     */
    public class ModuleFile implements Serializable {
        private String name;
        private String type;

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * Bound from the Manifest JSON, holding its files list and its main string.
     */
    public class Manifest implements Serializable {
        private ArrayList<ModuleFile> files;
        private String main;

        public ArrayList<ModuleFile> getFiles() {
            return files;
        }

        public String getMain() {
            return main;
        }

        public void setFiles(ArrayList<ModuleFile> files) {
            this.files = files;
        }

        public void setMain(String main) {
            this.main = main;
        }
    }

    /**
     * Parses lazily; if parsing throws, nothing is cached and the next call tries again.
     */
    public Manifest getManifestObject() {
        if (manifestObject == null) {
            manifestObject = parseManifest();
        }
        return manifestObject;
    }

    /**
     * Form-encodes the name with the platform default charset, then turns the plus signs that
     * encoding uses for spaces into %20. A literal plus has already become %2B, so it is left
     * alone. Example: "My App" becomes "My+App", then "My%20App". A null name comes back as null.
     */
    public String getPackageName() {
        if (PackageName != null) {
            String encoded = URLEncoder.encode(PackageName);
            return encoded.replace("+", "%20");
        }

        return PackageName;
    }

    /**
     * Lazy like getManifestObject; NavigationItem reads the grant, deny and view lists of the
     * result.
     */
    public Role getRoleObject() {
        if (roleObject == null) {
            roleObject = parseRoles();
        }
        return roleObject;
    }

    /**
     * Matching ignores case, so "HomePage" also counts; a null system type never matches.
     */
    public boolean isHomePageSystemType() {
        return "homepage".equalsIgnoreCase(getSystemType());
    }

    /**
     * NavigationItem leaves modules of these types out of navigation; the check ignores case and
     * returns false for a null type.
     */
    public boolean isIgnoredSystemType() {
        return "homepage".equalsIgnoreCase(getSystemType()) ||
                "notificationhistory".equalsIgnoreCase(getSystemType()) ||
                "notificationdetail".equalsIgnoreCase(getSystemType());
    }

    public String getAlias() {
        return Alias;
    }

    public String getHomeTileBackgroundColor() {
        return HomeTileBackgroundColor;
    }

    public String getHomeTileForegroundColor() { return HomeTileForegroundColor; }

    public String getHomeTileReverseBackgroundColor() { return HomeTileReverseBackgroundColor; }

    public String getHomeTileReverseForegroundColor() { return HomeTileReverseForegroundColor; }

    public int getID() {
        return ID;
    }

    public String getIcon() {
        return Icon;
    }

    public String getManifest() {
        return Manifest;
    }

    public int getModuleID() {
        return ModuleID;
    }

    public String getName() {
        return Name;
    }

    public String getPath() {
        return Path;
    }

    public String getRoles() {
        return Roles;
    }

    public int getSortOrder() { return SortOrder; }

    public String getSystemType() {
        return SystemType;
    }

    public int getVersion() {
        return Version;
    }

    public boolean isAllowPinchZoom() {
        return AllowPinchZoom;
    }

    public boolean isHideFromHomeNav() { return HideFromHomeNav; }

    public boolean isHideFromLeftNav()
    {
        return HideFromLeftNav;
    }

    public void setAlias(String alias) {
        Alias = alias;
    }

    public void setAllowPinchZoom(boolean allowPinchZoom) {
        AllowPinchZoom = allowPinchZoom;
    }

    public void setHideFromHomeNav(boolean hideFromHomeNav) { HideFromHomeNav = hideFromHomeNav; }

    public void setHideFromLeftNav(boolean hideFromLeftNav) {
        HideFromLeftNav = hideFromLeftNav;
    }

    public void setHomeTileBackgroundColor(String homeTileBackgroundColor) { HomeTileBackgroundColor = homeTileBackgroundColor; }

    public void setHomeTileForegroundColor(String homeTileForegroundColor) { HomeTileForegroundColor = homeTileForegroundColor; }

    public void setHomeTileReverseBackgroundColor(String homeTileReverseBackgroundColor) { HomeTileReverseBackgroundColor = homeTileReverseBackgroundColor; }

    public void setHomeTileReverseForegroundColor(String homeTileReverseForegroundColor) { HomeTileReverseForegroundColor = homeTileReverseForegroundColor; }

    public void setID(int ID) {
        this.ID = ID;
    }

    public void setIcon(String icon) {
        Icon = icon;
    }

    public void setManifest(String manifest) {
        Manifest = manifest;
    }

    public void setModuleID(int moduleID) {
        ModuleID = moduleID;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setPackageName(String packageName) {
        PackageName = packageName;
    }

    public void setPath(String path) {
        Path = path;
    }

    public void setRoles(String roles) {
        Roles = roles;
    }

    public void setSortOrder(int sortOrder) {
        SortOrder = sortOrder;
    }

    public void setSystemType(String systemType) {
        SystemType = systemType;
    }

    public void setVersion(int version) {
        Version = version;
    }
}
