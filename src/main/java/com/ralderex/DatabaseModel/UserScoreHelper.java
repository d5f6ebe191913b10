/*
 * Creates, reads, updates, deletes and looks up UserScore rows for callers that pass an Android
 * Context. Every method builds its own DataBaseHelper, gets the DAO from it and closes the helper
 * in a finally block, so no connection is held between calls. Only setRefreshDao lets SQLException
 * reach the caller. The rest print the stack trace and return a default: an empty list, false or
 * null.
 */
package com.ralderex.DatabaseModel;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class UserScoreHelper {

    /**
     * Reloads the passed object's fields from the stored row with the same id. A failure
     * propagates to the caller after the helper is closed.
     */
    public void setRefreshDao(Context context, UserScore userScore) throws SQLException {
        DataBaseHelper helperDB = new DataBaseHelper(context);
        try {
            Dao<UserScore, String> scoreDao = helperDB.getScoreDao();
            scoreDao.refresh(userScore);
        } finally {
            helperDB.close();
        }
    }

    /**
     * Inserts a new row. Any SQLException is printed rather than rethrown, so the caller gets no
     * signal when the insert fails.
     */
    public void addData(Context context, UserScore userScore) {
        DataBaseHelper dbHelper = new DataBaseHelper(context);
        try {
            Dao<UserScore, String> dao = dbHelper.getScoreDao();
            dao.create(userScore);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            dbHelper.close();
        }
    }

    /**
     * Writes the object's current fields over the stored row that has the same id.
     */
    public void updateData(Context context, UserScore userScore) {
        DataBaseHelper dbHelper = new DataBaseHelper(context);
        try {
            Dao<UserScore, String> dao = dbHelper.getScoreDao();
            dao.update(userScore);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            dbHelper.close();
        }
    }

    public void deleteScore(Context context, UserScore userScore) {
        DataBaseHelper dbHelper = new DataBaseHelper(context);
        try {
            Dao<UserScore, String> dao = dbHelper.getScoreDao();
            dao.delete(userScore);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            dbHelper.close();
        }
    }

    public List<UserScore> getAllScores(Context context) {
        // Starts as an empty list so that a failed query returns an empty list rather than null.
        List<UserScore> list = new ArrayList<UserScore>();
        DataBaseHelper helperDB = new DataBaseHelper(context);
        try {
            Dao<UserScore, String> dao = helperDB.getScoreDao();
            list = dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            helperDB.close();
        }
        return list;
    }



    /* This method is used get all the user score*/
    public List<UserScore>  fetchAllUserScore(Context context)
    {
        DataBaseHelper helperDB = new DataBaseHelper(context);
        List<UserScore> scoreList = new ArrayList<>();

        try {
            Dao<UserScore, String> scoreDao = helperDB.getScoreDao();
            // Passing false to orderBy sorts on the score column in descending order, so the
            // highest score comes first.
            QueryBuilder<UserScore, String> queryBuilder = scoreDao.queryBuilder().orderBy("score",false);
            scoreList = queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();

        } finally {
            helperDB.close();
        }
        return scoreList;
    }

    /* This method is used to check if the username is available  or not */
    public boolean isUserAvailable(Context context, String userName)
    {
        // Returns true when at least one stored row has exactly this userName. It returns false
        // when no row matches or when the query fails.
        boolean result= false;
        DataBaseHelper helperDB = new DataBaseHelper(context);
        List<UserScore> scoreList = new ArrayList<>();

        try {
            Dao<UserScore, String> scoreDao = helperDB.getScoreDao();
            QueryBuilder<UserScore, String> queryBuilder = scoreDao.queryBuilder().orderBy("score",false);
            // The eq filter is attached to this builder's where clause before query runs, so only
            // rows whose userName column equals the argument are returned.
            Where<UserScore,String> where =  queryBuilder.where();
            where.eq("userName",userName);
            scoreList = queryBuilder.query();
            if(scoreList!=null && scoreList.size() >0) {

                result = true;
            }
            else {
                result = false;
            }
        } catch (SQLException e) {
            e.printStackTrace();

        } finally {
            helperDB.close();
        }
        return result;
    }

    /**
     * Returns the matching row with the highest score, or null when no row matches or the query
     * fails. For example, if one name has rows scoring 40 and 90, the results come back sorted
     * descending and the first is taken, so the 90 row is returned.
     */
    public UserScore FetchUserFromUserName(Context context, String userName)
    {
        UserScore result= null;
        DataBaseHelper helperDB = new DataBaseHelper(context);
        List<UserScore> scoreList = new ArrayList<>();

        try {
            Dao<UserScore, String> scoreDao = helperDB.getScoreDao();
            QueryBuilder<UserScore, String> queryBuilder = scoreDao.queryBuilder().orderBy("score",false);
            Where<UserScore,String> where =  queryBuilder.where();
            where.eq("userName",userName);
            scoreList = queryBuilder.query();
            if(scoreList!=null && scoreList.size() >0) {

                result = scoreList.get(0);
            }

        } catch (SQLException e) {
            e.printStackTrace();

        } finally {
            helperDB.close();
        }
        return result;
    }


}
