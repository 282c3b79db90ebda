/*
 * Opens the map screen, Cadespacial, after calculating the four-point file. The test reads the
 * circles, markers, lines, polygons and camera of the GoogleMap that Phone.map returns. It checks
 * how the file is drawn as markers, a line or a polygon, and the totals shown. It also checks that
 * a non-point line is skipped, that a tap adds a marker, and that the file can be sent by e-mail.
 */
package com.dranoto.c7gps;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MapaTest {

    Cadespacial mapa;
    GoogleMap map;

    @Before
    public void openMapaAfterACalculation() {
        Phone.grant();
        Menu menu = Phone.launch();
        Phone.square("coordenadas/quadra.txt");
        Activity_Calculos calculos = Phone.open(menu, "Cálculos");
        Phone.tap(calculos, "Calcular");
        mapa = Phone.open(calculos, "Mapa");
        map = Phone.map(mapa);
    }

    @Test
    public void theChosenFileIsDrawnAsMarkersLineOrPolygon() {
        // Each of the four points gets a circle and a marker with a bitmap icon, and the camera
        // centres on the last point at zoom 18.
        assertEquals(4, map.circles.size());
        assertEquals(4, map.markers.size());
        for (Marker marker : map.markers) {
            assertNotNull(marker.options.icon.bitmap);
        }
        LatLng last = map.circles.get(3).center;
        assertEquals(last.latitude, map.camera.target.latitude, 0);
        assertEquals(last.longitude, map.camera.target.longitude, 0);
        assertEquals(18, map.camera.zoom, 0);
        // textView1 to textView4 show the 300 m distance, 1 ha, 10000 m² and the 4 points, the
        // same values as on Cálculos.
        assertEquals("300", mapa.textView1.getText().toString());
        assertEquals("1", mapa.textView2.getText().toString());
        assertEquals("10000", mapa.textView3.getText().toString());
        assertEquals("4", mapa.textView4.getText().toString());

        // radioButton6 selects line drawing, and changing spinner2's selection redraws the file in
        // that mode once the frames have run.
        mapa.radioButton6.setChecked(true);
        mapa.spinner2.setSelection(1);
        Phone.frames(100);
        assertEquals(0, map.markers.size());
        // The line holds all four points, and the markers are gone.
        assertEquals(4, map.polylines.get(0).points.size());

        mapa.radioButton7.setChecked(true);
        mapa.spinner2.setSelection(0);
        Phone.frames(100);
        assertEquals(0, map.polylines.size());
        // Polygon mode removes the line and draws the four corners as a polygon.
        assertEquals(4, map.polygons.get(0).points.size());
    }

    @Test
    public void aLineThatIsNotAPointIsLeftOutOfLengthAndArea() {
        // Prepends a header line to the file. After it is reloaded, the totals and the four
        // markers are unchanged, so the header is skipped.
        new FileUtils().escreveArquivo(Phone.file("coordenadas/quadra.txt").getPath(),
                "lat,lon,N,E,alt,nome\n" + Phone.read("coordenadas/quadra.txt"), false);
        mapa.spinner2.setSelection(1);
        Phone.frames(100);
        assertEquals("300", mapa.textView1.getText().toString());
        assertEquals("1", mapa.textView2.getText().toString());
        assertEquals("10000", mapa.textView3.getText().toString());
        assertEquals(4, map.markers.size());
    }

    @Test
    public void aTapOnTheMapAddsAMarkerThere() {
        // A tap adds a hidden marker titled "latitude : longitude" and moves the camera to it.
        map.tap(new LatLng(-29.7, -53.7));
        Marker tapped = map.markers.get(map.markers.size() - 1);
        assertEquals("-29.7 : -53.7", tapped.options.title);
        assertFalse(tapped.options.visible);
        assertEquals(-29.7, map.camera.target.latitude, 0);
    }

    @Test
    public void emailSendsTheFileToTheAddressGivenElseMarksTheField() {
        Phone.tap(mapa, "E-mail");
        // With no address, the field shows this exact error text, double space included, and
        // nothing starts.
        assertEquals("Informe o  destinatário de correio eletronico", mapa.editText1.getError().toString());
        assertNull(shadowOf(mapa).getNextStartedActivity());

        // The spaces around the address are trimmed before it goes into EXTRA_EMAIL.
        mapa.editText1.setText(" campo@exemplo.com ");
        Phone.tap(mapa, "E-mail");
        Intent chooser = shadowOf(mapa).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertArrayEquals(new String[] { "campo@exemplo.com" }, send.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Arquivo geotxt", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Em anexo arquivo de coordenadas geográficas - Geotxt", send.getStringExtra(Intent.EXTRA_TEXT));
        Uri file = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The attachment is the content URI of the chosen file from the FileProvider, which Email
        // names as the package name plus .fileprovider.
        assertEquals("content://com.dranoto.c7gps.fileprovider/campeiro/coordenadas/quadra.txt", file.toString());
    }
}
