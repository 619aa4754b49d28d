/*
 * Stand-in for Google Maps' MapFragment: the map is drawn by Google Play services on a phone,
 * which is not here. It hands a GoogleMap that keeps markers and camera to getMapAsync; a tap on
 * its plain view is a tap on the map at the camera's centre.
 */
package com.google.android.gms.maps;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class MapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();

    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new View(inflater.getContext());
        view.setBackgroundColor(Color.rgb(200, 225, 200));
        view.setOnClickListener(v -> map.tap());
        return view;
    }
}
