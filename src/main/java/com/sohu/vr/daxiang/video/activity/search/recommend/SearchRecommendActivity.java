/*
 * Runs the search entry screen: hot-keyword tags, a search-history list, and a filter field whose
 * input drives an embedded SearchView mostly through EventBus events. Typing shows or hides the
 * SearchView and the clear button. While searchFlag is true, a text change posts tip-search events
 * and clears the flag until a SetSearchFlagEvent sets it again. Enter, tag taps and history taps
 * post a DoSearchEvent when the network is available. mPresenter, used by onResume and the
 * listeners, is assigned only through setPresenter.
 */
package com.sohu.vr.daxiang.video.activity.search.recommend;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.Util.NetStateUtils;
import com.sohu.vr.daxiang.video.activity.base.BaseActivity;
import com.sohu.vr.daxiang.video.activity.search.videos.SearchView;
import com.sohu.vr.daxiang.video.activity.util.ActivityUtils;
import com.sohu.vr.daxiang.video.custom.view.TagGroup;
import com.sohu.vr.daxiang.video.db.model.SearchHistory;
import com.sohu.vr.daxiang.video.handler.events.ClearFilterEvent;
import com.sohu.vr.daxiang.video.handler.events.DoSearchEvent;
import com.sohu.vr.daxiang.video.handler.events.DoTipSearchEvent;
import com.sohu.vr.daxiang.video.handler.events.EditTextClearFocusEvent;
import com.sohu.vr.daxiang.video.handler.events.RefreshHistoryListEvent;
import com.sohu.vr.daxiang.video.handler.events.SetEditTextEvent;
import com.sohu.vr.daxiang.video.handler.events.SetSearchFlagEvent;
import com.sohu.vr.daxiang.video.handler.events.SetTipListEvent;
import com.sohu.vr.daxiang.video.handler.events.SetTipSearchStrEvent;
import com.sohu.vr.daxiang.video.handler.events.SetTipViewVisibleEvent;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchRecommendActivity extends BaseActivity implements SearchRecommendContract.IView {
    @BindView(R.id.rootView)
    RelativeLayout rootView;
    @BindView(R.id.searchView)
    SearchView searchView;
    @BindView(R.id.tagGroup)
    TagGroup tagGroup;
    @BindView(R.id.rv_history)
    RecyclerView rv_history;
    @BindView(R.id.edt_filter)
    EditText edt_filter;
    @BindView(R.id.btn_clear)
    ImageView btn_clear;

    public final String TAG = getClass().getSimpleName() + System.currentTimeMillis();

    private SearchRecommendContract.IPresenter mPresenter;

    SearchReconmmendHistoryAdapter mHistoryAdapter;

    SearchReconmmendHistoryAdapter.DeleteOneHistoryListener deleteOneHistory;

    SearchRecommendPresenter searchRecommendPresenter;

    /**
     * Starts true, so the first text change triggers a tip search.
     */
    private boolean searchFlag = true;

    @Override
    protected int getContentViewResourceId() {
        return R.layout.activity_search_recommend;
    }

    @Override
    protected boolean getFitsSystemWindows() {
        return true;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        // Paired with unregisterLifeCycle in onDestroy.
        registerLifeCycle(searchView);

        initViews();

        searchRecommendPresenter = new SearchRecommendPresenter(this, this);

        // Focuses the filter field and opens the keyboard as soon as the screen appears.
        ActivityUtils.requestFocusAndPopupInputDialog(this, edt_filter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.onResume();
    }

    private void initViews() {
        tagGroup.setOnNormalTagClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击事件
                goSearchActivity(((TextView) v).getText().toString());
            }
        });
        deleteOneHistory=new SearchReconmmendHistoryAdapter.DeleteOneHistoryListener()
        {
            @Override
            public void deleteOneHistory(SearchHistory searchHistory)
            {
                mPresenter.doCleanOneHistory(searchHistory);
            }
        };
        // A single-span vertical grid lays history out as one column, with 1-pixel dividers in the
        // split_line colour between rows.
        final GridLayoutManager glmHistory = new GridLayoutManager(this, 1);
        glmHistory.setOrientation(LinearLayoutManager.VERTICAL);
        rv_history.setLayoutManager(glmHistory);
        rv_history.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(this)
                        .color(ContextCompat.getColor(this, R.color.split_line))
                        .size(1)
                        .build());
        mHistoryAdapter = new SearchReconmmendHistoryAdapter();
        mHistoryAdapter.setOnHistoryCleanAllListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.doCleanHistory();
            }
        });
        mHistoryAdapter.setOnDeleteOneHistoryListener(deleteOneHistory);
        mHistoryAdapter.setOnHistoryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goSearchActivity(((TextView) v).getText().toString());
            }
        });
        mHistoryAdapter.setOnHistoryCleanOneListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
            }


        });
        rv_history.setAdapter(mHistoryAdapter);
        // Enter is consumed on both down and up so nothing else handles it, and only ACTION_UP
        // posts the search, so one press searches once. Every other key returns false and passes
        // through.
        edt_filter.setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                if(keyCode==KeyEvent.KEYCODE_ENTER)
                {
                    if(event.getAction()==KeyEvent.ACTION_UP)
                    {

                        if(NetStateUtils.checkNetworkAvailable()) {
                            EventBus.getDefault().post(new DoSearchEvent(edt_filter.getText().toString().trim()));
                        }
                        //发起搜索
                    }
                return true;

                }
                return false;
            }
        });

        // Tip-view visibility follows focus only while the field is empty; when the field has
        // text, focus changes leave it as it is.
        edt_filter.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(TextUtils.isEmpty(edt_filter.getText().toString())){
                    EventBus.getDefault().post(new SetTipViewVisibleEvent(hasFocus));
                }
            }
        });

        edt_filter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            // Empty text hides the SearchView, while any text shows it and the tip view. The clear
            // button is visible only while the field has text.
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if(TextUtils.isEmpty(charSequence)){
                    searchView.setVisibility(View.GONE);
                }else {
                    if(searchView.getVisibility()!= View.VISIBLE){
                        searchView.setVisibility(View.VISIBLE);
                    }
                    EventBus.getDefault().post(new SetTipViewVisibleEvent(true));
                }

                btn_clear.setVisibility(TextUtils.isEmpty(charSequence)? View.GONE: View.VISIBLE);

                //执行搜索功能
                if(isSearchFlag()){
                    setSearchFlag(false);//如果是flag设置为已经搜索过
                    //搜索联想词语
                    EventBus.getDefault().post(new SetTipSearchStrEvent(charSequence.toString()));
                    EventBus.getDefault().post(new DoTipSearchEvent(charSequence.toString()));
                }

                // An emptied field also posts SetTipListEvent, after the tip-search events if the
                // flag was set.
                if(charSequence.toString().equals("")){//如果表项是空的
                    EventBus.getDefault().post(new SetTipListEvent());
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * setText("") runs the text watcher with empty text, which hides the SearchView and the clear
     * button before ClearFilterEvent is posted.
     */
    @OnClick(R.id.btn_clear)
    void clearFilter(View view){
        edt_filter.setText("");
        EventBus.getDefault().post(new ClearFilterEvent());

    }

    /**
     * Setting the text runs the text watcher, so this can also post tip-search events when the
     * flag is set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void SetEditTextEvent(SetEditTextEvent event){
        edt_filter.setText(event.getSearchStr());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EditTextClearFocusEvent(EditTextClearFocusEvent event){
        edt_filter.clearFocus();
    }



    public boolean isSearchFlag() {
        return searchFlag;
    }

    public synchronized void setSearchFlag(boolean searchFlag) {
        this.searchFlag = searchFlag;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void SetSearchFlagEvent(SetSearchFlagEvent event){
        setSearchFlag(event.isSearchStr());
    }

    /**
     * Sends the same list to both the presenter and the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshHistoryListEvent(RefreshHistoryListEvent event){
        searchRecommendPresenter.setHistoryList(event.getHistoryList());
        mHistoryAdapter.setHistoryList(event.getHistoryList());
    }

    @Override
    public String[]  getHotKeys() {
        return tagGroup.getTags();
    }

    @Override
    public void setSearchHistory(List<SearchHistory> historyList) {
        mHistoryAdapter.setHistoryList(historyList);
    }

    /**
     * A null or empty list keeps the tags already shown.
     */
    @Override
    public void setHotKeys(List<String> allRecommend) {
        if(allRecommend!=null&&allRecommend.size()!=0){
            tagGroup.setTags(allRecommend);
        }
    }

    /**
     * Passes true when the tag group holds no tags, and tapping the resulting view retries loading
     * them through initHotKeys.
     */
    @Override
    public void onRequestComplete() {
        ActivityUtils.showHideNoNetworkView(tagGroup.getTags().length == 0, rootView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.initHotKeys();
            }
        });

    }

    @Override
    public void setPresenter(SearchRecommendContract.IPresenter presenter) {
        mPresenter = presenter;
    }


    @Override
    public boolean isActive() {
        return !isFinishing();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestory();
        unregisterLifeCycle(searchView);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Writing the text into the field first runs the text watcher, then the trimmed text is posted
     * as the search. Nothing happens when NetStateUtils.checkNetworkAvailable returns false.
     */
    protected void goSearchActivity(String filterStr) {
        if (NetStateUtils.checkNetworkAvailable()) {
            edt_filter.setText(filterStr);
            EventBus.getDefault().post(new DoSearchEvent(edt_filter.getText().toString().trim()));
        }
    }
    /**
     * A touch-down that reaches the activity hides the keyboard if a focused view is attached to a
     * window; the event still goes on to super.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (this.getCurrentFocus() != null) {
                if (this.getCurrentFocus().getWindowToken() != null) {
                    ActivityUtils.hideInputDialog(this);
                }
            }
        }
        return super.onTouchEvent(event);
    }
}
