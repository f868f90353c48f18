/*
 * Receives a bound service's IBinder and passes it to another thread through a one-slot blocking
 * queue, so a waiting thread can take the binder once the connection arrives.
 */
package app.device;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;

public final class ServiceBinder implements ServiceConnection {

    public boolean connected = false;

    public final LinkedBlockingQueue<IBinder> binders;

    public ServiceBinder() {
        this.binders = new LinkedBlockingQueue<>(1);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        try {
            // If the put is interrupted, the binder is dropped and nothing is queued.
            this.binders.put(binder);
        } catch (InterruptedException ignored) {
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
