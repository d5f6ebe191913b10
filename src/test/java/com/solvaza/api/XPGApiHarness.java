package com.solvaza.api;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import xpglive.XPGLiveServer;

/**
 * Runs each test against a fresh XPG Live stand-in, reached through the proxy settings and trusted for https. Each Robolectric test
 * has a new Application while the library's singleton keeps the first context it is given, so it is cleared.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class XPGApiHarness
{
  /**
   * The library is a singleton shared by every test in the JVM. Each test therefore sets its
   * callbacks and calls reset() instead of building a new instance.
   */
  protected final XPGAPI api = XPGAPI.Instance;
  protected Context context;
  protected XPGLiveServer server;

  /**
   * Records what reaches a callback.
   */
  protected static class Answer<T> extends XPGAPICallbackGeneric<T>
  {
    volatile XPGAPIResponseGeneric<T> response;
    volatile Exception error;

    @Override
    public void gotResponse(XPGAPIResponseGeneric<T> response)
    {
      this.response = response;
    }

    @Override
    public void gotError(Exception ex)
    {
      error = ex;
    }
  }

  @Before
  public void startServer() throws Exception
  {
    // The proxy settings below read the port back from the server rather than fixing one here.
    server = XPGLiveServer.start(0);
    for (String scheme : new String[] { "http", "https" })
    {
      // The JDK's URL connections read http.proxyHost/proxyPort and https.proxyHost/proxyPort, so
      // every request the library sends reaches the local server, whatever host it names.
      System.setProperty(scheme + ".proxyHost", "127.0.0.1");
      System.setProperty(scheme + ".proxyPort", String.valueOf(server.port()));
    }
    // This is process-wide and applies to HTTPS connections opened afterwards. It is not undone in
    // stopServer.
    HttpsURLConnection.setDefaultSSLSocketFactory(XPGLiveServer.clientContext().getSocketFactory());
    context = RuntimeEnvironment.getApplication();
    // These settings outlive a test (one test turns UI-thread callbacks off), so each test starts
    // from the same two.
    api.setCallbackOnUiThread(true);
    api.setCallbackError(null);
    reset();
  }

  @After
  public void stopServer() throws Exception
  {
    server.stop();
    // Cleared so code run later in the same JVM is not sent to a stopped server.
    for (String scheme : new String[] { "http", "https" })
    {
      System.clearProperty(scheme + ".proxyHost");
      System.clearProperty(scheme + ".proxyPort");
    }
  }

  /**
   * Clears the library's state as a new process would have it.
   */
  protected void reset() throws Exception
  {
    // These names must match XPGAPI's fields, or getDeclaredField throws before the test runs.
    // currentUserIndex gets 0, not null, because setting a primitive field to null throws.
    for (String name : new String[] { "context", "currentGame", "allUsers", "currentUserIndex" })
    {
      Field field = XPGAPI.class.getDeclaredField(name);

      field.setAccessible(true);
      field.set(api, name.equals("allUsers") ? new ArrayList<XPGUserInfo>() : name.equals("currentUserIndex") ? 0 : null);
    }

    api._secretKey = null;
  }

  /**
   * Runs the main looper until the condition holds, for at most 10 seconds.
   */
  protected void await(BooleanSupplier condition) throws InterruptedException
  {
    // 1000 rounds of idle plus a 10 ms sleep give at least 10 seconds. Idling runs what was posted
    // to the main looper, which is where UI-thread callbacks arrive.
    for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++)
    {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }

    // Checked once more, so a condition met after the last round still passes.
    assertTrue(condition.getAsBoolean());
  }

  protected <T> XPGAPIResponseGeneric<T> await(Answer<T> answer) throws InterruptedException
  {
    // Ends on an error too. The returned response is then null and the caller reads answer.error.
    await(() -> answer.response != null || answer.error != null);

    return answer.response;
  }

  /**
   * Initializes the library with the game's secret key and waits for the local players, their stats and
   * achievements and the leaderboard it loads next.
   */
  protected void initialize() throws InterruptedException
  {
    Answer<XPGInitGameInfo> init = new Answer<XPGInitGameInfo>();
    Answer<XPGUserInfos> players = new Answer<XPGUserInfos>();
    Answer<XPGScoresResultInfo> scores = new Answer<XPGScoresResultInfo>();
    Answer<XPGAchievementInfos> achievements = new Answer<XPGAchievementInfos>();

    // Set before initialize, since the players, scores and achievements it goes on to load are
    // answered through these callbacks.
    api.setCallbackGetAllUsers(players);
    api.setCallbackGetScores(scores);
    api.setCallbackGetAchievements(achievements);
    api.initialize(XPGLiveServer.SECRET_KEY, context, init);
    await(() -> init.response != null && players.response != null && scores.response != null && achievements.response != null && api.getCurrentUser().getUserGames() != null);
  }

  protected XPGAPIResponseGeneric<XPGUserInfo> register(String name) throws InterruptedException
  {
    Answer<XPGUserInfo> registered = new Answer<XPGUserInfo>();

    api.register(name, name + "@example.com", "secret", registered);

    return await(registered);
  }
}
