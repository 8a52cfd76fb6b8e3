/*
 * Feeds a list of Course items into a list view. Each row gets a background chosen by position
 * from a caller-supplied array of drawable resource ids. Tapping a row records it as the selected
 * position and passes the course's id and name in a Bundle to the host ActivityMain's showFragment
 * with code 222. It then asks the list to redraw so only that row shows as selected. The
 * constructor's context is cast to ActivityMain on click, so it must be that activity.
 */
package com.landelio.pmgclasses.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landelio.pmgclasses.ActivityMain;
import com.landelio.pmgclasses.R;
import com.landelio.pmgclasses.model.Course;

import java.util.ArrayList;

public class CourseAdapter extends BaseAdapter {

    Context context;
    ArrayList<Course> courses;
    private LayoutInflater inflater;
    /**
     * Index of the row last tapped; -1 matches no position, so no row starts out selected.
     */
    int selectedPosition = -1;
    private Integer[] colors;

    public CourseAdapter(Context context, ArrayList<Course> courses, Integer[] colors) {
        this.courses = courses;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.colors = colors;
    }

    @Override
    public int getCount() {
        return courses.size();
    }

    @Override
    public Course getItem(int position) {
        return courses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.menu_item_lecture, parent, false);
        }
        TextView tvTitle = convertView.findViewById(R.id.cou_tvTitle);
        LinearLayout layoutItemClicked = convertView.findViewById(R.id.layoutItemClicked);
        // The modulo wraps the color array: with three colors, position 4 uses colors[1]. An empty
        // array makes the modulo throw an ArithmeticException.
        layoutItemClicked.setBackground(context.getResources().getDrawable(colors[position % colors.length]));

        String title = getItem(position).getCourse();
        tvTitle.setText(title);
        tvTitle.setTextColor(Color.parseColor("#ffffff"));
        TextView tvBase = convertView.findViewById(R.id.tvBase);
        tvBase.setText("Course");

        // Records the tapped position before redrawing, so the getView calls that
        // notifyDataSetChanged triggers mark this row selected and clear the others.
        layoutItemClicked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;
                Bundle b = new Bundle();
                b.putString("id", getItem(position).getId());
                b.putString("subject", getItem(position).getCourse());
                ((ActivityMain) context).showFragment(222, b);
                notifyDataSetChanged();
            }
        });
        // Set in both branches because a recycled row may still carry the selected state from
        // another position.
        if (position == selectedPosition) {
            layoutItemClicked.setSelected(true);
        } else {
            layoutItemClicked.setSelected(false);
        }
        return convertView;
    }
}
