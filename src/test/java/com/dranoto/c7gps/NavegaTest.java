/*
 * Drives the navigation screen, Navega, on a file of two points saved through Coleta, 0.001° of
 * latitude apart. It checks the file and point lists and the numbered drawing. It checks the
 * distance and azimuth to a chosen point, measured from the GPS or from a map tap. It also checks
 * what the position fields keep when libera_gps is clicked, including when there is no last fix.
 */
package com.dranoto.c7gps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.location.LocationManager;
import android.widget.Spinner;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NavegaTest {

    GeoUtils geo = new GeoUtils();
    Activity_Calculos calculos;
    Navega navega;
    GoogleMap map;

    @Before
    public void openNavegaOnTwoPointsSavedByColeta() {
        Phone.grant();
        Menu menu = Phone.launch();
        Activity_Coleta coleta = Phone.open(menu, "Coleta");
        // The two saves put point 1 at -29.75 and point 2 just south of it at -29.751, both on
        // -53.75.
        Phone.fix(-29.75, -53.75, 100, 3);
        Phone.tap(coleta, "Salvar");
        Phone.fix(-29.751, -53.75, 100, 3);
        Phone.tap(coleta, "Salvar");
        calculos = Phone.open(menu, "Cálculos");
        Phone.tap(calculos, "Calcular");
        navega = Phone.open(calculos, "Navegação");
        map = Phone.map(navega);
    }

    static List<Object> items(Spinner spinner) {
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) {
            items.add(spinner.getItemAtPosition(i));
        }
        return items;
    }

    void choosePoint(int label) {
        // Index 0 is the "-" entry, so label n selects point n, and the frames let the selection
        // listener run.
        navega.spinner3.setSelection(label);
        Phone.frames(100);
    }

    /** Distance in metres and grid azimuth in degrees from one position to another, in UTM. */
    double[] fromTo(double lat1, double lon1, double lat2, double lon2) {
        double[] a = geo.decimalUTM(lat1, lon1);
        double[] b = geo.decimalUTM(lat2, lon2);
        // atan2 of the easting change over the northing change measures clockwise from grid north.
        // Adding 360 and taking the remainder keeps the result in the range 0 to 360, so due west,
        // -90, becomes 270.
        double azimuth = Math.toDegrees(Math.atan2(b[1] - a[1], b[0] - a[0]));
        return new double[] { Math.hypot(b[1] - a[1], b[0] - a[0]), (azimuth + 360) % 360 };
    }

    void assertShows(double[] distanceAndAzimuth) {
        // The distance must match to a centimetre and the azimuth to a thousandth of a degree.
        assertEquals(distanceAndAzimuth[0], Double.parseDouble(navega.textView2.getText().toString()), 0.01);
        assertEquals(distanceAndAzimuth[1], Double.parseDouble(navega.textView3.getText().toString()), 0.001);
    }

    @Test
    public void theFileIsListedAndItsPointsDrawnNumbered() {
        assertEquals("geoarquivo.txt", navega.spinner2.getSelectedItem());
        assertEquals(2, map.circles.size());
        assertEquals(2, map.markers.size());
        // Points are drawn in file order, and the camera centres on the last one.
        assertEquals(-29.751, map.circles.get(1).center.latitude, 0);
        assertEquals(-29.751, map.camera.target.latitude, 0);
        assertEquals(Arrays.asList("-", "1", "2"), items(navega.spinner3));

        // An empty malha.txt in pontos_malha appears in spinner2 after geoarquivo.txt once
        // radioButton2 is clicked.
        new FileUtils().escreveArquivo(Phone.file("pontos_malha/malha.txt").getPath(), "", false);
        navega.radioButton2.performClick();
        assertEquals(Arrays.asList("geoarquivo.txt", "malha.txt"), items(navega.spinner2));
    }

    @Test
    public void aTargetPointGivesDistanceAndAzimuthFromTheGpsAndItsLine() {
        // Clicking libera_gps lets the next fix fill the latitude and longitude fields.
        navega.libera_gps.performClick();
        Phone.fix(-29.751, -53.749, 100, 3); // east of point 2
        assertEquals("-29.751", navega.editLat.getText().toString());
        choosePoint(2);
        // The target lies due west of the fix, about 97 m away for 0.001° of longitude at this
        // latitude, with a grid azimuth near 270.
        assertShows(fromTo(-29.751, -53.749, -29.751, -53.75));
        PolylineOptions line = map.polylines.get(0);
        // The line runs from the target point to the GPS position.
        assertEquals(-53.75, line.points.get(0).longitude, 0);
        assertEquals(-53.749, line.points.get(1).longitude, 0);
    }

    @Test
    public void untickingLiberaGpsLeavesTheLastFixInTheFields() {
        navega.libera_gps.performClick();
        Phone.fix(-29.7512345678, -53.7498765432, 100, 3);
        navega.libera_gps.performClick();
        // Unclicking keeps the last fix cut to seven decimals. -29.7512345678 shows as
        // -29.7512345, not rounded up to ...46.
        assertEquals("-29.7512345", navega.editLat.getText().toString());
        assertEquals("-53.7498765", navega.editLong.getText().toString());

        navega.libera_gps.performClick();
        Phone.fix(-29.75, -53.75, 100, 3);
        navega.libera_gps.performClick();
        // Shorter values are shown as they are, with no zeros added.
        assertEquals("-29.75", navega.editLat.getText().toString());
        assertEquals("-53.75", navega.editLong.getText().toString());
    }

    @Test
    public void aLineThatIsNotAPointLeavesTheOthersNumberedInOrder() {
        new FileUtils().escreveArquivo(Phone.file("coordenadas/geoarquivo.txt").getPath(),
                "lat,lon,N,E,alt,nome\n" + Phone.read("coordenadas/geoarquivo.txt"), false);
        navega.spinner2.setSelection(1);
        Phone.frames(100);
        // The header line gets no label, so the two real points keep labels 1 and 2, and point 2
        // still resolves to -29.751.
        assertEquals(Arrays.asList("-", "1", "2"), items(navega.spinner3));
        assertEquals(2, map.circles.size());
        navega.libera_gps.performClick();
        Phone.fix(-29.751, -53.749, 100, 3);
        choosePoint(2);
        assertShows(fromTo(-29.751, -53.749, -29.751, -53.75));
        assertEquals(-29.751, map.polylines.get(0).points.get(0).latitude, 0);
    }

    @Test
    public void leavingWithBackStopsTheGps() {
        Phone.backStopsTheGps(navega);
    }

    @Test
    public void inTapModeATapGivesDistanceAndAzimuthFromTheChosenPoint() {
        navega.libera_gps.performClick();
        Phone.fix(-29.751, -53.749, 100, 3);
        choosePoint(1);
        // radioButton4 switches to tap mode. Distance and azimuth then run from the chosen point
        // to the tapped spot, and the newest line goes from the tap back to the point.
        navega.radioButton4.performClick();
        map.tap(new LatLng(-29.749, -53.75)); // north of point 1
        assertShows(fromTo(-29.75, -53.75, -29.749, -53.75));
        PolylineOptions line = map.polylines.get(map.polylines.size() - 1);
        assertEquals(-29.749, line.points.get(0).latitude, 0);
        assertEquals(-29.75, line.points.get(1).latitude, 0);
    }

    @Test
    public void withNoLastGpsFixItOpensAndStillNavigates() {
        // Removes the last known fix so that Navega opens with no position to fall back on.
        shadowOf(Phone.gps()).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        navega = Phone.open(calculos, "Navegação");
        navega.libera_gps.performClick();
        navega.libera_gps.performClick();
        // Clicking twice with no fix yet leaves 0 in the latitude field.
        assertEquals("0", navega.editLat.getText().toString());
        navega.libera_gps.performClick();
        Phone.fix(-29.751, -53.749, 100, 3);
        choosePoint(2);
        assertShows(fromTo(-29.751, -53.749, -29.751, -53.75));
    }
}
