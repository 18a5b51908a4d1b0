/*
 * Picks one exercise per group from a list, using the settings in `ConfigPreferences`. With
 * shuffle on, the group's stored index chooses the exercise. With shuffle off, the first
 * `selected` exercise in the group is returned.
 */
package com.fenrevel.fighterworkout;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class ExerciseFilter {

    Context context;
    ConfigPreferences configPreferences;
    ArrayList<Exercise> exerciseArrayList;

    public ExerciseFilter(Context context, ArrayList<Exercise> exerciseArrayList) {
        this.context = context;
        configPreferences = new ConfigPreferences(context);
        this.exerciseArrayList = exerciseArrayList;
    }

    public ExerciseFilter(ConfigPreferences configPreferences, ArrayList<Exercise> exerciseArrayList) {
        this.configPreferences = configPreferences;
        this.exerciseArrayList = exerciseArrayList;
    }

    /**
     * Counts only exercises in the requested group. For example, with [A g1, B g2, C g1, D g1] and
     * shuffle index 2 for group 1, A is 0, C is 1 and D is 2, so D is returned. Returns null for a
     * null or empty list, or when nothing matches.
     */
    public Exercise getExercise(int groupId) {
        if (exerciseArrayList == null || exerciseArrayList.size() == 0) {
            return null;
        }
        int i = 0;
        for (Exercise exercise : exerciseArrayList) {
            if (exercise.group_id == groupId) {
                if (isShuffle()) {
                    int index = getShuffle(groupId);
                    if (i == index) {
                        return exercise;
                    }
                } else {
                    if (exercise.selected) {
                        return exercise;
                    }
                }
                i++;
            }
        }
        return null;
    }

    private boolean isShuffle() {
        return configPreferences.isShuffle();
    }

    /**
     * Group ids map to array slots one below them, so group 1 reads index 0. A missing slot throws
     * `JSONException`, which is caught and gives 0, meaning the group's first exercise.
     */
    private int getShuffle(int groupId) {
        JSONArray shuffleArray = configPreferences.getShuffleArray();

        int result = 0;
        try {
            result = shuffleArray.getInt(groupId - 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }
}
