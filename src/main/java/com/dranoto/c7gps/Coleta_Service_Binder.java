package com.dranoto.c7gps;

import android.os.Binder;

/**
 * Hands a bound client the Coleta_Service instance it was built with.
 */
public class Coleta_Service_Binder extends Binder {

    private Coleta_Service service;

    /**
     * Construtor para inicialização do service
     *
     * @param service O Service para iniciar o serviço
     */
    public Coleta_Service_Binder(Coleta_Service service) {
        this.service = service;
    }

    /**
     * Retorna uma instancia do serviço
     *
     * @return A instancia do serviço
     */
    public Coleta_Service getService() {
        return service;
    }
}
