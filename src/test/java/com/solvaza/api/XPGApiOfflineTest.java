/*
 * Tests what the library does while offline, against the harness's local server. Robolectric's
 * ConnectivityManager shadow switches the active network off and back on. Each test then checks
 * three things: the queue directory under the app's private "SolvaZa" folder, which queued
 * requests reach the server once the network returns, and which exceptions reach the per-call and
 * global error callbacks. The harness's @Before gives each test a fresh server and cleared library
 * state.
 */
package com.solvaza.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

import xpglive.XPGLiveServer;

public class XPGApiOfflineTest extends XPGApiHarness
{
  /**
   * Filled by the global error callback in errorsReachTheCallbacks, in arrival order; JUnit makes
   * a new instance per test, so it starts empty.
   */
  private final ArrayList<Exception> errors = new ArrayList<Exception>();

  /**
   * Null makes getActiveNetworkInfo return null, which the tests treat as offline; passing the
   * saved NetworkInfo back restores the network.
   */
  private void setOnline(NetworkInfo network)
  {
    shadowOf((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(network);
  }

  @Test
  public void anAwardMadeOfflineIsQueuedResentAndItsFileDeleted() throws Exception
  {
    initialize();
    // Saved before going offline so setOnline can restore the very same network later.
    NetworkInfo network = ((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    File queue = new File(context.getDir("SolvaZa", Context.MODE_PRIVATE), "Queue");

    setOnline(null);
    Answer<XPGAwardInfo> offline = new Answer<XPGAwardInfo>();
    api.awardAchievement(XPGLiveServer.ACHIEVEMENT_TAG, offline);
    // Compared by identity: the test expects the one shared no-network exception, and one file in
    // the queue for the single award.
    assertSame(XPGException.getExNoNet(), offline.error);
    assertEquals(1, queue.list().length);

    setOnline(network);
    api.getAchievements(new Answer<XPGAchievementInfos>());
    // Both must hold: the queue directory is emptied and the award shows on the current user.
    await(() -> queue.list().length == 0 && !api.getCurrentUser().getAchievements().isEmpty());
    assertEquals(XPGLiveServer.ACHIEVEMENT_TAG, api.getCurrentUser().getAchievements().get(0).getAchievementTag());
  }

  @Test
  public void aRequestQueuedBeforeARestartIsResentOnceTheGameIsInitializedPastAnEmptyQueuedFile() throws Exception
  {
    initialize();
    NetworkInfo network = ((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    File queue = new File(context.getDir("SolvaZa", Context.MODE_PRIVATE), "Queue");
    Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
    ArrayList<Throwable> crashes = new ArrayList<Throwable>();

    setOnline(null);
    api.awardAchievement(XPGLiveServer.ACHIEVEMENT_TAG, new Answer<XPGAwardInfo>());
    // the library starts again from its files
    reset();
    Field queued = XPGAPI.class.getDeclaredField("queuedFileNames");
    queued.setAccessible(true);
    ((Hashtable<?, ?>)queued.get(null)).clear();
    // A zero-length file beside the queued award; initialize must get past it.
    new File(queue, "empty.msg").createNewFile();
    setOnline(network);
    // Exceptions on the library's background threads would not fail the test thread, so they are
    // collected here and checked after the finally.
    Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> crashes.add(ex));
    try
    {
      initialize();
      // Two files go in and one is left once the queue has been processed.
      await(() -> queue.list().length == 1);
    }
    finally
    {
      Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    assertTrue(crashes.isEmpty());
    Answer<XPGAchievementInfos> achievements = new Answer<XPGAchievementInfos>();
    api.getAchievements(achievements);
    // Exactly one achievement shows the award was delivered once, not twice.
    assertEquals(1, await(achievements).getBody().getAchievements().size());
  }

  @Test
  public void aQueuedRequestStillOnItsWayIsNotSentAgainWhenAnotherIsAnswered() throws Exception
  {
    initialize();
    register("chef");
    register("maki");
    // The callbacks below block on the latch; if they ran one after another on the main looper,
    // the first would wait out the full 5 seconds alone.
    api.setCallbackOnUiThread(false);
    CountDownLatch bothAnswered = new CountDownLatch(2);
    AtomicInteger done = new AtomicInteger();

    for (String body : new String[] { "one", "two" })
    {
      api.sendMessage("maki", body, new Answer<XPGUserMessageInfo>()
      {
        @Override
        public void gotResponse(XPGAPIResponseGeneric<XPGUserMessageInfo> response)
        {
          try
          {
            // both are answered before either leaves the queue; "two" stays on its way while "one" goes on
            bothAnswered.countDown();
            bothAnswered.await(5, TimeUnit.SECONDS);
            if (body.equals("two"))
            {
              // Holds "two"'s callback open after "one"'s has returned; an interrupt is ignored
              // and still counts as done.
              Thread.sleep(500);
            }
          }
          catch (InterruptedException ex)
          {
          }
          done.incrementAndGet();
        }
      });
    }
    await(() -> done.get() == 2);

    api.switchUser(1);
    Answer<XPGUserMessageInfos> inbox = new Answer<XPGUserMessageInfos>();
    api.getMessages(inbox);
    // Exactly two messages: neither queued request was sent a second time.
    assertEquals(2, await(inbox).getBody().getMessages().size());
  }

  @Test
  public void errorsReachTheCallbacks() throws Exception
  {
    api.setCallbackError(new XPGAPICallbackError()
    {
      @Override
      public void gotError(Exception ex)
      {
        errors.add(ex);
      }
    });

    api.register("chef", "chef@example.com", "secret", new Answer<XPGUserInfo>());
    // Before initialize there is no game, so register's error also reaches the global callback.
    await(() -> errors.contains(XPGException.getExNoGame()));

    initialize();
    // there is one local player
    api.getAchievements(1, new Answer<XPGAchievementInfos>());
    api.getFriends(new Answer<XPGFriendInfos>());
    // Three errors in order: no game, then index 1 with one local player gives no user, then
    // getFriends for the anonymous local player.
    await(() -> errors.size() == 3);
    assertSame(XPGException.getExNoUser(), errors.get(1));
    assertSame(XPGException.getExAnonUser(), errors.get(2));
  }
}
