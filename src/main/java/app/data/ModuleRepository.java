/*
 * Keeps one static list of module records, loaded lazily from the preference store under a fixed
 * key and written back only when saveModules is called. Lookups scan the list by id. The setters
 * go through getOrCreateModule, so setting any field on an unknown id first appends a new module
 * with that id. Setter changes stay in memory until saveModules stores the whole list again.
 */
package app.data;

import android.content.Context;

import com.cyretra.essenzaapp.data.models.modules.Module;
import com.google.gson.reflect.TypeToken;

import java.util.concurrent.CopyOnWriteArrayList;

import app.util2.PreferenceStore;

public class ModuleRepository {
    private static Context context;
    /**
     * Starts null. getModules fills it on first use, and from then on every caller reads and
     * changes this same list.
     */
    private static CopyOnWriteArrayList<Module> modules;

    /**
     * An empty list returns true, because the loop then finds no module that is not runnable.
     */
    public static boolean areAllRunnable() {
        for (Module m : getModules()) {
            if (!m.isRunnable()) {
                return false;
            }
        }

        return true;
    }

    public static Module getModule(Integer moduleId) {
        for (Module m : getModules()) {
            if (m.getId() == moduleId) {
                return m;
            }
        }

        return null;
    }

    /**
     * Loads at most once. If the store yields null, an empty list is cached instead, so callers
     * never get null and later additions land in the cached list.
     */
    private static CopyOnWriteArrayList<Module> getModules() {
        if (modules == null) {
            modules = loadModules();
        }

        if (modules == null) {
            modules = new CopyOnWriteArrayList<>();
        }

        return modules;
    }

    /**
     * Modules created here join the cached list at once but reach storage only through
     * saveModules.
     */
    public static Module getOrCreateModule(Integer moduleId) {
        if (hasModule(moduleId)) {
            return getModule(moduleId);
        }

        Module m = new Module();
        m.setId(moduleId);
        getModules().add(m);

        return m;
    }

    public static boolean isModuleRunnable(Integer moduleId) {
        Module m = getModule(moduleId);

        if (m == null) {
            return false;
        }

        return m.isRunnable();
    }

    public static void saveModules() {
        PreferenceStore.putObject("ModuleRepository_Storage_Key", getModules());
    }

    public static boolean hasModule(Integer moduleId) {
        return getModule(moduleId) != null;
    }

    private static CopyOnWriteArrayList<Module> loadModules()
    {
        return PreferenceStore.getObject("ModuleRepository_Storage_Key", new TypeToken<CopyOnWriteArrayList<Module>>() {});
    }

    /**
     * The module must already exist. For an unknown id getModule returns null and this call would
     * dereference it. getVersionCurrentlyDownloaded has the same precondition.
     */
    public static String getRunnablePath(Integer moduleId) {
        Module m = getModule(moduleId);

        return m.getRunnablePath();
    }

    public static Integer getVersionCurrentlyDownloaded(Integer moduleId) {
        Module m = getModule(moduleId);

        return m.getVersionCurrentlyDownloaded();
    }

    public static void setContext(Context c) {
        context = c;
    }

    public static void setRunnable(Integer moduleId, boolean runnable) {
        Module m = getOrCreateModule(moduleId);
        m.setRunnable(runnable);
    }

    public static void setRunnablePath(Integer moduleId, String path) {
        Module m = getOrCreateModule(moduleId);
        m.setRunnablePath(path);
    }

    public static void setVersionCurrentlyDownloaded(Integer moduleId, Integer version) {
        Module m = getOrCreateModule(moduleId);
        m.setVersionCurrentlyDownloaded(version);
    }

}
