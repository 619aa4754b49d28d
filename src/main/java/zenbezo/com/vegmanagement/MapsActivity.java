/*
 * Lets the user pick the value of a location filter by tapping the map. Once the map is ready it
 * centres on the last device fix if there is one and waits for taps. Each tap is reverse-geocoded,
 * and the address part that matches "searchType" becomes Global.mSelectedLocCategoryValuesFilters,
 * after which the screen closes; if none is found, a toast asks for another try.
 */
package zenbezo.com.vegmanagement;

import android.app.Activity;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.List;

import zenbezo.com.vegmanagement.Global.Global;

/**
 * Picks the filter's zipcode, city or state ("searchType") on the map: the tapped point's address
 * part goes to Global.mSelectedLocCategoryValuesFilters and the screen closes.
 */
public class MapsActivity extends Activity implements OnMapReadyCallback {
    private String searchType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        searchType = getIntent().getStringExtra("searchType");
        // Puts the raw extra into the title, for example "Tap a city".
        setTitle("Tap a " + searchType);
        ((MapFragment) getFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Zoom 12 around Global.currentLocation when a fix is known; otherwise the map keeps its
        // default view.
        if (Global.currentLocation != null) {
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(Global.currentLocation.getLatitude(), Global.currentLocation.getLongitude()), 12));
        }
        googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng point) {
                pick(point);
            }
        });
    }

    private void pick(LatLng point) {
        try {
            List<Address> found = new Geocoder(this).getFromLocation(point.latitude, point.longitude, 1);
            if (found != null && !found.isEmpty()) {
                Address address = found.get(0);
                // Matching is case-insensitive: "zipcode" takes the postal code, "city" the
                // locality, and any other value, including null, takes the admin area.
                String value = "zipcode".equalsIgnoreCase(searchType) ? address.getPostalCode()
                        : "city".equalsIgnoreCase(searchType) ? address.getLocality() : address.getAdminArea();
                // A null part does not close the screen, so the user can tap again.
                if (value != null) {
                    Global.mSelectedLocCategoryValuesFilters = value;
                    finish();
                    return;
                }
            }
        } catch (IOException e) {
            // reported below
        }
        // Reached when there is no result, the chosen part is null, or geocoding throws an
        // IOException.
        Toast.makeText(this, "No " + searchType + " found here.", Toast.LENGTH_SHORT).show();
    }
}
