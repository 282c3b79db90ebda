/*
 * Loads a chosen coordinate file onto a satellite map and shows its path length, enclosed area in
 * hectares and in square units, and its line count. onCreate binds the views, asks for the map
 * asynchronously and fills the spinner. Both a spinner choice and onMapReady call calcular, which
 * needs map to be set. calcular parses latitude, longitude, x and y from each line into
 * vet_lat/vet_lon and two LatLng lists, draws a circle per point, then takes shoelace sums over x
 * and y. The checked radio buttons then add numbered markers, a red line or a blue polygon, while
 * map clicks add a hidden marker and move lat_marca/lon_marca.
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
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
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
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class Cadespacial extends FragmentActivity implements OnMapReadyCallback {

    private GoogleMap map;
    /**
     * Parallel arrays indexed by nvap: vet_lon holds longitude and vet_lat holds latitude. There is
     * room for 1000 points.
     */
    double vet_lon[]=new double[1000];
    double vet_lat[]=new double[1000];
    /**
     * lat_marca and lon_marca are the shared centre for desenha_circulo; calcular sets them to
     * each parsed point and a map click sets them to the clicked spot.
     */
    double area10,lat_marca;
    private CameraPosition cameraPosition;
    PolylineOptions polylineOptions;
    /**
     * Camera zoom used by calcular: 18 from onCreate, 14 after any map click.
     */
    float zoom;
    Spinner spinner2;
    TextView textView1,textView2,textView3,textView4;
    RadioButton radioButton5,radioButton6, radioButton7;
    /**
     * Folder that is listed into the spinner and put in front of nome_arquivo when a file is read
     * or mailed.
     */
    public String pasta_coordenadas = "";
    /**
     * Stays null until the spinner reports a choice; calcular draws nothing while it is null.
     */
    public String nome_arquivo = null;
    /**
     * Both lists get the same points. They are kept apart because desenha_poligono empties
     * listapontos and desenha_linha empties listapontos1 after drawing.
     */
    private ArrayList<LatLng> listapontos = null;
    private ArrayList<LatLng> listapontos1 = null;
    EditText editText1;
    /**
     * nvap counts the points stored by calcular and bounds the loops over vet_lat/vet_lon in
     * desenha_numeros and over xa/ya in the sums.
     */
    int sele,nvap;
    double lon_marca;
    String caminho_absoluto;
    FileUtils2 fileUtils2 = new FileUtils2();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cadespacial);

        sele=1;

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // map stays null until onMapReady runs, so nothing can be drawn before then.
        mapFragment.getMapAsync(this);

        spinner2= findViewById(R.id.spinner2);
        textView2= findViewById(R.id.textView2);
        textView1= findViewById(R.id.textView1);
        textView3= findViewById(R.id.textView3);
        textView4= findViewById(R.id.textView4);
        editText1= findViewById(R.id.editText1);
        radioButton5= findViewById(R.id.radioButton5);
        radioButton6= findViewById(R.id.radioButton6);
        radioButton7= findViewById(R.id.radioButton7);

        zoom=18;

        pasta_coordenadas= Environment.getExternalStorageDirectory().toString()+"/Campeiro/coordenadas";

        listapontos = new ArrayList<LatLng>();
        listapontos1 = new ArrayList<LatLng>();

        preenche_spinner();

    }

    /**
     * Lists the names FileUtils2.getNomesArquivos returns for pasta_coordenadas; picking one
     * stores its name and redraws once the map exists.
     */
    public void preenche_spinner() {

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item, FileUtils2.getNomesArquivos(pasta_coordenadas) );
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner2.setAdapter(adapter);
        spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                nome_arquivo=parent.getItemAtPosition(position).toString();
                // Before the map is ready, onMapReady draws the file.
                if (map != null) calcular();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Clearing the map and both lists first keeps a redraw from stacking on the previous file's
     * shapes; map must already be set.
     */
    public void calcular() {

        map.clear();
        listapontos.clear();
        listapontos1.clear();
        if (nome_arquivo != null) {

            // A null result leaves the map cleared and the text views as they were.
            ArrayList<String> p = fileUtils2.lerArquivo(pasta_coordenadas+"/"+nome_arquivo,5);
            if (p != null) {
                // Reset so that a reread fills the arrays again from slot 0 instead of appending.
                nvap=0;
                double latitude=0,longitude=0;
                // Points fill the slots from 0, so xa and ya stay aligned with vet_lon and vet_lat.
                double xa[] = new double[p.size()];
                double ya[] = new double[p.size()];
                for (int i = 0; i < p.size(); i++) {
                    double lat_lida;
                    try {
                        // The expected field order is latitude, longitude, x, y. A line with fewer
                        // than four fields or a non-number throws and is skipped, and nvap does
                        // not move, so the next good line overwrites any xa slot already written.
                        String[] sep = p.get(i).split(",");
                        xa[nvap]=(Double.parseDouble(sep[2]));
                        ya[nvap]=(Double.parseDouble(sep[3]));
                        lat_lida = Double.parseDouble(sep[0]);
                        longitude = Double.parseDouble(sep[1]);
                    } catch (Exception e) {
                        continue;
                    }
                    // latitude and longitude end as the last good point, which the camera targets;
                    // if no line parses, both stay 0.
                    latitude = lat_lida;
                    try {
                        LatLng pontox = new LatLng(latitude, longitude);
                        // Past the 1000th point these throw, and the point is left out.
                        vet_lon[nvap]=longitude;
                        vet_lat[nvap]=latitude;
                        listapontos.add(pontox);
                        listapontos1.add(pontox);
                        // desenha_circulo draws at lat_marca/lon_marca, so they must be set before
                        // it is called.
                        lat_marca=latitude;
                        lon_marca=longitude;
                        // One red circle per stored point, placed at the point just set.
                        desenha_circulo();
                        nvap++;
                    } catch (Exception e) {
                    }
                }

                // Shoelace sums: soma_xy and soma_yx are the cross products and comprimento is the
                // open-path length. For the square (0,0),(100,0),(100,100),(0,100): soma_xy=20000,
                // soma_yx=0, area_dupla=20000, comprimento=300 (no closing side).
                double soma_yx=0,soma_xy=0,comprimento=0,area_dupla=0;

                // With nvap 0 or 1 the loop runs no times and all sums stay 0.
                for (int i = 0; i < nvap - 1; i++) {
                    soma_xy= soma_xy+ (xa[i] * ya[i + 1]);
                    soma_yx= soma_yx+ (ya[i] * xa[i + 1]);
                    comprimento=comprimento+ Math.sqrt(Math.pow(ya[i]-ya[i+1],2)+ Math.pow(xa[i]-xa[i+1],2));
                }

                // Adds the closing last-to-first term. The sign follows point order, so it is dropped.
                if (nvap > 0) area_dupla= Math.abs(soma_yx+ (ya[nvap - 1] * xa[0]) - (soma_xy + (xa[nvap - 1] * ya[0]) ));

                // DecimalFormat follows the device locale, which may use a comma as the decimal
                // mark; the replace calls below turn it into a dot. These patterns have no
                // grouping, so no other commas appear. For example, 1234.567 through df5 gives
                // 1234.57.
                DecimalFormat df5 = new DecimalFormat("#####.##");
                df5.setMaximumFractionDigits(2);
                DecimalFormat df6=new DecimalFormat("#######.####");
                df6.setMaximumFractionDigits(4);

                textView1.setText(df5.format(comprimento).replace(",", "."));
                // area_dupla/2 gives the area and /10000 gives hectares, hence one divisor of 20000.
                textView2.setText(df5.format(area_dupla/20000).replace(",", "."));// (10 000 m2 = 1 ha)
                textView3.setText(df6.format(area_dupla/2).replace(",", "."));
                // Counts every line read, skipped ones included, so it can exceed nvap.
                textView4.setText(String.valueOf(p.size()));

                //zoom
                cameraPosition = new CameraPosition.Builder().target(new LatLng(latitude, longitude)).zoom(zoom).build();
                map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

                // Each checked button adds its own layer. The extra desenha_circulo calls draw
                // again at lat_marca, which is the last stored point.
                if (radioButton5.isChecked()) {
                    desenha_numeros();
                }

                if (radioButton6.isChecked()) {
                    desenha_circulo();
                    desenha_linha();
                }

                if (radioButton7.isChecked()) {
                    desenha_circulo();
                    desenha_poligono();
                }
            }

        }

    }

    /**
     * Needs at least three points. Because listapontos is emptied afterward, a second call draws
     * nothing until calcular refills it. A Maps polygon closes itself, joining the last point to
     * the first.
     */
    public void desenha_poligono() {

        if (listapontos.size() >= 3) {

            PolygonOptions ply = new PolygonOptions();
            ply.addAll(listapontos);
            ply.strokeColor(Color.BLUE);
            ply.strokeWidth(7);
            map.addPolygon(ply);

            listapontos.clear();

        }

    }

    /**
     * Labels are 1-based, so the first stored point gets 1. Each marker gets its own bitmap from
     * writeTextOnDrawable.
     */
    public void desenha_numeros() {

        for (int i=0;i<nvap;i++) {

            LatLng posx=new LatLng(vet_lat[i],vet_lon [i]);
            map.addMarker(new MarkerOptions().position(posx).icon(BitmapDescriptorFactory.fromBitmap(writeTextOnDrawable(R.drawable.ponto3, String.valueOf(i + 1)))));

        }

    }

    /**
     * Draws a 1 m circle at whatever point was last stored in lat_marca/lon_marca, from a file or a
     * map click.
     */
    public void desenha_circulo() {

        CircleOptions circleOptions = new CircleOptions()
                .center(new LatLng(lat_marca, lon_marca))
                .radius(1)
                .strokeColor(Color.RED)
                .fillColor(Color.WHITE);
        map.addCircle(circleOptions);

    }

    /**
     * Needs at least two points and empties listapontos1 afterward, so the line is drawn once per
     * calcular. Unlike the polygon, it is left open.
     */
    public void desenha_linha() {

        if (listapontos1.size() >= 2) {

            PolylineOptions rectOptions = new PolylineOptions();

            rectOptions.addAll(listapontos1);
            rectOptions.color(Color.RED);
            rectOptions.width(3);
            map.addPolyline(rectOptions);

            listapontos1.clear();

        }

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        map = googleMap;

        map.getUiSettings().setRotateGesturesEnabled(false);
        map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            map.setMyLocationEnabled(true);
        }

        // Places a fixed reference marker; the camera goes there at zoom 10 until calcular
        // animates to a file.
        LatLng santamaria = new LatLng(-29.718, -53.714);
        map.addMarker(new MarkerOptions().position(santamaria).title("REFERÊNCIA"));
        map.moveCamera(CameraUpdateFactory.newLatLng(santamaria));
        map.animateCamera(CameraUpdateFactory.zoomTo(10));

        // The listeners are set before any pending file is drawn.
        apos_mapa_ok();
        // A file chosen before the map was ready is drawn now.
        if (nome_arquivo != null) calcular();

    }

    public void apos_mapa_ok() {

        // Returning true consumes the click, so the default info window and camera move do not
        // happen.
        map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                return true;
            }
        });

        map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng point) {

                // Each click stores the clicked spot as lat_marca/lon_marca and builds a hidden
                // marker titled with its latitude and longitude.
                sele=1;
                MarkerOptions options = new MarkerOptions();
                options.position(point);
                options.snippet("Blah");
                options.visible(false);
                options.title(point.latitude + " : " + point.longitude);
                lat_marca=point.latitude;
                lon_marca=point.longitude;

                zoom=14;

                double lon1=0;
                double lat1=0;
                // getMyLocation returns null without a fix or with the location layer off. The
                // resulting exception falls back to centring on the click and adding the marker.
                try {
                    lat1 = map.getMyLocation().getLatitude();
                    lon1 = map.getMyLocation().getLongitude();
                }catch (Exception e){
                    map.animateCamera(CameraUpdateFactory.newLatLng(point));
                    map.addMarker(options);
                    return;
                }

                double difx,dify,distx;
                double hip;
                double angulo;

                //calcula distância

                difx=(point.longitude-lon1)*30.87/0.000277777;
                dify=(point.latitude-lat1)*30.87/0.000277777;

                hip=Math.sqrt(Math.pow(difx,2)+ Math.pow(dify,2) );

                // Gives the angle from the north axis, folded into 0..90 by abs. When dify is 0
                // and difx is not, atan of the infinite ratio gives 90.
                angulo=Math.abs(Math.atan(difx/dify)*180/Math.PI);

                //dentro das coordenadas geográficas (map)

                if (difx == Math.abs(difx) && dify > Math.abs(dify)) {//norte
                    angulo = angulo;
                    distx = Math.sin(Math.toRadians(angulo)) * hip;
                }

                // difx == Math.abs(difx) holds when difx is zero or positive, and dify <
                // Math.abs(dify) holds only when dify is negative; in that case the angle becomes
                // 180 minus it.
                if (difx == Math.abs(difx) && dify < Math.abs(dify)) {//sul
                    angulo = 180 - angulo;
                    distx = Math.cos(Math.toRadians(90 - angulo)) * hip;
                }

                if (difx != Math.abs(difx) && dify < Math.abs(dify)) {//nordeste
                    angulo = 180 + angulo;
                    distx = Math.cos(Math.toRadians(90-angulo)) * hip;
                }

                if (difx != Math.abs(difx) && dify > Math.abs(dify)) {//noroeste
                    angulo = 360-angulo;
                    distx = Math.sin(Math.toRadians(angulo)) * hip;
                }

                // The marker is added with visible set to false, so nothing shows on the map.
                map.addMarker(options);

            }

        });

    }

    /**
     * Mails the file named by nome_arquivo through Email.enviar_email; the path is built before
     * the recipient is checked.
     */
    public void email100(View v)  {

        caminho_absoluto=pasta_coordenadas+"/"+nome_arquivo;

            // A blank or whitespace-only recipient only sets a field error, and nothing is sent.
            if (editText1.getText().toString().trim().length()<1) {
                    editText1.setError("Informe o  destinatário de correio eletronico");
            } else {
                Email email=new Email(this);
                email.enviar_email(editText1.getText().toString().trim(),"Arquivo geotxt","Em anexo arquivo de coordenadas geográficas - Geotxt",caminho_absoluto);
            }

    }

    /**
     * The decoded resource is copied as a mutable ARGB_8888 bitmap because a Canvas can only draw
     * into a mutable one. The text is yellow, bold and centred at 11 dp, dropping to 10 dp when
     * its width reaches the bitmap width minus 4 px.
     */
    private Bitmap writeTextOnDrawable(int drawableId, String text) {

        Bitmap bm = BitmapFactory.decodeResource(getResources(), drawableId).copy(Bitmap.Config.ARGB_8888, true);

        Typeface tf = Typeface.create("Helvetica", Typeface.BOLD);

        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.YELLOW);
        paint.setTypeface(tf);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(convertToPixels(this, 11));

        Rect textRect = new Rect();
        paint.getTextBounds(text, 0, text.length(), textRect);

        Canvas canvas = new Canvas(bm);

        if(textRect.width() >= (canvas.getWidth() - 4))
            paint.setTextSize(convertToPixels(this, 10));
        // The y value is the text baseline, so the label sits just above the vertical centre.
        canvas.drawText(text, canvas.getWidth()/2, canvas.getHeight()/2, paint);

        return bm;
    }

    /**
     * Adding 0.5 before the cast rounds to the nearest pixel: 11 dp at density 1.5 gives 16.5 +
     * 0.5, which is 17.
     */
    public int convertToPixels(Context context, int nDP)
    {
        final float conversionScale = context.getResources().getDisplayMetrics().density;

        return (int) ((nDP * conversionScale) + 0.5f) ;

    }

    /**
     * Ends the activity directly.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

}
