/*
 * Shows a satellite map, loads a point file from one of two folders picked by radio buttons, and
 * draws each point as a small red circle with an optional numbered marker. While the GPS checkbox
 * is on, each location fix is stored as UTM northing/easting in nponto/eponto. Choosing a point in
 * spinner3 then gives the planar distance and azimuth from the fix to that point, and draws a
 * white line between them. A map click with radioButton4 checked measures from the chosen point to
 * the click instead. The shared state lives in fields: calcular fills the vet_ arrays,
 * onLocationChanged fills the fix fields and spinner3 sets lat_alvo/lon_alvo. Nothing is drawn
 * until onMapReady stores the map. That method then installs the click listener and draws any file
 * already chosen.
 */
package com.dranoto.c7gps;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Gets GPS updates itself through the LocationListener callbacks below. Both map callbacks and
 * location callbacks update the same fields.
 */
public class Navega extends FragmentActivity implements OnMapReadyCallback, android.location.LocationListener {

    private LocationManager locationManager;
    private GoogleMap map;
    GeoUtils geoUtils = new GeoUtils();

    /**
     * Holds the last decimalUTM result. Index 0 is read as northing and index 1 as easting, both
     * here and in the map click.
     */
    double[] coord = new double[30];
    double lon_marca, lat_marca, area10;

    String cxy,cll,latponto,lonponto;
    Double mlat,xponto,yponto, xmarc,ymarc;

    Spinner spinner2,spinner3;

    public String nome_arquivo =null;
    public String pasta_coordenadas="";
    public String pasta_coordenadas1="";
    public String pasta_coordenadas2="";
    FileUtils2 fileUtils2 = new FileUtils2();

    PolylineOptions polylineOptions;

    RadioButton radioButton1,radioButton2,radioButton3,radioButton4;
    TextView textView2,textView3;
    CheckBox checkBox1;

    ArrayList<LatLng> listapontos = null;
    private CameraPosition cameraPosition;

    /**
     * vet_lon/vet_lat and vet_e/vet_n below are parallel arrays indexed by point number minus one,
     * so the point labelled "3" is at index 2.
     */
    double[] vet_lon = new double[1000];
    double[] vet_lat = new double[1000];

    TextView editLat;

    Double mlon,lat50,lon50;
    /**
     * lat_alvo/lon_alvo hold the point last chosen in spinner3. They stay null until a choice
     * reaches the drawing step.
     */
    static Double klat,klon,lon_alvo,lat_alvo;

    double[] vet_e=new double[1000];
    double[] vet_n=new double[1000];

    /**
     * Row k holds "k" and "k+1". Only column 1, the 1-based label, is read when spinner3 is built.
     */
    String[][] codigos = new String[1000][2];

    Double xgps,ygps,nponto,eponto,alt50;
    int nvap,sele;
    float zoom;

    private ArrayList<LatLng> listapontos2 = null;
    private ArrayList<LatLng> listapontos3 = null;
    TextView editLong;

    String idponto;

    Double zponto;

    /**
     * rec is 2 while libera_gps is checked, which lets onLocationChanged record fixes. Otherwise
     * it is 0.
     */
    int ponto,status,codeg,rec,nponto2;
    int status_gps=0;
    double tempogps;

    CheckBox libera_gps;
    private LocationManager locMgr;
    /**
     * A value of 0 metres and 5000 ms asks for GPS updates at most every 5 s, with no minimum
     * movement.
     */
    private int metros = 0;
    private int milisegundos = 5000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navega);

        editLat = findViewById(R.id.editLat);
        editLong = findViewById(R.id.editLong);
        spinner2 = findViewById(R.id.spinner2);
        spinner3 = findViewById(R.id.spinner3);
        radioButton2= findViewById(R.id.radioButton2);
        radioButton1= findViewById(R.id.radioButton1);
        radioButton3= findViewById(R.id.radioButton3);
        radioButton4= findViewById(R.id.radioButton4);
        textView2= findViewById(R.id.textView2);
        textView3= findViewById(R.id.textView3);
        checkBox1= findViewById(R.id.checkBox1);
        libera_gps= findViewById(R.id.libera_gps);

        listapontos = new ArrayList<>();
        listapontos2 = new ArrayList<>();
        listapontos3 = new ArrayList<>();

        codeg=2;

        nponto=0.000;
        eponto=0.000;

        checkBox1.setChecked(true);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        locMgr = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // If neither location permission is granted, onCreate stops here. The folders, zoom,
        // spinner2 contents and every listener below are then never set up, and pasta_coordenadas
        // stays "".
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        locMgr.requestLocationUpdates(LocationManager.GPS_PROVIDER, milisegundos, metros, this);
        // Both folders sit under the external storage root. radioButton1 selects the first and
        // radioButton2 the second, and folder 1 is the default.
        pasta_coordenadas1 = Environment.getExternalStorageDirectory().toString() + "/Campeiro/coordenadas";
        pasta_coordenadas2 = Environment.getExternalStorageDirectory().toString() + "/Campeiro/pontos_malha";
        pasta_coordenadas=pasta_coordenadas1;

        zoom=17;
        sele = 0;

        // spinnner 2
        preenche_spinner();

        listapontos = new ArrayList<>();

        libera_gps.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (libera_gps.isChecked()) {
                    // Fixes are recorded only from now on. The "0" text stays until the first one
                    // arrives.
                    rec = 2;
                    editLat.setText("0");
                    editLong.setText("0");
                } else {
                    rec=0;
                    // With no fix yet the fields keep their 0. A shorter number is shown whole.
                    if (mlat != null) {
                        editLat.setText(geoUtils.corta(mlat, 11));
                        editLong.setText(geoUtils.corta(mlon, 11));
                    }
                }
            }
        });

        // Radio button pasta
        radioButton1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (radioButton1.isChecked()) {
                    pasta_coordenadas=pasta_coordenadas1;
                    preenche_spinner();
                }
            }
        });
        // Radio button pasta
        radioButton2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (radioButton2.isChecked()) {
                    pasta_coordenadas=pasta_coordenadas2;
                    preenche_spinner();
                }
            }
        });

        spinner3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                listapontos3.clear();
                idponto= parent.getItemAtPosition(position).toString();

                // The list always starts with "-", so a selection of position 0, including the one
                // made right after a new adapter is set, returns here.
                if(idponto.equals("-")) return;
                // eponto stays 0 until a fix is recorded with rec == 2, so no distance is computed
                // before that.
                if (eponto==0.00) return;

                // The spinner label is 1-based and the arrays are 0-based. Integer.valueOf throws
                // on any label that is not a number.
                double xalvo=vet_e[Integer.valueOf(idponto)-1];
                double yalvo=vet_n[Integer.valueOf(idponto)-1];
                lon_alvo=vet_lon[Integer.valueOf(idponto)-1];
                lat_alvo=vet_lat[Integer.valueOf(idponto)-1];

                // This is a plane distance in UTM units from the fix to the target. For example,
                // difx 3 and dify -4 give 5.
                Double distancia=Math.sqrt((Math.pow(xalvo-eponto,2) + Math.pow(yalvo-nponto,2)));

                Double difx=xalvo-eponto;
                Double dify=yalvo-nponto;

                // Worked example: difx 3 and dify -4 give atan(-0.75) = -36.87°, so angulo is
                // 36.87. That is the east/south case, and azimute = 180 - 36.87 = 143.13. When
                // dify is 0, atan of ±infinity gives angulo 90.
                Double angradiano=Math.atan(difx/dify);
                Double angulo=Math.abs(angradiano*180/Math.PI);

                Double azimute=0.00;
                // x == Math.abs(x) is the test for x >= 0, and -0.0 also passes it. Each sign pair
                // matches exactly one line, which puts the result in its quadrant clockwise from
                // north.
                if ((difx==Math.abs(difx)) && (dify==Math.abs(dify))) azimute=angulo;
                if ((difx==Math.abs(difx)) && (dify!=Math.abs(dify))) azimute=180-angulo;
                if ((difx!=Math.abs(difx)) && (dify!=Math.abs(dify))) azimute=180+angulo;
                if ((difx!=Math.abs(difx)) && (dify==Math.abs(dify))) azimute=360-angulo;

                DecimalFormat df = new DecimalFormat("#####.##");
                DecimalFormat df2 = new DecimalFormat("###.######");
                // DecimalFormat uses the locale's decimal separator, so a comma is turned into a
                // dot for display.
                textView2.setText(df.format(distancia).replace(",","."));
                textView3.setText(df2.format(azimute).replace(",","."));

                // desenha reta !
                LatLng ponto1 = new LatLng(lat_alvo, lon_alvo);
                // Uses mlat/mlon, the last known or last recorded fix, as the line's other end.
                LatLng ponto2 = new LatLng(mlat, mlon);

                listapontos3.add(ponto1);
                listapontos3.add(ponto2);
                desenha_linha3();

            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }

    public void desenha_linha3 () {

        // listapontos3 holds exactly the two ends when this is called from either listener.
        if (listapontos3.size() >= 2) {
            PolylineOptions polylineOptions = new PolylineOptions();
            polylineOptions.addAll(listapontos3);
            polylineOptions.color(Color.WHITE);
            polylineOptions.width(6);
            // Each call adds a new polyline. Earlier ones stay until map.clear() runs when a file
            // is chosen.
            map.addPolyline(polylineOptions);
        }
    }

    public void preenche_spinner () {

        // The names come from pasta_coordenadas as it is at call time, so the radio buttons must
        // set the folder before calling this method.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(Navega.this, android.R.layout.simple_spinner_dropdown_item, FileUtils2.getNomesArquivos(pasta_coordenadas));
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner2.setAdapter(dataAdapter);

        spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                nome_arquivo = parent.getItemAtPosition(position).toString();
                // Before the map is ready, onMapReady draws the file.
                if (nome_arquivo.equals("0") || map == null) return;

                // Removes every circle, marker and line, including the reference marker, before
                // the new file is drawn.
                map.clear();

                calcular();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    public void calcular (){
        listapontos.clear();

        if (nome_arquivo==null) return;
        ArrayList<String> coordenadas = fileUtils2.lerArquivo(pasta_coordenadas + "/" + nome_arquivo, 5);
        if (coordenadas==null) return;
        nvap=0;
        double slat = 0;
        double slon = 0;
        // Each line is read as latitude, longitude, northing, easting. A line that fails to parse
        // is skipped by the outer catch, and the next point takes its slot. Points past the 1000th
        // overflow the fixed arrays and are skipped the same way.
        for (int k = 0; k < coordenadas.size(); k++) {
            try {
                // detalhes pontos
                String linha = coordenadas.get(k);
                String[] vt = linha.split(",");
                // nvap advances only after a point is fully stored and drawn. A line that fails
                // leaves its slot to be overwritten by the next good line.
                vet_n[nvap]=Double.parseDouble(vt[2]);
                vet_e[nvap]=Double.parseDouble(vt[3]);

                double latitude = Double.parseDouble(vt[0]);
                double longitude = Double.parseDouble(vt[1]);
                // slat/slon end up as the last good point. If no line parses, they stay 0 and the
                // camera goes to 0,0.
                slat = latitude;
                slon = longitude;

                codigos[nvap][0]=String.valueOf(nvap);
                codigos[nvap][1]=String.valueOf(nvap+1);

                // desenhar os pontos
                try {
                    LatLng posicao = new LatLng(latitude, longitude);
                    listapontos.add(posicao);
                    vet_lon[nvap]=longitude;
                    vet_lat[nvap]=latitude;
                    // desenha_circulo reads lat_marca, lon_marca and ponto from fields, so these must
                    // be set before the call.
                    lat_marca=latitude;
                    lon_marca=longitude;
                    ponto=nvap+1;

                    desenha_circulo();

                    nvap=nvap+1;
                } catch (Exception e) {
                }

            } catch (Exception e) {
            }
        }

        DecimalFormat df = new DecimalFormat("#####.##");
        DecimalFormat df2 = new DecimalFormat("#######.####");

        // posiciona no ultimo ponto lido
        cameraPosition = new CameraPosition.Builder()
                .target(new LatLng(slat, slon))
                .zoom(zoom)
                .build();
        map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        List<String> lista  = new ArrayList<String>();
        lista.add("-");
        // The list is "-", then labels 1 to nvap-1, then nvap as the last entry. With 4 points
        // this gives "-","1","2","3","4"; with none, only "-".
        for (int k = 0; k < nvap-1; k++) {
            lista.add(codigos[k][1]);
        }
        if (nvap > 0) lista.add(String.valueOf(nvap));

        // Replacing the adapter drops the previous file's labels. The earlier lat_alvo/lon_alvo
        // still remain set.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(Navega.this, android.R.layout.simple_spinner_item, lista);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
        spinner3.setAdapter(dataAdapter);

    }


    public void desenha_circulo () {
        // CircleOptions radius is in metres, so each point shows as a 1 m red dot.
        map.addCircle(new CircleOptions()
                .center(new LatLng(lat_marca, lon_marca))
                .radius(1)
                .strokeColor(Color.RED)
                .fillColor(Color.RED));

        // With checkBox1 unchecked, only the dot is drawn and the number label is skipped.
        if  (checkBox1.isChecked()) {
            map.addMarker(new MarkerOptions()
                    .position(new LatLng(lat_marca, lon_marca))
                    .icon(BitmapDescriptorFactory.fromBitmap(writeTextOnDrawable(R.drawable.ponto3, String.valueOf(ponto)))) );
        }

    }

    private Bitmap writeTextOnDrawable(int drawableId, String text) {
        // Bitmaps decoded from resources are immutable, so a mutable ARGB copy is made for the
        // Canvas to draw on.
        Bitmap bm = BitmapFactory.decodeResource(getResources(), drawableId)
                .copy(Bitmap.Config.ARGB_8888, true);
        Typeface tf = Typeface.create("Helvetica", Typeface.BOLD);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        paint.setTypeface(tf);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(convertToPixels(this, 18));
        Rect textRect = new Rect();
        paint.getTextBounds(text, 0, text.length(), textRect);
        Canvas canvas = new Canvas(bm);

        // If the 18 dp text would be wider than the icon less 4 px, the whole label drops to 7 dp
        // instead of being clipped.
        if (textRect.width() >= (canvas.getWidth() - 4))
            paint.setTextSize(convertToPixels(this, 7));
        // The y argument is the text baseline, so the text sits just above the vertical centre.
        // Horizontal centring comes from Align.CENTER.
        canvas.drawText(text, canvas.getWidth() / 2, canvas.getHeight() / 2, paint);
        return bm;
    }

    public int convertToPixels(Context context, int nDP) {

        final float conversionScale = context.getResources().getDisplayMetrics().density;

        // Adding 0.5 rounds to the nearest pixel. For example, 18 dp at density 2.0 gives (int)
        // 36.5 = 36, and at density 1.5 it gives (int) 27.5 = 27.
        return (int) ((nDP * conversionScale) + 0.5f);
    }

    @Override
    public void onBackPressed() {
        // Closes the activity directly, and onDestroy then stops the GPS updates.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Called even when onCreate returned early without requesting updates.
        locMgr.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {

        // Fixes that arrive while libera_gps is unchecked are ignored, so the last recorded fix
        // stays in nponto/eponto and mlat/mlon.
        if (rec==2) {
            setGpsStatus(2);

            editLat.setText(String.valueOf(location.getLatitude()));
            editLong.setText(String.valueOf(location.getLongitude()));

            coord = geoUtils.decimalUTM(location.getLatitude(),location.getLongitude());

            // Rounds to three decimals as text and swaps a locale comma for a dot so that
            // Double.valueOf can parse it. For example, "6712345,678" becomes 6712345.678.
            nponto=Double.valueOf(geoUtils.format(coord[0],"#######.###").replace(",","."));
            eponto=Double.valueOf(geoUtils.format(coord[1],"#######.###").replace(",","."));

            latponto=String.valueOf(geoUtils.geoToGrau(location.getLatitude(),"S","N"));
            lonponto=String.valueOf(geoUtils.geoToGrau(location.getLongitude(),"W","E"));
            // geoToGrau is given the hemisphere letters for negative and positive values: S/N for
            // latitude and W/E for longitude.
            cll=geoUtils.geoToGrau(location.getLatitude(),"S","N") + "             /           " + geoUtils.geoToGrau(location.getLongitude(),"W","E");
            cxy=" E = " + eponto + "               /            N = " + nponto;
            // These fields are read by the unchecked branch of libera_gps and as the line end in
            // spinner3.
            mlat=location.getLatitude();
            mlon=location.getLongitude();

        }
    }

    public void setGpsStatus(int status) {
        this.status_gps = status;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;

        // Rotation is turned off so that north stays up on screen.
        map.getUiSettings().setRotateGesturesEnabled(false);
        map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);

        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        // Without location permission, onMapReady returns here. The map click listener is then
        // never installed and no file is drawn.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // The my-location layer needs the permission checked above.
        map.setMyLocationEnabled(true);

    // getLastKnownLocation can return null. The catch then skips the reference marker and the camera.
    try{
        Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        mlat=location.getLatitude();
        mlon=location.getLongitude();
        LatLng localizacao_Atual = new LatLng(mlat,mlon);
        // Adds a "Referência" marker at the last GPS position and zooms to level 10. A later file
        // choice clears it with map.clear().
        map.addMarker(new MarkerOptions().position(localizacao_Atual).title("Referência"));
        map.moveCamera(CameraUpdateFactory.newLatLng(localizacao_Atual));
        map.animateCamera(CameraUpdateFactory.zoomTo(10));
    }catch (Exception error){ }

        // The click listener needs the map, so it is installed only here.
        apos_mapa_ok ();
        // A file chosen before the map was ready is drawn now.
        calcular();
    }

    public void apos_mapa_ok () {
        // Every click stores the point in lat_marca/lon_marca and its UTM in ymarc/xmarc. It also
        // sets zoom to 14, which the next calcular uses. Measuring happens only when radioButton4
        // is checked.
        map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            public void onMapClick(LatLng point) {
                listapontos3.clear();
                sele=1;
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(point);
                markerOptions.snippet("Blah");
                markerOptions.visible(false);
                Double lati = point.latitude, longi = point.longitude;
                markerOptions.title("" + lati + " : " + longi);
                lat_marca=lati;
                lon_marca=longi;

                // Index 0 is northing and index 1 is easting, matching vet_n/vet_e.
                coord = geoUtils.decimalUTM(lat_marca,lon_marca);
                ymarc=coord[0];
                xmarc=coord[1];

                zoom=14;

                try {
                    if (radioButton4.isChecked()) {
                        // pegar os dados do ponto do cadastro
                        xponto=vet_e[Integer.valueOf(idponto)-1];
                        yponto=vet_n[Integer.valueOf(idponto)-1];

                        // The direction runs from the chosen point to the click, the reverse of
                        // the spinner3 calculation. The quadrant rules and the formatting are the
                        // same.
                        Double difx=xmarc-xponto;
                        Double dify=ymarc-yponto;

                        Double resp=Math.sqrt((Math.pow(difx,2) + Math.pow(dify,2)));
                        Double angradiano=Math.atan(difx/dify);
                        Double angulo=Math.abs(angradiano*180/Math.PI);

                        Double azimute=0.00;
                        if ((difx==Math.abs(difx)) && (dify==Math.abs(dify))) azimute=angulo;
                        if ((difx==Math.abs(difx)) && (dify!=Math.abs(dify))) azimute=180-angulo;
                        if ((difx!=Math.abs(difx)) && (dify!=Math.abs(dify))) azimute=180+angulo;
                        if ((difx!=Math.abs(difx)) && (dify==Math.abs(dify))) azimute=360-angulo;

                        DecimalFormat df = new DecimalFormat("#####.##");
                        DecimalFormat df2 = new DecimalFormat("###.######");
                            textView2.setText(df.format(resp).replace(",", "."));
                            textView3.setText(df2.format(azimute).replace(",", "."));
                        listapontos3.clear();
                        // Marks the measured click in azure, keeping it apart from the red file
                        // points.
                        map.addMarker(new MarkerOptions()
                                .position(point)
                                .title(point.latitude + " : " + point.longitude)
                                .icon(BitmapDescriptorFactory
                                        .defaultMarker(BitmapDescriptorFactory.HUE_AZURE)));

                        // reta a partir do ponto clicado
                        LatLng ponto1 = new LatLng(lat_marca, lon_marca);
                        // lat_alvo/lon_alvo are set only when a point is chosen in spinner3, so the
                        // line runs to the last point chosen there.
                        LatLng ponto2 = new LatLng(lat_alvo, lon_alvo);

                        listapontos3.add(ponto1);
                        listapontos3.add(ponto2);
                        desenha_linha3();
                        // finaliza reta desenha !
                    }
                } catch(Exception e){
                    // Reached only on an exception. It centres the camera on the click and adds
                    // the hidden marker built above.
                    map.animateCamera(CameraUpdateFactory.newLatLng(point));
                    map.addMarker(markerOptions);
                }
            }
        });
    }

}
