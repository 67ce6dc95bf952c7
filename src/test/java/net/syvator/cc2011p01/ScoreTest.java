/*
 * Pins Score's 24-byte record format as six big-endian ints, turn first, and the ranking order
 * used for the score file.
 */
package net.syvator.cc2011p01;

import static org.junit.Assert.assertEquals;

import java.nio.ByteBuffer;
import java.util.Arrays;

import org.junit.Test;

public class ScoreTest {
	@Test
	public void bytesAreSixBigEndianIntsThatReadBack() {
		Score score = new Score(null);
		// Values with a high bit set in some byte, such as 0x80 and 0xFF, fail if bytes are
		// sign-extended or swapped when read back.
		score.turn = 0x01020380;
		score.year = 2011;
		score.month = 11;
		score.day = 31;
		score.hour = 23;
		score.minute = 0xFF;
		byte[] bytes = new byte[24];
		score.getBytes(bytes);
		ByteBuffer buffer = ByteBuffer.wrap(bytes);
		int[] expected = {0x01020380, 2011, 11, 31, 23, 0xFF};
		for(int i = 0; i < 6; i++) assertEquals(expected[i], buffer.getInt(i * 4));
		Score read = new Score(null);
		read.setBytes(bytes);
		int[] got = {read.turn, read.year, read.month, read.day, read.hour, read.minute};
		assertEquals(Arrays.toString(expected), Arrays.toString(got));
	}

	@Test
	public void fewestTurnsRankFirstAndUnsetScoresLast() {
		Score[] scores = {new Score(null), new Score(null), new Score(null)};
		scores[1].turn = 30;
		scores[2].turn = 5;
		Arrays.sort(scores, new ScoreComparator());
		assertEquals(5, scores[0].turn);
		assertEquals(30, scores[1].turn);
		// A Score whose turn was never set holds Integer.MAX_VALUE, which is why it ranks after
		// every played game.
		assertEquals(Integer.MAX_VALUE, scores[2].turn);
	}
}
