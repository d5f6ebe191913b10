/*
 * An ORMLite row of the UserScore table keyed by userName, so there is one row and one score per
 * player name. The empty constructor lets ORMLite build rows when reading.
 */
package com.ralderex.DatabaseModel;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "UserScore")
public class UserScore {

    @DatabaseField(id = true, columnName = "userName")
    private String userName;

    @DatabaseField(columnName = "score")
    private int score;

    public UserScore() {
    }

    public UserScore(int score, String userName) {
        this.score = score;
        this.userName = userName;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getUserName() {
        return userName;
    }
}
