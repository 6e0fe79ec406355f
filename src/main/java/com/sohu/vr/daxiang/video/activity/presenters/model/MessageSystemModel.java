/*
 * Refresh model for SystemMessage items, fulfilling the message contract through the shared base.
 */
package com.sohu.vr.daxiang.video.activity.presenters.model;

import com.sohu.vr.daxiang.video.activity.presenters.interfaces.IMessageSystemContract;
import com.sohu.vr.daxiang.video.info.SystemMessage;

public class MessageSystemModel extends BaseRefreshModel<SystemMessage> implements IMessageSystemContract.IModel
     {

}
