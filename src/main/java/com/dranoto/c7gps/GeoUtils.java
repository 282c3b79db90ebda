package com.dranoto.c7gps;

import java.text.DecimalFormat;

public class GeoUtils extends KMLUtils{
	DecimalFormat df = new DecimalFormat("###.##");
	
	/**
	 * Returns {northing, easting} in metres. The 0.9996 factors are the UTM scale on the central
	 * meridian.
	 */
	public double[] decimalUTM(double lati_decimal, double long_decimal) {
		double [] retorno =new double[2];
		
		//elipsoide de referencia - variáveis do modelo
        double argelipse = 6378137; // raio maior do elipsoide
        double argeordi = 6356752.31425; // raio menor do elipsoide

        //excentricidade do elipsoide
        double arg_aele2 = Math.pow(argelipse,2);
        double arg_eordi2 = Math.pow(argeordi,2);
        double arg_ele2 = (arg_aele2 - arg_eordi2);
        
        double arg_e2 = Math.pow(Math.sqrt(arg_ele2)/argeordi, 2);
        double arg_c = (arg_aele2/argeordi);
        double arg_ocentro = (long_decimal/6);
        // Zone number truncated toward zero. For longitude -51, -8.5 + 31 gives zone 22 and
        // central meridian 22*6-183 = -51.
        int arg_lomeridiano = (int) (arg_ocentro+31);
        double arg_deltalambdapi = (arg_lomeridiano* 6)-183; //6=ângulo do deslocamento
        double arg_deltalambda = ((long_decimal * 3.141592654)/180) - ((arg_deltalambdapi*3.141592654)/180);
        	        	
        double arg_ll2 = Math.cos((lati_decimal*3.141592654)/180)*Math.sin(arg_deltalambda);
        double arg_xi=0.5*(Math.log((1+arg_ll2)/(1-arg_ll2)));
        double arg_xi2 = Math.pow(arg_xi,2);
        double arg_eta=Math.atan(Math.tan((lati_decimal*3.141592654)/180)/(Math.cos((arg_deltalambda)))) - (lati_decimal*3.141592654)/180;
        double arg_primo=Math.pow((Math.cos((lati_decimal*3.141592654)/180)),2);
        double arg_nu=(arg_c/ Math.sqrt(1+arg_e2*arg_primo))*0.9996;//nu
        double arg_maior=(arg_e2/2)*arg_xi2*Math.pow(Math.cos((lati_decimal*3.141592654)/180),2);//ro			 
		double arg_b0 = (Math.sin((lati_decimal*3.141592654)/180*2)/2)+(lati_decimal*3.141592654)/180;
        double arg_b02 = Math.sin((lati_decimal*3.141592654)/180*2)*(Math.pow(Math.cos((lati_decimal*3.141592654)/180),2));
        double arg_b4= (3*arg_b0+arg_b02)/4;
        double arg_b6 = (5*arg_b4+arg_b02*(Math.pow(Math.cos((lati_decimal*3.141592654)/180),2)))/3;
        double arg_bet = 0.75*arg_e2;
            	
        double arg_arco=arg_c*0.9996*(((lati_decimal*3.141592654)/180)-arg_bet*arg_b0+Math.pow(arg_bet,2)*1.666666667*arg_b4-Math.pow(arg_bet,3)*1.296296296*arg_b6);
        double arg_k = 500000; // falso leste
        double arg_NORTE=(arg_arco+(arg_eta* arg_nu *(arg_maior+1)));//utm y
        double arg_ESTE=arg_k+(arg_xi * arg_nu*(1+ (arg_maior/3)));//utm x
        // Southern latitudes get the 10,000,000 m false northing, matching what utmDecimal
        // subtracts.
        if (lati_decimal < 0) arg_NORTE=arg_NORTE+10000000;
        retorno[0] = arg_NORTE;
        retorno[1] = arg_ESTE;
            	
        return retorno;
	}

	/**
	 * Returns {latitude, longitude} in degrees.
	 */
	public double[] utmDecimal(double utm_este,double utm_norte, double longitude_central) {
		double [] retorno =new double[2];
		
		//elipsoide de referencia - variáveis do modelo
        double argelipse = 6378137; // raio maior do elipsoide
        double argeordi = 6356752.31425; // raio menor do elipsoide

        //meridiano central do fuso
        int arg_meridiano = (180 - ((int)((180 - Math.abs(longitude_central))/6 + 1))*6 + 3) * -1;

        //excentricidade do elipsoide
        double arg_e2 = Math.pow(Math.sqrt(Math.pow(argelipse,2) - Math.pow(argeordi,2))/argeordi, 2);
        double arg_c = Math.pow(argelipse,2)/argeordi;

        //cálculos (hemisfério sul: retira o falso norte)
        double arg_y = utm_norte - 10000000;
        double arg_phi1 = arg_y/6363651.2449104;
        double arg_cos2 = Math.pow(Math.cos(arg_phi1),2);
        double arg_nu = arg_c/Math.sqrt(arg_cos2*arg_e2+1)*0.9996;
        double arg_a = (utm_este-500000)/arg_nu;
        double arg_sin2 = Math.sin(arg_phi1*2);
        double arg_a2 = arg_cos2*arg_sin2;
        double arg_j2 = arg_phi1 + arg_sin2/2;
        double arg_j4 = (arg_j2*3+arg_a2)/4;
        double arg_j6 = (5*arg_j4+arg_a2*arg_cos2)/3;
        double arg_alfa = 0.75*arg_e2;
        double arg_b = (arg_y - arg_c*0.9996*(arg_phi1 - arg_alfa*arg_j2 + Math.pow(arg_alfa,2)*1.666667*arg_j4 - Math.pow(arg_alfa,3)*1.2962963*arg_j6))/arg_nu;
        double arg_zeta = Math.pow(arg_a,2)*arg_e2/2*arg_cos2;
        double arg_xi = arg_a*(1-arg_zeta/3);
        double arg_eta = arg_b*(1-arg_zeta)+arg_phi1;
        // The hyperbolic sine of arg_xi.
        double arg_senhxi = (Math.pow(2.718281828459,arg_xi)-Math.pow(2.718281828459,arg_xi*-1))/2;
        double arg_deltalambda = Math.atan(arg_senhxi/Math.cos(arg_eta));
        double arg_tau = Math.atan(Math.cos(arg_deltalambda)*Math.tan(arg_eta));
        double arg_d1 = arg_cos2*arg_e2+1;
        double arg_d2 = arg_e2*1.5*Math.sin(arg_phi1)*Math.cos(arg_phi1);
        double arg_dif = arg_tau-arg_phi1;
	
	    retorno[0] = (arg_phi1+(arg_d1-arg_d2*arg_dif)*arg_dif)*180/Math.PI; //latitude em graus
        retorno[1] = arg_deltalambda*180/Math.PI+arg_meridiano; //longitude em graus
            	
        return retorno;
	}

	
/*============================================================================================
Converte graus decimais para graus, minutos e segundos
===========================================================================================*/
	public String geoToGrau(double latlong, String negativo, String positivo) {
		double graus;
		double minutos;
		double segundos;
		graus = (int)(Math.abs(latlong));
		minutos = (Math.abs(latlong)-(int)Math.abs(latlong))*60;
		segundos = (minutos-(int)minutos)*60;
		DecimalFormat formato = new DecimalFormat("###.###");
		// Negative values get negativo after a space and others get positivo with no space. For -23.5
		// the text is "23º 30' 0'' " followed by negativo.
		if (latlong < 0) {
			return ""+(int)graus+"º"+" "+(int)minutos+"'"+" "+formato.format(segundos)+"''"+" "+negativo;
		}
		else{
			return ""+(int)graus+"º"+" "+(int)minutos+"'"+" "+formato.format(segundos)+"''"+positivo;
		}
	}
	
/*============================================================================================
Calcula a AREA em utm
===========================================================================================*/
public double calculaAreaUTM (double[]x, double[]y){
	double hA = 0;
	double hB = 0;
	double resp = 0;
	// Shoelace sum. The two lines after the loop close the polygon from the last vertex back to
	// the first.
	for(int i=0;i<x.length-1;i++){
		 hA+= x[i] * y[i+1];
		 hB+= y[i] * x[i+1]; 
	}
	hA+= x[x.length-1]* y[0];
	hB+= y[x.length-1]* x[0];
	resp=(hB-hA);
	resp/= 2;
	// The absolute value makes the result the same for either vertex order, and also when x and y
	// are swapped.
	resp=Math.abs(resp);//pode ser pego o valor absoluto
	// A 100 m square gives 10,000 m², which is 1 ha.
	resp/=10000;//converter de m2 para ha
	return resp;
}

/*============================================================================================
Calcula o PERIMETRO em utm
===========================================================================================*/
public double calculaPerimetroUTM (double[]x, double[]y){
	double total =0;
	for(int i=0;i<x.length-1;i++){
		total+=distancia_pontos(x[i],y[i],x[i+1],y[i+1]);
	}
	// Adds the closing side from the last point back to the first. An empty array throws
	// ArrayIndexOutOfBoundsException.
	total+=distancia_pontos(x[0],y[0],x[x.length-1],y[y.length-1]);
	return total;	
}

/*============================================================================================
Calcula a DISTANCIA em utm
===========================================================================================*/
public double calculaDistanciaUTM (double[]x, double[]y){
	double total =0;
	// Open path with no closing side, so fewer than two points give 0.
	for(int i=0;i<x.length-1;i++){
		total+=distancia_pontos(x[i],y[i],x[i+1],y[i+1]);
	}
	return total;	
}


public double distancia_pontos(double x1,double y1,double x2,double y2){
	// Plane distance in UTM metres. Points (0,0) and (3,4) give 5.
	return Math.sqrt(Math.pow(x2-x1,2)+Math.pow(y2-y1,2));
}



public double calculaAreaUTM (double[][]coordenadas){
	
	double area=0;
	
	
	return area;
}

/*============================================================================================
FORMATA UM DOUBLE com o padrao fornecido
===========================================================================================*/
public String format(double valor, String padrao){
	// Uses the default locale's symbols, so the decimal separator may be a comma.
	DecimalFormat formata = new DecimalFormat(padrao);
	return formata.format(valor);
}

/*============================================================================================
Mostra o numero com no maximo TAMANHO caracteres; um numero mais curto fica inteiro
===========================================================================================*/
public String corta(double valor, int tamanho){
	String texto = String.valueOf(valor);
	return texto.substring(0, Math.min(tamanho, texto.length()));
}

public String teste () {
	return "teste";
}

}
