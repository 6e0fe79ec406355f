/*
 * One feed item as read from the server, usable by duplicate filtering through IFilterId. Its
 * content arrives in one of two shapes: either a parser fills the untyped content field, or
 * deserialization fills the typed video, videoSet and webPage fields matching the type. Readers
 * must check type before casting content or picking a typed field, since only the one matching the
 * type is filled.
 */
package com.sohu.vr.daxiang.video.info;

import com.sohu.vr.daxiang.video.info.base.VideoSetV2;
import com.sohu.vr.daxiang.video.info.base.WebPage;
import com.sohu.vr.daxiang.video.info.intf.IFilterId;

import java.io.Serializable;

/**
 * 信息流中的一项
 */
public class Feed implements IFilterId, Serializable {
    /**
     * Key used by FilterHashSet to drop an item already shown.
     */
    private String filterId;
    /**
     * Has a setter, so it can be assigned on the client as well as read from the data.
     */
    private long timestamp;
    /**
     * One of the ModelConstants.FeedType_ values.
     */
    private int type;
    private String contentId;
    private String title;
    /**
     * VR format of the content, passed on to VideoUtils.playWithoutGlass.
     */
    private String format;
    /**
     * Display fields with getters only; they come from deserialization.
     */
    private String showTitle;
    private String showThumb;
    private String showThumbVertical;
    private String thumbnail;
    /**
     * Set by FeedUtils.parseFeed to the parsed item: VideoInfo for type 0, WebPage for 1, VideoSet for 2
     * and 4, SingleTagInfo for 3. In lists read by Gson it holds the landing page address of a web
     * page.
     */
    private Object content;
    /**
     * In lists read by Gson: the video of types 0 and 5.
     */
    private VideoInfo video;
    /**
     * In lists read by Gson: the set of types 2 and 4.
     */
    private VideoSetV2 videoSet;
    /**
     * In lists read by Gson: the page of type 1.
     */
    private WebPage webPage;

    /**
     * Part of IFilterId, so duplicate filtering can read and reassign the key.
     */
    @Override
    public String getFilterId() {
        return filterId;
    }

    @Override
    public void setFilterId(String filterId) {
        this.filterId = filterId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getShowTitle() {
        return showTitle;
    }

    public String getShowThumb() {
        return showThumb;
    }

    public String getShowThumbVertical() {
        return showThumbVertical;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public Object getContent() {
        return content;
    }

    /**
     * Untyped, so the value must be cast after checking type.
     */
    public void setContent(Object content) {
        this.content = content;
    }

    /**
     * Has no setter; filled only by deserialization.
     */
    public VideoInfo getVideo() {
        return video;
    }

    public VideoSetV2 getVideoSet() {
        return videoSet;
    }

    /**
     * Lets a set be attached after parsing, unlike video and webPage.
     */
    public void setVideoSet(VideoSetV2 videoSet) {
        this.videoSet = videoSet;
    }

    public WebPage getWebPage() {
        return webPage;
    }
}
