/*
 * Drives the NMEA screen, opened from Home through Coleta, by feeding raw NMEA sentences to the
 * location manager's shadow and reading back its text views. Each test grants the permissions and
 * opens a fresh screen; receive delivers one sentence and runs one frame. The tests cover degree
 * and decimal displays per hemisphere, the sentence mirror chosen by spinner2, DOP and accuracy,
 * averaging behind checkBox1 with its PDOP limit, Salvar, Novo and back.
 */
package com.dranoto.c7gps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NmeaTest {

    static final String NORTH_EAST = "$GNGGA,123519,2945.1234,N,12030.1234,E,1,08,0.9,545.4,M,46.9,M,,*47";
    static final String SOUTH_WEST = "$GNGGA,123519,2945.1234,S,05330.1234,W,1,08,0.9,545.4,M,46.9,M,,*47";
    static final String GSA = "$GPGSA,A,3,04,05,,09,12,,,24,,,,,2.5,1.3,2.1*39";

    Nmea nmea;

    @Before
    public void openNmeaFromColeta() {
        Phone.grant();
        nmea = Phone.open(Phone.open(Phone.launch(), "Coleta"), "NMEA");
    }

    void receive(String sentence) {
        // The 0 is the sentence's timestamp; the frame after it lets the main looper deliver the
        // sentence before any view is read.
        shadowOf(Phone.gps()).simulateNmeaMessage(sentence, 0);
        Phone.frames(16);
    }

    @Test
    public void ggaGivesThePositionWithItsHemispheresAndTheChosenTypeIsMirrored() {
        receive(NORTH_EAST);
        assertEquals(NORTH_EAST, nmea.textView03.getText().toString());
        // 45.1234 minutes give 45' and 0.1234 × 60 = 7.404 seconds; northern and eastern forms put
        // the letter right after the seconds.
        assertEquals("29º 45' 7.404''N", nmea.txt_latitude.getText().toString());
        assertEquals("120º 30' 7.404''E", nmea.txt_longitude.getText().toString());
        // 29 + 45.1234 / 60 = 29.7520566…, expected cut, not rounded, to 11 characters, so the
        // negative values below lose one digit to the minus sign.
        assertEquals("29.75205666", nmea.txtLat.getText().toString());
        assertEquals("120.5020566", nmea.txtLon.getText().toString());
        assertEquals("545.4", nmea.txt_altitude.getText().toString());
        double[] utm = new GeoUtils().decimalUTM(29 + 45.1234 / 60, 120 + 30.1234 / 60);
        assertEquals(utm[0], Double.parseDouble(nmea.txtn.getText().toString()), 0.01);
        assertEquals(utm[1], Double.parseDouble(nmea.txte.getText().toString()), 0.01);

        receive(SOUTH_WEST);
        assertEquals("-29.7520566", nmea.txtLat.getText().toString());
        assertEquals("-53.5020566", nmea.txtLon.getText().toString());
        receive("$GNGGA,123519,2941.0100,S,05348.0075,W,1,08,0.9,545.4,M,46.9,M,,*47");
        // 41.0100 minutes give 0.01 × 60 = 0.6 seconds and 48.0075 give 0.45; southern and western
        // forms put a space before the letter.
        assertEquals("29º 41' 0.6'' S", nmea.txt_latitude.getText().toString());
        assertEquals("53º 48' 0.45'' W", nmea.txt_longitude.getText().toString());

        // The second sentence type: after it a GGA sentence leaves the mirror empty and a GSA one
        // fills it; the 100 ms let the selection reach its listener.
        nmea.spinner2.setSelection(1);
        Phone.frames(100);
        receive(NORTH_EAST);
        assertEquals("", nmea.textView03.getText().toString());
        receive(GSA);
        assertEquals(GSA, nmea.textView03.getText().toString());
    }

    @Test
    public void tickingAveragesTheFixesWithinTheLimitsAndSalvarKeepsTheMean() {
        receive(GSA);
        assertEquals("2.5", nmea.txtpdop.getText().toString());
        assertEquals("1.3", nmea.txthdop.getText().toString());
        assertEquals("2.1", nmea.txtvdop.getText().toString());
        receive("$GNACCURACY,0.8");
        assertEquals("0.8", nmea.txtacur.getText().toString());

        // Ticking starts averaging; each GGA fix then counts while the last GSA's PDOP is within
        // the limit.
        nmea.checkBox1.performClick();
        receive(NORTH_EAST);
        receive(NORTH_EAST);
        assertEquals("2", nmea.txtnuM.getText().toString());
        assertEquals("29.75205666", nmea.txtLatM.getText().toString());
        receive("$GPGSA,A,3,04,05,,09,12,,,24,,,,,3.5,1.3,2.1*39"); // PDOP above the limit of 3
        receive(NORTH_EAST);
        assertEquals("2", nmea.txtnuM.getText().toString());

        // Salvar appends the mean as lat,lon,N,E,altitude,X to coordenadas/geoarquivo.txt and
        // unticks the box, so the fix after PDOP returns to 2.5 is not counted.
        Phone.tap(nmea, "Salvar");
        assertFalse(nmea.checkBox1.isChecked());
        String saved = Phone.read("coordenadas/geoarquivo.txt");
        assertTrue(saved, saved.startsWith(nmea.getPoint() + ",X\n"));
        assertTrue(saved, saved.matches("29\\.7520566\\d*,120\\.5020566\\d*,[^,]+,[^,]+,545\\.4,X\n"));
        receive("$GPGSA,A,3,04,05,,09,12,,,24,,,,,2.5,1.3,2.1*39");
        receive(NORTH_EAST);
        assertEquals("2", nmea.txtnuM.getText().toString());

        nmea.checkBox1.performClick();
        // Novo resets the count to 0 and leaves the box unticked, though it was ticked just
        // before.
        Phone.tap(nmea, "Novo");
        assertEquals("0", nmea.txtnuM.getText().toString());
        assertFalse(nmea.checkBox1.isChecked());
    }

    @Test
    public void aMeanBelowTenMetresAndADegreeWithShortDecimalsAreShown() {
        nmea.checkBox1.performClick();
        receive("$GNGGA,123519,2945.0000,S,05345.0000,W,1,08,0.9,5.5,M,46.9,M,,*47");
        assertEquals("-29.75", nmea.txtLat.getText().toString());
        assertEquals("1", nmea.txtnuM.getText().toString());
        assertEquals("5.5", nmea.txtAltM.getText().toString());
        double[] utm = new GeoUtils().decimalUTM(-29.75, -53.75);
        assertEquals(utm[0], Double.parseDouble(nmea.txtnM.getText().toString()), 0.01);
        assertEquals(utm[1], Double.parseDouble(nmea.txteM.getText().toString()), 0.01);
    }

    @Test
    public void tickingWithAnEmptyLimitIsRefused() {
        // With the limit field empty, ticking is refused, and a later fix leaves the count view
        // empty.
        nmea.editText1.setText("");
        nmea.checkBox1.performClick();
        assertFalse(nmea.checkBox1.isChecked());
        assertEquals("Valor Inválido!", ShadowToast.getTextOfLatestToast());
        receive(NORTH_EAST);
        assertEquals("", nmea.txtnuM.getText().toString());
    }

    @Test
    public void leavingWithBackStopsTheGps() {
        Phone.backStopsTheGps(nmea);
    }

    @Test
    public void aShortSentenceIsDropped() {
        // Only three fields arrive, too few for a position, so the latitude view stays empty.
        receive("$GNGGA,123519,29");
        assertEquals("", nmea.txt_latitude.getText().toString());
    }
}
