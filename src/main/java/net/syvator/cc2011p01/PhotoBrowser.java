/*
 * Lets the player pick a JPEG from the Pictures folder on external storage as the puzzle photo, or
 * go back to the bundled photo. onCreate first sets the result to cancelled. It then checks the
 * storage, the folder and that at least one .jpg or .JPG file exists. If a check fails, a
 * non-cancellable dialog is shown, and its OK finishes the activity. Tapping a gallery item
 * previews that picture and stores its path in pictureFile. Select copies that file to the app's
 * private def_photo.jpg, the default button deletes that copy, and RESULT_OK makes Puzzle rebuild
 * its pieces.
 */
package net.syvator.cc2011p01;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

//
//デフォルト画像用の写真を選択するアクティビティです。
//

public class PhotoBrowser extends Activity implements View.OnClickListener, DialogInterface.OnClickListener, AdapterView.OnItemClickListener {
	
//
//	ウィジットと画像パスの定義
//
	
	private Gallery gallery;
	private ImageView imageView;
	private Button button_sel;
	private Button button_ini;
	private Button button_can;
	/**
	 * After filtering, this holds only the JPEG names, relative to picturesroot. Gallery positions
	 * index into this array.
	 */
	private String[] pictures;
	/**
	 * The full path of the picture now previewed. The select button copies this file.
	 */
	private String pictureFile;
	private String picturesroot;
	private AlertDialog closeDialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
//		レイアウトの設定
		
		setContentView(R.layout.photobrowser);
		
//		デフォルトのリザルトコードを設定します。
		
		setResult(Activity.RESULT_CANCELED);
		
//		エラーメッセージ表示用のダイアログボックスの生成
		
		closeDialog = new AlertDialog.Builder(this)
			.setTitle(R.string.app_name)
			.setNeutralButton("OK", this)
			.setCancelable(false)
			.create();
		
//		外部ストレージの取得
		
		String state = Environment.getExternalStorageState();
		// Read-only media is accepted too, because this activity only reads from external storage.
		if(!Environment.MEDIA_MOUNTED.equals(state) &&
		   !Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			closeDialog.setMessage(getString(R.string.error_sd));
			closeDialog.show();
			// Returning here leaves the gallery and buttons unset, so the dialog's OK is the only
			// way out.
			return;
		}
		
//		外部ストレージの「Pictures」ディレクトリの取得		
	
		String sdroot = Environment.getExternalStorageDirectory().getPath();
		picturesroot = sdroot + "/Pictures";
		File picturesrootdir = new File(picturesroot);
		if(!picturesrootdir.exists()) {
			closeDialog.setMessage(getString(R.string.error_picdir));
			closeDialog.show();
			return;
		}
		
//		「Pictures」ディレクトリ内のファイルリストを取得
		
		pictures = picturesrootdir.list();
		ArrayList<String> tmp = new ArrayList<String>();
		for(String s: pictures) {
			// The suffix test is case-sensitive. For example, "a.JPG" and "b.jpg" are kept, while
			// "c.Jpg" and "d.jpeg" are dropped.
			if(s.endsWith("JPG") || s.endsWith("jpg")) tmp.add(s);
		}
		pictures = tmp.toArray(new String[0]);
		
//		JPEGファイルが存在しない場合は、ダイアログを表示します。
		
		if(pictures.length == 0) {
			closeDialog.setMessage(getString(R.string.error_pictures));
			closeDialog.show();
			return;
		}
		
//		ギャラリーの設定とコンフィグ
		
		PhotoBrowserAdapter adapter = new PhotoBrowserAdapter(this, picturesroot, pictures);
		gallery = (Gallery)findViewById(R.id.gallery1b);		
		gallery.setSpacing(2);
		gallery.setAdapter(adapter);
		gallery.setOnItemClickListener(this);

//		ImageViewのコンフィグ
		
		imageView = (ImageView)findViewById(R.id.imageView1b);
		
//		最初の写真を表示します。
		
		pictureFile = picturesroot + "/" + pictures[0];
		// pictures[0] exists because the empty case returned above. The first picture is shown and
		// selected until another is tapped.
		Bitmap picture =  BitmapFactory.decodeFile(pictureFile);
		imageView.setImageBitmap(picture);
		
//		ボタンのコンフィグ
		
		button_sel = (Button)findViewById(R.id.button1b);
		button_ini = (Button)findViewById(R.id.button2b);
		button_can = (Button)findViewById(R.id.button3b);

		button_sel.setOnClickListener(this);
		button_ini.setOnClickListener(this);
		button_can.setOnClickListener(this);		
	}

//
//	ギャラリーをクリックした時のリスナーです。
//	引数positionは選択された画像の位置を表します。
//	
	
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(parent == gallery) {		
			// position matches the filtered array the adapter was given, so it maps straight to a
			// file name.
			pictureFile = picturesroot + "/" + pictures[position];
			Bitmap picture =  BitmapFactory.decodeFile(pictureFile);
			imageView.setImageBitmap(picture);
		}	
	}

//
//	エラーメッセージダイアログの「OK」でアクティビティを終了します。
//	
	
	public void onClick(DialogInterface dialog, int which) {
		// Only the error dialog ends the activity here.
		if(dialog == closeDialog) finish();
	}

//
//	「選択」「既定」「取消」ボタンの処理をします。
//	
	
	public void onClick(View v) {
		
//		「既定」ボタンの処理です。
		
		if(v == button_ini) {			
			if(deleteFile("def_photo.jpg")) {
				Toast.makeText(this, R.string.message03, Toast.LENGTH_LONG).show();
				// RESULT_OK is set only if a copy existed and was removed. Puzzle's attachImage
				// then finds no file and falls back to the bundled photo.
				setResult(Activity.RESULT_OK);
			}
		}
		
//		「選択」ボタンの処理です。
		
		else if(v == button_sel) {
			// The file is copied in 256-byte chunks. Only rval bytes are written each time, so a
			// 600-byte file goes out as 256, 256 and 88 bytes.
			byte[] buffer = new byte[256];
			FileInputStream fis = null;
			FileOutputStream fos = null;
			try {
				fis = new FileInputStream(pictureFile);		
				// MODE_PRIVATE replaces any earlier copy rather than adding to it.
				fos = openFileOutput("def_photo.jpg", MODE_PRIVATE);
				for(;;) {
					int rval = fis.read(buffer);
					if(rval == -1) break;
					else fos.write(buffer, 0, rval);
				}
				fis.close();
				fos.close();
				setResult(Activity.RESULT_OK);
				Toast.makeText(this, R.string.message03, Toast.LENGTH_LONG).show();
			} catch (FileNotFoundException e1) {
				// This is reached if the source has vanished or the output cannot be opened. No OK
				// result is set, so Puzzle keeps its current photo.
				Toast.makeText(this, R.string.error_io, Toast.LENGTH_LONG).show();
			} catch (IOException e) {
				// A partial copy is removed, so the puzzle falls back to the bundled picture.
				deleteFile("def_photo.jpg");
				Toast.makeText(this, R.string.error_io, Toast.LENGTH_LONG).show();
			} finally {
				try {
					// This also runs after the normal closes above. Closing an already-closed file
					// stream has no effect, and the extra close releases a stream left open when
					// an exception cut the copy short.
					if(fis != null) fis.close();
					if(fos != null) fos.close();
				} catch (IOException e) {
				}
			}
		}

//		どのボタンでもアクティビティを終了します。
		
		finish();
	}
}
