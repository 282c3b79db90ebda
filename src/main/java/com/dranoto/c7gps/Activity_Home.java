/*
 * Splash screen that checks six permissions on start. If any is missing and, on API 23 or later,
 * the app cannot write system settings, it requests all six. When the first one is granted, it
 * restarts itself to check again. When all are granted, it creates the Campeiro folders, fades the
 * banner in and out, then opens Menu and finishes itself.
 */
package com.dranoto.c7gps;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;

import java.io.File;

public class Activity_Home extends Activity {
	ImageView img;
	String local;

	public Activity_Home() {
		this.local = Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		img = findViewById(R.id.img);

		int varRead = ActivityCompat.checkSelfPermission(this,
				Manifest.permission.READ_EXTERNAL_STORAGE);
		int varWrite = ActivityCompat.checkSelfPermission(this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		int varCoarse = ActivityCompat.checkSelfPermission(this,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		int varFine = ActivityCompat.checkSelfPermission(this,
				Manifest.permission.ACCESS_FINE_LOCATION);
		int varInternet = ActivityCompat.checkSelfPermission(this,
				Manifest.permission.INTERNET);
		int varNetwork = ActivityCompat.checkSelfPermission(this,
				Manifest.permission.ACCESS_NETWORK_STATE);

		// Holds a single image for animate, so index 0 is also the last index.
		int[] temp = { R.drawable.banner };
		if (varRead != PackageManager.PERMISSION_GRANTED
				|| varWrite != PackageManager.PERMISSION_GRANTED
				|| varCoarse != PackageManager.PERMISSION_GRANTED
				|| varFine != PackageManager.PERMISSION_GRANTED
				|| varInternet != PackageManager.PERMISSION_GRANTED
				|| varNetwork != PackageManager.PERMISSION_GRANTED) {
			if (Build.VERSION.SDK_INT >= 23 && !Settings.System.canWrite(this)) {
				// Request code 2909 is the one onRequestPermissionsResult matches.
				requestPermissions(
						new String[] {
								Manifest.permission.READ_EXTERNAL_STORAGE,
								Manifest.permission.WRITE_EXTERNAL_STORAGE,
								Manifest.permission.ACCESS_COARSE_LOCATION,
								Manifest.permission.ACCESS_FINE_LOCATION,
								Manifest.permission.INTERNET,
								Manifest.permission.ACCESS_NETWORK_STATE },
						2909);
			}
		} else {
			verificaPastas();
			animate(img, temp, 0, true);
		}
	}

	private void animate(final ImageView imageView, final int images[],
			final int imageIndex, final boolean forever) {

		imageView.setVisibility(View.INVISIBLE);
		imageView.setImageResource(images[imageIndex]);

		// The fade in runs from 0 to 1500 ms. The fade out starts at 4500 ms and ends at 6000 ms,
		// so the banner is fully shown for 3 seconds. With AnimationSet(false), each fade keeps
		// its own interpolator.
		Animation fadeIn = new AlphaAnimation(0, 1);
		fadeIn.setInterpolator(new DecelerateInterpolator());
		fadeIn.setDuration(1500);

		Animation fadeOut = new AlphaAnimation(1, 0);
		fadeOut.setInterpolator(new AccelerateInterpolator());
		fadeOut.setStartOffset(4500);
		fadeOut.setDuration(1500);

		AnimationSet animation = new AnimationSet(false);
		animation.addAnimation(fadeIn);
		animation.addAnimation(fadeOut);
		animation.setRepeatCount(1);
		imageView.setAnimation(animation);

		animation.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationEnd(Animation animation) {
				// With one banner, 0 is not below length - 1, so the else branch runs and restarts
				// at index 0 because forever is true. In either branch the activity then finishes
				// and starts Menu.
				if (images.length - 1 > imageIndex) {
					animate(imageView, images, imageIndex + 1, forever);
				} else {
					if (forever == true) {
						animate(imageView, images, 0, forever);
					}
				}
				Intent in = new Intent(Activity_Home.this, Menu.class);
				finish();
                startActivity(in);
			}

			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {
			}
		});
	}

	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		switch (requestCode) {
		case 2909: {
			// Only the first result (READ_EXTERNAL_STORAGE) is checked; a dismissed request has
			// none. On grant the activity restarts itself so onCreate checks the permissions again.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				Log.e("Permission", "Granted");
				Intent in = new Intent(Activity_Home.this, Activity_Home.class);
				finish();
                startActivity(in);
			} else {
				Log.e("Permission", "Denied");
			}
			break;
		}
		}
	}

	public void verificaPastas() {
		// Campeiro is created first because mkdir makes only the last path segment and fails if
		// the parent is missing. Activity_Calculos and Activity_Coleta read and write coordenadas
		// and arquivos.
		String dir0 = Environment.getExternalStorageDirectory().toString()
				+ "/Campeiro";
		File directory0 = new File(dir0);
		if (!directory0.exists()) {
			directory0.mkdir();
		}

		String dir1 = Environment.getExternalStorageDirectory().toString()
				+ "/Campeiro/coordenadas";
		File directory1 = new File(dir1);
		if (!directory1.exists()) {
			directory1.mkdir();
		}

		String dir2 = Environment.getExternalStorageDirectory().toString()
				+ "/Campeiro/arquivos";
		File directory2 = new File(dir2);
		if (!directory2.exists()) {
			directory2.mkdir();
		}

		String dir3 = Environment.getExternalStorageDirectory().toString()
				+ "/Campeiro/bd";
		File directory3 = new File(dir3);
		if (!directory3.exists()) {
			directory3.mkdir();
		}

        String dir4 = Environment.getExternalStorageDirectory().toString()
                + "/Campeiro/pontos_malha";
        File directory4 = new File(dir4);
        if (!directory4.exists()) {
            directory4.mkdir();
        }
	}
}
