/*
 * Holds the views of one exercise card so binding needs no lookups: the root view as container,
 * plus the checked text view and image found by id in the inflated layout.
 */
package com.fenrevel.fighterworkout.adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import com.fenrevel.fighterworkout.R;

class ExerciseViewHolder extends RecyclerView.ViewHolder {
    public CheckedTextView checkedTextView;
    public ImageView image;

    View container;

    public ExerciseViewHolder(@NonNull View itemView) {
        super(itemView);
        // The root view is kept so the adapter can fade the whole card in shuffle mode.
        container = itemView;
        checkedTextView = itemView.findViewById(R.id.checkedTextView);
        image = itemView.findViewById(R.id.imageView);
    }
}
