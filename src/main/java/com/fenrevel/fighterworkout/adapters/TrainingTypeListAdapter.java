/*
 * Lists training types as cards, each with HTML-rendered text and a drawable resolved from the
 * type's image name. A tap anywhere on a card passes the tapped view and the holder's current
 * adapter position to the listener set through setOnItemClickListener. The caller must map that
 * position back to a TrainingType in its own list.
 */
package com.fenrevel.fighterworkout.adapters;

import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenrevel.fighterworkout.MainActivity;
import com.fenrevel.fighterworkout.TrainingType;

import java.util.ArrayList;

public class TrainingTypeListAdapter extends RecyclerView.Adapter {

    private MainActivity activity;
    private ArrayList<TrainingType> tTypeArrayList;
    private int list_item;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public TrainingTypeListAdapter(MainActivity activity, ArrayList<TrainingType> arrayList, int list_item) {
        this.tTypeArrayList = arrayList;
        this.activity = activity;
        this.list_item = list_item;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(list_item, parent, false);
        return new TrainingTypeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, final int position) {

        if (!(viewHolder instanceof TrainingTypeViewHolder))
            return;


        // Positions past the end of a null or shorter list leave the holder unbound.
        if (tTypeArrayList != null && position < tTypeArrayList.size()) {

            TrainingType trainingType = tTypeArrayList.get(position);

            // API 24 and later take the flags overload; older versions use the single-argument
            // fromHtml.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                ((TrainingTypeViewHolder) viewHolder).text.setText(Html.fromHtml(trainingType.text, 0));
            } else {
                ((TrainingTypeViewHolder) viewHolder).text.setText(Html.fromHtml(trainingType.text));
            }

            // Stays 0 if the lookup throws; getIdentifier also returns 0 for an unknown drawable
            // name.
            int resId = 0;

            try {
                resId = activity.getResources().getIdentifier(tTypeArrayList.get(position).image,
                        "drawable",
                        activity.getPackageName());
            } catch (Exception e) {
                e.printStackTrace();
            }

            ((TrainingTypeViewHolder) viewHolder).image.setImageResource(resId);

            ((TrainingTypeViewHolder) viewHolder).container.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // getAdapterPosition is read at click time, not the bind-time position, so
                        // it follows later moves; it is RecyclerView.NO_POSITION while a removal
                        // is still pending.
                        onItemClickListener.onItemClick(v, viewHolder.getAdapterPosition());
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return tTypeArrayList.size();
    }

    /**
     * Replaces any earlier listener; with null, card taps do nothing.
     */
    public void setOnItemClickListener(OnItemClickListener _listener){
        this.onItemClickListener = _listener;
    }
}
