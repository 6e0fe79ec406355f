/*
 * Builds share content for videos, live streams, video sets and series episodes, and posts it to
 * WeChat, WeChat Moments, QQ, QZone or Sina Weibo through ShareSDK. Each builder fills a
 * ShareSheet with a title, description, thumbnail URL, statistics event name and landing page. The
 * landing page comes from a string resource formatted with the web domain and the relevant ids.
 * The per-platform methods pass the sheet to one shared routine, which maps its fields onto
 * ShareSDK parameters in the form each platform expects and reports results to the caller's
 * listener. SDK initialization runs in the singleton's constructor, and the static share methods
 * do not touch the holder, so it happens only once getInstance has been called.
 */
package com.sohu.vr.daxiang.video.Util;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.activity.MainApplication;
import com.sohu.vr.daxiang.video.constant.Constants;
import com.sohu.vr.daxiang.video.info.VideoInfo;
import com.sohu.vr.daxiang.video.info.VideoSetInfo;

/**
 * 分享工具
 */
public class ShareUtils {
    public static final String TEMP_IMG = "daxiang_share_picture.jpg";

    public static final String TYPE_VIDEO = "video";
    public static final String TYPE_LIVE = "live";

    /**
     * Private so that the holder creates the only instance; ShareSDK is initialized with the
     * application object rather than an activity.
     */
    private ShareUtils() {
        ShareSDK.initSDK(MainApplication.getInstance());
    }

    /**
     * The JVM initializes this holder class only on the first getInstance call, and only once even
     * with concurrent callers, so the SDK is set up lazily and a single time.
     */
    private static class ShareHolder {
        public static ShareUtils shareUtils = new ShareUtils();
    }

    public static ShareUtils getInstance() {
        return ShareHolder.shareUtils;
    }

    // -----------------分享微信好友
    public static void share_Wechat(ShareSheet shareSheet, PlatformActionListener listener) {
        // Each label string passed by these methods equals the matching LABEL_SHARE_VIDEO_* value
        // in StatisticsUtils.
        share(shareSheet, Wechat.NAME, "wechat", listener);
    }

    // -----------------分享微信朋友圈
    public static void share_WechatMoments(ShareSheet shareSheet, PlatformActionListener listener) {
        share(shareSheet, WechatMoments.NAME, "wzone", listener);
    }

    // -----------------分享QQ好友
    public static void share_QQFriend(ShareSheet shareSheet, PlatformActionListener listener) {
        share(shareSheet, QQ.NAME, "qq", listener);
    }

    // -----------------分享QQ空间
    public static void share_Qzone(ShareSheet shareSheet, PlatformActionListener listener) {
        share(shareSheet, QZone.NAME, "qzone", listener);
    }

    // -----------------分享新浪微博
    public static void share_SinaWeibo(ShareSheet shareSheet, PlatformActionListener listener) {
        share(shareSheet, SinaWeibo.NAME, "weibo", listener);
    }

    private static void share(ShareSheet shareSheet, String platName, String labelName, PlatformActionListener listener) {
        Platform.ShareParams sp = new Platform.ShareParams();
        // Every platform receives a webpage share: a link with a title, text and image, not a bare
        // image or bare text.
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setTitle(shareSheet.getTitle());
        // Only QZone gets a site name (the app name) and a site URL (the web domain) attached.
        if (platName.equals(QZone.NAME)) {
            sp.setSite(MainApplication.getInstance().getString(R.string.app_name));
            sp.setSiteUrl(Constants.WEB_DOMAIN);
        }

        // Weibo has no separate link field here, so the link goes into the text ahead of the title
        // and description; for landing page L, title T and description D the text is "L\nT\nD".
        if (platName.equals(SinaWeibo.NAME)) {
            sp.setText(shareSheet.getLandingPage() + "\n"
                    + shareSheet.getTitle() + "\n"
                    + shareSheet.getDescription());
        } else {
            sp.setText(shareSheet.getDescription());
        }

        // QQ and QZone take the link as the title URL, while WeChat, Moments and Weibo take it as
        // the page URL.
        if (platName.equals(QZone.NAME) || platName.equals(QQ.NAME)) {
            sp.setTitleUrl(shareSheet.getLandingPage());
        } else {
            sp.setUrl(shareSheet.getLandingPage());
        }

        sp.setImageUrl(shareSheet.getThumbUrl());

        // The listener is attached before share() is called so that the platform's callbacks reach
        // it.
        Platform platform = ShareSDK.getPlatform(MainApplication.getInstance(), platName);
        platform.setPlatformActionListener(listener);
        platform.share(sp);
    }

    /**
     * The object id and the landing page both use the video's own id; the page is the
     * share_video_url resource filled with the web domain and that id.
     */
    public static ShareSheet buildShareSheetWithVideo(VideoInfo videoInfo) {
        ShareSheet shareSheet = new ShareSheet();
        shareSheet.setObjectId(videoInfo.getVideo().getId());
        shareSheet.setTitle(videoInfo.getVideo().getVideoTitle());
        shareSheet.setDescription(videoInfo.getVideo().getShortDescribe());
        shareSheet.setThumbUrl(StringUtils.formatUrl(videoInfo.getVideo().getVideoThumbnailUrl()));
        shareSheet.setEvent(StatisticsUtils.EVENT_SHARE_VIDEO);
        shareSheet.setLandingPage(MainApplication.getInstance().getString(R.string.share_video_url, Constants.WEB_DOMAIN,
                videoInfo.getVideo().getId()));
        return shareSheet;
    }

    /**
     * Same fields as the video sheet; only the event name and the share_live_url resource differ.
     */
    public static ShareSheet buildShareSheetWithLive(VideoInfo videoInfo) {
        ShareSheet shareSheet = new ShareSheet();
        shareSheet.setObjectId(videoInfo.getVideo().getId());
        shareSheet.setTitle(videoInfo.getVideo().getVideoTitle());
        shareSheet.setDescription(videoInfo.getVideo().getShortDescribe());
        shareSheet.setThumbUrl(StringUtils.formatUrl(videoInfo.getVideo().getVideoThumbnailUrl()));
        shareSheet.setEvent(StatisticsUtils.EVENT_SHARE_LIVE);
        shareSheet.setLandingPage(MainApplication.getInstance().getString(R.string.share_live_url, Constants.WEB_DOMAIN,
                        videoInfo.getVideo().getId()));
        return shareSheet;
    }

    /**
     * The object id is the set's id, but the title, description and thumbnail come from the
     * individual video; the URL resource takes the domain, then the set id, then the video id.
     */
    public static ShareSheet buildShareSheetWithSetVideo(VideoSetInfo videoSetInfo, VideoInfo videoInfo) {
        ShareSheet shareSheet = new ShareSheet();
        shareSheet.setObjectId(videoSetInfo.getVideoSet().getId());
        shareSheet.setTitle(videoInfo.getVideo().getVideoTitle());
        shareSheet.setDescription(videoInfo.getVideo().getShortDescribe());
        shareSheet.setThumbUrl(StringUtils.formatUrl(videoInfo.getVideo().getVideoThumbnailUrl()));
        shareSheet.setEvent(StatisticsUtils.EVENT_SHARE_SET_VIDEO);
        shareSheet.setLandingPage(MainApplication.getInstance().getString(R.string.share_set_video_url, Constants.WEB_DOMAIN,
                videoSetInfo.getVideoSet().getId(),
                videoInfo.getVideo().getId()));
        return shareSheet;
    }

    /**
     * Every field comes from the video set itself; no single video is involved.
     */
    public static ShareSheet buildShareSheetWithVideoSet(VideoSetInfo videoSetInfo) {
        ShareSheet shareSheet = new ShareSheet();
        shareSheet.setObjectId(videoSetInfo.getVideoSet().getId());
        shareSheet.setTitle(videoSetInfo.getVideoSet().getTitle());
        shareSheet.setDescription(videoSetInfo.getVideoSet().getDescribe());
        shareSheet.setThumbUrl(StringUtils.formatUrl(videoSetInfo.getVideoSet().getThumbnailUrl()));
        shareSheet.setEvent(StatisticsUtils.EVENT_SHARE_SET);
        shareSheet.setLandingPage(MainApplication.getInstance().getString(R.string.share_set_url, Constants.WEB_DOMAIN,
                videoSetInfo.getVideoSet().getId()));
        return shareSheet;
    }

    /**
     * Finds the video's zero-based position in the set's comma-separated id list; if the id is
     * absent, index stays 0 and the title reads as episode 1.
     */
    public static ShareSheet buildShareSheetWithVideoSerial(VideoSetInfo videoSetInfo, VideoInfo videoInfo) {
        int index = 0;
        String[] videoids = videoSetInfo.getVideoSet().getVideoIds().split(",");
        for (int i = 0; i < videoids.length; i++) {
            if (videoInfo.getVideo().getId().equals(videoids[i])) {
                index = i;
                break;
            }
        }
        ShareSheet shareSheet = new ShareSheet();
        shareSheet.setObjectId(videoSetInfo.getVideoSet().getId());
        // With ids "a,b,c" and video "b", index is 1, so the set title gets the episode_current
        // text formatted with "2" appended.
        shareSheet.setTitle(videoSetInfo.getVideoSet().getTitle()
                + MainApplication.getInstance().getString(R.string.episode_current, String.valueOf(index + 1)));
        shareSheet.setDescription(videoSetInfo.getVideoSet().getDescribe());
        shareSheet.setThumbUrl(StringUtils.formatUrl(videoSetInfo.getVideoSet().getThumbnailUrl()));
        shareSheet.setEvent(StatisticsUtils.EVENT_SHARE_SERIAL);
        // The URL resource takes the domain, then the set id, then the episode's video id.
        shareSheet.setLandingPage(MainApplication.getInstance().getString(R.string.share_serial_url, Constants.WEB_DOMAIN,
                videoSetInfo.getVideoSet().getId(),
                videoInfo.getVideo().getId()));
        return shareSheet;
    }

    /**
     * Holder for one share's content. share() reads only the title, description, landing page and
     * thumbnail URL; objectId and event are carried along for the caller.
     */
    public static class ShareSheet {
        private String objectId;
        private String title;
        private String description;
        private String thumbUrl;
        private String landingPage;
        private String event; // 事件名称

        public String getObjectId() {
            return objectId;
        }

        public void setObjectId(String objectId) {
            this.objectId = objectId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getThumbUrl() {
            return thumbUrl;
        }

        public void setThumbUrl(String thumbUrl) {
            this.thumbUrl = thumbUrl;
        }

        public String getLandingPage() {
            return landingPage;
        }

        public void setLandingPage(String landingPage) {
            this.landingPage = landingPage;
        }

        public String getEvent() {
            return event;
        }

        public void setEvent(String event) {
            this.event = event;
        }
    }
}
