/*
 * Turns a Feed into navigation, held as one eager singleton behind a private constructor.
 * showActivity filters with FeedUtils.isSupportedType and switches on the feed type. It then
 * builds an intent with extras and either hands it to VideoUtils.playWithoutGlass with the VR
 * format (video 0, set 2, series 4, live 5) or starts an explicit activity (web page 1). A type
 * that passes the filter but has no case does nothing.
 */
package com.sohu.vr.daxiang.video.Util;

import android.content.Context;
import android.content.Intent;

import com.sohu.vr.daxiang.video.activity.video.VideoUtils;
import com.sohu.vr.daxiang.video.activity.video.info.VideoTagDetailActivity;
import com.sohu.vr.daxiang.video.activity.webpage.WebPageActivity;
import com.sohu.vr.daxiang.video.info.Feed;
import com.sohu.vr.daxiang.video.info.VideoInfo;
import com.sohu.vr.daxiang.video.info.base.VideoSet;
import com.sohu.vr.daxiang.video.info.base.WebPage;

public class ShowActivityUtils {

    private static final ShowActivityUtils showActivityUtils = new ShowActivityUtils();

    private ShowActivityUtils(){

    }


    public static ShowActivityUtils getShowActivityUtils() {
        return showActivityUtils;
    }

    public void showActivity(Feed feed, Context context) {
        // Context is checked first, so a null feed with a non-null context reaches feed.getType()
        // and throws.
        if(context == null || !FeedUtils.isSupportedType(feed.getType())){
            return;
        }
        // Each video case's helper writes the same code into the "feed_type" extra; the web page
        // path sends none.
        switch (feed.getType()) {
            case 0: {
                VideoInfo video = feed.getVideo();
                goVideoInfoActivity(context,video.getVideo().getId(),video.getVideo().getvRFormat());
                break;
            }
            case 2: {
                // Types 2 and 4 both unwrap the nested set via getVideoSet().getVideoSet(); type 2
                // passes id and format, type 4 passes the whole set.
                VideoSet videoSet = feed.getVideoSet().getVideoSet();
                goVideoSetActivity(context,videoSet.getId(),videoSet.getvRFormat());
                break;
            }

            case 1: {
                WebPage webPage = feed.getWebPage();
                goWebPageAcitivty(context,webPage.getTitle(),webPage.getLandingPage());
                break;
            }
            case 4: {
                VideoSet videoSeries = feed.getVideoSet().getVideoSet();
                goVideoSeries(context,videoSeries);
                break;

            }
            case 5: {
                VideoInfo liveVideoInfo = feed.getVideo();
                goLivePrepareActivity(context, liveVideoInfo.getVideo().getId(),liveVideoInfo.getVideo().getvRFormat());
                break;
            }
        }
    }

    /**
     * No component is set here; playWithoutGlass receives the bare intent with extras plus the
     * format string.
     */
    protected void goVideoInfoActivity(Context context,String videoId,String vrFormat) {
        Intent intent = new Intent();
        intent.putExtra("id", videoId);
        intent.putExtra("feed_type", 0);
        intent.putExtra("event_label", "banner");
        VideoUtils.playWithoutGlass(context,intent,vrFormat);
    }

    protected void goVideoSeries(Context context,VideoSet videoSeries) {
        // The series path is the only one that records a statistics event before navigating, with
        // an empty second argument and the set id.
        StatisticsUtils.onEvent("feed_click", "", videoSeries.getId());
        Intent intent = new Intent();
        intent.putExtra("set_id", videoSeries.getId());
        intent.putExtra("feed_type", 4);
        intent.putExtra("event_label", "banner");
        VideoUtils.playWithoutGlass(context,intent,videoSeries.getvRFormat());
    }

    protected void goVideoSetActivity(Context context,String videoSetID,String vrFormat) {
        Intent intent = new Intent();
        intent.putExtra("set_id", videoSetID);
        intent.putExtra("feed_type", 2);
        // The index extra is always 0.
        intent.putExtra("set_index", 0);
        intent.putExtra("event_label", "banner");
        VideoUtils.playWithoutGlass(context,intent,vrFormat);
    }

    /**
     * This path and the web page path start an explicit activity directly; the tag id is stored
     * under the key "tagName".
     */
    protected void goVideoTagActivity(Context context,String tagID, String tagTitle) {
        Intent intent = new Intent(context, VideoTagDetailActivity.class);
        intent.putExtra("tagName", tagID);
        intent.putExtra("tagTitle", tagTitle);
        context.startActivity(intent);
    }

    /**
     * Only the url goes into the intent; the title argument is not passed on.
     */
    protected void goWebPageAcitivty(Context context,String title, String url) {
        Intent intent = new Intent(context, WebPageActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * Same extras shape as the type 0 path, differing only in feed_type 5.
     */
    protected void goLivePrepareActivity(Context context,String id, String vrFormat) {
        Intent intent = new Intent();
        intent.putExtra("id", id);
        intent.putExtra("feed_type", 5);
        intent.putExtra("event_label", "banner");
        VideoUtils.playWithoutGlass(context,intent,vrFormat);
    }
}
