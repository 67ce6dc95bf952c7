/*
 * Orders scores by ascending turn count, so fewer turns sort first.
 */
package net.syvator.cc2011p01;

import java.util.Comparator;

public class ScoreComparator implements Comparator<Score> {
	public int compare(Score score1, Score score2){
		// Negative when score1 took fewer turns, placing it earlier.
		return score1.turn - score2.turn;
	}
}
