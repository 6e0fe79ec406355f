/*
 * One row of a classified listing: the type constant marks the row as a label, an item or an ad,
 * and the other fields carry that row's key, topic text, promotion feed and alignment. Nothing
 * here checks that type is one of the three constants or that feed is set for item or ad rows.
 */
package com.sohu.vr.daxiang.video.info;

public class ClassifyContent {
    public static final int TYPE_LABEL = 0;
    public static final int TYPE_ITEM = 1;
    public static final int TYPE_AD = 2;

    private int type;
    private String key;
    private String topic;
    private PromotionFeed feed;
    private boolean leftItem;// 是否左侧对齐

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public PromotionFeed getFeed() {
        return feed;
    }

    public void setFeed(PromotionFeed feed) {
        this.feed = feed;
    }

    public boolean isLeftItem() {
        return leftItem;
    }

    public void setLeftItem(boolean leftItem) {
        this.leftItem = leftItem;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Sets all five fields at once; because this is the only constructor, there is no no-argument
     * form, so every instance gets an explicit type.
     */
    public ClassifyContent(int type, String key, String topic, PromotionFeed feed, boolean leftItem) {
        this.type = type;
        this.key = key;
        this.topic = topic;
        this.feed = feed;
        this.leftItem = leftItem;
    }
}
