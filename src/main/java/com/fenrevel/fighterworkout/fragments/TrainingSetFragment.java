/*
 * Lets the user choose how many loops a training has before it starts. The picker runs from 1 to
 * 20 and starts at the stored value. Every change is written to ConfigPreferences at once, and
 * TrainingFragment reads it there when it starts and binds the service. The start button opens
 * TrainingFragment for the training type id set by the previous screen, which is kept across
 * recreation through the saved state.
 */
package com.fenrevel.fighterworkout.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.button.MaterialButton;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.fenrevel.fighterworkout.ConfigPreferences;
import com.fenrevel.fighterworkout.MainActivity;
import com.fenrevel.fighterworkout.R;

import org.json.JSONArray;

public class TrainingSetFragment extends TypeFragment {

    private View fragmentView;
    private int type_id;
    private ConfigPreferences configPreferences;
    private JSONArray shuffleArray;

    @Override
    public void setType(int typeId) {
        type_id = typeId;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before onCreateView, because the picker setup reads the stored loop count
        // from it.
        configPreferences = new ConfigPreferences(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.training_set_fragment, null);

        MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity.getSupportActionBar() != null)
            mainActivity.getSupportActionBar().setTitle(getString(R.string.training_set));

        // On recreation setType is not called again, so the id comes from the saved state.
        if (savedInstanceState != null)
            type_id = savedInstanceState.getInt("type_id");

        setNumberPicker();
        setStartBtn();
        if (MainActivity.isDebug) Log.d("FighterWorkout", "onCreateView TrainingSetFragment ");
        return fragmentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        fragmentView = null;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("type_id", type_id);
    }

    private void setNumberPicker() {
        if (fragmentView == null) return;
        NumberPicker numberPicker = fragmentView.findViewById(R.id.number_picker);
        numberPicker.setMinValue(1);
        numberPicker.setMaxValue(20);
        numberPicker.setValue(configPreferences.getLoopsNumber());
        numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
                // Saved on every change, so pressing start needs no separate save.
                configPreferences.setLoopsNumber(newVal);
                if (MainActivity.isDebug) Log.d("FighterWorkout", "numberPicker " + newVal);

            }
        });

    }

    private void setStartBtn() {
        if (fragmentView == null) return;
        MaterialButton btn_start = fragmentView.findViewById(R.id.start);

        btn_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateTo(new TrainingFragment());
            }
        });
    }

    private void navigateTo(TypeFragment typeFragment) {
        MainActivity mainActivity = (MainActivity) getActivity();
        // The next fragment gets the type id before it is shown, since a first-created fragment
        // has no saved state to read it from.
        typeFragment.setType(type_id);
        mainActivity.navigateTo(typeFragment, true, true);
    }
}
