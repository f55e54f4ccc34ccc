/*
 * Plain holder for a module's id, runnable path, runnable flag and the version number recorded as
 * downloaded, with getters and setters only.
 */
package com.cyretra.essenzaapp.data.models.modules;

public class Module {
    private int id;
    private String runnablePath;
    private boolean runnable;
    private int versionCurrentlyDownloaded;

    public int getId() {
        return id;
    }

    public String getRunnablePath() {
        return runnablePath;
    }

    public int getVersionCurrentlyDownloaded() {
        return versionCurrentlyDownloaded;
    }

    public boolean isRunnable() {
        return runnable;
    }

    /**
     * Takes a boxed Integer and unboxes it into the int field, so passing null throws
     * NullPointerException; setVersionCurrentlyDownloaded behaves the same way.
     */
    public void setId(Integer id) {
        this.id = id;
    }

    public void setRunnable(boolean runnable) {
        this.runnable = runnable;
    }

    public void setRunnablePath(String runnablePath) {
        this.runnablePath = runnablePath;
    }

    public void setVersionCurrentlyDownloaded(Integer versionCurrentlyDownloaded) {
        this.versionCurrentlyDownloaded = versionCurrentlyDownloaded;
    }
}
