package com.solvaza.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;

import xpglive.XPGLiveServer;

public class XPGApiOfflineTest extends XPGApiHarness
{
  private final ArrayList<Exception> errors = new ArrayList<Exception>();

  private void setOnline(NetworkInfo network)
  {
    shadowOf((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(network);
  }

  @Test
  public void anAwardMadeOfflineIsQueuedResentAndItsFileDeleted() throws Exception
  {
    initialize();
    NetworkInfo network = ((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    File queue = new File(context.getDir("SolvaZa", 0), "Queue");

    setOnline(null);
    Answer<XPGAwardInfo> offline = new Answer<XPGAwardInfo>();
    api.awardAchievement(XPGLiveServer.ACHIEVEMENT_TAG, offline);
    assertSame(XPGException.getExNoNet(), offline.error);
    assertEquals(1, queue.list().length);

    setOnline(network);
    api.getAchievements(new Answer<XPGAchievementInfos>());
    await(() -> queue.list().length == 0 && !api.getCurrentUser().getAchievements().isEmpty());
    assertEquals(XPGLiveServer.ACHIEVEMENT_TAG, api.getCurrentUser().getAchievements().get(0).getAchievementTag());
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

    api.getAchievements(new Answer<XPGAchievementInfos>());
    await(() -> errors.contains(XPGException.getExNoGame()));

    initialize();
    api.getFriends(new Answer<XPGFriendInfos>());
    await(() -> errors.size() == 2);
    assertSame(XPGException.getExAnonUser(), errors.get(1));
  }
}
