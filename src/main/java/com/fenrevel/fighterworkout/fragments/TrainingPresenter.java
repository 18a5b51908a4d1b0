/*
 * Connects the training screen to TrainingService. It binds to the service, listens to its state
 * changes and turns each TrainingState into loops, time, command and exercise videos on the
 * TrainingView. On connection it loads the type's exercises with ExerciseGetter, hands them to the
 * service and starts the service if it is not started yet. onStartFragment binds and
 * onStopFragment unbinds and drops the service references. When the service reports it is
 * finished, the presenter stops it and navigates to ResultFragment: at once on start, or three
 * seconds after the final state update.
 */
package com.fenrevel.fighterworkout.fragments;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;

import com.fenrevel.fighterworkout.ConfigPreferences;
import com.fenrevel.fighterworkout.Exercise;
import com.fenrevel.fighterworkout.ExerciseFilter;
import com.fenrevel.fighterworkout.MainActivity;
import com.fenrevel.fighterworkout.R;
import com.fenrevel.fighterworkout.database.getters.ExerciseGetter;
import com.fenrevel.fighterworkout.service.TrainingService;
import com.fenrevel.fighterworkout.service.TrainingState;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TrainingPresenter {
    public static final long MS_IN_SEC = 1000;
    private static final int COMMAND_SHOW_MAX_COUNTER = 20;
    private static final long PROGRESS_MAX = 100;
    /**
     * Phase lengths taken from the service; each is the 100% mark of the time bar for its phase.
     */
    private static final long TIME_PREPARE_MS = TrainingService.PREPARE_TIME;
    private static final long TIME_EXERCISE_MS = TrainingService.EXERCISE_TIME;
    private final ConfigPreferences mConfigPreferences;
    private final TrainingView mView;
    private final ExerciseGetter mExerciseGetter;
    /**
     * These keep display state between updates: the command counter and the videos last shown.
     */
    public final StateSetter stateSetter = new StateSetter();
    public final ExerciseSetter exerciseSetter = new ExerciseSetter();

    public TrainingPresenter(@NonNull ConfigPreferences configPreferences,
                             @NonNull ExerciseGetter exerciseGetter,
                             @NonNull TrainingView view) {
        this.mConfigPreferences = configPreferences;
        this.mView = view;
        this.mExerciseGetter = exerciseGetter;
    }

    public void onStartFragment() {
        // A training that finished while the screen was away goes straight to the result screen,
        // and bindTrainingService then returns without binding.
        checkOnServiceFinished();
        bindTrainingService();
    }

    private void bindTrainingService() {
        if (TrainingService.isFinished()) return;
        // A new connection object is made for each bind; unbindTrainingService must pass this same
        // object.
        trainingConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName className, IBinder service) {
                trainingBinder = (TrainingService.TrainingBinder) service;
                trainingService = trainingBinder.getService();
                // Each state from the service updates both the exercise videos and the loops, time
                // and command.
                trainingService.setOnStateChangeListener(state -> {
                    setExercise(state);
                    setState(state);
                    // The bound flag makes this block run once, since the unbind clears it and
                    // later finished states skip it. The wait delays the result screen by 3 s,
                    // after which checkOnServiceFinished stops the service and navigates.
                    if (boundTrainingService && TrainingService.isFinished()) {
                        long timeMsToWaitBeforeResult = 3 * MS_IN_SEC;
                        unbindTrainingService();
                        try {
                            Thread.sleep(timeMsToWaitBeforeResult);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        checkOnServiceFinished();
                    }
                });
                // When a training is already running, its type replaces the fragment's, so
                // reopening the screen resumes that training and the getter loads the matching
                // exercises. The state is shown at once instead of at the next change.
                if (TrainingService.isStarted()) {
                    TrainingState state = TrainingService.getTrainingState();
                    int type_id = state.type_id;
                    mView.setType(type_id);
                    mExerciseGetter.setType(type_id);
                    setState(state);
                }
                // Exercises are loaded on every connection, since each presenter comes with a new
                // getter and an empty list.
                startGetter();
                if (MainActivity.isDebug) Log.d("FighterWorkout", "TrainingService Connected ");
            }

            @Override
            public void onServiceDisconnected(ComponentName arg0) {
                // Clearing the bound flag here lets a later onStartFragment bind again.
                unbindTrainingService();
                if (MainActivity.isDebug) Log.d("FighterWorkout", "TrainingService Disconnected ");
            }
        };
        // This prevents a second bind while one is already active or requested. The flag is set
        // at the request, so a stop before the connection arrives still unbinds.
        if (!boundTrainingService) {
            mView.bindService(trainingConnection);
            boundTrainingService = true;
        }
    }

    public void setState(TrainingState state) {
        stateSetter.setState(state);
    }

    public void setExercise(TrainingState state) {
        exerciseSetter.setExercise(state);
    }

    private void startGetter() {
        mExerciseGetter.setOnLoadListener(new ExerciseGetter.OnLoadListener() {
            @Override
            public void onLoaded() {
                // Loading completes later, so the connection may be gone or the training over by
                // then.
                if (trainingService == null || TrainingService.isFinished()) return;
                trainingService.setExerciseArrayList(mExerciseGetter.getExerciseArrayList());
                // Only an unstarted service is started, so reattaching to a running training does
                // not restart it.
                if (!TrainingService.isStarted()) mView.startService();
                TrainingState currentState = TrainingService.getTrainingState();
                setExercise(currentState);
            }
        });
        mExerciseGetter.execute();
    }

    public void unbindTrainingService() {
        // Unbinding needs both a bind in effect and the connection object used for it; the flag
        // reset keeps a second call from unbinding again.
        if (boundTrainingService & trainingConnection != null) {
            mView.unbindService(trainingConnection);
            boundTrainingService = false;
            if (MainActivity.isDebug) Log.d("FighterWorkout", "unbindTrainingService ");
        }
    }

    private void checkOnServiceFinished() {
        if (TrainingService.isFinished()) {
            TrainingState state = TrainingService.getTrainingState();
            mView.setType(state.type_id);
            mView.stopService();
            // Navigation is posted to the main thread, whichever thread called this method.
            Observable.just(true)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aBoolean -> {
                        mView.navigateTo(new ResultFragment());
                    }, Throwable::printStackTrace);
        }
    }


    /**
     * Service references are set only while connected. boundTrainingService is true from the bind
     * request until the unbind.
     */
    private TrainingService trainingService;
    private TrainingService.TrainingBinder trainingBinder;
    private ServiceConnection trainingConnection;
    private boolean boundTrainingService;

    public void onStopFragment() {
        unbindTrainingService();
        // Dropping the references means the stopped screen's presenter no longer holds the service
        // or its binder.
        trainingConnection = null;
        trainingBinder = null;
        trainingService = null;
    }

    public void onClickTimeProgressBar(@NonNull View view) {
        // Clicks toggle pause and resume, and are ignored while the service has no state yet or
        // its state has type_id 0.
        TrainingState state = TrainingService.getTrainingState();
        if (trainingService != null && state != null && state.type_id != 0) {
            if (state.isPause)
                trainingService.start();
            else trainingService.pause();
        }
    }

    class StateSetter {
        /**
         * Phase of the last state shown, and how many updates in a row have shown its command.
         */
        boolean isPrepare;
        int command_counter = 0;

        public void setState(TrainingState state) {
            // Each state is handed to the main thread, where the view calls run.
            Observable.just(state)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(currentState -> {
                        setLoopsLeft(currentState);
                        setTimeLeft(currentState);
                        setCommand(currentState);
                    }, Throwable::printStackTrace);
        }

        private void setLoopsLeft(TrainingState state) {
            mView.setLoopsLeft(String.valueOf(state.loops_left));
        }

        private void setTimeLeft(TrainingState state) {
            // Example: with totalMS 30000 and timeToEnd 12500, the percent is 1250000 / 30000 = 41
            // (truncated), and the seconds are 12, raised to 13 because 500 ms remain.
            long totalMS = state.isPrepare ? TIME_PREPARE_MS : TIME_EXERCISE_MS;
            int timeToEndPercent = (int) (state.timeToEnd * PROGRESS_MAX / totalMS);
            long timeToEndInSec = state.timeToEnd / MS_IN_SEC;
            if (state.timeToEnd % MS_IN_SEC > 0) timeToEndInSec++;
            mView.setTimeLeft(timeToEndPercent, String.valueOf(timeToEndInSec));
        }

        private void setCommand(TrainingState state) {
            int command;
            if (state.isPrepare) command = R.string.prepare;
            else command = R.string.go;
            // A phase change shows the command and resets the counter. The next 20 updates keep
            // showing it, and after that the command text is blanked until the phase changes. The
            // first state starts with isPrepare false, so an exercise phase at start counts as no
            // change.
            if (isPrepare != state.isPrepare) {
                isPrepare = state.isPrepare;
                command_counter = 0;
                mView.setCommand(command);
            } else if (command_counter < COMMAND_SHOW_MAX_COUNTER) {
                command_counter++;
                mView.setCommand(command);
            } else if (command_counter >= COMMAND_SHOW_MAX_COUNTER) {
                mView.setCommand(R.string.empty);
            }
            // Pause replaces whatever command was set above, while the counter keeps its value.
            if (state.isPause) mView.setCommand(R.string.pause);
        }
    }

    class ExerciseSetter {

        /**
         * Videos last sent to the view, so the VideoView is reloaded only when the video changes.
         */
        private String mExerciseVideo;
        private String mExerciseVideo2;

        public void setExercise(TrainingState currentState) {
            if (currentState == null) return;
            // The filter picks the exercise for the state's group from the getter's loaded list.
            ExerciseFilter exerciseFilter = new ExerciseFilter(mConfigPreferences,
                    mExerciseGetter.getExerciseArrayList());
            Exercise exercise = exerciseFilter.getExercise(currentState.group);
            Observable.just(exercise)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ex -> {
                        if (ex != null && ex.name != null) {
                            // The name and video are refreshed only when the first video differs
                            // from the one last shown. The first video replaces any second one, so
                            // that one is shown again when its exercise comes round in a later loop.
                            if (!ex.exercise_video.equals(mExerciseVideo)) {
                                mView.setExerciseName(exercise.name);
                                mExerciseVideo = ex.exercise_video;
                                mExerciseVideo2 = null;
                                mView.setExerciseVideo(mExerciseVideo);
                            }
                        }
                        // During preparation only the first video is shown.
                        if (currentState.isPrepare) return;
                        // the second video is shown once 13 s of the exercise have passed
                        final boolean isSecondVideoInterval = TIME_EXERCISE_MS - currentState.timeToEnd >= TrainingService.CHANGE_SOUND_TIME
                                & currentState.timeToEnd > 0;
                        if (isSecondVideoInterval & exercise != null) {
                            // An empty exercise_video_2 means the exercise has no second video; a
                            // non-empty one is sent to the view once per exercise.
                            if (ex.exercise_video_2.length() > 0) {
                                if (!ex.exercise_video_2.equals(mExerciseVideo2)) {
                                    mExerciseVideo2 = ex.exercise_video_2;
                                    mView.setExerciseVideo(mExerciseVideo2);
                                }
                            }
                        }
                    }, Throwable::printStackTrace);
        }
    }
}
