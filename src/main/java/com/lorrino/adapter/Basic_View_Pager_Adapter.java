/*
 * Supplies a ViewPager with one page per drawable resource id in image_path, so the page count
 * equals the array length. instantiateItem inflates a page, adds it to the container and returns
 * the page view itself as its key. destroyItem and isViewFromObject rely on that key being the
 * view.
 */
package com.lorrino.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorrino.realappdsgroup.R;

public class Basic_View_Pager_Adapter extends PagerAdapter
{
    private int[] image_path;
    private Context context=null;
    private LayoutInflater mLayoutInflater=null;

    public Basic_View_Pager_Adapter(int[] image_path,Context context)
    {
        this.image_path=image_path;
        this.context=context;
        // The inflater is fetched once here and reused for every page.
        mLayoutInflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position)
    {
        View itemView=mLayoutInflater.inflate(R.layout.basic_viewpager_adapter,collection,false);
        ImageView img_home_viewpager_adapter=(ImageView)itemView.findViewById(R.id.img_home_viewpager_adapter);
        img_home_viewpager_adapter.setImageResource(image_path[position]);
        collection.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        // The cast assumes the root of basic_viewpager_adapter is a LinearLayout, since the object
        // is the view returned by instantiateItem.
        container.removeView((LinearLayout) object);
    }

    @Override
    public int getCount()
    {
        return image_path.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        return view==(LinearLayout)object;
    }
}
