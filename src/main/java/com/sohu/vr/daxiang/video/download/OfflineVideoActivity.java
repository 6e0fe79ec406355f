/*
 * Shows one of three offline-video pages (downloading, finished downloads, local videos) in the
 * window content, and keeps the tab indicators and the delete/cancel toolbar in step with the page
 * on screen. The page comes from the intent's "offline_page" extra at creation and on each new
 * intent, or from a tab click, and every switch first leaves select mode. currentFragment is the
 * shared state that the toolbar clicks act on. EventBus broadcasts reset the static garbage flag
 * or refresh the download-count badge, so registration in onCreate is paired with unregistration
 * in onDestroy.
 */
package com.sohu.vr.daxiang.video.download;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.Util.ViewUtils;
import com.sohu.vr.daxiang.video.activity.base.BaseActivity;
import com.sohu.vr.daxiang.video.download.fragment.BroadCastEvent;
import com.sohu.vr.daxiang.video.download.fragment.DownloadingFragment;
import com.sohu.vr.daxiang.video.download.fragment.FinishedDownloadFragment;
import com.sohu.vr.daxiang.video.download.fragment.LocalVideoFragment;
import com.sohu.vr.daxiang.video.download.fragment.OfflineBaseFragment;
import com.sohu.vr.daxiang.video.handler.EventSender;
import com.sohu.vr.daxiang.video.handler.interfaces.IEventSender;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OfflineVideoActivity extends BaseActivity implements View.OnClickListener {

    //初始化垃圾桶可用性
    public static final String INIT_GARBAGE_PIC = "1";
    //更新完成下载的数量
    public static final String FINISHED_DOWNLOAD = "2";
    public static final String UPDATA_PROGRESS = "3";
    public static final String PAUSE = "4";
    public static final String ERROR = "5";
    public static final String CHOSEALL_VISIBLE_OR_NOT = "0";

    //垃圾桶状态，即是否处于可点击状态
    public static boolean garbageCanUseOrNot = false;

    private IEventSender eventSender = EventSender.getInstance();

    @BindView(R.id.iv_garbage)
    ImageView iv_garbage;
    @BindView(R.id.iv_refresh)
    ImageView iv_refresh;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;

    LocalVideoFragment localVideoFragment;
    FinishedDownloadFragment finishedDownloadFragment;
    DownloadingFragment downloadingFragment;

    /**
     * The fragment most recently committed by changeToFragment, which the toolbar clicks and
     * select mode act on. It is null until the first switch.
     */
    private OfflineBaseFragment currentFragment;


    @BindView(R.id.button_downloading)
    View downloadingButton;
    @BindView(R.id.button_have_download)
    View haveDownloadButton;
    @BindView(R.id.button_local_movie)
    View localMovieButton;

    //下载数量显示
    @BindView(R.id.show_download_num)
    TextView showDownloadNum;

    @BindView(R.id.linearLayout)
    LinearLayout linearLayout;
    @BindView(R.id.divider)
    View divider;

    @BindView(R.id.button_downloading_view)
    View downloadingView;
    @BindView(R.id.button_have_download_view)
    View haveDownloadView;
    @BindView(R.id.button_local_movie_view)
    View localMovieView;

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with register in onCreate, so the bus stops delivering events to this activity and
        // releases its reference to it once the activity is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getContentViewResourceId() {
        return R.layout.activity_offine_video;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before init() and the margin changes below, because both use the bound
        // views.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        init();
        // The cast assumes the header's parent is a FrameLayout. The status bar height is added to
        // the existing top margin so the header sits below the status bar, e.g. a 8px margin with
        // a 24px bar becomes 32px.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) linearLayout.getLayoutParams();
        lp.topMargin += ViewUtils.getStatusBarHeight();
        linearLayout.setLayoutParams(lp);
        FrameLayout.LayoutParams lp1 = (FrameLayout.LayoutParams) divider.getLayoutParams();
        lp1.topMargin += ViewUtils.getStatusBarHeight();
        divider.setLayoutParams(lp1);

        // INVISIBLE rather than GONE keeps the badge's space in the layout when there are no
        // downloads.
        if (DownloadManager.getInstance().getDownloadListCount() == 0) {
            showDownloadNum.setVisibility(View.INVISIBLE);
        } else {
            showDownloadNum.setVisibility(View.VISIBLE);
            showDownloadNum.setText("" + DownloadManager.getInstance().getDownloadListCount());
        }
        // The fragments must exist before changeToFragment commits one of them. Each onCreate
        // builds new instances.
        localVideoFragment = new LocalVideoFragment();
        finishedDownloadFragment = new FinishedDownloadFragment();
        downloadingFragment = new DownloadingFragment();

        changeToFragment(getPageNumberFromIntent());
        clearNotification();
    }

    private void clearNotification() {
        eventSender.sendClearNotificationEvent();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent lets getPageNumberFromIntent read the new extras instead of
        // the ones the activity was launched with.
        setIntent(intent);
        changeToFragment(getPageNumberFromIntent());
        clearNotification();
    }

    private int getPageNumberFromIntent() {
        Intent intent =  getIntent();
        // A missing extra or a null intent both give page 2, the finished-downloads page.
        return intent != null ? intent.getIntExtra("offline_page", 2) : 2;
    }

    private void changeToFragment(int pageNumber) {
        // Runs before currentFragment is replaced, so the outgoing page leaves select mode and the
        // toolbar goes back to the garbage icon. A page number outside 1 to 3 does only this and
        // keeps the current page.
        enterSelectMode(false);

        switch (pageNumber) {
            case 1:
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(android.R.id.content, downloadingFragment);
                // commitAllowingStateLoss lets the switch go through even after the activity's
                // state has been saved, for example when called from onNewIntent, but the change
                // may then be missing when the state is restored.
                transaction.commitAllowingStateLoss();
                currentFragment = downloadingFragment;
                visibleOrNot(pageNumber);
                break;
            case 2:
                transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(android.R.id.content, finishedDownloadFragment);
                transaction.commitAllowingStateLoss();
                currentFragment = finishedDownloadFragment;
                visibleOrNot(pageNumber);
                break;
            case 3:
                transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(android.R.id.content, localVideoFragment);
                transaction.commitAllowingStateLoss();
                currentFragment = localVideoFragment;
                visibleOrNot(pageNumber);
                break;
        }
    }


    //点击事件
    private void init() {
        iv_garbage.setOnClickListener(this);
        iv_refresh.setOnClickListener(this);
        tvCancel.setOnClickListener(this);

        localMovieButton.setOnClickListener(this);
        downloadingButton.setOnClickListener(this);
        haveDownloadButton.setOnClickListener(this);
    }

    //点击事件
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_garbage:
                // An empty page ignores the tap. When currentFragment is null, this check is
                // skipped and only the flag decides.
                if (currentFragment != null && currentFragment.getItemCount() <= 0) {
                    break;
                }
                if (garbageCanUseOrNot) {
                    enterSelectMode(true);
                }
                break;
            case R.id.iv_refresh:
                currentFragment.refresh();
                break;
            case R.id.tv_cancel:
                if (currentFragment != null && currentFragment.getItemCount() <= 0) {
                    break;
                }
                if (garbageCanUseOrNot) {
                    enterSelectMode(false);
                }
                break;
            case R.id.button_downloading:
                changeToFragment(1);
                break;
            case R.id.button_have_download:
                changeToFragment(2);
                break;
            case R.id.button_local_movie:
                changeToFragment(3);
                break;
        }
    }

    public void enterSelectMode(boolean isSelectMode) {
        // The garbage icon and the cancel text swap places, so only one of them is visible at a
        // time.
        iv_garbage.setVisibility(isSelectMode ? View.GONE : View.VISIBLE);
        tvCancel.setVisibility(isSelectMode ? View.VISIBLE : View.GONE);
        if (currentFragment != null) {
            currentFragment.enterSelectMode(isSelectMode);
        }
    }

    public void visibleOrNot(int page) {
        // Only the indicator under the chosen tab is shown. The other two become INVISIBLE so the
        // tab row keeps its width. Any other page number changes nothing.
        switch (page) {
            case 1:
                downloadingView.setVisibility(View.VISIBLE);
                haveDownloadView.setVisibility(View.INVISIBLE);
                localMovieView.setVisibility(View.INVISIBLE);
                break;
            case 2:
                downloadingView.setVisibility(View.INVISIBLE);
                haveDownloadView.setVisibility(View.VISIBLE);
                localMovieView.setVisibility(View.INVISIBLE);
                break;
            case 3:
                downloadingView.setVisibility(View.INVISIBLE);
                haveDownloadView.setVisibility(View.INVISIBLE);
                localMovieView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * ThreadMode.MAIN delivers the event on the UI thread, so the views can be updated whichever
     * thread posted it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getBroadCast(BroadCastEvent event) {
        // Messages other than INIT_GARBAGE_PIC and FINISHED_DOWNLOAD are ignored here.
        if (event.getMsg().equals(INIT_GARBAGE_PIC)) {//初始化垃圾桶可用性
            garbageCanUseOrNot = false;
        } else if (event.getMsg().equals(FINISHED_DOWNLOAD)) {//更新完成下载的数量
            if (DownloadManager.getInstance().getDownloadListCount() == 0) {
                showDownloadNum.setVisibility(View.INVISIBLE);
            } else {
                showDownloadNum.setVisibility(View.VISIBLE);
                showDownloadNum.setText(String.valueOf(DownloadManager.getInstance().getDownloadListCount()));
            }
        }
    }
}
