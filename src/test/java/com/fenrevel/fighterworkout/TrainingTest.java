/*
 * Drives whole trainings. startTraining walks the screens up to Start, deliverStart hands the
 * fragment's intent to the service, and assertions poll with host.await because the service
 * updates on its own timer. Phases are cut short by writing the service's endTime through
 * reflection, and progress is read from TrainingService's static state. Cues are checked against
 * the data sources that the media info provider records.
 */
package com.fenrevel.fighterworkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.fenrevel.fighterworkout.fragments.DescriptionDialogFragment;
import com.fenrevel.fighterworkout.fragments.ResultFragment;
import com.fenrevel.fighterworkout.fragments.StopTrainingDialogFragment;
import com.fenrevel.fighterworkout.fragments.TrainingFragment;
import com.fenrevel.fighterworkout.fragments.TrainingSetFragment;
import com.fenrevel.fighterworkout.fragments.TrainingTypesFragment;
import com.fenrevel.fighterworkout.service.TrainingService;
import com.fenrevel.fighterworkout.service.TrainingState;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Trainings run from MainActivity. The host's part is done here: the real TrainingService is
 * built, its binder answers the fragment's bind call, the start intent the fragment sent is
 * delivered to onStartCommand, and MediaPlayer gets media info for every sound it opens. The
 * service's timer runs on the real clock, so a phase is ended early by moving its end time.
 */
@RunWith(RobolectricTestRunner.class)
public class TrainingTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Host host = new Host();
    /**
     * MediaPlayer opens sources from the service's side while the test reads them, so both lock
     * this list.
     */
    private final List<DataSource> played = new ArrayList<>();
    /**
     * Built and bound in setup and destroyed after each test, so no test inherits a running
     * service.
     */
    private ServiceController<TrainingService> service;

    @Before
    public void hostTheService() {
        // create runs onCreate; a bind to this component name then returns the service's own
        // binder, so the fragment talks to the real service.
        service = Robolectric.buildService(TrainingService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, TrainingService.class), service.get().onBind(null));
        // Every opened source is recorded and given a 100 ms duration with no preparation delay,
        // so playback needs no real file.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            synchronized (played) {
                played.add(source);
            }
            return new ShadowMediaPlayer.MediaInfo(100, 0);
        });
    }

    @After
    public void stopTheService() {
        service.destroy();
    }

    @Test
    public void runShowsTheExerciseCommandTimeVideosNotificationAndCues() throws Exception {
        // List position 1 is the rubber type, run for 2 loops.
        startTraining(1, 2);
        Intent started = deliverStart();
        // Position 1 is sent as type id 2, together with the stored loop count.
        assertEquals(2, started.getIntExtra("type_id", 0));
        assertEquals(2, started.getIntExtra("loops", 0));
        // A training opens with the Prepare phase, showing 10 seconds.
        host.await(() -> "Prepare".equals(text(R.id.command_tv)) && "10".equals(text(R.id.time_tv)));
        assertEquals("2", text(R.id.loops_left_tv));
        assertEquals("One-handed rubber traction with twist", text(R.id.exercise_name_tv));
        assertEquals(videoUri("r_pull_1"), shadowOf((VideoView) host.view(R.id.videoView)).getVideoURIString());
        // At the start of the phase the bar stands at 95 or more.
        assertTrue(((ProgressBar) host.view(R.id.time_pb)).getProgress() >= 95);
        host.await(() -> played(sound("r_pull_1_s")));
        host.await(() -> notification() != null);
        assertEquals("One-handed rubber traction with twist", notification().extras.getString(Notification.EXTRA_TITLE));

        // Ending Prepare starts Go, which shows 30 seconds.
        endPhase();
        host.await(() -> "Go!".equals(text(R.id.command_tv)) && "30".equals(text(R.id.time_tv)));
        host.await(() -> played(sound("go_s")));
        // The remaining time is set 400 ms above EXERCISE_TIME - CHANGE_SOUND_TIME, so
        // CHANGE_SOUND_TIME into the phase comes 400 ms later, and with it the second video and
        // the change cue.
        setTimeLeft(TrainingService.EXERCISE_TIME - TrainingService.CHANGE_SOUND_TIME + 400);
        host.await(() -> videoUri("r_pull_1_2").equals(
                shadowOf((VideoView) host.view(R.id.videoView)).getVideoURIString()));
        host.await(() -> played(sound("change_s")));
    }

    @Test
    public void mutedServicePlaysNoCue() throws Exception {
        new ConfigPreferences(app).setMute(true);
        startTraining(1, 1);
        deliverStart();
        host.await(() -> "Prepare".equals(text(R.id.command_tv)));
        // Two update intervals pass with nothing recorded by the media provider.
        Thread.sleep(2 * TrainingService.UPDATE_TIME);
        synchronized (played) {
            assertTrue(played.isEmpty());
        }
    }

    @Test
    public void tapOnTheTimeBarPausesAndResumesFromTheTimeLeft() throws Exception {
        startTraining(0, 1);
        Field trainingState = TrainingService.class.getDeclaredField("trainingState");
        trainingState.setAccessible(true);
        trainingState.set(null, null); // as in a new process, no state exists before the start command
        // This tap comes before the start command, while no state exists; the training still
        // starts normally afterwards.
        host.view(R.id.time_pb).performClick();
        deliverStart();
        host.await(() -> "Prepare".equals(text(R.id.command_tv)));
        // A tap on the running bar pauses it and shows Pause.
        host.view(R.id.time_pb).performClick();
        host.settle();
        assertEquals("Pause", text(R.id.command_tv));
        // The time left stays frozen over three update intervals.
        long left = state().timeToEnd;
        Thread.sleep(3 * TrainingService.UPDATE_TIME);
        host.settle();
        assertEquals(left, state().timeToEnd);
        assertEquals("Pause", text(R.id.command_tv));

        host.view(R.id.time_pb).performClick();
        // After resuming, the time falls from the saved value and less than a second is lost, so
        // counting goes on from the pause, not from the phase's first end.
        host.await(() -> !state().isPause && state().timeToEnd < left);
        assertTrue(state().timeToEnd > left - 1000);
        host.await(() -> "Prepare".equals(text(R.id.command_tv)));
    }

    @Test
    public void phasesWalkGroupsAndLoopsThenTheResultLeadsBackToTheTypes() throws Exception {
        // Position 2 is the kettlebell type, run for 2 loops.
        startTraining(2, 2);
        deliverStart();
        List<String> phases = new ArrayList<>();
        phases.add(phase());
        // Fifteen more phase changes give 16 phases: 2 loops × 4 groups × Prepare and Go.
        for (int i = 1; i < 16; i++) {
            String before = phase();
            endPhase();
            host.await(() -> !phase().equals(before));
            phases.add(phase());
        }
        // Within each loop the groups run from 1 to 4, and loops_left counts down from 2 to 1.
        assertEquals("[2 1 prepare, 2 1 go, 2 2 prepare, 2 2 go, 2 3 prepare, 2 3 go, 2 4 prepare, 2 4 go, "
                + "1 1 prepare, 1 1 go, 1 2 prepare, 1 2 go, 1 3 prepare, 1 3 go, 1 4 prepare, 1 4 go]",
                phases.toString());
        // Ending the last Go finishes the training, stops the service and shows the result.
        endPhase();
        host.await(() -> host.current() instanceof ResultFragment);
        assertTrue(TrainingService.isFinished());
        assertEquals(TrainingService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals("Loops: 2", text(R.id.loops_tv));
        // 8 Prepare phases of 10 s and 8 Go phases of 30 s give 80 + 240 = 320 s, which is 5:20,
        // although the phases were cut short here.
        assertEquals("Time: 5:20", text(R.id.time_tv));
        // The result image loads after the screen appears, so the test waits for a drawable.
        host.await(() -> ((ImageView) host.view(R.id.imageView)).getDrawable() != null);
        assertEquals(R.drawable.kettlebell,
                shadowOf(((ImageView) host.view(R.id.imageView)).getDrawable()).getCreatedFromResId());

        host.view(R.id.to_types).performClick();
        host.settle();
        assertTrue(host.current() instanceof TrainingTypesFragment);

        // a start command that reaches the service before it ends begins a training that is not finished
        service.withIntent(new Intent(app, TrainingService.class).putExtra("loops", 1)).startCommand(0, 2);
        assertFalse(TrainingService.isFinished());
    }

    /**
     * Back and the toolbar arrow both open the stop dialog; the menu item stops at once.
     */
    @Test
    public void backAndArrowAskBeforeStoppingAndTheMenuStopsAtOnce() throws Exception {
        startTraining(0, 1);
        deliverStart();
        host.activity.onBackPressed();
        host.settle();
        assertEquals("Stop the training?", host.dialogTitle(host.dialog(StopTrainingDialogFragment.class)));
        // Cancel keeps the training screen and stops no service.
        host.dialog(StopTrainingDialogFragment.class).getView().findViewById(R.id.сancel_btn).performClick();
        host.settle();
        assertNull(host.dialog(StopTrainingDialogFragment.class));
        assertTrue(host.current() instanceof TrainingFragment);
        assertNull(shadowOf(app).getNextStoppedService());

        host.navigationButton().performClick();
        host.settle();
        // Yes stops the service and returns to the set screen.
        host.dialog(StopTrainingDialogFragment.class).getView().findViewById(R.id.yes_btn).performClick();
        host.settle();
        assertNotNull(shadowOf(app).getNextStoppedService());
        assertTrue(host.current() instanceof TrainingSetFragment);
        service.destroy(); // the host's part: a stopped service that no one binds any more ends

        host.view(R.id.start).performClick();
        host.settle();
        deliverStart();
        Toolbar toolbar = host.view(R.id.toolbar);
        // The stop item is visible only while a training runs.
        assertTrue(toolbar.getMenu().findItem(R.id.stop_training).isVisible());
        toolbar.getMenu().performIdentifierAction(R.id.stop_training, 0);
        host.settle();
        assertNull(host.dialog(StopTrainingDialogFragment.class));
        assertNotNull(shadowOf(app).getNextStoppedService());
        assertTrue(host.current() instanceof TrainingSetFragment);
        assertFalse(toolbar.getMenu().findItem(R.id.stop_training).isVisible());
    }

    @Test
    public void mainActivityCreatedWhileTheServiceRunsRejoinsIt() throws Exception {
        startTraining(2, 2);
        deliverStart();
        // The activity ends while the service keeps running.
        host.controller.pause().stop().destroy();
        assertTrue(TrainingService.isStarted());

        // A new activity opens straight into the training and skips the first-start description.
        host.start();
        assertTrue(host.current() instanceof TrainingFragment);
        assertNull(host.dialog(DescriptionDialogFragment.class));
        // Kettlebell's first exercise is shown, and the changing time proves the new screen gets
        // the service's updates.
        host.await(() -> "One-arm Row".equals(text(R.id.exercise_name_tv)));
        String time = text(R.id.time_tv);
        host.await(() -> !time.equals(text(R.id.time_tv)));
    }

    /** Opens the type at a position of the list, stores the loops and presses Start. */
    private void startTraining(int type, int loops) {
        // Stored before the screens open, so the loops picker starts from this count.
        new ConfigPreferences(app).setLoopsNumber(loops);
        host.openDetails(type);
        host.view(R.id.next_btn).performClick();
        host.settle();
        host.view(R.id.start).performClick();
        host.settle();
        assertTrue(host.current() instanceof TrainingFragment);
    }

    /** The host's part of startForegroundService: the fragment's intent reaches onStartCommand. */
    private Intent deliverStart() {
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(TrainingService.class.getName(), started.getComponent().getClassName());
        // Delivers the intent with flags 0 and start id 1, as the system would.
        service.withIntent(started).startCommand(0, 1);
        return started;
    }

    /**
     * Sets the time left to zero, so the running phase ends on the service's next update.
     */
    private void endPhase() throws Exception {
        setTimeLeft(0);
    }

    /** Moves the end of the running phase; waits first until a new phase has set its own end. */
    private void setTimeLeft(long ms) throws Exception {
        Field endTime = TrainingService.class.getDeclaredField("endTime");
        endTime.setAccessible(true);
        // An end time already past belongs to a phase that is over. A value written before the
        // next phase sets its own end could be overwritten by it.
        host.await(() -> endTime.getLong(service.get()) > System.currentTimeMillis());
        endTime.setLong(service.get(), System.currentTimeMillis() + ms);
    }

    private static TrainingState state() {
        return TrainingService.getTrainingState();
    }

    /**
     * For example "2 1 prepare": loops left, group, then the Prepare or Go part.
     */
    private static String phase() {
        TrainingState s = state();
        return s.loops_left + " " + s.group + " " + (s.isPrepare ? "prepare" : "go");
    }

    private String text(int id) {
        return ((TextView) host.view(id)).getText().toString();
    }

    /**
     * The notification last passed to the service's startForeground.
     */
    private Notification notification() {
        return shadowOf(service.get()).getLastForegroundNotification();
    }

    /**
     * The android.resource URI of a raw resource, used both for the videos and, through sound, for
     * the cues.
     */
    private String videoUri(String name) {
        return "android.resource://" + app.getPackageName() + "/"
                + app.getResources().getIdentifier(name, "raw", app.getPackageName());
    }

    private DataSource sound(String name) {
        return DataSource.toDataSource(videoUri(name));
    }

    /**
     * True once MediaPlayer has opened that source.
     */
    private boolean played(DataSource sound) {
        synchronized (played) {
            return played.contains(sound);
        }
    }
}
