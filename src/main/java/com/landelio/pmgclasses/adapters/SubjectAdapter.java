/*
 * Feeds a list of Subject items into a list view using the same menu_item_lecture row as the
 * course list. Each background is picked by position from a caller-supplied array of drawable ids.
 * Tapping a row records it as selected, sends the subject's id and the adapter-wide subjectName to
 * the host ActivityMain's showFragment with code 333, and redraws the list. The activity passed in
 * is cast to ActivityMain on click, so it must be that activity.
 */
package com.landelio.pmgclasses.adapters;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landelio.pmgclasses.ActivityMain;
import com.landelio.pmgclasses.R;
import com.landelio.pmgclasses.model.Subject;

import java.util.ArrayList;

public class SubjectAdapter extends BaseAdapter {

    ArrayList<Subject> subjects;
    private LayoutInflater inflater;
    /**
     * -1 matches no position, so no row is selected until one is tapped.
     */
    int selectedPosition = -1;
    Activity activity;
    /**
     * A single name given at construction and sent with every row's click, whichever subject was
     * tapped.
     */
    String subjectName;
    private Integer[] colors;

    public SubjectAdapter(Activity activity, ArrayList<Subject> subjects, String subjectName, Integer[] colors) {
        this.subjects = subjects;
        this.activity = activity;
        this.subjectName = subjectName;
        this.colors = colors;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return subjects.size();
    }

    @Override
    public Subject getItem(int position) {
        return subjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.menu_item_lecture, parent, false);
        }

        String title = getItem(position).getSubject();
        TextView tvTitle = convertView.findViewById(R.id.cou_tvTitle);
        tvTitle.setText( title);
        TextView tvBase = convertView.findViewById(R.id.tvBase);
        tvBase.setText("Subject");
        LinearLayout layoutItemClicked = convertView.findViewById(R.id.layoutItemClicked);
        // Cycles the colors by position: with four colors, position 6 takes colors[2]; an empty
        // array makes the modulo throw.
        Integer color = colors[position % colors.length];
        layoutItemClicked.setBackground(activity.getResources().getDrawable(color));
        layoutItemClicked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;
                Bundle b = new Bundle();
                b.putString("id", getItem(position).getId());
                // Unlike the id, this is not read from the tapped Subject.
                b.putString("subject", subjectName);
                ((ActivityMain) activity).showFragment(333, b);
                notifyDataSetChanged();
            }
        });
        // Both branches are needed because a recycled row keeps whatever selected state it last
        // had.
        if (position == selectedPosition) {
            layoutItemClicked.setSelected(true);
        } else {
            layoutItemClicked.setSelected(false);
        }
        return convertView;
    }
}
