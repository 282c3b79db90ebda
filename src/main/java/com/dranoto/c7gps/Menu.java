/*
 * Main menu screen: it shows activity_menu, and each public method that takes a View opens one of
 * the app's other screens with an explicit Intent. Menu stays on the back stack beneath them, so
 * leaving a screen returns here.
 */
package com.dranoto.c7gps;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class Menu extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
    }

    public void activity_coleta(View view) {
        Intent i = new Intent(this,Activity_Coleta.class);

        startActivity(i);
    }

    public void activity_trajeto(View view) {
        Intent i = new Intent(this,Activity_Trajeto.class);
        startActivity(i);
    }

    public void activity_satelites(View view) {
        Intent i = new Intent(this,Activity_Satelites.class);
        startActivity(i);
    }

    public void activity_calculos(View view) {
        Intent i = new Intent(this,Activity_Calculos.class);
        startActivity(i);
    }

    public void activity_info(View view) {
        Intent i = new Intent(this,Activity_Info.class);
        startActivity(i);
    }

    /**
     * Closes only this activity; any other activities are left as they are.
     */
    public void sair(View view) {
        finish();
    }

    /**
     * Overridden to call finish directly, giving the back key the same effect as the exit handler
     * above.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
