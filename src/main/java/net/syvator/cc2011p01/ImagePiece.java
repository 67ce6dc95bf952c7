/*
 * A board cell button that keeps two numbers, its fixed slot (pieceNumber) and the index of the
 * image it shows (bitmapNumber), and reports a match when they are equal.
 */
package net.syvator.cc2011p01;

import android.content.Context;
import android.widget.ImageButton;

//
//次の状態を持つImageButtonのサブクラスです。
//
//	pieceNumber		: ピースの配置番号を示します。
//	bitmapNumber	: 意味のある値が設定された時は、ピースに描画されている
//					  ビットマップの番号を示します。
//

public class ImagePiece extends ImageButton {
	
	public int pieceNumber;
	public int bitmapNumber;

	public ImagePiece(Context context) {
		super(context);
		pieceNumber = -1;
		// The starting values differ, so a cell that Puzzle has not yet numbered never counts as a
		// match.
		bitmapNumber = -2;
	}
	
	//
	//パズルモードでは、配置番号と描画ビットマップ番号とが一致している
	//場合にTrueを返します。
	//
	
	public boolean isMatch() {
		return pieceNumber == bitmapNumber;
	}
}
