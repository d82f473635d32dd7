/*
 * Drives the app's activities under Robolectric and checks, through the intents each one starts,
 * how the splash, menu and picture screens hand over to each other. Each test builds a fresh
 * activity, clicks or presses back, then takes the next started intent from the activity's shadow
 * through nextStarted and checks its target class and extras. The interstitial test counts
 * ShadowLog lines tagged InterstitialAd, which the stub InterstitialAd writes on every show call.
 * Before counting, it resets the shared static Common.ultimoInterstitial so a value left by
 * another test cannot decide the first showing.
 */
package com.taltelor.ma.notas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The screens as the app joins them: splash, menu, editor and back. */
@RunWith(RobolectricTestRunner.class)
public class AppFlowTest {

	/**
	 * Takes the oldest intent the activity started and not yet read, so successive calls in one
	 * test see successive starts; it gives null when none is left.
	 */
	static Intent nextStarted(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void splashStartOpensMenuWithoutAd() {
		SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);
		splash.findViewById(R.id.start).performClick();
		Intent i = nextStarted(splash);
		assertEquals(Menu.class.getName(), i.getComponent().getClassName());
		// The default of true makes this fail when the extra is missing, so it proves ad is sent
		// and set to false.
		assertFalse(i.getBooleanExtra("ad", true));
		assertTrue(splash.isFinishing());
	}

	@Test
	public void eachMenuPictureOpensImagenShowingIt() {
		// The two arrays pair by index: the n-th picture view must open Imagen with extra n, and
		// Imagen must then show the n-th drawable.
		int[] views = {R.id.imageView1, R.id.imageView2, R.id.imageView3, R.id.imageView4, R.id.imageView5};
		int[] pictures = {R.drawable.image1, R.drawable.image2, R.drawable.image3, R.drawable.image4, R.drawable.image5};
		for (int n = 1; n <= 5; n++) {
			// A new Menu on each round, because the click's intent is read off that one activity's
			// queue.
			Menu menu = Robolectric.setupActivity(Menu.class);
			menu.findViewById(views[n - 1]).performClick();
			Intent i = nextStarted(menu);
			assertEquals(Imagen.class.getName(), i.getComponent().getClassName());
			assertEquals(n, i.getIntExtra("imagen", 0));
			// Imagen is built from the very intent the menu started, so the extra arrives as the
			// app sends it; the idle runs posted work before the background is read.
			Imagen imagen = Robolectric.buildActivity(Imagen.class, i).setup().get();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(pictures[n - 1],
					shadowOf(imagen.contenedor.getBackground()).getCreatedFromResId());
		}
	}

	@Test
	public void backFromMenuOpensSplash() {
		Menu menu = Robolectric.setupActivity(Menu.class);
		menu.onBackPressed();
		assertEquals(SplashScreen.class.getName(), nextStarted(menu).getComponent().getClassName());
		assertTrue(menu.isFinishing());
	}

	@Test
	public void backFromImagenOpensMenuWithAd() {
		Imagen imagen = Robolectric.buildActivity(Imagen.class,
				new Intent().putExtra("imagen", 1)).setup().get();
		imagen.onBackPressed();
		Intent i = nextStarted(imagen);
		assertEquals(Menu.class.getName(), i.getComponent().getClassName());
		// The default of false makes a missing extra fail the check.
		assertTrue(i.getBooleanExtra("ad", false));
		assertTrue(imagen.isFinishing());
	}

	static int interstitialsShown() {
		return ShadowLog.getLogsForTag("InterstitialAd").size();
	}

	@Test
	public void menuShowsTheInterstitialOnlyWithAdAndAtMostOncePerMinute() {
		// Clears the shared static so a value left by an earlier test cannot hold back or allow
		// the first ad.
		Common.ultimoInterstitial = 0;
		Robolectric.buildActivity(Menu.class, new Intent().putExtra("ad", false)).setup();
		assertEquals(0, interstitialsShown());
		Intent withAd = new Intent().putExtra("ad", true);
		Robolectric.buildActivity(Menu.class, withAd).setup();
		// A second Menu right after the first is expected to be held back, so the count stays at
		// one.
		Robolectric.buildActivity(Menu.class, withAd).setup();
		assertEquals(1, interstitialsShown());
		// Moves the stored mark back by exactly the gap constant, which the test expects to be
		// enough for the next Menu with ad to show again.
		Common.ultimoInterstitial -= Common.TIEMPO_ENTRE_INTERSTITIALS;
		Robolectric.buildActivity(Menu.class, withAd).setup();
		assertEquals(2, interstitialsShown());
	}
}
