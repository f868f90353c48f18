/*
 * Passes each funnel event name unchanged to TapDBUtil.trackEvent.
 */
package com.cyrelia.demoofzh.cons;

import com.cyrelia.demoofzh.util.TapDBUtil;

/**
 * 启动漏斗打点，事件发到 TapDB。
 */
public class ReportEventUtil {
    public static void sendReport(String eventName) {
        TapDBUtil.trackEvent(eventName);
    }
}
