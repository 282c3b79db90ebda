/*
 * Plots satellites on a polar sky chart drawn over a compass-rose bitmap, placing each by
 * elevation (the centre is 90°, the outer radius is 0°) and by azimuth (clockwise from the top).
 * addOrUpdateSatelite keeps the list current by replacing entries with the same id and dropping
 * entries whose time is older than intervalo_atualiza_satelites milliseconds. resize rebuilds the
 * scaled bitmaps through init.
 */
package com.dranoto.c7gps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class MySateliteView extends View {

	ArrayList<MySatelite> satelites = new ArrayList<MySatelite>();
	int xMax = 300;
	int yMax = 300;
	int intervalo_atualiza_satelites = 5000; // 5 segundos

	Bitmap bitmap_rosa;
	Bitmap bitmap_satelite;

	private Paint paint;
	private Paint p;

	public MySateliteView(Context context) {
		super(context);
		init();
	}

	public MySateliteView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int x, y;
		double dist_zenite;
		double azimuth = 0;
		// The outer radius is half the width less a 20 px margin: xMax 300 gives 130.
		double TotalRange = (xMax / 2) - 20;

		invalidate();

		try {

			canvas.drawBitmap(bitmap_rosa, 0, 0, paint);

		} catch (Exception e) {
		}

		for (int i = 0; i < satelites.size(); i++) {

			int posX = 0;
			int posY = 0;
			double raio = 0;

			dist_zenite = 90 - satelites.get(i).elevacao;

			// Elevation 45 with TotalRange 130 gives a radius of 65 px.
			raio = (dist_zenite * TotalRange) / 90;

			azimuth = satelites.get(i).azimute;

			double num = toRadiano(azimuth);

			posX = (int) (raio * Math.sin(num));
			posY = (int) (raio * Math.cos(num));

			// Signs are dropped here and set again by quadrant. Azimuth 135 puts the point right
			// of and below the centre, since screen y grows downward.
			posX = Math.abs(posX);
			posY = Math.abs(posY);

			if (satelites.get(i).azimute <= 90) {
				// Both axes use xMax/2 as the centre, and yMax is not used.
				x = (xMax / 2) + posX;
				y = (xMax / 2) - posY;

			} else if (satelites.get(i).azimute <= 180) {
				x = (xMax / 2) + posX;
				y = (xMax / 2) + posY;
			} else if (satelites.get(i).azimute <= 270) {
				x = (xMax / 2) - posX;
				y = (xMax / 2) + posY;
			} else {
				x = (xMax / 2) - posX;
				y = (xMax / 2) - posY;
			}

			// The computed point is the bitmap's top-left corner, not its centre.
			canvas.drawBitmap(bitmap_satelite, x, y, paint);

			paint.setColor(Color.RED);

			canvas.drawText(String.valueOf(satelites.get(i).id), x,
					y, paint);
		}

		super.onDraw(canvas);
	}

	public boolean addOrUpdateSatelite(MySatelite satelite) {

		long tempo_actual = System.currentTimeMillis() - intervalo_atualiza_satelites;

		for (int i = 0; i < satelites.size(); i++) {
			// A match returns early, so only entries before it are checked for staleness.
			if (satelites.get(i).id == satelite.id) {
				satelites.set(i, satelite);
				invalidate(); // actualizar canvas
				return false;
			}

			if (satelites.get(i).time < tempo_actual) {
				satelites.remove(i); // remove o satélite caso ele não tenha sido
										// actualizado nos últimos 5 segundos
										// (ele desapareceu)
				i--;
			}
		}

		satelites.add(satelite); // adicionar satélite
		invalidate();

		// True means the satellite was new and appended.
		return true;
	}

	// retorna o número de satelites registados
	public int getCountSat() {
		return this.satelites.size();
	}

	public ArrayList<MySatelite> getListSatelites() {
		// Returns the internal list itself, so changes made through it alter what is drawn.
		return satelites;
	}

	// ajusta o tamanho da imagem caso tenha sido dados novos valores para a
	// largura e altura
	public void resize(int size) {
		this.xMax = size;
		this.yMax = size;

		invalidate();

		init();

	}

	/**
	 * Rebuilds the paint and bitmaps, scaling the rose to xMax by yMax and the satellite icon to
	 * 30 by 30.
	 */
	private void init() {

		paint = new Paint();

		paint.setAntiAlias(true);
		paint.setStrokeWidth(2);
		paint.setTextSize(12);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.WHITE);

		bitmap_rosa = BitmapFactory.decodeResource(getResources(),
				R.drawable.rosa);

		bitmap_rosa = Bitmap.createScaledBitmap(bitmap_rosa, xMax, yMax, true);

		bitmap_satelite = BitmapFactory.decodeResource(getResources(),
				R.drawable.satelite);

		bitmap_satelite = Bitmap.createScaledBitmap(bitmap_satelite, 30, 30,
				true);

	}

	public double toRadiano(double valor) {
		return valor * Math.PI / 180;
	}

}
