/*
 * Tests the Trajeto screen, opened from Home after the permissions are granted, which records a
 * track through Coleta_Service. Fixes come from Phone.fix, each after 5 s of looper time, and the
 * tests read the screen's views, the services the application started or stopped, and the files
 * written under Campeiro. They cover waiting for a first fix, the service's extras and interval,
 * point numbering past 3000, a disabled GPS, and the interval and file-name dialogs.
 */
package com.dranoto.c7gps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.location.LocationManager;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TrajetoTest {

    /**
     * Kept to ask its shadow which services were started or stopped.
     */
    Application app;
    Activity_Trajeto trajeto;

    @Before
    public void openTrajeto() {
        Phone.grant();
        app = RuntimeEnvironment.getApplication();
        trajeto = Phone.open(Phone.launch(), "Trajeto");
    }

    @Test
    public void comecarStartsTheServiceAndRecordsOnePointPerIntervalUntilParar() throws Exception {
        Phone.tap(trajeto, "Começar");
        // With no fix yet, Começar only shows this toast and starts no service.
        assertEquals("Aguarde as coordenadas", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedService());

        Phone.fix(-29.75, -53.75, 100, 3);
        assertEquals("29º 45' 0'' S", trajeto.traj_txt_latitude.getText().toString());
        // Accuracy 3 is shown with two spaces before the unit; distance and speed are 0 after a
        // single fix.
        assertEquals("3  m", trajeto.traj_txt_ac.getText().toString());
        assertEquals("0", trajeto.traj_txt_dist.getText().toString());
        assertEquals("0", trajeto.traj_txt_vel.getText().toString());
        // A 1 s interval, so a sleep of about 2 s is enough to pass it.
        trajeto.setIntervaloTempo(1);
        Phone.tap(trajeto, "Começar");
        assertEquals("Parar", trajeto.traj_btn_comecar.getText().toString());
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(Coleta_Service.class.getName(), service.getComponent().getClassName());
        // The service gets the interval in seconds, the file name, its folder under coordenadas
        // and the KML flag.
        assertEquals(1, service.getIntExtra("segundos", 0));
        assertEquals("geoarquivo.txt", service.getStringExtra("arquivo"));
        assertEquals(Phone.file("coordenadas").getPath(), service.getStringExtra("pasta"));
        assertTrue(service.getBooleanExtra("kml", false));

        // The interval runs on the wall clock: a point at the first fix, none at once after it,
        // the next once the interval has passed.
        Phone.fix(-29.75, -53.75, 100, 3);
        Phone.fix(-29.751, -53.75, 100, 3);
        // 2100 ms is more than the 1 s interval on the wall clock, whatever looper time Phone.fix
        // adds.
        Thread.sleep(2100);
        Phone.fix(-29.752, -53.75, 100, 3);
        String[] lines = Phone.read("coordenadas/geoarquivo.txt").split("\n");
        assertEquals(2, lines.length);
        assertTrue(lines[0].startsWith("-29.75,-53.75,"));
        // The altitude is written as the double 100.0 and the line ends with the point number.
        assertTrue(lines[0].endsWith(",100.0,1"));
        assertTrue(lines[1].startsWith("-29.752,-53.75,"));
        assertTrue(Phone.read("arquivos/geoarquivo.kml").contains("<name>2</name>"));
        // The count shown first is 2, the points written.
        assertEquals("   2 -  2", trajeto.traj_txt_tempo.getText().toString());

        Phone.tap(trajeto, "Parar");
        assertEquals("Começar", trajeto.traj_btn_comecar.getText().toString());
        assertEquals(Coleta_Service.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void aLongRecordingKeepsWritingPastItsThreeThousandthPoint() {
        // A fix before Começar, without which the tap would only ask to wait.
        Phone.fix(-29.75, -53.75, 100, 3);
        trajeto.setIntervaloTempo(1);
        Phone.tap(trajeto, "Começar");
        // Jumped to 3000 once recording has begun, so the next recorded point is numbered 3001 in
        // both the file and the count.
        trajeto.npontos = 3000;
        Phone.fix(-29.751, -53.75, 100, 3);
        assertTrue(Phone.read("coordenadas/geoarquivo.txt").endsWith(",100.0,3001\n"));
        assertEquals("   3001 -  1", trajeto.traj_txt_tempo.getText().toString());
    }

    @Test
    public void leavingWithBackStopsTheGps() {
        Phone.backStopsTheGps(trajeto);
    }

    @Test
    public void withTheGpsOffComecarAsksToTurnItOn() {
        // The frame lets the provider change reach the screen before the tap.
        shadowOf(Phone.gps()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Phone.frames(16);
        Phone.tap(trajeto, "Começar");
        assertEquals("Ligue o GPS!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theIntervalDialogStepsStopsAtOneAndRefusesText() {
        trajeto.traj_img_tempo.performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        EditText valor = dialog.findViewById(R.id.dialog_int_valor);
        assertEquals("10", valor.getText().toString());
        dialog.findViewById(R.id.dialog_int_mais).performClick();
        assertEquals("11", valor.getText().toString());
        valor.setText("2");
        dialog.findViewById(R.id.dialog_int_menos).performClick();
        // The second press at 1 is refused with a toast and the value stays 1.
        dialog.findViewById(R.id.dialog_int_menos).performClick();
        assertEquals("1", valor.getText().toString());
        assertEquals("Valor mínimo = 1", ShadowToast.getTextOfLatestToast());

        // Text that is not a number is refused and the dialog stays open; a valid 3 closes it and
        // shows in the interval view.
        valor.setText("dez");
        dialog.findViewById(R.id.dialog_int_ok).performClick();
        assertEquals("Valor Inválido!", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        valor.setText("3");
        dialog.findViewById(R.id.dialog_int_ok).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("3", trajeto.traj_txt_inter_tempo.getText().toString());
    }

    @Test
    public void theFileDialogNamesTheTrack() {
        trajeto.traj_img_arquivo.performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.dialog_filename_valor)).setText("volta");
        dialog.findViewById(R.id.dialog_filename_ok).performClick();
        // The screen adds the .txt extension to the name typed.
        assertEquals("volta.txt", trajeto.traj_txt_nome_arquivo.getText().toString());
    }
}
