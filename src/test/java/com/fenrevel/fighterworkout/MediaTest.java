/*
 * Checks that every medium named in the seeded exercise and type tables, and in TrainingService's
 * static fields whose names end in _SOUND, is an app resource of the expected kind and file
 * extension. Each failure is added to missing instead of failing at once, so one run lists every
 * bad name, and the test ends by comparing that list with an empty one.
 */
package com.fenrevel.fighterworkout;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.TypedValue;

import com.fenrevel.fighterworkout.database.DBHelper;
import com.fenrevel.fighterworkout.service.TrainingService;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MediaTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Failures, each written as "type/name", for example "raw/some_sound".
     */
    private final List<String> missing = new ArrayList<>();

    @Test
    public void everySeededAndCuedMediumIsAResourceOfItsKind() throws Exception {
        SQLiteDatabase db = new DBHelper(context).getReadableDatabase();
        for (String table : new String[]{"exercises", "exercises_en"}) {
            Cursor c = db.rawQuery("SELECT exercise_image, video, video_2, sound FROM " + table, null);
            while (c.moveToNext()) {
                expect(c.getString(0), "drawable", ".png");
                expect(c.getString(1), "raw", ".mp4");
                // The second video is optional: an empty value means none, so only non-empty names
                // are checked.
                if (!c.getString(2).isEmpty()) expect(c.getString(2), "raw", ".mp4");
                expect(c.getString(3), "raw", ".wav");
            }
            c.close();
        }
        for (String table : new String[]{"training_types", "training_types_en"}) {
            Cursor c = db.rawQuery("SELECT image FROM " + table, null);
            while (c.moveToNext()) expect(c.getString(0), "drawable", ".png");
            c.close();
        }
        // Every declared field ending in _SOUND is read by reflection. get(null) relies on these
        // fields being static, and setAccessible lets private ones be read.
        for (Field field : TrainingService.class.getDeclaredFields()) {
            if (field.getName().endsWith("_SOUND")) {
                field.setAccessible(true);
                expect((String) field.get(null), "raw", ".wav");
            }
        }
        assertEquals(new ArrayList<String>(), missing);
    }

    /**
     * getIdentifier gives 0 when no resource of that name and type exists. Otherwise getValue,
     * with references resolved, puts the resource's file path in value.string, and its ending
     * shows the format. A drawable stored as .xml instead of .png would be listed as missing.
     */
    private void expect(String name, String type, String extension) {
        int id = context.getResources().getIdentifier(name, type, context.getPackageName());
        TypedValue value = new TypedValue();
        if (id != 0) context.getResources().getValue(id, value, true);
        if (id == 0 || !value.string.toString().endsWith(extension)) missing.add(type + "/" + name);
    }
}
