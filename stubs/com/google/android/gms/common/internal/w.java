// Stand-in for Play services' TelemetryData: a parcelable batch, here its version number (a).
package com.google.android.gms.common.internal;

import android.os.Parcel;
import android.os.Parcelable;

public class w implements Parcelable {
    public final int a;

    public w(int version) {
        this.a = version;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(a);
    }
}
