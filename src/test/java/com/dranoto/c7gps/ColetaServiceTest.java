/*
 * Runs Coleta_Service under Robolectric with a one-second interval, a trail file and KML switched
 * on. The tests feed it GPS fixes and check the saved trail, the running distance and what destroy
 * clears. The service's timer saves on its own thread, so every check that depends on a tick waits
 * through waitFor. A last test covers the static area helper.
 */
package com.dranoto.c7gps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ColetaServiceTest {

    /** The service's timer runs on the wall clock, on its own thread. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 100 times at 50 ms, about five seconds in all, then asserts once more so
        // that a timeout fails with the condition still false.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    /** What Trajeto hands the service: a fix a second to trilha.txt, with its KML. */
    static Intent trilha() {
        // Granting and launching first lets the splash create the coordenadas and arquivos folders
        // that the service writes into, as HomeTest shows.
        Phone.grant();
        Phone.launch();
        return new Intent(RuntimeEnvironment.getApplication(), Coleta_Service.class)
                .putExtra("segundos", 1).putExtra("arquivo", "trilha.txt")
                .putExtra("pasta", Phone.file("coordenadas").getPath()).putExtra("kml", true);
    }

    @Test
    public void startedWithItsExtrasItRecordsEachFixAndSumsTheDistance() throws Exception {
        Intent intent = trilha();
        ServiceController<Coleta_Service> service = Robolectric.buildService(Coleta_Service.class, intent).create()
                .startCommand(0, 1);
        GeoUtils geo = new GeoUtils();
        // decimalUTM returns the northing at index 0 and the easting at index 1, so b lies 0.001°
        // south of a, about 111 m away.
        double[] a = geo.decimalUTM(-29.75, -53.75);
        double[] b = geo.decimalUTM(-29.751, -53.75);
        try {
            // onBind hands back a binder whose getService returns the running instance itself.
            assertSame(service.get(), ((Coleta_Service_Binder) service.get().onBind(intent)).getService());
            Phone.fix(-29.75, -53.75, 100, 3);
            // The fix is saved only on the next timer tick, so the test waits instead of asserting
            // at once.
            waitFor(() -> Coleta_Service.lista.size() > 0);
            Phone.fix(-29.751, -53.75, 100, 3);
            waitFor(() -> Coleta_Service.distancia > 0);
            // distancia_pontos takes easting then northing for each point, which is why the
            // indices are swapped here.
            assertEquals(geo.distancia_pontos(a[1], a[0], b[1], b[0]), Coleta_Service.distancia, 0.001);
            // The first trail line holds latitude, longitude, northing, easting, altitude written
            // as a double, and a last field of 1.
            assertEquals("-29.75,-53.75," + a[0] + "," + a[1] + ",100.0,1", Phone.read("coordenadas/trilha.txt").split("\n")[0]);
            // The KML writes the second fix in longitude,latitude order, with 0 in place of the
            // altitude.
            assertTrue(Phone.read("arquivos/trilha.kml").contains("<coordinates>-53.75,-29.751,0</coordinates>"));
        } finally {
            // lista and distancia are static, so destroying in finally keeps one test's points
            // from reaching the next even when an assertion fails.
            service.destroy();
        }
        assertEquals(0, Coleta_Service.lista.size());
        assertEquals(0, Coleta_Service.distancia, 0);
        // Destroy empties the list, zeroes the distance and removes the location listener.
        assertFalse(Phone.listening(service.get()));
    }

    @Test
    public void startedAgainWhileRunningItStillSavesOnePointATick() throws Exception {
        ServiceController<Coleta_Service> service = Robolectric.buildService(Coleta_Service.class, trilha()).create()
                .startCommand(0, 1).startCommand(0, 2);
        try {
            Phone.fix(-29.75, -53.75, 100, 3);
            waitFor(() -> Coleta_Service.lista.size() > 0);
            Thread.sleep(300);
            assertEquals(1, Coleta_Service.lista.size());
        } finally {
            service.destroy();
        }
    }

    @Test
    public void calculaAreaGivesTheHectaresOfAtLeastThreePoints() {
        // The corners of a 100 m square are given only in UTM, with latitude and longitude left at
        // 0. The 10000 m² area gives "1" ha, while two points give the error message instead.
        ArrayList<MyGeoPoint> square = new ArrayList<>(Arrays.asList(
                new MyGeoPoint(0, 0, 200000, 6700000, 0), new MyGeoPoint(0, 0, 200100, 6700000, 0),
                new MyGeoPoint(0, 0, 200100, 6700100, 0), new MyGeoPoint(0, 0, 200000, 6700100, 0)));
        assertEquals("1", Coleta_Service.calcula_area(square));
        assertEquals("Não foi possível calcular a área!", Coleta_Service.calcula_area(
                new ArrayList<>(square.subList(0, 2))));
    }
}
