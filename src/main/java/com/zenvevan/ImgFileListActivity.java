/*
 * Lets the user choose up to nine pictures from external storage and passes their paths to
 * postActivity. onCreate walks the whole storage tree with findImages, groups the .jpg, .jpeg and
 * .png files by their folder, and lists one row per folder. Tapping a folder replaces the content
 * view, in the same activity, with a grid of that folder's pictures. Grid taps toggle paths in
 * chosen, and the button starts postActivity with chosen as the "files" extra and then finishes.
 * Both adapters get thumbnails from loadImage, which decodes on a new thread and sets the bitmap
 * through imageHandler on the main thread.
 */
package com.zenvevan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.fenreno.mycustomtab01.R;
import com.fenreno.mycustomtab01.postActivity;

/**
 * Picture picker: the image folders of external storage, then one folder's pictures to choose;
 * the chosen paths go back to postActivity as "files".
 */
public class ImgFileListActivity extends Activity {
	/**
	 * Cap on chosen: once nine are chosen, taps on an unchosen picture change nothing.
	 */
	private static final int MAX_PICTURES = 9;
	/**
	 * Maps a folder's absolute path to the picture paths inside it. The linked map keeps folders
	 * in the order the walk first met them, and that order becomes the list order. An entry is
	 * created only when a picture is about to be added, so no list in it is empty.
	 */
	Map<String, List<String>> folders = new LinkedHashMap<String, List<String>>();
	List<String> folderNames = new ArrayList<String>();
	List<String> pictures = new ArrayList<String>();
	/**
	 * Declared as ArrayList because putStringArrayListExtra takes that type.
	 */
	ArrayList<String> chosen = new ArrayList<String>();
	/**
	 * Bound to the main looper when the activity is constructed, so Runnables posted from loading
	 * threads run on the UI thread.
	 */
	final Handler imageHandler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.imgfilelist);
		// The walk runs synchronously on the main thread and finishes before the folder list gets
		// its adapter.
		findImages(Environment.getExternalStorageDirectory());
		// Gives each folder a fixed index, so adapter positions map to map keys.
		folderNames.addAll(folders.keySet());
		ListView listView = (ListView) findViewById(R.id.listView1);
		listView.setAdapter(new folderAdapter());
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showPictures(folders.get(folderNames.get(position)));
			}
		});
	}

	private void findImages(File dir) {
		File[] files = dir.listFiles();
		// listFiles returns null for unreadable directories or on I/O errors; that branch of the
		// walk then stops instead of throwing.
		if (files == null) {
			return;
		}
		for (File file : files) {
			// Lower-cased so that extensions like ".JPG" or ".Png" also match.
			String name = file.getName().toLowerCase();
			if (file.isDirectory()) {
				findImages(file);
			} else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
				if (!folders.containsKey(dir.getAbsolutePath())) {
					folders.put(dir.getAbsolutePath(), new ArrayList<String>());
				}
				folders.get(dir.getAbsolutePath()).add(file.getAbsolutePath());
			}
		}
	}

	private void showPictures(List<String> files) {
		// pictureAdapter reads this field, so it must be set before the adapter is created.
		pictures = files;
		setContentView(R.layout.photogrally);
		GridView gridView = (GridView) findViewById(R.id.gridView1);
		gridView.setAdapter(new pictureAdapter());
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String path = pictures.get(position);
				// A tap on a chosen picture removes it; otherwise the picture is added only while
				// fewer than nine are chosen. For example, with nine chosen, a tenth tap leaves
				// that box unchecked.
				if (chosen.contains(path)) {
					chosen.remove(path);
				} else if (chosen.size() < MAX_PICTURES) {
					chosen.add(path);
				}
				// The box is set from chosen rather than flipped, so it shows the real state even
				// when the cap refused the add; view can be null when a click is performed without
				// a row view.
				if (view != null) {
					((CheckBox) view.findViewById(R.id.checkBox1)).setChecked(chosen.contains(path));
				}
			}
		});
		findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putStringArrayListExtra("files", chosen);
				intent.putExtra("activity", "Activity5");
				intent.setClass(ImgFileListActivity.this, postActivity.class);
				startActivity(intent);
				// Finishing removes the picker, so postActivity is not stacked on top of it.
				finish();
			}
		});
	}

	/** Decodes a small copy of the picture off the main thread and hands it to callBack there. */
	public void loadImage(final String path, final ImageView imageView, final ImgCallBack callBack) {
		new Thread() {
			@Override
			public void run() {
				BitmapFactory.Options options = new BitmapFactory.Options();
				// A sample size of 4 decodes at a quarter of the width and height; for example, a
				// 4000x3000 photo becomes 1000x750. decodeFile gives null for files it cannot
				// decode, and that null is passed on as it is.
				options.inSampleSize = 4;
				final Bitmap bitmap = BitmapFactory.decodeFile(path, options);
				// Views may only be changed on the main thread, so the result is posted through
				// imageHandler.
				imageHandler.post(new Runnable() {
					@Override
					public void run() {
						callBack.resultImgCall(imageView, bitmap);
					}
				});
			}
		}.start();
	}

	private ImgCallBack imgCallBack = new ImgCallBack() {
		@Override
		public void resultImgCall(ImageView result, Bitmap bitmap) {
			result.setImageBitmap(bitmap);
		}
	};

	class folderAdapter extends BaseAdapter {
		public int getCount() {
			return folderNames.size();
		}

		public Object getItem(int position) {
			return folderNames.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.imgfileadapter, null);
			}
			List<String> files = folders.get(folderNames.get(position));
			((TextView) convertView.findViewById(R.id.filename_textview)).setText(new File(folderNames.get(position)).getName());
			((TextView) convertView.findViewById(R.id.filecount_textview)).setText(files.size() + "张");
			// Each folder row shows its first picture; files always has at least one entry,
			// because folders only gets entries when a path is added.
			loadImage(files.get(0), (ImageView) convertView.findViewById(R.id.filephoto_imgview), imgCallBack);
			return convertView;
		}
	}

	class pictureAdapter extends BaseAdapter {
		public int getCount() {
			return pictures.size();
		}

		public Object getItem(int position) {
			return pictures.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.imgsitem, null);
			}
			((CheckBox) convertView.findViewById(R.id.checkBox1)).setChecked(chosen.contains(pictures.get(position)));
			loadImage(pictures.get(position), (ImageView) convertView.findViewById(R.id.imageView1), imgCallBack);
			return convertView;
		}
	}
}
