package com.fenrevel.fighterworkout.database.getters;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;

import com.fenrevel.fighterworkout.Exercise;
import com.fenrevel.fighterworkout.database.DBHelper;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Reads one type's exercises from the locale's table in the background, then fills the caller's
 * list and notifies the adapter and listener on the UI thread.
 */
public class ExerciseGetter extends AsyncTask<String, Void, Void>{
	public interface OnLoadListener{
		void onLoaded();
	}

	// Database fields
		SQLiteDatabase db;
		DBHelper dbHelper;
		RecyclerView.Adapter adapter;
		
		private OnLoadListener onLoadListener;
		private Context context;
		
		ArrayList<Exercise> exerciseArrayList;
		private final ArrayList<Exercise> loadedArrayList = new ArrayList<>();
		private int type_id;
		private int group_id;
		
		/**
		 * Only affects a run started after this call, because type_id is read in doInBackground.
		 */
		public void setType(int type_id) {
			this.type_id = type_id;
		}	
		
		public ArrayList<Exercise> getExerciseArrayList() {
			return exerciseArrayList;
		}
		
		public void setOnLoadListener(OnLoadListener onLoadListener) {
			this.onLoadListener = onLoadListener;
		}
		
		public ExerciseGetter(Context context, RecyclerView.Adapter adapter, ArrayList<Exercise> exerciseArrayList, int type_id, int group_id) {
			this.context = context;
			this.adapter = adapter;
			this.exerciseArrayList = exerciseArrayList;
			this.type_id = type_id;
			this.group_id = group_id;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread before loading, so rows from an earlier run are dropped
			// instead of piling up, and the adapter is told at once.
			exerciseArrayList.clear();
			notifyAdapter();
		}

		@Override
		protected Void doInBackground(String... params) {
			dbHelper = new DBHelper(context);
			db = dbHelper.getReadableDatabase();
			
			if (db == null){
				dbHelper.close();
				return null;
			}
			
			try {	
				db.beginTransaction();
				
				// русская таблица для русской локали, иначе английская
				String table;
				String loc = Locale.getDefault().getLanguage();
				if (loc.equals("ru")){
					table = "exercises";
				} else {
					table = "exercises_en";
				}
				
				// группа учитывается только если задана
				String selection = null;
				// A group_id of 0 or below means no group filter. For example, type 2 and group 5
				// give "type_id='2' AND group_id='5' ", while type 2 and group 0 give "type_id='2'
				// ".
				if (group_id > 0){
				 selection = "type_id='" + type_id + "' AND " + "group_id='" + group_id + "' ";
				} else {
				 selection = "type_id='" + type_id + "' ";	
				}
				String[] selectionArgs = null;
				String orderBy = null;
				
					// делаем запрос упражнений выбранного типа, получаем Cursor
			    Cursor cursor = db.query(table, null, selection, selectionArgs, null, null, orderBy);

			    // ставим позицию курсора на первую строку выборки
			    // если в выборке нет строк, вернется false
			    if (cursor.moveToFirst()) {

			      // определяем номера столбцов по имени в выборке
			      
				int mId_Column = cursor.getColumnIndex("id");
				// Column indexes are resolved once per query and reused for every row.
				int mType_id_Column = cursor.getColumnIndex("type_id");
				int mGroup_id_Column = cursor.getColumnIndex("group_id");
				int mName_Column = cursor.getColumnIndex("exercise_name");
				int mExercise_image_Column = cursor.getColumnIndex("exercise_image");
				int mExercise_video_Column = cursor.getColumnIndex("video");
				int mExercise_video_2_Column = cursor.getColumnIndex("video_2");
				int mExercise_sound_Column = cursor.getColumnIndex("sound");
				int mMuscles_image_Column = cursor.getColumnIndex("muscles_image");
				int mSelected_Column = cursor.getColumnIndex("selected");
				
			      // проходим по всем строкам выборки
			      do {
			    	Exercise exercise = new Exercise();
				    // получаем значения по номерам столбцов
					
				    exercise.id = cursor.getInt(mId_Column);
				    exercise.type_id = cursor.getInt(mType_id_Column);
				    exercise.group_id = cursor.getInt(mGroup_id_Column);
					exercise.name = cursor.getString(mName_Column);
					exercise.exercise_image = cursor.getString(mExercise_image_Column);
					exercise.exercise_video = cursor.getString(mExercise_video_Column);
					exercise.exercise_video_2 = cursor.getString(mExercise_video_2_Column);
					exercise.exercise_sound = cursor.getString(mExercise_sound_Column);
					exercise.muscles_image = cursor.getString(mMuscles_image_Column);
					// Any positive stored value counts as selected.
					exercise.selected = (cursor.getInt(mSelected_Column) > 0);
				    
				    addExercise(exercise);
				    
				    // переход на следующую строку 
				    // а если следующей нет (текущая - последняя), то false - выходим из цикла
				  } while (cursor.moveToNext());
				}
				cursor.close();
				
				// Reached only if every row was read; otherwise endTransaction rolls back.
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					// Wrapped separately so a failure here still lets the helper close.
					db.endTransaction();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			dbHelper.close();
			return null;
		}
		
		/**
		 * Protected so a subclass can change what is kept for each row.
		 */
		protected void addExercise(Exercise exercise){
			loadedArrayList.add(exercise);
		}
		
		@Override
		protected void onPostExecute(Void v) {
			// Also runs after an early return or a failed load, so the listener fires even when
			// the list is empty.
			exerciseArrayList.addAll(loadedArrayList);
			notifyAdapter();
			if (onLoadListener != null){
				onLoadListener.onLoaded();
			}
		}
		
		private void notifyAdapter(){
			if (adapter != null){
				adapter.notifyDataSetChanged();
			}

		}
}
