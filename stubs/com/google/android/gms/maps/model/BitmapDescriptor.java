/*
 * Stand-in for the Google Maps renderer (Google Play services), which cannot run here: it keeps
 * what the Mapa and Navegação screens hand it and draws nothing.
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/** A marker icon: a bitmap, or the default marker in a hue. */
public final class BitmapDescriptor {

    public final Bitmap bitmap;
    public final float hue;

    BitmapDescriptor(Bitmap bitmap, float hue) {
        this.bitmap = bitmap;
        this.hue = hue;
    }
}
