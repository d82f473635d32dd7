/*
 * Exercises the picture editor Imagen through clicks and synthetic touches, and checks the results
 * by rendering the first DrawView into a bitmap and reading its pixels. Before every test, open
 * builds Imagen for picture 1 and keeps its container and first drawing view. The touch, stroke
 * and tap helpers each drain the main looper, so posted work has run before anything is asserted.
 * Native graphics mode is needed so that drawing really yields pixels to read. The colour tables
 * share one order: index i names a swatch, its plain image, its selected image and its colour.
 */
package com.taltelor.ma.notas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** The editor's drawing, undo, clear, save and share jobs, as a user does them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorDrawTest {

	/**
	 * Adding a swatch means adding an entry to all four tables at the same index.
	 */
	static final int[] SWATCHES = {R.id.negro, R.id.gris, R.id.carne, R.id.marron, R.id.amarillo,
			R.id.naranja, R.id.rojo, R.id.rosa, R.id.morado, R.id.azul_claro, R.id.azul_oscuro,
			R.id.verde_claro, R.id.verde_oscuro, R.id.blanco};
	static final int[] PLAIN = {R.drawable.negro, R.drawable.gris, R.drawable.carne, R.drawable.marron,
			R.drawable.amarillo, R.drawable.naranja, R.drawable.rojo, R.drawable.rosa, R.drawable.morado,
			R.drawable.azulclar, R.drawable.azulosc, R.drawable.verdeclar, R.drawable.verdeosc, R.drawable.blanco};
	static final int[] SELECTED = {R.drawable.sel_negro, R.drawable.sel_gris, R.drawable.sel_carne,
			R.drawable.sel_marron, R.drawable.sel_amarillo, R.drawable.sel_naranja, R.drawable.sel_rojo,
			R.drawable.sel_rosa, R.drawable.sel_morado, R.drawable.sel_azulclar, R.drawable.sel_azulosc,
			R.drawable.sel_verdeclar, R.drawable.sel_verdeosc, R.drawable.sel_blanco};
	static final int[] COLOURS = {R.color.negro, R.color.gris, R.color.carne, R.color.marron,
			R.color.amarillo, R.color.naranja, R.color.rojo, R.color.rosa, R.color.morado,
			R.color.azul_claro, R.color.azul_oscuro, R.color.verde_claro, R.color.verde_oscuro, R.color.blanco};

	Imagen imagen;
	FrameLayout contenedor;
	DrawView drawing;

	@Before
	public void open() {
		imagen = Robolectric.buildActivity(Imagen.class, new Intent().putExtra("imagen", 1)).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		contenedor = imagen.contenedor;
		// Only this first drawing view is read; the clear test expects this same object to be put
		// back on the container later.
		drawing = imagen.drawViewsList.get(0);
	}

	/** A touch on target with one finger, or two when x2 and y2 follow, then the frames after it. */
	static void touch(FrameLayout target, int action, float... xy) {
		// Each pair of numbers gives one pointer, so an odd trailing number is ignored.
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			ids[i] = new MotionEvent.PointerProperties();
			// Pointer ids follow argument order, 0 then 1, which pinch tests rely on when they
			// raise the second finger.
			ids[i].id = i;
			at[i] = new MotionEvent.PointerCoords();
			at[i].x = xy[2 * i];
			at[i].y = xy[2 * i + 1];
		}
		// Down time, event time, meta state, button state, device, edge flags, source and flags
		// are all zero, and precision is 1; the action is used as passed, so callers must add the
		// pointer index for secondary pointers.
		MotionEvent e = MotionEvent.obtain(0, 0, action, n, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
		// Sent to the container rather than the drawing view, so the container's own routing to
		// its children is exercised as with a real finger.
		target.dispatchTouchEvent(e);
		e.recycle();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A horizontal stroke at height y, pressed, moved and lifted on the editor. */
	void stroke(float y) {
		// Runs from x 40 to 200 at a fixed y, so x 120 lies mid-stroke and away from the ends,
		// where the pixel checks sample.
		touch(contenedor, MotionEvent.ACTION_DOWN, 40, y);
		touch(contenedor, MotionEvent.ACTION_MOVE, 120, y);
		touch(contenedor, MotionEvent.ACTION_MOVE, 200, y);
		touch(contenedor, MotionEvent.ACTION_UP, 200, y);
	}

	/** A click, then the frames that follow it. */
	void tap(int id) {
		imagen.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The drawing surface drawn on a canvas of its own. */
	Bitmap strokes() {
		// A new ARGB bitmap starts fully transparent and only this view is drawn into it, so an
		// untouched pixel reads 0 and nothing behind the view shows.
		Bitmap b = Bitmap.createBitmap(drawing.getWidth(), drawing.getHeight(), Bitmap.Config.ARGB_8888);
		drawing.draw(new Canvas(b));
		return b;
	}

	static int image(ImageView v) {
		return shadowOf(v.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void strokesStayInTheirColours() {
		// The first stroke must come out black in the starting colour; the red tap after it must
		// not recolour it.
		stroke(60);
		tap(R.id.rojo);
		stroke(150);
		Bitmap b = strokes();
		assertEquals(Color.BLACK, b.getPixel(120, 60));
		assertEquals(Color.RED, b.getPixel(120, 150));
		// y 100 lies between the two strokes, so a transparent pixel there shows they were drawn
		// apart.
		assertEquals(0, b.getPixel(120, 100));
	}

	@Test
	public void onDrawLeavesTheCanvasSavesAlone() {
		stroke(60);
		// A canvas starts with a save count of 1, so this one save makes it 2; the count must
		// still be 2 after draw, so onDraw has to restore every save it makes.
		Canvas canvas = new Canvas(Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888));
		canvas.save();
		drawing.draw(canvas);
		assertEquals(2, canvas.getSaveCount());
	}

	@Test
	public void eachSwatchPaintsTheNextStrokesAndAloneShowsSelected() {
		for (int i = 0; i < SWATCHES.length; i++) {
			tap(SWATCHES[i]);
			// Each colour gets its own height, 18 apart (20, 38, up to 254 for i 13), and is
			// sampled on its own centre line.
			stroke(20 + 18 * i);
			assertEquals(imagen.getResources().getColor(COLOURS[i]), strokes().getPixel(120, 20 + 18 * i));
			for (int j = 0; j < SWATCHES.length; j++) {
				// After each tap, only the tapped swatch may show its selected image; all the
				// others must show their plain images.
				assertEquals(i == j ? SELECTED[j] : PLAIN[j], image(imagen.findViewById(SWATCHES[j])));
			}
		}
	}

	@Test
	public void brushCyclesWidthsAndOtherWidthsFallBackTo16() {
		ImageView pincel = imagen.findViewById(R.id.pincel);
		// Three taps walk the cycle 24, 8, 16, and each width has its own brush image.
		float[] widths = {24, 8, 16};
		int[] images = {R.drawable.trazogr, R.drawable.trazopeq, R.drawable.trazomed};
		for (int i = 0; i < widths.length; i++) {
			tap(R.id.pincel);
			assertEquals(widths[i], drawing.getStrokewidth(), 0);
			assertEquals(images[i], image(pincel));
		}
		// 10 is not in the cycle; the next tap is expected to reset the width to 16 rather than
		// step on.
		drawing.setStrokewidth(10);
		tap(R.id.pincel);
		assertEquals(16, drawing.getStrokewidth(), 0);
	}

	@Test
	public void aFinishedStrokeKeepsItsWidth() {
		stroke(60);
		tap(R.id.pincel);
		stroke(150);
		Bitmap b = strokes();
		// The second stroke is drawn 24 wide and so reaches 12 past its centre, to 162, while the
		// first must stay narrow enough that y 70, 10 below its centre, remains transparent.
		assertEquals(0, b.getPixel(120, 70));
		assertEquals(Color.BLACK, b.getPixel(120, 160));
	}

	@Test
	public void undoRemovesTheLastRealStrokeAndTheEmptyOnesAfterIt() {
		// Undo is tapped with nothing drawn, and the strokes drawn after it must still behave
		// normally.
		tap(R.id.deshacer);
		stroke(60);
		stroke(150);
		tap(R.id.rojo);
		tap(R.id.azul_claro);
		// The colour taps draw nothing visible, yet this one undo must still remove the stroke at
		// 150 rather than stop at what the taps left.
		tap(R.id.deshacer);
		Bitmap b = strokes();
		assertEquals(Color.BLACK, b.getPixel(120, 60));
		assertEquals(0, b.getPixel(120, 150));
	}

	@Test
	public void clearRemovesStrokesAndTextsUntilTheBrushBringsTheSurfaceBack() {
		stroke(60);
		// ok puts a text from the field on the picture, so the clear below has a text as well as a
		// stroke to remove.
		tap(R.id.texto);
		tap(R.id.ok);
		tap(R.id.papelera);
		// A single child remains after clear, so the added text is off the container.
		assertEquals(1, contenedor.getChildCount());
		// strokes draws the view directly, whatever its parent, so a zero here shows the strokes
		// were wiped, not just hidden.
		assertEquals(0, strokes().getPixel(120, 60));
		tap(R.id.pincel);
		// The brush must re-attach the same view object, not a new one, since drawing is kept from
		// open.
		assertSame(contenedor, drawing.getParent());
		stroke(150);
		assertNotEquals(0, strokes().getPixel(120, 150));
	}

	@Test
	public void clearDropsTheRemovedTextsAndTheirSelection() {
		tap(R.id.texto);
		((EditText) imagen.findViewById(R.id.editText)).setText("Hola");
		tap(R.id.ok);
		// A new text is the first entry in objetos, which the later checks read back.
		EdTextView text = (EdTextView) imagen.objetos.get(0);
		int colour = text.getCurrentTextColor();
		tap(R.id.papelera);
		// A tap near the top-left corner, where the removed text sat; it must not select that text
		// again.
		touch(contenedor, MotionEvent.ACTION_DOWN, 5, 5);
		touch(contenedor, MotionEvent.ACTION_UP, 5, 5);
		assertEquals(1, contenedor.getChildCount());
		tap(R.id.t_rojo);
		// A text colour tap recolours only a selected text, so an unchanged colour shows the
		// cleared text lost its selection.
		assertEquals(colour, text.getCurrentTextColor());
	}

	@Test
	public void saveWritesThePictureToNotesAndSaysWhere() throws Exception {
		stroke(150);
		tap(R.id.texto);
		((EditText) imagen.findViewById(R.id.editText)).setText("WWW");
		tap(R.id.ok);
		tap(R.id.guardar);
		File[] saved = new File(Environment.getExternalStorageDirectory(), "Notes").listFiles();
		// Exactly one file is expected, so one save tap writes one picture.
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().endsWith(".jpg"));
		assertEquals("Picture saved in " + saved[0].getPath(), ShadowToast.getTextOfLatestToast());
		byte[] jpeg = Files.readAllBytes(saved[0].toPath());
		Bitmap picture = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
		// Nothing was drawn at y 60, so the pixel there must be the expected background; JPEG loss
		// is why assertClose is used instead of equality.
		assertClose(0xFFFFF3B0, picture.getPixel(120, 60));
		assertClose(Color.BLACK, picture.getPixel(120, 150));
		View text = (View) imagen.objetos.get(0);
		int dark = 0;
		for (int x = 0; x < text.getWidth(); x++) {
			// Counts dark pixels along the row at half the text's height, starting from x 0 where
			// a new text sits; more than three shows the text itself was drawn into the saved
			// picture.
			dark += Color.red(picture.getPixel(x, text.getHeight() / 2)) < 100 ? 1 : 0;
		}
		assertTrue(dark > 3);
	}

	/**
	 * Checks the blue, green and red bytes (shifts 0, 8 and 16) to within 23 each way, ignores
	 * alpha, and reports actual in hex on failure; for example, 0xFF000000 against 0xFF101010
	 * passes (16 apart), but against 0xFF202020 it fails (32 apart).
	 */
	static void assertClose(int expected, int actual) {
		for (int shift = 0; shift < 24; shift += 8) {
			assertTrue(Integer.toHexString(actual),
					Math.abs((expected >> shift & 0xFF) - (actual >> shift & 0xFF)) < 24);
		}
	}

	@Test
	public void shareSavesThenSendsTheJpeg() {
		tap(R.id.compartir);
		// Share starts its activity for a result, so the intent is read from that queue and not
		// from getNextStartedActivity.
		Intent send = shadowOf(imagen).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The test expects the type exactly as image/jpg.
		assertEquals("image/jpg", send.getType());
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("file", stream.getScheme());
		// A plain file URI to a file that already exists shows that share saved the picture before
		// sending.
		assertTrue(new File(stream.getPath()).isFile());
		// The expected text joins three strings and the package name, with a space only after the
		// first string.
		assertEquals(imagen.getString(R.string.compartido) + " " + imagen.getString(R.string.app_name)
				+ imagen.getString(R.string.descargala) + "com.taltelor.ma.notas",
				send.getStringExtra(Intent.EXTRA_TEXT));
	}
}
