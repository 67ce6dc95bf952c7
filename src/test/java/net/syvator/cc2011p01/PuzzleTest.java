/*
 * Exercises the puzzle activity through its views, menu and dialogs: the 4 by 4 board is read back
 * as the centre pixel of each tile, the blank is found by its colour, and saved scores are read
 * straight from score.bin. Most games start from the test layout, two slides from solved, and
 * completeAndClose forces the turn count so that judgements and the score file can be checked at
 * chosen totals.
 */
package net.syvator.cc2011p01;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.Window;
import android.widget.TableRow;
import android.widget.TextView;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PuzzleTest {
	/**
	 * Centre colours of cell 0 and cell 5 of the bundled picture, and of the blank tile.
	 */
	static final int GROUND = 0xFF1E3A8A, DISC = 0xFFF59E0B, BLANK = 0xFFA0A0A0;

	Puzzle puzzle = Robolectric.setupActivity(Puzzle.class);

	static ImagePiece cell(Puzzle puzzle, int num) {
		int[] rows = {R.id.tableRow1, R.id.tableRow2, R.id.tableRow3, R.id.tableRow4};
		// Cells are numbered row by row: 9 is row 9 / 4 = 2 (tableRow3), column 9 % 4 = 1.
		return (ImagePiece)((TableRow)puzzle.findViewById(rows[num / 4])).getChildAt(num % 4);
	}

	static int colour(Puzzle puzzle, int num) {
		Bitmap bitmap = ((BitmapDrawable)cell(puzzle, num).getDrawable()).getBitmap();
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	/** Chooses a menu item as the options menu does: false when it is not enabled. */
	static boolean menu(Puzzle puzzle, int id) {
		return puzzle.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, id, 0);
	}

	boolean menu(int id) {
		return menu(puzzle, id);
	}

	void tap(int... cells) {
		for(int num: cells) cell(puzzle, num).performClick();
	}

	String turn() {
		return ((TextView)puzzle.findViewById(R.id.textView1)).getText().toString();
	}

	boolean startEnabled() {
		return puzzle.findViewById(R.id.button1).isEnabled();
	}

	String message() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	static void press(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		// Clicks queue work on the main looper, so it is idled before the test looks at the
		// outcome.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Completes a game from the test layout with the given turns, then presses OK. */
	void completeAndClose(int turns) throws Exception {
		assertTrue(menu(R.id.item4));
		Field field = Puzzle.class.getDeclaredField("turn");
		field.setAccessible(true);
		// The test layout starts at 1000, so the private counter is overwritten with turns - 2 and
		// the two slides below bring it to exactly turns, e.g. 77 becomes 75, then 77.
		field.setInt(puzzle, turns - 2);
		// With the blank at 9, tapping 5 slides tile 9 home and moves the blank to 5; tapping 6
		// then slides tile 5 home, completing the board.
		tap(5, 6);
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
	}

	int[] records() throws IOException {
		File file = puzzle.getFileStreamPath("score.bin");
		// Each record is 24 bytes: the turn count as the first int, then five more ints that are
		// skipped.
		assertEquals(0, file.length() % 24);
		int[] turns = new int[(int)file.length() / 24];
		try(DataInputStream dis = new DataInputStream(new FileInputStream(file))) {
			for(int i = 0; i < turns.length; i++) {
				turns[i] = dis.readInt();
				dis.skipBytes(20);
			}
		}
		return turns;
	}

	int blank() {
		int found = -1;
		for(int i = 0; i < 16; i++)
			if(colour(puzzle, i) == BLANK) {
				// Fails if a second blank cell is seen; -1 means the board shows none, as after
				// completion or give-up.
				assertEquals(-1, found);
				found = i;
			}
		return found;
	}

	@Test
	public void startShowsTheSolvedBoardCutFromTheBundledPicture() {
		Intent launch = puzzle.getPackageManager().getLaunchIntentForPackage(puzzle.getPackageName());
		assertEquals(Puzzle.class.getName(), launch.getComponent().getClassName());
		assertEquals(GROUND, colour(puzzle, 0));
		assertEquals(DISC, colour(puzzle, 5));
		assertEquals(78, cell(puzzle, 15).getDrawable().getIntrinsicWidth());
		assertEquals("0", turn());
		assertTrue(startEnabled());
	}

	@Test
	public void startShufflesAndOnlyATileBesideTheBlankSlides() {
		puzzle.findViewById(R.id.button1).performClick();
		assertFalse(startEnabled());
		int blank = blank();
		// A cell two rows away in the same column is never beside the blank, so the tap must
		// change nothing; e.g. blank 3 taps 11.
		tap(blank < 8 ? blank + 8 : blank - 8);
		assertEquals(blank, blank());
		assertEquals("0", turn());
		int near = blank < 4 ? blank + 4 : blank - 4;
		tap(near);
		assertEquals(near, blank());
		assertEquals("1", turn());
		// The tile that moved into the old blank cell carries an animation.
		assertTrue(cell(puzzle, blank).getAnimation() != null);
	}

	@Test
	public void completingShowsTheJudgementRecordsTheScoreAndOkResets() throws Exception {
		assertTrue(menu(R.id.item4));
		tap(5, 6);
		// 1002 turns is past 600, so the third judgement is shown.
		assertEquals(puzzle.getString(R.string.label_turn) + "1002" + puzzle.getString(R.string.message01) + "\n"
			+ puzzle.getString(R.string.judge03), message());
		assertArrayEquals(new int[] {1002}, records());
		assertEquals(6, blank());
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		// OK after completion shows the full picture, with no blank, and resets the counter.
		assertEquals(-1, blank());
		assertEquals("0", turn());
		assertTrue(startEnabled());
	}

	@Test
	public void giveUpIsOfferedOnlyDuringAGameAndRestoresThePicture() {
		assertFalse(menu(R.id.item1));
		puzzle.findViewById(R.id.button1).performClick();
		assertTrue(menu(R.id.item1));
		assertEquals(-1, blank());
		for(int i = 0; i < 16; i++) assertTrue(cell(puzzle, i).isMatch());
		assertEquals("0", turn());
		assertTrue(startEnabled());
	}

	@Test
	public void recordsListTheScoresAndDeleteRemovesThem() throws Exception {
		completeAndClose(1002);
		assertTrue(menu(R.id.item2));
		Intent next = shadowOf(puzzle).getNextStartedActivity();
		assertEquals(Lanking.class.getName(), next.getComponent().getClassName());
		Lanking lanking = Robolectric.buildActivity(Lanking.class, next).setup().get();
		TextView board = lanking.findViewById(R.id.textView1a);
		assertTrue(board.getText().toString().startsWith("1002手-"));
		lanking.findViewById(R.id.button1a).performClick();
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(lanking.getString(R.string.error_no_record), board.getText().toString());
		assertFalse(lanking.getFileStreamPath("score.bin").exists());
		assertFalse(lanking.findViewById(R.id.button1a).isEnabled());
		lanking.findViewById(R.id.button2a).performClick();
		assertTrue(lanking.isFinishing());
		// After deletion the next game starts a new file holding only its own record.
		completeAndClose(77);
		assertArrayEquals(new int[] {77}, records());
	}

	@Test
	public void aboutShowsTheAppNameAndNewConnect() {
		assertTrue(menu(R.id.item3));
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(puzzle.getString(R.string.app_name), dialog.getTitle().toString());
		assertEquals(puzzle.getString(R.string.new_connect), message());
	}

	@Test
	public void testLayoutIsTwoMovesFromComplete() {
		assertTrue(menu(R.id.item4));
		assertEquals("1000", turn());
		assertFalse(startEnabled());
		assertEquals(9, blank());
		assertEquals(9, cell(puzzle, 5).bitmapNumber);
		assertEquals(5, cell(puzzle, 6).bitmapNumber);
		int home = 0;
		for(int i = 0; i < 16; i++) if(cell(puzzle, i).isMatch()) home++;
		assertEquals(13, home);
	}

	@Test
	public void exitClosesThePuzzle() {
		puzzle.findViewById(R.id.button2).performClick();
		assertTrue(puzzle.isFinishing());
	}

	@Test
	public void aboutTestAndPictureAreNotOfferedDuringAGame() {
		puzzle.findViewById(R.id.button1).performClick();
		assertFalse(menu(R.id.item3));
		assertFalse(menu(R.id.item4));
		assertFalse(menu(R.id.item5));
	}

	@Test
	public void onlyTheFourNeighboursOfTheBlankSlideWithNoWrapBetweenRows() {
		assertTrue(menu(R.id.item4));
		// {cell tapped, blank after}: the blank starts at 9.
		int[][] taps = {{15, 9}, {8, 8}, {7, 8}, {8, 8}, {9, 9}, {10, 10}, {11, 11}, {12, 11}, {7, 7}, {3, 3}};
		// 8 and 7 are adjacent numbers but sit at opposite ends of two rows, as do 11 and 12, so
		// those taps leave the blank in place; tapping the blank or a far cell does nothing, and
		// the six real slides take 1000 to 1006.
		for(int[] t: taps) {
			tap(t[0]);
			assertEquals("tap " + t[0], t[1], blank());
		}
		assertEquals("1006", turn());
	}

	@Test
	public void judgementChangesAt500And600Turns() throws Exception {
		int[] turns = {499, 500, 599, 600};
		int[] judges = {R.string.judge01, R.string.judge02, R.string.judge02, R.string.judge03};
		for(int i = 0; i < 4; i++) {
			completeAndClose(turns[i]);
			// The first judgement holds up to 499, the second from 500 to 599 and the third from
			// 600, so each boundary and its neighbour are checked; message() reads the dialog of
			// the game just finished.
			assertTrue(message().endsWith("\n" + puzzle.getString(judges[i])));
		}
	}

	@Test
	public void scoreFileKeepsTheTenFewestTurns() throws Exception {
		// Twelve games from 120 down to 10 turns: 110 and 120 drop out and the file holds the rest
		// in ascending order.
		for(int turns = 120; turns >= 10; turns -= 10) completeAndClose(turns);
		assertArrayEquals(new int[] {10, 20, 30, 40, 50, 60, 70, 80, 90, 100}, records());
	}
}
