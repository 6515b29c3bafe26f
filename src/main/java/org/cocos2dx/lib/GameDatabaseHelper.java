/*
 * SQLite open helper for the game's database file at schema version 1. onCreate and onUpgrade are
 * empty, so opening the file creates no tables and a version change alters nothing.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class GameDatabaseHelper extends SQLiteOpenHelper {
	public GameDatabaseHelper(Context context) {
		super(context, "FishGame.sqlite", null, 1);
	}

	@Override
    public final void onCreate(SQLiteDatabase sd) {
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
