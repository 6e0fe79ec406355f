/*
 * Sends like and unlike requests and broadcasts each outcome as a praise event, so listeners learn
 * the result from the event rather than from a return value. Neither call does anything, not even
 * send an event, unless both the target id and the recipient user id are non-empty.
 */
package com.sohu.vr.daxiang.video.activity.presenters;

import android.text.TextUtils;

import com.sohu.vr.daxiang.video.Util.StatisticsUtils;
import com.sohu.vr.daxiang.video.activity.presenters.interfaces.IPraiseContract;
import com.sohu.vr.daxiang.video.handler.EventSender;
import com.sohu.vr.daxiang.video.handler.interfaces.IEventSender;
import com.sohu.vr.daxiang.video.retrofit.results.BaseResult;
import com.sohu.vr.daxiang.video.retrofit.subscriber.BaseSubscriber;

public class PraisePresenter extends BasePresenter implements IPraiseContract.IPresenter {

    private IEventSender eventSender;

    public PraisePresenter() {
        this.eventSender = EventSender.getInstance();
    }

    @Override
    public void praise(final String id, final int type, final String toUserId) {
        if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(toUserId)) {
            // The statistics event is logged before the request, so it counts the attempt whether
            // or not the request succeeds.
            StatisticsUtils.onEvent("like", String.valueOf(type), id);
            // Both success and failure send an event. The first argument says whether the request
            // succeeded, and the last argument, true here, marks it as a like.
            doHttpRequest(httpApis.postPraiseVideo(id, toUserId, type), new BaseSubscriber<BaseResult>() {
                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    eventSender.sendPraiseEvent(false, type, id, true);
                }

                @Override
                public void onNext(BaseResult result) {
                    eventSender.sendPraiseEvent(true, type, id, true);
                }
            });
        }
    }

    @Override
    public void unPraise(final String id, final int type, String toUserId) {
        if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(toUserId)) {
            // Works like praise, but logs no statistics event and passes false as the last event
            // argument.
            doHttpRequest(httpApis.postUnpraiseVideo(id, toUserId, type), new BaseSubscriber<BaseResult>() {
                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    eventSender.sendPraiseEvent(false, type, id, false);
                }

                @Override
                public void onNext(BaseResult result) {
                    eventSender.sendPraiseEvent(true, type, id, false);
                }

            });
        }
    }
}
