/*
 * Plain data holder for one satellite's id, elevation, azimuth, noise value and timestamp.
 */
package com.dranoto.c7gps;

public class MySatelite {
    int id;
    double elevacao;
    double azimute;
    double ruido;
    long time;

    public MySatelite(int id, double elevacao, double azimute, double ruido,long time) {
        this.id=id;
        this.elevacao=elevacao;
        this.azimute=azimute;
        this.ruido=ruido;
        this.time=time;
    }

    /**
     * Changes only id, elevation and azimuth; ruido and time keep the values given to the
     * constructor.
     */
    public void update(int id, double elevacao, double azimute) {
        this.id=id;
        this.elevacao=elevacao;
        this.azimute=azimute;
    }

}
