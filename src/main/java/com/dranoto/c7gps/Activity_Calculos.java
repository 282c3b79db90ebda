/*
 * Lets the user pick a point file from the coordenadas folder, computes area, perimeter and
 * distance from its east and north columns, and shows the results. onCreate finds the views, sets
 * the folder path and fills the spinner. The spinner's listener keeps nome_arquivo current.
 * calcular reads that file, fills the static coordinate arrays and sets selec to 1. mapa2 and
 * navega2 open their screens only after that, and exclui100 deletes the chosen file and refills
 * the spinner.
 */
package com.dranoto.c7gps;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;

public class Activity_Calculos extends Activity {

	/**
	 * Rounds to at most two decimals, with no grouping and no trailing zeros: 1234.5 shows
	 * "1234.5" and 0.126 shows "0.13". The decimal sign follows the default locale, so it may be a
	 * comma.
	 */
	DecimalFormat df = new DecimalFormat("####.##");

	public Spinner calc_spn_arquivos;
	public TextView calc_txt_area, calc_txt_area_m;
	public TextView calc_txt_perimetro;
	public TextView calc_txt_distancia;
	public TextView calc_txt_pontos;
	public String pasta_coordenadas = "";
	public String nome_arquivo = null;
	static double[] latitudes;
	static double[] longitudes;
	double lat_marca;
	double lon_marca;
	/**
	 * Stays 0 until calcular parses at least one point. onCreate resets it, so each new instance
	 * of this screen needs a fresh calculation before mapa2 or navega2 will open.
	 */
	int selec;
	int zoom;
	int sele;
	static int nvap;
	static String nomearq;

	FileUtils fileUtils = new FileUtils();
	GeoUtils geoUtils = new GeoUtils();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calculos);
		// recuperaViews must run first because preenche_spinner sets the adapter on
		// calc_spn_arquivos. inicializaVars must run before the spinner is filled because the file
		// list is read from pasta_coordenadas.
		recuperaViews();
		inicializaVars();
		preenche_spinner();
		selec = 0;

	}

	/**
	 * Expects lines in the shape Activity_Coleta.salvar writes: latitude, longitude, east, north,
	 * altitude and description, separated by commas. Only the first four fields are used.
	 */
	public void calcular(View v) {
		// Calcular.
		if (nome_arquivo != null) {
			nomearq = nome_arquivo;

			ArrayList<String> linhas = fileUtils.lerArquivo(pasta_coordenadas
					+ "/" + nome_arquivo, 5);

			if (linhas != null) {
				double[] este = new double[linhas.size()];
				double[] norte = new double[linhas.size()];
				latitudes = new double[linhas.size()];
				longitudes = new double[linhas.size()];

				nvap = linhas.size();
				String[] tempPonto;
				int n = 0;
				for (int c = 0; c < linhas.size(); c++) {
					try {
						// A line that fails to parse is skipped without notice; the next point
						// takes its place.
						tempPonto = linhas.get(c).split(",");
						// For the line "-29.7,-53.7,230000.5,6775000.2,110.5,X", este gets
						// 230000.5 and norte gets 6775000.2. A line with fewer than four fields
						// throws and is caught below.
						este[n] = Double.parseDouble(tempPonto[2]);
						norte[n] = Double.parseDouble(tempPonto[3]);
						latitudes[n] = Double.parseDouble(tempPonto[0]);
						longitudes[n] = Double.parseDouble(tempPonto[1]);
						n++;
					} catch (Exception e) {
						
					}
				}
				// A file with no point lines leaves the results as they were.
				if (n == 0) return;
				// The arrays were sized for every line, so they are trimmed to the n parsed points
				// before the calculations. For example, 10 lines with 2 bad ones pass 8 points.
				este = Arrays.copyOf(este, n);
				norte = Arrays.copyOf(norte, n);

				double areaCalculada = geoUtils.calculaAreaUTM(este, norte);
				calc_txt_area.setText(df.format(areaCalculada));
				calc_txt_area_m.setText(df.format((areaCalculada * 10000)));

				double perimetroCalculado = geoUtils
						.calculaPerimetroUTM(este, norte);
				calc_txt_perimetro.setText(df.format(perimetroCalculado));

				double distanciaCalculada = geoUtils
						.calculaDistanciaUTM(este, norte);
				calc_txt_distancia.setText(df.format(distanciaCalculada));

				calc_txt_pontos.setText(String.valueOf(linhas.size()));
				// Set only after every result field is filled, which is what mapa2 and navega2
				// check.
				selec = 1;
			}

		}
	}

	/**
	 * Opens Cadespacial once a calculation has succeeded here. Otherwise it shows a dialog asking
	 * the user to pick an area and press Calcular.
	 */
	public void mapa2(View v) {
		// Mapa

		if (selec == 0) {

			AlertDialog.Builder alerta = new AlertDialog.Builder(this);
			alerta.setTitle("ATENÇÃO");
			alerta
					.setMessage("Selecione uma área e clique em Calcular  para acessar esta função");
			alerta.setPositiveButton("OK", null);
			alerta.show();

		} else {

			Intent it = new Intent(this, Cadespacial.class);
			startActivity(it);

		}
	}

	/**
	 * Same check as mapa2, but opens Navega.
	 */
	public void navega2(View v) {
		// Navegacao

		if (selec == 0) {
			AlertDialog.Builder alerta = new AlertDialog.Builder(this);
			alerta.setTitle("ATENÇÃO");
			alerta
					.setMessage("Selecione uma área e clique em Calcular  para acessar esta função");
			alerta.setPositiveButton("OK", null);
			alerta.show();

		} else {

			Intent it = new Intent(this, Navega.class);
			startActivity(it);
		}
	}

	public void voltar(View v) {
		// Voltar
		finish();
	}

	public void inicializaVars() {
		pasta_coordenadas = Environment.getExternalStorageDirectory()
				.toString() + "/Campeiro/coordenadas";
	}

	public void preenche_spinner() {
		// seta dados no spinner
		ArrayAdapter<String> data = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_dropdown_item, fileUtils
						.getNomesArquivos(pasta_coordenadas));
		data.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		calc_spn_arquivos.setAdapter(data);
		calc_spn_arquivos
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						// calcular and exclui100 both use this name. Nothing else sets
						// nome_arquivo, so it stays null until the spinner reports a selection.
						nome_arquivo = parent.getItemAtPosition(position)
								.toString();
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
						return;
					}
				});
	}

	public void recuperaViews() {
		calc_spn_arquivos = findViewById(R.id.calc_spn_arquivos);

		calc_txt_area = findViewById(R.id.calc_txt_area);
		calc_txt_area_m = findViewById(R.id.calc_txt_area_m);
		calc_txt_perimetro = findViewById(R.id.calc_txt_perimetro);
		calc_txt_distancia = findViewById(R.id.calc_txt_distancia);
		calc_txt_pontos = findViewById(R.id.calc_txt_pontos);
	}

	/**
	 * Deletes only after the user confirms with Sim. If nome_arquivo is null, the path ends in
	 * "null", no such file exists, and nothing happens.
	 */
	public void exclui100(View v) {
		// Exclui arquivo. Pede confirmacao
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setMessage("Deseja excluir o arquivo TXT selecionado ?")
				.setCancelable(false).setPositiveButton("Sim",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								File arquivo = new File(pasta_coordenadas + "/" + nome_arquivo);
								// Se existir o arquivo, exclui.
								if (arquivo.exists()) {
									arquivo.delete();
									// Refilling the spinner removes the deleted name from the
									// list.
									preenche_spinner();
									Toast toast = Toast
											.makeText(
													getApplicationContext(),
													"Arquivo geotxt excluido!",
													Toast.LENGTH_LONG);
									toast.show();
								}
							}
						}).setNegativeButton("Não",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
							}
						});
		// create the alert dialog with the alert dialog builder instance
		AlertDialog alert = alertDialog.create();
		// show the alert dialog
		alert.show();
	}

	@Override
	public void onBackPressed() {
		finish();
	}

}
