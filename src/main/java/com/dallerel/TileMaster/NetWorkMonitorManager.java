/*
 * One shared receiver whose m_context doubles as the registered flag. register stores the context
 * and subscribes to connectivity broadcasts, and unregister unsubscribes through that same stored
 * context and then clears it. A second register without an unregister in between is ignored, so
 * the receiver is never subscribed twice.
 */
package com.dallerel.TileMaster;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * While registered, reports the network state to GameActivity.NetworkState: on register and on each
 * connectivity change. 0 no network, 1 Wi-Fi, 2 any other network.
 */
public class NetWorkMonitorManager extends BroadcastReceiver {

    private static final NetWorkMonitorManager s_instance = new NetWorkMonitorManager();
    private Context m_context = null;

    public static NetWorkMonitorManager getInstance() {
        return s_instance;
    }

    public void register(Context context) {
        if (m_context != null) {
            return;
        }
        m_context = context;
        context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // Calls onReceive directly to push the current state at once; onReceive never reads the
        // intent, so null is passed.
        onReceive(context, null);
    }

    public void unregister(Context context) {
        if (m_context == null) {
            return;
        }
        m_context.unregisterReceiver(this);
        m_context = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A network that exists but is not connected counts as none.
        if (info == null || !info.isConnected()) {
            GameActivity.NetworkState(0);
        } else {
            GameActivity.NetworkState(info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2);
        }
    }
}
