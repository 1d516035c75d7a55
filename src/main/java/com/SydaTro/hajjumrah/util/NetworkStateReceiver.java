/*
 * Keeps a list of listeners. On each received broadcast it checks connectivity once through
 * Utils.hasConnection, then calls networkAvailable or networkUnavailable on each listener.
 */
package com.SydaTro.hajjumrah.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives the connectivity broadcasts it is registered for and tells each listener whether the
 * device is online.
 */
public class NetworkStateReceiver extends BroadcastReceiver {

    private final List<NetworkStateReceiverListener> listeners = new ArrayList<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean connected = Utils.hasConnection(context);
        // Iterates over a copy so a listener may add or remove listeners during its callback.
        for (NetworkStateReceiverListener listener : new ArrayList<>(listeners)) {
            if (connected) {
                listener.networkAvailable();
            } else {
                listener.networkUnavailable();
            }
        }
    }

    public void addListener(NetworkStateReceiverListener listener) {
        // A listener added twice is called twice, and removeListener drops only one of its
        // entries.
        listeners.add(listener);
    }

    public void removeListener(NetworkStateReceiverListener listener) {
        listeners.remove(listener);
    }

    public interface NetworkStateReceiverListener {
        void networkAvailable();

        void networkUnavailable();
    }
}
