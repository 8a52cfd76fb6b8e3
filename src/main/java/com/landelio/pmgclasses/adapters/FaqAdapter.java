/*
 * Shows each Faq as a row of question and answer text in the menu_item_faq layout.
 */
package com.landelio.pmgclasses.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.landelio.pmgclasses.R;
import com.landelio.pmgclasses.model.Faq;

import java.util.ArrayList;

public class FaqAdapter extends BaseAdapter {

    ArrayList<Faq> faqs;
    private LayoutInflater inflater;

    public FaqAdapter(Activity activity, ArrayList<Faq> faqs) {
        this.faqs = faqs;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return faqs.size();
    }

    @Override
    public Faq getItem(int position) {
        return faqs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflating only when convertView is null lets scrolled-off rows be reused; both text
        // views are rewritten on every call, so no text from a previous position remains.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.menu_item_faq, parent, false);
        }
        TextView tvQuestion = convertView.findViewById(R.id.tvQuestion);
        TextView tvAnswer = convertView.findViewById(R.id.tvAnswer);
        // The labels are prepended to the stored strings; getItem is called once per field, each
        // time reading the backing list at this position.
        tvQuestion.setText("Ques : " + getItem(position).getQuestion());
        tvAnswer.setText("Ans : " + getItem(position).getAnswer());

        return convertView;
    }
}
