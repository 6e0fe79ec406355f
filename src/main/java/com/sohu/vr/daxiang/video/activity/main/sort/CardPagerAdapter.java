/*
 * Looping card pager over a list of feeds. The page count is the feed count times 10000, and every
 * page position maps to a feed by position modulo the feed count. instantiateItem inflates a card
 * and sizes its image to a 16:9 box inside a 30dp margin on each side. It then fills the image,
 * title and introduction according to the feed type and records the card root in mViews for
 * getCardViewAt, and destroyItem clears that slot again. setDatas resets the data and, through
 * notifyDataSetChanged, makes the pager drop and rebuild the pages it already holds.
 */
package com.sohu.vr.daxiang.video.activity.main.sort;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.Util.ImageLoaderUtils;
import com.sohu.vr.daxiang.video.Util.ShowActivityUtils;
import com.sohu.vr.daxiang.video.Util.Utils;
import com.sohu.vr.daxiang.video.Util.ViewUtils;
import com.sohu.vr.daxiang.video.info.Feed;

import java.util.ArrayList;
import java.util.List;

public class CardPagerAdapter extends PagerAdapter implements CardAdapter {

    /**
     * One slot per feed, indexed by position modulo the feed count. A slot holds the card root
     * while that page exists and null otherwise.
     */
    private List<RelativeLayout> mViews;
    private float mBaseElevation;
    /**
     * Number of upcoming getItemPosition calls that should answer POSITION_NONE.
     */
    private int mChildCount = 0;

    List<Feed> feedList;

    /**
     * Views of the page being built right now. instantiateItem sets them before setVideoContent
     * writes to them, so they only ever refer to the most recently inflated page.
     */
    SimpleDraweeView image;
    TextView text_title, text_introduce;


    @Override
    public void notifyDataSetChanged() {
        // Set before calling super, so each page the pager rechecks during this notify gets
        // POSITION_NONE and is rebuilt against the new data.
        mChildCount = getCount();
        super.notifyDataSetChanged();
    }

    public void setDatas(List<Feed> feedList) {
        this.feedList = feedList;
        // Fresh null slots sized to the new list, so getCardViewAt returns null until a page has
        // been built.
        mViews = new ArrayList<RelativeLayout>();
        for (int i = 0; i < feedList.size(); i++) {
            mViews.add(null);
        }
        notifyDataSetChanged();
    }

    Context context;

    public CardPagerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public float getBaseElevation() {
        return mBaseElevation;
    }

    @Override
    public RelativeLayout getCardViewAt(int position) {
        // With 3 feeds, position 7 maps to slot 1.
        return mViews.get(position%feedList.size());
    }

    @Override
    public int getCount() {
        // A list of 0 or 1 feeds gives no pages. A list of 3 feeds gives 30000 pages that keep
        // repeating the same three cards.
        return feedList == null || feedList.size() == 0 || feedList.size() == 1 || feedList.equals(null) || feedList.equals("[]") ? 0 : feedList.size() * 10000;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.cardpager_adapter, container, false);

        container.addView(view);
        RelativeLayout layoutRoot = (RelativeLayout) view.findViewById(R.id.layout_root);
        text_title = (TextView) view.findViewById(R.id.text_title);
        text_introduce = (TextView) view.findViewById(R.id.text_introduce);
        image = (SimpleDraweeView) view.findViewById(R.id.image);
        ViewGroup.LayoutParams lp = image.getLayoutParams();
        // If dip2px(30) gives 90 on a screen 1080 pixels wide, the image is 900 wide and 900 * 9 /
        // 16 = 506 high. ListContentAdapter sizes the pager with the same formula.
        lp.width = ViewUtils.getScreenWitdh() - Utils.dip2px(30.0F) * 2;
        lp.height = lp.width * 9 / 16;
        image.setLayoutParams(lp);

        // Types 0 and 5 read the video and type 1 reads a web page whose title fills both text
        // lines. Types 2 and 4 read a video set, and any other type leaves the texts and image as
        // inflated.
        switch (feedList.get(position%feedList.size()).getType()){
            case 0:
                setVideoContent(feedList.get(position%feedList.size()).getVideo().getVideo().getVideoThumbnailUrl(),
                        feedList.get(position%feedList.size()).getVideo().getVideo().getVideoTitle(),feedList.get(position%feedList.size()).getVideo().getVideo().getShortDescribe());
                break;
            case 1:
                setVideoContent(feedList.get(position%feedList.size()).getWebPage().getThumbnailUrl(),
                        feedList.get(position%feedList.size()).getWebPage().getTitle(),feedList.get(position%feedList.size()).getWebPage().getTitle());
                break;
            case 2:
                setVideoContent(feedList.get(position%feedList.size()).getVideoSet().getVideoSet().getThumbnailUrl(),
                         feedList.get(position%feedList.size()).getVideoSet().getVideoSet().getTitle(),feedList.get(position%feedList.size()).getVideoSet().getVideoSet().getDescribe());
                break;
            case 4:
                setVideoContent(feedList.get(position%feedList.size()).getVideoSet().getVideoSet().getThumbnailUrl(),
                        feedList.get(position%feedList.size()).getVideoSet().getVideoSet().getTitle(),feedList.get(position%feedList.size()).getVideoSet().getVideoSet().getDescribe());
                break;
            case 5:
                setVideoContent(feedList.get(position%feedList.size()).getVideo().getVideo().getVideoThumbnailUrl(),
                        feedList.get(position%feedList.size()).getVideo().getVideo().getVideoTitle(),feedList.get(position%feedList.size()).getVideo().getVideo().getShortDescribe());
                break;
            default:
                break;
        }
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Looks up the feed again at click time, using the position captured when the
                    // page was built.
                    ShowActivityUtils.getShowActivityUtils().showActivity(feedList.get(position%feedList.size()),context);
            }
        });

        mViews.set(position%feedList.size(), layoutRoot);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // The size check keeps the modulo from dividing by zero.
        if (feedList.size() > 0) {
            mViews.set(position%feedList.size(), null);
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // Counts down from the value set in notifyDataSetChanged; once it reaches zero, the
        // default answer returns.
        if (mChildCount > 0) {
            mChildCount--;
            return POSITION_NONE;
        }

        return super.getItemPosition(object);
    }

    /**
     * Writes into the fields set by the latest instantiateItem, so it only works when called
     * inside that method, after those views are looked up.
     */
    private void setVideoContent(String urlPic, String title, String introduce) {
        ImageLoaderUtils.displayRemoteImg(urlPic, image, "s_middle");
        text_title.setText(title);
        text_introduce.setText(introduce);
    }


}
