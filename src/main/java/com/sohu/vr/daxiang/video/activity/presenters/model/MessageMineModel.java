/*
 * Refresh model for MineMessage items, fulfilling the message contract through the shared base.
 */
package com.sohu.vr.daxiang.video.activity.presenters.model;

import com.sohu.vr.daxiang.video.activity.presenters.interfaces.IMessageMineContract;
import com.sohu.vr.daxiang.video.info.MineMessage;

public class MessageMineModel extends BaseRefreshModel<MineMessage> implements IMessageMineContract.IModel {

}
