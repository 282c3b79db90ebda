/*
 * A Parcelable with no state of its own. CREATOR builds instances from a Parcel through a
 * constructor that reads two int values and discards them, and newArray allocates typed arrays.
 */
package com.dranoto.c7gps;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelableGeoPoint implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    private ParcelableGeoPoint(Parcel in) {
        in.readInt();
        in.readInt();
    }

    public static final Creator<ParcelableGeoPoint> CREATOR = new Creator<ParcelableGeoPoint>() {
        @Override
        public ParcelableGeoPoint createFromParcel(Parcel in) {
            return new ParcelableGeoPoint(in);
        }

        @Override
        public ParcelableGeoPoint[] newArray(int size) {
            return new ParcelableGeoPoint[size];
        }
    };

}
