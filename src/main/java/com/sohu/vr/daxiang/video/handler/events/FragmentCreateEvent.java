/*
 * Empty marker posted by EventSender.sendFragmentCreateViewEvent; its type alone is the signal.
 */
package com.sohu.vr.daxiang.video.handler.events;

public class FragmentCreateEvent {
}
