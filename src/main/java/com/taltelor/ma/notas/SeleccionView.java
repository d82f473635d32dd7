/*
 * A selection frame placed over an object in the Imagen editor. It has two children: a delete
 * button that asks the editor to remove the selected object, and a Recuadro that outlines the
 * frame's edges. Each constructor runs iniciar and then rotates the whole frame by the object's
 * angle, so the frame lines up with the rotated object.
 */
package com.taltelor.ma.notas;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class SeleccionView extends FrameLayout{

	
	Imagen ed;
	
	public SeleccionView(Context context, AttributeSet attrs, int defStyle, double angulo, Imagen e) {
		super(context, attrs, defStyle);
		ed=e;
		iniciar(context);
		setRotation((float)angulo);
	}

	public SeleccionView(Context context, AttributeSet attrs, double angulo, Imagen e) {
		super(context, attrs);
		ed=e;
		iniciar(context);
		setRotation((float)angulo);
	}

	public SeleccionView(Context context, double angulo, Imagen e) {
		super(context);
		ed=e;
		iniciar(context);
		setRotation((float)angulo);
	}
	
	private void iniciar(Context c){
		//Inicia botón X esquina superior derecha
		ImageView cerrar = new ImageView(c);
		cerrar.setImageResource(R.drawable.boton_borrar_full);		
		DisplayMetrics metrics = c.getResources().getDisplayMetrics();
		// The button is 1/16 of the screen width on each side; for example, 1080 px gives 67 px
		// after integer division. With no gravity set, FrameLayout places it at its top start
		// corner.
		cerrar.setLayoutParams(new LayoutParams(metrics.widthPixels/16,metrics.widthPixels/16));
		addView(cerrar);
		cerrar.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Leaves the actual deletion to the editor's borrarSeleccionado.
				ed.borrarSeleccionado();				
			}
		});
		
		//Inicia recuadro
		Recuadro r = new Recuadro(c);
		// Added after the button, the outline fills the whole frame and is drawn over the button
		// at half opacity.
		r.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
		r.setAlpha(0.5f);
		addView(r);
	}
	
	private class Recuadro extends View{
		
	    private Paint paint = new Paint();

	    public Recuadro(Context context) {
	        super(context);
	        init(context);
	    }
	    
	    
	    @Override
	    protected void onDraw(Canvas canvas) {
	        super.onDraw(canvas);
	        // These four lines trace the top, right, bottom and left edges of the view.
	        canvas.drawLine(0, 0, getWidth(), 0, paint);
	        canvas.drawLine(getWidth(), 0, getWidth(), getHeight(), paint);
	        canvas.drawLine(0, getHeight(), getWidth(), getHeight(), paint);
	        canvas.drawLine(0, 0, 0, getHeight(), paint);
	    }

	    
	    private void init(Context ctx) {
	        paint.setStyle(Paint.Style.STROKE);
	        paint.setColor(Color.BLACK);
	        DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
	        // The stroke is 1% of the screen width, so 1080 px gives 10 px after truncation. Each
	        // line is centred on an edge, so about half of it falls outside the view and is
	        // clipped.
	        int widthStroke = (int) (metrics.widthPixels * 0.01);
	        paint.setStrokeWidth(widthStroke);
	    }	
	}
}
