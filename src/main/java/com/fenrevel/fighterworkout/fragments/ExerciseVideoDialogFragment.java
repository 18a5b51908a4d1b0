/*
 * Plays one exercise's demo video in a dialog that fills the screen's width and shows the exercise
 * name as both the title and a label. setExercise supplies the raw resource name and the title
 * before the dialog is shown. Both are saved in onSaveInstanceState and read back in onCreateView,
 * so a recreated dialog can still find its clip. The clip is resolved from the app's raw resources
 * into an android.resource URI and starts looping once the player is prepared. The view keeps a
 * white background until the first frame is drawn.
 */
package com.fenrevel.fighterworkout.fragments;

import android.app.Dialog;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.fenrevel.fighterworkout.Exercise;
import com.fenrevel.fighterworkout.R;

public class ExerciseVideoDialogFragment extends DialogFragment implements View.OnClickListener {
    private String exercise_video;
    private String title;
    private OnSubmitListener onSubmitListener;
    private View fragmentView;

    public interface OnSubmitListener {
        void onSubmit();
    }

    /**
     * Must run before the dialog is first shown, because onCreateView reads both fields and the
     * video URI is built from exercise_video.
     */
    public void setExercise(Exercise exercise){
        this.exercise_video = exercise.exercise_video;
        this.title = exercise.name;
    }

    public void setOnSubmitListener(OnSubmitListener onSubmitListener) {
        this.onSubmitListener = onSubmitListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onStart() {
        super.onStart();

        // safety check
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setLayout(width, height);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.exercise_video_dialog, null);

        // setExercise is not called again after recreation, so the video name and title come from
        // the bundle written in onSaveInstanceState.
        if (savedInstanceState != null) {
            exercise_video = savedInstanceState.getString("exercise_video");
            title = savedInstanceState.getString("title");
        }

        getDialog().setTitle(title);
        setCancelable(true);

        setExerciseName(title);

        createVideoView();
        setButton();

        return fragmentView;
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

    private void createVideoView() {
        final VideoView videoView = fragmentView.findViewById(R.id.videoView);
        // The white background hides the surface until the info listener below sees the first
        // frame start to render.
        videoView.setBackgroundColor(Color.WHITE);
        // Places the video surface above the dialog's window so the playing video is visible.
        videoView.setZOrderOnTop(true);

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        // The white cover is cleared only when frame rendering has started and the
                        // view is playing. Returning false reports the event as not handled.
                        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START &&
                                videoView.isPlaying()) {
                            videoView.setBackgroundColor(Color.TRANSPARENT);
                        }
                        return false;
                    }
                });

                // The clip repeats without end and starts 50 ms in rather than at its very first
                // frame.
                mp.setLooping(true);
                videoView.seekTo(50);
                videoView.start();
            }
        });

        // getIdentifier looks up the raw resource by its file name and returns 0 when no resource
        // has that name.
        int resourceId = getResources().getIdentifier(exercise_video, "raw", getContext().getPackageName());

        videoView.setVideoURI(Uri.parse("android.resource://" +
                getContext().getPackageName() + "/" + resourceId));

        videoView.requestFocus();
    }

    private void setButton() {
        if (fragmentView == null) return;
        fragmentView.findViewById(R.id.ok_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Both OK and any other click bound here simply close the dialog.
        dismiss();
    }
}
