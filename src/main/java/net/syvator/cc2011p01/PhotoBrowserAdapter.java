/*
 * Supplies a Gallery with one thumbnail per picture file name: the count and items come straight
 * from the name array given to the constructor, and each view is decoded from disk only when the
 * Gallery asks for it.
 */
package net.syvator.cc2011p01;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

//
//「Pictures」ディレクトリの写真をギャラリーに並べるアダプターです。
//

public class PhotoBrowserAdapter extends BaseAdapter {
	private Context myContext;
	private String picturesroot;
	private String[] pictures;

	public PhotoBrowserAdapter(Context context, String picturesroot, String[] pictures) {
		myContext = context;
		this.picturesroot = picturesroot;
		this.pictures = pictures;
	}

	public int getCount() {
		return pictures.length;
	}

	public Object getItem(int position) {
		return pictures[position];
	}

	public long getItemId(int position) {
		return position;
	}

//
//	positionの写真をImageViewにして返します。
//

	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = new ImageView(myContext);
		// The path is the root and the name joined with a slash; getItem returns the same bare
		// name, which is what callers compare against.
		imageView.setImageBitmap(BitmapFactory.decodeFile(picturesroot + "/" + pictures[position]));
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setLayoutParams(new Gallery.LayoutParams(120, 90));
		return imageView;
	}
}
