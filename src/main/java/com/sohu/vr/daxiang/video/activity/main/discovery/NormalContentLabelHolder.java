/*
 * Header cell for a discovery list that holds the sort labels newest, hottest and, only in the
 * "cinema_mode" code, most commented; for any other code the comment label and its divider are
 * hidden. Tapping an unselected label recolours the labels, records the choice, writes it into the
 * shared NormalDiscoveryModel, and notifies the ChangeSortType listener. setChangeSortType must be
 * called before any label is tapped, because the listener is invoked without a null check.
 */
package com.sohu.vr.daxiang.video.activity.main.discovery;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.activity.MainApplication;
import com.sohu.vr.daxiang.video.activity.presenters.model.NormalDiscoveryModel;

/**
 * 推荐标签信息类型<br/>
 */
public class NormalContentLabelHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.most_new)
    TextView most_new;
    @BindView(R.id.most_hot)
    TextView most_hot;
    @BindView(R.id.most_comment)
    TextView most_comment;
    @BindView(R.id.sort_relat)
    RelativeLayout sort_relat;
    @BindView(R.id.line2)
    TextView line2;
    @BindView(R.id.show_hot_text)
    TextView show_hot_text;

    /**
     * Starts at 0, so tapping "newest" before any other choice does nothing.
     */
    int flagSortType = 0;   // 显示当前排序标签 0: 最新    1: 最热    2: 评论
    /**
     * Shared with the code that loads the list; the sort type and change flag written here are how
     * the choice reaches it.
     */
    NormalDiscoveryModel model;

    public void setChangeSortType(ChangeSortType changeSortType) {
        this.changeSortType = changeSortType;
    }

    ChangeSortType changeSortType;   // 接口——改变排序方式

    /**
     * ButterKnife.bind must run first, because every view field used below is filled by it.
     */
    public NormalContentLabelHolder(View itemView, NormalDiscoveryModel models, String code) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        model = models;

        if (code.equals("cinema_mode")) {
            sort_relat.setVisibility(View.VISIBLE);
            show_hot_text.setVisibility(View.GONE);
        } else {
            sort_relat.setVisibility(View.VISIBLE);
            show_hot_text.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
            most_comment.setVisibility(View.GONE);
        }

        most_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each listener ignores taps on the label that is already selected, so the
                // listener and the model are only touched on a real change.
                if (flagSortType != 0) {
                    chanegSortType(0);
                }
            }
        });

        most_hot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flagSortType != 1) {
                    chanegSortType(1);
                }
            }
        });

        most_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flagSortType != 2) {
                    chanegSortType(2);
                }
            }
        });
    }
    /**
     * Every label is first reset to c6, then only the chosen one is set to c10, so exactly one
     * label is highlighted.
     */
    private void chanegSortType(int flag) {
        most_new.setTextColor(ContextCompat.getColor(MainApplication.getInstance(), R.color.c6));
        most_hot.setTextColor(ContextCompat.getColor(MainApplication.getInstance(), R.color.c6));
        most_comment.setTextColor(ContextCompat.getColor(MainApplication.getInstance(), R.color.c6));
        switch (flag) {
            case 0:
                most_new.setTextColor(ContextCompat.getColor(MainApplication.getInstance(), R.color.c10));
                break;
            case 1:
                most_hot.setTextColor(ContextCompat.getColor(MainApplication.getInstance(), R.color.c10));
                break;
            case 2:
                most_comment.setTextColor(ContextCompat.getColor(MainApplication.getInstance(), R.color.c10));
                break;
        }

        flagSortType = flag;

        // The model gets the new sort type before the callback runs, so the listener reads the new
        // value; the change flag is set only after the callback returns.
        model.setSort_type(flag);
        changeSortType.changeSortType();
        model.setChangeType(true);
    }

    public interface ChangeSortType {
        void changeSortType();
    }
}
