/*
 * Read-only description of an available app update: its version name, the url to download it from,
 * and a title and description for the prompt; with no setters, the fields are filled from outside.
 */
package com.sohu.vr.daxiang.video.online_config.version;

/**
 * 新版本信息, 来自在线配置的 update.android
 */
public class VersionInfo {
    /**
     * Version name; the apk is saved as version + ".apk".
     */
    private String version;
    private String url;
    private String title;
    private String desc;

    public String getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }
}
