/*
 * Callbacks that TrainingPresenter uses to update the training screen and to start, stop, bind and
 * unbind TrainingService; TrainingFragment implements them.
 */
package com.fenrevel.fighterworkout.fragments;

import android.content.ServiceConnection;

public interface TrainingView {
    void setLoopsLeft(String loopsLeft);

    void setCommand(int command_id);

    void setExerciseName(String exerciseName);

    void setExerciseVideo(String exerciseVideo);

    void setTimeLeft(int timeToEndPercent, String timeToEndInSec);

    void startService();

    void stopService();

    void setType(int typeId);

    void bindService(ServiceConnection trainingConnection);

    void unbindService(ServiceConnection trainingConnection);

    void navigateTo(TypeFragment typeFragment);
}
