/*
 * Collects GPS fixes, shows them in geographic and UTM form, and saves each point as a line in a
 * text file. It can also rebuild a KML file from all saved points. onCreate keeps the screen on,
 * finds the views, requests GPS updates, sets the default file name and folders, wires the
 * file-name dialog and checks whether GPS is enabled. status_gps moves between 0 (provider off), 1
 * (waiting) and 2 (fix received) through the LocationListener callbacks, and salvar acts on that
 * value. The latest fix is kept in latitude, longitude, altitude and acuracia.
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

public class Activity_Coleta extends Activity implements LocationListener {
	public TextView col_txt_latitude, col_txt_longitude, col_txt_altitude,
			col_txt_e, col_txt_n, col_txt_ac;
	private LocationManager locMgr;// gerenciador de localizacao
	public EditText col_edt_descricao;
	public ImageView col_img_arquivo;

	public AlertDialog.Builder builder;
	public AlertDialog alert;
	/**
	 * When true, each save also rewrites the KML file. The checkbox in the file-name dialog
	 * changes it.
	 */
	public boolean kml = true;

	private int metros = 0;
	/**
	 * Minimum time between GPS updates, in milliseconds. It is passed to requestLocationUpdates
	 * together with metros, the minimum distance of 0.
	 */
	private int milisegundos = 2000;
	double latitude = 0;
	double longitude = 0;
	double altitude = 0;
	double acuracia = 0;
	DecimalFormat dfDist = new DecimalFormat("####.##");
	public int status_gps = 0;// 0 - nao habiliado; 1 - aguardando;
								// 2 - localizado.
	public String nome_do_arquivo = "geoarquivo.txt";
	public int segundos_inicial = 5;
	public String pasta_coordenadas = "";
	public String pasta_arquivos = "";
	public static TextView col_txt_nome_arquivo;

	FileUtils fileUtil = new FileUtils();
	GeoUtils geoUtils = new GeoUtils();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coleta);

		// Mantem a tela sempre ligada.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		recuperaViews();
		inicializaCoords();
		inicializaViews();
		inicializaVars();
		setListenerImg();
		verifica_status_gps();// verifica se gps esta ligado
	}

	public void plano(View v) {
		// Plano de fundo
		moveTaskToBack(true);
	}

	public void nmea10(View v) {
		// Nmea
		Intent it = new Intent(this, Nmea.class);
		startActivity(it);
	}

	public void salvar(View v) {
		// Salvar ponto.
		int etapa = 0;
		try {
			switch (status_gps) {
				case 0:
					Toast toast = Toast.makeText(this, "Ligue o GPS!", Toast.LENGTH_LONG);
					toast.show();

					break;
				case 1:
					Toast toast2 = Toast.makeText(this, "Aguarde as coordenadas", Toast.LENGTH_LONG);
					toast2.show();

					break;
				case 2:
					// Appends one line such as "-29.7,-53.7,230000.5,6775000.2,110.5,poste_1".
					// Latitude and longitude come from the last fix. E, N and altitude come from
					// the text on screen.
					fileUtil.escreveArquivo(pasta_coordenadas + "/" + getNomeArquivo() + ".txt", getPoint() + "," + getDescricao() + "\n",true);
					etapa = 1;

					if (kml) {  // Regrava o arquivo KML com todos os pontos salvos
						KMLUtils kmlUtils = new KMLUtils();
						GeotxtUtils geotxtUtils = new GeotxtUtils();
						// The KML is built from the whole text file, not just the new point.
						// Because it is written with append false, after each save it matches
						// every line saved so far.
						ArrayList<GeotxtPoint> pGeotxtSalvos = geotxtUtils.lerGeoTxt(pasta_coordenadas + "/" + getNomeArquivo() + ".txt", 5);
						String kmlConteudo = kmlUtils.gera_pontos(pGeotxtSalvos);
						fileUtil.escreveArquivo(pasta_arquivos + "/" + getNomeArquivo() + ".kml", kmlConteudo,false);
						etapa = 2;
					}
					limpaDescricao();
					etapa = 3;
					Toast lol = Toast.makeText(this, "Ponto salvo!", Toast.LENGTH_LONG);
					lol.show();
					break;
			}
		} catch (Exception e) {
			Toast toast = Toast.makeText(this, "Erro = " + etapa, Toast.LENGTH_LONG);
			toast.show();
		}
	}

	public void voltar(View v) {
		finish();
	}

	public void inicializaVars() {
		pasta_coordenadas = Environment.getExternalStorageDirectory().toString() + "/Campeiro/coordenadas";
		pasta_arquivos = Environment.getExternalStorageDirectory().toString() + "/Campeiro/arquivos";
	}

	public void verifica_status_gps() {
		// se o gps estiver ligado, status = 1, se nao, status = 0.
		String provider = Settings.Secure.getString(getContentResolver(),
				Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
		// Only these three exact values count as GPS on. For example, "network" alone or an empty
		// string sets status 0.
		if (!provider.equals("gps") && !provider.equals("gps,network")
				&& !provider.equals("network,gps")) {
			setGpsStatus(0);
		} else {
			setGpsStatus(1);
		}
	}

	public void limpaDescricao() {
		// limpa descrica para novo uso
		col_edt_descricao.setText("X");
	}

	public void setGpsStatus(int status) {
		this.status_gps = status;
	}

	public void inicializaViews() {
		setNomeArquivo(nome_do_arquivo);// inicializa no "arquivo padrao"
	}

	public void setDescricao(String d) {
		col_edt_descricao.setText(d);
	}

	public String getDescricao() {
		try {
		// Spaces and line breaks become underscores so the description stays one field on one
		// line: "poste 1" becomes "poste_1". Any failure returns "x".
		return col_edt_descricao.getText().toString().trim().replace(" ", "_")
				.replace("\n", "_");
		} catch (Exception e ) {
			return "x";
		}
	}

	public void setLatitude(double lat) {
		col_txt_latitude.setText(String.valueOf(lat));
	}

	public void setLongitude(double lng) {
		col_txt_longitude.setText(String.valueOf(lng));
	}

	public void setAltitude(double alt) {
		col_txt_altitude.setText(String.valueOf(alt));
	}

	/**
	 * Commas in the shown numbers become dots because the locale may use a comma as its decimal
	 * sign. Left as commas, they would split a number into extra fields and break
	 * Double.parseDouble when the file is read back.
	 */
	public String getPoint() {
		String ponto;
		ponto = latitude + "," + longitude + ","
				+ col_txt_e.getText().toString().replace(",", ".") + ","
				+ col_txt_n.getText().toString().replace(",", ".") + ","
				+ col_txt_altitude.getText().toString().replace(",", ".");
		return ponto;
	}

	public void setPoint(double lat, double lng, double alt) {
		col_txt_latitude.setText(String.valueOf(geoUtils.geoToGrau(lat, "S", "N")));
		col_txt_longitude.setText(String.valueOf(geoUtils.geoToGrau(lng, "W", "E")));
		col_txt_altitude.setText(geoUtils.format(alt, "###.####"));
		// The first element of decimalUTM's result is shown as E and the second as N.
		double[] utm = geoUtils.decimalUTM(lat, lng);
		col_txt_e.setText(geoUtils.format(utm[0], "#######.###"));
		col_txt_n.setText(geoUtils.format(utm[1], "#######.###"));
		col_txt_ac.setText(dfDist.format(acuracia) + "  m");
	}

	/**
	 * Parses the text that setPoint fills through geoToGrau. Any text that is not a plain number
	 * gives 0.0, and the two getters below work the same way.
	 */
	public double getLatitude() {
		try {
			return Double.parseDouble(col_txt_latitude.getText().toString());
		} catch (Exception e) {
			return 0.0;
		}
	}

	public double getLongitude() {
		try {
			return Double.parseDouble(col_txt_longitude.getText().toString());
		} catch (Exception e) {
			return 0.0;
		}
	}

	public double getAltitude() {
		try {
			return Double.parseDouble(col_txt_altitude.getText().toString());
		} catch (Exception e) {
			return 0.0;
		}
	}

	/**
	 * salvar appends ".txt" or ".kml" to this result, so both files share one base name, such as
	 * geoarquivo.txt in coordenadas and geoarquivo.kml in arquivos.
	 */
	public String getNomeArquivo() {
		String nomeLimpo = fileUtil.tiraExtensao(col_txt_nome_arquivo.getText().toString().trim(), ".txt");
		return nomeLimpo;
	}

	public void setNomeArquivo(String n) {
		col_txt_nome_arquivo.setText(fileUtil.formataNomeArq(n, ".txt"));
	}

	public void inicializaCoords() {
		// locMgr is set before the permission check, so onDestroy can call removeUpdates even when
		// no updates were requested.
		locMgr = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
		// Sem permissao de localizacao nao ha atualizacoes de posicao.
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
				&& ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			// Without either permission no fix arrives, so status_gps never reaches 2 and salvar
			// cannot write.
			return;
		}

		locMgr.requestLocationUpdates(LocationManager.GPS_PROVIDER,
				milisegundos, metros, this);
	}

	public void setListenerImg() {
		// carrega img e botoes setados para "salvar"
		col_img_arquivo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// alert is assigned after these listeners are created but before the dialog shows,
				// so it is set by the time a button can be tapped.
				builder = new AlertDialog.Builder(Activity_Coleta.this);
				View dialogLayout = getLayoutInflater().inflate(
						R.layout.dialog_filename, null);
				builder.setView(dialogLayout);

				final CheckBox check_kml = dialogLayout
						.findViewById(R.id.dialog_filename_kml);
				check_kml.setChecked(kml);
				TextView descricao = dialogLayout
						.findViewById(R.id.dialog_filename_descricao);
				final EditText edt_valor = dialogLayout
						.findViewById(R.id.dialog_filename_valor);
				Button button1 = dialogLayout
						.findViewById(R.id.dialog_filename_voltar);
				Button button2 = dialogLayout
						.findViewById(R.id.dialog_filename_ok);
				descricao.setText("Insira o nome do arquivo");
				edt_valor.setText(getNomeArquivo());
				button1.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						alert.cancel();
					}
				});
				button2.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// OK applies the typed name and the KML choice together. Voltar closes the
						// dialog without changing either.
						setNomeArquivo(edt_valor.getText().toString());
						kml = check_kml.isChecked();
						alert.cancel();
					}
				});

				alert = builder.create();
				alert.show();

			}
		});
	}

	@Override
	public void onLocationChanged(Location location) {
		// ao alterar localizacao
		this.setGpsStatus(2);
		acuracia = location.getAccuracy();
		setPoint(location.getLatitude(), location.getLongitude(), location.getAltitude());
		latitude = location.getLatitude();
		longitude = location.getLongitude();
		altitude = location.getAltitude();
	}

	@Override
	public void onProviderDisabled(String provider) {
		// Saving is blocked again until the provider is re-enabled (status 1) and a new fix
		// arrives (status 2).
		setGpsStatus(0);
	}

	@Override
	public void onProviderEnabled(String provider) {
		setGpsStatus(1);
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	public void recuperaViews() {
		col_txt_latitude = findViewById(R.id.col_txt_latitude);
		col_txt_longitude = findViewById(R.id.col_txt_longitude);
		col_txt_altitude = findViewById(R.id.col_txt_altitude);
		col_txt_e = findViewById(R.id.col_txt_e);
		col_txt_n = findViewById(R.id.col_txt_n);
		col_txt_ac = findViewById(R.id.col_txt_ac);
		col_edt_descricao = findViewById(R.id.col_edt_descricao);
		col_txt_nome_arquivo = findViewById(R.id.col_txt_nome_arquivo);
		col_img_arquivo = findViewById(R.id.col_img_arquivo);
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		locMgr.removeUpdates(this);
	}
}
