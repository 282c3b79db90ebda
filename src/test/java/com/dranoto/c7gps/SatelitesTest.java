/*
 * Checks the satellites screen against a GPS that reports satellites through the old GpsStatus API
 * and sentences through NMEA. OldGpsStatusApi, installed for this class by @Config, keeps the
 * registered status listeners and the last status; report builds that status and notifies each
 * listener, which reads it back through getGpsStatus. One test checks count, plot and bars for
 * three satellites, the other course, speed and PDOP from NMEA, and that back unregisters the
 * screen.
 */
package com.dranoto.c7gps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.LocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SatelitesTest.OldGpsStatusApi.class)
public class SatelitesTest {

    /**
     * The old GPS status API as a phone gives it to an app that targets 28 (Robolectric refuses it
     * above API 30): it keeps the listeners until they are removed and answers getGpsStatus with the
     * satellites last seen.
     */
    @Implements(LocationManager.class)
    public static class OldGpsStatusApi extends ShadowLocationManager {

        /**
         * Kept until removeGpsStatusListener runs, so the last test can prove the screen
         * unregistered itself.
         */
        final List<GpsStatus.Listener> listeners = new ArrayList<>();
        GpsStatus status;

        @Implementation
        protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
            listeners.add(listener);
            return true;
        }

        @Implementation
        protected void removeGpsStatusListener(GpsStatus.Listener listener) {
            listeners.remove(listener);
        }

        @Implementation
        protected GpsStatus getGpsStatus(GpsStatus reuse) {
            // The reuse argument is ignored; before any report this returns null.
            return status;
        }

        void report(GnssStatus satellites) {
            // Built before the listeners are told, so a listener that calls getGpsStatus inside
            // onGpsStatusChanged sees these satellites.
            status = GpsStatus.create(satellites, 0);
            for (GpsStatus.Listener listener : listeners) {
                listener.onGpsStatusChanged(GpsStatus.GPS_EVENT_SATELLITE_STATUS);
            }
        }
    }

    @Test
    public void theSatellitesSeenAreCountedPlottedAndBarred() {
        Phone.grant();
        Activity_Satelites screen = Phone.open(Phone.launch(), "Satélites");
        GnssStatus.Builder sky = new GnssStatus.Builder();
        for (int prn = 3; prn <= 7; prn += 2) {
            // Satellites 3, 5 and 7 get signal prn × 5, elevation prn × 10 and azimuth prn × 40;
            // satellite 5, the second added, thus has 25, 50 and 200.
            sky.addSatellite(GnssStatus.CONSTELLATION_GPS, prn, prn * 5, prn * 10, prn * 40, true, true, true,
                    false, 0, false, 0);
        }
        ((OldGpsStatusApi) Shadow.extract(Phone.gps())).report(sky.build());

        assertEquals("3", screen.txt_num_sat.getText().toString());
        assertEquals(3, screen.mySateliteStatusView.satelites.size());
        MySatelite five = screen.mySateliteView.getListSatelites().get(1);
        assertEquals(5, five.id);
        assertEquals(25, five.ruido, 0.001);
        assertEquals(50, five.elevacao, 0.001);
        assertEquals(200, five.azimute, 0.001);
        // The view is sized to the screen width divided by 1.3, cut to whole pixels.
        int side = (int) (screen.getResources().getDisplayMetrics().widthPixels / 1.3);
        assertEquals(side, screen.mySateliteView.getLayoutParams().width);
    }

    @Test
    public void courseSpeedAndPrecisionComeFromTheNmeaAndBackStopsTheGps() {
        Phone.grant();
        Activity_Satelites screen = Phone.open(Phone.launch(), "Satélites");
        // The installed shadow extends ShadowLocationManager, so NMEA simulation still works;
        // course comes from the magnetic field 034.4 and speed from the knots field 005.5, kept as
        // sent with leading zeros.
        Shadow.<ShadowLocationManager>extract(Phone.gps()).simulateNmeaMessage("$GPVTG,054.7,T,034.4,M,005.5,N,010.2,K*48", 0);
        Shadow.<ShadowLocationManager>extract(Phone.gps()).simulateNmeaMessage("$GPGSA,A,3,04,05,,09,12,,,24,,,,,2.5,1.3,2.1*39", 0);
        Phone.frames(16);
        assertEquals("034.4", screen.txt_curso.getText().toString());
        assertEquals("005.5", screen.txt_veloc.getText().toString());
        assertEquals("2.5", screen.txt_prec_pos.getText().toString());

        Phone.backStopsTheGps(screen);
        assertFalse(((OldGpsStatusApi) Shadow.extract(Phone.gps())).listeners.contains(screen));
    }
}
