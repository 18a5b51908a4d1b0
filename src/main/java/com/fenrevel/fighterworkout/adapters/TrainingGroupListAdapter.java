/*
 * Shows one row per training group name, each holding a nested three-column grid of that group's
 * exercises. On every bind, it filters the full exercise list by group id (row position + 1),
 * builds a fresh ExerciseListAdapter that is given the row position as its group index, and
 * installs it in the row's inner RecyclerView. Image taps in any grid are relayed to the single
 * listener set on this adapter, so the caller gets exercises from every group through one
 * callback.
 */
package com.fenrevel.fighterworkout.adapters;

import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenrevel.fighterworkout.Exercise;
import com.fenrevel.fighterworkout.MainActivity;
import com.fenrevel.fighterworkout.R;

import java.util.ArrayList;

public class TrainingGroupListAdapter extends RecyclerView.Adapter {

    private MainActivity activity;
    private ArrayList<String> tGroupArrayList;
    /**
     * The full unfiltered list; each row's grid gets a new list that holds the same Exercise
     * objects.
     */
    ArrayList<Exercise> exerciseArrayList;
    private int list_item;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(Exercise item);
    }

    public TrainingGroupListAdapter(MainActivity activity, ArrayList<String> tGroupArrayList, ArrayList<Exercise> eArrayList, int list_item) {
        this.exerciseArrayList = eArrayList;
        this.tGroupArrayList = tGroupArrayList;
        this.activity = activity;
        this.list_item = list_item;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(list_item, parent, false);
        return new TrainingGroupViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {

        if (!(viewHolder instanceof TrainingGroupViewHolder))
            return;


        // Positions past the end of a null or shorter list leave the row unbound.
        if (tGroupArrayList != null && position < tGroupArrayList.size()) {

            String groupName = tGroupArrayList.get(position);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                ((TrainingGroupViewHolder) viewHolder).text.setText(Html.fromHtml(groupName, 0));
            } else {
                ((TrainingGroupViewHolder) viewHolder).text.setText(Html.fromHtml(groupName));
            }

            RecyclerView recyclerView = ((TrainingGroupViewHolder) viewHolder).recycler;

            recyclerView.setHasFixedSize(true);
            // A new three-column grid manager is set on each bind, replacing whatever the recycled
            // row had.
            recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));

            // group ids start at 1
            ArrayList<Exercise> exercises = getGroupExercise(position + 1);

            // The 0-based row position becomes the shuffle index, so row 0 shows exercises with
            // group_id 1 and reads shuffle_array[0].
            final ExerciseListAdapter adapter = new ExerciseListAdapter(activity, exercises, R.layout.exercise_card, position);
            // A recycled row already has an adapter; swapAdapter with true drops and recycles the
            // old item views instead of reusing them with the new adapter.
            if(recyclerView.getAdapter() == null) {
                recyclerView.setAdapter(adapter);
            } else {
                recyclerView.swapAdapter(adapter, true);
            }
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            // Each bind creates a new inner adapter, so the relay listener must be attached every
            // time.
            setOnExerciseItemClickListener(adapter);
        }

    }

    /**
     * Matches keep their order from exerciseArrayList, and no match yields an empty list.
     */
    private ArrayList<Exercise> getGroupExercise(int groupId) {
        ArrayList<Exercise> exercises = new ArrayList<>();
        // Scans the whole list on every bind, whatever the group size.
        for(Exercise e : exerciseArrayList) {
            if(e.group_id == groupId)
                exercises.add(e);
        }
        return exercises;
    }

    @Override
    public int getItemCount() {
        return tGroupArrayList.size();
    }

    private void setOnExerciseItemClickListener(final ExerciseListAdapter adapter) {
        adapter.setOnItemClickListener(new ExerciseListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Exercise item) {
                // The outer listener is read at click time, so one set after binding still
                // receives taps.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(item);
                }
            }
        });
    }

    /**
     * Replaces any earlier listener; with null, exercise image taps are dropped.
     */
    public void setOnItemClickListener(OnItemClickListener _listener){
        this.onItemClickListener = _listener;
    }
}
