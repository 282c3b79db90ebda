/*
 * Shows the current GPS fix and controls the recording of a track. onCreate finds the views, fills
 * the file name and interval fields, requests GPS fixes every 2000 ms and sets an initial GPS
 * state from the allowed-providers setting. status_gps moves between 0, 1 and 2 through
 * verifica_status_gps, the provider callbacks and onLocationChanged, and comecar_trajeto toggles
 * recording only in state 2. While comeco is 1, each fix also runs grava_ponto, which appends a
 * line to the coordinates text file and rewrites the KML file from it. Starting also launches
 * Coleta_Service, whose static distance and speed values are the ones displayed here.
 */
package com.dranoto.c7gps;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;

    public class Activity_Trajeto extends Activity implements  LocationListener{

    public TextView traj_txt_latitude,traj_txt_longitude,traj_txt_altitude,traj_txt_e,
            traj_txt_n,traj_txt_ac,traj_txt_vel,traj_txt_tempo,traj_txt_nome_arquivo,
            traj_txt_inter_tempo,traj_txt_dist;

    public ImageView traj_img_tempo,traj_img_arquivo;
    public Button traj_btn_comecar;

    public AlertDialog.Builder builder;
    public AlertDialog  alert;

    private LocationManager locMgr;
    private int metros = 0;
    private int milisegundos = 2000;


    /**
     * Starts as 30 zeros; grava_ponto replaces it with the array returned by decimalUTM.
     */
    double[] coord = new double[30];
    /**
     * Holds longitude, latitude pairs indexed by npontos, so only the first 3000 recorded points
     * are kept here.
     */
    double[][] xy = new double[3000][2];

    Double lati;
    Double longi;
    Double alti;
    float acuracia;
    String acuracia2;
    /**
     * 0 means idle and 1 means recording; comecar_trajeto toggles it and onLocationChanged reads
     * it.
     */
    public int comeco;
    String data;
    String tempo;
    String hora;

    /**
     * 0 is GPS off, 1 is GPS on but no fix yet, and 2 is at least one fix received.
     */
    public int status_gps=0;

    DecimalFormat df = new DecimalFormat("####.##");
    DecimalFormat dfDist = new DecimalFormat("####.##");

    public String nome_do_arquivo = "geoarquivo.txt";
    public int segundos_inicial = 10;
    public String pasta_coordenadas = "";
    public String pasta_arquivos ="";
    public boolean kml = true;

    /**
     * Sum of the nominal intervals for the points written so far, shown beside the point count.
     */
    int somatempo;
    /**
     * npontos counts points written to the files; npts counts fixes received while recording.
     */
    int npontos,npts;
    /**
     * Epoch second at which the next point becomes due; 0 at first, so the first fix after
     * starting is always written.
     */
    int tempoconta;
    int tempobase;

    FileUtils fileUtil = new FileUtils();
    GeoUtils geoUtils = new GeoUtils();

    Intent service;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trajeto);
        // Mantem a tela sempre ativa
        getWindow().addFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //Serviço
        service = new Intent(this, Coleta_Service.class);
        somatempo=0;
        // The views must be looked up first, because inicializaViews and setListenerImg use them.
        recuperaViews();
        inicializaViews();
        inicializaCoords();
        inicializaVars();
        setListenerImg();
        verifica_status_gps();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    //botao comecar de gravar o trajeto
    public void comecar_trajeto(View v)
    {
        switch (status_gps) {
            case 0:
                Toast.makeText(Activity_Trajeto.this,"Ligue o GPS!",Toast.LENGTH_LONG).show();
                break;
            case 1:
                Toast.makeText(Activity_Trajeto.this,"Aguarde as coordenadas",Toast.LENGTH_LONG).show();
                break;
            case 2:

                // Stopping leaves npontos, somatempo and tempoconta as they are, so a later run
                // continues the point numbering.
                if(comeco == 0) {
                    traj_btn_comecar.setBackgroundResource(R.drawable.button_vermelho);
                    traj_btn_comecar.setText("Parar");
                    comeco = 1;
                    servico();
                } else {
                    traj_btn_comecar.setBackgroundResource(R.drawable.cab_button);
                    traj_btn_comecar.setText("Começar");
                    comeco = 0;
                    stopService(service);
                }
                break;
        }

    }

    //fechar activity
    public void voltar(View v)
    {
        finish();
    }


    public void setGpsStatus(int status)
    {
        status_gps = status;
    }


    public void verifica_status_gps()
    {
        // The value is a comma-separated provider list. Only these three exact strings count as
        // GPS on; any other list gives 0.
        String locationProviders = Settings.Secure.getString(getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
        if (locationProviders.equals("gps") || locationProviders.equals("gps,network") || locationProviders.equals("network,gps")) {
             setGpsStatus(1);
        } else
        {
             setGpsStatus(0);
        }


    }

    public void inicializaViews()
    {
        //TextViews GEO
        setNomeArquivo(nome_do_arquivo);
        setIntervaloTempo(segundos_inicial);
    }

    public void inicializaCoords()
    {
        //Obtém o gerenciador de localizações e registra o listener do gps
        locMgr = (LocationManager)getSystemService( Context.LOCATION_SERVICE );
        // Without permission no fixes are requested, so onLocationChanged never runs and
        // status_gps never reaches 2 from it.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            return;
        }
        // A fix every 2000 ms is the granularity for the point interval in grava_ponto.
        locMgr.requestLocationUpdates( LocationManager.GPS_PROVIDER, milisegundos, metros, this);
    }

    public void inicializaVars()
    {
        // Both folders are built from the external storage root; grava_ponto writes the text file
        // to the first and the KML file to the second.
        pasta_coordenadas = Environment.getExternalStorageDirectory().toString() + "/Campeiro/coordenadas";
        pasta_arquivos = Environment.getExternalStorageDirectory().toString() + "/Campeiro/arquivos";
    }

    public void setLatitude(double loc_latitude)
    {
        traj_txt_latitude.setText(String.valueOf(loc_latitude));
    }

    public void setLongitude(double loc_longitude)
    {
        traj_txt_longitude.setText(String.valueOf(loc_longitude));
    }

    public void setAltitude(double loc_altitude)
    {
        traj_txt_altitude.setText(String.valueOf(loc_altitude));
    }

    /**
     * acuracia must already hold the new fix's accuracy, which is why onLocationChanged sets it
     * before calling here.
     */
    public void setPoint(double loc_latitude,double loc_longitude,double loc_altitude)
    {
        // geoToGrau receives the hemisphere letters for negative and positive values of each axis.
        traj_txt_latitude.setText(String.valueOf(geoUtils.geoToGrau(loc_latitude,"S","N")));
        traj_txt_longitude.setText(String.valueOf(geoUtils.geoToGrau(loc_longitude,"W","E")));
        traj_txt_altitude.setText(geoUtils.format(loc_altitude,"###.####"));
        // Transforma em UTM
        double[] coord = geoUtils.decimalUTM(loc_latitude,loc_longitude);
        traj_txt_e.setText(geoUtils.format(coord[0],"#######.###"));
        traj_txt_n.setText(geoUtils.format(coord[1],"#######.###"));
        traj_txt_ac.setText(dfDist.format(acuracia)+"  m");

    }

    /**
     * Any text that does not parse as a double gives 0.
     */
    public double getLatitude()
    {
        try {
            return Double.parseDouble(traj_txt_latitude.getText().toString());
        } catch (Exception e) {
            return 0;
        }
    }

    public double getLongitude()
    {
        try {
            return Double.parseDouble(traj_txt_longitude.getText().toString());
        } catch (Exception e) {
            return 0;
        }
    }

    public double getAltitude()
    {
        try {
            return Double.parseDouble(traj_txt_altitude.getText().toString());
        } catch (Exception e) {
            return 0;
        }
    }


    public String getNomeArquivo()
    {
        // The trimmed name without its .txt extension; grava_ponto uses it for both the .txt read
        // path and the .kml path.
        return fileUtil.tiraExtensao(traj_txt_nome_arquivo.getText().toString().trim(),".txt");
    }

    public void setNomeArquivo(String nomearquivo)
    {
        traj_txt_nome_arquivo.setText(fileUtil.formataNomeArq(nomearquivo,".txt"));
    }

    /**
     * Unparsable text gives 1, the same as the minimum the interval dialog accepts.
     */
    public int getIntervaloTempo()
    {
        try {
            return Integer.parseInt(traj_txt_inter_tempo.getText().toString().trim());
        } catch (Exception e) {
            return 1;
        }
    }

    public void setTempo(int segundos)
    {
        traj_txt_tempo.setText(String.valueOf(segundos));
    }

    public void setDistancia(double distancia)
    {
        traj_txt_dist.setText(df.format(distancia));
    }

    public void setIntervaloTempo(int tempo)
    {
        traj_txt_inter_tempo.setText(String.valueOf(tempo));
    }


    /**
     * For example "5" gives "6"; non-numeric text comes back unchanged, and "2147483647" wraps to
     * "-2147483648", which the OK button then rejects.
     */
    public String mais_intervalo(String num)
    {
        String num2="";
        try {
            int num_int = Integer.parseInt(num);
            num2 = String.valueOf(num_int + 1);
        } catch (Exception e) {
            num2 = num;
        }
        return num2;
    }

    /**
     * For example "5" gives "4"; at 1 or below the value stays the same and a toast shows the
     * minimum; non-numeric text comes back unchanged.
     */
    public String menos_intervalo(String num)
    {
        String num2="";
        try {
            int num_int = Integer.parseInt(num);
            if (num_int > 1)
                num_int = num_int - 1;
            else
                Toast.makeText(getApplicationContext(), "Valor mínimo = 1", Toast.LENGTH_SHORT).show();
            num2 = String.valueOf(num_int);
        } catch (Exception e) {
            num2 = String.valueOf(num);
        }
        return num2;
    }

    public void setListenerImg() {
        traj_img_arquivo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder = new AlertDialog.Builder(Activity_Trajeto.this);
                // Pega o layout
                View view = getLayoutInflater().inflate(R.layout.dialog_filename, null);
                // Define o mesmo como view
                builder.setView(view);

                final CheckBox check_kml = view.findViewById(R.id.dialog_filename_kml);
                // The checkbox starts from the current kml flag, and only the OK button writes it
                // back.
                check_kml.setChecked(kml);
                final TextView descricao = view.findViewById(R.id.dialog_filename_descricao);
                final EditText edt_valor = view.findViewById(R.id.dialog_filename_valor);
                Button btn_voltar = view.findViewById(R.id.dialog_filename_voltar);
                Button btn_ok = view.findViewById(R.id.dialog_filename_ok);

                // Define as informações
                descricao.setText("Insira o nome do arquivo");
                // The name is shown without .txt; on OK, setNomeArquivo formats it again with
                // formataNomeArq.
                edt_valor.setText(getNomeArquivo());

                btn_voltar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // alert is assigned below, before show(), so it is set by the time any
                        // button can be pressed.
                        alert.cancel();
                    }
                });

                // Define as ações do ok
                btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setNomeArquivo(edt_valor.getText().toString());
                        kml = check_kml.isChecked();
                        alert.cancel();
                    }
                });


                // builder and alert are shared by both dialogs, and each click replaces them.
                alert = builder.create();
                alert.show();
            }
        });
        traj_img_tempo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder = new AlertDialog.Builder(Activity_Trajeto.this);
                // Pega o layout
                View view = getLayoutInflater().inflate(R.layout.dialog_int, null);
                // Define o mesmo como view
                builder.setView(view);

                final TextView descricao = view.findViewById(R.id.dialog_int_descricao);
                final EditText edt_valor = view.findViewById(R.id.dialog_int_valor);
                Button btn_voltar = view.findViewById(R.id.dialog_int_voltar);
                Button btn_ok = view.findViewById(R.id.dialog_int_ok);
                Button btn_mais = view.findViewById(R.id.dialog_int_mais);
                Button btn_menos = view.findViewById(R.id.dialog_int_menos);

                // Define as informações
                descricao.setText("Insira o intervalo de tempo");
                edt_valor.setText(String.valueOf(getIntervaloTempo()));
                btn_mais.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        edt_valor.setText(mais_intervalo(edt_valor.getText().toString()));
                    }
                });

                btn_menos.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        edt_valor.setText(menos_intervalo(edt_valor.getText().toString()));
                    }
                });

                btn_voltar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alert.cancel();
                    }
                });

                // Define as ações do ok
                btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The dialog stays open on invalid text or a value below the minimum of 1.
                            int valor = Integer.parseInt(edt_valor.getText().toString());
                            if (valor < 1) throw new NumberFormatException();
                            setIntervaloTempo(valor);
                            alert.cancel();
                        } catch (Exception e) {
                            Toast.makeText(getApplicationContext(), "Valor Inválido!", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                alert = builder.create();
                alert.show();
            }
        });
    }

    public void recuperaViews()
    {
        traj_txt_latitude = findViewById(R.id.traj_txt_latitude);
        traj_txt_longitude = findViewById(R.id.traj_txt_longitude);
        traj_txt_altitude = findViewById(R.id.traj_txt_altitude);
        traj_txt_e = findViewById(R.id.traj_txt_e);
        traj_txt_n = findViewById(R.id.traj_txt_n);
        traj_txt_ac = findViewById(R.id.traj_txt_ac);
        traj_txt_vel = findViewById(R.id.traj_txt_vel);
        traj_txt_tempo = findViewById(R.id.traj_txt_tempo);
        traj_txt_dist = findViewById(R.id.traj_txt_dist);
        traj_img_arquivo = findViewById(R.id.traj_img_arquivo);
        traj_img_tempo = findViewById(R.id.traj_img_tempo);
        traj_txt_nome_arquivo = findViewById(R.id.traj_txt_nome_arquivo);
        traj_txt_inter_tempo = findViewById(R.id.traj_txt_inter_tempo);
        traj_btn_comecar = findViewById(R.id.traj_btn_comecar);
    }

        @Override
        public void onLocationChanged(Location location) {
            // Any fix moves the state to 2, which is what lets comecar_trajeto start recording.
            setGpsStatus(2);

            // Accuracy is stored before setPoint, which reads it.
            acuracia = location.getAccuracy();
            setPoint(location.getLatitude(), location.getLongitude(), location.getAltitude());
            // Distance and speed are the ones Coleta_Service keeps while it records.
            setDistancia(Coleta_Service.distancia);
            traj_txt_vel.setText(df.format(Coleta_Service.velocidade));

            if(comeco == 1) {

                // grava_ponto takes no arguments and reads the fix from these fields.
                lati = location.getLatitude();
                longi = location.getLongitude();
                alti = location.getAltitude();

                npts += 1;
                 grava_ponto();
            }
        }

        /**
         * Writes at most one point per interval. The point is appended to the coordinates file,
         * then the whole file is read back and the KML file is rewritten from it.
         */
        public void grava_ponto(){

            // The interval is read from the view on every call, so a value changed in the dialog
            // applies from the next fix.
            int vartempo = Integer.valueOf(traj_txt_inter_tempo.getText().toString());

            tempobase = 0;

            Calendar myCal = Calendar.getInstance();

            // Seconds since 1970, which keep rising past midnight.
            tempobase = (int) (myCal.getTimeInMillis() / 1000);

            tempo = String.valueOf(tempobase);


            // Worked case with interval 10 and the first fix at second T: the point is written and
            // tempoconta becomes T+10. Fixes at T+2 through T+10 fail the strict test, so the next
            // point is written at about T+12.
            if (tempoconta < tempobase) {

                // Adds the nominal interval, not the time actually elapsed since the last point.
                somatempo = somatempo + vartempo;
                tempoconta = tempobase + vartempo;

                // Points past the 3000th are still written to the files.
                if (npontos < xy.length) {
                    xy[npontos][0] = longi;
                    xy[npontos][1] = lati;
                }

                // Point labels are 1-based and are taken before the counter increments.
                String point = String.valueOf(npontos + 1);
                npontos ++;

                //COORD DE GEO PARA UTM
                coord = geoUtils.decimalUTM(lati, longi);
                // formata coordenadas para manter 3 casas
                double nort = Double.valueOf(geoUtils.format(coord[0],"#######.###").replace(",","."));
                // Formatting keeps three decimals. Commas are replaced with dots so that
                // Double.valueOf can parse output from locales that use a decimal comma.
                double esta = Double.valueOf(geoUtils.format(coord[1],"#######.###").replace(",","."));

                // One line holds latitude, longitude, the two UTM values and altitude, with the
                // point label appended when it is written.
                String reg = lati+","+longi+","+String.valueOf(nort)+","+String.valueOf(esta)+","+alti;

                // salva ou atualiza o arquivo de coordenadas GPS
                fileUtil.escreveArquivo(pasta_coordenadas+"/"+traj_txt_nome_arquivo.getText().toString(),reg+","+point.trim().replace(" ","_").replace("\n","_")+"\n",true);

                //GEOARQUIVO IN
                GeotxtUtils geotxtutils = new GeotxtUtils();
                ArrayList<GeotxtPoint> points;
                // The whole coordinates file is read back on every point, so the work grows with
                // the number of points recorded.
                points = geotxtutils.lerGeoTxt(pasta_coordenadas+"/"+this.getNomeArquivo()+".txt",5);

                //escreve os pontos no kml
                KMLUtils kmlUtils = new KMLUtils();

                String kmlConteudo = kmlUtils.gera_pontos(points);

                // false overwrites the KML file, which always holds every point read back from the
                // text file.
                fileUtil.escreveArquivo(pasta_arquivos+"/"+this.getNomeArquivo()+".kml",kmlConteudo,false);

                // Shows the point count, then the summed interval.
                traj_txt_tempo.setText("   " + String.valueOf(npontos) + " -  " + String.valueOf(somatempo));
            }

        }

        @Override
        public void onProviderDisabled( String provider ) {
        // The provider being off sends the state back to 0, so the start button shows the warning
        // again.
        setGpsStatus(0);
        }

        @Override
        public void onProviderEnabled( String provider ) {
        // Stays at 1 until the next fix arrives.
        setGpsStatus(1);
        }

        //volta app ao background
        public void plano(View v)
        {
        moveTaskToBack(true);
        }

        //inicializa activity mostra dados nmea
        public void nmea10(View v)
        {
        Intent intcom = new Intent(this,Nmea.class);
        startActivity(intcom);
        }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the location updates are removed; the service is not stopped here.
        locMgr.removeUpdates(this);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }


    public void servico()
    {
        // Coleta_Service receives these four extras under the keys "segundos", "arquivo", "pasta"
        // and "kml".
        service.putExtra("segundos", getIntervaloTempo());
        service.putExtra("arquivo", traj_txt_nome_arquivo.getText().toString());
        service.putExtra("pasta", pasta_coordenadas);
        service.putExtra("kml", kml);
        startService(service);
    }


}
