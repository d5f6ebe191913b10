/*
 * Opens the SQLite file for the score table through ORMLite and hands out a data access object for
 * UserScore rows keyed by String. The table is built when the file is first created, and a version
 * change drops and rebuilds it, so stored scores do not survive an upgrade.
 */
package com.ralderex.DatabaseModel;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class DataBaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "Burger.db";

    /**
     * Raising this number makes the framework call onUpgrade the next time the database is opened.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * Created on the first call to getScoreDao and reused by the same helper instance after that.
     */
    private Dao<UserScore, String> scoreDao = null;

    public DataBaseHelper(Context context)
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }


    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        try {

            TableUtils.createTable(connectionSource, UserScore.class);

        } catch (SQLException e) {

        }

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {

        try {
            TableUtils.dropTable(connectionSource, UserScore.class, true);

            onCreate(sqLiteDatabase, connectionSource);
        } catch (SQLException e) {

        }

    }

    public Dao<UserScore, String> getScoreDao() throws SQLException {
        if (scoreDao == null) {
            scoreDao = DaoManager.createDao(getConnectionSource(), UserScore.class);
        }
        return scoreDao;
    }


}
