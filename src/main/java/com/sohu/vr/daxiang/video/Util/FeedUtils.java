/*
 * Turns one feed JSON object into a Feed, or null when it cannot be used. parseFeed expects the
 * payload under "content" for every type, while parseFeedByType looks under "video", "videoSet" or
 * "content" depending on type. Both gate on isSupportedType first and map the payload with Gson
 * into VideoInfo, WebPage, VideoSet or SingleTagInfo. A JSONException from any field access
 * discards the partly built Feed.
 */
package com.sohu.vr.daxiang.video.Util;

import android.support.v4.util.ArraySet;

import com.google.gson.Gson;
import com.sohu.vr.daxiang.video.info.Feed;
import com.sohu.vr.daxiang.video.info.VideoInfo;
import com.sohu.vr.daxiang.video.info.base.SingleTagInfo;
import com.sohu.vr.daxiang.video.info.base.VideoSet;
import com.sohu.vr.daxiang.video.info.base.WebPage;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedUtils {

    /**
     * Type codes: 0 video, 1 web page, 2 and 4 video set, 3 single tag. A record with no "type" at
     * all is returned, not nulled, carrying only filterId and timestamp and no content.
     */
    public static Feed parseFeed(JSONObject feedObject) {
        Feed feed = new Feed();
        try {
            if (!feedObject.isNull("filterId")) {
                feed.setFilterId(feedObject.getString("filterId"));
            }
            if (!feedObject.isNull("timestamp")) {
                feed.setTimestamp(feedObject.getLong("timestamp"));
            }
            if (!feedObject.isNull("type")) {
                feed.setType(feedObject.getInt("type"));

                // Codes 5 and 6 pass this check but match no case below, so they reach the default
                // and yield null; code 7 fails here and also yields null.
                if (isSupportedType(feed.getType())) {
                    if (!feedObject.isNull("content")) {
                        Gson gson = new Gson();
                        switch (feed.getType()) {
                            case 0: {
                                VideoInfo videoInfo = gson.fromJson(feedObject.getJSONObject("content").toString(),
                                        VideoInfo.class);
                                feed.setContent(videoInfo);
                                // Only video and set payloads get a contentId; web page and tag
                                // feeds leave it unset.
                                feed.setContentId(videoInfo.getVideo().getId());
                                break;
                            }
                            case 1: {
                                WebPage webPage = gson.fromJson(feedObject.getJSONObject("content").toString(),
                                        WebPage.class);
                                feed.setContent(webPage);
                                break;
                            }
                            // Codes 2 and 4 share one payload shape, both stored as VideoSet.
                            case 2:
                            case 4: {
                                VideoSet set = gson.fromJson(feedObject.getJSONObject("content").toString(),
                                        VideoSet.class);
                                feed.setContent(set);
                                feed.setContentId(set.getId());
                                break;
                            }
                            case 3: {
                                SingleTagInfo singleTagInfo = gson.fromJson(feedObject.getJSONObject("content").toString(),
                                        SingleTagInfo.class);
                                feed.setContent(singleTagInfo);
                                break;
                            }
                            default:
                                feed = null;
                        }
                    } else {
                        // A supported type with no content, or content explicitly null, drops the
                        // feed.
                        feed = null;
                    }
                } else {
                    feed = null;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Covers missing or mistyped fields, e.g. content that is not a JSON object.
            feed = null;
        }
        return feed;
    }

    /**
     * Variant for payloads keyed by kind; unlike parseFeed it never sets contentId. Same no-type
     * behavior: without "type" the Feed is returned with only filterId and timestamp.
     */
    public static Feed parseFeedByType(JSONObject feedObject) {
        Feed feed = new Feed();
        try {
            if (!feedObject.isNull("filterId")) {
                feed.setFilterId(feedObject.getString("filterId"));
            }
            if (!feedObject.isNull("timestamp")) {
                feed.setTimestamp(feedObject.getLong("timestamp"));
            }
            if (!feedObject.isNull("type")) {
                feed.setType(feedObject.getInt("type"));

                // Content presence is checked inside each case, since the key differs by type.
                if (isSupportedType(feed.getType())) {
                    JSONObject contentObj;
                    Gson gson = new Gson();
                    switch (feed.getType()) {
                        case 0: {
                            // Video feeds read "video" here rather than "content"; a missing key
                            // nulls the feed.
                            if (!feedObject.isNull("video")) {
                                contentObj = feedObject.getJSONObject("video");
                                feed.setContent(gson.fromJson(contentObj.toString(), VideoInfo.class));
                            } else {
                                feed = null;
                            }
                            break;
                        }
                        case 1: {
                            if (!feedObject.isNull("content")) {
                                contentObj = feedObject.getJSONObject("content");
                                feed.setContent(gson.fromJson(contentObj.toString(), WebPage.class));
                            } else {
                                feed = null;
                            }
                            break;
                        }
                        // Codes 2 and 4 both read "videoSet", kept as separate cases with the same
                        // body.
                        case 2: {
                            if (!feedObject.isNull("videoSet")) {
                                contentObj = feedObject.getJSONObject("videoSet");
                                feed.setContent(gson.fromJson(contentObj.toString(), VideoSet.class));
                            } else {
                                feed = null;
                            }
                            break;
                        }
                        case 3: {
                            if (!feedObject.isNull("content")) {
                                contentObj = feedObject.getJSONObject("content");
                                feed.setContent(gson.fromJson(contentObj.toString(), SingleTagInfo.class));
                            } else {
                                feed = null;
                            }
                            break;
                        }
                        case 4: {
                            if (!feedObject.isNull("videoSet")) {
                                contentObj = feedObject.getJSONObject("videoSet");
                                feed.setContent(gson.fromJson(contentObj.toString(), VideoSet.class));
                            } else {
                                feed = null;
                            }
                            break;
                        }
                        // Reached by codes 5 and 6, which isSupportedType accepts.
                        default:
                            feed = null;
                    }
                } else {
                    feed = null;
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            feed = null;
        }
        return feed;
    }

    /**
     * Built lazily on first use and not changed afterward; holds codes 0 through 6.
     */
    private static Set<Integer> supportedTypes;
    public static boolean isSupportedType(int type) {
        if (supportedTypes == null) {
            // The null check is repeated inside the class lock so concurrent first calls fill the
            // set only once.
            synchronized (FeedUtils.class) {
                if (supportedTypes == null) {
                    supportedTypes = new ArraySet<>();
                    supportedTypes.add(0);
                    supportedTypes.add(2);
                    supportedTypes.add(3);
                    supportedTypes.add(1);
                    supportedTypes.add(4);
                    supportedTypes.add(5);
                    supportedTypes.add(6);
                }
            }
        }
        // Autoboxing lets contains compare the int against the stored Integers; any negative value
        // or code above 6 returns false.
        return supportedTypes.contains(type);
    }

}
