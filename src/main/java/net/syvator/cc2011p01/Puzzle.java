/*
 * Runs a 4x4 sliding picture puzzle. The chosen or bundled photo is cropped to a centre square,
 * scaled to the screen width and cut into sixteen slices, one for each ImagePiece. Starting a game
 * hides one slice behind a blank image and shuffles the board with random legal moves. Each tap
 * that moves a piece counts as a turn. When every cell shows its own slice, a verdict is shown and
 * the game is merged into the records in score.bin. The blank is tracked by image number
 * (blank_num), not by position, and piece_bitmap_nouse keeps the hidden slice so resetImage can
 * put the picture back.
 */
package net.syvator.cc2011p01;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TableRow;
import android.widget.TextView;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

//
//15パズルのゲームを提供するアクティビティです。
//

public class Puzzle extends Activity implements View.OnClickListener, DialogInterface.OnClickListener {
	
//
//	メンバー変数の定義
//
	
	private ImagePiece[] imagePiece = new ImagePiece[16];
	/**
	 * These slices are indexed by image number. During a game, the entry at blank_num holds
	 * blank_bitmap instead of its slice.
	 */
	private Bitmap[] piece_bitmap = new Bitmap[16];
	/**
	 * The real slice that the blank replaced. resetImage puts it back into piece_bitmap.
	 */
	private Bitmap piece_bitmap_nouse;
	private Bitmap blank_bitmap;
	/**
	 * This is an image number, not a cell. The cell whose bitmapNumber equals it is the blank.
	 */
	private int blank_num;
	private int board_size;
	private int turn;
	private Button button_bgn;
	private Button button_fin;
	private TextView textView;
	private Animation landing;
	/**
	 * Slots 0 to 9 hold the records read from score.bin, and slot 10 takes the game just finished.
	 */
	private Score[] score = new Score[11];
	private AlertDialog complete_dialog;
		
//
//	アクティビティの初期化
//
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
//		レイアウトの設定
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		
//		ImagePieceウィジェットの生成とリスナーの登録
		
		int[] tableRowId = {R.id.tableRow1, R.id.tableRow2, R.id.tableRow3, R.id.tableRow4}; 
		for(int row = 0; row < 4; row++) {
			TableRow tableRow = (TableRow)findViewById(tableRowId[row]);
			for(int col = 0; col < 4; col++) {
				// Cells are numbered row by row, so row 2, column 1 becomes 9.
				int num = row * 4 + col;
				imagePiece[num] = new ImagePiece(this);
				imagePiece[num].pieceNumber = num;
				// The 1-pixel padding on each side fills the 2 pixels that each slice is smaller
				// than its cell.
				imagePiece[num].setPadding(1, 1, 1, 1);
				imagePiece[num].setOnClickListener(this);
				tableRow.addView(imagePiece[num]);
			}
		}
		
//		ボタンウィジェットの取得とリスナーの登録
		
		button_bgn = (Button)findViewById(R.id.button1);
		button_bgn.setOnClickListener(this);
		
		button_fin = (Button)findViewById(R.id.button2);
		button_fin.setOnClickListener(this);
		
		// textView and button_bgn must be set before attachImage runs, because it writes to both.
		textView = (TextView)findViewById(R.id.textView1);
		landing = AnimationUtils.loadAnimation(this, R.anim.bounce);
		
//		画面サイズの取得
		
		WindowManager w = (WindowManager)getSystemService(WINDOW_SERVICE);
		Display d = w.getDefaultDisplay();
		// The board is a square whose side is the screen width.
		board_size = d.getWidth();
		
//		空白ピースイメージの生成
		
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.blank_photo);
		// The blank is cut to the same size as a slice, so it fits any cell.
		blank_bitmap = Bitmap.createScaledBitmap(bitmap, board_size / 4 - 2, board_size / 4 - 2, true);
				
//		イメージを貼り付ける
		
		attachImage();
		
//		スコアリスト用のスコアクラスのインスタンスを生成します。
		
		for(int i = 0; i < 11; i++)
			score[i] = new Score(this);
	}

//
//	スタートボタン押下前のイメージを用意します。
//
	
	private void attachImage() {
		
//		ターン表示をリセットします。
		
		turn = 0;
		textView.setText("0");
		button_bgn.setEnabled(true);
		
//		変数定義
		
		Bitmap bitmap;
		int bitmap_width;
		int bitmap_height;
		int trim_size;
		
//		ファイルが残っていたら読み込みます。
		
		String file_name = getFilesDir().getAbsolutePath() + "/def_photo.jpg";
		// PhotoBrowser writes this file. decodeFile returns null when the file is missing or
		// cannot be decoded, and the bundled photo is used then.
		bitmap = BitmapFactory.decodeFile(file_name);
		if(bitmap == null)
			bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ccp01);

//		ビットマップの横と縦のピクセル数を取得
		
		bitmap_width = bitmap.getWidth();
		bitmap_height = bitmap.getHeight();
		
//		横長の時は高さに合わせて切り出します。
		
		if(bitmap_width > bitmap_height) {
			// A landscape 640x480 photo gives trim_size (640 - 480) / 2 = 80, so the 480x480
			// square starting at x = 80 is kept.
			trim_size = (bitmap_width - bitmap_height) / 2;
			bitmap = Bitmap.createBitmap(bitmap, trim_size, 0, bitmap_height, bitmap_height);
		}
		
//		縦長の時は幅に合わせて切り出します。
		
		else {
			// A square photo also takes this branch, with a trim of 0.
			trim_size = (bitmap_height - bitmap_width) / 2;
			bitmap = Bitmap.createBitmap(bitmap, 0, trim_size, bitmap_width, bitmap_width);
		}
		
//		ビットマップ画像を盤面のサイズに拡大縮小します。
		
		bitmap = Bitmap.createScaledBitmap(bitmap, board_size, board_size, true);

//		マージンを加えながらビットマップを生成して、ImagePiece にセットします。
			
		int offset_x, offset_y;
		for(int row = 0; row < 4; row++) {
			offset_y = board_size / 4 * row;
			for(int col = 0; col < 4; col++) {
				offset_x = board_size / 4 * col;
				int num = row * 4 + col;
				// With board_size 480, each cell is 120 pixels wide. The slice for cell 5 (row 1,
				// column 1) starts at (121, 121) and is 118x118.
				piece_bitmap[num] = Bitmap.createBitmap(bitmap, offset_x + 1, offset_y + 1, board_size / 4 - 2, board_size / 4 - 2);
				imagePiece[num].setImageBitmap(piece_bitmap[num]);
				// Every cell now shows its own slice, so all cells match until a game starts.
				imagePiece[num].bitmapNumber = num;
			}
		}
		
//		空白ピースを左上に固定します。
		
		blank_num = 0;
		// Before a game, no cell shows the blank image. Pressing start picks a new blank_num.
		piece_bitmap_nouse = piece_bitmap[blank_num];
	}
	
//
//	パズルをシャッフルします。シャッフルの回数はdifficultyでコントロール
//	されます。
//	
	
	private int[] directions = {-4,  -1,  1,  4};
	private void shuffle() {
		int blank_location = blank_num;
		int r;
		for(int i = 0; i < difficulty; i++) {
			do {
				r = (int)(Math.random() * 4);
				// Steps that leave the board are drawn again. For example, with the blank at 2, a
				// step of -4 gives -2 and is redrawn.
				r = blank_location + directions[r];
			} while(r < 0 || r > 15);
			// A refused step, such as one that would wrap to another row, leaves the blank where it is.
			if(swapPiece(r)) blank_location = r;
		}
	}
	
//
//	難易度を表すシャッフルの回数です。
//	
	
	private int difficulty = 128;
	
//
//	押されたボタンが「終了」「はじめ」の場合は、それぞれの処理を
//	します。それ以外はピースタッチの処理へ進みます。		
//
	
	public void onClick(View v) {
		
//		押されたボタンが「終了」の場合です。
		
		if(v == button_fin) finish();
		
//		押されたボタンが「はじめ」の場合です。
		
		else if(v == button_bgn) {
			
//			空白ピースの位置をランダムに決めます。
			
			blank_num = (int)(Math.random() * 16);
			
//			空白ピースのイメージを保存します。
			
			piece_bitmap_nouse = piece_bitmap[blank_num];
			// The blank image sits under image number blank_num, so it travels with that number
			// through every swap.
			piece_bitmap[blank_num] = blank_bitmap;
			imagePiece[blank_num].setImageBitmap(piece_bitmap[blank_num]);
			
//			空白ピースを使ってパズルの駒をシャッフルします。
			
			shuffle();
			
//			「はじめ」ボタンを無効にします。		
			
			button_bgn.setEnabled(false);
		}
				
//		押されたボタンがピースの場合は、その駒が動かせるかを調べます。
		
		else {
			int num = ((ImagePiece)v).pieceNumber;
			// If the tapped cell is not next to the blank, nothing moves and no turn is counted.
			if(swapPiece(num)) {
				
//				turn表示を更新します。
				
				textView.setText(Integer.toString(++turn));
				
//				ピースの配置を調べます。
				
				boolean complete = false;
				for(int i = 0; i < 16; i++) {
					// The assignment stops the loop at the first cell that does not match.
					// complete stays true only if all 16 cells match, including the blank back at
					// cell blank_num.
					if(!(complete = imagePiece[i].isMatch())) break;
				}
				if(complete) {
					String judge_message = getString(R.string.label_turn) + Integer.toString(turn) + getString(R.string.message01) + "\n";					
					// For example, 550 turns is not under 500 but is under 600, so the verdict is
					// judge02.
					if(turn < 500)
						judge_message += getString(R.string.judge01);
					else if(turn < 600)					
						judge_message += getString(R.string.judge02);
					else
						judge_message += getString(R.string.judge03);
					complete_dialog = new AlertDialog.Builder(this)
						.setTitle(R.string.title_complete)
						.setMessage(judge_message)
						.setPositiveButton("OK", this)
						.show();
					
//					記録ファイルを読み込みます。
					
					readScore();
					
//					最新ゲームの記録をセットします。
					
					score[10].setDateTime();
					// readScore has just emptied slot 10, so it takes this game. After the sort,
					// writeScore stores slots 0 to 9, and whatever the comparator leaves in slot
					// 10 is dropped.
					score[10].turn = turn;
					
//					スコアリストを更新します。					
					
					Arrays.sort(score, new ScoreComparator());
					
//					スコアを記録します。
					
					writeScore();
				}
			}
		}
	}
	
//
//	完了ダイアログのOKボタンでImageをリセットします。
//	
	
	public void onClick(DialogInterface dialog, int which) {
		// Only the completion dialog's OK restores the picture and re-enables start.
		if(dialog == complete_dialog)
			resetImage();
	}

//
//	スコアファイルを読み込みます。
//	
	
	private void readScore() {
		// Slots that score.bin does not fill are emptied, so no earlier game's record remains.
		for(int i = 0; i < 11; i++)
			score[i].turn = Integer.MAX_VALUE;
		try {
			byte[] buffer = new byte[24];
			FileInputStream fis = openFileInput("score.bin");
			// A partial trailing record is ignored. At most ten records are read, into slots 0 to
			// 9, so slot 10 stays empty.
			int num = fis.available() / 24;
			if(num > 10) num = 10;
			for(int i = 0; i < num; i++) {
				for(int j = 0; j < 24; j++)
					buffer[j] = (byte)fis.read();
				score[i].setBytes(buffer);
			}
			// Both catches leave the slots that were not read as empty, so a missing file means an
			// empty list.
			fis.close();
		} catch (FileNotFoundException e) {			
		} catch (IOException e) {
		}
	}

//
//	スコアファイルを書き込みます。
//	
	
	private boolean writeScore() {
		byte[] buffer = new byte[24];
		try {			
			// MODE_PRIVATE replaces the old file. Only slots 0 to 9 with a real turn count are
			// written, 24 bytes each.
			FileOutputStream fos = openFileOutput("score.bin", MODE_PRIVATE);
			for(int i = 0; i < 10; i++) {
				if(score[i].turn < Integer.MAX_VALUE) {
					score[i].getBytes(buffer);
					fos.write(buffer);
				}
			}
			fos.close();
		} catch (IOException e) {
			return false;
		}
		return true;
	}
	
//
//	やり直しをする場合は、Imageのリセットをします。
//	
	
	private void resetImage() {
		
//		空白ピースのイメージを元に戻します。
		
		piece_bitmap[blank_num] = piece_bitmap_nouse;
		// The hidden slice must be restored before the loop below, or cell blank_num would show
		// the blank again.
		imagePiece[blank_num].setImageBitmap(piece_bitmap[blank_num]);
		
//		各ピースのイメージを元に戻します。
			
		for(int i = 0; i < 16; i++) {
			imagePiece[i].setImageBitmap(piece_bitmap[i]);
			// Every cell goes back to its own slice, so any completion check would succeed.
			imagePiece[i].bitmapNumber = i;
		}
		
//		空白ピースを左上に固定します。
		
		blank_num = 0;
		piece_bitmap_nouse = piece_bitmap[blank_num];
		
//		ターン表示をリセットし、はじめボタンを有効にします。
		
		turn = 0;
		textView.setText("0");
		button_bgn.setEnabled(true);
	}
	
//
// 	2つのピースのイメージを入れ替えます。
//
	
	private void swapImage(int num1, int num2) {
		// Both numbers are read before either is written, so the swap does not overwrite one with
		// the other.
		int tmp1 = imagePiece[num1].bitmapNumber;
		int tmp2 = imagePiece[num2].bitmapNumber;
		imagePiece[num1].setImageBitmap(piece_bitmap[tmp2]);
		imagePiece[num2].setImageBitmap(piece_bitmap[tmp1]);
		imagePiece[num1].bitmapNumber = tmp2;
		imagePiece[num2].bitmapNumber = tmp1;
		// swapPiece passes the old blank cell as num2, which now shows the moved piece, so the
		// piece bounces where it lands.
		imagePiece[num2].startAnimation(landing);
	}
	
//
// 	numで指定されたピースが動かせるかを調べます。この場合は、そのピースの
//	上、下、左、右に空白ピースの存在を調べます。
//	
	
	private boolean swapPiece(int num) {
		
//		指定されたピースが空白の場合は、即return
		
		if(imagePiece[num].bitmapNumber == blank_num) return false;
		
//		空白ピースが上にあるかを調べます。
		
		if(num >= 4 && imagePiece[num - 4].bitmapNumber == blank_num) {
			// The num >= 4 test keeps the top row from reading a negative index.
			swapImage(num, num - 4);
		}
		
//		空白ピースが下にあるかを調べます。
		
		else if(num < 12 && imagePiece[num + 4].bitmapNumber == blank_num) {
			swapImage(num, num + 4);
		}
				
//		空白ピースが左にあるかを調べます。
		
		else if((num % 4) != 0 && imagePiece[num - 1].bitmapNumber == blank_num) {
			// The num % 4 test stops a wrap to the row above. For example, cells 4 and 3 are not
			// neighbours.
			swapImage(num, num - 1);
		}
			
//		空白ピースが右にあるかを調べます。
		
		else if(((num + 1) % 4) != 0 && imagePiece[num + 1].bitmapNumber == blank_num) {
			// The (num + 1) % 4 test stops a wrap forward. For example, cell 3 does not reach cell
			// 4.
			swapImage(num, num + 1);
		}
			
//		ピースを動かすことが出来ない場合
		
		else return false;
		
		return true;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.main_menu, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Reset is offered only during a game. Menu items 3, 4 and 5 are offered only before one
		// starts.
		menu.findItem(R.id.item1).setEnabled(!button_bgn.isEnabled());
		menu.findItem(R.id.item3).setEnabled(button_bgn.isEnabled());
		menu.findItem(R.id.item4).setEnabled(button_bgn.isEnabled());
		menu.findItem(R.id.item5).setEnabled(button_bgn.isEnabled());
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		switch(item.getItemId()) {
			case R.id.item1:
				resetImage();
				break;
			case R.id.item2:
				startActivity(new Intent(this, Lanking.class));
				break;
			case R.id.item3:
				AlertDialog.Builder ab = new AlertDialog.Builder(this);
				ab.setTitle(R.string.app_name);
				ab.setMessage(R.string.new_connect);
				ab.setPositiveButton(R.string.button_ok, null);
				ab.show();
				break;
			case R.id.item4:
//
// 				テスト用に、完成の2手前の配置にします。
//
					blank_num = 6;
					piece_bitmap_nouse = piece_bitmap[blank_num];
					piece_bitmap[blank_num] = blank_bitmap;
					imagePiece[blank_num].setImageBitmap(piece_bitmap[blank_num]);
					// Cell 6 becomes the blank, then moves to 5 and then to 9. Tapping 5 and then
					// 6 brings it back and solves the board, at turn 1002.
					swapImage(5, 6);
					swapImage(9, 5);
					turn = 1000;
					textView.setText("1000");
					button_bgn.setEnabled(false);
					break;
			case R.id.item5:
				// Request code 0 is the one onActivityResult checks before reloading the photo.
				startActivityForResult(new Intent(this, PhotoBrowser.class), 0);
				break;
		}
		return true;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == 0 && resultCode == Activity.RESULT_OK) {
			// attachImage re-reads def_photo.jpg, re-cuts all sixteen slices and resets the turn
			// count.
			attachImage();
		}
	}
}
