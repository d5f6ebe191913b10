/*
 * Tests the game side of the XPG API against the local XPGLiveServer through XPGApiHarness. It
 * covers score submission, the leaderboard, score reports and user stats, achievement awards,
 * remote save data, friend requests and messages between two registered players, and image
 * fetching with its on-disk cache. Requests report through Answer callbacks that await resolves.
 * The image test instead polls a condition until its callback has stored the data. Several checks
 * read the API's local copies, for example the current game's leaderboard or the current user's
 * messages, to show that a response also updates local state.
 */
package com.solvaza.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;
import java.io.InputStream;
import java.util.Arrays;

import org.junit.Test;

import xpglive.XPGLiveServer;

public class XPGApiGameTest extends XPGApiHarness
{
  /**
   * This is the one leaderboard the server gives the game, so scores sent to it are kept.
   */
  private static final String BOARD = XPGLiveServer.LEADERBOARD_TAG;

  @Test
  public void submitScoreUpdatesTheLocalBoardAndScoresReportAndStatsAnswerIt() throws Exception
  {
    initialize();
    register("chef");
    // a board the game does not have is ignored
    api.submitScore("no-such-board", 5L, new Answer<XPGScoreResultInfo>());

    Answer<XPGScoreResultInfo> submitted = new Answer<XPGScoreResultInfo>();
    api.submitScore(BOARD, 1250L, submitted);
    // The submission reports a changed user score and also writes the score into the local
    // leaderboard, which is read back without a new fetch.
    assertTrue(await(submitted).getBody().getUserScoreChanged());
    XPGLeaderboardScoreInfo local = api.getCurrentGame().getLeaderboards().get(0).getScores().get(0);
    assertEquals("chef", local.getUserName());
    assertEquals(1250.0, local.getUserScore(), 0);

    Answer<XPGScoresResultInfo> scores = new Answer<XPGScoresResultInfo>();
    api.getScores(BOARD, 0, scores);
    // The fetched leaderboard lists the submitting player first.
    assertEquals("chef", await(scores).getBody().getScores().get(0).getUserNameDisplay());

    Answer<XPGScoresResultInfo> report = new Answer<XPGScoresResultInfo>();
    api.getScoreReport(BOARD, "chef", -60000L, true, XPGPlatforms.Android, 0, report);
    assertEquals(1250.0, await(report).getBody().getScores().get(0).getUserScore(), 0);

    Answer<XPGUserGameInfos> stats = new Answer<XPGUserGameInfos>();
    api.getUserStats(stats);
    XPGUserRankInfo rank = await(stats).getBody().getUserGames().get(0).getUserScores().get(0);
    // As the only score on the board, it ranks first.
    assertEquals(1, rank.getUserRank().intValue());
    // The stats response also updates the current user's own score record.
    assertEquals(1250.0, api.getCurrentUser().getUserGames().get(0).getUserScores().get(0).getUserScore(), 0);
  }

  @Test
  public void awardAchievementThenGetAchievementsAndRemoteDataRoundTrip() throws Exception
  {
    initialize();

    Answer<XPGAwardInfo> award = new Answer<XPGAwardInfo>();
    api.awardAchievement(XPGLiveServer.ACHIEVEMENT_TAG, award);
    assertTrue(await(award).getBody().getAwarded());
    // The award is also added to the current user's local achievements.
    assertEquals(XPGLiveServer.ACHIEVEMENT_TAG, api.getCurrentUser().getAchievements().get(0).getAchievementTag());

    Answer<XPGAchievementInfos> achievements = new Answer<XPGAchievementInfos>();
    api.getAchievements(achievements);
    // Listed achievements come back with a recorded time filled in.
    assertTrue(await(achievements).getBody().getAchievements().get(0).getRecordDateTime() != null);

    // These six arbitrary bytes are saved under the key kitchen and must load back byte for byte.
    byte[] saved = { 4, 8, 15, 16, 23, 42 };
    Answer<XPGSaveDataInfo> save = new Answer<XPGSaveDataInfo>();
    api.saveRemoteData("kitchen", saved, save);
    assertFalse(await(save).getFailed());
    Answer<XPGSaveDataInfo> load = new Answer<XPGSaveDataInfo>();
    api.getRemoteData("kitchen", load);
    assertArrayEquals(saved, await(load).getBody().getResourceData());

    // an award for the second player goes to that player while the first is the current user
    register("chef");
    register("maki");
    Answer<XPGAwardInfo> second = new Answer<XPGAwardInfo>();
    // These overloads take a user index, and 1 addresses the second registered player.
    api.awardAchievement(1, XPGLiveServer.ACHIEVEMENT_TAG, second);
    assertTrue(await(second).getBody().getAwarded());
    Answer<XPGAchievementInfos> makis = new Answer<XPGAchievementInfos>();
    api.getAchievements(1, makis);
    // That player has exactly one achievement, so the earlier award made before the registrations
    // is not counted for them.
    assertEquals(1, await(makis).getBody().getAchievements().size());
  }

  @Test
  public void friendsAndMessagesBetweenTwoPlayers() throws Exception
  {
    initialize();
    register("chef");
    register("maki");

    Answer<XPGRelationshipInfo> requested = new Answer<XPGRelationshipInfo>();
    api.requestFriend("maki", requested);
    // A new friend request stays unconfirmed and shows in the sender's outgoing list until it is
    // deleted.
    assertFalse(await(requested).getBody().getIsConfirmed());
    Answer<XPGFriendInfos> friends = new Answer<XPGFriendInfos>();
    api.getFriends(friends);
    assertEquals("maki", await(friends).getBody().getOutgoing().get(0).getDisplayName());
    Answer<XPGRelationshipInfo> deleted = new Answer<XPGRelationshipInfo>();
    api.deleteFriend("maki", deleted);
    assertFalse(await(deleted).getFailed());
    Answer<XPGFriendInfos> none = new Answer<XPGFriendInfos>();
    api.getFriends(none);
    assertTrue(await(none).getBody().getOutgoing().isEmpty());

    Answer<XPGUserMessageInfo> sent = new Answer<XPGUserMessageInfo>();
    api.sendMessage("maki", "Two salmon rolls", sent);
    // The message must arrive before the switch, because the inbox is read as the recipient.
    await(sent);
    api.switchUser(1);
    Answer<XPGUserMessageInfos> inbox = new Answer<XPGUserMessageInfos>();
    api.getMessages(inbox);
    XPGUserMessageInfo message = await(inbox).getBody().getMessages().get(0);
    assertEquals("chef", message.getSenderName());
    // Fetching messages also fills the current user's local message list.
    assertEquals("Two salmon rolls", api.getCurrentUser().getMessages().get(0).getMessageBody());
    Answer<XPGUserMessageInfo> removed = new Answer<XPGUserMessageInfo>();
    // Messages are deleted by the key the inbox returned, after which the inbox is empty.
    api.deleteMessage(message.getMessageKey(), removed);
    assertFalse(await(removed).getFailed());
    Answer<XPGUserMessageInfos> empty = new Answer<XPGUserMessageInfos>();
    api.getMessages(empty);
    assertTrue(await(empty).getBody().getMessages().isEmpty());
  }

  @Test
  public void getImageArrivesThenComesFromTheCache() throws Exception
  {
    initialize();
    // One slot for each full-size fetch. sized keeps the stream of the 64x64 request.
    byte[][] images = new byte[2][];
    InputStream[] sized = new InputStream[1];

    api.getImage(api.getCurrentGame().getGameImage(), 64, 64, new XPGAPICallbackGetImage()
    {
      @Override
      public void gotImageData(InputStream imageStream)
      {
        sized[0] = imageStream;
      }
    });
    // await with a condition waits until the callback has stored the stream.
    await(() -> sized[0] != null);

    for (int call = 0; call < 2; call++)
    {
      final int index = call;
      api.getImage(api.getCurrentGame().getGameImage(), new XPGAPICallbackGetImage()
      {
        @Override
        public void gotImageData(InputStream imageStream)
        {
          try
          {
            // The callback cannot throw checked exceptions, so read failures are rethrown
            // unchecked.
            images[index] = imageStream.readAllBytes();
          }
          catch (Exception ex)
          {
            throw new IllegalStateException(ex);
          }
        }
      });
      await(() -> images[index] != null);
      if (call == 0)
      {
        // The server stops after the first full-size fetch, so the second can be served only from
        // the cache.
        server.stop();
      }
    }

    // Bytes 1 to 3 of a PNG file spell PNG in its signature.
    assertEquals("PNG", new String(Arrays.copyOfRange(images[0], 1, 4), "US-ASCII"));
    // The cached copy matches the downloaded one exactly.
    assertArrayEquals(images[0], images[1]);
    // the image at 64x64 is cached apart from the image at its own size
    assertEquals(2, new File(context.getDir("SolvaZa", Context.MODE_PRIVATE), "ImageCache").list().length);
  }
}
