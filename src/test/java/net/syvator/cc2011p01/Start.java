/*
 * Renders the freshly set-up puzzle window into a bitmap of its laid-out size and saves it as PNG,
 * giving a picture of the start screen from a JVM run.
 */
package net.syvator.cc2011p01;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

//
//README の起動コマンドです。Puzzle を起動し、画面を target/screen.png に保存します。
//

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void start() throws Exception {
		View root = Robolectric.setupActivity(Puzzle.class).getWindow().getDecorView();
		Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(screen));
		// The path is relative to the working directory, and the target folder must already exist
		// or the stream fails to open.
		try(FileOutputStream fos = new FileOutputStream("target/screen.png")) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, fos);
		}
		System.out.println("Wrote target/screen.png");
	}
}
