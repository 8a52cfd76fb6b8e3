/*
 * Lists saved MCQ attempts in a RecyclerView using ProfileForm objects filled the way
 * QuizHistoryDao fills them: getCountry holds the date, getEmail the quiz id and getPhone the
 * history row id. Binding numbers each row from 1 and shows its date, hiding rows outside the last
 * five when the given total exceeds five. Tapping a row's score view starts the Result activity
 * with the quiz id and history row id as extras.
 */
package com.landelio.pmgclasses.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.landelio.pmgclasses.R;
import com.landelio.pmgclasses.Result;
import com.landelio.pmgclasses.Startmocktest;
import com.landelio.pmgclasses.data.ProfileForm;

import java.util.List;

public class McqHistoryAdapter extends RecyclerView.Adapter<McqHistoryAdapter.ViewHolder> {

    private List<ProfileForm> history;
    Context context;
    /**
     * Used only for the last-five cut-off and passed in separately from the list's size;
     * getItemCount still uses the list.
     */
    private int totalCount;

    public McqHistoryAdapter(Startmocktest context, List<ProfileForm> lst, int totalCount) {
        this.history = lst;
        this.context = context;
        this.totalCount = totalCount;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.mcq_history, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return history.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // With totalCount 8, totalCount - 5 is 3, so positions 0 to 2 get a hidden header.
        // Positions 3 to 7, the last five, show as "4." to "8." and "MCQ 4" to "MCQ 8". At a
        // totalCount of 5 or less every row is shown.
        if (totalCount > 5) {
            if (position < totalCount - 5) {
                holder.header.setVisibility(View.GONE);
            } else {
                holder.header.setVisibility(View.VISIBLE);
                holder.srNo.setText(position + 1 + ".");
                holder.topics.setText("MCQ " + (position + 1));
                holder.date.setText(history.get(position).getCountry());
            }
        } else {
            holder.header.setVisibility(View.VISIBLE);
            holder.srNo.setText(position + 1 + ".");
            holder.topics.setText("MCQ " + (position + 1));
            holder.date.setText(history.get(position).getCountry());
        }
        // A new listener is set on every bind, replacing the one left from the holder's previous
        // position, so the extras always match the row shown.
        holder.score.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, Result.class);
                i.putExtra("mcq_id", history.get(position).getEmail());
                i.putExtra("history_id", history.get(position).getPhone());
                context.startActivity(i);
            }
        });
    }

    /**
     * Finds the row's views once when the holder is created, so binding reuses them instead of
     * searching the layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView date, topics, srNo, score;
        LinearLayout header;

        public ViewHolder(View view) {
            super(view);
            header = view.findViewById(R.id.header);
            srNo = view.findViewById(R.id.srno);
            topics = view.findViewById(R.id.topics);
            date = view.findViewById(R.id.date);
            score = view.findViewById(R.id.score);
        }
    }
}
