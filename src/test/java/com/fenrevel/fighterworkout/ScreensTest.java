/*
 * Drives MainActivity through Host across its screens: the types list, a type's exercise groups,
 * the loops picker, the description and video dialogs, the toolbar and drawer menus, and back
 * navigation. After each action host.settle runs the fragment transactions, database loads and
 * posted messages before anything is asserted. Rows are reached through Host.row, which lays a
 * list out at a fixed size so that they have views; exerciseCard goes one level further, into the
 * grid inside a group row. Stored preferences are read back through a fresh ConfigPreferences, and
 * the default locale is put back after each test.
 */
package com.fenrevel.fighterworkout;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.graphics.drawable.DrawerArrowDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.VideoView;

import com.fenrevel.fighterworkout.database.DBHelper;
import com.fenrevel.fighterworkout.fragments.DescriptionDialogFragment;
import com.fenrevel.fighterworkout.fragments.ExerciseVideoDialogFragment;
import com.fenrevel.fighterworkout.fragments.ResultFragment;
import com.fenrevel.fighterworkout.fragments.TrainingDetailsFragment;
import com.fenrevel.fighterworkout.fragments.TrainingSetFragment;
import com.fenrevel.fighterworkout.fragments.TrainingTypesFragment;

import java.time.Duration;
import java.util.Locale;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * A new host per test, so every test starts its own activity and executor.
     */
    private final Host host = new Host();
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    @Test
    public void startShowsTypesAndDescription() {
        MainActivity activity = host.start();
        // The first screen is the types list, titled in English under the default locale.
        assertEquals("Training types", activity.getSupportActionBar().getTitle());
        RecyclerView list = host.view(R.id.recycler_view);
        assertEquals(4, list.getAdapter().getItemCount());
        DialogFragment description = host.dialog(DescriptionDialogFragment.class);
        // A first start shows the description dialog over the list.
        assertTrue(description.getDialog().isShowing());
        assertNotNull(host.view(R.id.nav_view));
        // The ad view exists but has a layout height of 0.
        assertEquals(0, host.view(R.id.ad_view).getLayoutParams().height);
    }

    @Test
    public void typeCardsShowTheLocaleTableAndOpenTheirType() {
        // Set before start, so the types and exercises come from the Russian tables.
        Locale.setDefault(new Locale("ru"));
        host.start();
        // Position 1 is the rubber type; its card shows the Russian name and the rubber drawable.
        View card = Host.row((RecyclerView) host.view(R.id.recycler_view), 1);
        assertEquals("С Резинкой", ((TextView) card.findViewById(R.id.textView)).getText().toString());
        ImageView image = card.findViewById(R.id.imageView);
        assertEquals(R.drawable.rubber, shadowOf(image.getDrawable()).getCreatedFromResId());
        // On the types list the navigation icon is the drawer toggle.
        assertTrue(toolbarIcon() instanceof DrawerArrowDrawable);

        card.performClick();
        host.settle();
        assertTrue(host.current() instanceof TrainingDetailsFragment);
        // Inside a type the toolbar shows another icon, the back arrow, instead of the toggle.
        assertFalse(toolbarIcon() instanceof DrawerArrowDrawable);
        CheckedTextView firstExercise = exerciseCard(0, 0).findViewById(R.id.checkedTextView);
        // The first card of the first group carries the Russian name of the type's first exercise.
        assertEquals("Тяги резины одной рукой с поворотом", firstExercise.getText().toString());
    }

    @Test
    public void groupsShowTheTypesExercisesAndKeepTheChoice() throws Exception {
        // Position 3 opens the fourth type, which has four groups of 9 exercises each.
        host.openDetails(3);
        RecyclerView groups = host.view(R.id.recycler_view);
        assertEquals(4, groups.getAdapter().getItemCount());
        RecyclerView pull = groupGrid(0);
        assertEquals(9, pull.getAdapter().getItemCount());
        // The nine cards of a group lie in a grid of three columns.
        assertEquals(3, ((GridLayoutManager) pull.getLayoutManager()).getSpanCount());
        assertEquals("Pull", ((TextView) Host.row(groups, 0).findViewById(R.id.textView)).getText().toString());

        // Tapping the fifth card of the second group chooses it.
        exerciseCard(1, 4).findViewById(R.id.checkedTextView).performClick();
        host.settle();
        // The choice moves: the card chosen before is unchecked, so each group keeps a single
        // checked card.
        assertFalse(checked(1, 0));
        assertTrue(checked(1, 4));
        // The updater writes on its own thread, so the test waits for the new row to be set and
        // the old one cleared.
        waitForSelected(85, 1);
        waitForSelected(64, 0);

        // Going back and reopening the type reads the choice again from the database.
        host.activity.onBackPressed();
        host.settle();
        host.openType(3);
        assertTrue(checked(1, 4));
        assertFalse(checked(1, 0));
    }

    @Test
    public void shuffleFlipsItsIconAndHighlightsThePicks() throws Exception {
        host.openDetails(0);
        FloatingActionButton shuffle = host.view(R.id.shuffle_fab);
        // The first tap turns shuffle on, shows a toast and switches the button to the edit icon.
        shuffle.performClick();
        host.settle();
        ConfigPreferences preferences = new ConfigPreferences(host.activity);
        assertTrue(preferences.isShuffle());
        assertEquals("Exercises are shuffled", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_edit, shadowOf(shuffle.getDrawable()).getCreatedFromResId());
        JSONArray picks = preferences.getShuffleArray();
        // One pick per group, so four entries for the four groups.
        assertEquals(4, picks.length());
        for (int group = 0; group < 4; group++) {
            for (int card = 0; card < 3; card++) {
                // Type 0 has three cards per group; only the card at the group's stored pick is
                // checked.
                assertEquals(card == picks.getInt(group), checked(group, card));
            }
        }

        // A second tap turns shuffle off and brings back the shuffle icon.
        shuffle.performClick();
        host.settle();
        assertFalse(preferences.isShuffle());
        assertEquals(R.drawable.ic_shuffle, shadowOf(shuffle.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void exerciseImageOpensItsVideo() {
        host.openDetails(0);
        // Tapping the image of the second card of the first group opens the video dialog.
        exerciseCard(0, 1).findViewById(R.id.imageView).performClick();
        host.settle();
        // The video dialog is shown under DescriptionDialogFragment's tag.
        ExerciseVideoDialogFragment dialog = (ExerciseVideoDialogFragment) host.dialog(DescriptionDialogFragment.class);
        View view = dialog.getView();
        assertEquals("Reverse grip pull-ups",
                ((TextView) view.findViewById(R.id.exercise_name_tv)).getText().toString());
        // The expected URI is built from the resource id of raw ow_pull_2, the same form the app
        // gives the VideoView.
        int video = host.activity.getResources().getIdentifier("ow_pull_2", "raw", host.activity.getPackageName());
        assertEquals("android.resource://com.fenrevel.fighterworkout/" + video,
                shadowOf((VideoView) view.findViewById(R.id.videoView)).getVideoURIString());

        // The dialog's OK button closes it and removes it from the fragment manager.
        view.findViewById(R.id.ok_btn).performClick();
        host.settle();
        assertFalse(dialog.isAdded());
    }

    @Test
    public void loopsPickerStartsFromTheStoredValueAndStoresEachChange() {
        host.openDetails(1);
        // Next leads from a type's details to the screen with the loops picker.
        host.view(R.id.next_btn).performClick();
        host.settle();
        assertTrue(host.current() instanceof TrainingSetFragment);
        NumberPicker picker = host.view(R.id.number_picker);
        assertEquals(1, picker.getMinValue());
        assertEquals(20, picker.getMaxValue());
        // The picker spans 1 to 20 and starts at the stored count, which is 5 by default.
        assertEquals(5, picker.getValue());
        // The change listener is called directly, as a user's scroll would call it, and the new
        // value is stored at once.
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, 5, 7);
        assertEquals(7, new ConfigPreferences(host.activity).getLoopsNumber());
    }

    @Test
    public void muteFlipsTheStoredFlagAndItsIcon() {
        host.start();
        MenuItem mute = toolbar().getMenu().findItem(R.id.mute);
        // Unmuted, the item shows the platform's sound-on icon.
        assertEquals(android.R.drawable.ic_lock_silent_mode_off, shadowOf(mute.getIcon()).getCreatedFromResId());
        // Runs the item as a tap would; the stored flag and the icon both switch, and a second tap
        // clears the flag.
        toolbar().getMenu().performIdentifierAction(R.id.mute, 0);
        assertTrue(new ConfigPreferences(host.activity).isMute());
        assertEquals(android.R.drawable.ic_lock_silent_mode, shadowOf(mute.getIcon()).getCreatedFromResId());
        toolbar().getMenu().performIdentifierAction(R.id.mute, 0);
        assertFalse(new ConfigPreferences(host.activity).isMute());
    }

    @Test
    public void descriptionFromTheDrawerHasLinksAndItsCheckboxDecidesTheNextStart() {
        host.start();
        // The first start's dialog is closed first, so that the dialog checked below is the one
        // opened from the drawer.
        host.dialog(DescriptionDialogFragment.class).dismiss();
        host.settle();
        NavigationView drawer = host.view(R.id.nav_view);
        drawer.getMenu().performIdentifierAction(R.id.description, 0);
        host.settle();
        DialogFragment dialog = host.dialog(DescriptionDialogFragment.class);
        // dialogTitle fails unless the dialog's window actually draws its title.
        assertEquals("Description", host.dialogTitle(dialog));
        TextView text = dialog.getView().findViewById(R.id.description);
        assertTrue(text.getMovementMethod() instanceof LinkMovementMethod);
        // The text holds one link, and the link movement method lets a tap on it open.
        assertEquals(1, ((Spanned) text.getText()).getSpans(0, text.length(), URLSpan.class).length);
        CheckBox show = dialog.getView().findViewById(R.id.show_description);
        // The box starts checked, and the tap clears it before OK is pressed.
        assertTrue(show.isChecked());
        show.performClick();
        dialog.getView().findViewById(R.id.ok_btn).performClick();
        host.settle();
        assertNull(host.dialog(DescriptionDialogFragment.class));

        // The activity is destroyed and a new one started; the stored flag now keeps the
        // description from showing.
        host.controller.pause().stop().destroy();
        host.start();
        assertNull(host.dialog(DescriptionDialogFragment.class));
    }

    @Test
    public void shareRateVkAndReportStartTheirIntents() {
        host.start();
        toolbar().getMenu().performIdentifierAction(R.id.share, 0);
        Intent chooser = shadowOf(host.activity).getNextStartedActivity();
        // Share goes through a chooser that wraps the real send intent with the app's name and
        // store address.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Fighter Workout", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(host.activity.getString(R.string.app_url), share.getStringExtra(Intent.EXTRA_TEXT));

        NavigationView drawer = host.view(R.id.nav_view);
        // Rate opens the app's store address.
        drawer.getMenu().performIdentifierAction(R.id.rate, 0);
        Intent rate = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(host.activity.getString(R.string.app_url), rate.getDataString());
        toolbar().getMenu().performIdentifierAction(R.id.vk, 0);
        assertEquals(host.activity.getString(R.string.vk_url),
                shadowOf(host.activity).getNextStartedActivity().getDataString());

        // With no app that handles mail, reporting an error starts nothing.
        toolbar().getMenu().performIdentifierAction(R.id.report_error, 0);
        assertNull(shadowOf(host.activity).getNextStartedActivity());
        // Registers a mail app for the SENDTO intent; reporting then starts an intent addressed to
        // that mailbox, with the report subject.
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "mail";
        mail.activityInfo.name = "Compose";
        shadowOf(host.activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SENDTO, android.net.Uri.fromParts("mailto", "support@example.com", null)), mail);
        drawer.getMenu().performIdentifierAction(R.id.report_error, 0);
        Intent report = shadowOf(host.activity).getNextStartedActivity();
        assertEquals("support@example.com", report.getData().getSchemeSpecificPart());
        assertEquals("FighterWorkout 1.0 Error Report", report.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void backClosesTheDrawerThenWalksBackAndFinishesAtTheTypes() {
        host.openDetails(0);
        DrawerLayout drawer = host.view(R.id.drawer_layout);
        // Opens the drawer without animation, so it is fully open at once.
        drawer.openDrawer(GravityCompat.START, false);
        // Back closes the open drawer first instead of leaving the screen.
        host.activity.onBackPressed();
        // the drawer slides closed as frames are drawn
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        // Twenty 50 ms steps move the main looper's clock by one second in all.
        for (int i = 0; i < 20; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            host.activity.getWindow().getDecorView().draw(canvas);
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // The details screen is still shown, because this back press only closed the drawer.
        assertTrue(host.current() instanceof TrainingDetailsFragment);

        host.view(R.id.next_btn).performClick();
        host.settle();
        ResultFragment result = new ResultFragment();
        result.setType(1);
        // A result screen for type 1 is put on top of the set screen.
        host.activity.navigateTo(result, true, true);
        host.settle();
        // Back from the result lands on the types list, not on the set or details screens it was
        // reached from.
        host.activity.onBackPressed();
        host.settle();
        assertTrue(host.current() instanceof TrainingTypesFragment);
        assertTrue(toolbarIcon() instanceof DrawerArrowDrawable);

        host.openType(0);
        host.view(R.id.next_btn).performClick();
        host.settle();
        // The toolbar arrow steps back one screen at a time: set to details, then details to
        // types.
        host.navigationButton().performClick();
        host.settle();
        assertTrue(host.current() instanceof TrainingDetailsFragment);
        host.navigationButton().performClick();
        host.settle();
        assertTrue(host.current() instanceof TrainingTypesFragment);
        // Only a back press on the types list finishes the activity.
        assertFalse(host.activity.isFinishing());
        host.activity.onBackPressed();
        assertTrue(host.activity.isFinishing());
    }

    private RecyclerView groupGrid(int group) {
        // The grid inside the group's row, laid out together with the outer list.
        return Host.row((RecyclerView) host.view(R.id.recycler_view), group).findViewById(R.id.recyclerView);
    }

    private View exerciseCard(int group, int position) {
        // The inner grid's card at a position; it has a view because Host.row laid out the outer
        // list.
        return groupGrid(group).getLayoutManager().findViewByPosition(position);
    }

    private boolean checked(int group, int position) {
        return ((CheckedTextView) exerciseCard(group, position).findViewById(R.id.checkedTextView)).isChecked();
    }

    private Toolbar toolbar() {
        return host.view(R.id.toolbar);
    }

    private android.graphics.drawable.Drawable toolbarIcon() {
        return toolbar().getNavigationIcon();
    }

    /** ExerciseUpdater writes on a thread of its own; waits for the row to hold the flag. */
    private void waitForSelected(int id, int selected) throws Exception {
        host.await(() -> {
            // A new helper each poll, closed after the read, so the test holds no connection
            // between polls.
            DBHelper helper = new DBHelper(host.activity);
            SQLiteDatabase db = helper.getReadableDatabase();
            if (db == null) return false;
            Cursor c = db.rawQuery("SELECT selected FROM exercises_en WHERE id = ?",
                    new String[]{String.valueOf(id)});
            // Assumes the row exists; an id missing from the seed would fail the read.
            c.moveToFirst();
            boolean done = c.getInt(0) == selected;
            c.close();
            helper.close();
            return done;
        });
    }
}
