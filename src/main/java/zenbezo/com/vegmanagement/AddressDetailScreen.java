/*
 * Collects where a report happens before its photos are taken. On create it fills the form from
 * the shared statics and Global, then starts location once fine-location permission is granted.
 * Each fix, first a provider's last known one and then live updates, is reverse-geocoded into the
 * Global address fields and shown. Next geocodes any typed address into changedLatitude and
 * changedLongitude, copies the form into the statics and Global, and opens the photo grid.
 * Location updates stay registered until onDestroy removes them.
 */
package zenbezo.com.vegmanagement;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.List;

import zenbezo.com.vegmanagement.Global.Global;

/**
 * The report's place: the device location and its address, or an address typed in instead, and
 * the truck and contractor. Next goes on to the photos.
 */
public class AddressDetailScreen extends Activity implements LocationListener {
    /**
     * An ISO-8601 time shown through Global.formatedDate; while it is empty the arrived label
     * shows "".
     */
    public static String arrivedTime = "";
    /**
     * Coordinates of the typed address, set in next(); both are 0.0 when nothing was typed.
     */
    public static double changedLatitude = 0.0, changedLongitude = 0.0;
    /**
     * Kept for the life of the process so that coming back to this screen shows what was last
     * entered.
     */
    public static String truckNo = "", contractorName = "";
    private static final int REQUEST_LOCATION = 1;

    TextView eventNumberValue, arrivedValue, currentAddress;
    EditText userAddress, truckNoValue, contractorNameValue;
    SharedPreferences sharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_detail_screen);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        sharedPref = getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE);

        eventNumberValue = findViewById(R.id.eventNumberValue);
        arrivedValue = findViewById(R.id.arrivedValue);
        currentAddress = findViewById(R.id.currentAddress);
        userAddress = findViewById(R.id.userAddress);
        truckNoValue = findViewById(R.id.truckNoValue);
        contractorNameValue = findViewById(R.id.contNameValue);

        eventNumberValue.setText("Event #: " + EventNumberScreen.eventNumber);
        arrivedValue.setText(Global.formatedDate(arrivedTime));
        currentAddress.setText(Global.addressString);
        userAddress.setText(Global.useraddressString);
        // While truckNo is still empty in this process, the value stored under "truckNo" in
        // preferences is shown instead; the contractor field below works the same way.
        truckNoValue.setText(truckNo.isEmpty() ? sharedPref.getString("truckNo", "") : truckNo);
        contractorNameValue.setText(contractorName.isEmpty() ? sharedPref.getString("contractorName", "") : contractorName);

        Button nextBtn = findViewById(R.id.nextBtn);
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });

        // Without the permission, a request is made and onRequestPermissionsResult starts location
        // only if it is granted; after a denial the screen keeps whatever address Global already
        // held.
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            startLocation();
        } else {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_LOCATION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startLocation();
        }
    }

    @SuppressWarnings("MissingPermission")
    private void startLocation() {
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // GPS is tried first, then network, and each enabled provider is registered, so fixes can
        // come from both. A last known fix is fed in at once so an address can show before any
        // live update; updates then come at most every 10 s or 10 m.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (manager.isProviderEnabled(provider)) {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null) {
                    onLocationChanged(last);
                }
                manager.requestLocationUpdates(provider, 10000, 10, this);
            }
        }
    }

    /**
     * Removing updates here stops the location manager from calling a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
        super.onDestroy();
    }

    /** Keeps the location and its address in Global. */
    @Override
    public void onLocationChanged(Location location) {
        // MapsActivity centres its map on this location.
        Global.currentLocation = location;
        try {
            // Asks for one result only. An empty result changes nothing, and an IOException leaves
            // the earlier Global address fields as they were.
            List<Address> found = new Geocoder(this).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (found != null && !found.isEmpty()) {
                Address address = found.get(0);
                Global.addressString = text(address.getAddressLine(0));
                Global.city = text(address.getLocality());
                Global.state = text(address.getAdminArea());
                Global.zipCode = text(address.getPostalCode());
                Global.country = text(address.getCountryName());
                Global.countryAbbr = text(address.getCountryCode());
                // Geocoder gives no state abbreviation: it is the part of the address line before
                // the zip code, as in "Oakland, CA 94612".
                Global.stateAbbr = Global.state;
                // Traced on "Oakland, CA 94612": the part " CA 94612" trims to "CA 94612", ends
                // with "94612", and becomes "CA". If the zip code is empty or no part ends with
                // it, stateAbbr stays the full state name; if several parts match, the last one
                // wins.
                for (String part : Global.addressString.split(",")) {
                    if (!Global.zipCode.isEmpty() && part.trim().endsWith(Global.zipCode)) {
                        Global.stateAbbr = part.trim().replace(Global.zipCode, "").trim();
                    }
                }
                currentAddress.setText(Global.addressString);
            }
        } catch (IOException e) {
            Toast.makeText(this, "The address of this location is not available.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Maps a missing address part to "" so the isEmpty and split calls above never see null.
     */
    private static String text(String value) {
        return value == null ? "" : value;
    }

    /** A typed address is used with its own coordinates; one that can't be found is refused. */
    private void next() {
        // Trimmed, so an address of only spaces counts as none and skips geocoding.
        String typed = userAddress.getText().toString().trim();
        if (!typed.isEmpty()) {
            try {
                // Geocodes to a single candidate; a miss or an IOException shows a toast and
                // returns before any field is saved, leaving the user on this screen.
                List<Address> found = new Geocoder(this).getFromLocationName(typed, 1);
                if (found == null || found.isEmpty()) {
                    Toast.makeText(this, "Address not found.", Toast.LENGTH_LONG).show();
                    return;
                }
                changedLatitude = found.get(0).getLatitude();
                changedLongitude = found.get(0).getLongitude();
            } catch (IOException e) {
                Toast.makeText(this, "Address not found.", Toast.LENGTH_LONG).show();
                return;
            }
        } else {
            // Clears the coordinates so those of an earlier typed address are not carried into
            // this report.
            changedLatitude = 0.0;
            changedLongitude = 0.0;
        }
        // Saved only after the typed address has passed geocoding, or when it is empty.
        Global.useraddressString = typed;
        truckNo = truckNoValue.getText().toString();
        contractorName = contractorNameValue.getText().toString();
        // Both flags are set before the photo grid starts.
        Global.fromNewReport = true;
        Global.mImageCeateNewJob = true;
        startActivity(new Intent(this, ViewAllImagesActivity.class));
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
