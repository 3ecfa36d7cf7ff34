// Stand-in for the RongCloud IM SDK (io.rong.imlib.RongCoreClient), which no registry here serves:
// keeps the receive listeners that RongIMClient tells of each message the connected user receives.
package io.rong.imlib;

import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.listener.OnReceiveMessageWrapperListener;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.ReceivedProfile;

public class RongCoreClient {
    private static final List<OnReceiveMessageWrapperListener> LISTENERS = new ArrayList<>();

    /** A listener stays until it is removed; adding the same one twice tells it twice. */
    public static synchronized void addOnReceiveMessageListener(OnReceiveMessageWrapperListener listener) {
        LISTENERS.add(listener);
    }

    public static synchronized void removeOnReceiveMessageListener(OnReceiveMessageWrapperListener listener) {
        LISTENERS.remove(listener);
    }

    /** Called on the main thread by RongIMClient. */
    static void dispatch(Message message) {
        List<OnReceiveMessageWrapperListener> listeners;
        synchronized (RongCoreClient.class) {
            listeners = new ArrayList<>(LISTENERS);
        }
        for (OnReceiveMessageWrapperListener listener : listeners) {
            listener.onReceivedMessage(message, new ReceivedProfile());
        }
    }
}
