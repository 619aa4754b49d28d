/* Stand-in for Google Maps' marker image (see com.google.android.gms.maps.MapFragment). */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
}
