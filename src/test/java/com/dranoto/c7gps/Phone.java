package com.dranoto.c7gps;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The phone under Robolectric: the user's grants, a display whose frames follow the clock, GPS
 * fixes, and screens that open one another as the system opens them.
 */
class Phone {

    static final String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE };

    /**
     * Frames come at the display's rate as the clock runs. Else Robolectric draws the next frame at
     * once, and a view that redraws on every frame (the splash's fade, the satellite views) never
     * lets the looper go idle.
     */
    static void display() {
        ShadowChoreographer.setPaused(true);
    }

    /** Grants what a user grants at the prompt. */
    static void grant() {
        display();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
    }

    /** Lets ms pass, one display frame at a time. */
    static void frames(long ms) {
        for (long t = 0; t < ms; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(16, TimeUnit.MILLISECONDS);
        }
    }

    /** Launches the app as the launcher does and lets the splash run out: the screen it reaches. */
    static <T extends Activity> T launch() {
        screens.clear();
        Activity_Home home = Robolectric.buildActivity(Activity_Home.class).setup().get();
        frames(6500);
        return follow(home);
    }

    static final Map<Activity, ActivityController<?>> screens = new HashMap<>();

    /** Opens the screen that from asked for last, as the system does; null when none. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        try {
            Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
            T opened = controller.get();
            screens.put(opened, controller);
            frames(100); // its first frames lay it out
            return opened;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the view of the screen that shows label, then opens what it asks for. */
    static <T extends Activity> T open(Activity screen, String label) {
        tap(screen, label);
        return follow(screen);
    }

    /** The user leaves the screen with back and the system destroys it: the GPS stops sending it fixes. */
    static void backStopsTheGps(Activity screen) {
        Assert.assertTrue(listening(screen));
        screen.onBackPressed();
        screens.remove(screen).pause().stop().destroy();
        Assert.assertFalse(listening(screen));
    }

    /** Whether the GPS still sends its fixes to listener. */
    static boolean listening(Object listener) {
        return shadowOf(gps()).getLocationUpdateListeners().contains(listener);
    }

    static void tap(Activity screen, String label) {
        View view = find(screen.getWindow().getDecorView(), label);
        if (view == null) {
            throw new AssertionError("no " + label);
        }
        view.performClick();
        frames(16);
    }

    static View find(View view, String label) {
        if (view instanceof TextView && label.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The map that a screen's map fragment hands its callback. */
    static GoogleMap map(FragmentActivity screen) {
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        return map[0];
    }

    static LocationManager gps() {
        return RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
    }

    /** A GPS fix, 5 s after the last one so that no request drops it. */
    static void fix(double latitude, double longitude, double altitude, float accuracy) {
        frames(5000);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAltitude(altitude);
        location.setAccuracy(accuracy);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(gps()).simulateLocation(location);
        frames(16);
    }

    static File file(String path) {
        return new File(Environment.getExternalStorageDirectory(), "Campeiro/" + path);
    }

    /** A point file of a 100 m square, run clockwise, lines lat,lon,N,E,altitude,label as Coleta writes them. */
    static void square(String path) {
        StringBuilder lines = new StringBuilder();
        double[][] corners = { { 6700000, 200000 }, { 6700100, 200000 }, { 6700100, 200100 }, { 6700000, 200100 } };
        for (int i = 0; i < corners.length; i++) {
            double[] latLon = new GeoUtils().utmDecimal(corners[i][1], corners[i][0], -53.75);
            lines.append(latLon[0] + "," + latLon[1] + "," + corners[i][0] + "," + corners[i][1] + ",100," + (i + 1) + "\n");
        }
        new FileUtils().escreveArquivo(file(path).getPath(), lines.toString(), false);
    }

    static String read(String path) {
        try {
            return new String(Files.readAllBytes(file(path).toPath()), "UTF-8");
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
