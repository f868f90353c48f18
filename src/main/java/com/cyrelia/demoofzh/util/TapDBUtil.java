/*
 * Forwards user, level, server and event calls to the TapDB SDK. Each call is made only while
 * GameCons.isOpenTapdb is true, so clearing that flag turns every method into a no-op.
 */
package com.cyrelia.demoofzh.util;

import com.cyrelia.demoofzh.cons.GameCons;
import com.tds.tapdb.sdk.TapDB;

public class TapDBUtil {
	
	public static void setUser(String aid,String svrJsonStr){
		if(GameCons.isOpenTapdb){
			TapDB.setUser(aid);
		}
	}
	
	public static void setLevel(int level) {
		if(GameCons.isOpenTapdb){
			TapDB.setLevel(level);
		}
	}
	
	public static void setServer(String svrJsonStr) {
		if(GameCons.isOpenTapdb){
			TapDB.setServer(svrJsonStr);
		}
	}
	
	public static void trackEvent(String eventName) {
		if(GameCons.isOpenTapdb){
			// The event name gets a "#" prefix, so "login" is tracked as "#login", and no
			// properties are sent.
			TapDB.trackEvent("#"+eventName, null);
		}
	}
	
}
