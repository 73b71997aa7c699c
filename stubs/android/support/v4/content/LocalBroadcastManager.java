// Stand-in for the support library's LocalBroadcastManager: an in-process receiver registry.
package android.support.v4.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import java.util.HashMap;
import java.util.Map;

public class LocalBroadcastManager {
    private static LocalBroadcastManager instance;
    private final Map<BroadcastReceiver, IntentFilter> receivers = new HashMap<BroadcastReceiver, IntentFilter>();

    public static synchronized LocalBroadcastManager getInstance(Context context) {
        if (instance == null) {
            instance = new LocalBroadcastManager();
        }
        return instance;
    }

    public synchronized void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // Unlike the support library, this stub never delivers broadcasts to registered receivers.
        receivers.put(receiver, filter);
    }

    public synchronized void unregisterReceiver(BroadcastReceiver receiver) {
        receivers.remove(receiver);
    }
}
