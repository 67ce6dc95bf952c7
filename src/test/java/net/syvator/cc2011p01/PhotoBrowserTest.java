/*
 * Drives the photo chooser end to end: the puzzle's picture menu starts it for a result, the test
 * hands the chooser's result code back to the puzzle, and the board's tiles are then checked for
 * the chosen photo's colour. Photos are single-colour images written into Pictures on external
 * storage, so any pixel of any tile shows which picture the board was cut from.
 */
package net.syvator.cc2011p01;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.widget.Gallery;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoBrowserTest {
	Puzzle puzzle = Robolectric.setupActivity(Puzzle.class);
	File pictures = new File(Environment.getExternalStorageDirectory(), "Pictures");
	ShadowActivity.IntentForResult request;

	/**
	 * Saves a 64 by 48 single-colour bitmap as JPEG at full quality, whatever extension the name
	 * carries.
	 */
	void photo(String name, int colour) throws IOException {
		Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(colour);
		try(FileOutputStream fos = new FileOutputStream(new File(pictures, name))) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
		}
	}

	PhotoBrowser browse() {
		// Storage must read as mounted before the chooser starts, and the menu item must be
		// enabled, since menu() returns false otherwise; request code 0 is what the puzzle asks
		// with.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertTrue(PuzzleTest.menu(puzzle, R.id.item5));
		request = shadowOf(puzzle).getNextStartedActivityForResult();
		assertEquals(0, request.requestCode);
		return Robolectric.buildActivity(PhotoBrowser.class, request.intent).setup().get();
	}

	void press(PhotoBrowser browser, int button) {
		browser.findViewById(button).performClick();
		assertTrue(browser.isFinishing());
		// Hands the chooser's result code to the puzzle as if it had returned, then runs the main
		// looper so work posted by the result is done before the next check.
		shadowOf(puzzle).receiveResult(request.intent, shadowOf(browser).getResultCode(), null);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void assertGreen(int colour) {
		// JPEG compression shifts channel values a little, so green is accepted within a tolerance
		// rather than compared exactly.
		assertTrue(Integer.toHexString(colour), Color.green(colour) > 240 && Color.red(colour) < 16 && Color.blue(colour) < 16);
	}

	@Test
	public void choosingAPhotoCutsTheBoardFromItAndDefaultRestoresTheBundledOne() throws IOException {
		pictures.mkdirs();
		photo("red.jpg", Color.RED);
		photo("green.JPG", Color.GREEN);
		photo("blue.png", Color.BLUE);
		PhotoBrowser browser = browse();
		Gallery gallery = browser.findViewById(R.id.gallery1b);
		// Three files but two items: the .jpg and .JPG names are listed and the .png name is not.
		assertEquals(2, gallery.getCount());
		// Gallery order is not assumed, so the green photo's position is found by its name.
		int green = gallery.getItemAtPosition(0).equals("green.JPG") ? 0 : 1;
		gallery.performItemClick(null, green, green);
		Bitmap shown = ((BitmapDrawable)((ImageView)browser.findViewById(R.id.imageView1b)).getDrawable()).getBitmap();
		assertGreen(shown.getPixel(32, 24));
		press(browser, R.id.button1b);
		assertGreen(PuzzleTest.colour(puzzle, 0));

		press(browse(), R.id.button2b);
		assertEquals(PuzzleTest.DISC, PuzzleTest.colour(puzzle, 5));
	}

	@Test
	public void withoutAPicturesFolderADialogSaysSoAndOkCloses() {
		PhotoBrowser browser = browse();
		assertEquals(browser.getString(R.string.error_picdir),
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		PuzzleTest.press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEUTRAL);
		assertTrue(browser.isFinishing());
	}
}
