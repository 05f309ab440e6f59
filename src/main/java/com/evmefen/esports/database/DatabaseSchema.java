/*
 * Holds the database file name plus the table and column names that DatabaseHelper uses to build
 * tables and DatabaseUtils uses to query them. Each nested final class groups one table's name
 * with its columns. Because both classes read these constants, renaming a column here changes the
 * DDL and the queries together. The existing column layout on a device only changes when onCreate
 * runs again.
 */
package com.evmefen.esports.database;

public class DatabaseSchema {

	/**
	 * Not final, so any code can reassign it; DatabaseHelper takes its file name as a constructor
	 * argument rather than reading this field.
	 */
	public static String db_name = "new_esports_elis.db";

	public static final class TABLE_JIFEN {

		public static final String NAME = "jifen_table";

		/**
		 * Every table names its key column "_id", the name Android's CursorAdapter requires.
		 */
		public static final String COLUMN_ID = "_id";
		
		public static final String COLUMN_USERID = "user_id";
		
		public static final String COLUMN_TOUXIANG = "touxiang";
	}
	
	public static final class TABLE_WB {

		public static final String NAME = "wb_table";

		public static final String COLUMN_ID = "_id";
		
		public static final String COLUMN_AVATAR = "avatar";
		
		public static final String COLUMN_TITLE = "title";
		
		public static final String COLUMN_NAME = "name";
	}

	public static final class TABLE_NEWS {

		public static final String NAME = "news_table";

		public static final String COLUMN_ID = "_id";

		public static final String COLUMN_NEWS_NAME = "news_name";

		/**
		 * Despite the constant's name, the column is called "url"; insertCollect writes its url
		 * argument here and createCollectItem reads it into ImageUrl.
		 */
		public static final String COLUMN_NEWS_IMAGE = "url";

		public static final String COLUMN_NEWS_SECONDNAME = "news_name2";

		/**
		 * The key that collect rows are looked up and deleted by.
		 */
		public static final String COLUMN_CODE = "code";

		public static final String COLUMN_NEWS_URL1 = "url1";

		public static final String COLUMN_NEWS_URL2 = "url2";

		public static final String COLUMN_NEWS_UP = "up";

		public static final String COLUMN_NEWS_COUNT = "count";
	}

	public static final class TABLE_YAZHU {

		public static final String NAME = "yazhu_table";

		public static final String COLUMN_ID = "_id";

		/**
		 * Uses the same column name as the subscribe table's game_id, and both are matched against
		 * game ids passed in as strings.
		 */
		public static final String COLUMN_GAMEID = "game_id";

		/**
		 * UpdateDY sets this to 0 or 1, and isDYbyId reads it back as a string.
		 */
		public static final String COLUMN_DY = "isdy";
	}

	public static final class TABLE_SUBSCRIBE {

		/**
		 * This table is created in DatabaseHelper.onOpen rather than onCreate.
		 */
		public static final String NAME = "subscribe_table";

		public static final String COLUMN_ID = "_id";

		public static final String COLUMN_GAMEID = "game_id";

	}

	public static final class TABLE_XIAZHU {

		public static final String NAME = "xiazhu_table";

		public static final String COLUMN_ID = "_id";

		/**
		 * gid and gdid together form the lookup key used by getJifenById.
		 */
		public static final String COLUMN_GID = "gid";

		public static final String COLUMN_GDID = "gdid";

		public static final String COLUMN_SCORE0 = "score0";

		public static final String COLUMN_SCORE1 = "score1";

		public static final String COLUMN_SCORE2 = "score2";
	}
	
	public static final class TABLE_ZAN {

		public static final String NAME = "zan_table";

		public static final String COLUMN_ID = "_id";

		public static final String COLUMN_CODE = "code";
	}
	

	/**
	 * The private constructor blocks instantiation, because the class only carries constants.
	 */
	private DatabaseSchema() {

	}
}
