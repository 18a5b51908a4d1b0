/*
 * Holds the views of one training type card: the root view, which takes the click listener, plus
 * the text and image found by id in the inflated layout.
 */
package com.fenrevel.fighterworkout.adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrevel.fighterworkout.R;

class TrainingTypeViewHolder extends RecyclerView.ViewHolder {
    public TextView text;
    public ImageView image;

    View container;

    public TrainingTypeViewHolder(@NonNull View itemView) {
        super(itemView);
        // The root view is kept so the whole card, not just its children, reacts to taps.
        container = itemView;
        text = itemView.findViewById(R.id.textView);
        image = itemView.findViewById(R.id.imageView);
    }
}
