/*
 * Shows a dialog with a description and an editable value, both filled from the arguments; OK and
 * back both just dismiss it. getString returns as soon as the dialog is shown, before any input,
 * so the typed text is not part of its result.
 */
package com.dranoto.c7gps;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class DialogUtils {

    Context context;
    /**
     * Replaced on each getString call; the button listeners dismiss whichever dialog this field
     * holds at the moment of the click.
     */
    Dialog dialog;

    public DialogUtils(Context context) {
        this.context = context;
    }

    public String getString(String descricao, String valor) {

        dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_string);

        TextView dialog_descricao = dialog.findViewById(R.id.dialog_str_descricao);
        EditText dialog_valor = dialog.findViewById(R.id.dialog_str_valor);
        Button dialog_voltar = dialog.findViewById(R.id.dialog_str_voltar);
        Button dialog_ok = dialog.findViewById(R.id.dialog_str_ok);

        dialog_descricao.setText(descricao);
        dialog_valor.setText(valor);

        dialog_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              dialog.dismiss();
            }
        });

        dialog_voltar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

        return "";

    }
}
