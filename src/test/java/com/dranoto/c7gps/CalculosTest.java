/*
 * Drives the Cálculos screen under Robolectric on a four-point coordinate file that is written
 * before each test. Calcular fills in area, perimeter, distance and point count. Mapa and
 * Navegação open only after a calculation has run, and Excluir removes the selected file only once
 * the user confirms.
 */
package com.dranoto.c7gps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CalculosTest {

    Activity_Calculos calculos;

    @Before
    public void openCalculosOnASquare() {
        Phone.grant();
        Menu menu = Phone.launch();
        // The file is written before Cálculos opens, and the first test relies on this when it
        // finds quadra.txt already selected in the spinner.
        Phone.square("coordenadas/quadra.txt");
        calculos = Phone.open(menu, "Cálculos");
    }

    @Test
    public void calcularGivesAreaPerimeterDistanceAndPointCount() {
        assertEquals("quadra.txt", calculos.calc_spn_arquivos.getSelectedItem());
        Phone.tap(calculos, "Calcular");
        // These results match a 100 m square: 1 ha is 10000 m², the way round it is 400 m, and the
        // path from the first point to the last along three sides is 300 m.
        assertEquals("1", calculos.calc_txt_area.getText().toString());
        assertEquals("10000", calculos.calc_txt_area_m.getText().toString());
        assertEquals("400", calculos.calc_txt_perimetro.getText().toString());
        assertEquals("300", calculos.calc_txt_distancia.getText().toString());
        assertEquals("4", calculos.calc_txt_pontos.getText().toString());
    }

    @Test
    public void mapaAndNavegacaoOpenOnlyAfterACalculation() {
        // Before any Calcular, each button answers with a dialog and starts no activity.
        for (String screen : new String[] { "Mapa", "Navegação" }) {
            Phone.tap(calculos, screen);
            assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
            assertNull(shadowOf(calculos).getNextStartedActivity());
        }
        Phone.tap(calculos, "Calcular");
        Phone.tap(calculos, "Mapa");
        // getNextStartedActivity takes the queued intent off the queue, so each tap is checked
        // against its own start.
        assertEquals(Cadespacial.class.getName(), shadowOf(calculos).getNextStartedActivity().getComponent().getClassName());
        Phone.tap(calculos, "Navegação");
        assertEquals(Navega.class.getName(), shadowOf(calculos).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void excluirDeletesTheChosenFileOnlyOnceConfirmed() {
        Phone.tap(calculos, "Excluir");
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Advances 16 frames so the work the button started has run before the file is checked.
        Phone.frames(16);
        assertTrue(Phone.file("coordenadas/quadra.txt").exists());

        Phone.tap(calculos, "Excluir");
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.frames(16);
        assertFalse(Phone.file("coordenadas/quadra.txt").exists());
        assertEquals("Arquivo geotxt excluido!", ShadowToast.getTextOfLatestToast());
        // With its only file gone, the spinner is left with no entries.
        assertEquals(0, calculos.calc_spn_arquivos.getCount());
    }
}
