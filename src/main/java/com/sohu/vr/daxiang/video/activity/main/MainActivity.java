/*
 * Hosts the four bottom tabs (recommend, discovery, live, mine) and swaps their fragments inside
 * the activity's content view. onCreate binds views, registers for events, restores fragments by
 * tag after recreation and shows the tab chosen by online config. It then creates MainPresenter,
 * which hands itself back through setPresenter, and handles any start-page banner, deep-link URI
 * or push message in the launching intent. Tab taps go through switchFragment, which repaints the
 * tab bar and shows one fragment while hiding the rest. Lifecycle calls, the back key and
 * permission results are forwarded to the presenter.
 */
package com.sohu.vr.daxiang.video.activity.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.Util.CommonUtils;
import com.sohu.vr.daxiang.video.Util.PushUtils;
import com.sohu.vr.daxiang.video.Util.StatisticsUtils;
import com.sohu.vr.daxiang.video.activity.base.BaseActivity;
import com.sohu.vr.daxiang.video.activity.base.BaseFragment;
import com.sohu.vr.daxiang.video.activity.base.RefreshableFragment;
import com.sohu.vr.daxiang.video.activity.main.discovery.DiscoveryTopLayerFragment;
import com.sohu.vr.daxiang.video.activity.main.mine.MineFragment;
import com.sohu.vr.daxiang.video.activity.main.recommend.RecommendFragment;
import com.sohu.vr.daxiang.video.activity.video.VideoItemUtils;
import com.sohu.vr.daxiang.video.handler.EventSender;
import com.sohu.vr.daxiang.video.handler.events.MessageCountChangeEvent;
import com.sohu.vr.daxiang.video.handler.interfaces.IEventSender;
import com.sohu.vr.daxiang.video.info.base.Banner;
import com.sohu.vr.daxiang.video.online_config.OnlineConfigManager;
import com.sohu.vr.daxiang.video.service.MyDownloadService;
import com.sohu.vr.daxiang.video.sp.MessageSP;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.Timer;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements MainContract.IView {

    /**
     * The tab constants are also the indexes into fragments and the values of curTab: recommend 0,
     * discovery 1, live 2, mine 3.
     */
    public static final int TAB_recommend = 0;

    public static final int TAB_discovery = 1;

    public static final int TAB_live = 2;

    public static final int TAB_mine = 3;

    @BindView(R.id.iv_recommend)
    ImageView iv_recommend;

    @BindView(R.id.tv_recommend)
    TextView tv_recommend;

    @BindView(R.id.iv_discovery)
    ImageView iv_discovery;

    @BindView(R.id.tv_discovery)
    TextView tv_discovery;

    @BindView(R.id.iv_live)
    ImageView iv_live;

    @BindView(R.id.tv_live)
    TextView tv_live;

    @BindView(R.id.iv_mine)
    ImageView iv_mine;

    @BindView(R.id.tv_mine)
    TextView tv_mine;

    /**
     * Red dot on the mine tab, visible only while MessageSP.getCountSum() is above zero.
     */
    @BindView(R.id.badgeMine)
    View badgeMine;

    private IEventSender eventSender = EventSender.getInstance();

    private MessageSP messageSP = new MessageSP();

    private int color_selected;
    private int color_normal;

    /**
     * Set during onCreate by MainPresenter's constructor through setPresenter. onResume,
     * onNewIntent, onKeyDown and onRequestPermissionsResult all dereference it.
     */
    private MainContract.IPresenter mPresenter;

    private Timer timer;

    private int timeLength;

    /**
     * -1 means no tab is shown yet, so the first switchFragment call can never take the refresh
     * path.
     */
    private int curTab = -1;

    /**
     * Indexed by the TAB_ constants. An entry stays null until its tab is first shown or it is
     * restored from the fragment manager by tag.
     */
    private BaseFragment[] fragments = new BaseFragment[4];

    @Override
    protected int getContentViewResourceId() {
        return R.layout.activity_main;
    }

    @Override
    protected boolean getFitsSystemWindows() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so no events are delivered to a destroyed
        // activity.
        eventSender.unRegister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        eventSender.register(this);
        color_selected = ContextCompat.getColor(this, R.color.c1);
        color_normal = ContextCompat.getColor(this, R.color.c7);
        // This must run before switchFragment. After recreation the fragment manager already holds
        // fragments under these tags, and without reloading them into the array the show methods
        // would add a second copy.
        initFragments(savedInstanceState);
        switchFragment(getDefaultTabIndex());
        // The presenter wires itself into mPresenter through setPresenter, so no assignment is
        // needed here.
        new MainPresenter(this, this);
        // 初始化小红点
        badgeMine.setVisibility(messageSP.getCountSum() > 0 ? View.VISIBLE : View.GONE);
        // Both handlers read the launching intent: the start-page banner is handled first, then
        // the deep link or push message.
        handleStartPage(getIntent());
        handleResume(getIntent());
        handleDownload();
    }

    // 检测是否有下载任务
    private void handleDownload() {
        Intent intent = new Intent(this, MyDownloadService.class);
        startService(intent);
    }

    /**
     * Maps the configured tab name to an index. Any other name, including "live", falls to
     * discovery. For example, "mine" gives 3 and "live" gives 1.
     */
    private int getDefaultTabIndex() {
        int defaultIndex = 0;
        String tab = OnlineConfigManager.getDefaultTab();
        switch (tab) {
            case "recommend":
                defaultIndex = 0;
                break;
            case "discovery":
                defaultIndex = 1;
                break;
            case "mine":
                defaultIndex = 3;
                break;
            default:defaultIndex=1;break;
        }
        return defaultIndex;
    }

    // 进入启动页
    private void handleStartPage(Intent intent) {
        // The "startPage" extra holds a serialized Banner, which is passed to clickBanner with -1
        // as the third argument.
        if (intent.getSerializableExtra("startPage") != null) {
            Banner banner = (Banner) intent.getSerializableExtra("startPage");
            VideoItemUtils.clickBanner(this, banner, -1);
        }
    }

    /**
     * Delivered on the main thread because it touches a view. The count is reread from MessageSP,
     * so the event's contents are not used.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageCountChange(MessageCountChangeEvent event) {
        // 未读数量变化了
        badgeMine.setVisibility(messageSP.getCountSum() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * A URI accepted by the scheme handler takes priority. Only when it is rejected is the
     * "push_str" extra tried.
     */
    private void handleResume(Intent intent) {
        Uri uri = intent.getData();
        if (!CommonUtils.handleDaXiangScheme(uri)) {
            if (intent.getSerializableExtra("push_str") != null) {
                MiPushMessage message = null;
                try {
                    message = (MiPushMessage) intent.getSerializableExtra("push_str");
                    PushUtils.startTargetActivity(this, message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void initFragments(Bundle savedInstanceState) {
        // A fresh start leaves every entry null, so each tab's fragment is created only when that
        // tab is first shown.
        if (savedInstanceState != null) {
            FragmentManager fm = getSupportFragmentManager();
            fragments[0] = (BaseFragment) fm.findFragmentByTag("recommend");
            fragments[1] = (BaseFragment) fm.findFragmentByTag("discovery");
            fragments[2] = (BaseFragment) fm.findFragmentByTag("live");
            fragments[3] = (BaseFragment) fm.findFragmentByTag("mine");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The presenter checks the reset_password flag before the intent's URI or push payload is
        // routed.
        mPresenter.onNewIntent(intent);
        handleResume(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The back key is always consumed. The presenter decides whether this press only
                // warns or moves the task to the background.
                mPresenter.exitBy2Click();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mPresenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void setPresenter(MainContract.IPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public boolean isActive() {
        // Reports active until finish() has been called on this activity.
        return !isFinishing();
    }

    @OnClick({R.id.linear_recommand, R.id.linear_discovery, R.id.linear_live, R.id.linear_mine})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_recommand:
                switchFragment(TAB_recommend);
                break;
            case R.id.linear_discovery:
                switchFragment(TAB_discovery);
                break;
            case R.id.linear_live:
                switchFragment(TAB_live);
                break;
            case R.id.linear_mine:
                switchFragment(TAB_mine);
                break;
            default:
                break;
        }
    }

    /**
     * Tapping the current tab refreshes it instead of switching. For example, with curTab 1,
     * tapping discovery calls onFragmentRefresh(1). Tapping mine instead sets curTab to 3, resets
     * the bar, highlights mine and shows the mine fragment.
     */
    private void switchFragment(int newTab) {
        if (curTab == newTab) {
            onFragmentRefresh(newTab);
            return;
        }
        curTab = newTab;
        // Every tab is first reset to its normal icon and color, so only the tab highlighted below
        // appears selected.
        resetAllTabbarState();

        switch (curTab) {
            case TAB_recommend:
                iv_recommend.setImageResource(R.mipmap.commend);
                tv_recommend.setTextColor(color_selected);
                showRecommendFragment();
                showHideStatusBar(true);
                StatisticsUtils.onThirdPartyEvent("main_fragment_show", "recommend");
                break;
            case TAB_discovery:
                iv_discovery.setImageResource(R.mipmap.find);
                tv_discovery.setTextColor(color_selected);
                showDiscoveryFragment();
                showHideStatusBar(true);
                StatisticsUtils.onThirdPartyEvent("main_fragment_show", "discovery");
                break;
            case TAB_live:
                iv_live.setImageResource(R.mipmap.commend);
                tv_live.setTextColor(color_selected);
                showHideStatusBar(true);
                showLiveFragment();
                break;
            case TAB_mine:
                iv_mine.setImageResource(R.mipmap.my);
                tv_mine.setTextColor(color_selected);
                showMineFragment();
                showHideStatusBar(false);
                StatisticsUtils.onThirdPartyEvent("main_fragment_show", "mine");
                break;
        }
    }

    private void showHideStatusBar(boolean needFullScreen){
    }

    /**
     * Only fragments implementing RefreshableFragment are refreshed. A null entry fails the
     * instanceof test and is ignored.
     */
    private void onFragmentRefresh(int newTab) {
        if (fragments[newTab] instanceof RefreshableFragment) {
            ((RefreshableFragment) fragments[newTab]).refresh();
        }
    }

    private void resetAllTabbarState() {
        iv_recommend.setImageResource(R.mipmap.commend_click);
        tv_recommend.setTextColor(color_normal);
        iv_discovery.setImageResource(R.mipmap.find_click);
        tv_discovery.setTextColor(color_normal);
        iv_live.setImageResource(R.mipmap.commend_click);
        tv_live.setTextColor(color_normal);
        iv_mine.setImageResource(R.mipmap.my_click);
        tv_mine.setTextColor(color_normal);
    }

    /**
     * Each show method follows the same steps. It creates and adds the fragment under the tag that
     * initFragments looks up, hides the others and shows this one, all in a single transaction.
     */
    private void showRecommendFragment() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (fragments[0] == null) {
            fragments[0] = new RecommendFragment();
            fragmentTransaction.add(android.R.id.content, fragments[0], "recommend");
        }
        hideFragments(fragmentTransaction, TAB_recommend);
        fragmentTransaction.show(fragments[0]);
        // commitAllowingStateLoss lets a tab switch go through even after instance state has been
        // saved, without throwing.
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void showDiscoveryFragment() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (fragments[1] == null) {
            fragments[1] = new DiscoveryTopLayerFragment();
            fragmentTransaction.add(android.R.id.content, fragments[1], "discovery");
        }
        hideFragments(fragmentTransaction, TAB_discovery);
        fragmentTransaction.show(fragments[1]);
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void showLiveFragment() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (fragments[2] == null) {
            fragments[2] = new RecommendFragment();
            fragmentTransaction.add(android.R.id.content, fragments[2], "live");
        }
        hideFragments(fragmentTransaction, TAB_live);
        fragmentTransaction.show(fragments[2]);
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void showMineFragment() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (fragments[3] == null) {
            fragments[3] = new MineFragment();
            fragmentTransaction.add(android.R.id.content, fragments[3], "mine");
        }
        hideFragments(fragmentTransaction, TAB_mine);
        fragmentTransaction.show(fragments[3]);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Hides every other non-null fragment that is still visible, in the caller's transaction, so
     * only exceptTab stays on screen.
     */
    private void hideFragments(FragmentTransaction transaction, int exceptTab) {
        for (int i = 0; i < fragments.length; ++i) {
            if (i != exceptTab && fragments[i] != null && !fragments[i].isHidden()) {
                transaction.hide(fragments[i]);
            }
        }
    }
}
