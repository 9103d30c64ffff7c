/*
 * Stand-in for Mobile Vision's Barcode (Google Play services): a code read from a picture, with
 * its value and its format. QR_CODE keeps Mobile Vision's number; the app tells only that format
 * from the rest.
 */
package com.google.android.gms.vision.barcode;

import android.os.Parcel;
import android.os.Parcelable;

public class Barcode implements Parcelable {

    public static final int QR_CODE = 256;

    public int format;
    public String displayValue;

    public Barcode(int format, String displayValue) {
        this.format = format;
        this.displayValue = displayValue;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(format);
        dest.writeString(displayValue);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
