/*
 * Exercises Imagen's text tools on picture 2: the panel toggle, the font list, colour swatches,
 * live editing through the field, and touch selection, drag, pinch and delete on texts already
 * placed. The helpers reuse EditorDrawTest.touch on the container and drain the main looper after
 * every click and touch, so assertions see posted layout. add is the usual way in: it opens the
 * panel, types, confirms with ok and returns the text the editor then holds as selected.
 * assertBoxAround is the shared check that the selection box is on the container and matches the
 * text's width, corner and rotation.
 */
package com.taltelor.ma.notas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The editor's text jobs: add, font, colour, live edit, select, move, pinch, rotate, delete. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTextTest {

	/**
	 * Same order as EditorDrawTest.COLOURS, which the colour test indexes with the same i.
	 */
	static final int[] TEXT_SWATCHES = {R.id.t_negro, R.id.t_gris, R.id.t_carne, R.id.t_marron,
			R.id.t_amarillo, R.id.t_naranja, R.id.t_rojo, R.id.t_rosa, R.id.t_morado, R.id.t_azul_claro,
			R.id.t_azul_oscuro, R.id.t_verde_claro, R.id.t_verde_oscuro, R.id.t_blanco};

	Imagen imagen;
	FrameLayout contenedor;
	EditText field;

	@Before
	public void open() {
		imagen = Robolectric.buildActivity(Imagen.class, new Intent().putExtra("imagen", 2)).setup().get();
		idle();
		contenedor = imagen.contenedor;
		field = imagen.findViewById(R.id.editText);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	void tap(int id) {
		imagen.findViewById(id).performClick();
		idle();
	}

	/** Types the text in the field and puts it on the picture with ok. */
	EdTextView add(String text) {
		tap(R.id.texto);
		field.setText(text);
		tap(R.id.ok);
		// Read back from objetoSeleccionado, so every test using add also depends on ok selecting
		// the new text; another type here throws ClassCastException.
		return (EdTextView) imagen.objetoSeleccionado;
	}

	void touch(int action, float... xy) {
		EditorDrawTest.touch(contenedor, action, xy);
	}

	void tapAt(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/** A point on the text, clear of the box's delete button at its top left corner. */
	static float[] on(View text) {
		// Three pixels in from the bottom-right corner, on the side away from the delete button;
		// for rotated text these are the unrotated bounds.
		return new float[] {text.getX() + text.getWidth() - 3, text.getY() + text.getHeight() - 3};
	}

	void assertBoxAround(View text) {
		SeleccionView box = imagen.cuadroSeleccion;
		assertSame(contenedor, box.getParent());
		assertEquals(text.getMeasuredWidth(), box.getWidth());
		// Left and top are whole pixels while getX and getY are floats, hence the int casts;
		// heights are not compared.
		assertEquals((int) text.getX(), box.getLeft());
		assertEquals((int) text.getY(), box.getTop());
		assertEquals(text.getRotation(), box.getRotation(), 0.01);
	}

	@Test
	public void textButtonTogglesThePanelAndNoRestoresTheDefault() {
		View panel = imagen.findViewById(R.id.submenuTexto);
		View textColours = imagen.findViewById(R.id.text_colors);
		View colours = imagen.findViewById(R.id.colores);
		tap(R.id.texto);
		assertEquals(View.VISIBLE, panel.getVisibility());
		assertEquals(View.VISIBLE, textColours.getVisibility());
		assertEquals(View.GONE, colours.getVisibility());
		tap(R.id.texto);
		assertEquals(View.GONE, panel.getVisibility());
		assertEquals(View.GONE, textColours.getVisibility());
		assertEquals(View.VISIBLE, colours.getVisibility());
		// no must close the panel just as a second tap on the text button does, and bring the
		// drawing colours back.
		tap(R.id.texto);
		tap(R.id.no);
		assertEquals(View.GONE, panel.getVisibility());
		assertEquals(View.VISIBLE, colours.getVisibility());
	}

	@Test
	public void fontListShowsEachNameInItsOwnFontAndATapGivesItToTheField() {
		// Entry i is expected to show fuente(i+1).otf from the assets, so adding a font means
		// adding a name here and a file in that order.
		String[] names = {"Boogaloo-Regular", "Cinnamon_cake", "DESIB", "Duckie", "Englebert-Regular",
				"Folks-Normal", "Grilcbto", "Happy Sans"};
		LinearLayout list = imagen.findViewById(R.id.scrollTextFont);
		assertEquals(names.length, list.getChildCount());
		Paint shown = new Paint();
		Paint file = new Paint();
		for (int i = 0; i < names.length; i++) {
			TextView entry = (TextView) list.getChildAt(i);
			assertEquals(names[i], entry.getText().toString());
			shown.setTypeface(entry.getTypeface());
			file.setTypeface(Typeface.createFromAsset(imagen.getAssets(), "fuente" + (i + 1) + ".otf"));
			// Typefaces are compared by the width they give one sample string, so a match means
			// the entry really uses that asset's font.
			assertEquals(file.measureText("Happy Sans Wj"), shown.measureText("Happy Sans Wj"), 0.01);
			entry.performClick();
			// The field must get the very same Typeface object that the entry holds.
			assertSame(entry.getTypeface(), field.getTypeface());
		}
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void fontListNamesAreTheDimensSizeOnADenseScreen() {
		TextView entry = (TextView) ((LinearLayout) imagen.findViewById(R.id.scrollTextFont)).getChildAt(0);
		// xhdpi has density 2 while the default screen has 1, so a dimension scaled twice would
		// show here as double size; on a density-1 screen the error would go unseen.
		assertEquals(imagen.getResources().getDimension(R.dimen.textsize), entry.getTextSize(), 0.5);
	}

	@Test
	public void okPutsTheFieldsTextOnThePictureSelected() {
		tap(R.id.texto);
		// The third font is picked before typing, so the new text must take the font that the
		// field holds.
		TextView font = (TextView) ((LinearLayout) imagen.findViewById(R.id.scrollTextFont)).getChildAt(2);
		font.performClick();
		field.setText("Hola");
		tap(R.id.ok);
		EdTextView text = (EdTextView) imagen.objetos.get(0);
		assertSame(contenedor, text.getParent());
		assertEquals("Hola", text.getText().toString());
		assertSame(font.getTypeface(), text.getTypeface());
		assertEquals(field.getCurrentTextColor(), text.getCurrentTextColor());
		assertSame(text, imagen.objetoSeleccionado);
		assertBoxAround(text);
	}

	@Test
	public void textColoursRecolourOnlyASelectedText() {
		int before = field.getCurrentTextColor();
		tap(R.id.t_rojo);
		// With no text selected, a text swatch leaves even the field's colour alone.
		assertEquals(before, field.getCurrentTextColor());
		EdTextView text = add("Hola");
		for (int i = 0; i < TEXT_SWATCHES.length; i++) {
			tap(TEXT_SWATCHES[i]);
			int colour = imagen.getResources().getColor(EditorDrawTest.COLOURS[i]);
			assertEquals(colour, text.getCurrentTextColor());
			assertEquals(colour, field.getCurrentTextColor());
		}
	}

	@Test
	public void typingChangesTheSelectedTextAndItsBox() {
		EdTextView text = add("Hi");
		int width = imagen.cuadroSeleccion.getWidth();
		// Only the field is set here, with no ok, and both the text and the width of its box are
		// expected to follow.
		field.setText("Hello there");
		idle();
		assertEquals("Hello there", text.getText().toString());
		assertTrue(imagen.cuadroSeleccion.getWidth() > width);
		assertBoxAround(text);
	}

	@Test
	public void aTapSelectsTheLastAddedTextUnderIt() {
		EdTextView longer = add("AAAAAAAA");
		tap(R.id.pincel);
		EdTextView shorter = add("BB");
		// Both texts sit at the top-left with the shorter one added last; a point just past the
		// shorter one's width, at y 5, lies only on the longer one.
		tapAt(shorter.getWidth() + 10, 5);
		assertSame(longer, imagen.objetoSeleccionado);
		assertBoxAround(longer);
		// Where both texts overlap, the one added last must win.
		tapAt(on(shorter)[0], on(shorter)[1]);
		assertSame(shorter, imagen.objetoSeleccionado);
	}

	@Test
	public void aPressOutsideTheSelectedTextMovesNothing() {
		EdTextView text = add("Hola");
		// Starts at 200,200, away from the text at the origin, so the drag below must not carry
		// the text.
		touch(MotionEvent.ACTION_DOWN, 200, 200);
		touch(MotionEvent.ACTION_MOVE, 300, 250);
		touch(MotionEvent.ACTION_UP, 300, 250);
		assertEquals(0, text.getX(), 0);
		assertEquals(0, text.getY(), 0);
	}

	@Test
	public void dragMovesPastAFifteenthOfTheWidthWithinTheClamp() {
		EdTextView text = add("Hola");
		View overlay = imagen.contenedorEventos;
		// Integer division happens before widening, so a 320-wide container gives a step of 21; a
		// move of one step must not yet start a drag.
		float step = contenedor.getWidth() / 15;
		float x = on(text)[0];
		float y = on(text)[1];
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_MOVE, x + step, y);
		assertEquals(0, text.getX(), 0);
		touch(MotionEvent.ACTION_MOVE, x + 100, y + 50);
		// Once past the threshold, the text moves by the full offset from the press (100 and 50),
		// not by the offset less the step.
		assertEquals(100, text.getX(), 0);
		assertEquals(50, text.getY(), 0);
		touch(MotionEvent.ACTION_MOVE, -2000, -2000);
		// Far out of range, the position is clamped: it may go left and up by as much as the
		// text's own width and height, and right and down as far as the overlay's width and
		// height.
		assertEquals(-text.getWidth(), text.getX(), 0);
		assertEquals(-text.getHeight(), text.getY(), 0);
		touch(MotionEvent.ACTION_MOVE, 2000, 2000);
		assertEquals(overlay.getWidth(), text.getX(), 0);
		assertEquals(overlay.getHeight(), text.getY(), 0);
		touch(MotionEvent.ACTION_MOVE, x + 100, y + 50);
		touch(MotionEvent.ACTION_UP, x + 100, y + 50);
		assertBoxAround(text);
	}

	@Test
	public void pinchScalesByTheFingerRatioAndRotatesTheTextAndBox() {
		EdTextView text = add("Hola");
		float size = text.getTextSize();
		float x = on(text)[0];
		float y = on(text)[1];
		// Puts pointer index 1 into the action bits, so the second finger's down and up events
		// name pointer 1.
		int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_POINTER_DOWN | second, x, y, x + 100, y);
		touch(MotionEvent.ACTION_MOVE, x, y, x + 100, y);
		// The fingers are still 100 apart, as when the second one went down, so the ratio is 1 and
		// the size stays within a pixel.
		assertEquals(size, text.getTextSize(), 1);
		touch(MotionEvent.ACTION_MOVE, x, y, x + 200, y);
		// 200 apart against 100 at the start doubles the size.
		assertEquals(2 * size, text.getTextSize(), 1);
		touch(MotionEvent.ACTION_MOVE, x, y, x + 100, y + 100);
		assertEquals(size * Math.sqrt(2), text.getTextSize(), 1);
		// At (100,100) the fingers are 141.4 apart, a ratio of the square root of 2, and the line
		// between them has turned from 0 to 45 degrees.
		assertEquals(45, text.getRotation(), 0.01);
		touch(MotionEvent.ACTION_POINTER_UP | second, x, y, x + 100, y + 100);
		touch(MotionEvent.ACTION_UP, x, y);
		assertBoxAround(text);
	}

	@Test
	public void theBoxsDeleteButtonRemovesTheSelectedText() {
		EdTextView text = add("Hola");
		// The box's child 0 is taken to be its delete button.
		imagen.cuadroSeleccion.getChildAt(0).performClick();
		idle();
		assertNotEquals(contenedor, text.getParent());
		assertTrue(imagen.objetos.isEmpty());
		// The selection box must leave the container along with the text it surrounded.
		assertNotEquals(contenedor, imagen.cuadroSeleccion.getParent());
	}
}
