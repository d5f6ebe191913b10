/*
 * Runs one UserScoreHelper through its whole cycle on the Robolectric application context. It adds
 * two scores, checks that the list comes back highest first and that name lookup works, then
 * raises the lower score and checks that it now leads. It also refreshes a separate object from
 * the stored row and deletes one entry.
 */
package com.ralderex.DatabaseModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserScoreHelperTest {

    @Test
    public void scoresAreAddedListedUpdatedRefreshedAndDeleted() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        UserScoreHelper helper = new UserScoreHelper();
        helper.addData(context, new UserScore(40, "ann"));
        helper.addData(context, new UserScore(90, "bob"));

        // The fetch returns the highest score first: 90 before 40.
        List<UserScore> byScore = helper.fetchAllUserScore(context);
        assertEquals("bob", byScore.get(0).getUserName());
        assertEquals("ann", byScore.get(1).getUserName());
        assertTrue(helper.isUserAvailable(context, "ann"));
        assertFalse(helper.isUserAvailable(context, "cid"));

        UserScore ann = helper.FetchUserFromUserName(context, "ann");
        ann.setScore(120);
        helper.updateData(context, ann);
        // Raised to 120, the first player now leads the one on 90.
        assertEquals("ann", helper.fetchAllUserScore(context).get(0).getUserName());
        UserScore stale = new UserScore(0, "ann");
        // Refreshing overwrites the fresh object's score of 0 with the stored 120.
        helper.setRefreshDao(context, stale);
        assertEquals(120, stale.getScore());

        // After the other entry is deleted, one row remains.
        helper.deleteScore(context, helper.FetchUserFromUserName(context, "bob"));
        List<UserScore> all = helper.getAllScores(context);
        assertEquals(1, all.size());
        assertEquals("ann", all.get(0).getUserName());
    }
}
