// Stand-in for the RongCloud IM SDK (io.rong.imlib.IRongCallback), which no registry here serves.
package io.rong.imlib;

import io.rong.imlib.model.Message;

public interface IRongCallback {

    /**
     * Result of RongIMClient.sendMessage: onAttached once the message is made, then onSuccess or
     * onError.
     */
    interface ISendMessageCallback {
        void onAttached(Message message);

        void onSuccess(Message message);

        void onError(Message message, RongIMClient.ErrorCode errorCode);
    }
}
