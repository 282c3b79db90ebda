/*
 * Shows live GPS satellite information. onCreate checks location permission, then registers this
 * activity for GPS fixes and GPS status events, and registers an anonymous listener for raw NMEA
 * sentences. Each status event rebuilds the satellite list in mySateliteView, passes that list to
 * mySateliteStatusView and shows the satellite count. The NMEA listener writes course, speed and
 * position precision from VTG and GSA sentences into text views. The location callbacks are empty,
 * and onDestroy removes all three registrations from the same LocationManager.
 */
package com.dranoto.c7gps;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.OnNmeaMessageListener;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

    public class Activity_Satelites extends Activity implements  LocationListener, GpsStatus.Listener{
    private LocationManager locMgr;
    LinearLayout layout_sinal_sat;
    TextView txt_num_sat, txt_curso, txt_veloc, txt_prec_pos;
    Button button;
    MySateliteView mySateliteView;
    MySateliteStatusView mySateliteStatusView;
    MyCompassView compassView;
    OnNmeaMessageListener nmeaListener;
    /**
     * Minimum distance 0 and minimum time 1000 ms go to requestLocationUpdates, so fixes can
     * arrive about once a second whether or not the device moves.
     */
    private int metros = 0;
    private int milisegundos = 1000;

    @Override //Método executado quando a activité for criada
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_satelites);
        // The view fields must be filled before resize_rosa and the listeners run, because both
        // use them.
        recuperaViews();
        // Obtém o gerenciador de localizações
        locMgr = (LocationManager)getSystemService( Context.LOCATION_SERVICE );
        // Input: provider, minTime, minDistance, LocationListener
        // Registra o listener para prover informações

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Without either permission nothing is registered and resize_rosa is skipped, so
            // nmeaListener stays null; that is why onDestroy checks it before removing it.
            return;
        }
        locMgr.requestLocationUpdates( LocationManager.GPS_PROVIDER, milisegundos, metros, this);
        // Registra o listener do GPS para status
        locMgr.addGpsStatusListener( this );
        resize_rosa();
        nmeaListener = new OnNmeaMessageListener() {
            @Override
            public void onNmeaMessage(String s, long l) {
                // field[0] holds the sentence tag. Java's split drops trailing empty strings, so a
                // sentence whose last fields are empty can yield a shorter array than its comma
                // count suggests.
                final String[] field = s.split(",");

                try {

                    // Satellites in view come from the GPS status, not from here.
                    if (!field[0].equals("$GPGSV"))
                    {
                       if (field[0].equals("$GPVTG"))
                       {
                           // For a $GPVTG sentence the fourth and sixth fields are shown as
                           // received, with no parsing or unit change.
                           txt_curso.setText(field[3]);
                           txt_veloc.setText(field[5]);

                       } else if (field[0].equals("$GPGSA")) {


                           // Index 15 must exist, so a $GPGSA split that returns fewer than 16
                           // elements throws and ends up in the catch below.
                           txt_prec_pos.setText(field[15]);
                       }

                    }

                } catch (Exception e) {
                    // Any parsing failure is only logged, so a bad sentence leaves the views with
                    // their previous text.
                    Log.e("SSS", e.getMessage());
                }
                }
        };
        locMgr.addNmeaListener(nmeaListener);

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
     }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        locMgr.removeUpdates(this);
        locMgr.removeGpsStatusListener(this);
        if (nmeaListener != null) locMgr.removeNmeaListener(nmeaListener);
    }


    //Redimensiona a view com a rosa dos ventos conforme a tela
    public void resize_rosa()
    {
        //Rosa dos Ventos - Dimensiona a imagem do tamanho da tela
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int w = dm.widthPixels;
        int h = dm.heightPixels;
        // The satellite view is made square, with a side of width / 1.3; a 1080 px wide screen
        // gives (int) 830.77 = 830 px.
        int novo_h = (int)(w/1.3);
        mySateliteView.resize(novo_h);
        mySateliteView.setLayoutParams(new LinearLayout.LayoutParams(novo_h,novo_h));
    }

    //Recupera os views da interface
    public void recuperaViews()
    {
        //views sat
        mySateliteView = findViewById(R.id.mySateliteView);
        mySateliteStatusView = findViewById(R.id.mySateliteStatusView);
        layout_sinal_sat = findViewById(R.id.layout_sinal_sat);
        txt_num_sat = findViewById(R.id.txt_num_sat);
        txt_curso = findViewById(R.id.txt_curso);
        txt_veloc = findViewById(R.id.txt_veloc);
        txt_prec_pos = findViewById(R.id.txt_prec_pos);
    }

    //Retorna para a atividade anterior
    public void voltar(View v)
    {
        finish();
    }
    @Override
    public void onLocationChanged(Location location) {}
    @Override
    public void onProviderDisabled(String provider) {}
    @Override
    public void onProviderEnabled(String provider) {}
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {}
    // Este método é chamado quando é recebido um novo status do GPS
    @Override
    public void onGpsStatusChanged(int event) {
        // getGpsStatus needs fine location permission, so the event is dropped when it is not
        // granted.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            return;
        }
        // Passing null asks the manager for a new GpsStatus object rather than filling an existing
        // one.
        GpsStatus status = locMgr.getGpsStatus( null );
        if( status != null )
        {
        for( GpsSatellite sat : status.getSatellites() )
        {
            // Each satellite is stamped with the current time in milliseconds before
            // mySateliteView receives it.
            MySatelite myS = new MySatelite( sat.getPrn(),
                                                     sat.getElevation(),
                                                     sat.getAzimuth(),
                                                     sat.getSnr(),
                                                     System.currentTimeMillis() );
        mySateliteView.addOrUpdateSatelite( myS );
        }
        // The list and the count are refreshed once per event, after every satellite in the status
        // has been handed over.
        mySateliteStatusView.addListSatelites( mySateliteView.getListSatelites() );
        txt_num_sat.setText(String.valueOf(mySateliteView.getCountSat()));
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }


}
