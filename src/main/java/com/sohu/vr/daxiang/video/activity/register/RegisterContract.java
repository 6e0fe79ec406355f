/*
 * Declares the view and presenter interfaces for registration. The presenter reads input and
 * reports results only through IRegisterView, and the view starts registration only through
 * register().
 */
package com.sohu.vr.daxiang.video.activity.register;

import android.widget.TextView;

import com.sohu.vr.daxiang.video.activity.IBasePresenter;
import com.sohu.vr.daxiang.video.activity.IBaseView;

public class RegisterContract{
   /**
    * The nested interfaces have no access modifier, so only classes in this package can implement
    * or use them.
    */
   interface IRegisterView extends IBaseView<IRegisterPresenter> {

        /**
         * 获取验证码按钮
         * @return
         */
        TextView getIdentifyButton();

        /**
         * 获取手机号
         * @return
         */
        String getPhone();

        /**
         * 获取密码
         * @return
         */
        String getPassword();



        /**
         * 获取验证码
         * @return
         */
        String getIdentifyingCode();

        /**
         * 注册结果响应
         * @param success
         */
        void registerResp(boolean success);

    }

   interface IRegisterPresenter extends IBasePresenter {

        /**
         * 执行注册功能
         */
        void register();
    }
}
