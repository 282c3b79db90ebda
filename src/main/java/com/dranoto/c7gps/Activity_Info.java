/*
 * Shows the info layout, and voltar closes it to return to the previous screen.
 */
package com.dranoto.c7gps;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public class Activity_Info extends Activity {

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info);
		
	}

	public void voltar(View v){
		//Voltar
		 finish();
	}

}
