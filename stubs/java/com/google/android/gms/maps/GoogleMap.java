/* Stand-in for Google Maps' map (see MapFragment): it keeps its markers and camera. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    final List<MarkerOptions> markers = new ArrayList<>();
    LatLng target = new LatLng(0, 0);
    float zoom;
    private OnMapClickListener clickListener;

    public void clear() {
        markers.clear();
    }

    /**
     * This stub returns nothing, unlike Google Maps, whose addMarker returns the added Marker.
     */
    public void addMarker(MarkerOptions options) {
        markers.add(options);
    }

    public void moveCamera(CameraUpdate update) {
        target = update.target;
        zoom = update.zoom;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        clickListener = listener;
    }

    void tap() {
        if (clickListener != null) {
            clickListener.onMapClick(target);
        }
    }
}
