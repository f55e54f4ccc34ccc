/*
 * Decides which downloadable content is out of date and queues downloads for it: a tutorial zip, a
 * hero image, a drawer-header image, global assets and partner-client modules. Each is compared
 * against the current payload, the initial payload, stored preferences, the shared asset-version
 * map and ModuleRepository. start creates an instance and runs the checks in a fixed order, with
 * initPaths first because every later step reads the directory paths it sets. Image and tutorial
 * downloads are finished by listeners defined here, while module zips are unpacked and moved into
 * place by the public processModuleFileDownloadComplete. Readiness is reported through EventBus
 * events and the params' ready callbacks, and those callbacks are posted to the main thread.
 */
package app.util2;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import de.greenrobot.event.EventBus;
import net.lingala.zip4j.exception.ZipException;
import org.apache.commons.io.FileUtils;

import app.data.ModuleRepository;
import app.data.PayloadRepository;
import app.events.DrawerHeaderImageEvent;
import app.events.HeroImageUpdatedEvent;
import app.events.TutorialReadyEvent;
import app.brimevio.request.FileDownloadRequest;
import app.result.ProcessResult;
import com.cyretra.essenzaapp.data.models.core.Asset;
import com.cyretra.essenzaapp.data.models.modules.PartnerClientModule;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;

/**
 * Works on a background thread, checking and queueing the tutorial, two images, global assets and
 * modules under the app files directory. The module, asset and image listeners from the params
 * receive each finished download.
 */
public class FilesDownloadUtility {
    /**
     * Supplies the request queue, the listeners, the callbacks and the asset-version map shared
     * with the caller.
     */
    private final FilesDownloadParams params;
    /**
     * Holds module IDs queued by this instance. downloadModules skips a module whose ID is already
     * here, so a module ID repeated in the payload list is queued at most once.
     */
    private HashSet<Integer> moduleIdsInProgress;
    /**
     * Every path field stays null until initPaths runs on the worker thread. The directory fields
     * end in a slash, so file and folder names are appended to them directly.
     */
    private String assetsPath;
    private String cachePath;
    private String imagesPath;
    private String modulesDownloadingPath;
    private String runnableModulesPath;
    private String tutorialDownloadingPath;
    private String tutorialPath;

    /**
     * Private, so instances come only from start, which also launches the worker thread.
     */
    private FilesDownloadUtility(FilesDownloadParams filesDownloadParams) {
        this.params = filesDownloadParams;
        this.moduleIdsInProgress = new HashSet<>();
    }

    /**
     * Marks the module not runnable before queueing, so it stays unavailable until
     * processModuleFileDownloadComplete moves the new version into place. The zip is saved in
     * downloadDirectory under the package name, the same name processModuleFileDownloadComplete
     * looks for. The URL joins the file server URL, the module path and the package name with no
     * separator added between them.
     */
    private void queueModuleDownload(PartnerClientModule partnerClientModule, String downloadDirectory) {
        ModuleRepository.setRunnable(partnerClientModule.getModuleID(), false);
        String fileUrl = PayloadRepository.getPayload().getFileServerUrl() + partnerClientModule.getPath() + partnerClientModule.getPackageName();
        DebugLogger.logInfo("Bluefin.FilesDownloadUtility", "Queueing partnerClientModule zip file download. ModuleId: " + partnerClientModule.getModuleID() + ", url: " + fileUrl);
        RequestQueue requestQueue = this.params.getRequestQueue();
        requestQueue.add(new FileDownloadRequest<>(partnerClientModule, fileUrl, downloadDirectory, partnerClientModule.getPackageName(), this.params.getModuleListener(), this.params.getModuleErrorListener()));
    }

    /**
     * Creates every working directory before any check reads it, then removes the old asset cache.
     * It must run after initPaths has set the path fields.
     */
    private void ensureDirectories() throws IOException {
        FileSystemUtility.createDirectoryIfMissing(this.modulesDownloadingPath);
        FileSystemUtility.createDirectoryIfMissing(this.runnableModulesPath);
        FileSystemUtility.createDirectoryIfMissing(this.assetsPath);
        FileSystemUtility.createDirectoryIfMissing(this.tutorialPath);
        FileSystemUtility.createDirectoryIfMissing(this.tutorialDownloadingPath);
        FileSystemUtility.createDirectoryIfMissing(this.imagesPath);
        deleteStaleAssetCache();
    }

    /**
     * Builds the per-version staging directory. For example, module 12 at version 3 gives
     * modulesBeingDownloaded/12-v3, so a new version never lands in an older version's directory.
     */
    private String getModuleDownloadPath(PartnerClientModule partnerClientModule) {
        return String.format("%s%s-v%s", this.modulesDownloadingPath, partnerClientModule.getModuleID(), partnerClientModule.getVersion());
    }

    /**
     * Takes version first and moduleId second, but the path puts the ID first. For example, (3,
     * 12) gives runnableModules/12-v3, the same layout as getModuleDownloadPath.
     */
    private String getRunnableModulePath(int version, int moduleId) {
        return String.format("%s%s-v%s", this.runnableModulesPath, moduleId, version);
    }

    /**
     * Sets every path field from the app files directory and then creates the directories. It
     * throws IllegalArgumentException when params or its context is null, and the worker thread's
     * handler catches only IOException.
     */
    private void initPaths() throws IOException {
        if (params == null) {
            throw new IllegalArgumentException("params can not be null");
        } else if (params.getContext() == null) {
            throw new IllegalArgumentException("params.getContext() can not be null");
        } else {
            File cacheDirectory = FileSystemUtility.getFilesDirectory(params.getContext());
            cachePath = cacheDirectory.getPath();
            modulesDownloadingPath = cachePath + "/modulesBeingDownloaded/";
            runnableModulesPath = cachePath + "/runnableModules/";
            assetsPath = cachePath + "/assets/";
            tutorialPath = cachePath + "/tutorial/";
            tutorialDownloadingPath = cachePath + "/tutorialBeingDownloaded/";
            imagesPath = cachePath + "/images/";
            ensureDirectories();
        }
    }

    /**
     * Copies the whole tree and then deletes the source. If the copy throws, nothing has been
     * deleted and the staged files stay where they are.
     */
    private void moveModuleToRunnable(String downloadDirectory, String runnableDirectory) throws IOException {
        DebugLogger.logDebug("Bluefin.FilesDownloadUtility", String.format("moveModuleDirectoryToRunnable: Moving downloadDirectory: %s to runnableDirectory: %s", downloadDirectory, runnableDirectory));
        File file = new File(downloadDirectory);
        FileUtils.copyDirectory(file, new File(runnableDirectory));
        FileUtils.deleteDirectory(file);
    }

    /**
     * Only the two fixed file names raise an event; any other name is ignored.
     */
    private void notifyImageReady(String imageFilenameOnDisk) {
        switch (imageFilenameOnDisk) {
            case "hero.png":
                EventBus.getDefault().post(new HeroImageUpdatedEvent());
                return;
            case "drawer_header.png":
                EventBus.getDefault().post(new DrawerHeaderImageEvent());
                return;
            default:
                return;
        }
    }

    /**
     * Used when the installed version is already complete. It records the module as runnable at
     * its versioned path and posts the modules-ready callback, so the callback fires once for each
     * such module.
     */
    private void markModuleRunnable(PartnerClientModule partnerClientModule) {
        ModuleRepository.setRunnable(partnerClientModule.getModuleID(), true);
        ModuleRepository.setRunnablePath(partnerClientModule.getModuleID(), getRunnableModulePath(partnerClientModule.getVersion(), partnerClientModule.getModuleID()));
        notifyModulesReady();
    }

    /**
     * If an assets/assetfiles/ directory exists, it is deleted and the shared version map is
     * emptied. doesAssetNeedDownloaded then finds no stored versions, so every asset except
     * cordova.js is queued again.
     */
    private void deleteStaleAssetCache() throws IOException {
        File file = new File(assetsPath + "assetfiles/");
        if (file.isDirectory()) {
            DebugLogger.logDebug("Bluefin.FilesDownloadUtility", "Special case for ENG-513! Deleting directory and nuking asset version cache!!");
            FileUtils.deleteDirectory(file);
            params.getAssetVersions().clear();
        }
    }

    /**
     * Called only when ModuleRepository already has the module. It marks the module not runnable
     * and notifies listeners before deleting anything. The path comes from the installed version,
     * not the payload's: with version 2 installed and version 3 in the payload, it deletes
     * runnableModules/12-v2.
     */
    private void cleanUpExistingModuleVersion(PartnerClientModule partnerClientModule) throws IOException {
        ModuleRepository.setRunnable(partnerClientModule.getModuleID(), false);
        notifyModulesReady();
        String runnableModulePath = getRunnableModulePath(ModuleRepository.getVersionCurrentlyDownloaded(partnerClientModule.getModuleID()).intValue(), partnerClientModule.getModuleID());
        DebugLogger.logDebug("Bluefin.FilesDownloadUtility", "In cleanUpExistingModuleVersion: Deleting old directory: " + runnableModulePath);
        FileUtils.deleteDirectory(new File(runnableModulePath));
    }

    /**
     * Empties assets/client/ under the files directory on a new thread and keeps the directory
     * itself. The runnable always runs in finally on that same thread: after a successful clean,
     * after an IOException, or when the directory is absent.
     */
    public static void deleteClientSpecificFilesInBackground(final Context context, final Runnable runnable) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File file = new File(FileSystemUtility.getFilesDirectory(context).getPath() + "/assets/client/");
                    if (file.exists() && file.isDirectory()) {
                        FileUtils.cleanDirectory(file);
                    }
                } catch (IOException e) {
                    DebugLogger.logErrorWithException("Bluefin.FilesDownloadUtility", "IO Error in FilesDownloadUtility.deleteClientSpecificFilesInBackground", e);
                    CrashReporter.logThrowable(e);
                } finally {
                    runnable.run();
                }
            }
        }).start();
    }

    /**
     * Returns whether an asset must be fetched. cordova.js, compared ignoring case, is never
     * fetched, but its payload version is still recorded in the map. Otherwise a missing or
     * different stored version means a download, for example stored 4 and payload 5. With the same
     * version, only a missing file on disk forces a download. calculateFilePaths must have run
     * first so the disk check uses the right path.
     */
    private boolean doesAssetNeedDownloaded(Asset asset) {
        boolean needsDownload = true;
        if (asset.getFileNameOnDevice() != null && asset.getFileNameOnDevice().equalsIgnoreCase("cordova.js")) {
            DebugLogger.logDebug("Bluefin.FilesDownloadUtility", "Skipping cordova.js asset.");
            params.getAssetVersions().put(Integer.valueOf(asset.getID()), asset.getVersion());
            needsDownload = false;
        } else if (!params.getAssetVersions().containsKey(asset.getID()) || params.getAssetVersions().get(asset.getID()).intValue() != asset.getVersion()) {
        } else {
            if (asset.doesFileExistOnDisk()) {
                needsDownload = false;
            } else {
                DebugLogger.logDebug("Bluefin.FilesDownloadUtility", String.format("Asset file '%s' doesn't exist on disk! Re-downloading assetid: %s", asset.getFullLocalFilePath(), asset.getID()));
            }
        }
        return needsDownload;
    }

    /**
     * Decides for one image, checking in this order: no payload path means no download; a path
     * equal to the initial payload's, ignoring case, means no download; a missing file means a
     * download. Otherwise it downloads only when the preference under prefKey is absent or differs
     * from the payload path.
     */
    private boolean doesImageNeedDownloaded(String currentPayloadImagePath, String initialPayloadImagePath, String imageFilenameOnDisk, String prefKey) {
        if (currentPayloadImagePath == null || currentPayloadImagePath.isEmpty()) {
            DebugLogger.logDebug("Bluefin.FilesDownloadUtility", "There is no currentPayloadImagePath, we can't download anything. Exiting doesImageNeedDownloaded(false).");
            return false;
        }
        File currentImageFileLocation = new File(imagesPath, imageFilenameOnDisk);
        if (currentPayloadImagePath.equalsIgnoreCase(initialPayloadImagePath)) {
            // The initial payload's image needs no download; a previously downloaded copy is removed.
            if (currentImageFileLocation.exists()) {
                DebugLogger.logDebug("Bluefin.FilesDownloadUtility", "doesImageNeedDownloaded: Special case for (most likely) sandbox log out. Deleting file on disk and calling ready event. Exiting doesImageNeedDownloaded(false).");
                currentImageFileLocation.delete();
                notifyImageReady(imageFilenameOnDisk);
            }
            DebugLogger.logDebug("Bluefin.FilesDownloadUtility", "The payload's image file name (for " + imageFilenameOnDisk + ") is the same as the initial payload's image file, it doesn't need downloaded. Exiting doesImageNeedDownloaded(false).");
            return false;
        } else if (!currentImageFileLocation.exists()) {
            DebugLogger.logDebug("Bluefin.FilesDownloadUtility", "The cache/images/" + imageFilenameOnDisk + " file does not exist when we expect it to, it needs downloaded. Exiting doesImageNeedDownloaded(true).");
            return true;
        } else {
            // Reads the value stored by downloadImage's success listener and compares it ignoring
            // case.
            String previouslyDownloadedImagePathIdentifier = PreferenceStore.getString(prefKey);
            if (previouslyDownloadedImagePathIdentifier == null || !previouslyDownloadedImagePathIdentifier.equalsIgnoreCase(currentPayloadImagePath)) {
                return true;
            }
            DebugLogger.logDebug("Bluefin.FilesDownloadUtility", "The payload's image file name (for " + imageFilenameOnDisk + ") is the same as what's stored in preferences, we've already downloaded it so it doesn't need downloaded. Exiting doesImageNeedDownloaded(false).");
            return false;
        }
    }

    /**
     * A module unknown to ModuleRepository, or installed at another version, needs a download.
     * Otherwise every file in its manifest must exist in the runnable directory, and the first
     * missing file triggers a full download again.
     */
    private boolean doesModuleNeedDownloaded(PartnerClientModule partnerClientModule) {
        if (!ModuleRepository.hasModule(partnerClientModule.getModuleID()) || ModuleRepository.getVersionCurrentlyDownloaded(partnerClientModule.getModuleID()).intValue() != partnerClientModule.getVersion()) {
            return true;
        }
        String runnableModulePath = getRunnableModulePath(partnerClientModule.getVersion(), partnerClientModule.getModuleID());
        for (PartnerClientModule.ModuleFile file : partnerClientModule.getManifestObject().getFiles()) {
            File localFile = new File(runnableModulePath, file.getName());
            if (!localFile.exists()) {
                DebugLogger.logDebug("Bluefin.FilesDownloadUtility", String.format("Module file '%s' doesn't exist on disk! Re-downloading moduleid: %s", localFile.getAbsolutePath(), partnerClientModule.getModuleID()));
                return true;
            }
        }
        return false;
    }

    /**
     * Checks in this order: no zip path means nothing to fetch; an empty tutorial directory always
     * means a download, even for the initial payload's zip; then the initial-payload case; and
     * finally the preference comparison. When this returns false, downloadTutorial posts the ready
     * event, including after the restore below fails.
     */
    private boolean doesTutorialNeedDownloaded() {
        String tutZip = PayloadRepository.getPayload().getAppSettings().getHelpTutorialZipFileLocation();
        String initialTutZip = PayloadRepository.getInitialPayload().getAppSettings().getHelpTutorialZipFileLocation();
        if (tutZip == null || tutZip.isEmpty()) {
            DebugLogger.logDebug("Bluefin.FilesDownloadUtility", "There is no zip file path, we can't download anything. Exiting doesTutorialNeedDownloaded(false).");
            return false;
        } else if (!FileSystemUtility.isNonEmptyDirectory(tutorialPath)) {
            DebugLogger.logDebug("Bluefin.FilesDownloadUtility", "There are no files in the tutorial directory, it needs downloaded. Exiting doesTutorialNeedDownloaded(true).");
            return true;
        } else {
            String previouslyDownloadedTutPathIdentifier = PreferenceStore.getString("TUTORIAL_ZIP_PATH_CURRENTLY_DOWNLOADED");
            if (tutZip.equalsIgnoreCase(initialTutZip)) {
                // A null preference means no tutorial other than the bundled one was ever
                // downloaded, so the files on disk are kept.
                if (previouslyDownloadedTutPathIdentifier == null || previouslyDownloadedTutPathIdentifier.equalsIgnoreCase(tutZip)) {
                    DebugLogger.logDebug("Bluefin.FilesDownloadUtility", "The payload's tutorial file name is the same as the initial payload's tutorial file, it doesn't need downloaded. Exiting doesTutorialNeedDownloaded(false).");
                    return false;
                }
                // A different tutorial was downloaded earlier; restore the bundled one instead.
                DebugLogger.logDebug("Bluefin.FilesDownloadUtility", "doesTutorialNeedDownloaded: Special case for (most likely) sandbox log out. Cleaning out tutorial folder on disk and calling SystemAssetFileUtility.forceCopyTutorialFilesToDisk. Exiting doesTutorialNeedDownloaded(false).");
                try {
                    // Empties the directory before copying, so no file from a downloaded tutorial
                    // is left next to the bundled copy.
                    FileUtils.cleanDirectory(new File(tutorialPath));
                    AssetFileUtility.forceCopyTutorialFiles(params.getContext());
                    return false;
                } catch (IOException e) {
                    DebugLogger.logErrorWithException("Bluefin.FilesDownloadUtility", "Error cleaning up tutorial zip file and extracting again from assets.", e);
                    return false;
                }
            } else if (previouslyDownloadedTutPathIdentifier == null || !previouslyDownloadedTutPathIdentifier.equalsIgnoreCase(tutZip)) {
                return true;
            } else {
                DebugLogger.logDebug("Bluefin.FilesDownloadUtility", "The payload's tut file name is the same as what's stored in preferences, we've already downloaded it so it doesn't need downloaded. Exiting doesTutorialNeedDownloaded(false).");
                return false;
            }
        }
    }

    /**
     * Creates the directory first because the request writes the file into asset.getLocalDirectory
     * under getFileNameToSave.
     */
    private void queueAssetDownload(Asset asset) {
        FileSystemUtility.createDirectoryIfMissing(asset.getLocalDirectory());
        DebugLogger.logInfo("Bluefin.FilesDownloadUtility", "Queueing global asset file download: " + asset.getFullFileUrl() + ", saving to: " + asset.getFullLocalFilePath());
        RequestQueue requestQueue = this.params.getRequestQueue();
        requestQueue.add(new FileDownloadRequest<>(asset, asset.getFullFileUrl(), asset.getLocalDirectory(), asset.getFileNameToSave(), this.params.getAssetListener(), this.params.getAssetErrorListener()));
    }

    /**
     * Computes each asset's local and remote paths, using assetsPath and the asset file server
     * URL, before checking it, because the check reads the local path. Downloaded assets reach the
     * params' asset listeners through their requests.
     */
    private void downloadAssets() {
        DebugLogger.logInfo("Bluefin.FilesDownloadUtility", "In downloadAssets()...");
        boolean downloadQueued = false;
        for (Asset asset : PayloadRepository.getPayload().getPartnerClient().getAssets()) {
            asset.calculateFilePaths(assetsPath, PayloadRepository.getPayload().getAssetFileServerUrl());
            if (doesAssetNeedDownloaded(asset)) {
                queueAssetDownload(asset);
                downloadQueued = true;
            }
        }
        // With nothing queued, readiness is signalled here rather than by a download callback.
        if (!downloadQueued && PayloadRepository.getPayload().getPartnerClient().areAllAssetsDownloaded(params.getAssetVersions())) {
            notifyAssetsReady();
        }
    }

    /**
     * Returns as soon as the worker thread starts. The caller keeps the instance to call
     * processModuleFileDownloadComplete, which relies on the paths that initPaths sets on that
     * thread.
     */
    public static FilesDownloadUtility start(FilesDownloadParams filesDownloadParams) {
        FilesDownloadUtility filesDownloadUtility = new FilesDownloadUtility(filesDownloadParams);
        filesDownloadUtility.startAsyncDownload();
        return filesDownloadUtility;
    }

    /**
     * Runs the steps in this order on one new thread. An IOException from initPaths means nothing
     * is queued. An IOException from module cleanup is logged and reported and ends the run, so
     * the modules after it in the loop are not handled.
     */
    private void startAsyncDownload() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    initPaths();
                    downloadTutorial();
                    downloadImage(PayloadRepository.getPayload().getAppSettings().getAndroidHeroImageFileLocation(), PayloadRepository.getInitialPayload().getAppSettings().getAndroidHeroImageFileLocation(), "hero.png", "HERO_IMAGE_PATH_CURRENTLY_DOWNLOADED");
                    downloadImage(PayloadRepository.getPayload().getAppSettings().getLeftNavHeaderImageFileLocation(), PayloadRepository.getInitialPayload().getAppSettings().getLeftNavHeaderImageFileLocation(), "drawer_header.png", "DRAWER_HEADER_IMAGE_PATH_CURRENTLY_DOWNLOADED");
                    downloadAssets();
                    downloadModules();
                } catch (IOException e) {
                    DebugLogger.logErrorWithException("Bluefin.FilesDownloadUtility", "IO Error in FilesDownloadUtility.", e);
                    CrashReporter.logThrowable(e);
                }
            }
        }).start();
    }

    private void downloadImage(final String currentPayloadImagePath, final String initialPayloadImagePath, final String imageFilenameOnDisk, final String prefKey) {
        DebugLogger.logDebug("Bluefin.FilesDownloadUtility", "In downloadImage(" + imageFilenameOnDisk + ")");
        if (!doesImageNeedDownloaded(currentPayloadImagePath,initialPayloadImagePath,imageFilenameOnDisk,prefKey)) {
            DebugLogger.logDebug("Bluefin.FilesDownloadUtility", "Image doesn't need downloaded, exiting downloadImage(" + imageFilenameOnDisk + ")");
            return;
        }
        // The temporary file name is the last part of the payload path. The success callback then
        // renames it to the fixed name on disk, unless the two names are the same.
        String fileUrl = PayloadRepository.getPayload().getFileServerUrl() + currentPayloadImagePath;
        String folderPath = imagesPath;
        // Uses the last segment of the payload path: img/v2/banner.png gives tempPath banner.png
        // inside imagesPath.
        String tempPath = new File(folderPath + currentPayloadImagePath).getName();
        params.getRequestQueue().add(new FileDownloadRequest<>(currentPayloadImagePath, fileUrl, folderPath, tempPath, new Response.Listener<String>() {
                @Override
                public void onResponse(String filename) {
                    try {
                        File currentImageFileLocation = new File(imagesPath, imageFilenameOnDisk);
                        // When tempPath equals the fixed name, the download has already
                        // overwritten that file, so deleting it here would remove the new image.
                        if (currentImageFileLocation.exists() && !tempPath.equals(imageFilenameOnDisk)) {
                            currentImageFileLocation.delete();
                        }
                        new File(imagesPath, tempPath).renameTo(currentImageFileLocation);
                        // Recorded once the file is in place; on later runs
                        // doesImageNeedDownloaded compares this value with the payload path.
                        PreferenceStore.putString(prefKey, filename);
                        notifyImageReady(imageFilenameOnDisk);
                    } catch (Exception e) {
                        DebugLogger.logErrorWithException("Bluefin.FilesDownloadUtility", "Error post-processing image file: " + imageFilenameOnDisk, e);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failed download is only logged, with no preference saved and no event
                    // posted, so on the next run the check again finds the image out of date.
                    DebugLogger.logErrorWithException("Bluefin.FilesDownloadUtility", "Error downloading image: " + imageFilenameOnDisk + " Message: " + error.getMessage(), error.getCause());
                }
            }));
    }

    /**
     * Records the ID before queueing so that later entries with the same module ID are skipped,
     * then creates the versioned staging directory the zip is written into.
     */
    private void downloadModule(PartnerClientModule partnerClientModule) {
        this.moduleIdsInProgress.add(partnerClientModule.getModuleID());
        String moduleDownloadPath = getModuleDownloadPath(partnerClientModule);
        FileSystemUtility.createDirectoryIfMissing(moduleDownloadPath);
        queueModuleDownload(partnerClientModule, moduleDownloadPath);
    }

    /**
     * For each payload module it either skips one already queued by this instance, marks an
     * installed and complete copy runnable, or deletes any installed version and queues a new
     * download. An IOException from the cleanup stops the loop.
     */
    private void downloadModules() throws IOException {
        DebugLogger.logDebug("Bluefin.FilesDownloadUtility", "In downloadModules()...");
        for (PartnerClientModule partnerClientModule : PayloadRepository.getPayload().getPartnerClient().getModules()) {
            if (this.moduleIdsInProgress.contains(partnerClientModule.getModuleID())) {
                DebugLogger.logDebug("Bluefin.FilesDownloadUtility", "This PCM's module files are already downloading/downloaded, skipping. PCMID: " + partnerClientModule.getID() + ", MID: " + partnerClientModule.getModuleID());
            } else if (!doesModuleNeedDownloaded(partnerClientModule)) {
                markModuleRunnable(partnerClientModule);
            } else {
                if (ModuleRepository.hasModule(partnerClientModule.getModuleID())) {
                    cleanUpExistingModuleVersion(partnerClientModule);
                }
                downloadModule(partnerClientModule);
            }
        }
    }

    /**
     * Posts the ready event at once when no download is needed. Otherwise the event comes only
     * from the success listener, after extraction.
     */
    private void downloadTutorial() {
        DebugLogger.logDebug("Bluefin.FilesDownloadUtility", "In downloadTutorial()");
        if (!doesTutorialNeedDownloaded()) {
            DebugLogger.logDebug("Bluefin.FilesDownloadUtility", "Tutorial doesn't need downloaded, exiting downloadTutorial()");
            notifyTutorialReady();
            return;
        }
        // Clears this static flag before the download is queued.
        TutorialReadyEvent.suppressed = false;
        String tutZip = PayloadRepository.getPayload().getAppSettings().getHelpTutorialZipFileLocation();
        String fileUrl = PayloadRepository.getPayload().getFileServerUrl() + tutZip;
        String folderPath = tutorialDownloadingPath;
        // Saves the zip under its last path segment in tutorialBeingDownloaded, a directory
        // separate from the extracted tutorial.
        String tempPath = new File(folderPath + tutZip).getName();
        params.getRequestQueue().add(new FileDownloadRequest<>(tutZip, fileUrl, folderPath, tempPath, new Response.Listener<String>() {
            @Override
            public void onResponse(String filename) {
                try {
                    // The old tutorial is removed only after a successful download, so a failed
                    // download leaves it in place. If extraction fails, the error is logged and
                    // neither the preference nor the ready event is set.
                    FileUtils.cleanDirectory(new File(tutorialPath));
                    String sourceFileFullPath = new File(tutorialDownloadingPath, tempPath).getAbsolutePath();
                    FileTransferUtility.extractZip(sourceFileFullPath, tutorialPath);
                    new File(sourceFileFullPath).delete();
                    PreferenceStore.putString("TUTORIAL_ZIP_PATH_CURRENTLY_DOWNLOADED", filename);
                    notifyTutorialReady();
                } catch (Exception e) {
                    DebugLogger.logErrorWithException("Bluefin.FilesDownloadUtility", "Error post-processing tutorial zip file.", e);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only logs the error, so a failed download posts no TutorialReadyEvent.
                DebugLogger.logErrorWithException("Bluefin.FilesDownloadUtility", "Error downloading tutorial! Message: " + error.getMessage(), error.getCause());
            }
        }));
    }

    /**
     * Finishes a module queued by queueModuleDownload and returns failure if its zip is missing.
     * Otherwise it extracts the zip into the staging directory, deletes the zip, records the
     * runnable path, copies the staging tree to runnableModules and marks the module runnable.
     * Unzip errors and move errors return error results that carry the exception.
     */
    public ProcessResult processModuleFileDownloadComplete(PartnerClientModule partnerClientModule) {
        String moduleDownloadPath = getModuleDownloadPath(partnerClientModule);
        File zipFile = new File(moduleDownloadPath, partnerClientModule.getPackageName());
        if (!zipFile.exists()) {
            return ProcessResult.failure(String.format("Zip file is not found! Path: %s", zipFile.getAbsolutePath()));
        }
        try {
            FileTransferUtility.extractZip(zipFile.getAbsolutePath(), moduleDownloadPath);
            zipFile.delete();
            String runnableModulePath = getRunnableModulePath(partnerClientModule.getVersion(), partnerClientModule.getModuleID());
            // Records the runnable path before the move. If the move fails, the runnable flag
            // stays false, as queueModuleDownload set it.
            ModuleRepository.setRunnablePath(partnerClientModule.getModuleID(), runnableModulePath);
            DebugLogger.logDebug("Bluefin.FilesDownloadUtility", String.format("In processModuleFileDownloadComplete, module is runnable and has not been processed yet. About to call moveModuleDirectoryToRunnable(). ModuleId: %d", partnerClientModule.getModuleID()));
            try {
                moveModuleToRunnable(getModuleDownloadPath(partnerClientModule), runnableModulePath);
                ModuleRepository.setRunnable(partnerClientModule.getModuleID(), true);
                return ProcessResult.success();
            } catch (IOException e) {
                return ProcessResult.error(String.format("Error moving module directory to runnable. ModuleId: %d", partnerClientModule.getModuleID()), e);
            }
        } catch (ZipException e2) {
            return ProcessResult.error(String.format("Error unzipping module zip! ModuleId: %s, Zipfile: %s", partnerClientModule.getModuleID(), zipFile.getAbsolutePath()), e2);
        }
    }

    /**
     * Both ready callbacks are posted to the main looper because the checks run on the worker
     * thread.
     */
    private void notifyAssetsReady() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                params.getAssetsReadyCallback().onReady();
            }
        });
    }

    private void notifyModulesReady() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                params.getModulesReadyCallback().onReady();
            }
        });
    }

    /**
     * Posts the event on whichever thread calls this method, which can be the worker thread or a
     * download listener's thread.
     */
    private void notifyTutorialReady() {
        EventBus.getDefault().post(new TutorialReadyEvent());
    }
}
