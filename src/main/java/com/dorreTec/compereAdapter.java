/*
 * Binds compereInformation rows to set_meal_item views, each holding up to two entries with text
 * and a picture. Unlike activity1Adapter, the pictures already sit in each row as Bitmap objects,
 * so getView only wraps them in BitmapDrawable and sets them as backgrounds, without starting
 * threads. Tapping a picture stores that entry's object ID under objectID in the saveUserNamePwd
 * preferences and starts detailsActivity.
 */
package com.dorreTec;

import android.app.Activity;
import android.content.Context;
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
import com.fenreno.mycustomtab01.detailsActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class compereAdapter extends BaseAdapter {
    private LayoutInflater mInflater;//解析器的布局转换器

    private List<compereInformation> information;//用于获取数组
    Activity context;
    /**
     * Same preference file name that activity1Adapter uses, so both adapters write the objectID
     * key to the same place.
     */
    private static final String FILE_NAME="saveUserNamePwd";

    Map<Integer,Boolean> mapFlag = new HashMap<Integer,Boolean>();



    /**
     * Keeps the Activity for preferences and for starting detailsActivity; the list is kept by
     * reference, so the caller must notify the adapter after changing it.
     */
    public compereAdapter(Activity c,List<compereInformation> information){

        context=c;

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

        mapFlag.put(position, false);

        ViewHolder holder = null;
        // Inflation and the view lookups happen only for a new row; recycled rows get their
        // ViewHolder back from the tag.
        if(convertView==null){

            holder = new ViewHolder();

            convertView = mInflater.inflate(R.layout.set_meal_item, null);


            holder.img01 = (ImageView) convertView.findViewById(R.id.set_meal_image01);


            holder.img02 = (ImageView) convertView.findViewById(R.id.set_meal_image02);
            holder.tv01 = (TextView) convertView.findViewById(R.id.set_meal_tv01);
            holder.tv02 = (TextView) convertView.findViewById(R.id.set_meal_tv02);
            // Holder fields don't follow the id numbers: tv03 fills set_meal_tv05, tv04 fills
            // set_meal_tv03 and tv05 fills set_meal_tv04, so data field N and layout id N can show
            // in different places.
            holder.tv03 = (TextView) convertView.findViewById(R.id.set_meal_tv05);
            holder.tv04 = (TextView) convertView.findViewById(R.id.set_meal_tv03);
            holder.tv05 = (TextView) convertView.findViewById(R.id.set_meal_tv04);
            holder.tv06 = (TextView) convertView.findViewById(R.id.set_meal_tv06);

            convertView.setTag(holder);

        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        // A null img02 marks a single-entry row. The second entry's views are emptied there, so a
        // recycled row shows no old content.
        if(information.get(position).getImg02()!=null) {

            // Text fields are set the same way in both branches; only the second picture and its
            // listener differ.
            holder.tv01.setText(information.get(position).getTv01());
            holder.tv02.setText(information.get(position).getTv02());
            holder.tv03.setText(information.get(position).getTv03());
            holder.tv04.setText(information.get(position).getTv04());
            // Final locals let the click listeners keep this row's IDs even after the holder is
            // reused for another row.
            final String objectID01=information.get(position).getObjectID01();
            // The cast requires img01 to hold a Bitmap or null; any other type throws
            // ClassCastException during binding.
            Bitmap bitmap=(Bitmap)information.get(position).getImg01();
            Drawable drawable=new BitmapDrawable(bitmap);
            // The picture is applied as a background, and each bind replaces the one left by the
            // previous row.
            holder.img01.setBackgroundDrawable(drawable);
            holder.tv05.setText(information.get(position).getTv05());
            holder.tv06.setText(information.get(position).getTv06());
            final String objectID02=information.get(position).getObjectID02();
            // img02 is non-null here because of the branch test, so this cast only needs it to be
            // a Bitmap.
            Bitmap bitmap2=(Bitmap)information.get(position).getImg02();
            Drawable drawable2=new BitmapDrawable(bitmap2);
            holder.img02.setBackgroundDrawable(drawable2);

            // Both listeners are reinstalled on every bind, so a recycled row never keeps a
            // listener for an earlier row's ID.
            holder.img01.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View view){

                    System.out.println(objectID01);
                    //创建一个名叫saveUserNamePwd的配置文件
                    SharedPreferences sp = context.getSharedPreferences(FILE_NAME,Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor= sp.edit();

                    editor.putString("objectID",objectID01);
                    // commit writes synchronously, so the ID is stored before detailsActivity is
                    // started.
                    editor.commit();

                    Intent i = new Intent();
                    i.setClass(context,detailsActivity.class);

                    context.startActivity(i);
                }


            });

            holder.img02.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View view){

                    System.out.println(objectID02);
                    //创建一个名叫saveUserNamePwd的配置文件
                    SharedPreferences sp = context.getSharedPreferences(FILE_NAME,Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor= sp.edit();

                    editor.putString("objectID",objectID02);
                    editor.commit();

                    Intent i = new Intent();
                    i.setClass(context,detailsActivity.class);

                    context.startActivity(i);
                }


            });


        }else{

            holder.tv01.setText(information.get(position).getTv01());
            holder.tv02.setText(information.get(position).getTv02());
            holder.tv03.setText(information.get(position).getTv03());
            holder.tv04.setText(information.get(position).getTv04());
            // Single-entry branch: the first image and click target are set, the second emptied.
            Bitmap bitmap=(Bitmap)information.get(position).getImg01();
            Drawable drawable=new BitmapDrawable(bitmap);

            holder.img01.setBackgroundDrawable(drawable);
            holder.tv05.setText(information.get(position).getTv05());
            holder.tv06.setText(information.get(position).getTv06());
            holder.img02.setBackgroundDrawable(null);
            // Removing the listener stops a tap on the blank slot from opening the second entry of
            // whatever row this view showed before.
            holder.img02.setOnClickListener(null);

            final String objectID01=information.get(position).getObjectID01();

            holder.img01.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View view){

                    System.out.println(objectID01);
                    //创建一个名叫saveUserNamePwd的配置文件
                    SharedPreferences sp = context.getSharedPreferences(FILE_NAME,Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor= sp.edit();

                    editor.putString("objectID",objectID01);
                    editor.commit();

                    Intent i = new Intent();
                    i.setClass(context,detailsActivity.class);

                    context.startActivity(i);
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

        public TextView tv03;

        public TextView tv04;

        public TextView tv05;

        public TextView tv06;

    }
}
