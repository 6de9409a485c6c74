/*
 * Feeds a list of Information items into a list view, one activity3_item row per item, showing its
 * two text values and a check image. The checked state of each position lives in mapFlag, which
 * outlives the recycled row views. getView reads that state to pick the checked or unchecked
 * drawable and to choose which listener to install. Rows are reused through the ViewHolder kept in
 * each view's tag.
 */
package com.dorreTec;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Bean.Information;
import com.fenreno.mycustomtab01.Activity3;
import com.fenreno.mycustomtab01.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CartAdapter extends BaseAdapter {
	private LayoutInflater mInflater;//解析器的布局转换器
	private List<Information> information;//用于获取数组
	/**
	 * Per-position checked flag, false until the row's check image is tapped.
	 */
	Map<Integer,Boolean> mapFlag = new HashMap<Integer,Boolean>();
	
	/**
	 * The Activity3 serves only as the context for the inflater; the list is kept by reference, so
	 * callers must call notifyDataSetChanged after changing it.
	 */
	public CartAdapter(Activity3 c,List<Information> information){
		mInflater = LayoutInflater.from(c);
		this.information=information;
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// A row seen for the first time starts unchecked; a tap flips its flag and rebinds it.
		if(!mapFlag.containsKey(position))
			mapFlag.put(position, false);
		
		ViewHolder holder = null;
		// Only a new row is inflated and its child views looked up; a recycled row gets its
		// ViewHolder back from the tag and skips the findViewById calls.
		if(convertView==null){
			
			holder = new ViewHolder();
			
			convertView = mInflater.inflate(R.layout.activity3_item, null);
			

			holder.img01 = (ImageView) convertView.findViewById(R.id.activity3_item_image01);
			
			
			holder.img02 = (ImageView) convertView.findViewById(R.id.activity3_item_image02);
			holder.tv01 = (TextView) convertView.findViewById(R.id.activity3_item_tv01);
			holder.tv02 = (TextView) convertView.findViewById(R.id.activity3_item_tv02);
			
			convertView.setTag(holder);
			
		}else{
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv01.setText(information.get(position).getTv01());
	    holder.tv02.setText(information.get(position).getTv02());
	    holder.img01.setImageResource(mapFlag.get(position) ? R.drawable.checked : R.drawable.check);
	    
	    // Each bind replaces the listener, so it matches the flag read at bind time: an unchecked
	    // row gets one that sets true, a checked row one that sets false.
	    if(!mapFlag.get(position)){
	    	
	    	holder.img01.setOnClickListener(new View.OnClickListener()
	    	{
	    		  public void onClick(View view){
	    			  mapFlag.put(position, true);
	    			  notifyDataSetChanged();

	    			  ImageView isclick=(ImageView) view.findViewById(R.id.activity3_item_image01);
	    			  isclick.setImageResource(R.drawable.checked);
	    		  }
	    		  

	    		});
	    	
	    	
	    }
	    else{
	    	
	    	holder.img01.setOnClickListener(new View.OnClickListener()
	    	{
	    		  public void onClick(View view){
	    			  mapFlag.put(position, false);
	    			  notifyDataSetChanged();

	    			  ImageView isfalse=(ImageView) view.findViewById(R.id.activity3_item_image01);
	    			  isfalse.setImageResource(R.drawable.check);
	    		  }
	    		  

	    		});
	    	
	    }
	    
       return convertView;
	}


	public final class ViewHolder
	{

		public ImageView img01;

		public ImageView img02;
	    
	    public TextView tv01;
	    
	    public TextView tv02;
	    
	}
}
