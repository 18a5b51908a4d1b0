/*
 * Builds and seeds the app's SQLite database of training types, exercise groups and exercises.
 * Each of the three kinds is kept twice: a Russian table and an English twin that share ids and
 * columns. The platform's open helper calls onCreate when the file has no schema yet. onCreate
 * runs six private builders in a fixed order, and each builder creates one table and inserts its
 * fixed rows inside its own transaction. When the stored version is lower than DB_VER, onUpgrade
 * drops every table through clearAll and rebuilds them all from the seeds. Exercise rows point at
 * types and groups only through plain integers, and the two database getters return null instead
 * of throwing.
 */
package com.fenrevel.fighterworkout.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.fenrevel.fighterworkout.MainActivity;

/**
 * Holds the schema as string constants that callers can share, so other code can name tables and
 * columns without repeating literals. The helper keeps no mutable state of its own, and every
 * database handle comes from the superclass.
 */
public class DBHelper extends SQLiteOpenHelper {

    //Database
    static final String DB_NAME = "workout";
    /**
     * Schema version handed to the superclass. Raising it makes the next open call onUpgrade,
     * which discards and reseeds every table. It is an Integer and is unboxed when passed to the
     * constructor.
     */
    static final Integer DB_VER = 8;
    /**
     * Russian table of the four training types. Each table name below has an _EN twin with the
     * same ids and columns, which differs only in display text.
     */
    public static final String TRAINING_TYPES_TABLE_NAME = "training_types";
    public static final String TRAINING_TYPES_TABLE_NAME_EN = "training_types_en";
    public static final String GROUP_TABLE_NAME = "groups";
    public static final String GROUP_TABLE_NAME_EN = "groups_en";
    public static final String EXERCISES_TABLE_NAME = "exercises";
    public static final String EXERCISES_TABLE_NAME_EN = "exercises_en";

    /**
     * These are column names, despite the ROW_NAME suffix. Every seed insert sets id explicitly,
     * so AUTOINCREMENT only decides ids for rows added later.
     */
    public static final String ID_ROW_NAME = "id";
    /**
     * In the seeded exercise rows this holds a training type id from 1 to 4. Nothing in the schema
     * checks that the value exists in a types table.
     */
    public static final String TYPE_ROW_NAME = "type_id";
    /**
     * Holds a group id from 1 to 4, matching the ids seeded in both group tables.
     */
    public static final String GROUP_ROW_NAME = "group_id";

    /**
     * In every seed row, the exercise image, the first video and the muscles image receive the
     * same base name, for example ow_pull_1.
     */
    public static final String EXERCISE_IMAGE_ROW_NAME = "exercise_image";
    public static final String EXERCISE_VIDEO_ROW_NAME = "video";
    /**
     * Holds the base name with a _2 suffix, such as r_pull_1_2, or the empty string when a row has
     * no second video. The seeds never store NULL here, so readers must test for empty.
     */
    public static final String EXERCISE_VIDEO_2_ROW_NAME = "video_2";
    /**
     * Seeded with the base name plus an _s suffix, for example ow_pull_1_s.
     */
    public static final String EXERCISE_SOUND_ROW_NAME = "sound";
    /**
     * Integer flag, 1 or 0 in the seeds. For each pair of type and group, exactly one seeded row
     * starts at 1; for type 1 these are ids 1, 4, 7 and 10.
     */
    public static final String SELECTED_ROW_NAME = "selected";
    public static final String EXERCISE_NAME_ROW_NAME = "exercise_name";
    public static final String MUSCLES_IMAGE_ROW_NAME = "muscles_image";

    /**
     * Columns of the training type tables. image holds a key such as own_weight or kettlebell, and
     * text holds the display label.
     */
    public static final String IMAGE_ROW_NAME = "image";
    public static final String TEXT_ROW_NAME = "text";
    /**
     * The only data column of the group tables besides id.
     */
    public static final String GROUP_NAME_ROW_NAME = "group_name";

    /**
     * Nothing is opened here. The superclass waits for the first getReadableDatabase or
     * getWritableDatabase call before it creates or upgrades the file named by DB_NAME. The null
     * factory selects the default cursors.
     */
    public DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VER);
    }

    /**
     * The superclass calls this inside a transaction it opened itself, so each builder's
     * transaction is nested within that one. A nested transaction that ends without
     * setTransactionSuccessful fails the whole outer transaction. One failing builder therefore
     * rolls back every table, even though the later builders still run. No declared keys link the
     * tables, so the order of the six calls has no effect on SQLite.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        createTrainingTypesTable(db);
        createTrainingTypesTableEn(db);
        createExercisesGroupsTable(db);
        createExercisesGroupsTableEn(db);
        createExercisesTable(db);
        createExercisesTableEn(db);
    }

    /**
     * Creates the Russian type table and its four seed rows. VALUES gives no column list, so each
     * insert follows the column order id, image, text. Adding or reordering columns in the create
     * statement breaks every insert below.
     */
    private void createTrainingTypesTable(SQLiteDatabase db) {
        try {
            db.beginTransaction();
            db.execSQL("create table " + TRAINING_TYPES_TABLE_NAME + " (" + ID_ROW_NAME + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + IMAGE_ROW_NAME + " TEXT," + TEXT_ROW_NAME + " TEXT);");

            // Ids 1 to 4 are fixed and mirror the English table, so a type_id from either exercise
            // table resolves in either language.
            db.execSQL("INSERT INTO " + TRAINING_TYPES_TABLE_NAME + " VALUES(1,'own_weight','С Собственным Весом');");
            db.execSQL("INSERT INTO " + TRAINING_TYPES_TABLE_NAME + " VALUES(2,'rubber','С Резинкой');");
            db.execSQL("INSERT INTO " + TRAINING_TYPES_TABLE_NAME + " VALUES(3,'kettlebell','С Гирей');");
            db.execSQL("INSERT INTO " + TRAINING_TYPES_TABLE_NAME + " VALUES(4,'mixed','Смешанная');");

            // Reached only if every statement above succeeded. Without this mark, endTransaction
            // discards the table and its rows.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // The error is printed and swallowed, so onCreate goes on to the next builder. The
            // failure shows up only as a rolled-back transaction.
            e.printStackTrace();
        } finally {
            // Runs on both paths. It closes this nested level, keeping the work when it is marked
            // successful and dropping it otherwise.
            db.endTransaction();
        }
    }

    /**
     * English twin of the type table, with the same columns, ids and image keys but English
     * labels.
     */
    private void createTrainingTypesTableEn(SQLiteDatabase db) {
        try {
            db.beginTransaction();
            db.execSQL("create table " + TRAINING_TYPES_TABLE_NAME_EN + " (" + ID_ROW_NAME + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + IMAGE_ROW_NAME + " TEXT," + TEXT_ROW_NAME + " TEXT);");

            // Each label is the English counterpart of the Russian row with the same id and image
            // key.
            db.execSQL("INSERT INTO " + TRAINING_TYPES_TABLE_NAME_EN + " VALUES(1,'own_weight','Own weight Training');");
            db.execSQL("INSERT INTO " + TRAINING_TYPES_TABLE_NAME_EN + " VALUES(2,'rubber','Rubber Training');");
            db.execSQL("INSERT INTO " + TRAINING_TYPES_TABLE_NAME_EN + " VALUES(3,'kettlebell','Kettlebell Training');");
            db.execSQL("INSERT INTO " + TRAINING_TYPES_TABLE_NAME_EN + " VALUES(4,'mixed','Mixed Training');");

            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Creates the Russian group table. Its four rows have ids 1 to 4, and these are the values
     * used in group_id.
     */
    private void createExercisesGroupsTable(SQLiteDatabase db) {
        try {
            db.beginTransaction();

            db.execSQL("create table " + GROUP_TABLE_NAME + " (" + ID_ROW_NAME + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + GROUP_NAME_ROW_NAME + " TEXT);");

            // The ids match the English rows 1 Pull, 2 Push, 3 Core and 4 Legs, so one group_id
            // selects the right label in either language.
            db.execSQL("INSERT INTO " + GROUP_TABLE_NAME + " VALUES(1,'Тяги');");
            db.execSQL("INSERT INTO " + GROUP_TABLE_NAME + " VALUES(2,'Жимы');");
            db.execSQL("INSERT INTO " + GROUP_TABLE_NAME + " VALUES(3,'Мышцы кора');");
            db.execSQL("INSERT INTO " + GROUP_TABLE_NAME + " VALUES(4,'Ноги');");


            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * English twin of the group table, keeping the same four ids.
     */
    private void createExercisesGroupsTableEn(SQLiteDatabase db) {
        try {
            db.beginTransaction();

            db.execSQL("create table " + GROUP_TABLE_NAME_EN + " (" + ID_ROW_NAME + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + GROUP_NAME_ROW_NAME + " TEXT);");

            db.execSQL("INSERT INTO " + GROUP_TABLE_NAME_EN + " VALUES(1,'Pull');");
            db.execSQL("INSERT INTO " + GROUP_TABLE_NAME_EN + " VALUES(2,'Push');");
            db.execSQL("INSERT INTO " + GROUP_TABLE_NAME_EN + " VALUES(3,'Core');");
            db.execSQL("INSERT INTO " + GROUP_TABLE_NAME_EN + " VALUES(4,'Legs');");


            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Creates the Russian exercise table and inserts all 72 rows. Ids come in sparse blocks per
     * type: 1 to 12 for type 1, 21 to 32 for type 2, 41 to 52 for type 3, and 61 to 72, 81 to 92
     * and 101 to 112 for type 4. Within a block each group takes three consecutive ids, so in type
     * 1, group 2 is ids 4 to 6.
     */
    private void createExercisesTable(SQLiteDatabase db) {
        try {
            db.beginTransaction();
            // Ten columns in this order: id, type_id, group_id, exercise_name, exercise_image,
            // video, video_2, sound, muscles_image, selected. The positional inserts below depend
            // on this order.
            db.execSQL("create table " + EXERCISES_TABLE_NAME + " (" + ID_ROW_NAME + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + TYPE_ROW_NAME + " INTEGER," + GROUP_ROW_NAME + " INTEGER," + EXERCISE_NAME_ROW_NAME + " TEXT,"
                    + EXERCISE_IMAGE_ROW_NAME + " TEXT," + EXERCISE_VIDEO_ROW_NAME + " TEXT," + EXERCISE_VIDEO_2_ROW_NAME + " TEXT,"
                    + EXERCISE_SOUND_ROW_NAME + " TEXT," + MUSCLES_IMAGE_ROW_NAME + " TEXT," + SELECTED_ROW_NAME + " INTEGER);");

            // Worked row: id 1, type 1, group 1. The image, video and muscles image are all
            // ow_pull_1, there is no second video, the sound is ow_pull_1_s, and selected is 1
            // because it is the first row of its group.
            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME + " VALUES(1, 1, 1, 'Низкая перекладина', 'ow_pull_1', 'ow_pull_1', '', 'ow_pull_1_s', 'ow_pull_1', 1);");
            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME + " VALUES(2, 1, 1, 'Подтягивания обратным хватом', 'ow_pull_2', 'ow_pull_2', '', 'ow_pull_2_s', 'ow_pull_2', 0);");
            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME + " VALUES(3, 1, 1, 'Подтягивания прямым хватом', 'ow_pull_3', 'ow_pull_3', '', 'ow_pull_3_s', 'ow_pull_3', 0);");

            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME + " VALUES(4, 1, 2, 'Узкие отжимания', 'ow_push_1', 'ow_push_1', '', 'ow_push_1_s', 'ow_push_1', 1);");
            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME + " VALUES(5, 1, 2, 'Отжимания с выпрыгиванием', 'ow_push_2', 'ow_push_2', '', 'ow_push_2_s', 'ow_push_2', 0);");
            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME + " VALUES(6, 1, 2, 'Отжимания на брусьях', 'ow_push_3', 'ow_push_3', '', 'ow_push_3_s', 'ow_push_3', 0);");

            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME + " VALUES(7, 1, 3, 'Складка на спине', 'ow_core_1', 'ow_core_1', '', 'ow_core_1_s', 'ow_core_1', 1);");
            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME + " VALUES(8, 1, 3, 'Попеременные скручивания корпуса', 'ow_core_2', 'ow_core_2', '', 'ow_core_2_s', 'ow_core_2', 0);");
            // The escaped double quotes matter only to Java. SQLite keeps them as plain characters
            // inside the single-quoted text, whereas a single quote in a name would end the
            // literal.
            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME + " VALUES(9, 1, 3, 'Складка на животе \"Щучка\"', 'ow_core_3', 'ow_core_3', '', 'ow_core_3_s', 'ow_core_3', 0);");

            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME + " VALUES(10, 1, 4, 'Приседания', 'ow_legs_1', 'ow_legs_1', '', 'ow_legs_1_s', 'ow_legs_1', 1);");
            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME + " VALUES(11, 1, 4, 'Приседания с выпрыгиванием', 'ow_legs_2', 'ow_legs_2', '', 'ow_legs_2_s', 'ow_legs_2', 0);");
            // The only type 1 row with a second video, ow_legs_3_2.
            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME + " VALUES(12, 1, 4, 'Приседания на одной ноге', 'ow_legs_3', 'ow_legs_3', 'ow_legs_3_2', 'ow_legs_3_s', 'ow_legs_3', 0);");

            // Type 2 starts at id 21 instead of 13. Only the explicit ids matter, and the English
            // table repeats them exactly.
            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME + " VALUES(21, 2, 1, 'Тяги резины одной рукой с поворотом', 'r_pull_1', 'r_pull_1', 'r_pull_1_2', 'r_pull_1_s', 'r_pull_1', 1);");
            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME + " VALUES(22, 2, 1, 'Тяги резины двумя руками к голове', 'r_pull_2', 'r_pull_2', '', 'r_pull_2_s', 'r_pull_2', 0);");
            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME + " VALUES(23, 2, 1, 'Тяги резины двумя руками с поворотом', 'r_pull_3', 'r_pull_3', 'r_pull_3_2', 'r_pull_3_s', 'r_pull_3', 0);");

            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME + " VALUES(24, 2, 2, 'Жимы резины из-за головы', 'r_push_1', 'r_push_1', '', 'r_push_1_s', 'r_push_1', 1);");
            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME + " VALUES(25, 2, 2, 'Жимы резины от груди', 'r_push_2', 'r_push_2', '', 'r_push_2_s', 'r_push_2', 0);");
            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME + " VALUES(26, 2, 2, 'Жимы резины от груди одной рукой с поворотом', 'r_push_3', 'r_push_3', 'r_push_3_2', 'r_push_3_s', 'r_push_3', 0);");

            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME + " VALUES(27, 2, 3, 'Тяги резины через плечо', 'r_core_1', 'r_core_1', 'r_core_1_2', 'r_core_1_s', 'r_core_1', 1);");
            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME + " VALUES(28, 2, 3, 'Повороты с резиной', 'r_core_2', 'r_core_2', 'r_core_2_2', 'r_core_2_s', 'r_core_2', 0);");
            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME + " VALUES(29, 2, 3, 'Тяги резины за голову прямыми руками', 'r_core_3', 'r_core_3', '', 'r_core_3_s', 'r_core_3', 0);");

            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME + " VALUES(30, 2, 4, 'Приседания с резиной с отходом', 'r_legs_1', 'r_legs_1', 'r_legs_1_2', 'r_legs_1_s', 'r_legs_1', 1);");
            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME + " VALUES(31, 2, 4, 'Приседания с резиной', 'r_legs_2', 'r_legs_2', '', 'r_legs_2_s', 'r_legs_2', 0);");
            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME + " VALUES(32, 2, 4, 'Приседания с резиной с поворотом', 'r_legs_3', 'r_legs_3', 'r_legs_3_2', 'r_legs_3_s', 'r_legs_3', 0);");

            // Type 3 block, ids 41 to 52, again with the first row of each group selected.
            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME + " VALUES(41, 3, 1, 'Тяги гири одной рукой в наклоне', 'k_pull_1', 'k_pull_1', 'k_pull_1_2', 'k_pull_1_s', 'k_pull_1', 1);");
            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME + " VALUES(42, 3, 1, 'Тяги гири к подбородку', 'k_pull_2', 'k_pull_2', '', 'k_pull_2_s', 'k_pull_2', 0);");
            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME + " VALUES(43, 3, 1, 'Русские махи гирей', 'k_pull_3', 'k_pull_3', '', 'k_pull_3_s', 'k_pull_3', 0);");

            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME + " VALUES(44, 3, 2, 'Жим гири одной рукой', 'k_push_1', 'k_push_1', 'k_push_1_2', 'k_push_1_s', 'k_push_1', 1);");
            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME + " VALUES(45, 3, 2, 'Вращения гири вокруг головы', 'k_push_2', 'k_push_2', '', 'k_push_2_s', 'k_push_2', 0);");
            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME + " VALUES(46, 3, 2, 'Отжимания одна рука на гире', 'k_push_3', 'k_push_3', 'k_push_3_2', 'k_push_3_s', 'k_push_3', 0);");

            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME + " VALUES(47, 3, 3, 'Бокоые наклоны с гирей', 'k_core_1', 'k_core_1', 'k_core_1_2', 'k_core_1_s', 'k_core_1', 1);");
            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME + " VALUES(48, 3, 3, 'Наклоны вперед с гирей за головой', 'k_core_2', 'k_core_2', '', 'k_core_2_s', 'k_core_2', 0);");
            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME + " VALUES(49, 3, 3, 'Подъемы корпуса с гирей', 'k_core_3', 'k_core_3', '', 'k_core_3_s', 'k_core_3', 0);");

            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME + " VALUES(50, 3, 4, 'Выпады вперед с гирей', 'k_legs_1', 'k_legs_1', 'k_legs_1_2', 'k_legs_1_s', 'k_legs_1', 1);");
            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME + " VALUES(51, 3, 4, 'Сумо-выпрыгивания с гирей', 'k_legs_2', 'k_legs_2', '', 'k_legs_2_s', 'k_legs_2', 0);");
            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME + " VALUES(52, 3, 4, 'Приседания с гирей', 'k_legs_3', 'k_legs_3', '', 'k_legs_3_s', 'k_legs_3', 0);");

            //mixed
            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME + " VALUES(61, 4, 1, 'Низкая перекладина', 'ow_pull_1', 'ow_pull_1', '', 'ow_pull_1_s', 'ow_pull_1', 1);");
            // Type 4 begins at id 61, on the unnumbered line just above. It copies the names and
            // media of types 1, 2 and 3 under new ids, so each type 4 group holds nine rows
            // instead of three. Only the own-weight copies that open each group, ids 61, 64, 67
            // and 70, start selected.
            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME + " VALUES(62, 4, 1, 'Подтягивания обратным хватом', 'ow_pull_2', 'ow_pull_2', '', 'ow_pull_2_s', 'ow_pull_2', 0);");
            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME + " VALUES(63, 4, 1, 'Подтягивания прямым хватом', 'ow_pull_3', 'ow_pull_3', '', 'ow_pull_3_s', 'ow_pull_3', 0);");

            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME + " VALUES(64, 4, 2, 'Узкие отжимания', 'ow_push_1', 'ow_push_1', '', 'ow_push_1_s', 'ow_push_1', 1);");
            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME + " VALUES(65, 4, 2, 'Отжимания с выпрыгиванием', 'ow_push_2', 'ow_push_2', '', 'ow_push_2_s', 'ow_push_2', 0);");
            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME + " VALUES(66, 4, 2, 'Отжимания на брусьях', 'ow_push_3', 'ow_push_3', '', 'ow_push_3_s', 'ow_push_3', 0);");

            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME + " VALUES(67, 4, 3, 'Складка на спине', 'ow_core_1', 'ow_core_1', '', 'ow_core_1_s', 'ow_core_1', 1);");
            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME + " VALUES(68, 4, 3, 'Попеременные скручивания корпуса', 'ow_core_2', 'ow_core_2', '', 'ow_core_2_s', 'ow_core_2', 0);");
            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME + " VALUES(69, 4, 3, 'Складка на животе \"Щучка\"', 'ow_core_3', 'ow_core_3', '', 'ow_core_3_s', 'ow_core_3', 0);");

            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME + " VALUES(70, 4, 4, 'Приседания', 'ow_legs_1', 'ow_legs_1', '', 'ow_legs_1_s', 'ow_legs_1', 1);");
            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME + " VALUES(71, 4, 4, 'Приседания с выпрыгиванием', 'ow_legs_2', 'ow_legs_2', '', 'ow_legs_2_s', 'ow_legs_2', 0);");
            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME + " VALUES(72, 4, 4, 'Приседания на одной ноге', 'ow_legs_3', 'ow_legs_3', 'ow_legs_3_2', 'ow_legs_3_s', 'ow_legs_3', 0);");

            // Copies of the type 2 rows with each id raised by 60, so 21 becomes 81. Unlike the
            // originals, all of them start unselected, which leaves one selected row per type 4
            // group.
            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME + " VALUES(81, 4, 1, 'Тяги резины одной рукой с поворотом', 'r_pull_1', 'r_pull_1', 'r_pull_1_2', 'r_pull_1_s', 'r_pull_1', 0);");
            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME + " VALUES(82, 4, 1, 'Тяги резины двумя руками к голове', 'r_pull_2', 'r_pull_2', '', 'r_pull_2_s', 'r_pull_2', 0);");
            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME + " VALUES(83, 4, 1, 'Тяги резины двумя руками с поворотом', 'r_pull_3', 'r_pull_3', 'r_pull_3_2', 'r_pull_3_s', 'r_pull_3', 0);");

            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME + " VALUES(84, 4, 2, 'Жимы резины из-за головы', 'r_push_1', 'r_push_1', '', 'r_push_1_s', 'r_push_1', 0);");
            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME + " VALUES(85, 4, 2, 'Жимы резины от груди', 'r_push_2', 'r_push_2', '', 'r_push_2_s', 'r_push_2', 0);");
            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME + " VALUES(86, 4, 2, 'Жимы резины от груди одной рукой с поворотом', 'r_push_3', 'r_push_3', 'r_push_3_2', 'r_push_3_s', 'r_push_3', 0);");

            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME + " VALUES(87, 4, 3, 'Тяги резины через плечо', 'r_core_1', 'r_core_1', 'r_core_1_2', 'r_core_1_s', 'r_core_1', 0);");
            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME + " VALUES(88, 4, 3, 'Повороты с резиной', 'r_core_2', 'r_core_2', 'r_core_2_2', 'r_core_2_s', 'r_core_2', 0);");
            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME + " VALUES(89, 4, 3, 'Тяги резины за голову прямыми руками', 'r_core_3', 'r_core_3', '', 'r_core_3_s', 'r_core_3', 0);");

            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME + " VALUES(90, 4, 4, 'Приседания с резиной с отходом', 'r_legs_1', 'r_legs_1', 'r_legs_1_2', 'r_legs_1_s', 'r_legs_1', 0);");
            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME + " VALUES(91, 4, 4, 'Приседания с резиной', 'r_legs_2', 'r_legs_2', '', 'r_legs_2_s', 'r_legs_2', 0);");
            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME + " VALUES(92, 4, 4, 'Приседания с резиной с поворотом', 'r_legs_3', 'r_legs_3', 'r_legs_3_2', 'r_legs_3_s', 'r_legs_3', 0);");

            // Copies of the type 3 rows with each id raised by 60, such as 41 becoming 101, all
            // unselected.
            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME + " VALUES(101, 4, 1, 'Тяги гири одной рукой в наклоне', 'k_pull_1', 'k_pull_1', 'k_pull_1_2', 'k_pull_1_s', 'k_pull_1', 0);");
            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME + " VALUES(102, 4, 1, 'Тяги гири к подбородку', 'k_pull_2', 'k_pull_2', '', 'k_pull_2_s', 'k_pull_2', 0);");
            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME + " VALUES(103, 4, 1, 'Русские махи гирей', 'k_pull_3', 'k_pull_3', '', 'k_pull_3_s', 'k_pull_3', 0);");

            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME + " VALUES(104, 4, 2, 'Жим гири одной рукой', 'k_push_1', 'k_push_1', 'k_push_1_2', 'k_push_1_s', 'k_push_1', 0);");
            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME + " VALUES(105, 4, 2, 'Вращения гири вокруг головы', 'k_push_2', 'k_push_2', '', 'k_push_2_s', 'k_push_2', 0);");
            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME + " VALUES(106, 4, 2, 'Отжимания одна рука на гире', 'k_push_3', 'k_push_3', 'k_push_3_2', 'k_push_3_s', 'k_push_3', 0);");

            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME + " VALUES(107, 4, 3, 'Бокоые наклоны с гирей', 'k_core_1', 'k_core_1', 'k_core_1_2', 'k_core_1_s', 'k_core_1', 0);");
            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME + " VALUES(108, 4, 3, 'Наклоны вперед с гирей за головой', 'k_core_2', 'k_core_2', '', 'k_core_2_s', 'k_core_2', 0);");
            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME + " VALUES(109, 4, 3, 'Подъемы корпуса с гирей', 'k_core_3', 'k_core_3', '', 'k_core_3_s', 'k_core_3', 0);");

            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME + " VALUES(110, 4, 4, 'Выпады вперед с гирей', 'k_legs_1', 'k_legs_1', 'k_legs_1_2', 'k_legs_1_s', 'k_legs_1', 0);");
            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME + " VALUES(111, 4, 4, 'Сумо-выпрыгивания с гирей', 'k_legs_2', 'k_legs_2', '', 'k_legs_2_s', 'k_legs_2', 0);");
            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME + " VALUES(112, 4, 4, 'Приседания с гирей', 'k_legs_3', 'k_legs_3', '', 'k_legs_3_s', 'k_legs_3', 0);");


            // Reached only if all 72 inserts succeeded. If any one failed, the rollback removes
            // every row of this table along with the table itself.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * English twin of the exercise table. It has the same ids, types, groups, media names and
     * selected flags, and only exercise_name differs, so an id taken from one language is valid in
     * the other.
     */
    private void createExercisesTableEn(SQLiteDatabase db) {
        try {
            db.beginTransaction();
            // The ten columns appear in the same order as in the Russian table, so code that reads
            // by these constants works on either table.
            db.execSQL("create table " + EXERCISES_TABLE_NAME_EN + " (" + ID_ROW_NAME + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + TYPE_ROW_NAME + " INTEGER," + GROUP_ROW_NAME + " INTEGER," + EXERCISE_NAME_ROW_NAME + " TEXT,"
                    + EXERCISE_IMAGE_ROW_NAME + " TEXT," + EXERCISE_VIDEO_ROW_NAME + " TEXT," + EXERCISE_VIDEO_2_ROW_NAME + " TEXT,"
                    + EXERCISE_SOUND_ROW_NAME + " TEXT," + MUSCLES_IMAGE_ROW_NAME + " TEXT," + SELECTED_ROW_NAME + " INTEGER);");

            // Same worked row as id 1 in the Russian table; only the name text is English.
            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME_EN + " VALUES(1, 1, 1, 'Low crossbar', 'ow_pull_1', 'ow_pull_1', '', 'ow_pull_1_s', 'ow_pull_1', 1);");
            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME_EN + " VALUES(2, 1, 1, 'Reverse grip pull-ups', 'ow_pull_2', 'ow_pull_2', '', 'ow_pull_2_s', 'ow_pull_2', 0);");
            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME_EN + " VALUES(3, 1, 1, 'Straight grip pull-ups', 'ow_pull_3', 'ow_pull_3', '', 'ow_pull_3_s', 'ow_pull_3', 0);");

            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME_EN + " VALUES(4, 1, 2, 'Narrow push-ups', 'ow_push_1', 'ow_push_1', '', 'ow_push_1_s', 'ow_push_1', 1);");
            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME_EN + " VALUES(5, 1, 2, 'Push-ups with jumping', 'ow_push_2', 'ow_push_2', '', 'ow_push_2_s', 'ow_push_2', 0);");
            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME_EN + " VALUES(6, 1, 2, 'Push-ups on the bars', 'ow_push_3', 'ow_push_3', '', 'ow_push_3_s', 'ow_push_3', 0);");

            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME_EN + " VALUES(7, 1, 3, 'Back fold', 'ow_core_1', 'ow_core_1', '', 'ow_core_1_s', 'ow_core_1', 1);");
            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME_EN + " VALUES(8, 1, 3, 'Alternating torsion of the body', 'ow_core_2', 'ow_core_2', '', 'ow_core_2_s', 'ow_core_2', 0);");
            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME_EN + " VALUES(9, 1, 3, 'Belly fold', 'ow_core_3', 'ow_core_3', '', 'ow_core_3_s', 'ow_core_3', 0);");

            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME_EN + " VALUES(10, 1, 4, 'Squats', 'ow_legs_1', 'ow_legs_1', '', 'ow_legs_1_s', 'ow_legs_1', 1);");
            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME_EN + " VALUES(11, 1, 4, 'Jump squats', 'ow_legs_2', 'ow_legs_2', '', 'ow_legs_2_s', 'ow_legs_2', 0);");
            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME_EN + " VALUES(12, 1, 4, 'Squats on one leg', 'ow_legs_3', 'ow_legs_3', 'ow_legs_3_2', 'ow_legs_3_s', 'ow_legs_3', 0);");

            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME_EN + " VALUES(21, 2, 1, 'One-handed rubber traction with twist', 'r_pull_1', 'r_pull_1', 'r_pull_1_2', 'r_pull_1_s', 'r_pull_1', 1);");
            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME_EN + " VALUES(22, 2, 1, 'Pulling rubber with two hands to the head', 'r_pull_2', 'r_pull_2', '', 'r_pull_2_s', 'r_pull_2', 0);");
            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME_EN + " VALUES(23, 2, 1, 'Two-handed rubber traction with twist', 'r_pull_3', 'r_pull_3', 'r_pull_3_2', 'r_pull_3_s', 'r_pull_3', 0);");

            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME_EN + " VALUES(24, 2, 2, 'Rubber push-ups from behind the head', 'r_push_1', 'r_push_1', '', 'r_push_1_s', 'r_push_1', 1);");
            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME_EN + " VALUES(25, 2, 2, 'Rubber push-ups from the chest', 'r_push_2', 'r_push_2', '', 'r_push_2_s', 'r_push_2', 0);");
            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME_EN + " VALUES(26, 2, 2, 'One-handed rubber push-ups from the chest with twist', 'r_push_3', 'r_push_3', 'r_push_3_2', 'r_push_3_s', 'r_push_3', 0);");

            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME_EN + " VALUES(27, 2, 3, 'Pulls of rubber over the shoulder', 'r_core_1', 'r_core_1', 'r_core_1_2', 'r_core_1_s', 'r_core_1', 1);");
            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME_EN + " VALUES(28, 2, 3, 'Turnings with the rubber', 'r_core_2', 'r_core_2', 'r_core_2_2', 'r_core_2_s', 'r_core_2', 0);");
            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME_EN + " VALUES(29, 2, 3, 'Pulling rubber behind the head with straight arms', 'r_core_3', 'r_core_3', '', 'r_core_3_s', 'r_core_3', 0);");

            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME_EN + " VALUES(30, 2, 4, 'Squats with rubber with backstep', 'r_legs_1', 'r_legs_1', 'r_legs_1_2', 'r_legs_1_s', 'r_legs_1', 1);");
            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME_EN + " VALUES(31, 2, 4, 'Squats with rubber', 'r_legs_2', 'r_legs_2', '', 'r_legs_2_s', 'r_legs_2', 0);");
            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME_EN + " VALUES(32, 2, 4, 'Squats with rubber with twist', 'r_legs_3', 'r_legs_3', 'r_legs_3_2', 'r_legs_3_s', 'r_legs_3', 0);");

            // Type 3 block. Ids, media names and flags line up row by row with ids 41 to 52 of the
            // Russian table.
            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME_EN + " VALUES(41, 3, 1, 'One-arm Row', 'k_pull_1', 'k_pull_1', 'k_pull_1_2', 'k_pull_1_s', 'k_pull_1', 1);");
            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME_EN + " VALUES(42, 3, 1, 'Kettlebell Rows to the Chin', 'k_pull_2', 'k_pull_2', '', 'k_pull_2_s', 'k_pull_2', 0);");
            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME_EN + " VALUES(43, 3, 1, 'Russian Swing', 'k_pull_3', 'k_pull_3', '', 'k_pull_3_s', 'k_pull_3', 0);");

            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME_EN + " VALUES(44, 3, 2, 'Shoulder Press', 'k_push_1', 'k_push_1', 'k_push_1_2', 'k_push_1_s', 'k_push_1', 1);");
            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME_EN + " VALUES(45, 3, 2, 'Halo', 'k_push_2', 'k_push_2', '', 'k_push_2_s', 'k_push_2', 0);");
            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME_EN + " VALUES(46, 3, 2, 'Side Grip Pushups', 'k_push_3', 'k_push_3', 'k_push_3_2', 'k_push_3_s', 'k_push_3', 0);");

            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME_EN + " VALUES(47, 3, 3, 'Side Bends', 'k_core_1', 'k_core_1', 'k_core_1_2', 'k_core_1_s', 'k_core_1', 1);");
            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME_EN + " VALUES(48, 3, 3, 'Good Morning', 'k_core_2', 'k_core_2', '', 'k_core_2_s', 'k_core_2', 0);");
            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME_EN + " VALUES(49, 3, 3, 'Kettlebell Sit Ups', 'k_core_3', 'k_core_3', '', 'k_core_3_s', 'k_core_3', 0);");

            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME_EN + " VALUES(50, 3, 4, 'Forward Lunges', 'k_legs_1', 'k_legs_1', 'k_legs_1_2', 'k_legs_1_s', 'k_legs_1', 1);");
            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME_EN + " VALUES(51, 3, 4, 'Sumo Jump', 'k_legs_2', 'k_legs_2', '', 'k_legs_2_s', 'k_legs_2', 0);");
            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME_EN + " VALUES(52, 3, 4, 'Goblet Squat', 'k_legs_3', 'k_legs_3', '', 'k_legs_3_s', 'k_legs_3', 0);");

            //mixed
            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME_EN + " VALUES(61, 4, 1, 'Low crossbar', 'ow_pull_1', 'ow_pull_1', '', 'ow_pull_1_s', 'ow_pull_1', 1);");
            // Type 4 block as in the Russian table. The own-weight copies start at id 61, with 61,
            // 64, 67 and 70 selected.
            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME_EN + " VALUES(62, 4, 1, 'Reverse grip pull-ups', 'ow_pull_2', 'ow_pull_2', '', 'ow_pull_2_s', 'ow_pull_2', 0);");
            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME_EN + " VALUES(63, 4, 1, 'Straight grip pull-ups', 'ow_pull_3', 'ow_pull_3', '', 'ow_pull_3_s', 'ow_pull_3', 0);");

            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME_EN + " VALUES(64, 4, 2, 'Narrow push-ups', 'ow_push_1', 'ow_push_1', '', 'ow_push_1_s', 'ow_push_1', 1);");
            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME_EN + " VALUES(65, 4, 2, 'Push-ups with jumping', 'ow_push_2', 'ow_push_2', '', 'ow_push_2_s', 'ow_push_2', 0);");
            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME_EN + " VALUES(66, 4, 2, 'Push-ups on the bars', 'ow_push_3', 'ow_push_3', '', 'ow_push_3_s', 'ow_push_3', 0);");

            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME_EN + " VALUES(67, 4, 3, 'Back fold', 'ow_core_1', 'ow_core_1', '', 'ow_core_1_s', 'ow_core_1', 1);");
            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME_EN + " VALUES(68, 4, 3, 'Alternating torsion of the body', 'ow_core_2', 'ow_core_2', '', 'ow_core_2_s', 'ow_core_2', 0);");
            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME_EN + " VALUES(69, 4, 3, 'Belly fold', 'ow_core_3', 'ow_core_3', '', 'ow_core_3_s', 'ow_core_3', 0);");

            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME_EN + " VALUES(70, 4, 4, 'Squats', 'ow_legs_1', 'ow_legs_1', '', 'ow_legs_1_s', 'ow_legs_1', 1);");
            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME_EN + " VALUES(71, 4, 4, 'Jump squats', 'ow_legs_2', 'ow_legs_2', '', 'ow_legs_2_s', 'ow_legs_2', 0);");
            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME_EN + " VALUES(72, 4, 4, 'Squats on one leg', 'ow_legs_3', 'ow_legs_3', 'ow_legs_3_2', 'ow_legs_3_s', 'ow_legs_3', 0);");

            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME_EN + " VALUES(81, 4, 1, 'One-handed rubber traction with twist', 'r_pull_1', 'r_pull_1', 'r_pull_1_2', 'r_pull_1_s', 'r_pull_1', 0);");
            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME_EN + " VALUES(82, 4, 1, 'Pulling rubber with two hands to the head', 'r_pull_2', 'r_pull_2', '', 'r_pull_2_s', 'r_pull_2', 0);");
            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME_EN + " VALUES(83, 4, 1, 'Two-handed rubber traction with twist', 'r_pull_3', 'r_pull_3', 'r_pull_3_2', 'r_pull_3_s', 'r_pull_3', 0);");

            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME_EN + " VALUES(84, 4, 2, 'Rubber push-ups from behind the head', 'r_push_1', 'r_push_1', '', 'r_push_1_s', 'r_push_1', 0);");
            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME_EN + " VALUES(85, 4, 2, 'Rubber push-ups from the chest', 'r_push_2', 'r_push_2', '', 'r_push_2_s', 'r_push_2', 0);");
            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME_EN + " VALUES(86, 4, 2, 'One-handed rubber push-ups from the chest with twist', 'r_push_3', 'r_push_3', 'r_push_3_2', 'r_push_3_s', 'r_push_3', 0);");

            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME_EN + " VALUES(87, 4, 3, 'Pulls of rubber over the shoulder', 'r_core_1', 'r_core_1', 'r_core_1_2', 'r_core_1_s', 'r_core_1', 0);");
            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME_EN + " VALUES(88, 4, 3, 'Turnings with the rubber', 'r_core_2', 'r_core_2', 'r_core_2_2', 'r_core_2_s', 'r_core_2', 0);");
            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME_EN + " VALUES(89, 4, 3, 'Pulling rubber behind the head with straight arms', 'r_core_3', 'r_core_3', '', 'r_core_3_s', 'r_core_3', 0);");

            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME_EN + " VALUES(90, 4, 4, 'Squats with rubber with backstep', 'r_legs_1', 'r_legs_1', 'r_legs_1_2', 'r_legs_1_s', 'r_legs_1', 0);");
            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME_EN + " VALUES(91, 4, 4, 'Squats with rubber', 'r_legs_2', 'r_legs_2', '', 'r_legs_2_s', 'r_legs_2', 0);");
            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME_EN + " VALUES(92, 4, 4, 'Squats with rubber with twist', 'r_legs_3', 'r_legs_3', 'r_legs_3_2', 'r_legs_3_s', 'r_legs_3', 0);");

            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME_EN + " VALUES(101, 4, 1, 'One-arm Row', 'k_pull_1', 'k_pull_1', 'k_pull_1_2', 'k_pull_1_s', 'k_pull_1', 0);");
            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME_EN + " VALUES(102, 4, 1, 'Kettlebell Rows to the Chin', 'k_pull_2', 'k_pull_2', '', 'k_pull_2_s', 'k_pull_2', 0);");
            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME_EN + " VALUES(103, 4, 1, 'Russian Swing', 'k_pull_3', 'k_pull_3', '', 'k_pull_3_s', 'k_pull_3', 0);");

            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME_EN + " VALUES(104, 4, 2, 'Shoulder Press', 'k_push_1', 'k_push_1', 'k_push_1_2', 'k_push_1_s', 'k_push_1', 0);");
            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME_EN + " VALUES(105, 4, 2, 'Halo', 'k_push_2', 'k_push_2', '', 'k_push_2_s', 'k_push_2', 0);");
            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME_EN + " VALUES(106, 4, 2, 'Side Grip Pushups', 'k_push_3', 'k_push_3', 'k_push_3_2', 'k_push_3_s', 'k_push_3', 0);");

            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME_EN + " VALUES(107, 4, 3, 'Side Bends', 'k_core_1', 'k_core_1', 'k_core_1_2', 'k_core_1_s', 'k_core_1', 0);");
            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME_EN + " VALUES(108, 4, 3, 'Good Morning', 'k_core_2', 'k_core_2', '', 'k_core_2_s', 'k_core_2', 0);");
            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME_EN + " VALUES(109, 4, 3, 'Kettlebell Sit Ups', 'k_core_3', 'k_core_3', '', 'k_core_3_s', 'k_core_3', 0);");

            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME_EN + " VALUES(110, 4, 4, 'Forward Lunges', 'k_legs_1', 'k_legs_1', 'k_legs_1_2', 'k_legs_1_s', 'k_legs_1', 0);");
            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME_EN + " VALUES(111, 4, 4, 'Sumo Jump', 'k_legs_2', 'k_legs_2', '', 'k_legs_2_s', 'k_legs_2', 0);");
            db.execSQL("INSERT INTO " + EXERCISES_TABLE_NAME_EN + " VALUES(112, 4, 4, 'Goblet Squat', 'k_legs_3', 'k_legs_3', '', 'k_legs_3_s', 'k_legs_3', 0);");


            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Drops all six tables in one transaction and is called only from onUpgrade, so it too nests
     * in the superclass transaction. IF EXISTS means a table that is already missing raises no
     * error and does not stop the remaining drops.
     */
    private void clearAll(SQLiteDatabase db) {
        // Unlike in the builders, beginTransaction is called before the try, so an exception from
        // it leaves the method without reaching the catch.
        db.beginTransaction();
        try {
            // The drops can run in any order, since no table references another through a declared
            // key.
            db.execSQL("DROP TABLE IF EXISTS " + TRAINING_TYPES_TABLE_NAME);
            db.execSQL("DROP TABLE IF EXISTS " + TRAINING_TYPES_TABLE_NAME_EN);
            db.execSQL("DROP TABLE IF EXISTS " + GROUP_TABLE_NAME);
            db.execSQL("DROP TABLE IF EXISTS " + GROUP_TABLE_NAME_EN);
            db.execSQL("DROP TABLE IF EXISTS " + EXERCISES_TABLE_NAME);
            db.execSQL("DROP TABLE IF EXISTS " + EXERCISES_TABLE_NAME_EN);
            // Without this mark, endTransaction would discard the drops. The create statements in
            // onCreate would then meet existing tables and fail, and the builders would swallow
            // those errors.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // endTransaction has its own try, so an error while ending is printed instead of being
            // thrown out of onUpgrade.
            try {
                db.endTransaction();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Ignores oldVersion and newVersion, so every older version is rebuilt from scratch. All rows,
     * including any later change to a selected flag, return to their seed values.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The drop must come first, because the create statements have no IF NOT EXISTS clause and
        // would fail on tables that still exist.
        clearAll(db);
        onCreate(db);
        // Logs only when the app's debug flag is set. The message ends with this helper's default
        // toString.
        if (MainActivity.isDebug) Log.d("FighterWorkout", "onUpgrade SQLiteOpenHelper" + this);
    }

    /**
     * Locks this helper, as the superclass getter does, so two threads cannot open or create the
     * database at the same time.
     */
    @Override
    public synchronized SQLiteDatabase getReadableDatabase() {
        SQLiteDatabase db = null;
        try {
            // The superclass may run onCreate or onUpgrade inside this call, so an exception
            // thrown while opening, creating or upgrading lands in the catch below.
            db = super.getReadableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null here means opening failed, and every caller must check for it before using the
        // handle.
        return db;
    }

    /**
     * Same pattern as the readable getter, also locked on this helper.
     */
    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        SQLiteDatabase db = null;
        try {
            // Any failure to open, create or upgrade is printed and turns into a null return.
            db = super.getWritableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Callers must check for null before writing, just as with the readable handle.
        return db;
    }

    /**
     * Sizing constant for callers. Three matches the number of rows per group seeded for types 1,
     * 2 and 3.
     */
    public static final Integer EXERCISES_PER_GROUP_NUMBER = 3;
    /**
     * Matches the four group ids, 1 to 4, seeded in both group tables.
     */
    public static final int GROUPS_NUMBER = 4;
    /**
     * Matches the four training type ids, 1 to 4, seeded in both type tables.
     */
    public static final int TYPES_NUMBER = 4;
}
