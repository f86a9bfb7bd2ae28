/*
 * Supplies the effects gallery's views on top of vintnoverAdapter's context, images, count and
 * ids, adding a name for each item; getView inflates the item layout only when no recycled view is
 * given.
 */
package com.beldenix.photoeffects;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The effects gallery's items: each effect's thumbnail with its name below it.
 */
public class EditorAdapter extends vintnoverAdapter {

    private final String[] names;

    public EditorAdapter(Context context, String[] names, int[] images) {
        super(context, images);
        // names must be at least as long as images, since getCount comes from images while getView
        // reads names at the same position.
        this.names = names;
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
