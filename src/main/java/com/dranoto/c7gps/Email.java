package com.dranoto.c7gps;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Sends a file by e-mail through the system's chooser. From API 24 a file:// URI in an intent
 * throws, so the attachment goes as a content URI of the app's FileProvider.
 */
public class Email {

    Context context;

    public Email(Context context) {
        this.context = context;
    }

    public void enviar_email(String destinatario, String assunto, String texto, String caminho_anexo) {
        Uri anexo = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider",
                new File(caminho_anexo));

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[] { destinatario });
        intent.putExtra(Intent.EXTRA_SUBJECT, assunto);
        intent.putExtra(Intent.EXTRA_TEXT, texto);
        intent.putExtra(Intent.EXTRA_STREAM, anexo);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        context.startActivity(Intent.createChooser(intent, "Enviar e-mail"));
    }
}
