/*
 * Runs a full-screen image editor over a background picture chosen by the launching intent. The
 * user can draw freehand on a drawing view, add text labels in a chosen font and color, and move,
 * pinch-scale and rotate the selected label. The result can be saved as a JPEG or shared. onCreate
 * wires every button, and all gestures reach transformarImagen through the event overlay. The
 * shared fields objetoSeleccionado, cuadroSeleccion, objetos and accion_iniciada link that handler
 * to seleccionarObjeto, finalizarAccion and redibujarCuadroSeleccion. Saving deselects first so
 * the selection box is not captured, and the background is applied only after the first layout
 * pass.
 */
package com.taltelor.ma.notas;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * All editor state lives in fields that are shared between the click listeners built in onCreate
 * and the touch handler, so every listener reads and writes the same selection, gesture phase and
 * color values.
 */
@SuppressWarnings("unused")
public class Imagen extends Activity {

	
	/**
	 * White brush swatch, declared apart from the others but reset by limpiarColores together with
	 * them.
	 */
	private ImageView blanco;
	
	/**
	 * Parent of the drawing view, the text labels, the selection box and the event overlay. Its
	 * background holds the chosen picture, and its drawing cache is what guardarContenido writes
	 * to disk.
	 */
	FrameLayout contenedor;
	
	//Menu
	private ImageView texto;

	
	/**
	 * Button that cycles the stroke width; its icon shows the width just applied.
	 */
	private ImageView pincel;
	
	private ImageView guardar;
	private ImageView compartir;
	private ImageView papelera;
	private ImageView deshacer;
	
	/**
	 * Brush color swatches; a click resets all of them to their plain icon and then shows the sel_
	 * icon on the one chosen.
	 */
	private ImageView negro;
	private ImageView gris;
	private ImageView carne;
	private ImageView marron;
	private ImageView amarillo;
	private ImageView naranja;
	private ImageView rojo;
	private ImageView rosa;
	private ImageView morado;
	private ImageView azul_claro;
	private ImageView azul_oscuro;
	private ImageView verde_claro;
	private ImageView verde_oscuro;
	
	/**
	 * Text color swatches; they only act while an EdTextView is selected, and they also color
	 * editorTexto so the next label made with ok starts in that color.
	 */
	private ImageView texto_negro;
	private ImageView texto_gris;
	private ImageView texto_carne;
	private ImageView texto_marron;
	private ImageView texto_amarillo;
	private ImageView texto_naranja;
	private ImageView texto_rojo;
	private ImageView texto_rosa;
	private ImageView texto_morado;
	private ImageView texto_azul_claro;
	private ImageView texto_azul_oscuro;
	private ImageView texto_verde_claro;
	private ImageView texto_verde_oscuro;
	private ImageView texto_blanco;

	/**
	 * Color values resolved once from resources in onCreate; every swatch listener reads them, so
	 * the lookup must finish before any click.
	 */
	private int color_negro;
	private int color_gris;
	private int color_carne;
	private int color_marron;
	private int color_amarillo;
	private int color_naranja;
	private int color_rojo;
	private int color_rosa;
	private int color_morado;
	private int color_azul_claro;
	private int color_azul_oscuro;
	private int color_verde_claro;
	private int color_verde_oscuro;
	private int color_blanco;

	private boolean textoselect = false;
	
	
	//Menu accesos directos colores texto

	
	private TextView ok_text;
	private TextView no_text;
	/**
	 * Source of text, typeface and color for new labels created by ok; while a label is selected,
	 * typing here rewrites that label live.
	 */
	private EditText editorTexto;
    /**
     * Submenus switched between by the texto button and ocultarTodo; the default state shows only
     * submenu_colores.
     */
    private LinearLayout submenu_text;
    private LinearLayout submenu_colores_texto;
    private LinearLayout submenu_colores;
    LinearLayout scrollTextFont;
    private boolean mostrado = false;
	
    private Context context;
    /**
     * Same object as this, kept for starting the share intent from inside the listener.
     */
    private Activity esta;
	private Common c;

	/**
	 * Overlay view that receives every touch for label selection and gestures; it must stay the
	 * topmost child for that, which addTextoLienzo restores.
	 */
	View contenedorEventos;
	
	/**
	 * Used in the share message; RUTA_FOTOS is the Notes folder at the external storage root where
	 * saved pictures go.
	 */
	private String APP_NAME;
    private String PACKAGE_NAME;
    private String RUTA_FOTOS;

    /**
     * Set to 1 in onCreate and only returned by getHerramienta.
     */
    private int herramienta;
	/**
	 * The single drawing surface; brush color and width buttons re-add it as the last child of
	 * contenedor.
	 */
	private DrawView view;	
	
	// 0: espera, 1: mueve, 2: mueve, rota y escala
	int accion_iniciada = 0;

	/**
	 * The global layout listener fires on every layout pass, so this flag limits the background
	 * setup to the first one.
	 */
	public boolean fondoCargado = false;
	public ImageView fondo;
	
	/**
	 * Distance and angle in degrees between pointers 0 and 1 recorded when a pinch starts; later
	 * moves scale and rotate relative to these.
	 */
	double separacion_dedos = 0.0;
	double angulo_dedos = 0.0;
	
	

    /**
     * Set on ACTION_DOWN when the touch lands outside the selected object's rectangle; while true,
     * ACTION_MOVE returns at once and nothing is dragged.
     */
    private boolean ignorarEvento;
	RelativeLayout layoutInterstitial;
	LinearLayout layoutBanner;
	/**
	 * Number taken from the "imagen" extra that picks the background drawable.
	 */
	int img;
	
	/**
	 * Label being edited, or null. Several methods cast it to View, so anything stored here must
	 * also be a View.
	 */
	ObjetoEditorAcciones objetoSeleccionado; 
	/**
	 * Box drawn around the selection. It is rebuilt on each redraw, and the old instance is
	 * removed from contenedor first.
	 */
	SeleccionView cuadroSeleccion = null;
	
	/**
	 * Labels on the canvas in insertion order; tap hit testing walks it from the end so the most
	 * recently added label wins an overlap.
	 */
	ArrayList<ObjetoEditorAcciones> objetos;
	ArrayList <DrawView> drawViewsList = new ArrayList<DrawView>();

	/**
	 * Finger position and object position captured on ACTION_DOWN; one-finger dragging adds the
	 * finger's displacement to the object's start.
	 */
	float mover_xini;
	float mover_yini;
	float mover_objeto_xini;
	float mover_objeto_yini;
	float widthOriginal;
	float proporcionOriginal;
	/**
	 * Angle of the selected object when the pinch began, the base for the rotation computed on
	 * each move.
	 */
	double rotacionOriginal;
    /**
     * Starts at 125; getNextId increments before returning, so the first id handed out is 126.
     */
    int contador_identificadores = 125;
    
    /**
     * Text size in pixels of the selected label, captured on ACTION_DOWN. Pinch scaling multiplies
     * this value, not the current size.
     */
    float tamanyoInicial = 10.0f;

    /**
     * Display names for the font picker. Index i loads asset fuente(i+1).otf, so the order must
     * match the asset numbering; for example "Duckie" at index 3 loads fuente4.otf.
     */
    private ArrayList<String> typefaceList =  new ArrayList<String>( Arrays.asList("Boogaloo-Regular","Cinnamon_cake","DESIB",
              "Duckie","Englebert-Regular","Folks-Normal","Grilcbto", "Happy Sans"));
    
	@Override
	protected void onCreate( Bundle savedInstanceState ) {
      // Window features must be requested before content is set, so this call precedes
      // setContentView.
      requestWindowFeature(Window.FEATURE_NO_TITLE);
      super.onCreate( savedInstanceState );
      setContentView( R.layout.imagen_layout );

      c=new Common();
      c.inicializar(this);
      Common.analytics(this);
      c.cargarBannerOp(this);
      layoutInterstitial=(RelativeLayout) findViewById(R.id.lay);
      
      
      context = this;
      esta = this;
      herramienta = 1;
      // Application label resolved from its string resource, for use in the share text.
      APP_NAME =   context.getString(context.getApplicationInfo().labelRes);
      PACKAGE_NAME = context.getPackageName();
      // guardarContenido creates this folder if it is missing.
      RUTA_FOTOS = Environment.getExternalStorageDirectory().getPath()+"/Notes";
      objetos = new ArrayList<ObjetoEditorAcciones>();
      
      color_negro = context.getResources().getColor(R.color.negro);
      color_gris = context.getResources().getColor(R.color.gris);
      color_carne = context.getResources().getColor(R.color.carne);
      color_marron = context.getResources().getColor(R.color.marron);
      color_amarillo = context.getResources().getColor(R.color.amarillo);
      color_naranja = context.getResources().getColor(R.color.naranja);
      color_rojo = context.getResources().getColor(R.color.rojo);
      color_rosa = context.getResources().getColor(R.color.rosa);
      color_morado = context.getResources().getColor(R.color.morado);
      color_azul_claro = context.getResources().getColor(R.color.azul_claro);
      color_azul_oscuro = context.getResources().getColor(R.color.azul_oscuro);
      color_verde_claro = context.getResources().getColor(R.color.verde_claro);
      color_verde_oscuro = context.getResources().getColor(R.color.verde_oscuro);
      color_blanco = context.getResources().getColor(R.color.blanco);
      
      
      
      //Obtiene el tamaño de la pantalla
      DisplayMetrics displaymetrics = new DisplayMetrics();
      // The drawing view spans the full screen width and 65% of its height; a 1080x1920 display
      // gives a 1080x1248 view.
      getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
      int width = displaymetrics.widthPixels;
      int height = (int) (displaymetrics.heightPixels * 0.65f);
      view = new DrawView( this,width,height);
      
      contenedor = (FrameLayout)findViewById(R.id.contenedor);
      contenedorEventos = findViewById(R.id.eventos);
      // The container's size is known only after layout, so the background is applied from this
      // listener instead of directly in onCreate.
      contenedor.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
		    @Override
		    public void onGlobalLayout() {
		    	
		    	
		    	if(!fondoCargado){
		    		fondoCargado = true;
		    		int contW = contenedor.getWidth();
		    		int contH = contenedor.getHeight();
		    		float proporcionCont = (float)contW/(float)contH;
		    		
		    		// The launching intent must carry extras with an "imagen" int. The value names
		    		// a drawable field by reflection, so 3 selects R.drawable.image3. If no such
		    		// field exists, the exception is printed and the container keeps no
		    		// background.
		    		img = getIntent().getExtras().getInt("imagen");
		    		String nombre = "image"+img;
		    		try {
		    			Field t = R.drawable.class.getField(nombre);
						// R fields are static, so the field is read with a null target.
						int id = t.getInt(null);
						contenedor.setBackgroundResource(id);
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (NoSuchFieldException e) {
						e.printStackTrace();
					}
		    		
		    	}
		    }
      });
      // The drawing view is added before any label, so labels added later sit above it until a
      // brush button moves it to the top.
      contenedor.addView(view);
      
      drawViewsList.add(view);
      
      editorTexto = (EditText)findViewById(R.id.editText);
      
      editorTexto.addTextChangedListener(new TextWatcher() {
													
			      @Override
			      public void onTextChanged(CharSequence s, int start, int before, int count) {
			      }
					
			      @Override
			      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			      }

				
			      @Override
			      public void afterTextChanged(Editable s) {
			    	  // When nothing is selected, or the selection is not a label, typing only
			    	  // changes the editor itself.
			    	  if(objetoSeleccionado instanceof EdTextView){

			    		  EdTextView etv = (EdTextView)objetoSeleccionado;
			    		  etv.setText(editorTexto.getText().toString());

			    		  // UNSPECIFIED lets the text measure to its content. The box is then resized
			    		  // from that measured size.
			    		  etv.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
			    		  Log.d("","aaa:"+etv.getWidth());
			    		  // Rebuilds the box from the label's freshly measured size so the box
			    		  // follows the longer or shorter text.
			    		  redibujarCuadroSeleccion();
		    		  }
			      }
            });
      
      // Every gesture goes through transformarImagen. Its ACTION_DOWN branch always returns true,
      // so the overlay keeps receiving the rest of the gesture.
      contenedorEventos.setOnTouchListener(new View.OnTouchListener() {
          @Override
          public boolean onTouch(View v, MotionEvent event) {
      		return transformarImagen(v,event);
          }
      });
      
      //Menu accesos directos colores texto
      submenu_text = (LinearLayout) findViewById(R.id.submenuTexto);
      submenu_colores_texto = (LinearLayout) findViewById(R.id.text_colors);
      submenu_colores = (LinearLayout) findViewById(R.id.colores);
      scrollTextFont = (LinearLayout) findViewById(R.id.scrollTextFont);
     
      
      // Needs scrollTextFont and color_negro, so it must run after both are set above.
      iniciaListaTextTypeface();
      
      ok_text=(TextView) findViewById(R.id.ok);
      // Builds a new label from the editor's current text, typeface and default text color, puts
      // it on the canvas, and selects it.
      ok_text.setOnClickListener(new View.OnClickListener() {
		
    	  public void onClick(View v) {
    		  EdTextView texto = new EdTextView(Imagen.this);

        	  submenu_text.setVisibility(View.GONE);
        	  texto.setText(editorTexto.getText());
        	  texto.setTypeface(editorTexto.getTypeface());
        	  texto.setTextColor(editorTexto.getTextColors().getDefaultColor());
        	  
        	  addTextoLienzo(texto);

        	  // Selecting copies the label's text back into editorTexto, which fires
        	  // afterTextChanged and redraws the box once more.
        	  seleccionarObjeto(texto);
        	  
      		}
		});
      
      no_text=(TextView) findViewById(R.id.no);
      // Cancel only restores the default submenu layout; the editor text is left as typed.
      no_text.setOnClickListener(new View.OnClickListener() {
		
    	  										public void onClick(View v) {
    		  										ocultarTodo();
      																	  	  }
														});
      
      //Menu
      texto=(ImageView) findViewById(R.id.texto);
      // Toggles the text submenu. Opening it hides the brush colors and shows the text colors, and
      // closing it returns to the default state.
      texto.setOnClickListener(new View.OnClickListener() {

    	  public void onClick(View v) {
    		  if (submenu_text.getVisibility()==View.VISIBLE) {
    			  ocultarTodo();
    		  } else {
    			  ocultarTodo();
    			  submenu_colores.setVisibility(View.GONE);
    			  submenu_text.setVisibility(View.VISIBLE);
    			  submenu_colores_texto.setVisibility(View.VISIBLE);
    			  
    		  }
    	  }
      });
      
      
      //Cambio de imagen del boton y el grosor del trazo
      pincel=(ImageView) findViewById(R.id.pincel);
      // Deselects, then re-adds the drawing view so it becomes the last child. It then draws above
      // labels and gets first chance at touches. Widths cycle 16 to 24, 24 to 8, and any other
      // value, including 8, to 16.
      pincel.setOnClickListener(new View.OnClickListener() {
		
    	  										public void onClick(View v) {
    	  											ocultarTodo();
    	  											herramientaSeleccionar();
    	  											contenedor.removeView(view);
    	  											contenedor.addView(view);
      												textoselect = false;
      												if (view.getStrokewidth()==16) { 
      												 	pincel.setImageResource(R.drawable.trazogr);
      												 	view.setStrokewidth(24);
      												} else if (view.getStrokewidth()==24) {
      												   	 	pincel.setImageResource(R.drawable.trazopeq);
      												   	 	view.setStrokewidth(8);
      												} else {
      													pincel.setImageResource(R.drawable.trazomed);
      													view.setStrokewidth(16);
      												}
      							  	  	  }
    	 						});
  
      guardar=(ImageView) findViewById(R.id.guardar);
      // guardarContenido deselects before capturing, so the selection box never appears in the
      // saved picture.
      guardar.setOnClickListener(new View.OnClickListener() {

    	  										public void onClick(View v) {
									    		  ocultarTodo();
				    		    				  guardarContenido();
				    		    				  
				    		    				  
				    		    				  c.cargarInterstitialOp(Imagen.this);

      											}
    	  });
 
      
      compartir=(ImageView) findViewById(R.id.compartir);
      compartir.setOnClickListener(new View.OnClickListener() {
    	
    	  										public void onClick(View v) {
    	  											textoselect = false;
				  								  	String nImg = guardarContenido();
				  								  	if (nImg.equals("")) return;
				  								    Uri imagen = Uri.parse("file://"+nImg);
				  								    
				  								    Intent sendIntent = new Intent(Intent.ACTION_SEND);
				  								    sendIntent.setType("image/jpg");		    
				  								    sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
				  								    // Pieces are joined with a space only after
				  								    // compartido, so any spacing around APP_NAME and the
				  								    // package name must come from the string resources.
				  								    sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.compartido) + " " + APP_NAME + getString(R.string.descargala) + PACKAGE_NAME);
				  								    sendIntent.putExtra(Intent.EXTRA_STREAM, imagen);
				  								    // The raw file path also travels under the "archivo"
				  								    // key next to the stream Uri.
				  								    sendIntent.putExtra("archivo", nImg);
				  								    esta.startActivityForResult(sendIntent, 1);

				  								    c.cargarInterstitialOp(Imagen.this);

				  								}
      });
      
      deshacer=(ImageView) findViewById(R.id.deshacer);
      // Undo is handed entirely to the drawing view; labels are not affected.
      deshacer.setOnClickListener(new View.OnClickListener() {

      									public void onClick(View v) {
      											textoselect=false;
      											ocultarTodo();
      											view.deshacer();
      	  								}
      	});
      
      papelera=(ImageView) findViewById(R.id.papelera);
      // Clears strokes and every label, then re-adds only the event overlay. The drawing view
      // stops being a child until a brush color or the pincel button re-adds it, while the
      // background survives because it is set on contenedor itself.
      papelera.setOnClickListener(new View.OnClickListener() {

    	  												public void onClick(View v) {
    	  													textoselect = false;
    	  													ocultarTodo();
    	  													view.borrar();
    	  													herramientaSeleccionar();
    	  													objetos.clear();
    	  													contenedor.removeAllViews();
    	  													contenedor.addView(contenedorEventos);
				    	  								  	c.cargarInterstitialOp(Imagen.this);

    	  											     }
    	  });
      
      
      //Seleccion del color
      negro=(ImageView) findViewById(R.id.negro);
      // Same steps as every brush swatch: move the drawing view to the top, reset the menus and
      // swatch icons, apply the new paint color, and mark this swatch selected. The remove is a
      // no-op when the view is not currently a child, for example after papelera.
      negro.setOnClickListener(new View.OnClickListener() {
    	
    	  									public void onClick(View v) {
    	  										contenedor.removeView(view);
    	  										contenedor.addView(view);
    	  										ocultarTodo();
      									 		limpiarColores();
      									 		view.nuevoPaint(color_negro);
      									 		mostrado = false;
      									 		negro.setImageResource(R.drawable.sel_negro);      				 
      				 							}
      });
      
      texto_negro=(ImageView) findViewById(R.id.t_negro);
      // Same pattern as every text swatch: recolor the selected label and the editor together, so
      // the color stays in step with what ok would create next.
      texto_negro.setOnClickListener(new View.OnClickListener() {
      		
          									public void onClick(View v) {
		          								if (objetoSeleccionado instanceof EdTextView) {	
		     									 		((EdTextView)objetoSeleccionado).setTextColor(color_negro);
		     									 		editorTexto.setTextColor(color_negro);
		          								}
  											 }
										 });
      
      gris=(ImageView) findViewById(R.id.gris);
      gris.setOnClickListener(new View.OnClickListener() {
      
          									public void onClick(View v) {
     													contenedor.removeView(view);
     													contenedor.addView(view);
          												ocultarTodo();
     													limpiarColores();
      							 		   				view.nuevoPaint(color_gris);
      							 		   				mostrado = false;
      							 		   				gris.setImageResource(R.drawable.sel_gris);      				 
										}
      });
      
      
      texto_gris=(ImageView) findViewById(R.id.t_gris);
      texto_gris.setOnClickListener(new View.OnClickListener() {
      	
    	  										public void onClick(View v) {
    	  											if (objetoSeleccionado instanceof EdTextView) {
	    											 		((EdTextView) objetoSeleccionado).setTextColor(color_gris);
	    											 		editorTexto.setTextColor(color_gris);
    	  											}
				 								 }
                                       });
      
      // White brush, handled like the other brush swatches; limpiarColores resets its icon too.
      blanco=(ImageView) findViewById(R.id.blanco);
      blanco.setOnClickListener(new View.OnClickListener() {
      
    	  										public void onClick(View v) {
				        					    		contenedor.removeView(view);
				        					    		contenedor.addView(view);
				        					    		ocultarTodo();
				        								limpiarColores();
						 		   					    view.nuevoPaint(color_blanco);
             									 		mostrado = false;
             									 		blanco.setImageResource(R.drawable.sel_blanco);
				
			         								 }
      	});
      
      texto_blanco=(ImageView) findViewById(R.id.t_blanco);
      texto_blanco.setOnClickListener(new View.OnClickListener() {
      
    	  										public void onClick(View v) {
				        								if (objetoSeleccionado instanceof EdTextView) {
				        									((EdTextView)objetoSeleccionado).setTextColor(color_blanco);
				     									editorTexto.setTextColor(color_blanco);
	         					        				}
			         								 }
									  });

      carne=(ImageView) findViewById(R.id.carne);
      carne.setOnClickListener(new View.OnClickListener() {
      	
    	  											public void onClick(View v) {
    	  												contenedor.removeView(view);
    	  												contenedor.addView(view);
    	  												ocultarTodo();
    	  												limpiarColores();
    	  												view.nuevoPaint(color_carne);
    	  												mostrado = false;
         					 		   					carne.setImageResource(R.drawable.sel_carne);      				 				
      				 									 }
                                           });

      texto_carne=(ImageView) findViewById(R.id.t_carne);
      texto_carne.setOnClickListener(new View.OnClickListener() {
      
    	  										public void onClick(View v) {
			  	 									 	if (objetoSeleccionado instanceof EdTextView) {
			 									 				((EdTextView)objetoSeleccionado).setTextColor(color_carne);
			 									 				editorTexto.setTextColor(color_carne);
			  	 									 	}
			     								  }

									});
      
      marron=(ImageView) findViewById(R.id.marron);
      marron.setOnClickListener(new View.OnClickListener() {
      
    	  										public void onClick(View v) {
				  				 	 					contenedor.removeView(view);
				  				 	 					contenedor.addView(view);         					        	
				      				 	 				ocultarTodo();
				  				 	 					limpiarColores();
				  				 	 					view.nuevoPaint(color_marron);
				  				 	 					mostrado = false;
            					 		 					marron.setImageResource(R.drawable.sel_marron);      
				           									}
      			});  
      
      texto_marron=(ImageView) findViewById(R.id.t_marron);
      texto_marron.setOnClickListener(new View.OnClickListener() {
      	
    	  										public void onClick(View v) {
					 									 	if (objetoSeleccionado instanceof EdTextView) {
					 									 		((EdTextView) objetoSeleccionado).setTextColor(color_marron);
					     					    	 			editorTexto.setTextColor(color_marron);
					 									 	}

					  			 								  }
		 							     });
    
      amarillo=(ImageView) findViewById(R.id.amarillo);
      amarillo.setOnClickListener(new View.OnClickListener() {
		
    	  										public void onClick(View v) {
    	  											contenedor.removeView(view);
    	  											contenedor.addView(view);
    	  											ocultarTodo();
         					 		   				limpiarColores();
         					 		   				view.nuevoPaint(color_amarillo);
         					 		   				mostrado = false;
         					 		   				amarillo.setImageResource(R.drawable.sel_amarillo);      				 
				  				 	 					}
   					});
      
      texto_amarillo=(ImageView) findViewById(R.id.t_amarillo);
      texto_amarillo.setOnClickListener(new View.OnClickListener() {
      
    	  										public void onClick(View v) {
					  				 	 			if (objetoSeleccionado instanceof EdTextView) {
					     				 				((EdTextView)objetoSeleccionado).setTextColor(color_amarillo);
					     				 				editorTexto.setTextColor(color_amarillo);						
					  				 	 			}
      				 									 }
                                            });
      
      naranja=(ImageView) findViewById(R.id.naranja);
      naranja.setOnClickListener(new View.OnClickListener() {
		
    	  										public void onClick(View v) {
								  				 		contenedor.removeView(view);
								  				 		contenedor.addView(view);
								  				 		ocultarTodo();
						      				 	 		limpiarColores();
						      				 			view.nuevoPaint(color_naranja);
						      				 	 		mostrado = false;
         					 		  		 				naranja.setImageResource(R.drawable.sel_naranja);      				 
    	  												   }
    	  
      	});
   
      texto_naranja=(ImageView) findViewById(R.id.t_naranja);
      texto_naranja.setOnClickListener(new View.OnClickListener() {
      		
          									public void onClick(View v) {
							  	 		   			if (objetoSeleccionado instanceof EdTextView) {
									 						((EdTextView)objetoSeleccionado).setTextColor(color_naranja);
							 								editorTexto.setTextColor(color_naranja);
							 		  				}
      											}
        });
   
      rojo=(ImageView) findViewById(R.id.rojo);
      rojo.setOnClickListener(new View.OnClickListener() {
		
    	  										public void onClick(View v) {
					  	 	  							contenedor.removeView(view);
					  	 	  							contenedor.addView(view);
					  	 	  							ocultarTodo();
				      				 	 	 				limpiarColores();
				      				 	 	 				view.nuevoPaint(color_rojo);
				      				 	 	 				mostrado = false;
				      				 	 	 				rojo.setImageResource(R.drawable.sel_rojo);      				 
					  	 	  								}
      	});
      
      texto_rojo=(ImageView) findViewById(R.id.t_rojo);
      texto_rojo.setOnClickListener(new View.OnClickListener() {
      	
    	  										public void onClick(View v) {
											 		if (objetoSeleccionado instanceof EdTextView) {
				 					     					((EdTextView)objetoSeleccionado).setTextColor(color_rojo);
				 					     					editorTexto.setTextColor(color_rojo);
											 		}
					 				    			 }
         						});
  
      rosa=(ImageView) findViewById(R.id.rosa);
      rosa.setOnClickListener(new View.OnClickListener() {
		
    	  										public void onClick(View v) {
							  	 		 			contenedor.removeView(view);
							  	 		 			contenedor.addView(view);
							  	 		 			ocultarTodo();
								 	 	   				limpiarColores();
								 	 	   				view.nuevoPaint(color_rosa);
								 	 	   				mostrado = false;
								 	 	   				rosa.setImageResource(R.drawable.sel_rosa);      				 
												}
      	});
      
      texto_rosa=(ImageView) findViewById(R.id.t_rosa);
      texto_rosa.setOnClickListener(new View.OnClickListener() {
      	
    	  										public void onClick(View v) {
    	  							  	 				if (objetoSeleccionado instanceof EdTextView) {
    	  							  	 					((EdTextView)objetoSeleccionado).setTextColor(color_rosa);
    	  							  	 					editorTexto.setTextColor(color_rosa);
    	  							  	 				}
    	  					 						 }
    					 
			});
      
      morado=(ImageView) findViewById(R.id.morado);
      morado.setOnClickListener(new View.OnClickListener() {
		
    	  										public void onClick(View v) {
									  		 		contenedor.removeView(view);
									  		 		contenedor.addView(view);
									  		 		ocultarTodo();
										 		 	limpiarColores();
										 		 	view.nuevoPaint(color_morado);
										 		 	mostrado = false;
										 		 	morado.setImageResource(R.drawable.sel_morado);      				 
    	  			  	 										}
      	});

      texto_morado=(ImageView) findViewById(R.id.t_morado);
      texto_morado.setOnClickListener(new View.OnClickListener() {
      
    	  										public void onClick(View v) {
							  	 		   				if (objetoSeleccionado instanceof EdTextView) {
							  	 		   					((EdTextView)objetoSeleccionado).setTextColor(color_morado);
							  	 		   					editorTexto.setTextColor(color_morado);
							  	 		   				}
							  	 		   			}
								});
      
      azul_claro=(ImageView) findViewById(R.id.azul_claro);
      azul_claro.setOnClickListener(new View.OnClickListener() {

    	  									public void onClick(View v) {
						  	 		  			contenedor.removeView(view);
						  	 		  			contenedor.addView(view);
						  	 		  			ocultarTodo();
						  	 		  			limpiarColores();
						  	 		  			view.nuevoPaint(color_azul_claro);
						  	 		  			mostrado = false;
						 		 					azul_claro.setImageResource(R.drawable.sel_azulclar);      				 
    	  			 										}
     	  });
   
      texto_azul_claro=(ImageView) findViewById(R.id.t_azul_claro);
      texto_azul_claro.setOnClickListener(new View.OnClickListener() {
      
    	  										public void onClick(View v) {
    	  											if (objetoSeleccionado instanceof EdTextView) {
			  	 	 									((EdTextView)objetoSeleccionado).setTextColor(color_azul_claro);
			  	 	 									editorTexto.setTextColor(color_azul_claro);
			  	 	 								}
      										   }
											
						});
      
      azul_oscuro=(ImageView) findViewById(R.id.azul_oscuro);
      azul_oscuro.setOnClickListener(new View.OnClickListener() {

    	  									public void onClick(View v) {
			  	 		  						contenedor.removeView(view);
			  	 		  						contenedor.addView(view);
			  	 		  						ocultarTodo();
			  	 		  						limpiarColores();
			  	 		  						view.nuevoPaint(color_azul_oscuro);
			  	 		  						mostrado = false;
			 		 								azul_oscuro.setImageResource(R.drawable.sel_azulosc);      				 
	 										}
			     });

      texto_azul_oscuro=(ImageView) findViewById(R.id.t_azul_oscuro);
      texto_azul_oscuro.setOnClickListener(new View.OnClickListener() {
		
    	  										public void onClick(View v) {
    	  											if (objetoSeleccionado instanceof EdTextView) {
	  	 					       						((EdTextView)objetoSeleccionado).setTextColor(color_azul_oscuro);
	  	 					       						editorTexto.setTextColor(color_azul_oscuro);
	  	 					       					}
      											}
        });
      
      verde_claro=(ImageView) findViewById(R.id.verde_claro);
      verde_claro.setOnClickListener(new View.OnClickListener() {

    	  									public void onClick(View v) {
			  	  	 	   						contenedor.removeView(view);
			  	  	 	   						contenedor.addView(view);
			  	  	 	   						ocultarTodo();
			  	  	 	   						limpiarColores();
			  	  	 	   						view.nuevoPaint(color_verde_claro);
			  	  	 	   						mostrado = false;
			  	  	 	   						verde_claro.setImageResource(R.drawable.sel_verdeclar);      				 
			  	  	 	   							}
  							});

      texto_verde_claro=(ImageView) findViewById(R.id.t_verde_claro);
      texto_verde_claro.setOnClickListener(new View.OnClickListener() {
      
    	  										public void onClick(View v) {
				 								if (objetoSeleccionado instanceof EdTextView) {
				 									((EdTextView)objetoSeleccionado).setTextColor(color_verde_claro);
				 									editorTexto.setTextColor(color_verde_claro);
				 								}
    	  									 }
								});
      
      verde_oscuro=(ImageView) findViewById(R.id.verde_oscuro);
      verde_oscuro.setOnClickListener(new View.OnClickListener() {
      	
    	  										public void onClick(View v) {
    	  											contenedor.removeView(view);
    	  											contenedor.addView(view);
    	  											ocultarTodo();
			 						 		   		limpiarColores();
			 						 		   		view.nuevoPaint(color_verde_oscuro);
			 						 		   		mostrado = false;
			 						 		   		verde_oscuro.setImageResource(R.drawable.sel_verdeosc);      				 
    	  											}
				});

      texto_verde_oscuro=(ImageView) findViewById(R.id.t_verde_oscuro);
      texto_verde_oscuro.setOnClickListener(new View.OnClickListener() {
      
    	  									public void onClick(View v) {
											 	 		if (objetoSeleccionado instanceof EdTextView) {
													 	     ((EdTextView)objetoSeleccionado).setTextColor(color_verde_oscuro);
													 	     editorTexto.setTextColor(color_verde_oscuro);
					  		 		 						}
    	  											}
    	  							});
  }
	
	/**
	 * Rebuilds the font picker from scratch, one sample TextView per entry, each drawn in its own
	 * font. Typeface.createFromAsset throws if an asset is missing.
	 */
	private void iniciaListaTextTypeface() {
	
		scrollTextFont.removeAllViews();
	
		for(int i = 0; i < typefaceList.size(); i ++){
			TextView tv = new TextView(this);
			final String nombre = (typefaceList.get(i));
			String nombrefind = "fuente"+(i+1)+".otf";
			tv.setText(nombre);
			// The dimension is already in pixels, so COMPLEX_UNIT_PX keeps it from being scaled a
			// second time.
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.textsize));
			final Typeface tpf = Typeface.createFromAsset(getAssets(), nombrefind);
			tv.setTypeface(tpf);
			tv.setTextColor(color_negro);
			scrollTextFont.addView(tv);
			
			tv.setOnClickListener(new View.OnClickListener() {
				
			  	 	// Only the editor's typeface changes; an already placed label keeps its font,
			  	 	// and only labels created by ok afterwards use this one.
			  	 	public void onClick(View v) {
			  	 		editorTexto.setTypeface(tpf);			
			  	 								   }
			  	 	}
											);
		}

	}
	
/**
 * Deselects first so the box is not drawn, then captures contenedor's drawing cache, which covers
 * the background, drawing and labels. It writes that capture as JPEG quality 95 and returns the
 * file path, or an empty string when writing fails.
 */
public String guardarContenido() {
	  	  String res = "";
	      herramientaSeleccionar();
	      contenedor.setDrawingCacheEnabled(true);
	      
	      Bitmap bm = contenedor.getDrawingCache();
	      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	      bm.compress(Bitmap.CompressFormat.JPEG, 95, bytes);
	      
	      // File names are saved_ plus the current time in milliseconds plus .jpg, inside
	      // RUTA_FOTOS.
	      String rutaFoto = RUTA_FOTOS+ File.separator + "saved_" + System.currentTimeMillis() + ".jpg";
	      File carpeta = new File(RUTA_FOTOS);
	      if(!carpeta.exists()) {
	    	  // mkdir creates only the last folder level, so the storage root above it must
	    	  // already exist.
	    	  carpeta.mkdir();
		  }
	      File f = new File(rutaFoto);
	      try {
	    	  f.createNewFile();
	    	  FileOutputStream fo = new FileOutputStream(f);
	    	  try {
	    		  fo.write(bytes.toByteArray());
	    	  } finally {
	    		  fo.close();
	    	  }	    	  	    		
	    	  // The path is set only after the bytes are written and the stream closed; an
	    	  // IOException before this point leaves the empty string.
	    	  res = rutaFoto;
	    	  
	    	  Toast.makeText(this, "Picture saved in " + rutaFoto, Toast.LENGTH_LONG).show();
				
			  // Asks the media scanner to index the new file so other apps can find it; the
			  // completion callback does nothing.
			  MediaScannerConnection.scanFile(this, new String[] { res }, null, new MediaScannerConnection.OnScanCompletedListener() {

			  public void onScanCompleted(String path, Uri uri) {
				}
			  });
	      
	      } catch (IOException e1) {
				Toast.makeText(this, "Error saving picutre", Toast.LENGTH_LONG).show();
	      }
	      
	      return res;
  }


/**
 * Clears the selection reference and takes the box off screen. cuadroSeleccion itself stays
 * non-null, so later removeView calls on it are no-ops.
 */
public void herramientaSeleccionar() {
    objetoSeleccionado = null;
    
    if(cuadroSeleccion!=null) {
    	contenedor.removeView(cuadroSeleccion);
    }
	
}

	
	/**
	 * Restores the unselected icon on all 14 brush swatches; each brush click calls this before
	 * marking its own.
	 */
	private void limpiarColores() {
		negro.setImageResource(R.drawable.negro);
		gris.setImageResource(R.drawable.gris);
		carne.setImageResource(R.drawable.carne);
		marron.setImageResource(R.drawable.marron);
		amarillo.setImageResource(R.drawable.amarillo);
		naranja.setImageResource(R.drawable.naranja);
		rojo.setImageResource(R.drawable.rojo);
		rosa.setImageResource(R.drawable.rosa);
		morado.setImageResource(R.drawable.morado);
		azul_claro.setImageResource(R.drawable.azulclar);
		azul_oscuro.setImageResource(R.drawable.azulosc);
		verde_claro.setImageResource(R.drawable.verdeclar);
		verde_oscuro.setImageResource(R.drawable.verdeosc);
		blanco.setImageResource(R.drawable.blanco);
	}
	

	/**
	 * Gesture state machine on accion_iniciada. DOWN records start values for the current
	 * selection, MOVE drags (phase 1) or pinches (phase 2) once a phase is chosen, and UP with no
	 * phase is a tap that selects the topmost label under the finger.
	 */
	public boolean transformarImagen(View v, MotionEvent event) {
		
		float pointX = event.getX(0); //Introduce la posicion en X del dedo en la posicion 0 
		float pointY = event.getY(0); //Introduce la posicion en Y del dedo en la posicion 0
		
        // getAction keeps the pointer index bits, so secondary pointer down and up events match no
        // case and fall through to return false.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            	// With nothing selected the DOWN is still consumed, so the following UP arrives
            	// and can select a label by tap.
            	if(objetoSeleccionado==null) {
            		return true; // Si no hay objeto seleccionado nos salimos
            	}
            	else {

            		if(objetoSeleccionado instanceof EdTextView){
	            		EdTextView temp = (EdTextView)objetoSeleccionado;
	            		// getTextSize returns pixels, matching the COMPLEX_UNIT_PX size set during
	            		// the pinch.
	            		tamanyoInicial = temp.getTextSize();
            		}
            		
            		mover_xini = pointX; //Introduce en la variable mover_xini el valor pointX
            		mover_yini = pointY; //Introduce en la variable mover_yini el valor pointy
            		
            		View comprobaciones = (View)objetoSeleccionado; //Hacemos una view de el objeto, ya seleccionado, para coger sus xy
            		// Hit test against the object's unrotated x, y, width and height. A touch
            		// outside it disables dragging, but the UP still runs tap selection.
            		if(pointX<comprobaciones.getX() || pointY < comprobaciones.getY() || pointX>comprobaciones.getX()+comprobaciones.getWidth() || pointY>comprobaciones.getY()+comprobaciones.getHeight()){
            			ignorarEvento = true;
            			return true;
            		}
            		else {
	        			ignorarEvento = false;	
            		}
            		
            		View objeto = (View)objetoSeleccionado;
            		mover_objeto_xini = objeto.getX();
            		mover_objeto_yini = objeto.getY();

                    // The box is hidden while the object moves; finalizarAccion rebuilds it at the
                    // new place on UP.
                    contenedor.removeView(cuadroSeleccion);	// Borramos el cuadro que marca el objeto que hemos seleccionado
            		return true;
            	}
            case MotionEvent.ACTION_UP: //Si deja de mantener pulsado
                
            	// A tap is an UP that never left phase 0. The bounds test uses strict comparisons,
            	// so for a label at x=100 with width 50, pointX 120 hits and pointX 100 misses.
            	if(accion_iniciada==0){ // Si no habia una accion ya iniciada, es decir que no muevas el dedo, será un toque
                	 
                	 for(int i = objetos.size()-1; i>=0;i--){ // Se desciende ya que así se tendrá constancia de como se han insertado en el array y se seleccionará siempre el último
                    	 ObjetoEditorAcciones otemp = objetos.get(i);
                    	 float tx = otemp.getX();
                    	 float ty = otemp.getY();
                    	 int tw = otemp.getWidth();
                    	 int th = otemp.getHeight();

                    	 if(tx<pointX && ty < pointY && tw+tx>pointX && th+ty>pointY){
                    		 seleccionarObjeto(otemp);
                    		 finalizarAccion();
                    		 return false;
                    	 }
                     }
                }
            	// Every UP, including the end of a drag or pinch, resets the phase and redraws the
            	// box for whatever is still selected.
            	finalizarAccion();
	            break;
            case MotionEvent.ACTION_MOVE:

            	if(ignorarEvento) {
            		return true;
            	}
            	
            	// Once a pinch has started, moves with one finger left do nothing until the
            	// gesture ends.
            	if(accion_iniciada==2 && event.getPointerCount()<2) {
            		break;
            	}
            	
            	if(accion_iniciada==0){
            		// Calcula si se mueve lo suficiente y en caso de que no lo simule
            		if(event.getPointerCount()==2){ //Obtiene el numero de dedos activos
            			accion_iniciada = 2;
            		
            			float x1 = event.getX(0)-event.getX(1); //Coje los dedos de la pos 0 y 1 y les resta su valor
						float y1 = event.getY(0)-event.getY(1);
	        			separacion_dedos = Math.sqrt(x1*x1+y1*y1);
	        			double inRads = Math.atan2(x1, y1);
	        			angulo_dedos = Math.toDegrees(inRads);
	        			
            			if(objetoSeleccionado!=null) { // Si seleccionamos un objeto
            			
            				rotacionOriginal = objetoSeleccionado.getAngulo();
            				
            				View viewSeleccionado = (View)objetoSeleccionado;
            				widthOriginal = viewSeleccionado.getWidth();
                			proporcionOriginal = widthOriginal/viewSeleccionado.getHeight();
            			}
            			
            		}else{ // En caso de seleccionar solo un dedo
            			
            			//Calculamos lo que la persona ha movido antes de decidir que se trata de arrastrar el objeto
            			
            			float despx  = pointX-mover_xini;
                 		float despy  = pointY-mover_yini;
                		
                 		// A drag begins only past a fifteenth of the container width, with integer
                 		// division. On a 1080 px wide container the finger must travel more than
                 		// 72 px before the object moves.
                 		if(Math.sqrt(despx*despx+despy*despy)>contenedor.getWidth()/15){
                 			accion_iniciada = 1;
                 		}
            		}
            	}
        		
            	if((accion_iniciada==1 || accion_iniciada == 2) && objetoSeleccionado!=null){
            		
            		View objeto = (View)objetoSeleccionado;
            		
            		if(event.getPointerCount()==2){
            			float pointX2 = event.getX(1);
						float pointY2 = event.getY(1);

						// With two fingers the object's center follows their midpoint. Pointers at
						// (100,200) and (300,400) with an 80x40 object put its corner at
						// (160,280).
						float puntoX = pointX + (pointX2 - pointX) / 2 - objeto.getWidth() / 2;
						float puntoY = pointY+(pointY2-pointY)/2 - objeto.getHeight() / 2;

						
						objeto.setX(puntoX);
						objeto.setY(puntoY);
            			
            		}else{
                		// En caso de seleccionar solo un dedo
                		// Calculamos lo que se ha tenido que mover el objeto
            			float despx  = pointX-mover_xini;
                 		float despy  = pointY-mover_yini;
                	
                 		if(objeto!=null) {
                 			
                 			// One-finger drags are clamped so the object's left edge stays between
                 			// minus its width and the overlay's width. An 80 px wide object on a
                 			// 1080 px overlay keeps x between -80 and 1080.
                 			int posFinalx = Math.max(-objeto.getWidth(), (int)(mover_objeto_xini + despx));
                 			int posFinaly = Math.max(-objeto.getHeight(), (int)(mover_objeto_yini + despy));
                 			
                 			posFinalx = Math.min(v.getWidth(), posFinalx);
                 			posFinaly = Math.min(v.getHeight(), posFinaly);
                 			
                 			objeto.setX(posFinalx);
                 			objeto.setY(posFinaly);
                 			
                 		}
            		}
            	}
            	
            	// Scaling and rotation run on every two-finger move after the drag step above has
            	// recentered the object.
            	if(accion_iniciada==2){
            		if(event.getPointerCount()==1) {
            			break;
            		}

            		float tmpx = event.getX(0)-event.getX(1);
            		float tmpy = event.getY(0)-event.getY(1);
            		 		
            		
        			double tmp_separacion = Math.sqrt(tmpx*tmpx+tmpy*tmpy);
        			double dif_separacion = tmp_separacion-separacion_dedos;

            		View viewSeleccionado = (View)objetoSeleccionado;	
        			
            		// Size in pixels is tamanyoInicial times the current finger distance over the
            		// starting distance. Example: start 40 at 200 px apart; at 200 px it stays 40,
            		// and at 400 px it becomes 80.
            		if(viewSeleccionado instanceof EdTextView){
            			((EdTextView)viewSeleccionado).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(tamanyoInicial*((separacion_dedos+dif_separacion)/separacion_dedos)));
            		}
            		
            		
            		//Rotación--------
          			double inRads = Math.atan2(tmpx, tmpy);
          			double tempAnguloActual = Math.toDegrees(inRads);
          			
          			// The new angle is the angle at pinch start minus the change in finger angle;
          			// with rotacionOriginal 0 and fingers turning from 0 to 30 degrees, rotar
          			// receives -30.
          			double anguloActual = rotacionOriginal + (angulo_dedos-tempAnguloActual);
          			
               		
          			if(objetoSeleccionado!=null) {
          				objetoSeleccionado.rotar(anguloActual);
          			}
           			
            	}

            	
            	// Every MOVE is consumed; UP after its break, and any unmatched action, reach the
            	// final return false.
            	return true;
         } 

    	return false;
     
   }
	
	/**
	 * Ends any gesture and reselects the current object, which rebuilds its box; with nothing
	 * selected, seleccionarObjeto only removes the old box.
	 */
	public void finalizarAccion(){
		accion_iniciada = 0;
		separacion_dedos = 0.0;
		
		seleccionarObjeto(objetoSeleccionado);
	}
	
	/**
	 * Selecciona el objeto de manera visual y establece la referencia; si es nulo solo quita el cuadro
	 *  de selección visual
	 * @param oea
	 */
	public void seleccionarObjeto(ObjetoEditorAcciones oea){

		//Borra el anterior cuadro de selección si existe
		if(cuadroSeleccion!=null){
			contenedor.removeView(cuadroSeleccion);
		}
		
		// Null only clears the box; the previous selection reference is left as it was.
		if(oea==null){
			return;
		}
		objetoSeleccionado = oea;
		
		// Requires objetoSeleccionado to be set, which is why the assignment comes first.
		redibujarCuadroSeleccion();

		if(objetoSeleccionado instanceof EdTextView){
			
			EdTextView tempTv =(EdTextView)objetoSeleccionado;
			// Setting the editor text fires its TextWatcher, which writes the same text back into
			// the label and redraws the box.
			editorTexto.setText(tempTv.getText());
		}
		
		contenedor.invalidate();
	}

	
	/**
	 * objetoSeleccionado must be non-null, since it is cast and its angle is read. The box gets
	 * the object's size, is placed by margins at the object's x and y, and carries the object's
	 * current angle.
	 */
	public void redibujarCuadroSeleccion() {
		//Borra el anterior cuadro de selección si existe
		if(cuadroSeleccion!=null){
			contenedor.removeView(cuadroSeleccion);
		}
		
		View v = (View)objetoSeleccionado;
		FrameLayout.LayoutParams lp;
		
		//Modificación del propio texto
		if(objetoSeleccionado instanceof EdTextView) {
			
			EdTextView etv = ((EdTextView)objetoSeleccionado);
			// A label's getWidth lags behind text changes until the next layout, so it is measured
			// now with an unspecified size and the measured size is used.
			etv.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
			
			lp  = new FrameLayout.LayoutParams(etv.getMeasuredWidth(), etv.getMeasuredHeight());
		}
		else{
			lp  = new FrameLayout.LayoutParams(v.getWidth(), v.getHeight());
		}
		
		lp.leftMargin = (int)v.getX();
		lp.topMargin = (int)v.getY(); 

		// The activity is passed both as context and as the second constructor argument.
		cuadroSeleccion = new SeleccionView(this, objetoSeleccionado.getAngulo(),this);
		cuadroSeleccion.setLayoutParams(lp);
		
		contenedor.addView(cuadroSeleccion);
		
		// bringToFront puts the box above every other child, the event overlay included.
		cuadroSeleccion.bringToFront();
		cuadroSeleccion.postInvalidate();
	}

	
	/**
	 * Requires a selection whose view id equals its identificador, because the view is found by
	 * that id. It drops the object from objetos and from the container, then clears the selection
	 * and box.
	 */
	public void borrarSeleccionado() {
		int idObjetoBorrar = objetoSeleccionado.getIdentificador();
		View objetoAborrar = contenedor.findViewById(idObjetoBorrar);
		objetos.remove(objetoSeleccionado);
		contenedor.removeView(objetoAborrar);
		herramientaSeleccionar();
	}
	
	/**
	 * Returns the tool value set to 1 in onCreate.
	 */
	public int getHerramienta() {
	   		return(herramienta);
	}
	
	@Override
	public void onPause(){
	    super.onPause();
	}
	 
	@Override
	public void onResume(){
        super.onResume();
    }
	  
	/**
	 * Looks up the platform's status_bar_height dimension and returns 0 when the identifier is not
	 * found.
	 */
	public int getStatusBarHeight() {
		  
		int result = 0;

		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelOffset(resourceId);
		  }
		return result;
	}	    
	  
	@Override
    public void onBackPressed() {
    	// Opens Menu with the "ad" flag set to true. finish only schedules closing this activity,
    	// so the startActivity after it still runs.
    	Intent intent = new Intent(this, Menu.class);
    	intent.putExtra("ad", true);
		Imagen.this.finish();
		startActivity(intent);
		
	    super.onBackPressed();
    	
    }	 
	
	/**
	 * The overlay is brought back to the front after each label is added so labels never sit above
	 * it and taps keep reaching transformarImagen.
	 */
	public void addTextoLienzo(EdTextView tv){
		contenedor.addView(tv);
		objetos.add(tv);
		contenedorEventos.bringToFront();
	}
	
	/**
	 * Default menu layout: brush colors shown, text entry and text colors hidden.
	 */
	public void ocultarTodo() {
		submenu_colores.setVisibility(View.VISIBLE);
		submenu_colores_texto.setVisibility(View.GONE);
		submenu_text.setVisibility(View.GONE);
	}
	
	/**
	 * Ids start after 125, so the first one handed out is 126.
	 */
	public int getNextId(){
		contador_identificadores++;
		return contador_identificadores;
	}
	
	@SuppressWarnings("unused")
	public int dpToPx(int dp)
	{
	    DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
	    // Converts using the physical horizontal dpi over 160. With xdpi 320, 10 dp becomes
	    // round(10 * 2) = 20 px.
	    int px = Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));       
	    return px;
	}

}
