/*
 * Stand-in for the Google Maps renderer (Google Play services), which cannot run here: it keeps
 * what the Mapa and Navegação screens hand it and draws nothing.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/** A camera move: a new target, a new zoom, or both (null keeps the current one). */
public final class CameraUpdate {

    final LatLng target;
    final Float zoom;

    CameraUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
