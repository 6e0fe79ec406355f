/*
 * Shows the signed-in user's avatar, name and introduction, a dot for unread messages, and menu
 * entries that open other screens. When the view is created, the fragment registers for events,
 * binds its views, and builds a MinePresenter that attaches itself through setPresenter before
 * onCreate is called on it. The presenter redraws the user panel on resume and on visibility
 * changes. A server refresh reaches the fragment as a RefreshLoginUserInfoEvent. The message dot
 * is recomputed from MessageSP's count sum at creation and on each MessageCountChangeEvent.
 */
package com.sohu.vr.daxiang.video.activity.main.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.Util.CommonUtils;
import com.sohu.vr.daxiang.video.Util.ImageLoaderUtils;
import com.sohu.vr.daxiang.video.Util.Utils;
import com.sohu.vr.daxiang.video.activity.base.BaseFragment;
import com.sohu.vr.daxiang.video.activity.login.LoginUtils;
import com.sohu.vr.daxiang.video.activity.personalinformation.MessageCenterActivity;
import com.sohu.vr.daxiang.video.activity.personalinformation.MyCollectionActivity;
import com.sohu.vr.daxiang.video.activity.personalinformation.MyHistoryActivity;
import com.sohu.vr.daxiang.video.activity.personalinformation.MyUploadsActivity;
import com.sohu.vr.daxiang.video.activity.personalinformation.UserInfoEditActivity;
import com.sohu.vr.daxiang.video.activity.setting.contact.ContactUsActivity;
import com.sohu.vr.daxiang.video.activity.setting.system.SystemSettingActivity;
import com.sohu.vr.daxiang.video.download.OfflineVideoActivity;
import com.sohu.vr.daxiang.video.handler.EventSender;
import com.sohu.vr.daxiang.video.handler.events.MessageCountChangeEvent;
import com.sohu.vr.daxiang.video.handler.events.RefreshLoginUserInfoEvent;
import com.sohu.vr.daxiang.video.handler.interfaces.IEventSender;
import com.sohu.vr.daxiang.video.info.base.User;
import com.sohu.vr.daxiang.video.sp.MessageSP;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BaseFragment implements MineContract.IMineView {

    @BindView(R.id.tv_history)
    TextView tvHistory;
    @BindView(R.id.tv_nickname)
    TextView tv_nickname;
    @BindView(R.id.iv_avatar)
    SimpleDraweeView iv_avatar;
    @BindView(R.id.tv_sign)
    TextView tv_sign;
    @BindView(R.id.tv_collection)
    TextView tv_collection;
    @BindView(R.id.tv_uploads)
    TextView tv_uploads;

    @BindView(R.id.dot_message)
    View dotMessage;
    private IEventSender eventSender = EventSender.getInstance();

    /**
     * Set only through setPresenter, which the MinePresenter constructor calls; it is null until
     * onCreateView runs.
     */
    MineContract.IPresenter presenter;
    private MessageSP messageSP = new MessageSP();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Paired with unRegister in onDestroyView, so a recreated view registers again.
        eventSender.register(this);
        View fragmentView = inflater.inflate(R.layout.fragment_mine, container, false);
        ButterKnife.bind(this, fragmentView);
        // The constructor calls setPresenter(this) back on the fragment, which fills the presenter
        // field; without this line the next call would throw a NullPointerException.
        new MinePresenter(this);
        presenter.onCreate(savedInstanceState);
        // Hides the dot when the sum is zero or negative: 0 gives GONE and 3 gives VISIBLE, the
        // same rule that messageCountChange applies.
        dotMessage.setVisibility(messageSP.getCountSum() <= 0 ? View.GONE : View.VISIBLE);
        return fragmentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast requires the fragment's container to be a FrameLayout; any other parent's
        // params would throw ClassCastException. The 52.5dp bottom margin is converted to pixels
        // for the current density.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        layoutParams.bottomMargin = Utils.dip2px(52.5f);
        view.setLayoutParams(layoutParams);
    }

    /**
     * Runs on the main thread after a message count change; it reads the stored total, not the
     * event object.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageCountChange(MessageCountChangeEvent event){
        dotMessage.setVisibility(messageSP.getCountSum() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    /**
     * Forwards to presenter.onResume whether the fragment is being hidden or shown, so the user
     * panel is redrawn from the stored login user on each switch.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        presenter.onResume();
    }

    /**
     * Redraws from the locally stored login user. With no user, it shows the placeholder avatar
     * and the not-signed-in texts. Otherwise it loads the avatar URL and name, and falls back to
     * the no_introduce string when the introduction is null or empty.
     */
    @Override
    public void updateUserInfo() {
        User userInfo = CommonUtils.getLoginUser();
        if (userInfo == null) {
            ImageLoaderUtils.displayResImg(R.mipmap.place_holder_avatar, iv_avatar);
            tv_nickname.setText(R.string.not_sign_in);
            tv_sign.setText(R.string.not_sign_in_description);
        } else {
            ImageLoaderUtils.displayRemoteImg(userInfo.getAvatarUrl(), iv_avatar, null);
            tv_nickname.setText(userInfo.getName());
            if (userInfo.getIntroduce() != null && !userInfo.getIntroduce().equals("")) {
                tv_sign.setText(userInfo.getIntroduce());
            } else {
                tv_sign.setText(R.string.no_introduce);
            }
        }
    }

    @Override
    public void setPresenter(MineContract.IPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean isActive() {
        return false;
    }




    /**
     * Collection, user edit, contact and uploads open only when LoginUtils.checkLogined() returns
     * true; message center, history, offline videos and settings open regardless.
     */
    @OnClick({R.id.img_message, R.id.iv_avatar, R.id.tv_collection, R.id.tv_history, R.id.tv_local_video,
            R.id.tv_uploads, R.id.tv_contact, R.id.tv_setting})
    void onClick(final View view) {
        switch (view.getId()) {
            case R.id.img_message: //消息
                goMessageCenterActivity();
                break;
            case R.id.iv_avatar: //用户信息
                goUserInfoEditActivity();
                break;
            case R.id.tv_collection: //我的收藏
                goCollectionActivity();
                break;
            case R.id.tv_history: //观看历史
                goHistoryActivity();
                break;
            case R.id.tv_local_video: //离线视频
                goLocalVideoListActivity();
                break;
            case R.id.tv_uploads: //我的投稿
                goUploadListActivity();
                break;
            case R.id.tv_contact: //联系我们
                goContactUsActivity();
                break;
            case R.id.tv_setting: //系统设置
                goSystemSettingActivity();
                break;
            default:
                    break;

        }

    }

    private void goLocalVideoListActivity() {
        Intent intent = new Intent(getActivity(), OfflineVideoActivity.class);
        startActivity(intent);
    }

    private void goUploadListActivity() {
        if (LoginUtils.checkLogined()) {
            Intent intent = new Intent(getContext(), MyUploadsActivity.class);
            // Passes the logged-in user's id under the key "usrId"; getLoginUser is reached only
            // after the login check has passed.
            intent.putExtra("usrId", CommonUtils.getLoginUser().getId());
            startActivity(intent);
        }
    }

    private void goHistoryActivity() {
        Intent intent = new Intent(getActivity(), MyHistoryActivity.class);
        startActivity(intent);
    }

    private void goCollectionActivity() {
        if (LoginUtils.checkLogined()) {
            Intent intent = new Intent(getActivity(), MyCollectionActivity.class);
            startActivity(intent);
        }
    }

    private void goContactUsActivity() {
        if (LoginUtils.checkLogined()) {
            Intent intent = new Intent(getActivity(), ContactUsActivity.class);
            startActivity(intent);
        }
    }

    private void goSystemSettingActivity() {
        Intent intent = new Intent(getActivity(), SystemSettingActivity.class);
        startActivity(intent);
    }

    private void goUserInfoEditActivity() {
        if (LoginUtils.checkLogined()) {
            Intent intent = new Intent(getActivity(), UserInfoEditActivity.class);
            startActivity(intent);
        }
    }
    private void goMessageCenterActivity(){
        Intent intent = new Intent(getActivity(), MessageCenterActivity.class);
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        // Unregisters before super so no further events call into this fragment once its view is
        // torn down.
        eventSender.unRegister(this);
        super.onDestroyView();
    }

    /**
     * Sent by MinePresenter after it saves fresh user data from the server; the panel is redrawn
     * from that saved user.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshLoginUserInfoEvent event) {
        updateUserInfo();
    }
}
