/*
 * Holds one point from a GEOTXT line: decimal latitude, longitude and altitude, two further values
 * set through setN and setE, and a description. Every field has a setter, and latitude, longitude,
 * altitude and descricao also have getters.
 */
package com.dranoto.c7gps;

/**
 * One point of a GEOTXT file, as GeotxtUtils.lerGeoTxt reads it and KMLUtils writes it.
 */
public class GeotxtPoint {

	private double latitude;
	private double longitude;
	private double altitude;
	private double n;
	private double e;
	/**
	 * HelpersTest shows this taken from the sixth comma-separated field of a line, so the line
	 * "-29.76,-53.76,1,2,3,b" gives "b".
	 */
	private String descricao;

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getAltitude() {
		return altitude;
	}

	public void setAltitude(double altitude) {
		this.altitude = altitude;
	}

	public void setN(double n) {
		this.n = n;
	}

	public void setE(double e) {
		this.e = e;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
}
