/*
 * Feeds a discovery RecyclerView from one RecommendDiscoveryModel: an optional banner row, then an
 * optional hot-tag row, then one row per entry of the model's item list. getItemCount and
 * getItemViewType both rerun the same nonempty checks on the banner and hot-tag lists, so those
 * checks decide the row count and which rows are headers. getClassifyContent uses the same checks
 * to work out the offset into the item list. onCreateViewHolder picks a layout and holder for each
 * view type, passing the pixel sizes computed once in the constructor. onBindViewHolder casts the
 * holder back to that type and binds the matching data.
 */
package com.sohu.vr.daxiang.video.activity.main.discovery;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.Util.Utils;
import com.sohu.vr.daxiang.video.Util.ViewUtils;
import com.sohu.vr.daxiang.video.activity.base.CommonAdapter;
import com.sohu.vr.daxiang.video.activity.presenters.model.RecommendDiscoveryModel;
import com.sohu.vr.daxiang.video.info.ClassifyContent;

public class DiscoveryRecommendAdapter extends CommonAdapter {
    /**
     * Read again on every count, type and bind call rather than copied, so all three always see
     * the same lists.
     */
    private RecommendDiscoveryModel recommendDiscoveryModel;

    /**
     * View-type codes returned by getItemViewType; BANNER and HOT_TAG are header rows, while the
     * other three come from an item's type field.
     */
    public static final int BANNER = 0;
    public static final int HOT_TAG = 1;
    public static final int LABEL = 2;
    public static final int CONTENT = 3;
    public static final int AD = 4;


    //普通视频的宽高（大图）
    int marginLeftItemFeed;
    int marginRightItemFeed;
    int itemWidthFeed;
    int itemHeightFeed;

    //广告的宽高（大图）
    int itemWidthAd;
    int itemHeightAd;



    public DiscoveryRecommendAdapter(RecommendDiscoveryModel recommendDiscoveryModel) {
        this.recommendDiscoveryModel = recommendDiscoveryModel;

        // Sizes are fixed at construction from the screen width: a feed tile is half the screen
        // minus both margins, at a 16:9 ratio. With a 1080 px screen and margins of 30 and 8 px,
        // the width is 540-30-8=502 and the height (502*9)>>4=282.
        marginLeftItemFeed = Utils.dip2px(10);
        marginRightItemFeed = Utils.dip2px(2.5f);
        itemWidthFeed = (ViewUtils.getScreenWitdh() >> 1) - marginLeftItemFeed - marginRightItemFeed;
        itemHeightFeed = (itemWidthFeed * 9) >> 4;


        // Ads span the full width minus the left margin on both sides, at 16:7; a 1080 px screen
        // with a 30 px margin gives 1020 by (1020*7)>>4=446.
        itemWidthAd = ViewUtils.getScreenWitdh() - 2 * marginLeftItemFeed;
        itemHeightAd = (itemWidthAd * 7) >> 4;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View v;
        // Each case inflates with attachToRoot false, because RecyclerView attaches the row
        // itself.
        switch (viewType) {
            case BANNER:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.diacovery_banner, parent, false);
                holder = new BannerContentHolder(v, v.getContext());
                break;

            case HOT_TAG:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_hot_tag, parent, false);
                holder = new HotTagHolder (v, parent.getContext());
                break;

            case LABEL:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discovery_classify_label, parent, false);
                holder = new ClassifyLabelHolder(v);
                break;

            case CONTENT:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discovery_content_gridview, parent, false);
                holder = new ClassifyFeedHolder(v, marginLeftItemFeed, marginRightItemFeed, itemWidthFeed, itemHeightFeed);
                break;

            case AD:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discovery_classify_ad, parent, false);
                holder = new ClassifyAdHolder(v, itemWidthAd, itemHeightAd);
                break;

            default:
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the position, so the cast below matches the holder that
        // onCreateViewHolder built for the same type.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case BANNER:
                ((BannerContentHolder) holder).bind(recommendDiscoveryModel.getBannerList());   //设置数据
                break;

            case HOT_TAG:
                ((HotTagHolder) holder).setData(recommendDiscoveryModel.getHotTagList());
                break;

            case LABEL:
                ((ClassifyLabelHolder) holder).bind(getClassifyContent(position));
                break;

            case CONTENT:
                ((ClassifyFeedHolder) holder).bind(getClassifyContent(position));
                break;

            case AD:
                ((ClassifyAdHolder) holder).bind(getClassifyContent(position));
                break;

            default:
                break;
        }
    }

    private int getBannerNum(){
        return (isBannerExist() ? 1 : 0);
    }

    private int getHotTagNum(){
        return (isHotTagExist() ? 1 : 0);
    }

    /**
     * isClassifyExist already rejects a null or empty list, so this is either the list size or 0.
     */
    private int getClassifyNum(){
        return (isClassifyExist() ? recommendDiscoveryModel.getItemList().size() : 0);
    }

    private boolean isBannerExist(){
        return recommendDiscoveryModel.getBannerList() != null && recommendDiscoveryModel.getBannerList().size() > 0;
    }

    private boolean isHotTagExist(){
        return recommendDiscoveryModel.getHotTagList() != null && recommendDiscoveryModel.getHotTagList().size() > 0;
    }

    private boolean isClassifyExist(){
        return recommendDiscoveryModel.getItemList() != null && recommendDiscoveryModel.getItemList().size() > 0;
    }


    @Override
    public int getItemCount() {
        // At most one banner row plus one hot-tag row plus every item entry; with both headers and
        // 10 items the count is 12.
        return (getBannerNum() + getHotTagNum() + getClassifyNum());
    }

    /**
     * banner没有标签 返回0
     * 热门列表没有标签 返回1
     */
    @Override
    public int getItemViewType(int position) {
        // Positions are checked in header order: a banner, if present, takes 0 and pushes hot tags
        // to 1; otherwise hot tags take 0. Every other position is looked up in the item list.
        int viewType = CONTENT;
        if(isBannerExist()){
            if(position == 0){
                return BANNER;
            }else{
                if(isHotTagExist() && position == 1){
                    return HOT_TAG;
                }
            }
        }else{
            if(isHotTagExist() && position == 0){
                return HOT_TAG;
            }
        }
        ClassifyContent classifyContent = getClassifyContent(position);
        // Item type 0 is a label, 1 a content tile and 2 an ad; any other value keeps the CONTENT
        // default.
        switch (classifyContent.getType()){
            case 0:
                viewType = LABEL;
                break;
            case 1:
                viewType = CONTENT;
                break;
            case 2:
                viewType = AD;
                break;
        }
        return viewType;
    }

    /**
     * 跳过banner和热门标签后对应的分类内容
     */
    private ClassifyContent getClassifyContent(int position) {
        // The offset counts the header rows that exist, so with both a banner and hot tags,
        // position 5 reads item index 3; with neither, positions map straight to indexes.
        int offsetPosition = (isBannerExist() ? 1 : 0) + (isHotTagExist() ? 1 : 0);
        ClassifyContent classifyContent = (ClassifyContent) recommendDiscoveryModel.getItemList().get(position - offsetPosition);
        return classifyContent;
    }

}
