/*
 * Reads a point file into GeotxtPoint objects: FileUtils.lerArquivo keeps lines longer than
 * tamanhomin, and each kept line is split on commas into six fields.
 */
package com.dranoto.c7gps;

import java.util.ArrayList;

public class GeotxtUtils {

	private FileUtils fileUtils = new FileUtils();
	
	/*===============================================================================
	 * Lê um arquivo GEOTXT e retorna a lista de pontos
	 * =============================================================================*/
	public ArrayList <GeotxtPoint> lerGeoTxt (String arquivo, int tamanhomin) {
		ArrayList<GeotxtPoint> listalocais = new ArrayList<GeotxtPoint>();
		
		ArrayList<String> listageo = new ArrayList<String>();
		
		// If the file cannot be read, lerArquivo returns null and the loop below throws.
		listageo = fileUtils.lerArquivo(arquivo, tamanhomin);
		String[] vetorpontos;
		for (String linha:listageo){
			// Each line needs latitude, longitude, altitude, N, E and description in that order. A
			// line such as "-23.5,-46.6,760,7400000,330000,casa" fills all six; fewer fields or a
			// non-numeric number throws.
			vetorpontos = linha.split(",");
			GeotxtPoint ponto = new GeotxtPoint();
			ponto.setLatitude(Double.parseDouble(vetorpontos[0]));
			ponto.setLongitude(Double.parseDouble(vetorpontos[1]));
			ponto.setAltitude(Double.parseDouble(vetorpontos[2]));
			ponto.setN(Double.parseDouble(vetorpontos[3]));
			ponto.setE(Double.parseDouble(vetorpontos[4]));
			ponto.setDescricao(vetorpontos[5]);
			listalocais.add(ponto);
		}
		return listalocais;
	}
	
	
}
