package com.fenrevel.fighterworkout.database.getters;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.fenrevel.fighterworkout.TrainingType;
import com.fenrevel.fighterworkout.adapters.TrainingTypeListAdapter;
import com.fenrevel.fighterworkout.database.DBHelper;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Reads every training type from the locale's table in the background, then appends them to the
 * caller's list on the UI thread and notifies the adapter and then the listener.
 */
public class TrainingTypeGetter extends AsyncTask<String, Void, Void>{

	public interface OnLoadListener{
		void onLoaded();
	}
	// Database fields
		SQLiteDatabase db;
		DBHelper dbHelper;
		TrainingTypeListAdapter adapter;
		
		private OnLoadListener onLoadListener;
		private Context context;
		
		ArrayList<TrainingType> tTypeArrayList;
		private final ArrayList<TrainingType> loadedArrayList = new ArrayList<>();
		
		public void setOnLoadListener(OnLoadListener onLoadListener) {
			this.onLoadListener = onLoadListener;
		}
		
		public TrainingTypeGetter(Context context, TrainingTypeListAdapter adapter, ArrayList<TrainingType> tTypeArrayList) {
			this.context = context;
			this.adapter = adapter;
			this.tTypeArrayList = tTypeArrayList;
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
				// Only the "ru" language code picks the Russian table; any other language reads
				// the English one.
				if (loc.equals("ru")){
					table = "training_types";
				} else {
					table = "training_types_en";
				}
				// With no filter and no order, all rows come back in the order SQLite returns
				// them.
				String selection = null;
				String[] selectionArgs = null;
				String orderBy = null;
				
					// делаем запрос всех данных из таблицы, получаем Cursor
			    Cursor cursor = db.query(table, null, selection, selectionArgs, null, null, orderBy);

			    // ставим позицию курсора на первую строку выборки
			    // если в выборке нет строк, вернется false
			    if (cursor.moveToFirst()) {

			      // определяем номера столбцов по имени в выборке
			    int mId_Column = cursor.getColumnIndex("id");
			    int mImage_Column = cursor.getColumnIndex("image");
			    int mText_Column = cursor.getColumnIndex("text");

			      // проходим по всем строкам выборки
			      do {
				    // get value for each row
					TrainingType type = new TrainingType();
					// The table's "id" column becomes type_id, the value ExerciseGetter filters
					// exercises by.
					type.type_id = cursor.getInt(mId_Column);
					type.image = cursor.getString(mImage_Column);
					type.text = cursor.getString(mText_Column);
					
					// add type to ArrayList
					addType(type);
				    
				    // переход на следующую строку 
				    // а если следующей нет (текущая - последняя), то false - выходим из цикла
				  } while (cursor.moveToNext());
				}
				cursor.close();
				
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					// Kept in its own try so a failure while ending still lets the helper close.
					db.endTransaction();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			dbHelper.close();
			return null;
		}
		
		/**
		 * The list is never cleared here, so running the task twice on the same list adds every
		 * type again.
		 */
		protected void addType(TrainingType type){
			loadedArrayList.add(type);
		}

		@Override
		protected void onPostExecute(Void v) {
			// Runs on the UI thread even after an early return or a failed load, so the listener
			// may see an unchanged list.
			tTypeArrayList.addAll(loadedArrayList);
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
