/*
 * Stand-in for ShareSDK's Platform: share() sends nothing, prints what it was given and tells the
 * listener it is complete.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {

    public static final int SHARE_WEBPAGE = 4;

    /** the action code ShareSDK passes to the listener for a share */
    private static final int ACTION_SHARE = 9;

    private final String name;
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        System.out.println("ShareSDK: share to " + name + ": " + params.title + " " + params.url + params.titleUrl);
        if (listener != null) {
            listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
        }
    }

    /**
     * What is shared; kept only for the log.
     */
    public static class ShareParams {
        String title;
        String url = "";
        String titleUrl = "";

        /**
         * Ignored here, as are setText, setImageUrl, setSite and setSiteUrl below; ShareSDK keeps
         * each of these values for the share.
         */
        public void setShareType(int shareType) {
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setText(String text) {
        }

        public void setImageUrl(String imageUrl) {
        }

        public void setSite(String site) {
        }

        public void setSiteUrl(String siteUrl) {
        }
    }
}
