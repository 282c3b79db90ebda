/*
 * Checks the splash screen. With permissions granted, launching creates the app's four folders and
 * reaches Menu. Without them, the splash requests Phone.PERMISSIONS with code 2909 and creates
 * nothing, and it restarts itself only when a result grants them.
 */
package com.dranoto.c7gps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.pm.PackageManager;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void withThePermissionsTheSplashMakesTheFoldersAndOpensMenu() {
        Phone.grant();
        Menu menu = Phone.launch();
        assertNotNull(menu);
        for (String folder : new String[] { "coordenadas", "arquivos", "bd", "pontos_malha" }) {
            assertTrue(folder, Phone.file(folder).isDirectory());
        }
    }

    @Test
    public void withoutThemItAsksForTheSixAndRestartsOnceGranted() {
        Phone.display();
        // As on a phone, an app may not write system settings until the user allows it.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(AppOpsManager.class)).setMode(
                AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(), RuntimeEnvironment.getApplication().getPackageName(),
                AppOpsManager.MODE_DEFAULT);
        Activity_Home home = Robolectric.buildActivity(Activity_Home.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertEquals(2909, asked.requestCode);
        assertEquals(Arrays.asList(Phone.PERMISSIONS), Arrays.asList(asked.requestedPermissions));
        // The app's folder does not exist yet, so nothing is created before permission is given.
        assertFalse(Phone.file("").exists());
        // Activity.requestPermissions works by starting the system permission activity, so that
        // intent is what gets queued here.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(home).getNextStartedActivity().getAction());

        home.onRequestPermissionsResult(2909, new String[0], new int[0]); // the request was dismissed
        assertNull(shadowOf(home).getNextStartedActivity());
        // A denial starts nothing; only the granted result starts Activity_Home again.
        home.onRequestPermissionsResult(2909, asked.requestedPermissions, new int[] { PackageManager.PERMISSION_DENIED });
        assertNull(shadowOf(home).getNextStartedActivity());
        home.onRequestPermissionsResult(2909, asked.requestedPermissions, new int[] { PackageManager.PERMISSION_GRANTED });
        assertEquals(Activity_Home.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
