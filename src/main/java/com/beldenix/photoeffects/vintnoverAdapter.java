/*
 * A BaseAdapter over drawable resource ids: count, item and id all come from the array by
 * position, and each view is a square ImageView. Its fields are package-visible for EditorAdapter.
 */
package com.beldenix.photoeffects;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

/**
 * The vintage, overlay and grunge galleries' items: one texture thumbnail each.
 */
public class vintnoverAdapter extends BaseAdapter {

    final Context context;
    final int[] images;

    public vintnoverAdapter(Context context, int[] images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.length;
    }

    @Override
    public Object getItem(int position) {
        return images[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView item = convertView != null ? (ImageView) convertView : new ImageView(context);
        // 64 dp in pixels; at density 2 this is 128 px.
        int size = (int) (64 * context.getResources().getDisplayMetrics().density);
        item.setLayoutParams(new Gallery.LayoutParams(size, size));
        item.setImageResource(images[position]);
        return item;
    }
}
