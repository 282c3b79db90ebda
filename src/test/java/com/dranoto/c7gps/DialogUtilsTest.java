/*
 * Shows the dialog from DialogUtils.getString over an Activity_Info and checks its description and
 * value fields, once for OK and once for Voltar, and each button must close it.
 */
package com.dranoto.c7gps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogUtilsTest {

    @Test
    public void getStringShowsTheDescriptionAndValueAndEitherButtonDismisses() {
        Phone.display();
        DialogUtils dialogs = new DialogUtils(Robolectric.buildActivity(Activity_Info.class).setup().get());
        for (int button : new int[] { R.id.dialog_str_ok, R.id.dialog_str_voltar }) {
            // getString returns "" at once while the dialog is still open, rather than any value
            // typed into it.
            assertEquals("", dialogs.getString("Descrição", "42"));
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("Descrição", ((TextView) dialog.findViewById(R.id.dialog_str_descricao)).getText().toString());
            assertEquals("42", ((TextView) dialog.findViewById(R.id.dialog_str_valor)).getText().toString());
            dialog.findViewById(button).performClick();
            assertFalse(dialog.isShowing());
        }
    }
}
