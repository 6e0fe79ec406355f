/*
 * Loads contact lists from the server and hands each non-null group to the view. The constructor
 * links itself to the view and starts the request at once. Each of the response's three arrays is
 * parsed separately with Gson into a Contact list. Destruction cancels any pending request that
 * carries this class's tag.
 */
package com.sohu.vr.daxiang.video.activity.setting.contact;

import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sohu.vr.daxiang.video.http.HttpManager;
import com.sohu.vr.daxiang.video.http.HttpParam;
import com.sohu.vr.daxiang.video.http.HttpRequest;
import com.sohu.vr.daxiang.video.http.intf.HttpResponseListenerAdapter;
import com.sohu.vr.daxiang.video.info.base.Contact;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactUsPresenter implements ContactUsContract.IPresenter {
    /**
     * The tag is the runtime class name; it labels the contact request and lets onDestory cancel
     * that request.
     */
    private final String TAG = getClass().getName();

    private ContactUsContract.IView mView;

    public ContactUsPresenter(ContactUsContract.IView view){
        this.mView = view;
        // The view is given this presenter before the request starts.
        mView.setPresenter(this);
        // The fetch starts inside the constructor, so the view must be able to accept updates as
        // soon as the presenter exists.
        getContactInfo();
    }

    @Override
    public void onCreate(Bundle bundle) {
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }


    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestory() {
        // Cancels by TAG, which matches the tag set on the request in getContactInfo.
        HttpManager.getInstance().cancelAll(TAG);
    }

    public void getContactInfo() {
        // A GET request to /report/contactUs with an empty HttpParam and cacheData enabled.
        new HttpRequest.Builder("/report/contactUs").tag(TAG).params(new HttpParam()).cacheData(true).
                responseListener(new HttpResponseListenerAdapter() {
                    @Override
                    public void onSuccess(JSONObject data) {
                        Gson gson = new Gson();
                        // The anonymous TypeToken subclass keeps the generic ArrayList<Contact>
                        // type, so Gson builds Contact objects rather than untyped maps.
                        Type type = new TypeToken<ArrayList<Contact>>() {
                        }.getType();
                        // Each key has its own try block, so a non-array value under one key skips
                        // only that group, and the other groups still reach the view.
                        try {
                            // isNull is true both for a missing key and for an explicit JSON null;
                            // in either case that update method is not called.
                            if (!data.isNull("app")) {
                                mView.updateAppContactInfo((ArrayList<Contact>) gson.fromJson(data.getJSONArray("app").toString(), type));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        try {
                            if (!data.isNull("collaboration_live")) {
                                mView.updateLiveContactInfo((ArrayList<Contact>) gson.fromJson(data.getJSONArray("collaboration_live").toString(), type));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        try {
                            if (!data.isNull("collaboration_business")) {
                                mView.updateBusinessContactInfo((ArrayList<Contact>) gson.fromJson(data.getJSONArray("collaboration_business").toString(), type));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }).build().get();
    }
}
