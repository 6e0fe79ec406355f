/*
 * Arranges tag views in rows that wrap at the available width. setTags fills the group with one
 * inflated TextView per string. onMeasure walks the children to find the rows and the total size,
 * and onLayout walks them again with the same break rule to place each tag. GONE children take no
 * space in either pass.
 */
package com.sohu.vr.daxiang.video.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sohu.vr.daxiang.video.R;

import java.util.List;

/**
 * Lays out tag TextViews left to right and starts a new row when the next tag does not fit the
 * width; rows are as high as their tallest tag.
 */
public class TagGroup extends ViewGroup {

    /**
     * Gaps in pixels between tags in a row and between rows, read once from dimens.
     */
    private int horizontalSpacing;
    private int verticalSpacing;

    /**
     * Copied onto each tag in setTags; if it is null, the tags get no listener.
     */
    private OnClickListener onNormalTagClickListener;

    public TagGroup(Context context) {
        this(context, null);
    }

    public TagGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        horizontalSpacing = getResources().getDimensionPixelSize(R.dimen.tag_group_horizontal_spacing);
        verticalSpacing = getResources().getDimensionPixelSize(R.dimen.tag_group_vertical_spacing);
    }

    /**
     * The view passed to the listener is the tag's TextView. Only tags set afterwards get it.
     */
    public void setOnNormalTagClickListener(OnClickListener listener) {
        onNormalTagClickListener = listener;
    }

    /**
     * Texts of the tags now shown, in order; empty before setTags.
     */
    public String[] getTags() {
        // Every child is cast to TextView, since setTags adds only TextViews.
        String[] tags = new String[getChildCount()];
        for (int i = 0; i < getChildCount(); i++) {
            tags[i] = ((TextView) getChildAt(i)).getText().toString();
        }
        return tags;
    }

    /**
     * Replaces all tags with one per string.
     */
    public void setTags(List<String> tags) {
        removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (String tag : tags) {
            // Inflated against this group to get its layout params but not attached, then added
            // exactly once by addView.
            TextView tagView = (TextView) inflater.inflate(R.layout.item_tag_group, this, false);
            tagView.setText(tag);
            tagView.setOnClickListener(onNormalTagClickListener);
            addView(tagView);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // An unbounded width keeps every tag on one row.
        int maxRowWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();

        int width = 0;
        int height = 0;
        int rowWidth = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Each child is measured with this group's specs minus its padding.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            // A tag starts a new row only if the current row already holds a tag, so a tag wider
            // than the row sits alone on its own row. Example: maxRowWidth 300, spacing 10, widths
            // 120, 120, 80: the row reaches 250, then 250 + 10 + 80 = 340 exceeds 300, so the 80
            // tag opens row two.
            if (rowWidth > 0 && rowWidth + horizontalSpacing + childWidth > maxRowWidth) {
                // 换行
                width = Math.max(width, rowWidth);
                height += rowHeight + verticalSpacing;
                rowWidth = childWidth;
                rowHeight = childHeight;
            } else {
                rowWidth += (rowWidth > 0 ? horizontalSpacing : 0) + childWidth;
                rowHeight = Math.max(rowHeight, childHeight);
            }
        }
        // The loop never closes the last row, so it is added here.
        width = Math.max(width, rowWidth) + getPaddingLeft() + getPaddingRight();
        height += rowHeight + getPaddingTop() + getPaddingBottom();

        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Same row breaking as onMeasure, with the width that was given.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            // x already holds the spacing after the previous tag, so this is the same test as in
            // onMeasure. If the layout width differs from the width measured against, the rows
            // break differently.
            if (x > getPaddingLeft() && x + childWidth > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + verticalSpacing;
                rowHeight = 0;
            }
            child.layout(x, y, x + childWidth, y + childHeight);
            x += childWidth + horizontalSpacing;
            rowHeight = Math.max(rowHeight, childHeight);
        }
    }
}
