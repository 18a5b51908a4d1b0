/*
 * Holds the views of one training group row: the root view, the title text and the nested
 * RecyclerView that the group adapter fills with that group's exercise grid.
 */
package com.fenrevel.fighterworkout.adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fenrevel.fighterworkout.R;

class TrainingGroupViewHolder extends RecyclerView.ViewHolder {
    public TextView text;
    public RecyclerView recycler;

    View container;

    public TrainingGroupViewHolder(@NonNull View itemView) {
        super(itemView);
        container = itemView;
        // Both ids are looked up in the row layout the adapter inflated.
        text = itemView.findViewById(R.id.textView);
        recycler = itemView.findViewById(R.id.recyclerView);
    }
}
