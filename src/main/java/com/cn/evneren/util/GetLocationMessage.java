package com.cn.evneren.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 获取当前定位信息
 * <p>
 * The device location comes from {@link LocationManager} and is turned into an address by
 * {@link Geocoder}. {@link #getAddress(Context)} returns a list of six entries:
 * [0] longitude, [1] latitude, [2] full address, [3] province, [4] city, [5] district.
 * The list is empty while there is no location permission, no fix yet, or no address for the fix.
 */
public class GetLocationMessage {
    private static GetLocationMessage defaultInstance;
    // Updates are requested once, so that the providers keep a recent fix for the later calls.
    private boolean isListening;
    private Location lastLocation;

    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            lastLocation = location;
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
    };

    public static GetLocationMessage getDefault() {
        if (defaultInstance == null) {
            synchronized (GetLocationMessage.class) {
                if (defaultInstance == null) {
                    defaultInstance = new GetLocationMessage();
                }
            }
        }
        return defaultInstance;
    }

    /**
     * 获取当前位置：经度、纬度、详细地址、省、市、区
     */
    public List<String> getAddress(Context context) {
        List<String> list = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return list;
        }
        LocationManager locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return list;
        }
        startListening(locationManager);
        Location location = getBestLocation(locationManager);
        if (location == null || !Geocoder.isPresent()) {
            return list;
        }
        List<Address> addresses;
        try {
            addresses = new Geocoder(context, Locale.CHINA).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
            return list;
        }
        if (addresses == null || addresses.isEmpty()) {
            return list;
        }
        Address address = addresses.get(0);
        // A municipality has no separate city level, so the city falls back to the province.
        String province = valueOf(address.getAdminArea());
        String city = !TextUtils.isEmpty(address.getLocality()) ? address.getLocality()
                : !TextUtils.isEmpty(address.getSubAdminArea()) ? address.getSubAdminArea() : province;
        list.add(String.valueOf(location.getLongitude()));
        list.add(String.valueOf(location.getLatitude()));
        list.add(getFullAddress(address));
        list.add(province);
        list.add(city);
        list.add(valueOf(address.getSubLocality()));
        return list;
    }

    private synchronized void startListening(LocationManager locationManager) {
        if (isListening) {
            return;
        }
        List<String> providers = locationManager.getAllProviders();
        // Each provider is asked on its own: with coarse permission alone the GPS request is
        // refused, and the network one still goes in.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (providers.contains(provider)) {
                try {
                    locationManager.requestLocationUpdates(provider, 60 * 1000L, 0f, locationListener, Looper.getMainLooper());
                    isListening = true;
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The newest of the fix kept by the listener and the last known fix of every provider.
     */
    private Location getBestLocation(LocationManager locationManager) {
        Location best = lastLocation;
        for (String provider : locationManager.getProviders(true)) {
            Location location;
            try {
                location = locationManager.getLastKnownLocation(provider);
            } catch (SecurityException e) {
                continue;
            }
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best;
    }

    private String getFullAddress(Address address) {
        if (address.getMaxAddressLineIndex() >= 0 && !TextUtils.isEmpty(address.getAddressLine(0))) {
            return address.getAddressLine(0);
        }
        return valueOf(address.getAdminArea()) + valueOf(address.getLocality()) + valueOf(address.getSubLocality())
                + valueOf(address.getThoroughfare()) + valueOf(address.getSubThoroughfare());
    }

    private String valueOf(String str) {
        return str == null ? "" : str;
    }
}
