/*
 * Forwards a message string to Unity by calling UnityPlayer.UnitySendMessage once for each
 * registered method, addressed to the game object stored for it. Entries are keyed by method name,
 * so one name maps to one game object.
 */
package com.sohu.dxvr.event;

import com.unity3d.player.UnityPlayer;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class UnityEvent
{
	// method name -> game object name
	Map<String,String> methods = new Hashtable<String,String>();
	
	public void addMethod(String gameObj,String methodName) {
		// Re-adding an existing method name replaces its game object.
		methods.put(methodName, gameObj);
	}
	
	public void removeMethod(String methodName) {
		if(methods.containsKey(methodName)) {
			methods.remove(methodName);
		}
	}
	public void clearMethods()
	{
		methods.clear();
	}
	public void happen(String msg) {
		
		// Delivery order follows Hashtable iteration, not registration order.
		Iterator iter = methods.entrySet().iterator();
		while(iter.hasNext()) {
			Entry entry = (Entry) iter.next();
			UnityPlayer.UnitySendMessage((String)entry.getValue(), (String)entry.getKey(), msg);
		}
	}
	public void happen() {
		
		Iterator iter = methods.entrySet().iterator();
		while(iter.hasNext()) {
			Entry entry = (Entry) iter.next();
			UnityPlayer.UnitySendMessage((String)entry.getValue(), (String)entry.getKey(), "");
		}
	}
}
