/*
 * Lists Lecture items by file name in the menu_item_video layout. It passes taps on a row to the
 * enclosing AdapterView as an ordinary item click, so the list's own item-click listener decides
 * what to play. The tapped row is remembered and redrawn with a filled background and white text,
 * while the other rows use the plain background and black text.
 */
package com.landelio.pmgclasses.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landelio.pmgclasses.R;
import com.landelio.pmgclasses.model.Lecture;

import java.util.ArrayList;

public class VideoAdapter extends BaseAdapter {

    ArrayList<Lecture> videos;
    private LayoutInflater inflater;
    /**
     * Index of the highlighted row; -1 matches no position, so every row starts plain.
     */
    int selectedPosition = -1;
    Activity activity;

    public VideoAdapter(Activity activity, ArrayList<Lecture> videos) {
        this.videos = videos;
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public Lecture getItem(int position) {
        return videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.menu_item_video, parent, false);
        }

        TextView tvTitle = convertView.findViewById(R.id.tvTitle);
        tvTitle.setText(getItem(position).getFileName());
        TextView tvBase = convertView.findViewById(R.id.tvBase);
        tvBase.setText("Play Video");
        RelativeLayout layoutItemClicked = convertView.findViewById(R.id.layoutItemClicked);
        layoutItemClicked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;
                ((AdapterView<?>) parent).performItemClick(v, position, getItemId(position));
                notifyDataSetChanged();
            }
        });
        // Text color, background and selected state are all set in both branches, so a recycled
        // row never keeps the highlight from another position.
        if (position == selectedPosition) {
            layoutItemClicked.setSelected(true);
            tvTitle.setTextColor(Color.WHITE);
            layoutItemClicked.setBackground(activity.getDrawable(R.drawable.list_bg_fill));
        } else {
            layoutItemClicked.setSelected(false);
            tvTitle.setTextColor(Color.BLACK);
            layoutItemClicked.setBackground(activity.getDrawable(R.drawable.list_bg));
        }
        return convertView;
    }
}
