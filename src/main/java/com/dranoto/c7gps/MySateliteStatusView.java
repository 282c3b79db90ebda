/*
 * Draws a row of vertical bar gauges, one per satellite in the list, each with its integer ruido
 * value printed above, an outlined white box, and a fill whose colour steps by ruido in bands of
 * 10 with the satellite id printed below. addListSatelites swaps in the whole list and asks for a
 * redraw.
 */
package com.dranoto.c7gps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class MySateliteStatusView extends View {

	public int inicio_x = 10;
	public int inicio_y = 10;
	public int largura = 20;
	public int comprimento = 100;
	public int borda = 2;
	 ArrayList<MySatelite> satelites = new ArrayList<MySatelite>();
	
	public MySateliteStatusView(Context context) {
		super(context);
	}

	public MySateliteStatusView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
	
		Paint paint = new Paint();
		invalidate();
		
		// The start position is reset on every draw, so values callers put in the public inicio_x
		// and inicio_y are overwritten here.
		inicio_x=30;
		inicio_y=30;
		
		int fim_x = inicio_x + largura;
		int fim_y = inicio_y + comprimento;
		
		int espacamento=10;
		
		for (int i=0;i<satelites.size();i++){
			
			
			
			// Higher ruido gives a smaller offset: comprimento 100 and ruido 35 give 65.
			int novoComprimento = comprimento - (int) satelites.get(i).ruido ;
            
				paint.setColor(Color.BLACK);
			canvas.drawText(String.valueOf((int) satelites.get(i).ruido), inicio_x+2, inicio_y-5, paint);
			paint.setStrokeWidth(3);
			canvas.drawRect(inicio_x, inicio_y, fim_x, fim_y, paint);
			
			paint.setStrokeWidth(0);
			paint.setColor(Color.WHITE);
			canvas.drawRect(inicio_x+borda, inicio_y+borda, fim_x-borda, fim_y-borda, paint);
	         
			// Bands: below 10 red, 10 to 19 orange, 20 to 29 yellow, 30 to 39 light green, 40 and
			// above green.
			if (satelites.get(i).ruido < 10) {
	               paint.setColor(Color.RED);
	            } else if (satelites.get(i).ruido >= 10 && satelites.get(i).ruido < 20) {
	               paint.setColor(Color.rgb(255,168,0));
	            } else if (satelites.get(i).ruido >= 20 && satelites.get(i).ruido < 30) {
	               paint.setColor(Color.YELLOW);
	            } else if (satelites.get(i).ruido >= 30 && satelites.get(i).ruido < 40) {
	               paint.setColor(Color.rgb(192,255,150));
	            }  else {
	               paint.setColor(Color.GREEN);
	            }


			
			// The corners run from the inner bottom edge up to inicio_y+borda+novoComprimento, a
			// span of ruido−2·borda pixels; ruido 35 with borda 2 gives 31 px.
			canvas.drawRect(fim_x-borda, fim_y-borda, inicio_x+borda, inicio_y+borda+novoComprimento, paint);
			paint.setColor(Color.BLACK);
			canvas.drawText(String.valueOf(satelites.get(i).id), fim_x-(largura/2)-3, fim_y+12, paint);
			
			// The next bar starts espacamento pixels after this bar's right edge, so bars sit 30
			// px apart with the shown sizes.
			fim_x += espacamento;
			inicio_x=fim_x;
			
			fim_x += largura;
			
		}
	
		
		super.onDraw(canvas);
	}

	/**
	 * The given list is stored, not copied, so later changes by the caller show on the next draw.
	 */
	public void addListSatelites(ArrayList<MySatelite> satelites) {
		this.satelites = satelites;
		invalidate();
	}

}
