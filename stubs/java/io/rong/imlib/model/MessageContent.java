// Stand-in for the RongCloud IM SDK (io.rong.imlib.model.MessageContent), which no registry here
// serves: the body of a message. A subclass carries @MessageTag and a constructor from the bytes
// that its encode() makes; the IM service uses both to hand the receiver its own copy.
package io.rong.imlib.model;

import android.os.Parcelable;

public abstract class MessageContent implements Parcelable {

    public abstract byte[] encode();
}
