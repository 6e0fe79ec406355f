/*
 * Hosts a two-page pager with personal messages on page 0 and system notices on page 1, and a text
 * indicator for the tabs. Each page is reused from the fragment manager when it survives a
 * re-creation; otherwise it is created with its empty-list title as an argument. The activity is
 * subscribed to the event sender from onCreate until onDestroy. It counts FragmentCreateEvents
 * and, once both pages have reported, refreshes both lists together. The starting page is chosen
 * from the message-type extra.
 */
package com.sohu.vr.daxiang.video.activity.personalinformation;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.Util.PushUtils;
import com.sohu.vr.daxiang.video.activity.base.BaseActivity;
import com.sohu.vr.daxiang.video.constant.ExtraName;
import com.sohu.vr.daxiang.video.custom.view.TextIndicator;
import com.sohu.vr.daxiang.video.fragment.MessageMineFragment;
import com.sohu.vr.daxiang.video.fragment.MessageSystemFragment;
import com.sohu.vr.daxiang.video.handler.EventSender;
import com.sohu.vr.daxiang.video.handler.events.FragmentCreateEvent;
import com.sohu.vr.daxiang.video.handler.interfaces.IEventSender;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ViewInject;

/**
 * 消息中心：我的相关和系统通知两页。两页的列表不自己刷新，都建好后在这里一起刷新；读到消息后
 * presenter 清掉 MessageSP 里对应的未读数。打开时停在 message_type 指的那一页（推送带来），默认我的相关。
 */
public class MessageCenterActivity extends BaseActivity {

    @ViewInject(R.id.view_pager)
    private ViewPager viewPager;
    @ViewInject(R.id.indicator)
    private TextIndicator indicator;

    /**
     * The adapter hands out these same two instances, so calls to forceRefresh reach the fragments
     * that are actually shown.
     */
    private MessageMineFragment mineFragment;
    private MessageSystemFragment systemFragment;

    /**
     * Pages whose view has been created; each one posts a FragmentCreateEvent from its
     * onCreateView.
     */
    private int createdPages = 0;

    private IEventSender eventSender = EventSender.getInstance();

    @Override
    protected int getContentViewResourceId() {
        return R.layout.activity_message_center;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the pager gets its adapter, so the FragmentCreateEvents posted by the
        // pages find a subscriber.
        eventSender.register(this);

        // After a re-creation, FragmentPagerAdapter reuses the fragment it finds under its own tag
        // and does not call getItem. Looking that fragment up keeps this field pointing at the
        // attached page rather than at a fresh one that would never be shown.
        mineFragment = (MessageMineFragment) getSupportFragmentManager().findFragmentByTag(pageTag(0));
        if (mineFragment == null) {
            mineFragment = new MessageMineFragment();
            mineFragment.setArguments(titleArguments(R.string.message_mine_empty));
        }
        systemFragment = (MessageSystemFragment) getSupportFragmentManager().findFragmentByTag(pageTag(1));
        if (systemFragment == null) {
            systemFragment = new MessageSystemFragment();
            systemFragment.setArguments(titleArguments(R.string.message_system_empty));
        }

        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? mineFragment : systemFragment;
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(position == 0 ? R.string.message_tab_mine : R.string.message_tab_system);
            }
        });
        indicator.setViewPager(viewPager);

        // Only the system-message type selects page 1; a missing extra (null) or any other value
        // gives page 0.
        int page = PushUtils.TYPE_SYSTEM_MESSAGE.equals(getIntent().getStringExtra(ExtraName.MESSAGE_TYPE)) ? 1 : 0;
        viewPager.setCurrentItem(page);
        // Keeps the indicator's highlighted tab in step with the pager's starting page.
        indicator.selectTab(page);
    }

    /**
     * Tag under which the pager adapter keeps the fragment of the given page.
     */
    private String pageTag(int position) {
        // Rebuilds the tag that FragmentPagerAdapter gives a page, made from the pager's view id
        // and the position. For example, position 1 gives a tag ending in ":1".
        return "android:switcher:" + R.id.view_pager + ":" + position;
    }

    /**
     * The page's title is what its list shows when it has no messages.
     */
    private Bundle titleArguments(int titleResId) {
        Bundle bundle = new Bundle();
        bundle.putString("title", getString(titleResId));
        return bundle;
    }

    /**
     * The page that is created first posts its event while the other has no presenter yet, so
     * both are refreshed once the second one is there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFragmentCreate(FragmentCreateEvent event) {
        // The pre-increment makes the second event hit 2; any later event pushes the count past 2,
        // so the joint refresh runs only once per activity instance.
        if (++createdPages == 2) {
            mineFragment.forceRefresh();
            systemFragment.forceRefresh();
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate, so the event bus drops its reference to this
        // activity.
        eventSender.unRegister(this);
        super.onDestroy();
    }
}
