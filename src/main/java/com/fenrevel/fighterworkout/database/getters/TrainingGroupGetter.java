package com.fenrevel.fighterworkout.database.getters;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.fenrevel.fighterworkout.adapters.TrainingGroupListAdapter;
import com.fenrevel.fighterworkout.database.DBHelper;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Reads every group name from the locale's table in the background, then appends them to the
 * caller's list on the UI thread.
 */
public class TrainingGroupGetter extends AsyncTask<String, Void, Void>{

	public interface OnLoadListener{
		void onLoaded();
	}
		// Database fields
		SQLiteDatabase db;
		DBHelper dbHelper;
		TrainingGroupListAdapter adapter;
		
		private OnLoadListener onLoadListener;
		private Context context;
		
		ArrayList<String> tGroupArrayList;
		private final ArrayList<String> loadedArrayList = new ArrayList<>();
		
		public void setOnLoadListener(OnLoadListener onLoadListener) {
			this.onLoadListener = onLoadListener;
		}
		
		public TrainingGroupGetter(Context context, TrainingGroupListAdapter adapter, ArrayList<String> tGroupArrayList) {
			this.context = context;
			this.adapter = adapter;
			this.tGroupArrayList = tGroupArrayList;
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
					table = "groups";
				} else {
					table = "groups_en";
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
			    int mName_Column = cursor.getColumnIndex("group_name");

			      // проходим по всем строкам выборки
			      do {
				    // получаем значения по номерам столбцов
					addGroup(cursor.getString(mName_Column));
				    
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
		 * name again.
		 */
		protected void addGroup(String group){
			loadedArrayList.add(group);
		}

		@Override
		protected void onPostExecute(Void v) {
			tGroupArrayList.addAll(loadedArrayList);
			notifyAdapter();
		}
		
		/**
		 * The listener is called from here after the adapter is notified, and it fires even when
		 * the adapter is null.
		 */
		private void notifyAdapter(){
			if (adapter != null){
				adapter.notifyDataSetChanged();
			}
			if (onLoadListener != null){
				onLoadListener.onLoaded();
			}

		}
}
