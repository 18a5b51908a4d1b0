/*
 * Shows the app's description dialog: a titled, cancelable dialog with HTML text whose links can
 * be tapped, a checkbox bound to the stored show-description setting, and an OK button that closes
 * it. onCreateView inflates the layout first, and the setText, setButton and setChBox helpers then
 * wire up the views inside it. The checkbox writes each change straight to ConfigPreferences, so
 * the setting is saved without any further step.
 */
package com.fenrevel.fighterworkout.fragments;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.fenrevel.fighterworkout.ConfigPreferences;
import com.fenrevel.fighterworkout.MainActivity;
import com.fenrevel.fighterworkout.R;

public class DescriptionDialogFragment extends DialogFragment implements View.OnClickListener {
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
        getDialog().setTitle(R.string.description);
        setCancelable(true);
        fragmentView = inflater.inflate(R.layout.description_dialog, null);

        setText();
        setButton();
        setChBox();

        return fragmentView;
    }

    /**
     * Loads the stored show-description flag into the checkbox and saves every later toggle back
     * through the same ConfigPreferences instance.
     */
    private void setChBox() {
        if (fragmentView == null) return;

        CheckBox showDescriptionChBox = fragmentView.findViewById(R.id.show_description);

        final ConfigPreferences configPreferences = new ConfigPreferences(getContext());
        boolean desc = configPreferences.isShowDescription();

        // The stored state is applied before the listener is attached, so loading it does not
        // write the same value back to preferences.
        showDescriptionChBox.setChecked(desc);

        showDescriptionChBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                configPreferences.setShowDescription(isChecked);

                if (MainActivity.isDebug) Log.d("FighterWorkout",
                        "showDescriptionChBox " + isChecked);
            }
        });
    }

    private void setText() {
        if (fragmentView == null) return;
        TextView tv = fragmentView.findViewById(R.id.description);

        // LinkMovementMethod makes links inside the HTML text respond to taps; without it they
        // would be drawn but do nothing.
        tv.setMovementMethod(new LinkMovementMethod());

        // The Html.fromHtml overload that takes a mode flag exists only from API 24, so older
        // devices use the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tv.setText(Html.fromHtml(getString(R.string.description_mes), Html.FROM_HTML_MODE_LEGACY));
        } else {
            tv.setText(Html.fromHtml(getString(R.string.description_mes)));
        }
    }

    private void setButton() {
        if (fragmentView == null) return;
        fragmentView.findViewById(R.id.ok_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The OK button is the only view given this listener, so any click here closes the dialog.
        dismiss();
    }
}
