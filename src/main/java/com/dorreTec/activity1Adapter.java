/*
 * Binds a list of activity1Information rows to activity1_recommend_item views, each showing two
 * entries side by side. Text is set on the UI thread during getView. Each photo is fetched by its
 * own sendHttp thread through getHttpBitmap and handed back through listHandler, which drops the
 * photo if the ImageView's tag has moved on to another URL. Tapping a photo writes that entry's
 * object ID under the key objectID in the saveUserNamePwd preferences and then starts
 * detailsActivity.
 */
package com.dorreTec;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Bean.activity1Information;
import com.fenreno.mycustomtab01.R;
import com.fenreno.mycustomtab01.detailsActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class activity1Adapter extends BaseAdapter {
	private LayoutInflater mInflater;// 解析器的布局转换器

	private List<activity1Information> information;// 用于获取数组

	Activity context;
	/**
	 * Preference file shared by every click handler; each tap overwrites its single objectID entry
	 * with the ID of the tapped entry.
	 */
	private static final String FILE_NAME = "saveUserNamePwd";

	private final ImageDownloader imageDownloader = new ImageDownloader();

	Map<Integer, Boolean> mapFlag = new HashMap<Integer, Boolean>();

	/**
	 * The Activity is kept to build the inflater, to read preferences and to start detailsActivity
	 * from click handlers; the list is kept by reference.
	 */
	public activity1Adapter(Activity c, List<activity1Information> information) {

		context = c;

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
	 * Runs on the thread that built the adapter and applies the drawable in msg.obj to the
	 * ImageView sent with it, unless the view has since been bound to another picture.
	 */
	private Handler listHandler = new Handler() {
		public void handleMessage(Message msg) {
			// The message carries three items in a fixed order: the target view, the decoded
			// drawable and the URL it was fetched from.
			Object[] obj = (Object[]) msg.obj;
			ImageView iv = (ImageView) obj[0];

			// Example: a recycled view asked first for URL A and then for URL B carries tag B, so
			// when A's drawable arrives late it fails this check and is dropped.
			if (obj[2].equals(iv.getTag()))
				iv.setBackgroundDrawable((Drawable) obj[1]);

		}
	};

	/**
	 * Downloads and decodes an image while blocking the caller, which is why only sendHttp threads
	 * call it here. A malformed URL gives null at once, a failure while connecting is printed and
	 * also leaves the result null, and data BitmapFactory can't decode yields null too.
	 */
	public static Bitmap getHttpBitmap(String url) {
		System.out.println("begin to download");

		URL myFileUrl = null;

		Bitmap bitmap = null;

		try {

			myFileUrl = new URL(url);

		} catch (MalformedURLException e) {

			e.printStackTrace();

		}

		if (myFileUrl == null) {
			return null;
		}

		try {

			HttpURLConnection conn = (HttpURLConnection) myFileUrl
					.openConnection();

			// Gives up connecting after five seconds.
			conn.setConnectTimeout(5000);

			conn.setDoInput(true);

			conn.connect();

			InputStream is = conn.getInputStream();

			bitmap = BitmapFactory.decodeStream(is);

			is.close();

		} catch (IOException e) {

			e.printStackTrace();

		}

		return bitmap;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		mapFlag.put(position, false);

		ViewHolder holder = null;
		// Only a new row is inflated and its ten child views looked up once; recycled rows reuse
		// the ViewHolder from the tag.
		if (convertView == null) {

			holder = new ViewHolder();

			convertView = mInflater.inflate(R.layout.activity1_recommend_item,
					null);

			holder.img01 = (ImageView) convertView
					.findViewById(R.id.activity1_recommend_item_image01);
			// The second entry's photo goes into the layout's image03 view.
			holder.img02 = (ImageView) convertView
					.findViewById(R.id.activity1_recommend_item_image03);
			holder.tv01 = (TextView) convertView
					.findViewById(R.id.activity1_recommend_item_tv01);
			holder.tv02 = (TextView) convertView
					.findViewById(R.id.activity1_recommend_item_tv02);
			holder.tv03 = (TextView) convertView
					.findViewById(R.id.activity1_recommend_item_tv03);
			holder.tv04 = (TextView) convertView
					.findViewById(R.id.activity1_recommend_item_tv04);
			holder.tv05 = (TextView) convertView
					.findViewById(R.id.activity1_recommend_item_tv05);
			holder.tv06 = (TextView) convertView
					.findViewById(R.id.activity1_recommend_item_tv06);
			holder.tv07 = (TextView) convertView
					.findViewById(R.id.activity1_recommend_item_tv07);
			holder.tv08 = (TextView) convertView
					.findViewById(R.id.activity1_recommend_item_tv08);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A null tv02 marks a row with only the left entry; in that case the right-hand views are
		// emptied, so a recycled row shows nothing of its earlier entries.
		if (information.get(position).getTv02() != null) {

			holder.tv01.setText(information.get(position)
					.getTv01());
			holder.tv02.setText(information.get(position)
					.getTv02());
			holder.tv03.setText(information.get(position)
					.getTv03());
			holder.tv04.setText(information.get(position)
					.getTv04());

			// Captured as final locals so the click listeners created below use this row's IDs,
			// not whatever the recycled holder shows later.
			final String objectID01 = information.get(position).getObjectID01();

			final String photoUrl01 = information.get(position).getPhotoUrl01();
			System.out.println("photoUrl01:"+photoUrl01);
			// Starts a new thread on every bind, including on scroll; only the view's latest
			// download is shown.
			new sendHttp(photoUrl01, holder.img01).start();


			holder.tv05.setText(information.get(position)
					.getTv05());
			holder.tv06.setText(information.get(position)
					.getTv06());
			holder.tv07.setText(information.get(position)
					.getTv07());
			holder.tv08.setText(information.get(position)
					.getTv08());

			final String objectID02 = information.get(position).getObjectID02();

			String photoUrl02 = information.get(position).getPhotoUrl02();
			System.out.println("photoUrl02:"+photoUrl02);
			new sendHttp(photoUrl02, holder.img02).start();

			// Each bind replaces the listener, so a recycled view always opens the entry it
			// currently shows.
			holder.img01.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {

					System.out.println(objectID01);
					// 创建一个名叫saveUserNamePwd的配置文件
					SharedPreferences sp = context.getSharedPreferences(
							FILE_NAME, Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sp.edit();

					// commit writes synchronously, so the ID is stored before detailsActivity is
					// started.
					editor.putString("objectID", objectID01);
					editor.commit();

					Intent i = new Intent();
					i.setClass(context, detailsActivity.class);

					context.startActivity(i);
				}

			});

			holder.img02.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {

					System.out.println(objectID02);
					// 创建一个名叫saveUserNamePwd的配置文件
					SharedPreferences sp = context.getSharedPreferences(
							FILE_NAME, Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sp.edit();

					editor.putString("objectID", objectID02);
					editor.commit();

					Intent i = new Intent();
					i.setClass(context, detailsActivity.class);

					context.startActivity(i);
				}

			});

		} else {

			holder.tv01.setText(information.get(position)
					.getTv01());
			holder.tv02.setText(information.get(position)
					.getTv02());
			holder.tv03.setText(information.get(position)
					.getTv03());
			holder.tv04.setText(information.get(position)
					.getTv04());

			final String objectID01 = information.get(position).getObjectID01();

			final  String photoUrl01 = information.get(position).getPhotoUrl01();
			System.out.println("photoUrl01:"+photoUrl01);
			new sendHttp(photoUrl01, holder.img01).start();

			holder.tv05.setText(information.get(position).getTv05());
			holder.tv06.setText(information.get(position).getTv06());
			holder.tv07.setText(information.get(position).getTv07());
			holder.tv08.setText(information.get(position).getTv08());
			// Clearing the tag makes any download still pending for this view fail the handler's
			// check, so an earlier row's photo can't reappear here.
			holder.img02.setTag(null);
			holder.img02.setBackgroundDrawable(null);
			// Removing the listener stops a tap on the empty slot from opening the previous row's
			// second entry.
			holder.img02.setOnClickListener(null);

			holder.img01.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {

					System.out.println(objectID01);
					// 创建一个名叫saveUserNamePwd的配置文件
					SharedPreferences sp = context.getSharedPreferences(
							FILE_NAME, Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sp.edit();

					editor.putString("objectID", objectID01);
					editor.commit();

					Intent i = new Intent();
					i.setClass(context, detailsActivity.class);

					context.startActivity(i);
				}

			});
		}

		return convertView;
	}

	public final class ViewHolder {
		public ImageView img01;
		public ImageView img02;

		public TextView tv01;
		public TextView tv02;
		public TextView tv03;
		public TextView tv04;
		public TextView tv05;
		public TextView tv06;
		public TextView tv07;
		public TextView tv08;

	}

	/**
	 * One thread per image request: the constructor runs on the UI thread and tags the view, run
	 * downloads in the background, and the result is posted to listHandler.
	 */
	class sendHttp extends Thread {
		String url;

		ImageView iv;

		public sendHttp(String url, ImageView iv) {
			this.url = url;
			this.iv = iv;
			// Marks the picture the view now waits for; an older download no longer matches.
			iv.setTag(url);
		}

		public void run() {
			Bitmap b = getHttpBitmap(url);
			Drawable loadedDrawable = new BitmapDrawable(b);

			// The message slots match the handler's reading order: view, drawable, URL.
			listHandler.sendMessage(listHandler.obtainMessage(0, new Object[] { iv, loadedDrawable, url }));

		}

	}
}
