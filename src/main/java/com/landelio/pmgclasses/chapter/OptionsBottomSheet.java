/*
 * Bottom sheet with a title, a submit button and a cancel label that reports taps to its host.
 * onAttach requires the host context to implement OptionSelectListener and keeps it; onClick then
 * maps each view to a callback or a dismissal.
 */
package com.landelio.pmgclasses.chapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.landelio.pmgclasses.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class OptionsBottomSheet extends BottomSheetDialogFragment
        implements View.OnClickListener {
    private TextView titleView;
    private OptionSelectListener listener;

    public static OptionsBottomSheet newInstance() {
        return new OptionsBottomSheet();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.bottom_sheet, viewGroup, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host without the interface fails at once with a RuntimeException instead
        // of later at click time.
        if (!(context instanceof OptionSelectListener)) {
            throw new RuntimeException(context.toString() + " must implement ItemClickListener");
        }
        this.listener = (OptionSelectListener) context;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.titleView = (TextView) view.findViewById(R.id.title);
        Button btnSubmit = (Button) view.findViewById(R.id.btnSubmit);
        TextView btnCancel = (TextView) view.findViewById(R.id.cancle);
        view.findViewById(R.id.title).setOnClickListener(this);
        view.findViewById(R.id.btnSubmit).setOnClickListener(this);
        view.findViewById(R.id.cancle).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Title reports its current text with code "0", submit reports "submit" with code "1", and
        // cancel dismisses; the first two leave the sheet open, so the host must close it if
        // needed.
        switch (view.getId()) {
            case R.id.cancle:
                dismiss();
                return;
            case R.id.title:
                this.listener.onOptionSelected(this.titleView.getText().toString(), "0");
                return;
            case R.id.btnSubmit:
                this.listener.onOptionSelected("submit", "1");
                return;
        }
    }

    /**
     * Implemented by the host context; the code string tells title taps from submit taps.
     */
    public interface OptionSelectListener {
        void onOptionSelected(String option, String code);
    }
}
