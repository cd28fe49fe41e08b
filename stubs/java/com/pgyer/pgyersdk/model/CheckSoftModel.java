// Stand-in for the Pgyer SDK (com.pgyer.pgyersdk), which no registry serves: the newest build of the app.
package com.pgyer.pgyersdk.model;

/**
 * A build: version name and number, download address, whether the update is forced, and its notes.
 */
public class CheckSoftModel {

    private String buildVersion;
    private String buildVersionNo;
    private String downloadURL;
    private boolean needForceUpdate;
    private String buildUpdateDescription;

    public String getBuildVersion() {
        return buildVersion;
    }

    public void setBuildVersion(String buildVersion) {
        this.buildVersion = buildVersion;
    }

    public String getBuildVersionNo() {
        return buildVersionNo;
    }

    public void setBuildVersionNo(String buildVersionNo) {
        this.buildVersionNo = buildVersionNo;
    }

    public String getDownloadURL() {
        return downloadURL;
    }

    public void setDownloadURL(String downloadURL) {
        this.downloadURL = downloadURL;
    }

    public boolean isNeedForceUpdate() {
        return needForceUpdate;
    }

    public void setNeedForceUpdate(boolean needForceUpdate) {
        this.needForceUpdate = needForceUpdate;
    }

    public String getBuildUpdateDescription() {
        return buildUpdateDescription;
    }

    public void setBuildUpdateDescription(String buildUpdateDescription) {
        this.buildUpdateDescription = buildUpdateDescription;
    }

    @Override
    public String toString() {
        return "CheckSoftModel{buildVersion='" + buildVersion + "', buildVersionNo='" + buildVersionNo
                + "', downloadURL='" + downloadURL + "', needForceUpdate=" + needForceUpdate
                + ", buildUpdateDescription='" + buildUpdateDescription + "'}";
    }
}
