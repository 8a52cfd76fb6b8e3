/*
 * Shows each MenuItem as an icon and title row in the menu_item layout, taking the image as a
 * resource id from the item.
 */
package com.landelio.pmgclasses.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.landelio.pmgclasses.R;
import com.landelio.pmgclasses.data.MenuItem;

import java.util.ArrayList;

public class MenuAdapter extends BaseAdapter {

    /**
     * The empty list created here is replaced by the constructor's argument, so the adapter reads
     * the caller's own list, and later changes to it show once the list is redrawn.
     */
    ArrayList<MenuItem> items = new ArrayList<MenuItem>();
    private LayoutInflater inflater;

    public MenuAdapter(Activity activity, ArrayList<MenuItem> items) {
        this.items = items;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public MenuItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.menu_item, parent, false);
        }
        TextView tvMenuItem = convertView.findViewById(R.id.tvMenuItem);
        ImageView image = convertView.findViewById(R.id.image);
        // getImage must return a drawable resource id, since setImageResource takes one.
        image.setImageResource(getItem(position).getImage());
        tvMenuItem.setText(getItem(position).getTitle());
        return convertView;
    }
}
