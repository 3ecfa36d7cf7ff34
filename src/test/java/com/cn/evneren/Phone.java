package com.cn.evneren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.test.core.app.ApplicationProvider;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

/**
 * The phone around the app: its place (a GPS fix and the address the geocoder finds for it) and its camera app.
 * Test classes that place the phone declare {@code @Config(shadows = Phone.Geocoding.class)}.
 */
public final class Phone {

    private Phone() {
    }

    /** Puts the phone at a place: location on and allowed, a GPS fix there, and its address. */
    public static void locate(double longitude, double latitude, String province, String city, String district, String street) {
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLocationEnabled(true);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLongitude(longitude);
        fix.setLatitude(latitude);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Address address = new Address(Locale.CHINA);
        address.setAdminArea(province);
        address.setLocality(city);
        address.setSubLocality(district);
        address.setAddressLine(0, province + city + district + street);
        address.setLongitude(longitude);
        address.setLatitude(latitude);
        Geocoding.address = address;
    }

    /**
     * The geocoding service: Robolectric's own shadow keeps its answer per Geocoder object, and the app makes a
     * new one for each lookup, so this one answers every Geocoder with the address of {@link #locate}.
     */
    @Implements(Geocoder.class)
    public static class Geocoding {
        private static Address address;

        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return address == null ? Collections.emptyList() : Collections.singletonList(address);
        }
    }

    /**
     * The camera app the screen has just opened takes a photo: writes a small JPEG where the screen asked it to
     * (the file named at the end of the output uri, in the app's external Pictures directory) and reports it
     * taken. Answers the photo's bytes.
     */
    public static byte[] takePhoto(Activity screen) throws IOException {
        Intent camera = shadowOf(screen).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        assertTrue(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT) instanceof Uri);
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        byte[] photo = writePhoto(new File(screen.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment()));
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
        return photo;
    }

    /** Writes a small real JPEG (16 x 16 pixels), as a camera or the album holds it; answers its bytes. */
    public static byte[] writePhoto(File file) throws IOException {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 16; y++) {
                image.setRGB(x, y, new Color(x * 16, y * 16, 128).getRGB());
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", bytes);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), bytes.toByteArray());
        return bytes.toByteArray();
    }
}
