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

/**
 * List adapter for activity3_item rows; it can only be built from an Activity3.
 */
public class CartAdapter extends BaseAdapter {
	private LayoutInflater mInflater;//解析器的布局转换器
	private List<Information> information;//用于获取数组
	/**
	 * Per-position flag, reset to false at the start of every getView call.
	 */
	Map<Integer,Boolean> mapFlag = new HashMap<Integer,Boolean>();
	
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
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Because of this reset, the check below is always false and the "checked" listener is
		// always the one installed.
		mapFlag.put(position, false);
		
		ViewHolder holder = null;
		if(convertView==null){
			
			holder = new ViewHolder();
			
			// Inflating with a null parent drops the layout params from the root of the item
			// layout.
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
	    
	    // Unboxing is safe here only because the put above guarantees a value for this position.
	    if(!mapFlag.get(position)){
	    	
	    	mapFlag.put(position, true);
	    	
	    	holder.img01.setOnClickListener(new View.OnClickListener()
	    	{
	    		  public void onClick(View view){

	    			  // view is the clicked image itself, so findViewById on it finds that same
	    			  // view.
	    			  ImageView isclick=(ImageView) view.findViewById(R.id.activity3_item_image01);
	    			  isclick.setImageResource(R.drawable.checked);
	    		  }
	    		  

	    		});
	    	
	    	
	    }
	    else{
	    	
	    	mapFlag.put(position, false);
	    	
	    	holder.img01.setOnClickListener(new View.OnClickListener()
	    	{
	    		  public void onClick(View view){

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
