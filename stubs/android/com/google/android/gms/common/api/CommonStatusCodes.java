/*
 * Stand-in for Google Play services' CommonStatusCodes: only the success code.
 */
package com.google.android.gms.common.api;

public class CommonStatusCodes {

    public static final int SUCCESS = 0;
}
