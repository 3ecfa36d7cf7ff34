// Stand-in for the RongCloud IM SDK (io.rong.imlib.model.Group), which no registry here serves.
package io.rong.imlib.model;

import android.net.Uri;

public class Group {
    private final String id;
    private final String name;

    /** The conversation screens of this stand-in draw no portraits, so portraitUri is not kept. */
    public Group(String id, String name, Uri portraitUri) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
