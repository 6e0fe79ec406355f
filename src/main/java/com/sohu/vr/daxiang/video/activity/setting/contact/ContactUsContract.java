/*
 * Pairs a presenter that fetches contact information with a view that receives three separate
 * contact lists: app contacts, live-collaboration contacts and business-collaboration contacts.
 */
package com.sohu.vr.daxiang.video.activity.setting.contact;

import com.sohu.vr.daxiang.video.activity.IBasePresenter;
import com.sohu.vr.daxiang.video.activity.IBaseView;
import com.sohu.vr.daxiang.video.info.base.Contact;

import java.util.List;

public class ContactUsContract {

    interface IPresenter extends IBasePresenter {
        void getContactInfo();
    }
    interface IView extends IBaseView<ContactUsContract.IPresenter> {
        void updateAppContactInfo(List<Contact> contactList);
        void updateLiveContactInfo(List<Contact> contactList);
        void updateBusinessContactInfo(List<Contact> contactList);
    }
}
