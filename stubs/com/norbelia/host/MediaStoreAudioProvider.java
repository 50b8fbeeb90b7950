package com.norbelia.host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.io.File;
import java.util.Arrays;

/**
 * Stand-in for the phone's media store (authority "media"), for the host only: it answers the
 * audio queries of MediaStore.Audio.Media INTERNAL_CONTENT_URI and EXTERNAL_CONTENT_URI with the
 * files of internalDir and externalDir, in name order (_id 1, 2, ...). The host sets the two
 * folders and registers it, e.g.
 * Robolectric.setupContentProvider(MediaStoreAudioProvider.class, MediaStore.AUTHORITY).
 * Columns: _id, _data (absolute path), title (name without extension), _display_name (file name).
 */
public class MediaStoreAudioProvider extends ContentProvider {

	public static File internalDir;
	public static File externalDir;

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		File dir = "internal".equals(uri.getPathSegments().get(0)) ? internalDir : externalDir;
		MatrixCursor cursor = new MatrixCursor(projection);
		File[] files = dir == null ? null : dir.listFiles(File::isFile);
		if (files == null) {
			return cursor;
		}
		Arrays.sort(files);
		for (int i = 0; i < files.length; i++) {
			String name = files[i].getName();
			Object[] row = new Object[projection.length];
			for (int c = 0; c < projection.length; c++) {
				switch (projection[c]) {
				case "_id": row[c] = i + 1; break;
				case "_data": row[c] = files[i].getAbsolutePath(); break;
				case "title": row[c] = name.lastIndexOf('.') > 0 ? name.substring(0, name.lastIndexOf('.')) : name; break;
				case "_display_name": row[c] = name; break;
				}
			}
			cursor.addRow(row);
		}
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
