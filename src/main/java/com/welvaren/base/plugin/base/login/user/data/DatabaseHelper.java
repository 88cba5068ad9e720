/*
 * Opens and caches one SQLite database, kept as a file under a given directory or in memory when
 * no name is given, and brings its stored schema version in line with the version passed to the
 * constructor. getWritableDatabase reuses the cached handle while it is open and writable.
 * Otherwise it opens the database and, when the stored version differs, runs onCreate, onUpgrade
 * or onDowngrade inside one transaction before stamping the new version, then calls onOpen.
 * Subclasses supply onCreate and onUpgrade. The cached handle and the initializing flag are shared
 * state, guarded by the method's synchronization.
 */
package com.welvaren.base.plugin.base.login.user.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteException;

import java.io.File;

public abstract class DatabaseHelper {
	/**
	 * Create a helper object to create, open, and/or manage a database. This
	 * method always returns very quickly. The database is not actually created
	 * or opened until {@link #getWritableDatabase} is called.
	 * 
	 * @param context
	 *            the calling context (not used)
	 * @param baseDir
	 *            directory that holds the database file
	 * @param name
	 *            of the database file, or null for an in-memory database
	 * @param factory
	 *            to use for creating cursor objects, or null for the default
	 * @param version
	 *            number of the database (starting at 1); if the database is
	 *            older, {@link #onUpgrade} will be used to upgrade the database;
	 *            if the database is newer, {@link #onDowngrade} will be used to
	 *            downgrade the database
	 */
	public DatabaseHelper(Context context, String baseDir, String name, CursorFactory factory, int version) {
		// Version 0 can never be a target, because a brand-new database reports 0, and that is
		// what makes getWritableDatabase run onCreate.
		if (version < 1)
			throw new IllegalArgumentException("Version must be >= 1, was " + version);
		
		// baseDir must be non-null and non-empty, or charAt throws. The trailing slash lets
		// getDatabaseFile concatenate directly: "/data/db" with "users.db" gives
		// "/data/db/users.db".
		if (baseDir.charAt(baseDir.length() - 1) != '/') {
			baseDir += "/";
		}
		this.baseDir = baseDir;
		this.name = name;
		this.factory = factory;
		this.version = version;

	}

	/**
	 * Create and/or open a database that will be used for reading and writing.
	 * Once opened successfully, the database is cached, so you can call this
	 * method every time you need to write to the database. Errors such as bad
	 * permissions or a full disk may cause this method to fail, but future
	 * attempts may succeed if the problem is fixed.
	 * <p/>
	 * <p>
	 * Database upgrade may take a long time, you should not call this method
	 * from the application main thread, including from
	 * {@link android.content.ContentProvider#onCreate ContentProvider.onCreate()}
	 * .
	 * 
	 * @return a read/write database object
	 * @throws SQLiteException
	 *             if the database cannot be opened for writing
	 */
	public synchronized SQLiteDatabase getWritableDatabase() {
		// A closed cached handle is dropped. An open but read-only handle falls through, so a new
		// handle is opened and the old one is closed further down.
		if (database != null) {
			if (!database.isOpen()) {
				database = null; // The database is not open, so create a
								// new one.
			} else if (!database.isReadOnly()) {
				return database; // The database is already open for
									// business.
			}
		}

		// synchronized is reentrant for the same thread, so without this flag onCreate, onUpgrade
		// or onOpen calling back into this method would start a second open in the middle of the
		// first.
		if (initializing) {
			throw new IllegalStateException("getWritableDatabase called recursively");
		}

		boolean success = false;
		SQLiteDatabase db = null;
		try {
			initializing = true;
			if (name == null) {
				// With a null name the database lives in memory and starts at version 0, so
				// onCreate runs on every fresh open.
				db = SQLiteDatabase.create(null);
			} else {
				db = SQLiteDatabase.openOrCreateDatabase(getDatabaseFile(name).getPath(), factory);
			}
			int version = db.getVersion();
			if (version != this.version) {
				// The schema callbacks and setVersion share one transaction, so an exception rolls
				// back both, and the version is only stamped when the callbacks succeed.
				db.beginTransaction();
				try {
					if (version == 0) {
						onCreate(db);
					} else {
						// Example: stored 3, requested 2, so onDowngrade(db, 3, 2) runs. The
						// default implementation throws, the transaction rolls back and the
						// finally block closes db.
						if (version > this.version) {
							onDowngrade(db, version, this.version);
						} else {
							onUpgrade(db, version, this.version);
						}
					}
					db.setVersion(this.version);
					db.setTransactionSuccessful();
				} finally {
					db.endTransaction();
				}
			}
			// onOpen runs after the transaction has ended and the new version is set, so it always
			// sees the final schema.
			onOpen(db);
			success = true;
		} finally {
			// The flag is reset on every path. On failure only the new handle is closed, and the
			// cached database field is left as it was.
			initializing = false;
			if (!success) {
				if (db != null) {
					db.close();
				}
			}
		}
		// The previous handle, which can only be a read-only one here, is closed before being
		// replaced. Close errors are ignored because the new handle is already open.
		if (database != null) {
			try {
				database.close();
			} catch (Exception e) {
				// Ignore
			}
		}
		database = db;
		return db;
	}

	/**
	 * Called after the database has been opened and, if needed, created,
	 * upgraded or downgraded.
	 * 
	 * @param db
	 *            The database.
	 */
	public void onOpen(SQLiteDatabase db) {
		// Do nothing.
	}

	/**
	 * Called when the database is created for the first time. This is where the
	 * creation of tables and the initial population of the tables should
	 * happen.
	 *
	 * @param db
	 *            The database.
	 */
	public abstract void onCreate(SQLiteDatabase db);

	/**
	 * Called when the database needs to be upgraded. The implementation should
	 * use this method to drop tables, add tables, or do anything else it needs
	 * to upgrade to the new schema version.
	 * <p/>
	 * This method executes within a transaction. If an exception is thrown, all
	 * changes will automatically be rolled back.
	 * </p>
	 * 
	 * @param db
	 *            The database.
	 * @param oldVersion
	 *            The old database version.
	 * @param newVersion
	 *            The new database version.
	 */
	public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

	/**
	 * Called when the database needs to be downgraded. This is strictly
	 * similar to {@link #onUpgrade} method, but is called whenever current
	 * version is newer than requested one. However, this method is not
	 * abstract, so it is not mandatory for a customer to implement it. If
	 * not overridden, default implementation will reject downgrade and
	 * throws SQLiteException
	 * <p/>
	 * <p>
	 * This method executes within a transaction. If an exception is thrown, all
	 * changes will automatically be rolled back.
	 * </p>
	 * 
	 * @param db
	 *            The database.
	 * @param oldVersion
	 *            The old database version.
	 * @param newVersion
	 *            The new database version.
	 */
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		throw new SQLiteException("Can't downgrade database from version " + oldVersion + " to " + newVersion);
	}

	private static final String TAG = DatabaseHelper.class.getSimpleName();

	private final String baseDir;
	private final String name;
	private final int version;
	private final CursorFactory factory;

	/**
	 * The cached handle returned by later calls. It is replaced only after a fully successful
	 * open.
	 */
	private SQLiteDatabase database = null;
	private boolean initializing = false;

	/**
	 * Resolves a file name against the slash-terminated baseDir. getWritableDatabase uses it to
	 * find the database path.
	 */
	public File getDatabaseFile(String name) {
		return new File(baseDir + name);
	}

}
