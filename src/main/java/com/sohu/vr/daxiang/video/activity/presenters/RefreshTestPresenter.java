/*
 * Declares an empty class with no fields or methods.
 */
package com.sohu.vr.daxiang.video.activity.presenters;

public class RefreshTestPresenter {
}
