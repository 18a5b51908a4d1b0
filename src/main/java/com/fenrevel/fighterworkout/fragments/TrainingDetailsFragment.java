/*
 * Lists the exercise groups and exercises of one training type in a RecyclerView that two
 * background getters fill, and lets the user toggle shuffle mode, open an exercise's video or go
 * on to the training set. type_id comes from setType before the fragment is shown, and from the
 * instance state after recreation. When shuffle is on, one random exercise index per group is
 * drawn and stored in ConfigPreferences. The shuffle button toggles the stored flag, redraws those
 * picks and rebuilds the list. Next passes the same type_id to a new TrainingSetFragment.
 */
package com.fenrevel.fighterworkout.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.button.MaterialButton;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.fenrevel.fighterworkout.ConfigPreferences;
import com.fenrevel.fighterworkout.Exercise;
import com.fenrevel.fighterworkout.MainActivity;
import com.fenrevel.fighterworkout.R;
import com.fenrevel.fighterworkout.adapters.TrainingGroupListAdapter;
import com.fenrevel.fighterworkout.database.DBHelper;
import com.fenrevel.fighterworkout.database.getters.ExerciseGetter;
import com.fenrevel.fighterworkout.database.getters.TrainingGroupGetter;

import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import org.json.JSONArray;

public class TrainingDetailsFragment extends TypeFragment {
    private int type_id;
    private View fragmentView;
    private ArrayList<String> tGroupArrayList;
    private ArrayList<Exercise> exerciseArrayList;
    private ConfigPreferences configPreferences;
    /**
     * One random exercise index per group, produced only while shuffle is on and then persisted
     * through ConfigPreferences.
     */
    private JSONArray shuffleArray;

    @Override
    public void setType(int type_id) {
        this.type_id = type_id;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created before createShuffleArray runs, because that method and the button handlers all
        // read the shuffle flag through it.
        configPreferences = new ConfigPreferences(getContext());

        // setType is not repeated after recreation, so type_id is restored here, before the picks
        // and the list use it.
        if (savedInstanceState != null) {
            this.type_id = savedInstanceState.getInt("type_id");
        }
        createShuffleArray();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        fragmentView = inflater.inflate(R.layout.training_details_fragment, null);

        MainActivity activity =(MainActivity)getActivity();
        if(activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().setTitle(getString(R.string.training_details));
        }

        createListView(activity);

        setShuffleBtn();
        setNextBtn();

        if (MainActivity.isDebug) Log.d("FighterWorkout",
                "onCreateView TrainingDetailsFragment ");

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

    private void createListView(MainActivity activity) {
        // The lists belong to the fragment instance, not its view, so they survive view recreation
        // and are reused here.
        if (tGroupArrayList == null) {
            tGroupArrayList = new ArrayList<>();
        }

        if (exerciseArrayList == null) {
            exerciseArrayList = new ArrayList<>();
        }

        RecyclerView recyclerView = fragmentView.findViewById(R.id.recycler_view);

        // use a linear layout manager
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);

        recyclerView.setHasFixedSize(false);

        // set layout manager
        recyclerView.setLayoutManager(layoutManager);

        // set adapter
        TrainingGroupListAdapter recyclerAdapter = new TrainingGroupListAdapter(activity,
                tGroupArrayList, exerciseArrayList, R.layout.group_card);

        // Each getter runs only while its list is empty, so lists kept from an earlier build are
        // not queried again. Each getter fills its list through the adapter passed to it.
        if (tGroupArrayList.size() == 0) {
            startGroupsGetter(activity, recyclerAdapter);
        }

        if (exerciseArrayList.size() == 0) {
            startExercisesGetter(activity, recyclerAdapter, exerciseArrayList, type_id);
        }

        recyclerView.setAdapter(recyclerAdapter);

        // set item animator to DefaultAnimator
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        setOnItemClickListener(recyclerAdapter);
    }

    public void startGroupsGetter(MainActivity activity, TrainingGroupListAdapter adapter) {
        TrainingGroupGetter groupGetter = new TrainingGroupGetter(activity,
                adapter, tGroupArrayList);
        groupGetter.execute();
    }

    public void startExercisesGetter(MainActivity activity, TrainingGroupListAdapter adapter,
                                     ArrayList<Exercise> exerciseArrayList, int type_id) {
        ExerciseGetter exerciseGetter = new ExerciseGetter(activity,
                adapter, exerciseArrayList, type_id, 0);
        exerciseGetter.execute();
    }

    /**
     * Every tapped exercise opens its video dialog via navigateToVideo.
     */
    private void setOnItemClickListener(TrainingGroupListAdapter adapter) {
        // set item click listener
        adapter.setOnItemClickListener(new TrainingGroupListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Exercise exercise) {

                if (MainActivity.isDebug) Log.d("FighterWorkout",
                        "Exercise " + exercise.id);

                navigateToVideo(exercise);
            }
        });
    }


    private void setShuffleBtn() {
        if (fragmentView == null) return;
        final FloatingActionButton shuffleBtn = fragmentView.findViewById(R.id.shuffle_fab);

        // Called on each view creation; with shuffle on, this also shows the shuffle toast every
        // time the screen is built.
        setShuffleIcon(shuffleBtn);

        shuffleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The flag is flipped first, because setShuffleIcon and createShuffleArray below
                // both read the new value.
                configPreferences.setShuffle(!configPreferences.isShuffle());

                setShuffleIcon(shuffleBtn);

                // Draws new picks when shuffle is now on, then builds a fresh adapter over the
                // same lists.
                createShuffleArray();
                createListView((MainActivity) getActivity());

                if (MainActivity.isDebug) Log.d("FighterWorkout",
                        "shuffleBtn " + configPreferences.isShuffle());
            }
        });
    }

    private void setShuffleIcon(FloatingActionButton shuffleBtn) {

        // ic_edit is shown while shuffle is on and ic_shuffle while it is off, and a toast
        // announces that shuffle is on.
        if (configPreferences.isShuffle()) {
            shuffleBtn.setImageResource(R.drawable.ic_edit);
            createToast(getString(R.string.shuffle));
        } else {
            shuffleBtn.setImageResource(R.drawable.ic_shuffle);
        }
    }

    public void createToast(String mes) {
        Toast.makeText(getContext(), mes, Toast.LENGTH_LONG).show();
    }

    /**
     * When shuffle is off nothing is drawn or written, and any previously stored array is left as
     * it was.
     */
    private void createShuffleArray() {

        if (configPreferences.isShuffle()) {
            shuffleArray = new JSONArray();
            Date date = new Date();
            // Seeded from the current time in milliseconds, so each call draws a new set of picks.
            Random random = new Random(date.getTime());

            for (int i = 0; i < DBHelper.GROUPS_NUMBER; i++) {
                int range = DBHelper.EXERCISES_PER_GROUP_NUMBER;
                // Type 4 draws from three times the per-group count; with a count of 5, its picks
                // range from 0 to 14.
                if (type_id == 4) range *= 3;

                shuffleArray.put(random.nextInt(range));
            }

            configPreferences.setShuffleArray(shuffleArray);
        }
    }

    private void setNextBtn() {
        if (fragmentView == null) return;
        MaterialButton nextBtn = fragmentView.findViewById(R.id.next_btn);
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigateTo(new TrainingSetFragment());
            }
        });
    }

    private void navigateTo(final TypeFragment fragment) {
        final MainActivity activity = (MainActivity) getActivity();
        // setType must run before navigation, because the next fragment reads type_id when it
        // builds its view.
        fragment.setType(type_id);
        activity.navigateTo(fragment, true, true);
    }

    private void navigateToVideo(Exercise exercise) {
        MainActivity activity = (MainActivity) getActivity();

        // The exercise is handed to the dialog before show, since the dialog's onCreateView needs
        // its video name and title.
        ExerciseVideoDialogFragment exerciseVideoFragment = new ExerciseVideoDialogFragment();
        exerciseVideoFragment.setExercise(exercise);
        exerciseVideoFragment.show(activity.getSupportFragmentManager(),
                DescriptionDialogFragment.class.getSimpleName());
    }
}
