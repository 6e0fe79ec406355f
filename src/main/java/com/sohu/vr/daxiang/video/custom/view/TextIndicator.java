/*
 * A horizontal tab strip for a ViewPager: one centered TextView per adapter page, optional
 * dividers between tabs, and an underline drawn under the tabs. setViewPager must run first,
 * because it builds the tabs and startXList, a list of underline start positions, and registers
 * this view as the pager's page listener. After that, scroll callbacks slide underlineLeft between
 * tabs and redraw, and page selection restyles the tab texts. The measured height is enlarged by
 * underlineHeight, and the underline and its background track are painted after the children in
 * that bottom strip.
 */
package com.sohu.vr.daxiang.video.custom.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.Util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class TextIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

    private int TEXT_COLOR_UNSELECTED = 0x88888888;
    private int TEXT_COLOR_SELECTED = 0xffff0000;
    private int UNDERLINE_BACKGROUND = 0x88888888;
    private int UNDERLINE_COLOR = 0xffff0000;
    private int TEXT_SIZE = 16;

    private int UNDERLINE_HEIGHT = 5;
    /**
     * A width of zero or less means "match one tab": setViewPager replaces it with itemWidth.
     */
    private int UNDERLINE_WIDTH = -1;

    private int DIVIDER_WIDTH = 2;
    private int DIVIDER_HEIGHT = 60;
    private int DIVIDER_COLOR = 0x88888888;

    private int textColorUnSelected = TEXT_COLOR_UNSELECTED;
    private int textColorSelected = TEXT_COLOR_SELECTED;

    private int underlineColor = UNDERLINE_COLOR;
    private int underlineBackground = UNDERLINE_BACKGROUND;

    /**
     * Text sizes are applied with COMPLEX_UNIT_PX, so these are pixels, and the default of 16 is
     * 16 px rather than sp.
     */
    private int textSizeSelected = TEXT_SIZE;
    private int textSizeUnSelected = TEXT_SIZE;
    private int underlineHeight = UNDERLINE_HEIGHT;
    private int underlineWidth = UNDERLINE_WIDTH;

    /**
     * The one-argument constructor leaves the divider fields at 0, so tabs lose no width to
     * dividers there; only the attribute constructor falls back to DIVIDER_WIDTH and
     * DIVIDER_HEIGHT.
     */
    private int dividerWidth = 0;
    private int dividerHeight = 0;
    private int dividerColor = 0;

    /**
     * The x position of the moving underline. onPageScrolled sets it and dispatchDraw reads it.
     */
    private int underlineLeft = 0;

    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;
    private int screenWidth;
    private int itemWidth = 100;
    private List<TextView> textViewList;
    private Paint linePaint, lineBackgroundPaint;
    private boolean showDivider = false;

    /**
     * The underline x position for each page index, filled by setViewPager and read in
     * onPageScrolled.
     */
    private List<Integer> startXList;

    public TextIndicator(Context context) {
        super(context);
        init(context);
    }

    public TextIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TextIndicator);
        textColorUnSelected = typedArray.getColor(R.styleable.TextIndicator_text_color_unselected, TEXT_COLOR_UNSELECTED);
        textColorSelected = typedArray.getColor(R.styleable.TextIndicator_text_color_selected, TEXT_COLOR_SELECTED);
        underlineColor = typedArray.getColor(R.styleable.TextIndicator_underline_color, UNDERLINE_COLOR);
        underlineBackground = typedArray.getColor(R.styleable.TextIndicator_underline_background, UNDERLINE_BACKGROUND);
        textSizeSelected = typedArray.getDimensionPixelSize(R.styleable.TextIndicator_text_size_selected, TEXT_SIZE);
        textSizeUnSelected = typedArray.getDimensionPixelSize(R.styleable.TextIndicator_text_size_unselected, TEXT_SIZE);
        underlineHeight = typedArray.getDimensionPixelSize(R.styleable.TextIndicator_underline_height, UNDERLINE_HEIGHT);
        underlineWidth = typedArray.getDimensionPixelSize(R.styleable.TextIndicator_underline_width, UNDERLINE_WIDTH);
        dividerWidth = typedArray.getDimensionPixelSize(R.styleable.TextIndicator_divider_width, DIVIDER_WIDTH);
        dividerHeight = typedArray.getDimensionPixelSize(R.styleable.TextIndicator_divider_height, DIVIDER_HEIGHT);
        dividerColor = typedArray.getColor(R.styleable.TextIndicator_divider_color, DIVIDER_COLOR);
        showDivider = typedArray.getBoolean(R.styleable.TextIndicator_show_divider, false);
        typedArray.recycle();
        // init runs after the attributes are read so both paints take the styled underline colors
        // rather than the field defaults.
        init(context);
    }

    private void init(Context context) {
        textViewList = new ArrayList<>();
        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setColor(underlineColor);

        lineBackgroundPaint = new Paint();
        lineBackgroundPaint.setStyle(Paint.Style.FILL);
        lineBackgroundPaint.setColor(underlineBackground);
    }


    /**
     * The pager must already have its adapter, and the adapter needs at least one page, since
     * count is used as a divisor. No tab is styled as selected until onPageSelected or selectTab
     * runs.
     */
    public void setViewPager(final ViewPager viewPager) {
        this.viewPager = viewPager;
        this.viewPager.addOnPageChangeListener(this);
        pagerAdapter = viewPager.getAdapter();
        int count = pagerAdapter.getCount();
        startXList = new ArrayList<>();
        screenWidth = ViewUtils.getScreenWitdh();
        // Every tab gets an equal share of the screen width, e.g. 1080 px across 3 pages gives
        // itemWidth 360.
        itemWidth = screenWidth / count;
        if (underlineWidth <= 0) {
            underlineWidth = itemWidth;
        }

        // This centers the underline within a tab. With itemWidth 360 and underlineWidth 100,
        // startX is 180 - 50 = 130, so the list holds 130, 490 and 850.
        int startX = (int) ((screenWidth / count) / 2 - underlineWidth / 2);
        for (int i = 0; i < count; i++) {
            startXList.add(i * itemWidth + startX);
        }

        for (int i = 0; i < count; i++) {
            TextView textView = new TextView(getContext());
            textView.setText(pagerAdapter.getPageTitle(i));
            textView.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1);
            // Each tab is narrowed by dividerWidth so that tabs plus dividers still fit within the
            // screen width.
            layoutParams.width = (int) (screenWidth / count - dividerWidth);
            textView.setLayoutParams(layoutParams);
            final int finalI = i;
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(finalI);
                }
            });
            textView.setTextColor(textColorUnSelected);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeUnSelected);
            textView.setTypeface(null, Typeface.NORMAL);
            textViewList.add(textView);
            addView(textView);
            // Dividers go only between tabs, so count pages get count - 1 dividers.
            if (showDivider && i < count - 1) {
                View split = new View(getContext());
                LinearLayout.LayoutParams svLp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                svLp.width = dividerWidth;
                svLp.height = dividerHeight;
                svLp.gravity = Gravity.CENTER;
                split.setLayoutParams(svLp);
                split.setBackgroundColor(dividerColor);
                addView(split);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The pixel scroll is scaled from page width to tab width, assuming screen-wide pages. For
        // position 0 with a 540 px offset on a 1080 px screen: 130 + 360 * 540 / 1080 = 310. The
        // multiplication comes first, so integer division loses little.
        underlineLeft = (int) (startXList.get(position) + itemWidth * positionOffsetPixels / screenWidth);
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        selectTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The height comes from the spec size plus the underline strip, not from the children, so
        // the tabs keep their measured height and the underline sits below them.
        int height = MeasureSpec.getSize(heightMeasureSpec) + underlineHeight;

        setMeasuredDimension(width, height);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first so the full-width track and then the moving underline paint
        // over the bottom underlineHeight pixels.
        super.dispatchDraw(canvas);
        canvas.drawRect(0, getHeight() - underlineHeight, getWidth(), getHeight(), lineBackgroundPaint);
        canvas.drawRect(underlineLeft, getHeight() - underlineHeight, underlineLeft + underlineWidth, getHeight(), linePaint);
    }

    /**
     * Every tab is reset to the unselected style before pos is highlighted, so exactly one tab
     * stays bold. A pos outside the tab list throws.
     */
    public void selectTab(int pos) {
        for (TextView textView : textViewList) {
            textView.setTextColor(textColorUnSelected);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeUnSelected);
            textView.setTypeface(null, Typeface.NORMAL);
        }
        textViewList.get(pos).setTextColor(textColorSelected);
        textViewList.get(pos).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeSelected);
        textViewList.get(pos).setTypeface(null, Typeface.BOLD);
    }
}
