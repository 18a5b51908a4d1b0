/*
 * Tests the rules behind the exercise choice: ConfigPreferences' defaults and its shuffle array,
 * and ExerciseFilter's pick of one exercise per group. The filter keeps the same preferences
 * object, so changing shuffle or the shuffle array changes what getExercise returns without
 * rebuilding the filter. The exercises are built with only a group and a selected flag.
 */
package com.fenrevel.fighterworkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules that the exercise choice rests on: the stored settings and ExerciseFilter's pick. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    private final ConfigPreferences preferences = new ConfigPreferences(RuntimeEnvironment.getApplication());
    /**
     * Group 1 has three exercises with only pullB selected, and group 2 has one selected exercise;
     * list order sets their positions within a group.
     */
    private final Exercise pullA = exercise(1, false);
    private final Exercise pullB = exercise(1, true);
    private final Exercise pullC = exercise(1, false);
    private final Exercise push = exercise(2, true);
    private final ExerciseFilter filter = new ExerciseFilter(preferences,
            new ArrayList<>(Arrays.asList(pullA, pullB, pullC, push)));

    @Test
    public void preferencesStartFromTheirDefaultsAndKeepTheShuffleArray() throws Exception {
        // An instance backed by the application and one built with a null context give the same
        // defaults, so none of them come from storage.
        for (ConfigPreferences p : new ConfigPreferences[]{preferences, new ConfigPreferences(null)}) {
            assertEquals(5, p.getLoopsNumber());
            assertFalse(p.isShuffle());
            assertFalse(p.isMute());
            assertTrue(p.isShowDescription());
        }
        // With a context the shuffle array starts empty; with a null context the getter returns
        // null.
        assertEquals(0, preferences.getShuffleArray().length());
        assertNull(new ConfigPreferences(null).getShuffleArray());
        // The array written is read back with the same content.
        preferences.setShuffleArray(new JSONArray("[2,0,1,8]"));
        assertEquals("[2,0,1,8]", preferences.getShuffleArray().toString());
    }

    @Test
    public void filterTakesTheSelectedExerciseWhileShuffleIsOff() {
        // With shuffle off the filter returns the selected member of the group, and a group with
        // no exercises gives null.
        assertSame(pullB, filter.getExercise(1));
        assertSame(push, filter.getExercise(2));
        assertNull(filter.getExercise(3));
        // Once no exercise in the group is selected, the filter does not pick another one.
        pullB.selected = false;
        assertNull(filter.getExercise(1));
        assertNull(new ExerciseFilter(preferences, new ArrayList<>()).getExercise(1));
    }

    @Test
    public void filterTakesTheShufflePositionWithinTheGroup() throws Exception {
        preferences.setShuffle(true);
        // Entry group - 1 gives a position within the group. Group 1 reads 2, the third exercise
        // pullC; group 2 reads 0, its only exercise push.
        preferences.setShuffleArray(new JSONArray("[2,0]"));
        assertSame(pullC, filter.getExercise(1));
        assertSame(push, filter.getExercise(2));
        // Position 5 lies past group 1's three exercises, so the pick is null rather than wrapped
        // around.
        preferences.setShuffleArray(new JSONArray("[5]"));
        assertNull(filter.getExercise(1));
        // an array too short for the group falls back to its first exercise
        assertSame(push, filter.getExercise(2));
    }

    /**
     * Builds an exercise carrying only the group and the flag the filter looks at.
     */
    private static Exercise exercise(int group, boolean selected) {
        Exercise exercise = new Exercise();
        exercise.group_id = group;
        exercise.selected = selected;
        return exercise;
    }
}
