/*
 * Runs the workout screen: a looping exercise video, its name, a command, the loops left and a
 * clickable time bar, all filled in by TrainingPresenter through the TrainingView callbacks. A new
 * presenter is built and started in each onStart, stopped in onStop and dropped in onDestroyView.
 * Once fragmentView is cleared, the null checks make view updates that arrive late do nothing. The
 * fragment also starts, stops, binds and unbinds TrainingService for the presenter, passing the
 * training type id and the loop count from ConfigPreferences. It shows the activity's stop item
 * while its view exists.
 */
package com.fenrevel.fighterworkout.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.fenrevel.fighterworkout.ConfigPreferences;
import com.fenrevel.fighterworkout.Exercise;
import com.fenrevel.fighterworkout.MainActivity;
import com.fenrevel.fighterworkout.R;
import com.fenrevel.fighterworkout.database.getters.ExerciseGetter;
import com.fenrevel.fighterworkout.service.TrainingService;

import java.util.ArrayList;

public class TrainingFragment extends TypeFragment implements TrainingView {

    @Override
    public void setType(int typeId) {
        type_id = typeId;
    }

    /**
     * Training type id, passed to ExerciseGetter, to the service intents and to the next fragment.
     * A recreated instance starts with 0 here, so the value is saved in onSaveInstanceState and
     * read back in onCreateView.
     */
    private int type_id;
    private TrainingPresenter trainingPresenter;
    private View fragmentView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without this, onCreateOptionsMenu is not called and the activity's stop item stays
        // hidden.
        setHasOptionsMenu(true);
        fragmentView = inflater.inflate(R.layout.training_fragment, null);
        if (savedInstanceState != null)
            type_id = savedInstanceState.getInt("type_id");

        MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity.getSupportActionBar() != null)
            mainActivity.getSupportActionBar().setTitle(getString(R.string.training));

        setOnClickTimeProgressBarListener();
        if (MainActivity.isDebug) Log.d("FighterWorkout", "onCreateView TrainingFragment ");
        return fragmentView;
    }

    private void setPresenter() {
        ArrayList<Exercise> exerciseArrayList = new ArrayList<>();
        // The getter fills this empty list with the exercises of type_id. The presenter may switch
        // the getter to the running service's type before it executes.
        ExerciseGetter exerciseGetter = new ExerciseGetter(getContext(), null, exerciseArrayList,type_id,0);
        trainingPresenter = new TrainingPresenter(new ConfigPreferences(getContext()),exerciseGetter,this);
    }

    private void setOnClickTimeProgressBarListener() {
        if (fragmentView == null) return;
        ProgressBar time_pb = fragmentView.findViewById(R.id.time_pb);
        time_pb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field is read at click time, so clicks reach the presenter created in the
                // latest onStart, which toggles pause.
                trainingPresenter.onClickTimeProgressBar(view);
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        MainActivity mainActivity = (MainActivity) getActivity();
        MenuItem stopTrainingItem = mainActivity.stopTrainingItem;
        stopTrainingItem.setVisible(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        // A fresh presenter on each start, because onStop leaves the previous one unbound with its
        // service references dropped.
        setPresenter();
        trainingPresenter.onStartFragment();
    }

    @Override
    public void onStop() {
        super.onStop();
        trainingPresenter.onStopFragment();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity != null && mainActivity.stopTrainingItem != null) {
            MenuItem stopTrainingItem = mainActivity.stopTrainingItem;
            stopTrainingItem.setVisible(false);
        }
        // Clearing the view makes every later set* callback return early; clearing the presenter
        // releases it until the next onStart.
        fragmentView = null;
        trainingPresenter = null;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("type_id", type_id);
    }

    @Override
    public void setExerciseName(String exerciseName) {
        if (fragmentView == null) return;
        TextView exerciseNameTextView = fragmentView.findViewById(R.id.exercise_name_tv);
        exerciseNameTextView.setText(exerciseName);
    }

    @Override
    public void setExerciseVideo(String exerciseVideo) {
        if (fragmentView==null) return;
        final VideoView videoView = fragmentView.findViewById(R.id.videoView);
        // The white background covers the video surface until the first frame is rendered; the
        // info listener then makes it transparent so the video shows.
        videoView.setBackgroundColor(Color.WHITE);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START)
                            if (videoView.isPlaying()) {
                                videoView.setBackgroundColor(Color.TRANSPARENT);
                            }
                        // Returning false reports the info event as not handled.
                        return false;
                    }
                });

                mp.setLooping(true);
                // Each time a video is prepared it starts 50 ms in and loops until another video
                // is set.
                videoView.seekTo(50);
                videoView.start();
            }
        });
        // The video is a raw resource looked up by name; getIdentifier returns 0 when no resource
        // has that name.
        int resId = getResources().getIdentifier(exerciseVideo, "raw", getContext().getPackageName());
        videoView.setVideoURI(Uri.parse("android.resource://" + getContext().getPackageName() + "/" + resId));

        videoView.requestFocus();
    }

    @Override
    public void setCommand(int command_id) {
        if (fragmentView == null) return;
        TextView commandTextView = fragmentView.findViewById(R.id.command_tv);
        // command_id is a string resource id such as R.string.go or R.string.pause, chosen by the
        // presenter.
        String command = getContext().getString(command_id);
        commandTextView.setText(command);
    }

    @Override
    public void setLoopsLeft(String loops_left_string) {
        if (fragmentView == null) return;
        TextView loopsLeftTextView = fragmentView.findViewById(R.id.loops_left_tv);
        loopsLeftTextView.setText(loops_left_string);
    }

    @Override
    public void setTimeLeft(int timeToEndPercent, String timeToEndString) {
        if (fragmentView == null) return;
        ProgressBar timeProgressBar = fragmentView.findViewById(R.id.time_pb);
        TextView timeTextView = fragmentView.findViewById(R.id.time_tv);

        // The bar takes the percentage of the current phase still left; the text takes the whole
        // seconds left, rounded up.
        timeProgressBar.setProgress(timeToEndPercent);
        timeTextView.setText(timeToEndString);
    }

    @Override
    public void startService() {
        Intent serviceIntent = new Intent(getContext(), TrainingService.class);
        // The service receives the type and the loop count picked on the set screen.
        serviceIntent.putExtra(TrainingService.TYPE_ID, type_id);
        serviceIntent.putExtra(TrainingService.LOOPS, getLoops());

        // From Android O on, a service started while the app may be in the background has to be
        // started as a foreground service, hence startForegroundService there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            ContextCompat.startForegroundService(getContext(), serviceIntent);
        else
            getContext().startService(serviceIntent);
    }

    /**
     * Reads the loop count that TrainingSetFragment's picker stores.
     */
    public int getLoops() {
        ConfigPreferences configPreferences = new ConfigPreferences(getContext());
        return configPreferences.getLoopsNumber();
    }

    @Override
    public void stopService() {
        Context context = getContext();
        // Returns when the fragment is detached and has no context.
        if (context == null) return;
        Intent serviceIntent = new Intent(getContext(), TrainingService.class);
        context.stopService(serviceIntent);
    }

    @Override
    public void bindService(ServiceConnection connection) {
        Intent serviceIntent = new Intent(getContext(), TrainingService.class);
        // Same extras as startService, so the intent the service is bound with also carries the
        // type and loop count.
        serviceIntent.putExtra(TrainingService.TYPE_ID, type_id);
        serviceIntent.putExtra(TrainingService.LOOPS, getLoops());
        // Binding creates the service if it is not yet running.
        getContext().bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void unbindService(ServiceConnection connection) {
        // Context.unbindService throws IllegalArgumentException for a connection that is not
        // registered; catching it keeps the fragment running.
        try {
            getContext().unbindService(connection);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void navigateTo(TypeFragment typeFragment) {
        MainActivity mainActivity = (MainActivity) getActivity();
        // Returns when detached. Otherwise the next fragment, such as ResultFragment after a
        // finished training, gets this type id before it is shown.
        if (mainActivity == null) return;
        typeFragment.setType(type_id);
        mainActivity.navigateTo(typeFragment, true, true);
    }
}
