/*
 * The entry screen. It creates and loads the shared interstitial, sets up the analytics tracker,
 * and waits for a tap on the start area. The tap opens Menu with "ad" set to false, so Menu shows
 * no interstitial on this first entry, and the splash screen closes.
 */
package com.taltelor.ma.notas;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

public class SplashScreen extends Activity{
	
	private Common c;
	
	@Override  
	protected void onCreate(Bundle savedInstanceState) {

		//QUITAMOS EL TÍTULO DE LA APP
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		super.onCreate(savedInstanceState);                                                                                                                             

		setContentView(R.layout.splash_screen);
		
		c = new Common();
		
        // The interstitial is stored in a static field of Common, so the ad that loads here is the
        // one Menu can show later.
        c.inicializar(this);
        
        Common.analytics(this);
		
		LinearLayout start = (LinearLayout)findViewById(R.id.start);

		start.setOnClickListener(new View.OnClickListener() {                                                                                                              

            @Override
            public void onClick(View v) {                                                                                                                                                                                                                                                                                                                  
            	Intent i = new Intent(SplashScreen.this, Menu.class);
    			// With false, Menu's check skips the interstitial on this first visit.
    			i.putExtra("ad", false);    
    			finish();
    			startActivity(i);          
            }                                                                                                                                      

        });
			
	}
}
