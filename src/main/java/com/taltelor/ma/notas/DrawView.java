/*
 * A finger-drawing surface driven by the Imagen editor. While the editor's tool is 1, touch events
 * extend a Path, and on finger-up nuevoPaint commits it into the parallel lists graphics,
 * paintList and colores. onDraw redraws every committed stroke with its own paint and then the
 * stroke in progress. deshacer and borrar remove strokes from those lists. guardar writes the
 * drawing cache to a timestamped JPEG and registers the file with the media store.
 */
package com.taltelor.ma.notas;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

@SuppressLint("Recycle")
public class DrawView extends View {

	//RUTA PARA GUARDAR LAS CAPTURAS REALIZADAS
	private String RUTA_FOTOS = Environment
			.getExternalStorageDirectory().getPath() + "/Painting Photo";

	private ArrayList<Integer> pila = new ArrayList<Integer>();

	private Paint brush = new Paint();

	private Path path = new Path();	

	/**
	 * graphics, paintList and colores are parallel: index i in each belongs to the same committed
	 * stroke, and onDraw reads paintList by the index of graphics.
	 */
	private ArrayList<Path> graphics = new ArrayList<Path>();

	private ArrayList<Paint> paintList = new ArrayList<Paint>();

	private ArrayList<Integer> colores = new ArrayList<Integer>();

	/**
	 * The default width of 16 px is copied into every new brush that nuevoPaint builds.
	 */
	float strokewidth = 16;

	private float px,  py;	

	private boolean nuevoSticker = false;

	private float xini,yini;

	private float dtam, dtamy, tamX,tamY,tamini;

	private double anguloInicial;

	private int touchesAnterior;

	private Imagen ctx;

	private int wfinal,hfinal;

	private String frase;
	
	private String[] partes;
	

	public DrawView(Context context, AttributeSet attrs) {

		super(context, attrs);
	}

	public DrawView(Context context, AttributeSet attrs, int defStyle) {

		super(context, attrs, defStyle);

	}

	/**
	 * Stores w and h as the final size and fixes the layout to them. The drawing cache is enabled
	 * so guardar can read a bitmap of the view.
	 */
	public DrawView(Imagen context, int w, int h) {

		super(context);		

		setLayoutParams(new LinearLayout.LayoutParams(w, h));

		ctx = context;																														

		setDrawingCacheEnabled(true);

		wfinal = w;

		hfinal = h;

		brush.setDither(false);

		brush.setColor(Color.BLACK);  

		brush.setStyle(Paint.Style.STROKE);

		brush.setStrokeJoin(Paint.Join.ROUND);

		brush.setStrokeCap(Paint.Cap.ROUND);

		brush.setStrokeWidth(strokewidth);

	}			



	@Override
	protected void onDraw(Canvas canvas) {

		int iIndex = 0;

		for (Path path : graphics) {

			Paint currentPaintObject = paintList.get(iIndex);

			canvas.drawPath(path, currentPaintObject);

			iIndex++;


		}	

		if(nuevoSticker)nuevoSticker = false;		

		// The stroke still being drawn is painted last, so it appears above all committed strokes.
		canvas.drawPath(path, brush);

		// Re-enables the cache on every draw, because guardar turns it off after saving.
		setDrawingCacheEnabled(true);

	}



	@Override
	public boolean onTouchEvent(MotionEvent event) {

		boolean valret = false;		

		float pointX = event.getX(0);

		float pointY = event.getY(0);	

		// Only tool 1 draws. For tools 0 and 2 the method returns false, so the event goes on to
		// other handlers.
		switch(ctx.getHerramienta()){

		case 0:				

			break;

		case 1:

			switch (event.getAction()) {

			case MotionEvent.ACTION_DOWN:

				path.moveTo(pointX, pointY);

				valret =  true;

				// Returning true on DOWN is what makes Android deliver the later MOVE and UP
				// events of this gesture to the view.
				return valret;

			case MotionEvent.ACTION_MOVE:

				path.lineTo(pointX, pointY);

				break;

			case MotionEvent.ACTION_UP:

				nuevoPaint(brush.getColor());

				break;

			default:

				// Other actions, such as cancel, return false and don't redraw.
				return valret;

			}

			postInvalidate();

			break;		

		case 2:			

			break;

		}		

		return valret;
	}	

	public int getColorActual(){
		// Reads the colour of the last committed stroke; with no strokes, colores is empty and
		// get(-1) throws.
		return colores.get(colores.size() - 1);		
	}

	/**
	 * graphics.add must come before path is replaced. The new brush takes colour c and the current
	 * strokewidth; the finished stroke keeps a copy, so later width changes leave it alone.
	 */
	public void nuevoPaint(int c){

		colores.add(c);

		graphics.add(path);

		pila.add(1);

		path = new Path();

		brush = new Paint();

		brush.setDither(false);

		brush.setColor(c);

		brush.setStyle(Paint.Style.STROKE);

		brush.setStrokeJoin(Paint.Join.ROUND);

		brush.setStrokeCap(Paint.Cap.ROUND);		

		brush.setStrokeWidth(strokewidth);

		paintList.add(new Paint(brush));
	}	

	/**
	 * Undo works from the end of the parallel lists. Trailing empty paths, such as a tap with no
	 * move that holds only a moveTo, are dropped first, so one call removes one visible stroke.
	 * Example: [A, tap, tap] loses both taps and then A. If the lists run out, get(-1) throws and
	 * the catch ends the call silently.
	 */
	public void deshacer(){

		try{

			if(graphics.get(graphics.size() - 1).isEmpty()){

				while(graphics.get(graphics.size() - 1).isEmpty()){

					graphics.remove(graphics.size() - 1);

					paintList.remove(paintList.size() - 1);

					colores.remove(colores.size() - 1);

					postInvalidate();			

				}

			}

			graphics.remove(graphics.size() - 1);

			paintList.remove(paintList.size() - 1);

			colores.remove(colores.size() - 1);

			postInvalidate();

		}catch(Exception e){

		}
	}


	/**
	 * Clears the committed strokes only; the live path and brush stay as they are.
	 */
	public void borrar(){

		graphics.clear();

		paintList.clear();

		colores.clear();

		postInvalidate();
	}	


	@SuppressLint("SimpleDateFormat") 
	public String guardar(int calidad, boolean mostrar) {		

		String nombreArchivo = "";

		try {

			SimpleDateFormat s = new SimpleDateFormat("yyyyMMddHHmmss");

			// The pattern gives a 14-digit timestamp, so saves within the same second get the same
			// name.
			String datetime = s.format(new Date());

			nombreArchivo = datetime + ".jpg";

			//NOS ASEGURAMOS DE QUE EXISTE LA CARPETA DESTINO

			File carpeta = new File(RUTA_FOTOS);

			if (!carpeta.exists()) {
				// mkdir creates only the last folder of the path.
				carpeta.mkdir();
			}

			FileOutputStream salida = new FileOutputStream(new File(RUTA_FOTOS, nombreArchivo ));
			try {
				getDrawingCache().compress(Bitmap.CompressFormat.JPEG, calidad, salida);
			} finally {
				salida.close();
			}

			// Turning the cache off drops the cached bitmap, so the next save gets a fresh one;
			// onDraw turns it back on.
			setDrawingCacheEnabled(false);				

			postInvalidate();
			// Tell the media scanner about the new file so that it is
			// immediately available to the user.
			addImageToGallery(RUTA_FOTOS + "/" + nombreArchivo, ctx);
			if(mostrar)
				Toast.makeText(ctx, R.string.ok_sd, Toast.LENGTH_SHORT).show();
		}

		catch (Exception e) {

			if(mostrar)
				Toast.makeText(ctx, R.string.error_sd, Toast.LENGTH_SHORT).show();
		}
		return nombreArchivo;		
	}	

	/**
	 * Changes the live brush and the brushes built later; committed strokes keep the paint copies
	 * they already have.
	 */
	public void setStrokewidth(float ws){
		strokewidth = ws;
		brush.setStrokeWidth(strokewidth);
	}

	public float getStrokewidth(){
		return strokewidth;
	}


	public void redibujar(){

		invalidate();
	}

	public void addSticker(Bitmap sticker){	
		
	}


	public int getWfinal(){
		return wfinal;
	}

	public int getHfinal(){
		return hfinal;
	}

	/**
	 * Inserts a media-store row holding the file path, time and JPEG type, so the gallery lists
	 * the saved file.
	 */
	public static void addImageToGallery(final String filePath, final Context context) {

		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		values.put(MediaStore.MediaColumns.DATA, filePath);
		context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	}
}
