/*
 * Saves one exercise's selected flag to the locale's exercise table on its own thread: run opens a
 * writable database, updates the row matching the exercise id inside a transaction, then closes
 * the helper.
 */
package com.fenrevel.fighterworkout.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.fenrevel.fighterworkout.Exercise;

import java.util.Locale;

public class ExerciseUpdater extends Thread {

	SQLiteDatabase db;
	DBHelper dbHelper;
	private Context context;
	private Exercise exercise;
	
	private ContentValues contentValues;
	
	public ExerciseUpdater(Context context, Exercise exercise) {
		this.context = context;
		this.exercise = exercise;
	}
	
	@Override
	public void run() {
		
		dbHelper = new DBHelper(context);
		db = dbHelper.getWritableDatabase();
		
		if (db == null){
			dbHelper.close();
			return;
		}
		
		setContentValues();
		
		try {	
			db.beginTransaction();
			
			// русская таблица для русской локали, иначе английская
			String table;
			// Only the language code is compared, so ru_RU and ru_UA both pick the exercises
			// table.
			String loc = Locale.getDefault().getLanguage();
			if (loc.equals("ru")){
				table = "exercises";
			} else {
				table = "exercises_en";
			}
			
			// обновляем строку
			db.update(table, contentValues, "id = ?",new String[] { String.valueOf(exercise.id) });
			
			// Without this mark endTransaction rolls the update back, so a failure before it
			// leaves the row unchanged.
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				db.endTransaction();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		dbHelper.close();
		
	}
	
	private void setContentValues() {
		contentValues = new ContentValues();
		
		contentValues.put("selected", exercise.selected);
	}

}
