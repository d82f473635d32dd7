/*
 * A text element for the Imagen editor. It takes its view id from the editor's getNextId, shows
 * centred black text sized from the screen width, and reports type 2 through ObjetoEditorAcciones.
 */
package com.taltelor.ma.notas;

import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class EdTextView extends TextView implements ObjetoEditorAcciones{

	double angulo=0;
	
	Imagen editor;

	int identificador;

	public EdTextView(Imagen ed) {
		super(ed);
		editor=ed;
		
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		setLayoutParams(lp);
		identificador=ed.getNextId();
		setId(identificador);
		
		DisplayMetrics metrics = ed.getResources().getDisplayMetrics();
		int width = metrics.widthPixels;
		// Size is one fifteenth of the screen width in pixels, e.g. 1080 px gives 72 px.
		width/=15;
		setTextSize(TypedValue.COMPLEX_UNIT_PX, width);
		setGravity(Gravity.CENTER);
		setTextColor(Color.BLACK);

		

	}



	@Override
	public int getTipoObjeto() {
		// 2 is the text code listed in ObjetoEditorAcciones.
		return 2;
	}



	@Override
	public int getIdentificador() {		
		return identificador;
	}



	@Override
	public void rotar(double ang) {
		// The angle is kept in a field so getAngulo returns exactly what was set.
		angulo = ang;
		setRotation((float)angulo);
	}



	@Override
	public double getAngulo() {		
		return angulo;
	}

}
