// Stand-in for the RongCloud IM SDK (io.rong.imlib.MessageTag), which no registry here serves:
// names a message content type on the wire and says whether it is stored and counted as unread.
package io.rong.imlib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MessageTag {
    /** The message is kept in the history and shown in the conversation. */
    int ISPERSISTED = 1;
    /** The message adds one to the receiver's unread count. */
    int ISCOUNTED = 2;

    /** The object name, e.g. "msg:AppointmentHeaderMessage". */
    String value();

    int flag();
}
