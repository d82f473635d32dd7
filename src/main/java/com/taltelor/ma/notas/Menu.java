/*
 * The picture-choice screen. onCreate sets up ads and analytics, and shows an interstitial only
 * when the launching intent carries the extra "ad" as true. Each of the five image views opens
 * Imagen with the extra "imagen" set to its number from 1 to 5. Pressing back returns to
 * SplashScreen.
 */
package com.taltelor.ma.notas;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

public class Menu extends Activity{

	private ImageView imagen1,imagen2,imagen3,imagen4,imagen5;

	private int pagina;

	private final int num_imagenes = 4;
	
	private Common c;

	@Override  
	protected void onCreate(Bundle savedInstanceState) {

		//QUITAMOS EL TÍTULO DE LA APP
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// requestWindowFeature, called just above, only takes effect when it comes before
		// setContentView.
		super.onCreate(savedInstanceState);                                                                                                                             

		setContentView(R.layout.layout_menu);
		
		c = new Common();
		
        // Must come before cargarInterstitialOp below, which shows the interstitial created here.
        c.inicializar(this);
        
        Common.analytics(this);
        
        c.cargarBannerOp(this);
        
        try{
        	// If the intent has no extras, getExtras returns null; the call then throws, the catch
        	// swallows it, and no interstitial is shown. SplashScreen passes "ad" as false.
        	if(getIntent().getExtras().getBoolean("ad"))
        		c.cargarInterstitialOp(this);
        }catch(Exception e){}
		
		imagen1 = (ImageView)findViewById(R.id.imageView1);

		imagen2 = (ImageView)findViewById(R.id.imageView2);

		imagen3 = (ImageView)findViewById(R.id.imageView3);

		imagen4 = (ImageView)findViewById(R.id.imageView4);
		
		imagen5 = (ImageView)findViewById(R.id.imageView5);
		

		imagen1.setOnClickListener(new View.OnClickListener() {                                                                                                              

			@Override
			public void onClick(View v) {                                                                                                                                                                                                                                                                                                                  
				
				// The Imagen screen reads this number from the "imagen" extra.
				int imagen = 1;    

				Intent intent = new Intent(Menu.this, Imagen.class);

				intent.putExtra("imagen", imagen);
				
				// finish only marks this activity to close, so startActivity on the next line
				// still launches Imagen.
				finish();

				startActivity(intent);					

			}                                                                                                                                      

		});

		imagen2.setOnClickListener(new View.OnClickListener() {                                                                                                              

			@Override
			public void onClick(View v) {
				
				// Unlike the other four listeners, this one doesn't call finish, so Menu stays on
				// the back stack behind Imagen.
				int imagen = 2;    											

				Intent intent = new Intent(Menu.this, Imagen.class);

				intent.putExtra("imagen", imagen);			

				startActivity(intent);					

			}                                                                                                                                      

		});

		imagen3.setOnClickListener(new View.OnClickListener() {                                                                                                              

			@Override
			public void onClick(View v) {
				
				int imagen = 3;    

				Intent intent = new Intent(Menu.this, Imagen.class);

				intent.putExtra("imagen", imagen);
				
				finish();

				startActivity(intent);					

			}                                                                                                                                      

		});

		imagen4.setOnClickListener(new View.OnClickListener() {                                                                                                              

			@Override
			public void onClick(View v) {
				
				int imagen = 4;    

				Intent intent = new Intent(Menu.this, Imagen.class);

				intent.putExtra("imagen", imagen);
				
				finish();

				startActivity(intent);					

			}                                                                                                                                      

		});
		
		imagen5.setOnClickListener(new View.OnClickListener() {                                                                                                              

			@Override
			public void onClick(View v) {
				
				int imagen = 5;    

				Intent intent = new Intent(Menu.this, Imagen.class);

				intent.putExtra("imagen", imagen);
				
				finish();

				startActivity(intent);					

			}                                                                                                                                      

		});		

	}                                                                                                                                                    

	@Override
	public void onBackPressed(){

		// Starts SplashScreen again and closes this screen; super.onBackPressed also finishes the
		// activity.
		Intent setIntent = new Intent(this, SplashScreen.class);                                                        

		startActivity(setIntent); 

		finish();

		super.onBackPressed();      
	}

	@Override
	public void onPause(){                                                                                                                                                

		// Only passes the call to Activity.
		super.onPause();                                                                                                                                                                                                                                                        
	}
}
