package com.ce.rentclub.helper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * The local district and town database. It is filled once from assets/districts.txt, one district a
 * line in id order: the district name, then its towns, separated by "|". District ids count from 1
 * in file order, town ids from 1 through the whole file, so the ids stay the same on every device.
 * These ids are what the app sends to the server and looks up again from its replies.
 */
public class DBHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "rentdb";
	private static final int DB_VERSION = 1;
	private static final String DATA_FILE = "districts.txt";

	private Context myContext;

	public DBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		this.myContext = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE district (id INTEGER PRIMARY KEY, name TEXT NOT NULL)");
		db.execSQL("CREATE TABLE town (id INTEGER PRIMARY KEY, district_id INTEGER NOT NULL, name TEXT NOT NULL)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Fills the tables from the data file, the first time only; later calls find them filled and
	 * do nothing.
	 */
	public void createDataBase() throws IOException {
		SQLiteDatabase db = getWritableDatabase();
		Cursor c = db.rawQuery("SELECT COUNT(*) FROM district", null);
		c.moveToFirst();
		int count = c.getInt(0);
		c.close();
		if (count > 0)
			return;

		BufferedReader reader = new BufferedReader(new InputStreamReader(myContext.getAssets().open(DATA_FILE), "UTF-8"));
		SQLiteStatement disInsert = db.compileStatement("INSERT INTO district (id, name) VALUES (?, ?)");
		SQLiteStatement townInsert = db.compileStatement("INSERT INTO town (id, district_id, name) VALUES (?, ?, ?)");
		db.beginTransaction();
		try {
			int disId = 0;
			int townId = 0;
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (line.length() == 0 || line.startsWith("#"))
					continue;
				String[] parts = line.split("\\|");
				disId++;
				disInsert.bindLong(1, disId);
				disInsert.bindString(2, parts[0].trim());
				disInsert.executeInsert();
				for (int i = 1; i < parts.length; i++) {
					townId++;
					townInsert.bindLong(1, townId);
					townInsert.bindLong(2, disId);
					townInsert.bindString(3, parts[i].trim());
					townInsert.executeInsert();
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			reader.close();
		}
	}

	/** All district names, ordered by id. */
	public ArrayList<String> getDisVals() {
		return getNames("SELECT name FROM district ORDER BY id", null);
	}

	/** The towns of one district, ordered by id. */
	public ArrayList<String> getTowns(int districtId) {
		return getNames("SELECT name FROM town WHERE district_id = ? ORDER BY id", new String[] { String.valueOf(districtId) });
	}

	/** The id of a district name, 0 if there is none. */
	public int getDisid(String districtName) {
		return getId("SELECT id FROM district WHERE name = ?", districtName);
	}

	/** The id of a town name, 0 if there is none. */
	public int gettownid(String townName) {
		return getId("SELECT id FROM town WHERE name = ?", townName);
	}

	/** The name of a town id, "" if there is none. */
	public String gettownname(String townId) {
		return getName("SELECT name FROM town WHERE id = ?", townId);
	}

	/** The name of a district id, "" if there is none. */
	public String getDistrictname(String districtId) {
		return getName("SELECT name FROM district WHERE id = ?", districtId);
	}

	private ArrayList<String> getNames(String sql, String[] args) {
		ArrayList<String> names = new ArrayList<String>();
		Cursor c = getReadableDatabase().rawQuery(sql, args);
		while (c.moveToNext()) {
			names.add(c.getString(0));
		}
		c.close();
		return names;
	}

	private int getId(String sql, String name) {
		int id = 0;
		Cursor c = getReadableDatabase().rawQuery(sql, new String[] { name });
		if (c.moveToFirst())
			id = c.getInt(0);
		c.close();
		return id;
	}

	private String getName(String sql, String id) {
		String name = "";
		Cursor c = getReadableDatabase().rawQuery(sql, new String[] { id });
		if (c.moveToFirst())
			name = c.getString(0);
		c.close();
		return name;
	}
}
