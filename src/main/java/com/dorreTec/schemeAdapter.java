/*
 * Adapter that turns a list of compereInformation items into list rows, each showing one scheme
 * or, when the item has a second image, two side by side. getView inflates set_meal_item only when
 * no recycled view is offered and caches its child views in a ViewHolder stored as the view's tag.
 * Each bind fills the text, sets the bitmaps as backgrounds and installs fresh click listeners. A
 * click writes that scheme's object id under the key "objectID" into a private SharedPreferences
 * file and then starts detailSchemeActivity with an empty intent, so the id travels through
 * preferences rather than through intent extras.
 */
package com.dorreTec;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Bean.compereInformation;
import com.fenreno.mycustomtab01.R;
import com.fenreno.mycustomtab01.detailSchemeActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class schemeAdapter extends BaseAdapter {
	Activity context;
	/**
	 * Keyed by row position; each getView call records false for the position it binds, and
	 * nothing here sets true.
	 */
	Map<Integer, Boolean> mapFlag = new HashMap<Integer, Boolean>();
	private LayoutInflater mInflater;
	/**
	 * Name of the private preferences file that every click handler writes the chosen id into.
	 */
	private static final String FILE_NAME = "saveUserNamePwd";
	/**
	 * getCount, getItem and getView index this list directly, so a position outside 0..size-1
	 * throws.
	 */
	private List<compereInformation> information;

	public schemeAdapter(Activity context, List<compereInformation> information) {
		this.context = context;
		this.mInflater = LayoutInflater.from(this.context);
		this.information = information;
	}

	public int getCount() {
		return information.size();
	}

	public Object getItem(int position) {
		return information.get(position);
	}

	/**
	 * The id is the position itself, so ids shift whenever items are inserted or removed.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		mapFlag.put(position, false);
		ViewHolder holder;
		// A recycled view already carries its ViewHolder as a tag, which avoids repeating the
		// findViewById lookups on every scroll.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.set_meal_item, null);
			holder.img01 = (ImageView) convertView.findViewById(R.id.set_meal_image01);
			holder.img02 = (ImageView) convertView.findViewById(R.id.set_meal_image02);
			holder.tv01 = (TextView) convertView.findViewById(R.id.set_meal_tv01);
			holder.tv02 = (TextView) convertView.findViewById(R.id.set_meal_tv02);
			// Field numbers and layout ids do not line up: tv03 reads set_meal_tv05, tv04 reads
			// set_meal_tv03 and tv05 reads set_meal_tv04, so check the layout before renaming
			// either side.
			holder.tv03 = (TextView) convertView.findViewById(R.id.set_meal_tv05);
			holder.tv04 = (TextView) convertView.findViewById(R.id.set_meal_tv03);
			holder.tv05 = (TextView) convertView.findViewById(R.id.set_meal_tv04);
			holder.tv06 = (TextView) convertView.findViewById(R.id.set_meal_tv06);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A row shows two schemes when a second image is present, otherwise only the first
		if (information.get(position).getImg02() != null){
			holder.tv01.setText(information.get(position).getTv01());
			holder.tv02.setText(information.get(position).getTv02());
			holder.tv03.setText(information.get(position).getTv03());
			holder.tv04.setText(information.get(position).getTv04());
			
			// Captured as a final local so the anonymous listener below keeps the id of the item
			// bound now; a later rebind replaces the listener rather than changing this value.
			final String objectID01 = information.get(position).getObjectID01();
			Bitmap bitmap = (Bitmap) information.get(position).getImg01();
			// The bitmap goes in as a background, so it is scaled to the ImageView's bounds
			// instead of keeping its own aspect.
			Drawable drawable = new BitmapDrawable(bitmap);
			holder.img01.setBackgroundDrawable(drawable);
			
			holder.tv05.setText(information.get(position).getTv05());
			holder.tv06.setText(information.get(position).getTv06());
			final String objectID02 = information.get(position).getObjectID02();
			Bitmap bitmap1 = (Bitmap) information.get(position).getImg02();
			Drawable drawable1 = new BitmapDrawable(bitmap1);
			holder.img02.setBackgroundDrawable(drawable1);
			
			// A new listener is set on every bind, so a recycled view never opens the scheme of
			// the row it showed before.
			holder.img01.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					System.out.println(objectID01);
					// Store the selected scheme id for detailSchemeActivity
					SharedPreferences mySharedPreferences = context
							.getSharedPreferences(FILE_NAME, Activity.MODE_PRIVATE);
					SharedPreferences.Editor editor = mySharedPreferences.edit();
					editor.putString("objectID", objectID01);
					// commit writes synchronously and returns only when done, so the id is stored
					// before the next activity is started.
					editor.commit();
					Intent intent = new Intent();
					intent.setClass(context, detailSchemeActivity.class);
					context.startActivity(intent);
				}
			});
			
			holder.img02.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					System.out.println(objectID02);
					// Store the selected scheme id for detailSchemeActivity
					SharedPreferences mySharedPreferences = context
							.getSharedPreferences(FILE_NAME, Activity.MODE_PRIVATE);
					SharedPreferences.Editor editor = mySharedPreferences.edit();
					editor.putString("objectID", objectID02);
					editor.commit();
					Intent intent = new Intent();
					intent.setClass(context, detailSchemeActivity.class);
					context.startActivity(intent);
				}
			});
			
		} else {
			// The second slot is emptied here, so a recycled view shows nothing of an earlier
			// two-scheme row.
			holder.tv01.setText(information.get(position).getTv01());
			holder.tv02.setText(information.get(position).getTv02());
			holder.tv03.setText(information.get(position).getTv03());
			holder.tv04.setText(information.get(position).getTv04());
			Bitmap bitmap = (Bitmap) information.get(position).getImg01();
			Drawable drawable = new BitmapDrawable(bitmap);
			holder.img01.setBackgroundDrawable(drawable);
			// Even with one scheme, tv05 and tv06 are filled from the item, so the item's own
			// values decide what that half shows.
			holder.tv05.setText(information.get(position).getTv05());
			holder.tv06.setText(information.get(position).getTv06());
			holder.img02.setBackgroundDrawable(null);
			holder.img02.setOnClickListener(null);
			final String objectID01 = information.get(position).getObjectID01();
			holder.img01.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					System.out.println(objectID01);
					// Store the selected scheme id for detailSchemeActivity
					SharedPreferences mySharedPreferences = context
							.getSharedPreferences(FILE_NAME, Activity.MODE_PRIVATE);
					SharedPreferences.Editor editor = mySharedPreferences.edit();
					editor.putString("objectID", objectID01);
					editor.commit();
					Intent intent = new Intent();
					intent.setClass(context, detailSchemeActivity.class);
					context.startActivity(intent);
				}
			});
		}

		return convertView;
	}

	/**
	 * One instance per inflated row view, kept as that view's tag; the fields mirror the two
	 * scheme slots.
	 */
	public final class ViewHolder {
		public ImageView img01;
		public ImageView img02;
		public TextView tv01;
		public TextView tv02;
		public TextView tv03;
		public TextView tv04;
		public TextView tv05;
		public TextView tv06;
	}
}
