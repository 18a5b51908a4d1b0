/*
 * Asks whether to stop the current training in a cancelable dialog with yes and cancel buttons.
 * Only the yes button reports to the OnSubmitListener, when one has been set, and every button
 * then closes the dialog.
 */
package com.fenrevel.fighterworkout.fragments;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenrevel.fighterworkout.R;

public class StopTrainingDialogFragment extends DialogFragment implements View.OnClickListener {
    private OnSubmitListener onSubmitListener;
    private View fragmentView;

    public interface OnSubmitListener {
        void onSubmit();
    }

    public void setOnSubmitListener(OnSubmitListener onSubmitListener) {
        this.onSubmitListener = onSubmitListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().setTitle(R.string.stop_training_title);
        setCancelable(true);
        fragmentView = inflater.inflate(R.layout.stop_training_dialog, null);
        fragmentView.findViewById(R.id.yes_btn).setOnClickListener(this);
        fragmentView.findViewById(R.id.сancel_btn).setOnClickListener(this);

        return fragmentView;
    }

    @Override
    public void onClick(View view) {
        // Only yes_btn notifies the listener; the cancel button has no case and falls through to
        // the dismiss below.
        switch (view.getId()) {
            case R.id.yes_btn:
                if (onSubmitListener != null) {
                    onSubmitListener.onSubmit();
                }
                break;
        }
        // Runs for every click, so both buttons close the dialog.
        dismiss();
    }
}
