/*
 * RalroNor passes this to InitCallback. When init fails, it resets the holder's stage to Default
 * and forwards the message to the game callback if one is set.
 */
package app.ralronor.core;

import app.stage.SdkStage;

/**
 * 初始化失败：阶段退回 Default，通知业务层。
 */
public class NetErrorCallback {
    public final RalroNor stageHolder;

    public NetErrorCallback(RalroNor stageHolder) {
        this.stageHolder = stageHolder;
    }

    public void onNetError(String msg) {
        stageHolder.stage = SdkStage.Default;
        if (RalroNor.callback != null) {
            RalroNor.callback.onInitFailure(msg);
        }
    }
}
