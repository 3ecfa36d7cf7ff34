// Stand-in for the RongCloud IM SDK (io.rong.imlib.model.UserInfo), which no registry here serves.
package io.rong.imlib.model;

import android.net.Uri;

public class UserInfo {
    private final String userId;
    private final String name;

    /** The conversation screens of this stand-in draw no portraits, so portraitUri is not kept. */
    public UserInfo(String userId, String name, Uri portraitUri) {
        this.userId = userId;
        this.name = name;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }
}
