package app.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

/**
 * Follows the screen state: on or off, kept up to date by the system's screen broadcasts.
 */
public final class StateMonitor extends BroadcastReceiver {
    public static final StateMonitor instance = new StateMonitor();
    public boolean screenOn;

    public static StateMonitor getInstance() {
        return instance;
    }

    public void init(Context context) {
        screenOn = context.getSystemService(PowerManager.class).isInteractive();
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        // Screen broadcasts come from the system only, so the receiver needs no export flag.
        context.registerReceiver(this, filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        screenOn = Intent.ACTION_SCREEN_ON.equals(intent.getAction());
    }
}
