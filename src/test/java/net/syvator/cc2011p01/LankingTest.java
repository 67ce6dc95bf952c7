/*
 * Checks the records screen against a score.bin written directly: with no file it shows the
 * no-record text and disables delete, and with eleven whole records plus a torn tail it lists only
 * ten.
 */
package net.syvator.cc2011p01;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LankingTest {
	static String board(Lanking lanking) {
		return ((TextView)lanking.findViewById(R.id.textView1a)).getText().toString();
	}

	@Test
	public void listsAtMostTenWholeRecordsOrSaysThereAreNone() throws Exception {
		Lanking empty = Robolectric.setupActivity(Lanking.class);
		assertEquals(empty.getString(R.string.error_no_record), board(empty));
		assertFalse(empty.findViewById(R.id.button1a).isEnabled());

		Score score = new Score(empty);
		score.year = 2011;
		score.month = 0;
		score.day = 2;
		score.hour = 3;
		score.minute = 4;
		byte[] buffer = new byte[24];
		try(FileOutputStream fos = empty.openFileOutput("score.bin", 0)) {
			// Writes turns 1 to 11 with one timestamp, then 10 bytes of a partial twelfth record;
			// the board must still show exactly ten lines, dropping turn 11 and ignoring the tail.
			for(score.turn = 1; score.turn <= 11; score.turn++) {
				score.getBytes(buffer);
				fos.write(buffer);
			}
			fos.write(buffer, 0, 10);
		}
		Lanking lanking = Robolectric.setupActivity(Lanking.class);
		String[] lines = board(lanking).split("\n");
		assertEquals(10, lines.length);
		// Month 0 is shown as 1月, so the stored month counts from zero.
		assertEquals("1手-2011年1月2日-3時4分", lines[0]);
		assertEquals("10手-2011年1月2日-3時4分", lines[9]);
		assertTrue(lanking.findViewById(R.id.button1a).isEnabled());
	}
}
