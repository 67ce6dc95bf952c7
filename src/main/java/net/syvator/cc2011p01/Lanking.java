/*
 * Shows the records saved in score.bin as text and lets the player erase that file. readLanking
 * turns each 24-byte record into a line of text through one reused Score. Choosing delete opens a
 * confirm dialog. Its Yes button deletes the file, replaces the board text and disables the delete
 * button.
 */
package net.syvator.cc2011p01;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

//
//スコアリストを表示するアクティビティです。
//

public class Lanking extends Activity implements View.OnClickListener, DialogInterface.OnClickListener {
	
//
//	ウィジットの定義とアクティビティの初期化
//
	
	private Button button_del;
	private Button button_ret;
	private TextView scoreBoard;
	private Score score;
	private AlertDialog delete_dialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
//		レイアウトの設定
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.score_board);
		
//		ボタンの取得
		
		button_del = (Button)findViewById(R.id.button1a);
		button_ret = (Button)findViewById(R.id.button2a);

//		ボタンへのリスナーの登録
		
		button_del.setOnClickListener(this);
		button_ret.setOnClickListener(this);
		
//		スコアのインスタンス生成
		
		score = new Score(this);
		
//		スコアボードの設定
		
		scoreBoard = (TextView)findViewById(R.id.textView1a);
		// Both buttons and score must exist before this call, because the missing-file branch of
		// readLanking disables button_del.
		scoreBoard.setText(readLanking());
	}

//
//	score.binからスコアを読み込み、文字列を生成します。
//	
	
	private String readLanking() {
		
//		StringBufferのインスタンス生成
		
		StringBuffer strBuf = new StringBuffer();
		// One record is 24 bytes. The same buffer and the same Score are reused for every record.
		byte[] buffer = new byte[24];
		
//		全てのスコアを読み出します。
		
		try {
			FileInputStream fis = openFileInput("score.bin");
			// A partial trailing record is ignored and at most ten are read. For example, a
			// 250-byte file gives 250 / 24 = 10 records, and its last 10 bytes are never read.
			int num = fis.available() / 24;
			if(num > 10) num = 10;
			for(int i = 0; i < num; i++) {
				for(int j = 0; j < 24; j++) buffer[j] = (byte)fis.read();
				score.setBytes(buffer);
				// A turn of Integer.MAX_VALUE marks an empty slot, so it adds no line. If every
				// slot is empty, the no-record message is returned instead of an empty board.
				if(score.turn < Integer.MAX_VALUE)
					strBuf.append(score.toString());
			}
			fis.close();
			
//			ファイルの内容を設定して返します。
			
			if(strBuf.length() == 0)
				return getString(R.string.error_no_record);
			return strBuf.toString();
			
		} catch (FileNotFoundException e) {
			
//			ファイルが存在しない場合は、ボタンを無効にします。
			
			button_del.setEnabled(false);
			return getString(R.string.error_no_record);
		} catch (IOException e) {
			return getString(R.string.error_io);
		}
	}

//
//	押されたボタンが「終了」の場合は終了し、スコアを削除する場合は
//	ダイアログボックスを表示します。
//	
	
	public void onClick(View v) {
		if(v == button_ret) finish();
		else if(v == button_del) {
			// The cancel button has no listener and only closes the dialog. Only Yes reaches the
			// dialog handler below.
			delete_dialog = new AlertDialog.Builder(this)
				.setTitle(R.string.title_delete)
				.setMessage(R.string.message02)
				.setPositiveButton(R.string.btn_top_yes, this)
				.setNeutralButton(R.string.btn_top_cancel, null)
				.show();
		}
	}

//
//	スコアを完全に削除する為のダイアログのハンドラです。
//	完全に削除したら、スコアボードをその旨を表すメッセージに置き
//	換えます。ファイルの削除に失敗したらその旨を表示します。
//	
	
	public void onClick(DialogInterface dialog, int which) {
		
//		押されたのが、予め作成されたダイアログであることを確認します。
		
		if(dialog == delete_dialog) {
			
//			「削除する」ボタンが押された場合は、ファイルを削除します。
			
			if(which == DialogInterface.BUTTON1) {
				// BUTTON1 is the positive (Yes) button. deleteFile returns false if the file is
				// gone or cannot be removed, and the board then shows the I/O error.
				if(deleteFile("score.bin"))
					scoreBoard.setText(R.string.error_no_record);
				else
					scoreBoard.setText(R.string.error_io);
			}
		
//		スコアの削除ボタンを無効にします。
			
			button_del.setEnabled(false);
		}
	}
}
