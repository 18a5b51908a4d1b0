/*
 * Shows one exercise's name and its looping demo video as a full screen inside MainActivity, and
 * sets the action bar title to the exercise-details string. setExercise supplies the raw resource
 * name and the name to display before the fragment is added. Both values are saved to the instance
 * state and restored in onCreateView after recreation. The video is resolved from the app's raw
 * resources and keeps a white background until its first frame renders.
 */
package com.fenrevel.fighterworkout.fragments;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.fenrevel.fighterworkout.Exercise;
import com.fenrevel.fighterworkout.MainActivity;
import com.fenrevel.fighterworkout.R;

public class ExerciseVideoFragment extends Fragment {
    private String exercise_video;
    private String title;
    private View fragmentView;

    /**
     * Must be called before the view is created on first use, since onCreateView and
     * createVideoView read both fields.
     */
    public void setExercise(Exercise exercise) {
        this.exercise_video = exercise.exercise_video;
        this.title = exercise.name;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.exercise_video_fragment, null);

        // After recreation setExercise is not repeated, so both values come from the bundle
        // written in onSaveInstanceState.
        if (savedInstanceState != null) {
            exercise_video = savedInstanceState.getString("exercise_video");
            title = savedInstanceState.getString("title");
        }

        // The cast requires the host to be MainActivity. Its support action bar may be absent,
        // hence the null check.
        MainActivity activity = (MainActivity) getActivity();
        if (activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().setTitle(getString(R.string.exercise_details));
        }

        setExerciseName(title);

        createVideoView(activity);

        if (MainActivity.isDebug) Log.d("FighterWorkout",
                "onCreateView ExerciseVideoFragment ");

        return fragmentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the reference to the destroyed view hierarchy while the fragment instance itself
        // may stay alive, for example on the back stack.
        fragmentView = null;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("exercise_video", exercise_video);
        outState.putString("title", title);
    }

    private void setExerciseName(String title) {
        if (fragmentView == null) return;
        TextView tv = fragmentView.findViewById(R.id.exercise_name_tv);
        tv.setText(title);
    }

    private void createVideoView(final MainActivity activity) {
        final VideoView videoView = fragmentView.findViewById(R.id.videoView);
        // White covers the surface until the info listener sees rendering start.
        videoView.setBackgroundColor(Color.WHITE);

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        // The background becomes transparent only once the first frame is being
                        // rendered while the view plays.
                        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START &&
                                videoView.isPlaying()) {
                            videoView.setBackgroundColor(Color.TRANSPARENT);
                        }
                        return false;
                    }
                });

                // Loops without end and begins playback 50 ms into the clip.
                mp.setLooping(true);
                videoView.seekTo(50);
                videoView.start();
            }
        });

        // Returns 0 when no raw resource has this name, and the URI below is then built with that
        // 0.
        int resourceId = getResources().getIdentifier(exercise_video, "raw", activity.getPackageName());

        videoView.setVideoURI(Uri.parse("android.resource://" +
                activity.getPackageName() + "/" + resourceId));

        videoView.requestFocus();
    }
}
