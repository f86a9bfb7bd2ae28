package com.beldenix.photoeffects;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The effects gallery's items: each effect's thumbnail with its name below it.
 */
public class EditorAdapter extends BaseAdapter {

    private final Context context;
    private final String[] names;
    private final int[] images;

    public EditorAdapter(Context context, String[] names, int[] images) {
        this.context = context;
        this.names = names;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.length;
    }

    @Override
    public Object getItem(int position) {
        return names[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View item = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.editor_item, parent, false);
        ((ImageView) item.findViewById(R.id.thumb)).setImageResource(images[position]);
        ((TextView) item.findViewById(R.id.name)).setText(names[position]);
        return item;
    }
}
