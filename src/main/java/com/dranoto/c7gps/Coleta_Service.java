/*
 * Records GPS fixes to a comma-separated text file while started, and keeps running totals in
 * static fields. onCreate subscribes to GPS updates once a second if a location permission is
 * granted, and onLocationChanged keeps only the newest fix. onStart reads the extras, resets the
 * totals and starts two timers: one runs each second for speed and elapsed seconds, and one runs
 * every segundos seconds to append the fix, add it to lista, optionally regenerate a KML file and
 * add the leg length to distancia. onDestroy stops both timers and the updates and clears the
 * totals.
 */
package com.dranoto.c7gps;

import android.Manifest;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class Coleta_Service extends Service implements LocationListener {

    private LocationManager locMgr;
    /**
     * These are static so other classes can read the interval, elapsed seconds, distance and speed
     * through the class.
     */
    public static int segundos = 1;
    public static int tempo = 0;
    public static double distancia = 0, velocidade = 0;
    public static String arquivo = "coord.txt";
    public static String pasta = "";
    static String alerta = "aaa";
    Notification notification;
    Intent notificationIntent;
    PendingIntent pendingIntent;
    static DecimalFormat df = new DecimalFormat("#####.##");
    Timer timer = new Timer(), timer_tempo = new Timer();
    /**
     * A latitude of 0 marks no fix; the save timer skips its ticks until a fix arrives.
     */
    public double latitude = 0, longitude = 0, altitude = 0;
    private double utm[] = new double[2];
    private GeoUtils geoUtils = new GeoUtils();
    /**
     * Holds the points saved in this run, in order; calcula_velocidade and the distance step read
     * its size.
     */
    public static ArrayList<MyGeoPoint> lista = new ArrayList<MyGeoPoint>();
    /**
     * lat_anterior/lon_anterior hold the position from one speed tick earlier.
     */
    public double lat_anterior = 0, lon_anterior = 0, distancia_temp = 0;
    public boolean kml = false;
    String pasta_arquivos = "";
    public FileUtils fileUtils = new FileUtils();
    public static final String BROADCAST_ACTION = "com.dranoto.bundle_coordenadas";
    ArrayList<ParcelableGeoPoint> pointsExtra = new ArrayList<ParcelableGeoPoint>();
    public static Intent intent_bundles;

    @Override
    public void onCreate() {

        locMgr = (LocationManager)
                getSystemService(Context.LOCATION_SERVICE);

        // Without either permission, onCreate returns before requesting updates and before
        // creating intent_bundles.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // Minimum time is 1000 ms and minimum distance is 0, so updates are not filtered by
        // movement.
        locMgr.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, this);

        intent_bundles = new Intent(BROADCAST_ACTION);

        Log.i("SSS", "onCreate Coleta_Service");

    }

    @Override
    public void onStart(Intent intent, int startId) {

        // The totals restart with each start command.
        distancia = 0;
        tempo = 0;
        velocidade = 0;

        pasta_arquivos = Environment.getExternalStorageDirectory().toString() + "/Campeiro/arquivos";

        // The start intent must carry extras, because a null bundle throws on the next line.
        Bundle bundle = intent.getExtras();

        segundos = bundle.getInt("segundos");
        arquivo = bundle.getString("arquivo");
        pasta = bundle.getString("pasta");
        kml = bundle.getBoolean("kml");

        notification =
                new Notification(R.drawable.trajeto, "Trajeto em andamento", System.currentTimeMillis());

        notificationIntent = new Intent(this, Activity_Home.class);
        pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);

        // A new start replaces the tasks of the one before, so they never run twice.
        timer.cancel();
        timer_tempo.cancel();
        timer = new Timer();
        timer_tempo = new Timer();
        // No initial delay and a 1000 ms period, so tempo counts the seconds since start.
        timer_tempo.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                calcula_velocidade();
                tempo++;
            }
        }, 0, 1000);

        // segundos * 1000L multiplies in long. A segundos value of 0 or less makes
        // scheduleAtFixedRate throw, since the period must be positive.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {

                if (latitude != 0) {
                    utm = geoUtils.decimalUTM(latitude, longitude);
                    //salva no arquivo
                    String linha = String.valueOf(latitude)
                            + "," + String.valueOf(longitude) + "," + String.valueOf(utm[0] )+ "," + String.valueOf(utm[1] )
                            + "," + String.valueOf(altitude) + "," + String.valueOf(lista.size() + 1) + "\n";
                    fileUtils.escreveArquivo(pasta + "/" + arquivo, linha, true);

                    //adiciona lista
                    lista.add(new MyGeoPoint(latitude, longitude, utm[0], utm[1], altitude));

                    //salva arquivo KML
                    if (kml) {

                        GeotxtUtils geotxtUtils = new GeotxtUtils();
                        // The whole text file is reread and the KML rebuilt from it on every tick.
                        // It is written to pasta_arquivos under arquivo's name, with .txt replaced
                        // by .kml.
                        ArrayList<GeotxtPoint> listageo = geotxtUtils.lerGeoTxt(pasta + "/" + arquivo, 5);

                        KMLUtils kmlUtils = new KMLUtils();
                        String kmlConteudo= kmlUtils.gera_pontos(listageo);

                        fileUtils.escreveArquivo(pasta_arquivos+"/"+arquivo.replace(".txt",".kml"),kmlConteudo,false);
                    }

                    //atualiza a distância percorrida
                    double per = distancia;
                    // Only the leg between the two newest saved points is added, so the first
                    // point adds nothing.
                    if (lista.size() > 1) {
                        per = per + Math.abs(geoUtils.distancia_pontos(lista.get(lista.size() - 2).getUtm_e(), lista.get(lista.size() - 2).getUtm_n(), lista.get(lista.size() - 1).getUtm_e(), lista.get(lista.size() - 1).getUtm_n()));
                    }
                    distancia = per;

                    Log.i("SSS", "Salvou coordenadas ");

                }

            }
        }, 0, segundos * 1000L);

    }

    @Override
    public void onDestroy() {

        // A cancelled Timer cannot be rescheduled, so onStart makes new ones.
        timer.cancel();
        // lista is static, so it must be emptied here or the next run would continue the old
        // track.
        lista.clear();
        timer_tempo.cancel();
        locMgr.removeUpdates(this);
        distancia = 0;
        tempo = 0;
        velocidade = 0;

        Log.i("SSS", "onDestroy Coleta Service");

    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a binder that exposes this instance.
        return new Coleta_Service_Binder(this);
    }

    @Override
    public void onLocationChanged(Location loc) {

        latitude = loc.getLatitude();
        longitude = loc.getLongitude();
        altitude = loc.getAltitude();

    }

    @Override
    public void onProviderDisabled(String provider) {
        // Zeroing the fix pauses saving until onLocationChanged supplies a new one.
        latitude = 0;
        longitude = 0;
        altitude = 0;
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    /**
     * Runs once a second and measures the distance between the previous tick's position and the
     * current one. Times 3.6 turns m/s into km/h if distancia_pontos returns metres, so 5 per
     * second gives 18. Speed stays 0 until lista holds two points, and the local distancia hides
     * the static field.
     */
    public void calcula_velocidade() {
        double distancia = 0;
        velocidade = 0;
        if (lista.size() > 1 && lat_anterior != 0) {
            double[] ponto1 = geoUtils.decimalUTM(lat_anterior, lon_anterior);
            double[] ponto2 = geoUtils.decimalUTM(latitude, longitude);
            distancia = geoUtils.distancia_pontos(ponto1[0], ponto1[1], ponto2[0], ponto2[1]);
            velocidade = distancia / 1;
            velocidade = velocidade * 3.6;
        }
        lat_anterior = latitude;
        lon_anterior = longitude;
    }

    /**
     * Applies the shoelace formula to UTM easting and northing, halves the result, divides by
     * 10000 for hectares and drops the sign. For the square (0,0),(100,0),(100,100),(0,100), fim
     * is -20000, div is -1 and the result is 1. Fewer than three points returns a message instead.
     */
    public static String calcula_area(ArrayList<MyGeoPoint> listageo) {
        if (listageo.size() >= 3) {
            double[] x = new double[listageo.size()];
            double[] y = new double[listageo.size()];
            for (int i = 0; i < listageo.size(); i++) {
                x[i] = listageo.get(i).getUtm_e();
                y[i] = listageo.get(i).getUtm_n();
            }
            double inicio = 0;
            double soma = 0;
            double fim = 0;
            for (int i = 0; i < listageo.size() - 1; i++) {
                inicio = inicio + (x[i] * y[i + 1]);
                soma = soma + (y[i] * x[i + 1]);
            }
            fim = soma + y[listageo.size() - 1] * x[0] - (inicio + x[listageo.size() - 1] * y[0]);
            double div = (fim / 2) / 10000; //Área em Hectares
            return df.format(Math.abs(div));
        } else {
            return "Não foi possível calcular a área!";
        }
    }

}
