// Stand-in for the RongCloud IM SDK (io.rong.imlib.listener.OnReceiveMessageWrapperListener), which
// no registry here serves: told of each message the connected user receives.
package io.rong.imlib.listener;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.ReceivedProfile;

public abstract class OnReceiveMessageWrapperListener {

    /** Called on the main thread. */
    public abstract void onReceivedMessage(Message message, ReceivedProfile profile);
}
