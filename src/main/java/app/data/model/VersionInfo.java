/*
 * Describes one version of a file by version code and name, plus either a URL with a file name or
 * a size with an optional checksum, depending on the constructor. Every constructor assigns
 * through the setters, and fields a constructor does not take stay null or 0.
 */
package app.data.model;

public class VersionInfo {

    private int versionCode;
    private String name;
    private String url;
    private String fileName;
    private String checksum;
    private int fileSize;

    public VersionInfo() {
    }

    /**
     * URL form: fileSize stays 0 and checksum stays null.
     */
    public VersionInfo(final String name, final String url, final String fileName, final int versionCode) {
        this.setName(name);
        this.setUrl(url);
        this.setFileName(fileName);
        this.setVersionCode(versionCode);
    }

    /**
     * Size form with a checksum: url and fileName stay null.
     */
    public VersionInfo(final String name, final int fileSize, final String checksum, final int versionCode) {
        this.setName(name);
        this.setFileSize(fileSize);
        this.setChecksum(checksum);
        this.setVersionCode(versionCode);
    }

    /**
     * Size form without a checksum, which stays null along with url and fileName.
     */
    public VersionInfo(final String name, final int fileSize, final int versionCode) {
        this.setName(name);
        this.setFileSize(fileSize);
        this.setVersionCode(versionCode);
    }

    public String getUrl() {
        return url;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getName() {
        return name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getChecksum() {
        return checksum;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileSize(int payload) {
        this.fileSize = payload;
    }

    public String getFileName() {
        return fileName;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }
}
