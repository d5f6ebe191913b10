package com.solvaza.api;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.provider.Settings;

import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import xpglive.XPGLiveServer;

/**
 * Example host of the XPG Live library, run in Robolectric (the Android host here) against the running XPG Live
 * stand-in, reached through -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT (and the same for https), trusting the
 * stand-in's certificate: it initializes the library with the game's secret key, registers a user, submits a score,
 * reads the leaderboard back and prints it.
 */
@RunWith(RobolectricTestRunner.class)
public class XPGExample
{
  private static final String SECRET_KEY = "sushi-chef-mania-secret";
  private static final String LEADERBOARD = "high-scores";

  /**
   * "chef" plus up to five digits, so most runs register a new name.
   */
  private final String userName = "chef" + System.currentTimeMillis() % 100000;
  private volatile String failure;
  private volatile boolean finished;

  @Test
  public void run() throws Exception
  {
    Context context = RuntimeEnvironment.getApplication();

    // Unlike the harness, this sets nothing for the proxy. The proxy properties must come from the
    // command line.
    HttpsURLConnection.setDefaultSSLSocketFactory(XPGLiveServer.clientContext().getSocketFactory());

    // Robolectric's device has no ANDROID_ID: each run is a new device
    Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, UUID.randomUUID().toString());

    // the local players are loaded once initialize has answered: then the game registers its player
    XPGAPI.Instance.setCallbackGetAllUsers(new Step<XPGUserInfos>()
    {
      @Override
      void next(XPGUserInfos players)
      {
        register();
      }
    });
    XPGAPI.Instance.initialize(SECRET_KEY, context, new Step<XPGInitGameInfo>()
    {
      @Override
      void next(XPGInitGameInfo init)
      {
        // This only prints. The chain goes on from the all-users callback set above.
        System.out.println("Initialized " + init.getGame().getDisplayName());
      }
    });

    // 300 rounds of 100 ms give at least 30 seconds. Idling delivers callbacks posted to the main
    // looper.
    for (int wait = 0; wait < 300 && !finished; wait++)
    {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(100);
    }

    if (!finished || failure != null)
    {
      // failure is set only together with finished, so a null failure when not finished means a
      // timeout.
      throw new IllegalStateException(finished ? failure : "No answer from the XPG Live stand-in: is it running, with http.proxyHost, http.proxyPort, https.proxyHost and https.proxyPort set?");
    }
  }

  private void register()
  {
    XPGAPI.Instance.register(userName, userName + "@example.com", "secret", new Step<XPGUserInfo>()
    {
      @Override
      void next(XPGUserInfo user)
      {
        System.out.println("Registered " + user.getUserName());
        submitScore();
      }
    });
  }

  private void submitScore()
  {
    XPGAPI.Instance.submitScore(LEADERBOARD, 1250L, new Step<XPGScoreResultInfo>()
    {
      @Override
      void next(XPGScoreResultInfo result)
      {
        System.out.println("Submitted 1250 to " + LEADERBOARD);
        printLeaderboard();
      }
    });
  }

  private void printLeaderboard()
  {
    XPGAPI.Instance.getScores(LEADERBOARD, 0, new Step<XPGScoresResultInfo>()
    {
      @Override
      void next(XPGScoresResultInfo leaderboard)
      {
        System.out.println("Leaderboard " + leaderboard.getLeaderboardTag() + ":");

        for (XPGLeaderboardScoreInfo score : leaderboard.getScores())
        {
          // The score is printed as a whole number: 1250 for the submitted value.
          System.out.println("  " + score.getUserRank() + ". " + score.getUserNameDisplay() + " " + score.getUserScore().longValue());
        }

        finished = true;
      }
    });
  }

  /**
   * A callback that goes on to the next step, or ends the example with why the call failed.
   */
  private abstract class Step<T> extends XPGAPICallbackGeneric<T>
  {
    /**
     * Called only for a response not marked failed. Any failure ends the example instead.
     */
    abstract void next(T body);

    @Override
    public void gotResponse(XPGAPIResponseGeneric<T> response)
    {
      // A failed call still arrives here as a response, not through gotError. Its request type and
      // message are kept.
      if (response.getFailed())
      {
        failure = response.getRequestType() + " failed: " + response.getMessage();
        finished = true;
      }
      else
      {
        next(response.getBody());
      }
    }

    @Override
    public void gotError(Exception ex)
    {
      failure = ex.toString();
      finished = true;
    }
  }
}
