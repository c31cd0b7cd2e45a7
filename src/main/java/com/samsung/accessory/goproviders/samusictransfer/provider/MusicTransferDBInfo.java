/*
 * Holds the database file name, table names, PATH constants and column definitions used by
 * MusicTransferDBHelper. The three log tables share one layout: a time column filled with the
 * current SQLite datetime when an insert omits it, and a text message column.
 */
package com.samsung.accessory.goproviders.samusictransfer.provider;

@SuppressWarnings("ALL")
public final class MusicTransferDBInfo {

	static final String PRIMARY_DATABASE_NAME = "music_transfer.db";

	static final String TIME = "time";
	public static final String MESSAGE = "message";

	public static final class MusicTransfer {
		static final String TABLE_NAME = "music_transfer";
		static final String PATH = "music_transfer";
		/**
		 * AUTOINCREMENT keeps SQLite from reusing the ids of deleted rows; every other column is
		 * stored as text.
		 */
		static final String SCHEMA_COLUMNS_DEFINITION =
			"_id INTEGER PRIMARY KEY AUTOINCREMENT"
			+ ", source_id TEXT"
			+ ",title TEXT"
			+ ",album_id TEXT"
			+ ",status TEXT";
	}

	public static final class SapLog {
		static final String TABLE_NAME = "music_transfer_sap_log";
		public static final String PATH = "sap_log";
		/**
		 * DATETIME('now') gives UTC time as text, and it is used only when an insert leaves time
		 * unset.
		 */
		static final String SCHEMA_COLUMNS_DEFINITION = TIME + " DATETIME DEFAULT (DATETIME('now'))"
				+ ", " + MESSAGE + " TEXT";
	}

	public static final class ErrorLog {
		static final String TABLE_NAME = "music_transfer_error_log";
		public static final String PATH = "error_log";
		static final String SCHEMA_COLUMNS_DEFINITION = TIME + " DATETIME DEFAULT (DATETIME('now'))"
				+ ", " + MESSAGE + " TEXT";
	}

	public static final class SendHistoryLog {
		static final String TABLE_NAME = "music_transfer_send_history_log";
		public static final String PATH = "send_history_log";
		static final String SCHEMA_COLUMNS_DEFINITION = TIME + " DATETIME DEFAULT (DATETIME('now'))"
				+ ", " + MESSAGE + " TEXT";
	}
}
