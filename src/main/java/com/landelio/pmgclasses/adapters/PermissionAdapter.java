/*
 * Shows each PlaybackLog as a row with the matching lecture's file name, its start and end dates
 * and its play count. The log does not hold the lecture name, so every getView call looks the
 * Lecture up by the log's lecture id through a new LectureDao. That lookup runs again whenever a
 * row is rebound while scrolling.
 */
package com.landelio.pmgclasses.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.landelio.pmgclasses.R;
import com.landelio.pmgclasses.dao.LectureDao;
import com.landelio.pmgclasses.model.Lecture;
import com.landelio.pmgclasses.model.PlaybackLog;

import java.util.ArrayList;

public class PermissionAdapter extends BaseAdapter {

    ArrayList<PlaybackLog> permissions;
    private LayoutInflater inflater;

    public PermissionAdapter(Activity activity, ArrayList<PlaybackLog> permissions) {
        this.permissions = permissions;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return permissions.size();
    }

    @Override
    public PlaybackLog getItem(int position) {
        return permissions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.menu_permission, parent, false);
        }
        TextView tvLectureName = convertView.findViewById(R.id.tvLectureName);
        // getFileName is called directly on the lookup result, so the row can only be drawn when
        // findById returns a lecture for this id.
        Lecture lectures = new LectureDao().findById(getItem(position).getLectureId());
        tvLectureName.setText(lectures.getFileName());
        TextView tvStartDate = convertView.findViewById(R.id.tvStartDate);
        // Dates and the play count are joined to their labels as PlaybackLog returns them, with no
        // formatting.
        tvStartDate.setText("Start Date : " + getItem(position).getStartDate());

        TextView tvEndDate = convertView.findViewById(R.id.tvEndDate);
        tvEndDate.setText("End Date : " + getItem(position).getEndDate());

        TextView tvNoOfPlay = convertView.findViewById(R.id.tvNoOfPlay);
        tvNoOfPlay.setText("No Of Play : " + getItem(position).getNoOfPlay());
        return convertView;
    }
}
