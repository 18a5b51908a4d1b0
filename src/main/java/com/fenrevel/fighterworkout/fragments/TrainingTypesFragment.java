/*
 * Lists the training types in a RecyclerView and opens TrainingDetailsFragment for the one tapped.
 * TrainingTypeGetter fills tTypeArrayList, the same list the adapter shows, and is given the
 * adapter. The list lives on the fragment instance, so when only the view is recreated the loaded
 * types are reused and the getter does not run again. Item clicks read the type id from that list
 * by position.
 */
package com.fenrevel.fighterworkout.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenrevel.fighterworkout.MainActivity;
import com.fenrevel.fighterworkout.R;
import com.fenrevel.fighterworkout.TrainingType;
import com.fenrevel.fighterworkout.adapters.TrainingTypeListAdapter;
import com.fenrevel.fighterworkout.database.getters.TrainingTypeGetter;

import java.util.ArrayList;

public class TrainingTypesFragment extends Fragment {

    /**
     * Shared with the adapter and filled by the getter; it is kept when onDestroyView clears the
     * view.
     */
    private ArrayList<TrainingType> tTypeArrayList;
    private View fragmentView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.types_fragment, null);
        MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity.getSupportActionBar() != null)
            mainActivity.getSupportActionBar().setTitle(getString(R.string.types));
        createListView(mainActivity);
        if (MainActivity.isDebug) Log.d("FighterWorkout", "onCreateView TrainingTypesFragment ");
        return fragmentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        fragmentView = null;
    }

    private void createListView(MainActivity context) {
        if (tTypeArrayList == null) tTypeArrayList = new ArrayList<>();
        RecyclerView recyclerView;
        recyclerView = fragmentView.findViewById(R.id.recycler_view);
        final LinearLayoutManager materialLayoutManager = new LinearLayoutManager(context);
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(materialLayoutManager);
        final TrainingTypeListAdapter adapter = new TrainingTypeListAdapter(context, tTypeArrayList, R.layout.type_card);
        // Loads only when the list is empty, so a load that returned no types is tried again the
        // next time the view is created.
        if (tTypeArrayList.size() == 0)
            startGetter(context, adapter);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        setOnItemClickListener(adapter);
    }

    public void startGetter(MainActivity mainActivity, TrainingTypeListAdapter adapter) {
        TrainingTypeGetter trainingTypeGetter = new TrainingTypeGetter(mainActivity, adapter, tTypeArrayList);
        trainingTypeGetter.execute();
    }

    private void setOnItemClickListener(TrainingTypeListAdapter adapter) {
        adapter.setOnItemClickListener(new TrainingTypeListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes the same list the adapter displays.
                int type_id = tTypeArrayList.get(position).type_id;
                navigateTo(type_id);
            }
        });
    }

    private void navigateTo(int type_id) {
        MainActivity mainActivity = (MainActivity) getActivity();
        TrainingDetailsFragment trainingDetailsFragment = new TrainingDetailsFragment();
        // The details screen gets the type id before it is shown, because navigation passes only
        // the fragment.
        trainingDetailsFragment.setType(type_id);
        mainActivity.navigateTo(trainingDetailsFragment, true, true);
        if (MainActivity.isDebug) Log.d("FighterWorkout", "TrainingTypesFragment navigateTo: " + type_id);

    }
}
