/*
 * Keeps the app's ad and analytics objects in static fields so every screen shares them.
 * inicializar creates an interstitial and starts loading it. cargarInterstitialOp shows that
 * interstitial at most once per minute and then loads the next one, so inicializar must run first.
 * cargarBannerOp builds a banner and adds it to the activity's adView container. analytics must
 * run before eventoAnalytics, because eventoAnalytics sends through the tracker it creates.
 */
package com.taltelor.ma.notas;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class Common {
	
	public static AdView adView;		//VARIABLE QUE REPRESENTA EL BANNER DE ADMOB
	
	public static InterstitialAd interstitial;	//VARIABLE QUE REPRESENTA EL INTERSTITIAL DE ADMOB
		
	public static Activity contextoThread;
	
	boolean interston = false;
	
	boolean ismenu = false;
	
	/**
	 * The gap between interstitials is 1000 * 60 * 1 = 60000 ms.
	 */
	public static final int TIEMPO_ENTRE_INTERSTITIALS = 1000 * 60 * 1;	//1 minuto
	
	public static boolean inicializado = false;
	
	public static GoogleAnalytics analytics;
	
	public static Tracker tracker;
	
	/**
	 * This field is static, so the one-minute limit holds across every Common instance and
	 * activity. It starts at 0, which lets the first call pass, since the current time minus 0 is
	 * far above 60000.
	 */
	static long ultimoInterstitial = 0;
	
	static String codigoGA = "UA-00000000-0";
	
	LinearLayout bannerWrapper;
	
	public static FrameLayout root;
	
	public static Activity activity;
	
	String bannerAdmob = "ca-app-pub-0000000000000000/0000000000";
	
	String interstitialAdmob = "ca-app-pub-0000000000000000/0000000001";
	
	public Common(){
		
	}
	
	
	
	public static void analytics(Activity ctx){
		
		analytics = GoogleAnalytics.getInstance(ctx);
		// The library takes this period in seconds, so queued hits are sent every 1800 s, which is
		// 30 minutes.
		analytics.setLocalDispatchPeriod(1800);
		tracker = analytics.newTracker(codigoGA);
		tracker.enableExceptionReporting(true);
		tracker.enableAdvertisingIdCollection(true);
		tracker.enableAutoActivityTracking(true);		
	}
	
	
	
	public static void eventoAnalytics(String lvl,String win, long pts){
		
		tracker.send(new HitBuilders.EventBuilder()
		    .setCategory(lvl)
		    .setAction(win)
		    .setValue(pts)
		    .build());
	}
	
	public void inicializar(Activity ctx){
		interstitial = new InterstitialAd(ctx);
        interstitial.setAdUnitId(interstitialAdmob);
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);
	}
	
	public void cargarBannerOp(Activity ctx){
		// If the layout has no RelativeLayout with id adView, the cast or the addView call throws
		// and the empty catch skips the banner without a message.
		try{
		AdView mAdView = new AdView(ctx);
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId(bannerAdmob);		
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        ((RelativeLayout)ctx.findViewById(R.id.adView)).addView(mAdView);
		}catch(Exception e){}
	}
	
	public void cargarInterstitialOp(Activity ctx){
		// Example: with the last ad shown at t=100000 ms, a call at t=130000 gives 30000 and shows
		// nothing, while a call at t=160000 gives 60000 and shows one.
		if(System.currentTimeMillis() - ultimoInterstitial >= TIEMPO_ENTRE_INTERSTITIALS){
			interstitial.show();
			ultimoInterstitial = System.currentTimeMillis();
			// Builds and loads a new interstitial right after showing, so the next call that
			// passes the time check has a fresh ad loading.
			inicializar(ctx);
		}
	}
	
	public void cargarAppDay(Activity ctx){		
	}	
	
	public void cargarMoraApps(Activity ctx){	
	}
}
