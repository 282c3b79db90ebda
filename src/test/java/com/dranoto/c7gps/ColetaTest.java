/*
 * Exercises the Coleta screen with simulated fixes. It checks how a fix is displayed, how Salvar
 * appends the point to the GEOTXT file and its KML, and when Salvar refuses. It also checks how
 * the file-name dialog changes the name and the KML choice, and where the NMEA, Plano and Voltar
 * buttons lead.
 */
package com.dranoto.c7gps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.location.LocationManager;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ColetaTest {

    Menu menu;
    Activity_Coleta coleta;

    @Before
    public void openColeta() {
        Phone.grant();
        menu = Phone.launch();
        coleta = Phone.open(menu, "Coleta");
    }

    @Test
    public void eachFixIsShownAndSalvarKeepsThePointInTxtAndKml() {
        GeoUtils geo = new GeoUtils();
        // Index 0 is the northing and index 1 the easting, matching the N-before-E order of a
        // saved line.
        double[] utm = geo.decimalUTM(-29.75, -53.75);
        Phone.fix(-29.75, -53.75, 100, 4);
        // 0.75° is 45 minutes, so -29.75 shows as 29º 45' 0'', and the negative sign picks S.
        assertEquals("29º 45' 0'' S", coleta.col_txt_latitude.getText().toString());
        assertEquals("53º 45' 0'' W", coleta.col_txt_longitude.getText().toString());
        assertEquals("100", coleta.col_txt_altitude.getText().toString());
        assertEquals(geo.format(utm[0], "#######.###"), coleta.col_txt_e.getText().toString());
        assertEquals(geo.format(utm[1], "#######.###"), coleta.col_txt_n.getText().toString());
        // The fourth argument of the fix is its accuracy, shown with two spaces before the unit.
        assertEquals("4  m", coleta.col_txt_ac.getText().toString());

        Phone.tap(coleta, "Salvar"); // with the description a fresh screen holds
        assertEquals("Ponto salvo!", ShadowToast.getTextOfLatestToast());
        Phone.fix(-29.76, -53.75, 101, 4);
        coleta.col_edt_descricao.setText("poste 1");
        Phone.tap(coleta, "Salvar");
        // After each save the field reads X again, so the next point takes that default unless it
        // is edited.
        assertEquals("X", coleta.col_edt_descricao.getText().toString());

        String[] lines = Phone.read("coordenadas/geoarquivo.txt").split("\n");
        assertEquals(2, lines.length);
        // An altitude of 100 is written with no decimals. The space in "poste 1" becomes an
        // underscore in both the TXT and the KML.
        assertEquals("-29.75,-53.75," + geo.format(utm[0], "#######.###") + "," + geo.format(utm[1], "#######.###")
                + ",100,X", lines[0]);
        assertTrue(lines[1].endsWith(",101,poste_1"));
        String kml = Phone.read("arquivos/geoarquivo.kml");
        assertTrue(kml.contains("<name>poste_1</name>"));
        assertTrue(kml.contains("<name>X</name>"));
        assertTrue(kml.contains("<coordinates>-53.75,-29.76,0</coordinates>"));
    }

    @Test
    public void salvarWaitsForAFixAndForTheGps() {
        Phone.tap(coleta, "Salvar");
        assertEquals("Aguarde as coordenadas", ShadowToast.getTextOfLatestToast());

        // With the GPS provider switched off, a newly opened Coleta screen refuses to save and
        // creates no file.
        shadowOf(Phone.gps()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Activity_Coleta off = Phone.open(menu, "Coleta");
        Phone.tap(off, "Salvar");
        assertEquals("Ligue o GPS!", ShadowToast.getTextOfLatestToast());
        assertFalse(Phone.file("coordenadas/geoarquivo.txt").exists());
    }

    @Test
    public void theFileDialogSetsTheNameAndTheKmlChoice() {
        // The folder icon opens the name dialog with geoarquivo already filled in.
        coleta.col_img_arquivo.performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        EditText nome = dialog.findViewById(R.id.dialog_filename_valor);
        assertEquals("geoarquivo", nome.getText().toString());
        nome.setText("talhao");
        ((CheckBox) dialog.findViewById(R.id.dialog_filename_kml)).setChecked(false);
        // OK closes the dialog and shows the name with .txt added. Because the KML box was
        // unticked, the next save writes only the TXT file.
        dialog.findViewById(R.id.dialog_filename_ok).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("talhao.txt", coleta.col_txt_nome_arquivo.getText().toString());

        Phone.fix(-29.75, -53.75, 100, 4);
        Phone.tap(coleta, "Salvar");
        assertTrue(Phone.file("coordenadas/talhao.txt").exists());
        assertFalse(Phone.file("arquivos/talhao.kml").exists());
    }

    @Test
    public void nmeaOpensNmeaPlanoSendsTheAppBackVoltarCloses() {
        // NMEA starts the Nmea screen, Plano only moves the task to the background, and Voltar
        // finishes Coleta.
        assertTrue(Phone.open(coleta, "NMEA") instanceof Nmea);
        Phone.tap(coleta, "Plano");
        assertTrue(shadowOf(coleta).isTaskMovedToBack());
        Phone.tap(coleta, "Voltar");
        assertTrue(coleta.isFinishing());
    }

    @Test
    public void leavingWithBackStopsTheGps() {
        Phone.backStopsTheGps(coleta);
    }
}
