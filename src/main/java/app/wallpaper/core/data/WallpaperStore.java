/*
 * Keeps the wallpaper list in a SQLite table reached through one shared instance. Each method
 * opens the database through the helper and runs a single query or statement. Nothing is cached,
 * so callers read the list again after any change. Rows come back ordered by _id, which
 * AUTOINCREMENT makes the order of insertion.
 */
package app.wallpaper.core.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.wallpaper.ui.WallpaperItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The stored wallpapers: one row of table Wallpapers(_id, path) for each image, in the order they
 * were added.
 */
public class WallpaperStore {

    private static WallpaperStore instance;
    public final SQLiteOpenHelper dbHelper;

    private WallpaperStore(Context context) {
        // The application context is kept rather than the caller's, so the shared instance does
        // not hold on to an activity; the file is wallpapers.db at schema version 1.
        dbHelper = new SQLiteOpenHelper(context.getApplicationContext(), "wallpapers.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // path has no UNIQUE constraint, so adding the same path twice gives two rows.
                db.execSQL("CREATE TABLE Wallpapers (_id INTEGER PRIMARY KEY AUTOINCREMENT, path TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * synchronized so two first calls cannot build two helpers; only the first caller's context is
     * ever used.
     */
    public static synchronized WallpaperStore getInstance(Context context) {
        if (instance == null) {
            instance = new WallpaperStore(context);
        }
        return instance;
    }

    public List<WallpaperItem> getWallpapers() {
        List<WallpaperItem> wallpapers = new ArrayList<>();
        Cursor cursor = dbHelper.getReadableDatabase().query("Wallpapers", new String[]{"_id", "path"},
                null, null, null, null, "_id");
        while (cursor.moveToNext()) {
            wallpapers.add(new WallpaperItem(cursor.getInt(0), cursor.getString(1)));
        }
        cursor.close();
        return wallpapers;
    }

    public int getImageCount() {
        Cursor cursor = dbHelper.getReadableDatabase().rawQuery("SELECT COUNT(*) FROM Wallpapers", null);
        // COUNT(*) always yields exactly one row, so moveToFirst succeeds even on an empty table
        // and the result is 0.
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        return count;
    }

    public void addWallpaper(String path) {
        ContentValues values = new ContentValues();
        values.put("path", path);
        dbHelper.getWritableDatabase().insert("Wallpapers", null, values);
    }

    public void removeWallpaper(String path) {
        // Deletes every row with exactly this path, duplicates included; deleteWallpaper removes a
        // single row by its id.
        dbHelper.getWritableDatabase().delete("Wallpapers", "path=?", new String[]{path});
    }

    public void deleteWallpaper(int id) {
        dbHelper.getWritableDatabase().delete("Wallpapers", "_id=?", new String[]{String.valueOf(id)});
    }
}
