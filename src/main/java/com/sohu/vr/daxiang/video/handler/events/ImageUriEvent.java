/*
 * Bundles six strings, set once by the constructor and read only through getters: u3dObject and
 * method, the requested url and its suffix, plus uri and errorMsg. The type's own comment
 * describes fetching local resource files for the Unity player.
 */
package com.sohu.vr.daxiang.video.handler.events;

/**
 * 获取UnityPlayer本地资源文件
 */
public class ImageUriEvent {
    private String u3dObject;
    private String method;
    private String url;

    public ImageUriEvent(String u3dObject, String method, String url, String suffix, String uri, String errorMsg) {
        this.u3dObject = u3dObject;
        this.method = method;
        this.url = url;
        this.suffix = suffix;
        this.uri = uri;
        this.errorMsg = errorMsg;
    }

    private String suffix;
    private String uri;
    private String errorMsg;

    public String getU3dObject() {
        return u3dObject;
    }

    public String getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public String getSuffix() {
        return suffix;
    }

    public String getUri() {
        return uri;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
