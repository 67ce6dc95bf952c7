package net.syvator.cc2011p01;

import java.util.Comparator;

public class ScoreComparator implements Comparator<Score> {
	public int compare(Score arg0, Score arg1){
		// Orders by turn ascending, so fewer turns rank first.
		return arg0.turn - arg1.turn;
	}
}
