package com.fenrevel.fighterworkout;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrevel.fighterworkout.fragments.DescriptionDialogFragment;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Starts MainActivity as its host would, with the app's AsyncTasks run on a paused executor so a
 * test waits for the database loads without a race.
 */
public class Host {
    public final PausedExecutorService tasks = new PausedExecutorService();
    public ActivityController<MainActivity> controller;
    public MainActivity activity;

    public MainActivity start() {
        ShadowPausedAsyncTask.overrideExecutor(tasks);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        settle();
        return activity;
    }

    /** Runs every queued background load and main-looper message until none are left. */
    public void settle() {
        do {
            shadowOf(getMainLooper()).idle();
        } while (tasks.runAll() > 0);
        shadowOf(getMainLooper()).idle();
    }

    /** Starts the app, closes the first start's description and opens the type at a position. */
    public void openDetails(int position) {
        start();
        dialog(DescriptionDialogFragment.class).dismiss();
        settle();
        openType(position);
    }

    public void openType(int position) {
        row((RecyclerView) view(R.id.recycler_view), position).performClick();
        settle();
    }

    /** Lets other threads and the main looper run until the condition holds. */
    public void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250; i++) {
            settle();
            if (condition.call()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("condition not reached");
    }

    public Fragment current() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    public DialogFragment dialog(Class<? extends DialogFragment> type) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(type.getSimpleName());
    }

    /** The text of the title that a dialog's window draws; fails if it draws none. */
    public CharSequence dialogTitle(DialogFragment dialog) {
        TextView title = dialog.getDialog().getWindow().getDecorView().findViewById(android.R.id.title);
        if (title == null || !title.isShown()) {
            throw new AssertionError("the dialog draws no title");
        }
        return title.getText();
    }

    /** The toolbar's navigation button: the drawer toggle, or the back arrow. */
    public View navigationButton() {
        Toolbar toolbar = view(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof ImageView && ((ImageView) child).getDrawable() == toolbar.getNavigationIcon()) {
                return child;
            }
        }
        throw new AssertionError("no navigation button");
    }

    public <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    /** The shown row at a position of a RecyclerView, laid out. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.getLayoutManager().findViewByPosition(position);
    }
}
