/*
 * Tests the account side of the XPG API against the local XPGLiveServer through XPGApiHarness.
 * Each request takes an Answer callback, and await yields that answer's response, whose body and
 * failure flag the tests read. The flows covered are initial game and user loading, quick stats,
 * persist and restore of the API state, registration, login, logout, switching users and linking a
 * social login through XPGScreenSocialLogon.
 */
package com.solvaza.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;

import xpglive.XPGLiveServer;

public class XPGApiAccountTest extends XPGApiHarness
{
  @Test
  public void initializeLoadsGameUserAndLeaderboardThenQuickStatsPersistAndRestore() throws Exception
  {
    // After this call the API holds the server's game with its leaderboard and a single anonymous
    // user playing under the game alias.
    initialize();

    assertEquals("Sushi Chef Mania", api.getCurrentGame().getDisplayName());
    assertEquals(XPGLiveServer.LEADERBOARD_TAG, api.getCurrentGame().getLeaderboards().get(0).getLeaderboardTag());
    assertEquals(1, api.getAllUsers().size());
    assertTrue(api.getCurrentUser().getIsAnonymous());
    assertEquals(XPGLiveServer.GAME_ALIAS, api.getCurrentUser().getUserGames().get(0).getGameAlias());

    Answer<XPGUserGameInfo> stats = new Answer<XPGUserGameInfo>();
    XPGAPI.getQuickStats(XPGLiveServer.SECRET_KEY, context, stats);
    assertEquals(api.getCurrentUser().getUserName(), await(stats).getBody().getUserName());
    // Quick stats show the anonymous user under the display name Anonymous.
    assertEquals("Anonymous", stats.response.getBody().getUserNameDisplay());

    XPGUserInfo chef = new XPGUserInfo();
    chef.setUserName("chef");
    api.getAllUsers().add(chef);
    // switchUser takes an index into getAllUsers, so 1 selects the user added just above.
    api.switchUser(1);
    // This setting is changed before persist so that restore can be seen bringing back false.
    api.setCallbackOnUiThread(false);
    XPGAPI.persist(context);
    // The reset between persist and restore means the checks below can pass only from the restored
    // state.
    reset();
    XPGAPI.restore(context);
    assertEquals(XPGLiveServer.GAME_ALIAS, api.getCurrentGame().getGameAlias());
    assertEquals("chef", api.getCurrentUser().getUserName());
    assertEquals(XPGLiveServer.SECRET_KEY, api._secretKey);
    assertFalse(api._callbackOnUiThread);
  }

  @Test
  public void registerLoginLogoutAndSwitchUser() throws Exception
  {
    initialize();
    // A successful registration also makes the new user the current one.
    assertFalse(register("chef").getFailed());
    assertEquals("chef", api.getCurrentUser().getUserName());

    Answer<XPGUserInfo> wrong = new Answer<XPGUserInfo>();
    // A wrong password fails with a message and leaves the current user unchanged.
    api.login("chef", "wrong", wrong);
    assertTrue(await(wrong).getFailed());
    assertEquals("Wrong user name or password", wrong.response.getMessage());

    Answer<XPGUserInfo> logout = new Answer<XPGUserInfo>();
    api.logout(logout);
    assertFalse(await(logout).getFailed());
    assertTrue(api.getCurrentUser().getIsAnonymous());

    Answer<XPGUserInfo> login = new Answer<XPGUserInfo>();
    // This login uses an e-mail form of the name with its password, and it still returns the
    // registered user and makes that user current.
    api.login("chef@example.com", "secret", login);
    assertEquals("chef", await(login).getBody().getUserName());
    assertEquals("chef", api.getCurrentUser().getUserName());

    // Registering a second user keeps the first one current and adds the new one at index 1.
    register("maki");
    assertEquals("chef", api.getCurrentUser().getUserName());
    api.switchUser(1);
    assertEquals("maki", api.getCurrentUser().getUserName());
  }

  @Test
  public void socialLogonScreenLinksTheDeviceToTheServiceUser() throws Exception
  {
    initialize();
    register("chef");
    Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    Answer<XPGUserInfo> linked = new Answer<XPGUserInfo>();

    // Linking starts XPGScreenSocialLogon with a socialUrl that carries the current user's name as
    // the xpgName query parameter. Plain social login sends the same URL without it.
    api.linkSocial(host, linked);
    Intent link = shadowOf(host).getNextStartedActivity();
    assertEquals(XPGScreenSocialLogon.class.getName(), link.getComponent().getClassName());
    assertEquals("http://games.example/account/social?xpgName=chef", link.getStringExtra("socialUrl"));

    api.loginSocial(host, linked);
    Intent login = shadowOf(host).getNextStartedActivity();
    assertEquals("http://games.example/account/social", login.getStringExtra("socialUrl"));

    // The screen is built from the login intent, but both calls used the same Answer, so the
    // result still arrives in linked.
    XPGScreenSocialLogon screen = Robolectric.buildActivity(XPGScreenSocialLogon.class, login).setup().get();
    // The screen's content view holds a layout whose first child is the WebView.
    ViewGroup layout = (ViewGroup)((ViewGroup)screen.findViewById(android.R.id.content)).getChildAt(0);
    WebView webView = (WebView)layout.getChildAt(0);
    // Finishing a page whose URL carries a userName parameter completes the link with that name
    // and closes the screen.
    shadowOf(webView).getWebViewClient().onPageFinished(webView, "https://login.gameservice.example/done?userName=sushi-master");

    assertEquals("sushi-master", await(linked).getBody().getUserName());
    assertEquals(XPGRequestType.LinkDevice, linked.response.getRequestType());
    assertTrue(screen.isFinishing());

    Answer<XPGUserInfos> players = new Answer<XPGUserInfos>();
    api.getAllUsers(players);
    // The linked name becomes the second entry in the user list.
    assertEquals("sushi-master", await(players).getBody().getUsers().get(1).getUserName());
  }
}
