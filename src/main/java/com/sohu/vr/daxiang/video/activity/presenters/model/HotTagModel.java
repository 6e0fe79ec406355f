/*
 * Refresh model for Feed items, with no behaviour beyond the shared base.
 */
package com.sohu.vr.daxiang.video.activity.presenters.model;

import com.sohu.vr.daxiang.video.info.Feed;

public class HotTagModel extends BaseRefreshModel<Feed> {

}
