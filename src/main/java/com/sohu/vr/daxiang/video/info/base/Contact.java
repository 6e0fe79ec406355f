package com.sohu.vr.daxiang.video.info.base;

import java.io.Serializable;

/**
 * 一条联系方式
 */
public class Contact implements Serializable {
}
