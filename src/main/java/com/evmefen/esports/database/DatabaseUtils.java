/*
 * Provides static helpers that run SQL on the database returned by
 * DataBaseManager.getInstance().getDb(). They add, remove and query rows in the news table by code
 * and in the subscribe table by game id, update and read one column of the yazhu table, and
 * replace the whole xiazhu table with a new list. Most writes catch exceptions and only log them,
 * so callers get no error signal. Reads do not catch exceptions. The two list getters return null,
 * not an empty list, when their table has no rows.
 */
package com.evmefen.esports.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.evmefen.esports.database.DatabaseSchema.TABLE_NEWS;
import com.evmefen.esports.database.DatabaseSchema.TABLE_SUBSCRIBE;
import com.evmefen.esports.database.DatabaseSchema.TABLE_XIAZHU;
import com.evmefen.esports.database.DatabaseSchema.TABLE_YAZHU;
import com.evmefen.esports.domain.items.XiazhuInfoItem;
import com.evmefen.esports.domain.items.shoucangItem;
import com.evmefen.esports.manager.DataBaseManager;
import com.evmefen.esports.tools.MyLog;

import java.util.ArrayList;

public class DatabaseUtils {

	private static final String TAG = "DatabaseUtils";

	public static void deleteAllCollectFromTable() {
		// The always-true condition "1 = 1" matches every row, so the whole collect table is
		// emptied.
		String sql = " DELETE FROM " + TABLE_NEWS.NAME + " WHERE " + " 1 = 1 ";
		try {
			DataBaseManager.getInstance().getDb().execSQL(sql);
		} catch (Exception e) {
			MyLog.e(TAG, e.toString());
		}
	}

	public static void deleteCollectFromTable(String id) {

		// Every row whose code equals id is removed, and the value is bound through ? rather than
		// spliced into the SQL.
		String sql = " DELETE FROM " + TABLE_NEWS.NAME + " WHERE " + TABLE_NEWS.COLUMN_CODE + " = ?";
		try {
			DataBaseManager.getInstance().getDb().execSQL(sql, new Object[] { id });
		} catch (Exception e) {
			MyLog.e(TAG, e.toString());
		}
	}

	/**
	 * No _id is supplied and code has no unique constraint, so replaceOrThrow has nothing to
	 * conflict on and each call adds a row. Repeating a code stores a second copy, and
	 * deleteCollectFromTable removes all of them.
	 */
	public static void insertCollect(String id, String news_name, String news_name2, String url, String code,
			String url1, String url2, String count, String up) {
		ContentValues cv = new ContentValues();
		cv.put(TABLE_NEWS.COLUMN_NEWS_NAME, news_name);
		cv.put(TABLE_NEWS.COLUMN_NEWS_SECONDNAME, news_name2);
		cv.put(TABLE_NEWS.COLUMN_CODE, code);
		cv.put(TABLE_NEWS.COLUMN_NEWS_IMAGE, url);
		cv.put(TABLE_NEWS.COLUMN_NEWS_URL1, url1);
		cv.put(TABLE_NEWS.COLUMN_NEWS_URL2, url2);
		cv.put(TABLE_NEWS.COLUMN_NEWS_COUNT, count);
		cv.put(TABLE_NEWS.COLUMN_NEWS_UP, up);
		try {
			DataBaseManager.getInstance().getDb().replaceOrThrow(TABLE_NEWS.NAME, null, cv);
		} catch (Exception e) {
			MyLog.e(TAG, e.toString());
		}
	}

	public static boolean isCollect(String id) {
		boolean found = false;

		// TextUtils.isEmpty is true for both null and "", so such ids return false without a
		// query.
		if (!TextUtils.isEmpty(id)) {
			StringBuilder buf = new StringBuilder();
			buf.append("SELECT  * ");
			buf.append(" FROM " + TABLE_NEWS.NAME);
			buf.append(" WHERE " + TABLE_NEWS.COLUMN_CODE + " = ?");
			Cursor c = DataBaseManager.getInstance().getDb().rawQuery(buf.toString(), new String[] { id });
			// moveToFirst succeeds only when at least one row matched, which is what makes found
			// true.
			if (c.moveToFirst()) {
				if (c != null && c.getCount() > 0) {
					found = true;
				}
			}
			c.close();
		}
		return found;
	}

	/**
	 * Rows come back newest first by _id; for example, rows with _id 1, 2 and 3 give the list
	 * order 3, 2, 1. An empty table returns null.
	 */
	public static ArrayList<shoucangItem> getCollect() {
		ArrayList<shoucangItem> collects = new ArrayList<shoucangItem>();
		StringBuilder buf = new StringBuilder();
		buf.append("SELECT  * ");
		buf.append(" FROM " + TABLE_NEWS.NAME);
		buf.append(" ORDER BY " + TABLE_NEWS.COLUMN_ID + " DESC ");
		Cursor c = DataBaseManager.getInstance().getDb().rawQuery(buf.toString(), null);
		// The first row is read here after moveToFirst, so the moveToNext loop below starts from
		// the second row and no row is skipped or repeated.
		if (c.moveToFirst()) {
			collects.add(createCollectItem(c));
		} else {
			c.close();
			return null;
		}
		if (c != null && c.getCount() > 0) {
			while (c.moveToNext()) {
				collects.add(createCollectItem(c));
			}
		}
		c.close();
		return collects;
	}

	/**
	 * Maps the current cursor row without moving or closing the cursor, so the caller owns both.
	 * The "url" column fills ImageUrl, news_name fills title and news_name2 fills info.
	 * getColumnIndexOrThrow throws IllegalArgumentException if a column is absent.
	 */
	public static shoucangItem createCollectItem(Cursor c) {
		shoucangItem item = new shoucangItem();
		item.ImageUrl = c.getString(c.getColumnIndexOrThrow(TABLE_NEWS.COLUMN_NEWS_IMAGE));
		item.title = c.getString(c.getColumnIndexOrThrow(TABLE_NEWS.COLUMN_NEWS_NAME));
		item.info = c.getString(c.getColumnIndexOrThrow(TABLE_NEWS.COLUMN_NEWS_SECONDNAME));
		item.code = c.getString(c.getColumnIndexOrThrow(TABLE_NEWS.COLUMN_CODE));
		item.url1 = c.getString(c.getColumnIndexOrThrow(TABLE_NEWS.COLUMN_NEWS_URL1));
		item.url2 = c.getString(c.getColumnIndexOrThrow(TABLE_NEWS.COLUMN_NEWS_URL2));
		item.count = c.getString(c.getColumnIndexOrThrow(TABLE_NEWS.COLUMN_NEWS_COUNT));
		item.up = c.getString(c.getColumnIndexOrThrow(TABLE_NEWS.COLUMN_NEWS_UP));
		item.checked = false;
		return item;
	}

	public static void UpdateDY(String id, int isdy) {
		StringBuilder buf = new StringBuilder();
		buf.append(" UPDATE " + TABLE_YAZHU.NAME);
		// Only the values 0 and 1 are given a SET clause, so callers pass one of those two.
		switch (isdy) {
		case 0:
			buf.append(" SET " + TABLE_YAZHU.COLUMN_DY + " = 0 ");
			break;
		case 1:
			buf.append(" SET " + TABLE_YAZHU.COLUMN_DY + " = 1 ");
			break;
		}
		buf.append(" WHERE " + TABLE_YAZHU.COLUMN_GAMEID + " = ?");
		Cursor c = DataBaseManager.getInstance().getDb().rawQuery(buf.toString(),
				new String[] { String.valueOf(id) });
		try {
			if (c.moveToFirst()) {
				if (c != null && c.getCount() > 0) {
					MyLog.e("update dy", "success");
				} else {
					MyLog.e("update dy", "failue");
				}
			}
		} catch (Exception e) {
			MyLog.e(TAG, e.toString());
		}
		c.close();
	}

	public static String isDYbyId(String id) {
		// This default is returned when no row has the given game_id; otherwise the first matching
		// row's stored value is returned.
		String isDY = "5";
		StringBuilder buf = new StringBuilder();
		buf.append(" SELECT  " + TABLE_YAZHU.COLUMN_DY);
		buf.append(" FROM " + TABLE_YAZHU.NAME);
		buf.append(" WHERE " + TABLE_YAZHU.COLUMN_GAMEID + " = ?");
		Cursor c = DataBaseManager.getInstance().getDb().rawQuery(buf.toString(),
				new String[] { String.valueOf(id) });
		if (c.moveToFirst()) {
			if (c != null && c.getCount() > 0) {
				isDY = c.getString(c.getColumnIndexOrThrow(TABLE_YAZHU.COLUMN_DY));
			}
				
		}
		c.close();
		return isDY;
	}

	public static void setXiazhuInfo(ArrayList<XiazhuInfoItem> info) {
		// The delete runs outside any try block, so a failure here propagates. After it, the table
		// holds exactly the rows from this list, and an empty list leaves the table empty.
		DataBaseManager.getInstance().getDb().execSQL(" DELETE FROM " + TABLE_XIAZHU.NAME);
		for (int i = 0; i < info.size(); i++) {
			ContentValues cv = new ContentValues();
			cv.put(TABLE_XIAZHU.COLUMN_GID, info.get(i).gid);
			cv.put(TABLE_XIAZHU.COLUMN_GDID, info.get(i).gdid);
			cv.put(TABLE_XIAZHU.COLUMN_SCORE0, info.get(i).score0);
			MyLog.e("save gid & score0", "gid   " + info.get(i).gid + "   score0   " + info.get(i).score0 + "   score1   "
					+ info.get(i).score1 + "   score2   " + info.get(i).score2);
			cv.put(TABLE_XIAZHU.COLUMN_SCORE1, info.get(i).score1);
			cv.put(TABLE_XIAZHU.COLUMN_SCORE2, info.get(i).score2);
			// A failed insert is logged and skipped, and the loop carries on with the next item.
			try {
				DataBaseManager.getInstance().getDb().replaceOrThrow(TABLE_XIAZHU.NAME, null, cv);
			} catch (Exception e) {
				MyLog.e(TAG, e.toString());
			}
		}
	}

	/**
	 * A row must match both gid and gdid. The first match is copied into a new item, and null is
	 * returned when there is none; the cursor is closed on every branch.
	 */
	public static XiazhuInfoItem getJifenById(String gid, String gdid) {
		XiazhuInfoItem info = new XiazhuInfoItem();
		StringBuilder buf = new StringBuilder();
		buf.append(" SELECT  * ");
		buf.append(" FROM " + TABLE_XIAZHU.NAME);
		buf.append(" WHERE " + TABLE_XIAZHU.COLUMN_GID + " = ?" + " AND " + TABLE_XIAZHU.COLUMN_GDID + " = ?");
		Cursor c = DataBaseManager.getInstance().getDb().rawQuery(buf.toString(),
				new String[] { String.valueOf(gid), String.valueOf(gdid) });
		if (c.moveToFirst()) {
			if (c != null && c.getCount() > 0) {
				info.gid = c.getString(c.getColumnIndexOrThrow(TABLE_XIAZHU.COLUMN_GID));
				info.gdid = c.getString(c.getColumnIndexOrThrow(TABLE_XIAZHU.COLUMN_GDID));
				info.score0 = c.getString(c.getColumnIndexOrThrow(TABLE_XIAZHU.COLUMN_SCORE0));
				info.score1 = c.getString(c.getColumnIndexOrThrow(TABLE_XIAZHU.COLUMN_SCORE1));
				info.score2 = c.getString(c.getColumnIndexOrThrow(TABLE_XIAZHU.COLUMN_SCORE2));
				c.close();
			} else {
				c.close();
				info = null;
			}
		} else {
			c.close();
			info = null;
		}

		return info;
	}

	/**
	 * Follows the same pattern as getCollect: newest first by _id, with null returned for an empty
	 * table.
	 */
	public static ArrayList<XiazhuInfoItem> getBetList() {
		ArrayList<XiazhuInfoItem> bets = new ArrayList<XiazhuInfoItem>();
		StringBuilder buf = new StringBuilder();
		buf.append("SELECT  * ");
		buf.append(" FROM " + TABLE_XIAZHU.NAME);
		buf.append(" ORDER BY " + TABLE_XIAZHU.COLUMN_ID + " DESC ");
		Cursor c = DataBaseManager.getInstance().getDb().rawQuery(buf.toString(), null);
		if (c.moveToFirst()) {
			bets.add(createBetItem(c));
		} else {
			c.close();
			return null;
		}
		if (c != null && c.getCount() > 0) {
			while (c.moveToNext()) {
				bets.add(createBetItem(c));
			}
		}
		c.close();
		return bets;
	}

	/**
	 * Copies the same five columns that getJifenById reads, leaving cursor position and closing to
	 * the caller.
	 */
	public static XiazhuInfoItem createBetItem(Cursor c) {
		XiazhuInfoItem info = new XiazhuInfoItem();
		info.gid = c.getString(c.getColumnIndexOrThrow(TABLE_XIAZHU.COLUMN_GID));
		info.gdid = c.getString(c.getColumnIndexOrThrow(TABLE_XIAZHU.COLUMN_GDID));
		info.score0 = c.getString(c.getColumnIndexOrThrow(TABLE_XIAZHU.COLUMN_SCORE0));
		info.score1 = c.getString(c.getColumnIndexOrThrow(TABLE_XIAZHU.COLUMN_SCORE1));
		info.score2 = c.getString(c.getColumnIndexOrThrow(TABLE_XIAZHU.COLUMN_SCORE2));
		return info;
	}

	public static void subContest(String id) {

		// game_id has no unique constraint, so subscribing twice stores two rows; isContestSub
		// still returns true, and deleteContestSub removes both.
		ContentValues cv = new ContentValues();
		cv.put(TABLE_SUBSCRIBE.COLUMN_GAMEID, id);
		try {
			DataBaseManager.getInstance().getDb().replaceOrThrow(TABLE_SUBSCRIBE.NAME, null, cv);
		} catch (Exception e) {
			MyLog.e(TAG, e.toString());
		}

	}

	public static void deleteContestSub(String id) {

		String sql = " DELETE FROM " + TABLE_SUBSCRIBE.NAME + " WHERE " + TABLE_SUBSCRIBE.COLUMN_GAMEID
				+ " = ?";
		try {
			DataBaseManager.getInstance().getDb().execSQL(sql, new Object[] { id });
		} catch (Exception e) {
			MyLog.e(TAG, e.toString());
		}
	}
	
	public static boolean isContestSub(String id) {
		boolean found = false;
		// A null or empty id returns false without touching the database, the same as in
		// isCollect.
		if (!TextUtils.isEmpty(id)) {
			StringBuilder buf = new StringBuilder();
			buf.append("SELECT  * ");
			buf.append(" FROM " + TABLE_SUBSCRIBE.NAME);
			buf.append(" WHERE " + TABLE_SUBSCRIBE.COLUMN_GAMEID + " = ?");
			Cursor c = DataBaseManager.getInstance().getDb().rawQuery(buf.toString(), new String[] { id });
			if (c.moveToFirst()) {
				if (c != null && c.getCount() > 0) {
					found = true;
				}
			}
			c.close();
		}
		return found;
	}

}
