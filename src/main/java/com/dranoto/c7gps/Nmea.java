/*
 * Shows live GNSS data from the GPS provider and averages accepted fixes into one point that can
 * be saved. The activity registers itself for location updates and raw NMEA sentences.
 * onNmeaMessage turns GNGGA positions into signed decimal degrees and UTM values, while GPGSA and
 * GNACCURACY sentences update the pdop and acur fields. Those fields, left by earlier sentences,
 * decide whether a later GNGGA fix is added to the running sums while the check box is ticked.
 * salvar appends the averaged point to a text file, and novo10 clears the sums for a new point.
 */
package com.dranoto.c7gps;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.OnNmeaMessageListener;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

public class Nmea extends Activity implements LocationListener, OnNmeaMessageListener{
	
	TextView txt_latitude;
	TextView txt_longitude;
	TextView txt_altitude;
	TextView txtpdop;
	TextView txthdop;
	TextView txtvdop;
	EditText textView03;
	TextView textView031;
	TextView txtacur;
	TextView txt_acuracia;
	TextView text1;
	TextView text2;
	TextView txtLon;
	TextView txtLat;
	EditText editText1;
	EditText editText2;
	EditText editText3;
	TextView txtn;
	TextView txte;
	TextView txtnM;
	TextView txteM;
	TextView txtnuM;
	TextView txtLatM;
	TextView txtLonM;
	TextView txtAltM;
	CheckBox checkBox1;
	Spinner spinner2;

	private LocationManager locMgr;
	private double pdop, hdop, vdop;
	private double acur, mxpdop, mxacur;
	private int metros=0;
	private int nvap = 0;
	private int rec = 0; 
	/**
	 * Running sums of accepted fixes; each is divided by nvap to give the averages shown and
	 * saved.
	 */
	private double latsoma=0, lonsoma=0, altsoma=0;
	private double latmedia1=0, lonmedia1=0, altmedia1=0, emedia1=0, nmedia1=0;
	private String valor_sp2;
	private double alti=0;
	private int milisegundos = 2000;
	private double varx=0.0, vary=0.0, varz=0.0, dpx=0.0, dpy=0.0, dpz=0.0, cvx=0.0, cvy=0.0, cvz=0.0;
	/**
	 * Sums and sums of squares used by cv for the sample variance. somax and somay add the negated
	 * longitude and latitude, which leaves the squared sum unchanged.
	 */
	private double somax2=0.0, somay2=0.0, somaz2=0.0, somax=0.0, somay=0.0, somaz=0.0;
	private String pasta_coordenadas = Environment.getExternalStorageDirectory().toString() + "/Campeiro/coordenadas";
	FileUtils fileUtil = new FileUtils();
	GeoUtils geoUtils = new GeoUtils();
	OnNmeaMessageListener nmeaListener;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nmea);
		
		spinner2 = findViewById(R.id.spinner2);
		txt_latitude = findViewById(R.id.txtLatitude);
		txt_longitude = findViewById(R.id.txtLongitude);
		txt_altitude = findViewById(R.id.txtAltitude);
		txt_acuracia = findViewById(R.id.txtAcuracia);
		txtLon = findViewById(R.id.txtLon);
		txtLat = findViewById(R.id.txtLat);
		txtpdop = findViewById(R.id.txtpdop);
		txthdop = findViewById(R.id.txthdop);
		txtvdop = findViewById(R.id.txtvdop);
		txtacur = findViewById(R.id.txtacur);
		text1 = findViewById(R.id.text1);
		text2 = findViewById(R.id.text2);
		txtn = findViewById(R.id.txtn);
		txte = findViewById(R.id.txte);
		txtnM = findViewById(R.id.txtnM);
		txteM = findViewById(R.id.txteM);
		txtnuM = findViewById(R.id.txtnuM);
		txtLatM = findViewById(R.id.txtLatM);
		txtLonM = findViewById(R.id.txtLonM);
		txtAltM = findViewById(R.id.txtAltM);
		editText1 = findViewById(R.id.editText1);
		editText2 = findViewById(R.id.editText2);		
		editText3 = findViewById(R.id.editText3);
		textView03 = findViewById(R.id.textView03);
		textView031 = findViewById(R.id.textView031);
		checkBox1 = findViewById(R.id.checkBox1);

		locMgr = (LocationManager) getSystemService(Context.LOCATION_SERVICE);	
		
		preenche_spinner();
		text1.setText("  PDOP"+" <=");
		text2.setText("  Acur\u00e1cia"+" <=");

		// Copies the file name from a static field of another screen. Any exception, such as that
		// field not being set, is logged and leaves editText3 unchanged.
		try{
			editText3.setText(Activity_Coleta.col_txt_nome_arquivo.getText());
		}catch (Exception e){
			Log.e("SSS", e.getMessage());
		}

		// Without either location permission the method returns here. Neither listener is
		// registered, and the spinner and check box get no listeners either.
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			return;
		}

		// Requests a fix at most every 2000 ms, with no minimum distance.
		locMgr.requestLocationUpdates(LocationManager.GPS_PROVIDER, milisegundos, metros, this);
		locMgr.addNmeaListener(this);
		nmeaListener = new OnNmeaMessageListener() {
			@Override
			public void onNmeaMessage(String message, long timestamp) {

			}
		};

		spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Each incoming sentence whose first field equals this tag is shown raw. The view
				// is cleared so text from the previously chosen tag does not remain.
				valor_sp2 = spinner2.getSelectedItem().toString().trim();
				textView03.setText("");
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		checkBox1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(checkBox1.isChecked()){
					rec=1;
					// Limits are read only when the box is ticked; later edits need an untick and
					// re-tick. An empty or non-numeric field leaves the box unticked.
					try {
						mxpdop=Double.valueOf(editText1.getText().toString());
						mxacur=Double.valueOf(editText2.getText().toString());
					} catch (NumberFormatException e) {
						rec=0;
						checkBox1.setChecked(false);
						Toast.makeText(Nmea.this, "Valor Inválido!", Toast.LENGTH_SHORT).show();
					}
				}
				else{
					rec=0;
				}
			}
		});
    }
	
	@Override
	public void onLocationChanged(Location location) {
		
		}
	
	@Override
	public void onProviderDisabled(String provider) {
				
	}
	
	@Override
	public void onProviderEnabled(String provider) {
		
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}

	@Override
	public void onNmeaMessage(String message, long timestamp) {
		
		// Splits on commas with no checksum handling, so the last field keeps its "*hh" suffix.
		// Any index or parse error below is caught and logged, and the rest of this sentence is
		// skipped.
		String valor[] = message.split(","); //TRANSFORMA A STRING EM UM VETOR DE STRINGS
		
		try{
			if(valor[0].equals(valor_sp2)){
				textView03.setText(message);
			}
			 
			if((valor[0].equals("$GNGGA"))){
				
				String NS = valor[3];
				String WE = valor[5];
				
				int latg = Integer.parseInt(valor[2].substring(0, 2)); // ISOLA OS GRAUS DA LATITUDE E CONVERTE PARA INTEIRO 
				int latm = Integer.parseInt(valor[2].substring(2, 4)); // ISOLA OS MINUTOS DA LATITUDE E CONVERTE PARA INTEIRO
				
				String las = valor[2].substring(5, 9); // ISOLA OS DECIMAIS DE MINUTOS DA LATITUDE
				int s1 = Integer.parseInt(las)*6; // CONVERTE OS DECIMAIS DE MINUTOS PARA DECIMAIS DE SEGUNDOS
				String s2 = "0";
				// Four decimal-minute digits times 6 give at most 59994, so s2 is padded with
				// zeros to five digits when s1 has fewer.
				if(s1>=10000){
					s2 = String.valueOf(s1);
				}
				else{
				s2 = String.format("%05d", s1);
				}

				// The string reads DD.MMSSsss, with s2 as seconds in thousandths (6789 × 6 =
				// 40734, i.e. 40.734 s). For "2345.6789": g = 23.4540734, ×10000 = 234540.734, min
				// = 234500, h = 23, apx = 40.734/3600 ≈ 0.011315, mn = 45/60 = 0.75. That gives g
				// ≈ 23.761315, which equals 23 + 45.6789/60.
				double g = Double.valueOf(valor[2].substring(0, 2).trim()+ "." + valor[2].substring(2, 4).trim() + s2.trim()); // FORMA OS GRAUS DA LATITUDE
				g = g*10000;
				int min =  (int) (g/100); // FORMA OS MINUTOS DA LATITUDE
				min = min*100;
				int h = (int) (min / 10000.0);
				double apx = g - min; // FORMA OS DECIMAIS DE SEGUNDOS DA LATITUDE
				apx = apx/3600;
				double mn = (min - (h*10000)) / 100.0;
				mn = mn/60;
				
				g = h + mn + apx; 
				
				// Only "S" negates the value; any other letter leaves it positive.
				if (NS.equals("S")) {
					g = (-1 * g);   // JA COLOCA OS SINAIS PARA LATITUDE
				}
				
				// Longitude is dddmm.mmmm: characters 0-2 are degrees, and index 5 is the decimal
				// point.
				int lonh = Integer.parseInt(valor[4].substring(0, 3));
				int lonm = Integer.parseInt(valor[4].substring(3, 5));
				String ls = valor[4].substring(6, 10);// ISOLA OS DECIMAIS DE MINUTOS DA LONGITUDE
				int l1 = Integer.parseInt(ls)*6; // CONVERTE OS DECIMAIS DE MINUTOS PARA DECIMAIS DE SEGUNDOS
				String l2 = "0";
				if(l1>=10000){
					l2 = String.valueOf(l1); 
				}
				else{
				l2 = String.format("%05d", l1);
				}
				// Same conversion with three degree digits. For "04712.3000": l1 = 18000, c =
				// 47.1218, h2 = 47, mn2 = 12/60 = 0.2, apx2 = 18/3600 = 0.005, so c = 47.205.
				double c = Double.valueOf(valor[4].substring(0, 3).trim() + "." + valor[4].substring(3, 5).trim() + l2.trim());
				c = c*10000;
				int min2 =  (int) (c/100); // FORMA OS MINUTOS DA LONGITUDE
				min2 = min2*100;
				int h2 = (int) (min2 / 10000.0);
				double apx2 = c - min2; // FORMA OS DECIMAIS DE SEGUNDOS DA LONGITUDE
				apx2 = apx2/3600;
				double mn2 = (min2 - (h2*10000)) / 100.0;
				mn2 = mn2/60;
				
				c = h2 + mn2 + apx2;
				
				if (WE.equals("W")) {
					c = (-1 * c);  // JA COLOCA OS SINAIS PARA LONGITUDE
				}
					
				//ESCREVENDO EM STRING AS COORDENADAS PARA SEREM ESCRITAS NA TELA
				String aux1 = geoUtils.geoToGrau(g, "S", "N");
				String aux2 = geoUtils.geoToGrau(c, "W", "E");
				// Field 9 is the altitude in the GGA layout. A blank field throws, so nothing
				// below updates for that sentence.
				alti = Double.valueOf(valor[9]); 
				
				txt_latitude.setText(aux1);
				txt_longitude.setText(aux2);
				txt_altitude.setText(valor[9]);
				txt_acuracia.setText(valor[7]);
				// At most 11 characters are shown; a shorter number is shown whole.
				txtLat.setText(geoUtils.corta(g, 11));
				txtLon.setText(geoUtils.corta(c, 11));
				// Index 0 of the result goes to txtn and index 1 to txte, the same order used for
				// nmedia1 and emedia1 below.
				double[] arrayutm = geoUtils.decimalUTM (g,c);
				txte.setText(geoUtils.format(arrayutm[1], "#######.###"));
				txtn.setText(geoUtils.format(arrayutm[0], "#######.###"));

				// pdop and acur hold the last values parsed from earlier sentences and start at 0.
				// Before any GPGSA or GNACCURACY arrives, they pass any limit of zero or more.
				if((rec==1) && (pdop<=mxpdop) && (acur<=mxacur)){
				
					// Each accepted fix raises nvap, and the means are recomputed from the sums.
					// Fixes at -23.0 and -23.2 give a latmedia1 of -23.1.
					nvap++;
					latsoma=latsoma+g;
					lonsoma=lonsoma+c;
					altsoma=altsoma+alti;
															
					somay2=somay2+Math.pow(g,2);
					somax2=somax2+Math.pow(c,2);
					somaz2=somaz2+Math.pow(alti,2);
				
												
					somay=somay+(-1*g);
					somax=somax+(-1*c);
					somaz=somaz+(alti);											
					
					latmedia1 = latsoma/nvap;
					lonmedia1 = lonsoma/nvap;
					altmedia1 = altsoma/nvap;
					
					txtnuM.setText(String.valueOf(nvap));
					txtLatM.setText(geoUtils.corta(latmedia1, 11));
					txtLonM.setText(geoUtils.corta(lonmedia1, 11));
					txtAltM.setText(geoUtils.corta(altmedia1, 5));
					
					double[] arrayutm2 = geoUtils.decimalUTM(latmedia1, lonmedia1);
					nmedia1 = arrayutm2[0];
					emedia1 = arrayutm2[1];					
					txteM.setText(geoUtils.format(arrayutm2[1], "#######.###"));
					txtnM.setText(geoUtils.format(arrayutm2[0], "#######.###"));

				}
				
				}//fim if pega grandezas gernéricas gps
			
						
			if((valor[0].equals("$GPGSA"))){
				// Fields 15 to 17 of a GSA sentence are PDOP, HDOP and VDOP. Only the GPGSA talker
				// updates pdop, so the other GSA tags appear only in the raw view.
				pdop = Double.valueOf(valor[15]); // IDENTIFICA A DILUIÇÃO DE PRECISÃO DA POSIÇÃO			
				hdop = Double.valueOf(valor[16]); // IDENTIFICA A DILUIÇÃO DE PRECISÃO HORIZONTAL
				txtpdop.setText(String.valueOf(pdop));
				txthdop.setText(String.valueOf(hdop));	
				// Shows only the first three characters of the VDOP field, which drops a trailing
				// checksum from a value like "1.2*3A". A field shorter than three characters
				// throws and is caught.
				txtvdop.setText(valor[17].substring(0, 3));
			}	
			if((valor[0].equals("$GNACCURACY"))){
				// This value becomes acur, which the averaging gate compares with the accuracy
				// limit.
				acur = Double.valueOf(valor[1]); 
				txtacur.setText(String.valueOf(acur));	
			}
						
		}//FECHA try
		catch(Exception e){
			   // print error message
			  Log.e("SSS", e.getMessage());
			}
						
	}//fim do método onNmeaMessage
	
    /**
     * Sentence tags offered for the raw view; only GNGGA, GPGSA and GNACCURACY are also parsed.
     */
    public void preenche_spinner() {
		List<String> items = new ArrayList<String>();
		items.add("$GNGGA");
		items.add("$GPGSA");
        items.add("$GLGSA");
        items.add("$BDGSA");
        items.add("$GAGSA");
		items.add("$GPGSV");
        items.add("$GLGSV");
        items.add("$BDGSV");
        items.add("$GAGSV");
		items.add("$GNRMC");
        items.add("$GNVTG");
		items.add("$GNACCURACY");
	
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, items);
		adapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
		spinner2.setAdapter(adapter);

		}

	public String getNomeArquivo() {
		// Uses the trimmed text of editText3 as the file name; salvar appends ".txt" to the
		// result.
		return fileUtil.tiraExtensao(editText3.getText().toString().trim(), ".txt");
	}

	/**
	 * Five comma-separated values: average latitude, longitude, UTM index 0, UTM index 1 and
	 * altitude. All are 0 until a fix is accepted.
	 */
	public String getPoint() { return latmedia1 + "," + lonmedia1 + "," + nmedia1 + "," + emedia1 + "," + altmedia1;
	}

	/**
	 * setChecked does not fire the check box's OnClickListener, so rec is cleared explicitly here,
	 * as in salvar.
	 */
	public void novo10(View view){	
		checkBox1.setChecked(false);
		nvap=0;
		latsoma=0;
		lonsoma=0;
		altsoma=0;
		
		somax2=0.0;
		somax=0.0;
		somay=0.0;
		somaz=0.0;
						
		txtnuM.setText("0");
		txtLatM.setText("0");
		txtLonM.setText("0");
		txtAltM.setText("0");
		txtnM.setText("0");
		txteM.setText("0");
		somay2=0.0;
		somaz2=0.0;
		rec=0;
				}
	
	public void salvar(View view) {
		// Appends one line per call, ending in ",X". Recording stops after saving, but the sums
		// stay until novo10, so ticking the box again continues the same average.
		fileUtil.escreveArquivo(pasta_coordenadas +"/"+ getNomeArquivo() + ".txt", getPoint()+",X"+ "\n", true);
		Toast.makeText(this,"Ponto salvo!", Toast.LENGTH_LONG).show();
		checkBox1.setChecked(false);
		rec=0;
	}
	
	
	/**
	 * Sample variance by the sum-of-squares formula, (Σx² − (Σx)²/n)/(n − 1). For values 1 and 3:
	 * (10 − 16/2)/1 = 2. It needs nvap ≥ 2; the results are percentages of standard deviation over
	 * the mean, negated for latitude and longitude.
	 */
	public void cv(){
		
			varx = (somax2-(Math.pow(somax, 2)/nvap))/(nvap-1);
			vary = (somay2-(Math.pow(somay, 2)/nvap))/(nvap-1);
			varz = (somaz2-(Math.pow(somaz, 2)/nvap))/(nvap-1);
			dpx= Math.sqrt(varx);
			dpy = Math.sqrt(vary);
			dpz = Math.sqrt(varz);
			cvx = ((dpx/lonmedia1)*100)*(-1);
			cvy = ((dpy/latmedia1)*100)*(-1);
			cvz = ((dpz/altmedia1)*100);
		
	}
	
	public void voltar(View view)
	{
		finish();
	}
	
	@Override
	public void onBackPressed() {
		finish();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters both listeners so no callbacks reach the finished activity.
		locMgr.removeUpdates(this);
		locMgr.removeNmeaListener(this);
	}
}
