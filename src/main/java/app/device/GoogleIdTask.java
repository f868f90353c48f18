/*
 * Runnable that looks up the advertising id and reports the result through GoogleIdHandler.
 */
package app.device;

import android.content.Context;

import app.api2.SdkUtils;

public class GoogleIdTask implements Runnable {

    public final Context context;
    public final GoogleIdHandler holder;

    @Override
    public void run() {
        try {
            holder.googleId = SdkUtils.getAdvertisingId(this.context);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Sent even after a failure, so the callback always fires, with googleId left null or at
        // its earlier value.
        holder.handler.sendEmptyMessage(66);
    }

    public GoogleIdTask(GoogleIdHandler holder, Context context) {
        this.holder = holder;
        this.context = context;
    }
}
