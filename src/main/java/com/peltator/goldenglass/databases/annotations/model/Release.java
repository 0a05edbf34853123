/*
 * Plain bean for one published release: version, publish time, download URL and update notes, all
 * kept as unparsed strings with getters and setters and no checks, so any of them may be null
 * until set.
 */
package com.peltator.goldenglass.databases.annotations.model;

/*
 * 版本发布
 */
public class Release {
    private String version;// 版本号
    private String publishTime;// 发布时间
    private String downloadUrl;// 下载地址
    private String description;// 更新说明

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
