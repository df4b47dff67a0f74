/*
 * Holds one offered app update, passed whole in broadcasts, which is why it is Serializable.
 * AppUpdateUtils compares prodVersionCode with the installed code and reads forceUpdateFlag.
 * UpdateReceiver downloads from downloadUrl and names the file after the code.
 */
package com.velrolia.bx.entity;

import java.io.Serializable;

/**
 * App update record parsed from the "versionUpdate" params. forceUpdateFlag 2 means a forced update.
 */
public class DownloadInfo implements Serializable {
    /**
     * An empty title shows a default heading instead.
     */
    private String title;//标题
    private String prodVersionName;//版本名
    /**
     * Must be above the installed version code for the dialog to show. It also names the saved
     * APK, for example bx-12.apk.
     */
    private int prodVersionCode;//版本号
    /**
     * Any value other than 2 is an optional update.
     */
    private int forceUpdateFlag;//2 强制更新
    /**
     * Empty or null makes the download fail at once.
     */
    private String downloadUrl;//apk下载地址
    private String updateContent;//更新内容

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getProdVersionName() {
        return prodVersionName;
    }

    public void setProdVersionName(String prodVersionName) {
        this.prodVersionName = prodVersionName;
    }

    public int getProdVersionCode() {
        return prodVersionCode;
    }

    public void setProdVersionCode(int prodVersionCode) {
        this.prodVersionCode = prodVersionCode;
    }

    public int getForceUpdateFlag() {
        return forceUpdateFlag;
    }

    public void setForceUpdateFlag(int forceUpdateFlag) {
        this.forceUpdateFlag = forceUpdateFlag;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }
}
