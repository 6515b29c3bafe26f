/*
 * Stand-in for the device's media store (the provider of android.provider.MediaStore, authority
 * "media"), which a phone has and Robolectric has not: it keeps the rows it is given, hands out
 * their content URIs and deletes the rows of a path. The start's device set-up (Launch) registers it.
 */
package device;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore.MediaColumns;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MediaStoreProvider extends ContentProvider {
	private final Map<Long, ContentValues> rows = new HashMap<Long, ContentValues>();
	private long lastId;

	public boolean onCreate() {
		return true;
	}

	public Uri insert(Uri uri, ContentValues values) {
		long id = ++lastId;
		rows.put(id, values);
		return ContentUris.withAppendedId(uri, id);
	}

	public int delete(Uri uri, String selection, String[] args) {
		int n = rows.size();
		for (Iterator<ContentValues> it = rows.values().iterator(); it.hasNext();) {
			if (it.next().getAsString(MediaColumns.DATA).equals(args[0])) {
				it.remove();
			}
		}
		return n - rows.size();
	}

	public String getType(Uri uri) {
		return rows.get(ContentUris.parseId(uri)).getAsString(MediaColumns.MIME_TYPE);
	}

	/**
	 * Here query always gives null and update below changes nothing, while the device's media
	 * store returns a cursor and updates matching rows.
	 */
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		return null;
	}

	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
