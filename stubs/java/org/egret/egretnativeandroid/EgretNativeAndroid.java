/*
 * Stand-in for the Egret native engine (an engine, not rebuilt here): it runs no JS and renders
 * nothing. It keeps the external interfaces that the app registers, so that the host (the start,
 * a test) can deliver a JS message to one of them, and it records and prints every message the app
 * sends through callExternalInterface.
 */
package org.egret.egretnativeandroid;

import android.content.Context;
import android.widget.FrameLayout;

import org.egret.runtime.launcherInterface.INativePlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EgretNativeAndroid {
    /** The engine that the last game activity created. */
    public static EgretNativeAndroid current;

    public final Config config = new Config();
    public final List<String> sentToJS = new ArrayList<>();
    public final Map<String, INativePlayer.INativeInterface> interfaces = new HashMap<>();
    public String gameUrl;
    public String state = "created";
    private final Context context;
    private FrameLayout rootLayout;

    public EgretNativeAndroid(Context context) {
        this.context = context;
        current = this;
    }

    /** The stand-in draws nothing, so it needs no OpenGL ES version. */
    public boolean checkGlEsVersion() {
        return context != null;
    }

    public boolean initialize(String url) {
        gameUrl = url;
        rootLayout = new FrameLayout(context);
        state = "running";
        System.out.println("[engine] load " + url);
        return true;
    }

    public FrameLayout getRootFrameLayout() {
        return rootLayout;
    }

    public void setExternalInterface(String name, INativePlayer.INativeInterface callback) {
        interfaces.put(name, callback);
    }

    public void callExternalInterface(String name, String message) {
        synchronized (sentToJS) {
            sentToJS.add(message);
        }
        System.out.println("[" + name + "] " + message);
    }

    /** Host side: the JS game calls the named interface. */
    public void deliver(String name, String message) {
        interfaces.get(name).callback(message);
    }

    public void pause() {
        state = "paused";
    }

    public void resume() {
        state = "running";
    }

    public void exitGame() {
        state = "exited";
    }

    public static class Config {
        public boolean showFPS;
        public int fpsLogTime;
        public boolean disableNativeRender;
        public boolean clearCache;
        public long loadingTimeout;
    }
}
