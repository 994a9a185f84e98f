/*
 * Supplies ViewPager pages, each a zoomable image view loaded from an ImageItem path. Each page's
 * inflated view is also the key object returned to the pager, which is why isViewFromObject
 * compares by identity and destroyItem removes that same view.
 */
package com.torlarix.ui;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.torlarix.everything.R;
import com.torlarix.model.ImageItem;

import java.util.ArrayList;

/**
 * The images list is raw, and instantiateItem casts each element to ImageItem.
 */
public class ImagePagerAdapter extends PagerAdapter {
    private Context context;
    private final ArrayList images;

    public ImagePagerAdapter(Context context, ArrayList images) {
        this.context=context;
        this.images=images;
    }

    @Override public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }
    @Override public int getCount() {
        return images.size();
    }
    /**
     * The context is cast to Activity to get its inflater, so this adapter needs an Activity
     * context. Tiling lets large images be decoded in parts as the user zooms.
     */
    @Override public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = ((Activity)context).getLayoutInflater();
        View convertView = inflater.inflate(R.layout.singleimageview, container,false);
        SubsamplingScaleImageView  imageView = (SubsamplingScaleImageView) convertView.findViewById(R.id.singleimage);
        imageView.setImage(ImageSource.uri(((ImageItem)images.get(position)).getPath()).tilingEnabled());
        ((ViewPager) container).addView(convertView);
        return convertView;
    }
    @Override public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
