/*
 * Shows the summary screen after a training: the loop count stored in ConfigPreferences, an
 * estimated duration derived from it, and the image of the chosen training type. The image comes
 * from a list of training types that TrainingTypeGetter loads asynchronously; setImage runs either
 * at once or from the loader's callback. type_id arrives through setType and is kept across
 * recreation in the instance state. The button returns through MainActivity.backPressed.
 */
package com.fenrevel.fighterworkout.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.button.MaterialButton;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrevel.fighterworkout.ConfigPreferences;
import com.fenrevel.fighterworkout.MainActivity;
import com.fenrevel.fighterworkout.R;
import com.fenrevel.fighterworkout.TrainingType;
import com.fenrevel.fighterworkout.adapters.TrainingTypeListAdapter;
import com.fenrevel.fighterworkout.database.DBHelper;
import com.fenrevel.fighterworkout.database.getters.TrainingTypeGetter;

import java.util.ArrayList;

public class ResultFragment extends TypeFragment {
    private static final int MS_IN_MIN = 60 * 1000;
    private ArrayList<TrainingType> tTypeArrayList;
    /**
     * A 1-based training type id; setImage reads list element type_id - 1.
     */
    private int type_id;
    private View fragmentView;

    @Override
    public void setType(int type_id) {
        this.type_id = type_id;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.result_fragment, null);

        if (savedInstanceState != null) {
            // setType is not repeated after recreation, so the id comes from the bundle saved in
            // onSaveInstanceState.
            this.type_id = savedInstanceState.getInt("type_id");
        }

        MainActivity activity = (MainActivity) getActivity();
        if (activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().setTitle(getString(R.string.result));
        }

        // getTypes may finish later, because the type list can be loaded in the background and the
        // image is set from the loader's callback.
        getTypes();
        setLoops();
        setTime();
        setStartBtn();

        if (MainActivity.isDebug) Log.d("FighterWorkout",
                "onCreateView ResultFragment ");

        return fragmentView;
    }

    private void setLoops() {
        if (fragmentView == null) return;
        TextView tv = fragmentView.findViewById(R.id.loops_tv);
        int l = getLoops();
        String text = getString(R.string.loops) + ": " + l;
        tv.setText(text);
    }

    /**
     * Reads the loop count from preferences on every call, so both labels use the current setting.
     */
    private int getLoops() {
        ConfigPreferences configPreferences = new ConfigPreferences(getContext());
        return configPreferences.getLoopsNumber();
    }

    private void setTime() {
        if (fragmentView == null) return;
        TextView tv = fragmentView.findViewById(R.id.time_tv);
        int l = getLoops();
        // The estimate is loops × 4 groups × 40 s. For example, 3 loops give 480 000 ms, shown as
        // "8:0" because seconds are not zero-padded. The long literal makes the last multiply
        // 64-bit.
        long ms = l * DBHelper.GROUPS_NUMBER * 40000L;
        String text = getString(R.string.time) + ": "
                + getMin(ms) + ":" + getSec(ms);
        tv.setText(text);
    }

    /**
     * Takes the remainder left after whole minutes and converts it to whole seconds. For 500 000
     * ms the remainder is 20 000 ms after 8 minutes, and that is divided by
     * TrainingPresenter.MS_IN_SEC.
     */
    private int getSec(long ms) {
        long l = ms % MS_IN_MIN;
        return (int) (l / TrainingPresenter.MS_IN_SEC);
    }

    private int getMin(long ms) {
        // Integer division drops the leftover part of a minute; 500 000 ms gives 8.
        return (int) (ms / MS_IN_MIN);
    }

    /**
     * The list is created lazily. An empty list starts a background load and sets the image when
     * it finishes; a filled list kept from an earlier view is used at once.
     */
    private void getTypes() {
        if (tTypeArrayList == null) {
            tTypeArrayList = new ArrayList<>();
        }

        if (tTypeArrayList.size() == 0) {
            // No list adapter is involved on this screen, so null is passed for it and the
            // finished load is observed only through the listener.
            startGetter(getContext(), null);
        } else {
            setImage();
        }
    }

    private void startGetter(Context context, TrainingTypeListAdapter adapter) {
        TrainingTypeGetter typeGetter = new TrainingTypeGetter(context, adapter, tTypeArrayList);
        typeGetter.setOnLoadListener(new TrainingTypeGetter.OnLoadListener() {
            @Override
            public void onLoaded() {
                setImage();
            }
        });
        typeGetter.execute();
    }

    private void setImage() {
        if (fragmentView == null) return;

        ImageView imageView = fragmentView.findViewById(R.id.imageView);

        int resource = 0;
        // Type 3 reads element 2. When the list has no element at that index, the exception is
        // caught and resource stays 0.
        try {
            resource = getContext().getResources().getIdentifier(tTypeArrayList
                    .get(type_id - 1).image, "drawable", getContext().getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }

        imageView.setImageResource(resource);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps type_id so onCreateView can restore it after the fragment is recreated.
        outState.putInt("type_id", type_id);
    }


    private void setStartBtn() {
        if (fragmentView == null) return;
        MaterialButton btn = fragmentView.findViewById(R.id.to_types);
        // The button leaves the result screen through MainActivity's backPressed.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) getActivity()).backPressed();
            }
        });
    }
}
