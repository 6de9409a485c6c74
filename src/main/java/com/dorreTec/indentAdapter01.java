/*
 * Fills order rows from a list of indentInformation: each row shows a picture and three texts, the
 * second shown as a price. The row layout and its four view ids sit in protected fields, so
 * subclasses only swap them in their constructors, and getView reads them each time it fills a
 * row. Each row's picture loads on its own new thread and comes back through imageHandler, which
 * sets the bitmap only if the ImageView still carries that URL as its tag.
 */
package com.dorreTec;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import com.Bean.indentInformation;
import com.fenreno.mycustomtab01.R;

/**
 * Order rows: picture, title, price and status; the other order tabs differ only in the row layout.
 */
public class indentAdapter01 extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<indentInformation> information;
	/**
	 * Read only inside getView, so a subclass may replace layout and ids after super() returns.
	 * The ids go in this order: image, title, price, third text.
	 */
	protected int layout = R.layout.indent_activity_item;
	protected int[] ids = { R.id.indent_activity_item_image01, R.id.indent_activity_item_tv01,
			R.id.indent_activity_item_tv02, R.id.indent_activity_item_tv03 };

	public indentAdapter01(Activity c, List<indentInformation> information) {
		mInflater = LayoutInflater.from(c);
		this.information = information;
	}

	@Override
	public int getCount() {
		return information.size();
	}

	@Override
	public Object getItem(int position) {
		return information.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Built with the no-argument Handler, so it runs on the looper of the thread that creates the
	 * adapter. msg.obj is {ImageView, Bitmap, URL}, and a recycled view that now has another row's
	 * URL as its tag ignores the older bitmap.
	 */
	private Handler imageHandler = new Handler() {
		public void handleMessage(Message msg) {
			Object[] obj = (Object[]) msg.obj;
			if (obj[2].equals(((ImageView) obj[0]).getTag()))
				((ImageView) obj[0]).setImageBitmap((Bitmap) obj[1]);
		}
	};

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflates only when no old row is offered for reuse; a reused view keeps the layout
			// it was built with.
			convertView = mInflater.inflate(layout, null);
		}
		final ImageView iv = (ImageView) convertView.findViewById(ids[0]);
		((TextView) convertView.findViewById(ids[1])).setText(information.get(position).getTv01());
		((TextView) convertView.findViewById(ids[2])).setText("￥" + information.get(position).getTv02());
		((TextView) convertView.findViewById(ids[3])).setText(information.get(position).getTv03());
		// The URL is read from the item's photo list at the same index as the row, so that list
		// must hold more than position entries.
		final String url = information.get(position).getPhotoUrl().get(position);
		// The tag is set before the thread starts, so the Handler has the current URL to compare
		// against.
		iv.setTag(url);
		new Thread() {
			public void run() {
				imageHandler.sendMessage(imageHandler.obtainMessage(0,
						new Object[] { iv, activity1Adapter.getHttpBitmap(url), url }));
			}
		}.start();
		return convertView;
	}
}
