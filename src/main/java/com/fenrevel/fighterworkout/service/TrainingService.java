/*
 * Runs a timed workout in a service: each group of exercises goes through a prepare phase and then
 * an exercise phase, and the whole set of groups repeats for the requested number of loops.
 * onStartCommand builds a fresh TrainingState and calls start. start sets an end time and launches
 * a Timer whose StateUpdater recomputes the remaining time every 200 ms, pushes the state to the
 * bound listener, and refreshes the notification and sounds. When time runs out, next advances the
 * phase, group or loop. The state and the started/finished flags are static, so screens can read
 * them without binding.
 */
package com.fenrevel.fighterworkout.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.fenrevel.fighterworkout.ConfigPreferences;
import com.fenrevel.fighterworkout.Exercise;
import com.fenrevel.fighterworkout.ExerciseFilter;
import com.fenrevel.fighterworkout.MainActivity;
import com.fenrevel.fighterworkout.R;
import com.fenrevel.fighterworkout.database.DBHelper;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class TrainingService extends Service {

    private static final String LOG_TAG = "FighterWorkout";

    /**
     * The first tick runs immediately, so the phase-start sound and notification fire right after
     * start.
     */
    private static final int DELAY_FIRST_TIME = 0;
    public static final long PREPARE_TIME = 10 * 1000;
    public static final long EXERCISE_TIME = 30 * 1000;
    public static final long CHANGE_SOUND_TIME = 13 * 1000;//time before sound "change posture"
    public static final long FINISHED_SOUND_TIME = 3 * 1000;//time before sound "finished"
    /**
     * Also the width of each sound window in setNotification, so a window matches exactly one
     * tick.
     */
    public static final int UPDATE_TIME = 200;//time between state updates in ms
    public static final long SHOW_ZERO_TIME_DELAY=200;//time to show zero on time after one exercise and befor new will show new time
    /**
     * Milliseconds after a phase begins at which the prepare sound is played.
     */
    private static final long EXERCISE_NAME_SOUND_TIME = 5000;
    /**
     * Remaining milliseconds in an exercise phase at which the exercise-finished sound is played.
     */
    private static final long EXERCISE_FINISHED_SOUND_TIME = 2000;

    /**
     * Intent extra keys read by onStartCommand; a missing extra defaults to 0.
     */
    public static final String LOOPS = "loops";
    public static final String TYPE_ID = "type_id";
    private static final String CHANGE_SOUND = "change_s";
    private static final String FINISHED_SOUND = "finished_s";
    private static final String GO_SOUND = "go_s";
    private static final String PREPARE_SOUND = "prepare_s";
    private static final String EXERCISE_FINISHED_SOUND = "ex_finished_s";

    private String NOTIFICATION_DEFAULT_CHANNEL_ID = "training_service_channel";
    private int NOTIFICATION_ID = 30009;

    TrainingBinder trainingBinder = new TrainingBinder();
    private PowerManager.WakeLock wakeLock;
    private int startId;
    /**
     * Static so other components can read progress through getTrainingState; it is replaced on
     * every start command.
     */
    private static TrainingState trainingState;
    private OnStateChangeListener onStateChangeListener;
    private StateUpdater stateUpdater;
    private Timer timer;
    /**
     * Absolute wall-clock time in ms at which the current phase ends.
     */
    private long endTime;

    private static boolean isStarted = false;
    private static boolean isFinished = false;

    private MediaPlayer mediaPlayer;
    private ArrayList<Exercise> exerciseArrayList;


    public static TrainingState getTrainingState() {
        return trainingState;
    }

    public void setExerciseArrayList(ArrayList<Exercise> exerciseArrayList) {
        this.exerciseArrayList = exerciseArrayList;
    }

    public interface OnStateChangeListener {
        void onStateChange(TrainingState trainingState);
    }

    public void setOnStateChangeListener(OnStateChangeListener onStateChangeListener) {
        this.onStateChangeListener = onStateChangeListener;
    }

    public static boolean isStarted() {
        return isStarted;
    }

    public static boolean isFinished() {
        return isFinished;
    }

    @Override
    public void onCreate() {
        // On Android O and later, the channel must exist before a notification that uses this
        // channel id is posted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channelDefault = new NotificationChannel(NOTIFICATION_DEFAULT_CHANNEL_ID,
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            notificationManager.createNotificationChannel(channelDefault);
        }

        super.onCreate();
        if (MainActivity.isDebug) Log.d(LOG_TAG, "onCreate TrainingService ");
    }

    public int onStartCommand(Intent intent, int flags, int startId) {

        // A null intent leaves the current state and timer untouched.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }

        this.startId = startId;


        trainingState = new TrainingState();
        isFinished = false;

        trainingState.type_id = intent.getIntExtra(TYPE_ID, 0);
        trainingState.loops_left = intent.getIntExtra(LOOPS, 0);

        setWakeLock(true);

        // With zero loops no timer starts, but the wake lock is still held and isStarted is still
        // set.
        if (trainingState.loops_left > 0)
            start();

        isStarted = true;
        if (MainActivity.isDebug) Log.d(LOG_TAG, "onStartCommand TrainingService ");


        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();


        stopStateUpdater();

        setWakeLock(false);

        isStarted = false;
        isFinished = false;

        releaseMP();

        if (MainActivity.isDebug) Log.d(LOG_TAG, "onDestroy TrainingService " );
    }

    private void releaseMP() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.release();
                mediaPlayer = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return trainingBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Clears the listener so later ticks do not call into a client that has unbound.
        setOnStateChangeListener(null);
        return super.onUnbind(intent);
    }

    private void setWakeLock(boolean setLock) {
        if (setLock) {
            // release the previous lock so it is not leaked when replaced
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
            }
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            // The lock keeps the screen bright and turns it on when acquired. It has no timeout
            // and stays held until it is replaced or released in onDestroy.
            wakeLock = powerManager.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "MyWakelockTag");
            wakeLock.acquire();
        } else {
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
            }
        }
    }

    /**
     * Runs on the timer thread when a phase ends. The order is prepare 1, exercise 1, prepare 2,
     * and so on up to GROUPS_NUMBER. For example, with loops_left 2 after the last group's
     * exercise, loops_left becomes 1 and the cycle restarts at group 1; after the next pass it
     * becomes 0 and the workout finishes.
     */
    private void next() {

        // Cancelling from inside the running task stops this Timer's later ticks; start creates a
        // new one.
        stopStateUpdater();


        if (trainingState.isPrepare) {
            trainingState.isPrepare = false;
            start();
        } else {

            if (trainingState.group < DBHelper.GROUPS_NUMBER) {
                trainingState.isPrepare = true;
                trainingState.group++;
                start();
            } else {

                trainingState.loops_left--;
                if (trainingState.loops_left > 0) {
                    trainingState.isPrepare = true;
                    trainingState.group = 1;
                    start();
                } else {
                    // No new timer is started, so ticking ends here; setNotification shows the
                    // finished text and plays the finished sound.
                    isFinished = true;
                    setNotification();
                    sendState(0, 0);
                }
            }
        }
    }

    public synchronized void start() {


        stopStateUpdater();

        // Sends the current state, then holds the calling thread for 200 ms before the new
        // duration is applied, so the listener can show the ended time.
        sendState(0, SHOW_ZERO_TIME_DELAY);

        if (trainingState.isPause) {
            trainingState.isPause = false;
            // Keeps timeToEnd from the moment of the pause so the phase resumes where it stopped.
            // The flag lets the first tick after resuming refresh the notification without sounds.
            trainingState.isPostPause = true;
        } else {
            trainingState.timeToEnd = trainingState.isPrepare ? PREPARE_TIME : EXERCISE_TIME;
        }

        // For example, resuming with 7400 ms left sets endTime to now plus 7400.
        endTime = System.currentTimeMillis() + trainingState.timeToEnd;

        sendState(0, 0);

        startStateUpdater();


    }

    /**
     * Stops ticking. timeToEnd keeps its last computed value, which start uses to resume.
     */
    public synchronized void pause() {
        stopStateUpdater();
        trainingState.isPause = true;
        sendState(0, 0);
        setNotification();
    }


    /**
     * Both delays sleep on the caller's thread. The listener is called on that same thread: the
     * timer thread for ticks, or whoever called start or pause.
     */
    private void sendState(long delay1, long delay2) {
        try {
            Thread.sleep(delay1);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        if (onStateChangeListener != null) {
            onStateChangeListener.onStateChange(trainingState);

        }

        try {
            Thread.sleep(delay2);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }


    private void startStateUpdater() {
        stateUpdater = new StateUpdater();
        timer = new Timer();
        timer.scheduleAtFixedRate(stateUpdater, DELAY_FIRST_TIME, UPDATE_TIME);
        if (MainActivity.isDebug) Log.d(LOG_TAG, "StateUpdater started isPrepare " + trainingState.isPrepare);
    }

    /**
     * Before any updater exists, the null access throws and is caught, so this can be called at
     * any time.
     */
    public void stopStateUpdater() {
        try {
            stateUpdater.cancel();
            stateUpdater = null;
            timer.cancel();
            if (MainActivity.isDebug) Log.d(LOG_TAG, "StateUpdater canceled");

        } catch (Exception e) {
            if (MainActivity.isDebug) Log.d(LOG_TAG, "StateUpdater does not exist");

        }
    }


    class StateUpdater extends TimerTask {
        @Override
        public void run() {


            // Derived from the wall clock rather than by counting ticks, so a late tick does not
            // add drift.
            trainingState.timeToEnd = endTime - System.currentTimeMillis();


            if (trainingState.timeToEnd <= 0) {
                next();
            } else {
                sendState(0, 0);
                setNotification();

            }

        }
    }

    /**
     * Called on each tick and on pause or finish, and plays at most one sound per call. Because
     * ticks are 200 ms apart and each window is 200 ms wide, each cue fires once per phase.
     */
    private void setNotification() {

        Exercise exercise;

        // Replaces the wake lock on every call, releasing the previous one first.
        setWakeLock(true);

        ExerciseFilter exerciseFilter = new ExerciseFilter(this, exerciseArrayList);

        exercise = exerciseFilter.getExercise(trainingState.group);

        if (trainingState.isPause) {
            startForeground(NOTIFICATION_ID, getNotification(exercise));
            return;
        }

        if (trainingState.isPostPause) {
            trainingState.isPostPause = false;
            startForeground(NOTIFICATION_ID, getNotification(exercise));
            return;
        }

        if (isFinished()) {
            startForeground(NOTIFICATION_ID, getNotification(exercise));
            playSound(FINISHED_SOUND);
            return;
        }

        // For example, a remaining time of 1950 ms falls in [1800, 2000), so this plays once about
        // 2 s before an exercise ends. It is checked before the null-exercise test, so it plays
        // even when no exercise was found.
        if (!trainingState.isPrepare & (trainingState.timeToEnd >= EXERCISE_FINISHED_SOUND_TIME - UPDATE_TIME) &
                (trainingState.timeToEnd < EXERCISE_FINISHED_SOUND_TIME)) {
            playSound(EXERCISE_FINISHED_SOUND);
            return;
        }

        if (exercise == null) {
            return;
        }

        // For example, a prepare phase with 9900 ms left gives 10000 - 9900 = 100, which is the
        // first tick of the phase.
        long timeFromStart = (trainingState.isPrepare ? PREPARE_TIME : EXERCISE_TIME) - trainingState.timeToEnd;

        if (timeFromStart < UPDATE_TIME) {
            // At the start of a prepare phase the exercise's own sound is played; at the start of
            // an exercise phase the go sound is played.
            playSound(trainingState.isPrepare ? exercise.exercise_sound : GO_SOUND);
            startForeground(NOTIFICATION_ID, getNotification(exercise));
        } else {

            // About 5 s into a phase: the prepare phase plays its sound, while the exercise phase
            // only refreshes the notification.
            if (timeFromStart >= EXERCISE_NAME_SOUND_TIME - UPDATE_TIME & timeFromStart < EXERCISE_NAME_SOUND_TIME) {

                playSound(trainingState.isPrepare ? PREPARE_SOUND : null);
                startForeground(NOTIFICATION_ID, getNotification(exercise));

            } else {

                // Only reachable in exercise phases, since a prepare phase lasts 10 s. The change
                // sound plays only when the exercise has a second video.
                if ((timeFromStart >= CHANGE_SOUND_TIME - UPDATE_TIME) & (timeFromStart < CHANGE_SOUND_TIME)) {//~CHANGE_SOUND_TIME
                    boolean isChangePosture = !trainingState.isPrepare &
                            (exercise.exercise_video_2.length() > 0);
                    playSound(isChangePosture ? CHANGE_SOUND : null);
                    startForeground(NOTIFICATION_ID, getNotification(exercise));
                }

            }

        }


    }


    /**
     * Reads the mute preference anew on every call.
     */
    private boolean isSound() {
        return !new ConfigPreferences(this).isMute();


    }

    private void playSound(String soundId) {
        if (!isSound()) {
            return;
        }

        if (soundId == null) {
            return;
        }

        // getIdentifier returns 0 when no raw resource has that name, and then nothing plays.
        int resourceId = getResources().getIdentifier(soundId, "raw", getPackageName());
        if (resourceId > 0) {
            // The previous player is released first, so a new cue cuts off one still playing.
            releaseMP();
            mediaPlayer = MediaPlayer.create(this, resourceId);
            mediaPlayer.start();
        }

    }


    private Notification getNotification(Exercise exercise) {


        Context context = getApplicationContext();
        Intent notificationIntent = new Intent(context, MainActivity.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The request code comes from the current time cast to int, so successive notifications
        // get different PendingIntents.
        PendingIntent intent = PendingIntent.getActivity(context,
                (int) System.currentTimeMillis(), notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);


        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_DEFAULT_CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notify)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher_round))
                .setContentTitle(getString(R.string.loops_left) + " " + trainingState.loops_left)
                .setContentText(getString(trainingState.isPrepare ? R.string.prepare : R.string.go))
                .setShowWhen(false)
                .setContentIntent(intent)
                .setPriority(NotificationCompat.PRIORITY_HIGH);

        // The exercise's image, looked up by name, replaces the launcher icon; if decoding throws,
        // the launcher icon stays. The exercise name replaces the loops title.
        if (exercise != null) {
            try {
                int resourceId = getResources().getIdentifier(exercise.exercise_image, "drawable", getPackageName());
                notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), resourceId));

            } catch (Exception e) {
                e.printStackTrace();
            }

            notificationBuilder.setContentTitle(exercise.name);

        }


        // When finished, the title reverts to the loops count, overriding the exercise name.
        if (isFinished()) {
            notificationBuilder.setContentTitle(getString(R.string.loops_left) + " " + trainingState.loops_left);
            notificationBuilder.setContentText(getString(R.string.finished));

        }

        // Pause text overrides the prepare or go text set above.
        if (trainingState.isPause) {
            notificationBuilder.setContentText(getString(R.string.pause));
        }

        // Grouping and alert settings are applied only on Android O and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationBuilder.setGroupAlertBehavior(NotificationCompat.GROUP_ALERT_SUMMARY)
                    .setGroup(getString(R.string.app_name))
                    .setGroupSummary(false)
                    .setDefaults(NotificationCompat.DEFAULT_ALL);
        }


        return notificationBuilder.build();


    }


    /**
     * Gives bound clients the service instance so they can call start, pause and
     * setOnStateChangeListener.
     */
    public class TrainingBinder extends Binder {
        public TrainingService getService() {
            return TrainingService.this;
        }
    }


}
