// Stand-in for the RongCloud IM SDK (io.rong.common.ParcelUtils), which no registry here serves:
// writes and reads the String fields of message contents in a Parcel, null included.
package io.rong.common;

import android.os.Parcel;

public class ParcelUtils {

    public static void writeToParcel(Parcel out, String value) {
        out.writeString(value);
    }

    public static String readFromParcel(Parcel in) {
        return in.readString();
    }
}
