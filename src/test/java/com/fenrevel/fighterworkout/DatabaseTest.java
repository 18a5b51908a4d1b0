/*
 * Checks the database that DBHelper builds and the classes that read and write it, all against
 * Robolectric's application context. query flattens a result into one string, so each assertion
 * compares a whole table at once. The getters are AsyncTasks run on a paused executor: run()
 * queues the task, lets the executor do the background work, then idles the main looper so the
 * rows arrive. The default locale decides which table is read or written, the Russian one or the
 * _en one, so it and the helper are restored after every test.
 */
package com.fenrevel.fighterworkout;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.RecyclerView;

import com.fenrevel.fighterworkout.adapters.TrainingGroupListAdapter;

import com.fenrevel.fighterworkout.database.DBHelper;
import com.fenrevel.fighterworkout.database.ExerciseUpdater;
import com.fenrevel.fighterworkout.database.getters.ExerciseGetter;
import com.fenrevel.fighterworkout.database.getters.TrainingGroupGetter;
import com.fenrevel.fighterworkout.database.getters.TrainingTypeGetter;

import java.util.ArrayList;
import java.util.Locale;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The seeded database, its upgrade, the locale's choice of table in the getters and updater, and
 * the getters handing their rows over on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The locale in force when the test was built, put back afterwards because several tests
     * change it for the whole process.
     */
    private final Locale locale = Locale.getDefault();
    /**
     * Holds AsyncTask background work until runAll is called, so a test decides exactly when
     * doInBackground runs.
     */
    private final PausedExecutorService tasks = new PausedExecutorService();
    /**
     * One helper serves all direct queries and is closed after each test.
     */
    private final DBHelper helper = new DBHelper(context);

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
        helper.close();
    }

    @Test
    public void seedHasFixedIdsAndOneSelectedExercisePerGroupOfEachType() {
        SQLiteDatabase db = helper.getReadableDatabase();
        for (String table : new String[]{"exercises", "exercises_en"}) {
            // Each type gives one row: type id, lowest and highest id, rows divided by the four
            // groups, then each group's count of selected rows. For type 4 that is 36 rows, so 36
            // / 4 = 9 per group, and the four 1s mean one selected exercise in each of its groups,
            // in both tables.
            assertEquals("1 1-12 3 1,1,1,1|2 21-32 3 1,1,1,1|3 41-52 3 1,1,1,1|4 61-112 9 1,1,1,1",
                    query(db, "SELECT type_id || ' ' || MIN(id) || '-' || MAX(id) || ' ' || (COUNT(*) / 4) || ' ' || "
                            + "(SELECT GROUP_CONCAT(n) FROM (SELECT SUM(selected) AS n FROM " + table
                            + " e WHERE e.type_id = t.type_id GROUP BY group_id)) FROM " + table
                            + " t GROUP BY type_id ORDER BY type_id"));
        }
        // The English types table holds four types, each with its image name.
        assertEquals("1 own_weight|2 rubber|3 kettlebell|4 mixed",
                query(db, "SELECT id || ' ' || image FROM training_types_en"));
        // Both type tables pair the same ids with the same images, so the picture does not depend
        // on the locale.
        assertEquals(query(db, "SELECT id || image FROM training_types"),
                query(db, "SELECT id || image FROM training_types_en"));
    }

    @Test
    public void upgradeReseedsEveryTable() {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Inverts the flag of every type-1 row, so the seeded choice is lost before the upgrade.
        db.execSQL("UPDATE exercises_en SET selected = 1 - selected WHERE type_id = 1");
        db.execSQL("DELETE FROM groups");
        // onUpgrade is called directly, from version 8 to 9, instead of reopening the database.
        helper.onUpgrade(db, 8, 9);
        // The reseed brings back type 1's seeded selection of ids 1, 4, 7 and 10.
        assertEquals("1,4,7,10", query(db, "SELECT GROUP_CONCAT(id) FROM exercises_en WHERE type_id = 1 AND selected = 1"));
        // The emptied groups table is filled again with the four group names in order.
        assertEquals("Тяги|Жимы|Мышцы кора|Ноги", query(db, "SELECT group_name FROM groups"));
    }

    @Test
    public void gettersReadTheRussianTablesOnlyUnderRussian() {
        // Under the test's starting locale the getter reads the English group names.
        assertEquals("[Pull, Push, Core, Legs]", groups());
        Locale.setDefault(new Locale("ru", "RU"));
        assertEquals("[Тяги, Жимы, Мышцы кора, Ноги]", groups());
        // Any locale other than Russian, German here, falls back to the English tables.
        Locale.setDefault(Locale.GERMANY);
        assertEquals("[Pull, Push, Core, Legs]", groups());

        ArrayList<Exercise> exercises = new ArrayList<>();
        // No adapter; type 2 and group 3 give that group's 3 exercises, each checked for its type
        // and group.
        ExerciseGetter getter = new ExerciseGetter(context, null, exercises, 2, 3);
        run(getter);
        assertEquals(3, exercises.size());
        for (Exercise e : exercises) assertEquals("2 3", e.type_id + " " + e.group_id);
        // Group 0 returns the whole type. The list already held 3 rows and ends with 36 (4 groups
        // of 9), not 39, so the getter replaces the list's contents rather than adding to them.
        getter = new ExerciseGetter(context, null, exercises, 4, 0);
        run(getter);
        assertEquals(36, exercises.size());
    }

    @Test
    public void gettersChangeTheCallersListsOnlyOnTheMainThreadAndTellTheAdapter() {
        ShadowPausedAsyncTask.overrideExecutor(tasks);
        ArrayList<TrainingType> types = new ArrayList<>();
        ArrayList<String> groups = new ArrayList<>();
        ArrayList<Exercise> exercises = new ArrayList<>();
        // A placeholder row, so the test can see the list being emptied when the task starts.
        exercises.add(new Exercise());
        // The adapter watches the groups and exercises lists. The types getter gets no adapter, so
        // only the other two getters can raise the change count.
        TrainingGroupListAdapter adapter = new TrainingGroupListAdapter(null, groups, exercises, 0);
        int[] changes = {0};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        Supplier<String> sizesAndChanges = () -> types.size() + " " + groups.size() + " " + exercises.size() + " " + changes[0];
        new TrainingTypeGetter(context, null, types).execute();
        new TrainingGroupGetter(context, adapter, groups).execute();
        new ExerciseGetter(context, adapter, exercises, 1, 0).execute();
        // Right after execute, the exercises list is already empty and the adapter has been told
        // once, on this thread, before any background work.
        assertEquals("0 0 0 1", sizesAndChanges.get());
        tasks.runAll();
        // Background work alone changes neither the callers' lists nor the count, so rows reach
        // the caller only through the main looper.
        assertEquals("0 0 0 1", sizesAndChanges.get());
        shadowOf(getMainLooper()).idle();
        // After the looper runs: 4 types, 4 groups and type 1's 12 exercises (group 0 means every
        // group), plus one change from each of the two getters that hold the adapter.
        assertEquals("4 4 12 3", sizesAndChanges.get());
    }

    @Test
    public void updaterWritesTheFlagToTheLocalesTable() {
        Exercise exercise = new Exercise();
        exercise.id = 2;
        exercise.selected = true;
        // run is called on this thread, so the row is already written when it returns.
        new ExerciseUpdater(context, exercise).run();
        SQLiteDatabase db = helper.getReadableDatabase();
        assertEquals("1", query(db, "SELECT selected FROM exercises_en WHERE id = 2"));
        // Under the starting locale only exercises_en changes; the other table keeps its seeded 0.
        assertEquals("0", query(db, "SELECT selected FROM exercises WHERE id = 2"));

        // Under Russian the flag goes into exercises instead, and row 3 of exercises_en stays at
        // 0.
        Locale.setDefault(new Locale("ru"));
        exercise.id = 3;
        new ExerciseUpdater(context, exercise).run();
        assertEquals("1", query(db, "SELECT selected FROM exercises WHERE id = 3"));
        assertEquals("0", query(db, "SELECT selected FROM exercises_en WHERE id = 3"));
    }

    /**
     * Runs a group getter with no adapter and returns its list as text, for example "[Pull, Push,
     * Core, Legs]".
     */
    private String groups() {
        ArrayList<String> groups = new ArrayList<>();
        run(new TrainingGroupGetter(context, null, groups));
        return groups.toString();
    }

    /**
     * The order matters. execute queues the work, the first idle runs what the start posted,
     * runAll runs doInBackground, and the last idle delivers the result that fills the caller's
     * list. Without that last idle the list stays as it was, as the main-thread test shows.
     */
    private void run(android.os.AsyncTask<String, Void, Void> task) {
        ShadowPausedAsyncTask.overrideExecutor(tasks);
        task.execute();
        shadowOf(getMainLooper()).idle();
        tasks.runAll();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Joins the first column of every row with "|". No rows give an empty string, and the cursor
     * is closed once it has been read.
     */
    private static String query(SQLiteDatabase db, String sql) {
        Cursor c = db.rawQuery(sql, null);
        StringBuilder rows = new StringBuilder();
        while (c.moveToNext()) rows.append(rows.length() > 0 ? "|" : "").append(c.getString(0));
        c.close();
        return rows.toString();
    }
}
