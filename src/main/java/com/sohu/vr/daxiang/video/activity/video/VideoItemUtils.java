/*
 * Routes a tap on a banner or feed item to the matching screen. Each click records a statistic,
 * stops on types FeedUtils rejects, and builds a "play_video" EventLog. It then switches on the
 * integer type to a go* helper that packs ids, format and the log into Intent extras. Video,
 * series and live types start playback through VideoUtils.playWithoutGlass, set, tag and in-app
 * web types start their activities directly, and type 6 opens a URL in an external viewer. Feeds
 * route types 0 to 4, and banners also route 5 and 6. Any other type does nothing.
 */
package com.sohu.vr.daxiang.video.activity.video;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.sohu.code.externalsensor.utils.TextUtils;
import com.sohu.vr.daxiang.video.Util.FeedUtils;
import com.sohu.vr.daxiang.video.Util.StatisticsUtils;
import com.sohu.vr.daxiang.video.activity.MainApplication;
import com.sohu.vr.daxiang.video.activity.video.info.VideoSetAllActivity;
import com.sohu.vr.daxiang.video.activity.video.info.VideoTagDetailActivity;
import com.sohu.vr.daxiang.video.activity.webpage.WebPageActivity;
import com.sohu.vr.daxiang.video.db.model.EventLog;
import com.sohu.vr.daxiang.video.info.Feed;
import com.sohu.vr.daxiang.video.info.PromotionFeed;
import com.sohu.vr.daxiang.video.info.base.Banner;

public class VideoItemUtils {
    //  获取banner后的点击逻辑
    public static void clickBanner(Context context, Banner info, int order){
        if(context == null || info == null) return;
        StatisticsUtils.clickBanner(info, order);
        int type = info.getType();
        if(!FeedUtils.isSupportedType(type)){
            return;
        }

        EventLog eventLog = StatisticsUtils.createEventLog()
                .setEvent("play_video")
                .setLabel("banner")
                .setObjectId(info.getContentId())
                .setPosition(info.getPosition())
                .setOrder(order);

        switch (type) {
            case 0:
                goVideoInfoActivity(context, info.getContentId(), info.getvRFormat(), eventLog);
                break;
            case 2:
                goVideoSetActivity(context, info.getContentId(), info.getvRFormat(), eventLog);
                break;
            case 4:
                goVideoSeries(context, info.getContentId(), info.getvRFormat(), eventLog);
                break;
            case 1:
                // Banner content must be a String for types 1 and 6, or the cast throws
                // ClassCastException.
                goWebPageAcitivty(context, info.getTitle(), (String) info.getContent());
                break;
            case 3:
                goVideoTagActivity(context, info.getContentId(), info.getTitle());
                break;
            case 5:
                goLivePrepareActivity(context, info.getContentId(), info.getvRFormat(), eventLog);
                break;
            case 6:
                goOutSideWebPage((String)info.getContent());
                break;
        }
    }

    public static void clickFeed(Context context, Feed feed) {
        clickFeed(context, feed, "");
    }

    // 获取feed后的点击逻辑
    public static void clickFeed(Context context, Feed feed, String label) {
        if(context == null || feed == null) return;

        StatisticsUtils.clickFeed(feed, label);
        int type = feed.getType();
        if(!FeedUtils.isSupportedType(type)){
            return;
        }
        EventLog eventLog = StatisticsUtils.createEventLog()
                .setLabel(TextUtils.isEmpty(label) ? "feed" : label)
                .setEvent("play_video")
                .setObjectId(feed.getContentId());

        if(feed instanceof PromotionFeed) {
            PromotionFeed promotionFeed = (PromotionFeed) feed;
            eventLog.setLabel("feed").setPosition(promotionFeed.getPossition()).setOrder(promotionFeed.getOrder());
        }
        switch (type) {
            case 0:
                // Type 0 needs feed.getVideo().getVideo() to be non-null, and types 2 and 4 need
                // feed.getVideoSet().getVideoSet() to be non-null.
                goVideoInfoActivity(context, feed.getContentId(), feed.getVideo().getVideo().getvRFormat(), eventLog);
                break;
            case 2:
                goVideoSetActivity(context, feed.getContentId(), feed.getVideoSet().getVideoSet().getvRFormat(), eventLog);
                break;
            case 4:
                goVideoSeries(context, feed.getContentId(), feed.getVideoSet().getVideoSet().getvRFormat(), eventLog);
                break;
            case 1:
                goWebPageAcitivty(context, feed.getTitle(), (String) feed.getContent());
                break;
            case 3:
                goVideoTagActivity(context, feed.getContentId(), feed.getTitle());
                break;
        }
    }

    //  从图片点击跳往 视频播放activity
    public static void goVideoInfoActivity(Context context, String video_id, String  vrFormat, EventLog eventLog) {

        // Extra "feed_type" 0 marks a single video. The EventLog travels under "event_video_play"
        // for the player to log.
        Intent intent = new Intent();
        intent.putExtra("id", video_id);
        intent.putExtra("feed_type", 0);
        intent.putExtra("event_video_play", eventLog);
        VideoUtils.playWithoutGlass(context, intent, vrFormat);
    }
    //  从图片点击跳往 系列视频播放activity
    public static void goVideoSeries(Context context, String series_id, String  vrFormat, EventLog eventLog) {
        // The series id goes under "set_id" with feed_type 4. "event_label" is fixed to "banner"
        // whichever click path calls this.
        Intent intent = new Intent();
        intent.putExtra("set_id", series_id);
        intent.putExtra("feed_type", 4);
        intent.putExtra("event_label", "banner");
        intent.putExtra("event_video_play", eventLog);
        VideoUtils.playWithoutGlass(context, intent, vrFormat);
    }
    //  从图片点击跳往 系列视频列表
    public static void goVideoSetActivity(Context context, String videosetID, String  vrFormat, EventLog eventLog) {
        // Opens the set list directly, carrying the set id and the EventLog.
        Intent videoListIntent = new Intent(context, VideoSetAllActivity.class);
        videoListIntent.putExtra("set_id", videosetID);
        videoListIntent.putExtra("event_video_play", eventLog);
        context.startActivity(videoListIntent);
    }
    //  从图片点击跳往 标签详情界面
    public static void goVideoTagActivity(Context context, String tagName, String tagTitle) {
        Intent videoTaglist = new Intent(context, VideoTagDetailActivity.class);
        videoTaglist.putExtra("tagName", tagName);
        videoTaglist.putExtra("tagTitle", tagTitle);
        context.startActivity(videoTaglist);
    }
    //  从图片点击跳往内部Web化前端界面
    public static void goWebPageAcitivty(Context context, String title, String webURL) {
        // Opens the in-app web page with the given URL and title as extras.
        Intent webActivity = new Intent(context, WebPageActivity.class);
        webActivity.putExtra("url", webURL);
        webActivity.putExtra("title", title);
        context.startActivity(webActivity);
    }
    //  从图片点击跳往外链界面
    public static void goOutSideWebPage(String AdUri) {
        // FLAG_ACTIVITY_NEW_TASK is required because the start goes through the application
        // context, which is not an Activity.
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("android.intent.action.VIEW");//自带系统浏览器打开
        Uri content_url = Uri.parse(AdUri);
        intent.setData(content_url);
        MainApplication.getInstance().startActivity(intent);
    }
    // 跳往直播预直播界面
    public static void goLivePrepareActivity(Context context, String video_id, String vrFormat, EventLog eventLog) {
        // Same extras as a single video but with feed_type 5, which the player receives as the
        // live-preview type, and with label "banner".
        Intent intent = new Intent();
        intent.putExtra("id", video_id);
        intent.putExtra("feed_type", 5);
        intent.putExtra("event_label", "banner");
        intent.putExtra("event_video_play", eventLog);
        VideoUtils.playWithoutGlass(context, intent, vrFormat);
    }
}
