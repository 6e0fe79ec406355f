/*
 * Stores two unread message counts, "mine" and "system", in a private preferences file named after
 * the class; each setter commits synchronously and then fires a count-change event so listeners
 * read the new values.
 */
package com.sohu.vr.daxiang.video.sp;

import android.content.SharedPreferences;

import com.sohu.vr.daxiang.video.activity.MainApplication;
import com.sohu.vr.daxiang.video.handler.EventSender;
import com.sohu.vr.daxiang.video.handler.interfaces.IEventSender;

public class MessageSP {
	public static final String COUNT_MINE = "count_mine";
	public static final String COUNT_SYSTEM = "count_system";
	
	private IEventSender eventSender;
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	
	public MessageSP() {
		this.eventSender = EventSender.getInstance();
		sp = MainApplication.getInstance().getSharedPreferences(this.getClass().getSimpleName(), MainApplication.getInstance().MODE_PRIVATE);
		editor = sp.edit();
		
	}
	
	public int getCountMine(){
		// Defaults to 0 when no count has been saved.
		return sp.getInt(COUNT_MINE, 0);
	}
	
	public int getCountSystem(){
		return sp.getInt(COUNT_SYSTEM, 0);
	}

	public int getCountSum() {
		// Adds both counts, e.g. 3 mine and 2 system give 5, with no overflow check.
		return getCountMine()+getCountSystem();
	}
	
	public void setCountMine(int count){
		editor.putInt(COUNT_MINE, count);
		// commit blocks until written, so the event below fires only after the value is stored.
		editor.commit();
		eventSender.sendMessageCountChangeEvent();
	}
	
	public void setCountSystem(int count){
		editor.putInt(COUNT_SYSTEM, count);
		editor.commit();
		eventSender.sendMessageCountChangeEvent();
	}
	
}
