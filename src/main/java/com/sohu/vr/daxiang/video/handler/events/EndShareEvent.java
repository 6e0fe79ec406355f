/*
 * Empty marker event: posting an instance is the whole signal.
 */
package com.sohu.vr.daxiang.video.handler.events;

public class EndShareEvent {
}
