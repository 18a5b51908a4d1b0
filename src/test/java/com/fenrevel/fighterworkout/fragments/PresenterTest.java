/*
 * Tests TrainingPresenter by acting as its TrainingView. Each helper hands the presenter a
 * TrainingState, idles the Robolectric main looper so posted view calls run, then reads what the
 * overrides at the bottom recorded. The expected time-left values imply a 10-second phase when the
 * fourth constructor argument is true and a 30-second phase otherwise: 7250 ms gives 72% and 8 s,
 * while 7000 ms gives 23% and 7 s.
 */
package com.fenrevel.fighterworkout.fragments;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ServiceConnection;

import com.fenrevel.fighterworkout.ConfigPreferences;
import com.fenrevel.fighterworkout.Exercise;
import com.fenrevel.fighterworkout.R;
import com.fenrevel.fighterworkout.database.getters.ExerciseGetter;
import com.fenrevel.fighterworkout.service.TrainingState;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/** TrainingPresenter's rules for the time left, the command and the videos of each state. */
@RunWith(RobolectricTestRunner.class)
public class PresenterTest implements TrainingView {
    /**
     * Handed to the getter when the presenter is built, but filled only by the video test; the
     * other tests leave it empty.
     */
    private final ArrayList<Exercise> exercises = new ArrayList<>();
    private final TrainingPresenter presenter = new TrainingPresenter(
            new ConfigPreferences(RuntimeEnvironment.getApplication()),
            new ExerciseGetter(RuntimeEnvironment.getApplication(), null, exercises, 1, 0), this);
    /**
     * Holds every video the presenter showed, in order, so repeats and skipped steps show up in
     * the final string.
     */
    private final List<String> videos = new ArrayList<>();
    private int command;
    private String timeLeft;

    /** The presenter subscribes on the io scheduler; here that runs at once, so idling shows it. */
    @Before
    public void subscribeAtOnce() {
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
    }

    @After
    public void resetHooks() {
        // RxJavaHooks is global state; without the reset, the immediate io scheduler would stay in
        // place for other test classes.
        RxJavaHooks.reset();
    }

    @Test
    public void timeLeftIsAPercentOfThePhaseWithSecondsRoundedUp() {
        assertEquals("72% 8", timeLeft(new TrainingState(1, 1, 1, true, false, 7250)));
        assertEquals("23% 7", timeLeft(new TrainingState(1, 1, 1, false, false, 7000)));
        // 30000 ms is the whole 30-second phase, so 100%; below, 1 ms still shows 1 second because
        // seconds round up, while the percent falls to 0.
        assertEquals("100% 30", timeLeft(new TrainingState(1, 1, 1, false, false, 30000)));
        assertEquals("0% 1", timeLeft(new TrainingState(1, 1, 1, false, false, 1)));
    }

    @Test
    public void commandShowsOnAPhaseSwitchGoesBlankAfterTwentyTicksAndPauseWins() {
        TrainingState state = new TrainingState(1, 1, 1, true, false, 9000);
        // Ticks 0 to 20 are 21 calls with the same state; the 22nd call, just below, is the first
        // to return the blank string.
        for (int tick = 0; tick <= 20; tick++) {
            assertEquals(R.string.prepare, command(state));
        }
        assertEquals(R.string.empty, command(state));
        state.isPrepare = false;
        assertEquals(R.string.go, command(state));
        // Pause is checked after the phase switch and its command replaces "go" at once.
        state.isPause = true;
        assertEquals(R.string.pause, command(state));
    }

    @Test
    public void secondVideoShowsFromThirteenSecondsInEveryLoop() {
        exercises.add(exercise(1, "pull", ""));
        exercises.add(exercise(4, "legs", "legs_2"));
        for (int loop = 2; loop > 0; loop--) {
            show(new TrainingState(1, loop, 1, true, false, 10000));
            show(new TrainingState(1, loop, 4, true, false, 10000));
            // 17100 ms left is 12900 ms into the 30-second phase, too early for the second video;
            // 16900 ms left is 13100 ms in, which brings legs_2. The expected list has no entry
            // for the 17100 call.
            show(new TrainingState(1, loop, 4, false, false, 17100));
            show(new TrainingState(1, loop, 4, false, false, 16900));
        }
        assertEquals("[pull, legs, legs_2, pull, legs, legs_2]", videos.toString());
    }

    private String timeLeft(TrainingState state) {
        presenter.setState(state);
        shadowOf(getMainLooper()).idle();
        return timeLeft;
    }

    private int command(TrainingState state) {
        presenter.setState(state);
        shadowOf(getMainLooper()).idle();
        return command;
    }

    private void show(TrainingState state) {
        presenter.setExercise(state);
        shadowOf(getMainLooper()).idle();
    }

    /**
     * The group number fills two arguments, and the first name fills every video slot except the
     * one that takes video2.
     */
    private static Exercise exercise(int group, String video, String video2) {
        return new Exercise(group, 1, group, video, video, video, video2, video, video, true);
    }

    @Override
    public void setCommand(int command_id) {
        command = command_id;
    }

    @Override
    public void setExerciseVideo(String exerciseVideo) {
        videos.add(exerciseVideo);
    }

    @Override
    public void setTimeLeft(int timeToEndPercent, String timeToEndInSec) {
        // Builds the string that the time-left test compares; for example, 72 and "8" become "72%
        // 8".
        timeLeft = timeToEndPercent + "% " + timeToEndInSec;
    }

    /**
     * The remaining view calls are not checked by these tests, so they do nothing.
     */
    @Override
    public void setLoopsLeft(String loopsLeft) {
    }

    @Override
    public void setExerciseName(String exerciseName) {
    }

    @Override
    public void startService() {
    }

    @Override
    public void stopService() {
    }

    @Override
    public void setType(int typeId) {
    }

    @Override
    public void bindService(ServiceConnection trainingConnection) {
    }

    @Override
    public void unbindService(ServiceConnection trainingConnection) {
    }

    @Override
    public void navigateTo(TypeFragment typeFragment) {
    }
}
