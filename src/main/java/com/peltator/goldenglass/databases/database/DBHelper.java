/*
 * Supplies the SQLiteDatabase to work with, together with its path as a string.
 */
package com.peltator.goldenglass.databases.database;

import android.database.sqlite.SQLiteDatabase;

public interface DBHelper {
	public SQLiteDatabase getDatabase();

	public String getDatabasePath();
}
