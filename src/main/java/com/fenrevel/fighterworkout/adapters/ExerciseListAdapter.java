/*
 * Binds a list of Exercise items into cards, each showing an HTML-rendered name in a checkable
 * text view and a drawable looked up by the exercise's image name. Every bind reads
 * ConfigPreferences to pick the mode. In shuffle mode, only the card whose position equals the
 * stored shuffle index for this adapter's group is marked. Otherwise each card shows its own
 * selected flag, and tapping one card's text makes that exercise the only selected one, saving
 * each changed exercise through ExerciseUpdater. Taps on a card's image pass the bound Exercise to
 * the listener set through setOnItemClickListener.
 */
package com.fenrevel.fighterworkout.adapters;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenrevel.fighterworkout.ConfigPreferences;
import com.fenrevel.fighterworkout.Exercise;
import com.fenrevel.fighterworkout.MainActivity;
import com.fenrevel.fighterworkout.database.ExerciseUpdater;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class ExerciseListAdapter extends RecyclerView.Adapter {

    private MainActivity activity;
    private ArrayList<Exercise> exerciseArrayList;
    private int list_item;
    private OnItemClickListener onItemClickListener;

    /**
     * Index into the JSON shuffle array that is read in shuffle mode; the group adapter passes its
     * row position here.
     */
    int group;

    public interface OnItemClickListener {
        void onItemClick(Exercise item);
    }

    /**
     * The list reference is kept as given, so selection changes below write into the caller's
     * Exercise objects.
     */
    public ExerciseListAdapter(MainActivity activity, ArrayList<Exercise> eArrayList, int list_item, int group) {
        this.exerciseArrayList = eArrayList;
        this.activity = activity;
        this.list_item = list_item;
        this.group = group;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(list_item, parent, false);
        return new ExerciseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {

        if (!(viewHolder instanceof ExerciseViewHolder))
            return;

        ExerciseViewHolder holder = (ExerciseViewHolder) viewHolder;

        // Positions past the end of a null or shorter list leave the holder as it was.
        if (exerciseArrayList != null && position < exerciseArrayList.size()) {

            Exercise exercise = exerciseArrayList.get(position);

            // API 24 and later take the flags overload; older versions only have the
            // single-argument fromHtml.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                holder.checkedTextView.setText(Html.fromHtml(exercise.name, 0));
            } else {
                holder.checkedTextView.setText(Html.fromHtml(exercise.name));
            }

            // Preferences are read again on each bind, so a change of mode shows once items are
            // rebound.
            final ConfigPreferences cp = new ConfigPreferences(activity);

            // Stays 0 if the name lookup throws; getIdentifier also returns 0 when no drawable has
            // that name.
            int resId = 0;

            // In shuffle mode only the exercise picked for this group is highlighted
            if (cp.isShuffle()) {

                JSONArray shuffle_array = cp.getShuffleArray();

                // If the array holds no int at this index, shuffleIndex stays 0 and the first card
                // shows as picked.
                int shuffleIndex = 0;
                try {
                    shuffleIndex = shuffle_array.getInt(group);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Example: shuffle array [2, 0] with group 1 gives shuffleIndex 0, so only
                // position 0 is checked and fully opaque.
                boolean isChecked = position == shuffleIndex;
                holder.container.setAlpha(isChecked ? 1.0f : 0.5f);
                holder.checkedTextView.setChecked(isChecked);

                if (isChecked) {
                    Drawable d = DrawableCompat.wrap(ContextCompat.getDrawable(activity, android.R.drawable.checkbox_on_background));
                    holder.checkedTextView.setCheckMarkDrawable(d);
                } else {
                    // Clearing the drawable matters because holders are recycled and could
                    // otherwise keep a checkmark from an earlier picked card.
                    holder.checkedTextView.setCheckMarkDrawable(null);
                }

            } else {
                // In this mode the image is dimmed rather than the container, and the selected
                // flag drives the checkbox.
                holder.checkedTextView.setChecked(exerciseArrayList.get(position).selected);
                holder.image.setAlpha(exerciseArrayList.get(position).selected ? 1.0f : 0.5f);
                holder.checkedTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Example: with position 0 selected, tapping position 2 of three turns 0
                        // off and 2 on, so only those two are redrawn and saved. Position 1 is
                        // untouched, and tapping an already selected card changes nothing.
                        int i = 0;
                        for(Exercise e : exerciseArrayList) {
                            boolean oldValue = e.selected;
                            e.selected = i == position;
                            if(oldValue != e.selected) {
                                notifyItemChanged(i);
                                new ExerciseUpdater(activity, e).start();
                            }
                            i++;
                        }
                    }
                });
            }

            try {
                // Resolves the image name as a drawable resource in this app's package.
                resId = activity.getResources().getIdentifier(exerciseArrayList.get(position).exercise_image,
                        "drawable",
                        activity.getPackageName());
            } catch (Exception e) {
                e.printStackTrace();
            }

            holder.image.setImageResource(resId);
            // position is the final value captured at bind time, so the click reports the exercise
            // that was at that index when bound.
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(exerciseArrayList.get(position));
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return exerciseArrayList.size();
    }

    /**
     * Replaces any earlier listener; with null, image taps do nothing.
     */
    public void setOnItemClickListener(OnItemClickListener _listener){
        this.onItemClickListener = _listener;
    }
}
