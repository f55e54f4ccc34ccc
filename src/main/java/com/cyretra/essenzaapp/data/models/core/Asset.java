/*
 * Describes one downloadable file and works out its download URL and where it is stored on disk.
 * calculateFilePaths must run first: it chooses a subfolder by ownership, joins a root URL with
 * FilePath and FileName for the download address, and joins a disk directory, the subfolder and
 * the save name for the local path. doesFileExistOnDisk and the four derived getters only read
 * what that call stored, so before it they see null.
 */
package com.cyretra.essenzaapp.data.models.core;

import java.io.File;

public class Asset
{
    //region Properties

    public static final String SYSTEM_ASSET_SUBFOLDER = "system/";
    /**
     * The subfolder names end in a slash and are joined by plain concatenation, so
     * assetsDirectoryOnDisk must itself end with a separator. For example, "/data/assets/" gives
     * "/data/assets/client/".
     */
    public static final String CLIENT_ASSET_SUBFOLDER = "client/";
    public static final String PARTNER_ASSET_SUBFOLDER = "partner/";

    private String FileName; //May contain a {platform} placeholder, which getFileName() replaces with "android".
    private String FileNameOnDevice; //Optional name to save the file under; FileName is used when this is null or empty.
    private String FilePath;
    private int ID;
    private int PartnerClientId;
    private int PartnerId;
    private int Version;
    private String fileNameToSave;
    private String fullFileUrl;
    private String fullLocalFilePath;
    private String localDirectory;

    //endregion

    //region Public Functions

    public void calculateFilePaths(String assetsDirectoryOnDisk, String filesRootUrl)
    {
        // The system folder is the default when the asset has neither a positive client id nor a
        // positive partner id.
        String subFolderPath = SYSTEM_ASSET_SUBFOLDER;

        // The client id is tested first, so an asset with PartnerClientId 5 and PartnerId 3 goes
        // to client/. Ids of 0 or below count as absent.
        if (this.getPartnerClientId() > 0)
        {
            subFolderPath = CLIENT_ASSET_SUBFOLDER;
        }
        else if (this.getPartnerId() > 0)
        {
            subFolderPath = PARTNER_ASSET_SUBFOLDER;
        }

        this.localDirectory = assetsDirectoryOnDisk + subFolderPath;
        // The parts are joined with no separators added. For example, root "R/", FilePath "img/"
        // and FileName "logo_{platform}.png" give "R/img/logo_android.png". A null FileName makes
        // getFileName throw a NullPointerException.
        this.fullFileUrl = filesRootUrl + this.getFilePath() + this.getFileName();

        // An empty FileNameOnDevice is treated the same as null, so the remote file name is used
        // as the save name.
        if (this.getFileNameOnDevice() == null || this.getFileNameOnDevice().isEmpty())
        {
            this.fileNameToSave = this.getFileName();
        }
        else
        {
            this.fileNameToSave = this.getFileNameOnDevice();
        }

        // The local path joins the same directory and save name that the two getters below expose,
        // so all three stay consistent with each other.
        this.fullLocalFilePath = this.localDirectory + this.fileNameToSave;
    }

    /**
     * Does the file exist on disk?
     */
    public boolean doesFileExistOnDisk()
    {
        // Uses the path stored by calculateFilePaths. If that method has not run, the path is null
        // and the File constructor throws a NullPointerException.
        File file = new File(this.fullLocalFilePath);
        return file.exists();
    }

    //endregion

    //region Public Getters and Setters

    public String getFileName()
    {
        // Replaces every occurrence of the placeholder on each call; the stored FileName itself
        // keeps the placeholder.
        return this.FileName.replace("{platform}", "android");
    }

    public void setFileName(String fileName)
    {
        this.FileName = fileName;
    }

    public String getFileNameOnDevice()
    {
        return this.FileNameOnDevice;
    }

    public void setFileNameOnDevice(String fileNameOnDevice)
    {
        this.FileNameOnDevice = fileNameOnDevice;
    }

    public String getFilePath()
    {
        return this.FilePath;
    }

    public void setFilePath(String filePath)
    {
        this.FilePath = filePath;
    }

    public int getID()
    {
        return this.ID;
    }

    public void setID(int id)
    {
        this.ID = id;
    }

    public int getPartnerClientId()
    {
        return this.PartnerClientId;
    }

    public void setPartnerClientId(int partnerClientId)
    {
        this.PartnerClientId = partnerClientId;
    }

    public int getPartnerId()
    {
        return this.PartnerId;
    }

    public void setPartnerId(int partnerId)
    {
        this.PartnerId = partnerId;
    }

    public int getVersion()
    {
        // Version is stored only; nothing in this class uses it when building paths.
        return this.Version;
    }

    public void setVersion(int version)
    {
        this.Version = version;
    }

    public String getFileNameToSave()
    {
        // Null until calculateFilePaths has run.
        return this.fileNameToSave;
    }

    public String getFullFileUrl()
    {
        return this.fullFileUrl;
    }

    public String getFullLocalFilePath()
    {
        return this.fullLocalFilePath;
    }

    public String getLocalDirectory()
    {
        return this.localDirectory;
    }

    //endregion
}
