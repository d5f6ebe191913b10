package com.solvaza.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.util.Log;
import android.webkit.CookieManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Random;

/**
 * XPG API class
 */
public class XPGAPI
{
  /**
   * An eager singleton behind a private constructor that holds all API state. Instance methods
   * that read context need initialize, persist or restore to have attached one first.
   */
  public static final XPGAPI Instance = new XPGAPI();

  // protected static methods

  /**
   * Gets a value indicating if the singleton instance exists
   */
  protected static boolean getIsCreated()
  {
    // Instance is assigned during class initialization, so outside that initialization this always
    // returns true.
    return Instance != null;
  }

  /**
   * Gets the executing platform
   */
  protected static XPGPlatforms getPlatform()
  {
    return XPGPlatforms.Android;
  }
  
  // protected properties
  protected String _secretKey;
  /**
   * Defaults to true, and is persisted and restored with the rest of the state.
   */
  protected boolean _callbackOnUiThread = true;
  
  // public properties
  public ArrayList<XPGUserInfo> getAllUsers()
  {
    return allUsers;
  }
  public XPGGameInfo getCurrentGame()
  {
    return currentGame;
  }
  public XPGUserInfo getCurrentUser()
  {
    // Returns null rather than throwing when the index is past the end of the list.
    return(allUsers != null && allUsers.size() > currentUserIndex) ? allUsers.get(currentUserIndex) : null;
  }
  
  // private properties
  private Context context;
  /**
   * Starts at 0; it is changed only by switchUser, removeUser and restore.
   */
  private int currentUserIndex;
  /**
   * Holds a value in getTicksNow units and is sent with each score.
   */
  private long lastLeaderboardTick;
  private ArrayList<XPGUserInfo> allUsers = new ArrayList<XPGUserInfo>();
  private XPGGameInfo currentGame;
  /**
   * This table is static and shared between the attachContext loader thread and the request paths;
   * Hashtable synchronizes each single call. It maps a queued request to its file name under
   * SolvaZa/Queue.
   */
  private static Hashtable<ISupportBinary, String> queuedFileNames = new Hashtable<ISupportBinary, String>();
  /**
   * Each Random is seeded with nextLong of the one before it, starting from the clock. The final
   * generator only supplies the random part of queue file names.
   */
  private static final Random random = new Random(new Random(new Random(new Random(System.currentTimeMillis()).nextLong()).nextLong()).nextLong());

  // callbacks used when no callback is passed to a call
  private XPGAPICallbackGeneric<XPGSaveDataInfo> remoteDataCallback;
  private XPGAPICallbackGeneric<XPGSaveDataInfo> saveRemoteDataCallback;
  private XPGAPICallbackGeneric<XPGUserMessageInfos> messagesCallback;
  private XPGAPICallbackGeneric<XPGUserMessageInfo> deleteMessageCallback;
  private XPGAPICallbackGeneric<XPGUserMessageInfo> sendMessageCallback;
  private XPGAPICallbackGeneric<XPGFriendInfos> friendsCallback;
  private XPGAPICallbackGeneric<XPGRelationshipInfo> deleteFriendCallback;
  private XPGAPICallbackGeneric<XPGRelationshipInfo> requestFriendCallback;
  private XPGAPICallbackGeneric<XPGAchievementInfos> achievementsCallback;
  private XPGAPICallbackGeneric<XPGAwardInfo> awardAchievementCallback;
  private XPGAPICallbackGeneric<XPGScoreResultInfo> submitScoreCallback;
  private XPGAPICallbackGeneric<XPGScoresResultInfo> scoresCallback;
  private XPGAPICallbackGeneric<XPGScoresResultInfo> scoreReportCallback;
  private XPGAPICallbackGeneric<XPGInitGameInfo> initializeCallback;
  private XPGAPICallbackGeneric<XPGUserInfo> loginCallback;
  private XPGAPICallbackGeneric<XPGUserInfos> allUsersCallback;
  private XPGAPICallbackGeneric<XPGUserInfo> logoutCallback;
  private XPGAPICallbackGeneric<XPGUserInfo> registerCallback;
  private XPGAPICallbackGeneric<XPGUserInfo> socialLogonCallback;
  private XPGAPICallbackGetImage imageCallback;
  private XPGAPICallbackError errorCallback;

  /**
   * Singleton only.
   */
  private XPGAPI()
  {
  }
  
  // protected methods

  /**
   * Handles a quick response by invoking the callback.
   * 
   * @param response The response
   * @param callback The callback to invoke
   */
  protected static void handleQuickResponse(XPGAPIResponse response, XPGAPICallbackBase callback)
  {
    if (response != null && callback != null)
    {
      // This passes false as the thread flag where other paths pass _callbackOnUiThread, so quick
      // responses do not follow setCallbackOnUiThread.
      callback.invoke(response, false);
    }
  }

  /**
   * Persists the current API state to disk.
   * 
   * @param context Context that this call is being used within.
   */
  public static final void persist(Context context)
  {
    // The context is attached first, so the queue loader starts even when persist is the first
    // call.
    Instance.attachContext(context);

    try
    {
      XPGAPIStateInfo state = new XPGAPIStateInfo();

      state.setCurrentGame(Instance.getCurrentGame());
      state.setAllUsers(Instance.getAllUsers());
      state.setCurrentUserIndex(Instance.currentUserIndex);
      state.setLastLeaderboardTick(Instance.lastLeaderboardTick);
      state.setSecretKey(Instance._secretKey);
      state.setUseUIThreadEvents(Instance._callbackOnUiThread);

      byte[] stateData = XPGBinaryMap.mapInstanceToBinary(state);

      // A null or empty mapping writes nothing and leaves any earlier API.STATE in place.
      if (stateData != null && stateData.length > 0)
      {
        FileOutputStream fStream = null;

        try
        {
          // The file is private to the app and holds _secretKey and the whole user list.
          File dir = context.getDir("SolvaZa", Context.MODE_PRIVATE);
          File stateFile = new File(dir, "API.STATE");

          // FileOutputStream truncates an existing API.STATE before the write.
          fStream = new FileOutputStream(stateFile);
          fStream.write(stateData);
        }
        catch (Exception ex)
        {
          Instance.throwError(ex);
        }
        finally
        {
          if (fStream != null)
          {
            try
            {
              fStream.close();
            }
            catch (Exception ex)
            {
              Instance.throwError(ex);
            }
          }
        }
      }
    }
    catch (Exception ex)
    {
      Instance.throwError(ex);
    }
  }

  /**
   * Restores the API state previously persisted to disk.
   * 
   * @param context Context that this call is being used within.
   */
  public static final void restore(Context context)
  {
    XPGAPIStateInfo state = null;

    Instance.attachContext(context);

    try
    {
      byte[] stateData = null;
      File[] files = context.getDir("SolvaZa", Context.MODE_PRIVATE).listFiles();

      for (File file : files)
      {
        // The name is matched ignoring case, and only the first match is read.
        if (file.getName().equalsIgnoreCase("API.STATE"))
        {
          stateData = new byte[(int)file.length()];

          FileInputStream fStream = new FileInputStream(file);

          try
          {
            fStream.read(stateData, 0, (int)file.length());
          }
          finally
          {
            fStream.close();
          }

          break;
        }
      }

      if (stateData != null && stateData.length > 0)
      {
        // A missing file, an empty file or a null mapping leaves the current state unchanged.
        state = (XPGAPIStateInfo)XPGBinaryMap.mapBinaryToInstance(stateData);
      }
    }
    catch (Exception ex)
    {
      // On a read or mapping failure the error is reported and nothing is assigned, so every field
      // keeps its value.
      Instance.throwError(ex);

      return;
    }

    if (state == null)
    {
      return;
    }

    // All six fields are replaced together, including the allUsers reference. A list obtained from
    // getAllUsers before restore no longer reflects the API state.
    Instance.currentGame = state.getCurrentGame();
    Instance.allUsers = state.getAllUsers();
    Instance.currentUserIndex = state.getCurrentUserIndex();
    Instance.lastLeaderboardTick = state.getLastLeaderboardTick();
    Instance._secretKey = state.getSecretKey();
    Instance._callbackOnUiThread = state.getUseUIThreadEvents();
  }

  /**
   * Updates the image urls and display name of a user game.
   * 
   * @param userGame The user game to update
   * 
   * @return The updated user game
   */
  protected static XPGUserGameInfo updateUserGame(XPGUserGameInfo userGame)
  {
    if (userGame != null)
    {
      // Image URLs are built from the alias and the name as given, without encoding.
      userGame.setGameImage(String.format("http://games.example/images/game/%1$s.png", userGame.getGameAlias()));
      userGame.setUserImage(String.format("http://games.example/images/profile/%1$s.png", userGame.getUserName()));
      // getIsAnonymous must be non-null here, since booleanValue on a null Boolean throws.
      userGame.setUserNameDisplay(userGame.getIsAnonymous().booleanValue() ? "Anonymous" : userGame.getUserName());

      if (userGame.getUserScores() != null && userGame.getUserScores().size() > 0)
      {
        for (XPGUserRankInfo rank : userGame.getUserScores())
        {
          if (rank != null)
          {
            rank.setLeaderboardImage(String.format("http://games.example/images/leaderboard/%1$s/%2$s.png", userGame.getGameAlias(), rank.getLeaderboardSlug()));
          }
        }
      }
    }

    return userGame;
  }

  /**
   * Updates all the user games in the list.
   * 
   * @param userGames The user games to update
   * 
   * @return The updated user games
   */
  protected static XPGUserGameInfos updateUserGames(XPGUserGameInfos userGames)
  {
    if (userGames != null && userGames.getUserGames() != null && userGames.getUserGames().size() > 0)
    {
      for (XPGUserGameInfo userGame : userGames.getUserGames())
      {
        if (userGame != null)
        {
          updateUserGame(userGame);
        }
      }
    }

    return userGames;
  }

  /**
   * Gets the quick stats for the game with the given secret key.
   * 
   * @param secretKey Secret key of the game.
   * @param context Context that this call is being used within.
   * @param callback Callback on completion.
   */
  public static void getQuickStats(String secretKey, Context context, XPGAPICallbackGeneric<XPGUserGameInfo> callback)
  {
    // This is static and independent of initialize. It reads the device id from the given context,
    // posts in QUICK mode, and neither attaches the context nor touches instance state.
    XPGAPIRequest request = new XPGAPIRequest();
    XPGInitInfo initInfo = new XPGInitInfo();

    initInfo.setDeviceId(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    initInfo.setPlatform(getPlatform());
    initInfo.setSecretKey(secretKey);

    request.setBody(initInfo);
    request.setRequestType(XPGRequestType.QuickStats);

    ConnectivityManager connectivity = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo networkInfo = connectivity != null ? connectivity.getActiveNetworkInfo() : null;

    if (networkInfo != null && networkInfo.getState().equals(NetworkInfo.State.CONNECTED))
    {
      try
      {
        XPGHttpConnector connector = new XPGHttpConnector(callback);

        request.setCulture(Locale.getDefault().toString());

        connector.post("https://api.games.example/v1.0/process", request, XPGHttpConnector.QUICK);
      }
      catch (MalformedURLException ex)
      {
        if (callback != null)
        {
          callback.gotError(ex);
        }
      }
    }
    else if (callback != null)
    {
      callback.gotError(XPGException.getExNoNet());
    }
    else
    {
      XPGException.getExNoNet();
    }
  }

  /**
   * Awards an achievement to a user.
   * 
   * @param playerIndex The player this call is for.
   * @param achievementTag The achievement tag.
   * @param metaData The extra data sent to the API.
   * @param callback func on completion, if specified, overrides the generally set callback if any.
   */
  public void awardAchievement(int playerIndex, String achievementTag, byte[] metaData, XPGAPICallbackGeneric<XPGAwardInfo> callback)
  {
    sendAwardAchievementRequest(playerIndex, achievementTag, metaData, callback);
  }

  /**
   * Awards an achievement to a user.
   * 
   * @param playerIndex The player this call is for.
   * @param achievementTag The achievement tag.
   * @param callback func on completion, if specified, overrides the generally set callback if any.
   */
  public void awardAchievement(int playerIndex, String achievementTag, XPGAPICallbackGeneric<XPGAwardInfo> callback)
  {
    sendAwardAchievementRequest(playerIndex, achievementTag, null, callback);
  }

  /**
   * Awards an achievement to the current user.
   * 
   * @param achievementTag The achievement tag.
   * @param metaData The extra data sent to the API.
   * @param callback func on completion, if specified, overrides the generally set callback if any.
   */
  public void awardAchievement(String achievementTag, byte[] metaData, XPGAPICallbackGeneric<XPGAwardInfo> callback)
  {
    sendAwardAchievementRequest(currentUserIndex, achievementTag, metaData, callback);
  }

  /**
   * Awards an achievement to the current user.
   * 
   * @param achievementTag The achievement tag.
   * @param callback func on completion, if specified, overrides the generally set callback if any.
   */
  public void awardAchievement(String achievementTag, XPGAPICallbackGeneric<XPGAwardInfo> callback)
  {
    sendAwardAchievementRequest(currentUserIndex, achievementTag, null, callback);
  }

  /**
   * Sends the award achievement request.
   * 
   * @param playerIndex The player this call is for.
   * @param achievementTag The achievement tag.
   * @param metaData The extra data sent to the API.
   * @param callback func on completion, if specified, overrides the generally set callback if any.
   */
  private void sendAwardAchievementRequest(int playerIndex, String achievementTag, byte[] metaData, XPGAPICallbackGeneric<XPGAwardInfo> callback)
  {
    if (!isUserAndGameReady(playerIndex))
    {
      return;
    }

    XPGAPIRequest request = new XPGAPIRequest();
    XPGAwardInfo award = new XPGAwardInfo();

    award.setAchievementTag(achievementTag);
    award.setSecretKey(_secretKey);
    award.setMetaData(metaData);
    award.setUserName(allUsers.get(playerIndex).getUserName());

    request.setBody(award);
    request.setPlayerIndex(playerIndex);
    request.setTimeStamp(getTicksNow());
    request.setRequestType(XPGRequestType.Award);

    sendRequest(request, callback == null ? awardAchievementCallback : callback, true);
  }
  
  /**
   * Builds the achievement image urls.
   */
  protected ArrayList<XPGAchievementInfo> buildAchievementImageUrls(ArrayList<XPGAchievementInfo> awards)
  {
    ArrayList<XPGAchievementInfo> returnAwards = new ArrayList<XPGAchievementInfo>();
    
    if (awards != null)
    {
      XPGAchievementInfo award;
      
      for (int index = 0; index < awards.size(); index++)
      {
        award = awards.get(index);
        
        // currentGame must be set whenever the list is non-empty. A null list gives an empty list,
        // never null. Entries are updated in place, and the same objects are returned in a new
        // list.
        award.setDisplayImageBefore(String.format("http://games.example/images/achievement/before/%1$s/%2$s.png", currentGame.getGameAlias(), award.getAchievementSlug()));
        award.setDisplayImageAfter(String.format("http://games.example/images/achievement/after/%1$s/%2$s.png", currentGame.getGameAlias(), award.getAchievementSlug()));
        
        returnAwards.add(award);
      }
    }
    
    return returnAwards;
  }
  
  /**
   * Builds the friends image urls.
   */
  protected XPGFriendInfos buildFriendsImageUrls(XPGFriendInfos friendsInfo)
  {
    // This always returns three non-null lists, empty when the input or a group is missing. Other
    // fields of friendsInfo are not copied to the result. Profile images are keyed by display
    // name.
    XPGFriendInfos friendsReturn = new XPGFriendInfos();
    ArrayList<XPGRelationshipInfo> confirmedFriends = new ArrayList<XPGRelationshipInfo>();
    ArrayList<XPGRelationshipInfo> incomingFriends = new ArrayList<XPGRelationshipInfo>();
    ArrayList<XPGRelationshipInfo> outgoingFriends = new ArrayList<XPGRelationshipInfo>();
    XPGRelationshipInfo friend;
    
    if (friendsInfo != null)
    {
      if (friendsInfo.getConfirmed() != null && friendsInfo.getConfirmed().size() > 0)
      {
        for (int index = 0; index < friendsInfo.getConfirmed().size(); index++)
        {
          friend = friendsInfo.getConfirmed().get(index);
          
          friend.setDisplayImage(String.format("http://games.example/images/profile/%1$s.png", friend.getDisplayName()));
          
          confirmedFriends.add(friend);
        }
      }

      
      if (friendsInfo.getIncoming() != null && friendsInfo.getIncoming().size() > 0)
      {
        for (int index = 0; index < friendsInfo.getIncoming().size(); index++)
        {
          friend = friendsInfo.getIncoming().get(index);
          
          friend.setDisplayImage(String.format("http://games.example/images/profile/%1$s.png", friend.getDisplayName()));
          
          incomingFriends.add(friend);
        }
      }

      
      if (friendsInfo.getOutgoing() != null && friendsInfo.getOutgoing().size() > 0)
      {
        for (int index = 0; index < friendsInfo.getOutgoing().size(); index++)
        {
          friend = friendsInfo.getOutgoing().get(index);
          
          friend.setDisplayImage(String.format("http://games.example/images/profile/%1$s.png", friend.getDisplayName()));

          outgoingFriends.add(friend);
        }
      }
    }

    friendsReturn.setConfirmed(confirmedFriends);
    friendsReturn.setIncoming(incomingFriends);
    friendsReturn.setOutgoing(outgoingFriends);
    
    return friendsReturn;
  }

  /**
   * Builds the leaderboard image urls.
   */
  protected ArrayList<XPGLeaderboardInfo> buildLeaderboardImageUrls(ArrayList<XPGLeaderboardInfo> leaderboards)
  {
    ArrayList<XPGLeaderboardInfo> returnBoards = new ArrayList<XPGLeaderboardInfo>();
    
    if (leaderboards != null)
    {
      XPGLeaderboardInfo leaderboard;
      
      for (int index = 0; index < leaderboards.size(); index++)
      {
        leaderboard = leaderboards.get(index);
        
        // currentGame must be set whenever the list is non-empty. A null list gives an empty list.
        leaderboard.setDisplayImage(String.format("http://games.example/images/leaderboard/%1$s/%2$s.png", currentGame.getGameAlias(), leaderboard.getLeaderboardSlug()));
        
        returnBoards.add(leaderboard);
      }
    }
    
    return returnBoards;
  }
  
  // public methods
  /**
   * Clones this instance. Not allowed - singletons only.
   */
  @Override
  public Object clone() throws CloneNotSupportedException
  {
    return null;
  }
  /**
   * Delete a friend by their display name
   * 
   * @param playerIndex New current user index.
   * @param displayName Display name of the user to delete
   * @param callback Callback when completed, if specified, overrides the generally set callback if any
   */
  public void deleteFriend(int playerIndex, String displayName, XPGAPICallbackGeneric<XPGRelationshipInfo> callback)
  {
    sendDeleteFriendRequest(playerIndex, displayName, callback);
  }
  
  /**
   * Delete a friend by their display name
   * 
   * @param displayName Display name of the user to delete
   * @param callback Callback when completed, if specified, overrides the generally set callback if any
   */
  public void deleteFriend(String displayName, XPGAPICallbackGeneric<XPGRelationshipInfo> callback)
  {
    sendDeleteFriendRequest(currentUserIndex, displayName, callback);
  }
  
  /**
   * Sends the delete friend request to the API.
   * 
   * @param playerIndex Player index to target
   * @param displayName Display name of the user to delete
   * @param callback Callback when call completes
   */
  private void sendDeleteFriendRequest(int playerIndex, String displayName, XPGAPICallbackGeneric<XPGRelationshipInfo> callback)
  {
    if (!isUserAndGameAuthorized(playerIndex))
    {
      return;
    }
    
    XPGAPIRequest request = new XPGAPIRequest();
    XPGRelationshipInfo relationship = new XPGRelationshipInfo();
    
    relationship.setSourceName(allUsers.get(playerIndex).getUserName());
    relationship.setDisplayName(displayName);
    
    request.setBody(relationship);
    request.setPlayerIndex(playerIndex);
    request.setTimeStamp(getTicksNow());
    request.setRequestType(XPGRequestType.FriendDelete);
    
    sendRequest(request, callback == null ? deleteFriendCallback : callback, false);
  }

  /**
   * Delete a message for the user you're "logged in" as.
   * 
   * @param playerIndex The player index.
   * @param messageKey The key of the message.
   * @param callback func on completion, if specified, overrides the generally set callback if any.
   */
  public void deleteMessage(int playerIndex, Long messageKey, XPGAPICallbackGeneric<XPGUserMessageInfo> callback)
  {
    sendDeleteMessageRequest(playerIndex, messageKey, callback);
  }

  /**
   * Delete a message for the user you're "logged in" as.
   * 
   * @param messageKey The key of the message.
   * @param callback func on completion, if specified, overrides the generally set callback if any.
   */
  public void deleteMessage(Long messageKey, XPGAPICallbackGeneric<XPGUserMessageInfo> callback)
  {
    sendDeleteMessageRequest(currentUserIndex, messageKey, callback);
  }

  /**
   * Deletes the specified message.
   * 
   * @param playerIndex The player index.
   * @param messageKey The key of the message.
   * @param callback func on completion, if specified, overrides the generally set callback if any.
   */
  private void sendDeleteMessageRequest(int playerIndex, Long messageKey, XPGAPICallbackGeneric<XPGUserMessageInfo> callback)
  {
    if (!isUserAndGameAuthorized(playerIndex))
    {
      return;
    }
    
    XPGAPIRequest request = new XPGAPIRequest();
    XPGUserMessageInfo userMessage = new XPGUserMessageInfo();
    
    userMessage.setMessageKey(messageKey);
    
    request.setBody(userMessage);
    request.setPlayerIndex(playerIndex);
    request.setTimeStamp(getTicksNow());
    request.setRequestType(XPGRequestType.MessageDelete);
    
    sendRequest(request, callback == null ? deleteMessageCallback : callback, false);
  }

  /**
   * Launches the social logon page.
   * 
   * @param playerIndex The index of the player this login is for
   * @param activity The parent activity
   * @param url The URL for the logon page
   * @param callback func on completion, if specified, overrides the generally set callback if any
   */
  private void launchLogonPage(int playerIndex, Activity activity, String url, XPGAPICallbackGeneric<XPGUserInfo> callback)
  {
    try
    {
      if (url != "")
      {
        // The callback is kept for hideLoginPopup, which falls back to loginCallback when it is
        // null. A null callback passed here replaces any earlier one.
        socialLogonCallback = callback;
        Intent intent = new Intent(activity.getApplicationContext(), XPGScreenSocialLogon.class);
        intent.putExtra("socialUrl", url);
        intent.putExtra("playerIndex", playerIndex);
        activity.startActivity(intent);
      }
    }
    catch (Exception ex)
    {
      throwError(ex);
    }
  }

  /**
   * Finds the leaderboard by tag.
   */
  protected XPGLeaderboardInfo findBoardByTag(String tag)
  {
    XPGLeaderboardInfo board = null;
    
    if (currentGame != null && currentGame.getLeaderboards() != null && currentGame.getLeaderboards().size() > 0)
    {
      for (int index = 0; index < currentGame.getLeaderboards().size(); index++)
      {
        board = currentGame.getLeaderboards().get(index);
        
        // Tags match ignoring case, and a null tag never matches. Resetting board on each miss
        // makes a full miss return null.
        if (board.getLeaderboardTag().equalsIgnoreCase(tag))
        {
          break;
        }
        
        board = null;
      }
    }
    
    return board;
  }
  
  /**
   * Finds the game achievement by tag.
   */
  protected XPGAchievementInfo findGameAchievementByTag(String tag)
  {
    XPGAchievementInfo award = null;
    
    if (currentGame != null && currentGame.getAchievements() != null && currentGame.getAchievements().size() > 0)
    {
      for (int index = 0; index < currentGame.getAchievements().size(); index++)
      {
        award = currentGame.getAchievements().get(index);
        
        if (award.getAchievementTag().equalsIgnoreCase(tag))
        {
          break;
        }
        
        award = null;
      }
    }
    
    return award;
  }
  
  /**
   * Finds the user achievement by tag.
   */
  protected XPGAchievementInfo findUserAchievementByTag(int playerIndex, String tag)
  {
    XPGAchievementInfo award = null;
    XPGUserInfo user = allUsers.get(playerIndex);
    
    if (user != null && user.getAchievements() != null && user.getAchievements().size() > 0)
    {
      for (int index = 0; index < user.getAchievements().size(); index++)
      {
        award = user.getAchievements().get(index);
        
        if (award.getAchievementTag().equalsIgnoreCase(tag))
        {
          break;
        }
        
        award = null;
      }
    }
    
    return award;
  }
  
  /**
   * Finds the user score.
   */
  protected XPGLeaderboardScoreInfo findUserScore(int playerIndex, ArrayList<XPGLeaderboardScoreInfo> scores)
  {
    XPGLeaderboardScoreInfo userScore = null;
    XPGLeaderboardScoreInfo score;

    if (scores != null)
    {
      // try and find the score
      for (int index = 0; index < scores.size(); index++)
      {
        score = scores.get(index);
        
        // if the score username matches the local username, we found it
        if (score.getUserName().equalsIgnoreCase(allUsers.get(playerIndex).getUserName()))
        {
          userScore = score;
          break;
        }
      }
    }
    
    return userScore;
  }
  
  /**
   * Gets the user achievements
   * 
   * @param playerIndex The player this call is for
   * @param callback func on completion, if specified, overrides the generally set callback if any
   */
  public void getAchievements(int playerIndex, XPGAPICallbackGeneric<XPGAchievementInfos> callback)
  {
    sendGetAchievementsRequest(playerIndex, callback);
  }
  
  /**
   * Gets the user achievements
   * 
   * @param callback func on completion, if specified, overrides the generally set callback if any
   */
  public void getAchievements(XPGAPICallbackGeneric<XPGAchievementInfos> callback)
  {
    sendGetAchievementsRequest(currentUserIndex, callback);
  }
  
  /**
   * Get the award list for the user you're "logged in" as.
   * 
   * @param playerIndex The player this call is for.
   * @param callback func on completion, if specified, overrides the generally set callback if any.
   */
  private void sendGetAchievementsRequest(int playerIndex, XPGAPICallbackGeneric<XPGAchievementInfos> callback)
  {
    if (!isUserAndGameReady(playerIndex))
    {
      return;
    }
    
    XPGAPIRequest request = new XPGAPIRequest();
    
    request.setPlayerIndex(playerIndex);
    request.setTimeStamp(getTicksNow());
    request.setRequestType(XPGRequestType.Awards);
    
    sendRequest(request, callback == null ? achievementsCallback : callback, false);
  }
  
  /**
   * Loads all the local users of this device
   * 
   * @param callback callback when completed, if specified, overrides the generally set callback if any
   */
  protected void getAllUsers(XPGAPICallbackGeneric<XPGUserInfos> callback)
  {
    // This checks slot 0, not the current user.
    if (!isUserAndGameReady(0))
    {
      return;
    }
    
    XPGAPIRequest request = new XPGAPIRequest();
    
    request.setPlayerIndex(0);
    request.setBody(getDeviceId());
    request.setTimeStamp(getTicksNow());
    request.setRequestType(XPGRequestType.LocalPlayers);
    
    sendRequest(request, callback == null ? allUsersCallback : callback, false);
  }

  /**
   * Return the unique device identifier.
   */
  private String getDeviceId()
  {
    // The context must already be attached; until then context is null and this throws.
    return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
  }
                          
  /**
   * Gets the list of friends for the user you're "logged in" as.
   * 
   * @param playerIndex The index of the user whose friends you want to load.
   * @param callback func on completion, if specified, overrides the generally set callback if any.
   */
  public void getFriends(int playerIndex, XPGAPICallbackGeneric<XPGFriendInfos> callback)
  {
    sendGetFriendsRequest(playerIndex, callback);
  }

  /**
   * Gets the list of friends for the user you're "logged in" as.
   * 
   * @param callback func on completion, if specified, overrides the generally set callback if any.
   */
  public void getFriends(XPGAPICallbackGeneric<XPGFriendInfos> callback)
  {
    sendGetFriendsRequest(currentUserIndex, callback);
  }

  /**
   * Gets the list of friends for the user you're "logged in" as.
   * 
   * @param playerIndex The index of the user whose friends you want to load.
   * @param callback func on completion, if specified, overrides the generally set callback if any.
   */
  private void sendGetFriendsRequest(int playerIndex, XPGAPICallbackGeneric<XPGFriendInfos> callback)
  {
    if (!isUserAndGameAuthorized(playerIndex))
    {
      return;
    }
    
    XPGAPIRequest request = new XPGAPIRequest();
    XPGFriendInfos friendsQuery = new XPGFriendInfos();

    friendsQuery.setUserName(allUsers.get(playerIndex).getUserName());
    
    request.setBody(friendsQuery);
    request.setPlayerIndex(playerIndex);
    request.setTimeStamp(getTicksNow());
    request.setRequestType(XPGRequestType.Friends);
    
    sendRequest(request, callback == null ? friendsCallback : callback, false);
  }
  
  /**
   * Gets an image, from the local cache if possible
   * 
   * @param imageUrl The URL to the image to retrieve
   * @param pixelWidth The pixel width
   * @param pixelHeight The pixel height
   * @param imageFormat The image format (png, jpg, etc.)
   * @param callback The callback on completion (only this time) if specified, overrides the generally set callback if any
   */
  public void getImage(String imageUrl, int pixelWidth, int pixelHeight, String imageFormat, XPGAPICallbackGetImage callback)
  {
    try
    {
      // A null URL, or one of three characters or fewer, is replaced by the profile image named
      // "invalid".
      if (imageUrl == null || imageUrl.length() <= 3)
      {
        // default to standard user and size
        imageUrl = String.format("http://games.example/images/profile/%1$s.png", "invalid");
      }
      
      String sizeSuffix = pixelWidth > 0 && pixelHeight > 0 ? ("-" + String.valueOf(pixelWidth) + "x" + String.valueOf(pixelHeight)) : "";
      String extension = imageFormat == null || imageFormat.length() == 0 ? "png" : imageFormat;
      String fullUrl = imageUrl.substring(0, imageUrl.lastIndexOf('.')) + sizeSuffix + "." + extension;
      // The cache key is only the last path segment, so URLs that differ only before the last '/'
      // share one cache file. Achievement before and after images with the same slug both map to
      // "<slug>.png".
      String imageKeyTemp = (imageUrl != null && imageUrl.length() > 0) ? fullUrl.substring(fullUrl.lastIndexOf("/") + 1) : "";
      InputStream imageStream = getImageCached(imageKeyTemp);
      
      if (imageStream != null)
      {
        // On a cache hit with no callback at all, nothing is invoked.
        if ((callback != null ? callback : imageCallback) != null)
        {
          XPGAPIResponse response = new XPGAPIResponse();
          
          response.setBody(imageStream);
          
          (callback == null ? imageCallback : callback).invoke(response, _callbackOnUiThread);
        }
      }
      else if (isNetworkConnected())
      {
        final XPGAPI api = this;
        final XPGAPICallbackGetImage mainCallback = callback == null ? imageCallback : callback;
        final String imageKey = imageKeyTemp;
        
        XPGHttpConnector connector = new XPGHttpConnector(new XPGAPICallbackGetImage()
        {
          @Override
          public final void gotImageData(InputStream imageData)
          {
            // The download is cached only when some callback exists. The callback then gets a
            // fresh stream from the cache file, which is null if the write failed.
            if (mainCallback != null)
            {
              api.setImageCached(imageKey, imageData);

              XPGAPIResponse response = new XPGAPIResponse();
              
              response.setBody(api.getImageCached(imageKey));
                            
              mainCallback.invoke(response, api._callbackOnUiThread);
            }
          }
        });
        
        connector.get(fullUrl, XPGHttpConnector.FULL);
      }
      else
      {
        // Only the per-call callback is checked here. When it is null the error goes to
        // throwError, not to imageCallback.
        notifyCallbackError(callback, XPGException.getExNoNet());
      }
    }
    catch (Exception ex)
    {
      throwError(ex);
    }
  }
  
  /**
   * Gets an image, from the local cache if possible
   * 
   * @param imageUrl The URL to the image to retrieve
   * @param pixelWidth The pixel width
   * @param pixelHeight The pixel height
   * @param callback The callback on completion (only this time) if specified, overrides the generally set callback if any
   */
  public void getImage(String imageUrl, int pixelWidth, int pixelHeight, XPGAPICallbackGetImage callback)
  {
    getImage(imageUrl, pixelWidth, pixelHeight, null, callback);
  }
  
  /**
   * Gets an image, from the local cache if possible
   * 
   * @param imageUrl The URL to the image to retrieve
   * @param imageFormat The image format (png, jpg, etc.)
   * @param callback The callback on completion (only this time) if specified, overrides the generally set callback if any
   */
  public void getImage(String imageUrl, String imageFormat, XPGAPICallbackGetImage callback)
  {
    getImage(imageUrl, -1, -1, imageFormat, callback);
  }

  /**
   * Gets an image, from the local cache if possible
   * 
   * @param imageUrl The URL to the image to retrieve
   * @param callback The callback on completion (only this time) if specified, overrides the generally set callback if any
   */
  public void getImage(String imageUrl, XPGAPICallbackGetImage callback)
  {
    getImage(imageUrl, -1, -1, null, callback);
  }

  /**
   * Gets the cached image for the key, if it was cached within the last 48 hours
   * 
   * @param imageKey The cache key of the image
   */
  protected InputStream getImageCached(String imageKey)
  {
    InputStream result = null;
    
    try
    {
      File dir = context.getDir("SolvaZa", Context.MODE_PRIVATE);
      
      // createNewFile on an existing directory changes nothing.
      dir.createNewFile();
      
      File cacheDir = new File(dir, "ImageCache");
      
      // When ImageCache is absent this creates it as an empty regular file, not a directory.
      // setImageCached deletes a regular file of that name before it makes the directory.
      cacheDir.createNewFile();
      
      File cachedImage = new File(cacheDir, imageKey);
      Calendar cacheExpiry = Calendar.getInstance();
      
      // Entries modified within the last 48 hours count as fresh. Older ones are ignored rather
      // than deleted, and the next download overwrites them.
      cacheExpiry.add(Calendar.HOUR, -48);
      
      if (cachedImage.exists() && cachedImage.lastModified() > cacheExpiry.getTimeInMillis())
      {
        result = new FileInputStream(cachedImage);
      }
      else
      {
        result = null;
      }
    }
    catch (IOException ex)
    {
      // An I/O failure counts as a cache miss.
      result = null;
    }
    
    return result;
  }

  /**
   * Gets the list of messages for the user you're "logged in" as.
   * 
   * @param playerIndex The index of the user whose messages you want to load.
   * @param callback func on completion, if specified, overrides the generally set callback if any.
   */
  public void getMessages(int playerIndex, XPGAPICallbackGeneric<XPGUserMessageInfos> callback)
  {
    sendGetMessagesRequest(playerIndex, callback);
  }

  /**
   * Gets the list of messages for the user you're "logged in" as.
   * 
   * @param callback func on completion, if specified, overrides the generally set callback if any.
   */
  public void getMessages(XPGAPICallbackGeneric<XPGUserMessageInfos> callback)
  {
    sendGetMessagesRequest(currentUserIndex, callback);
  }

  /**
   * Sends the message request.
   * 
   * @param playerIndex The index of the user whose messages you want to load.
   * @param callback func on completion, if specified, overrides the generally set callback if any.
   */
  private void sendGetMessagesRequest(int playerIndex, XPGAPICallbackGeneric<XPGUserMessageInfos> callback)
  {
    if (!isUserAndGameAuthorized(playerIndex))
    {
      return;
    }
    
    XPGAPIRequest request = new XPGAPIRequest();
    XPGUserMessageInfos messages = new XPGUserMessageInfos();

    messages.setUserName(allUsers.get(playerIndex).getUserName());
    
    request.setBody(messages);
    request.setPlayerIndex(playerIndex);
    request.setTimeStamp(getTicksNow());
    request.setRequestType(XPGRequestType.Messages);
    
    sendRequest(request, callback == null ? messagesCallback : callback, false);
  }

  /**
   * Gets the data stored at the resourceId
   * 
   * @param playerIndex The index of the user for whom you want to obtain data.
   * @param resourceId The resourceId or "slot" you wish to retrieve your data from.
   * @param callback Callback on completion, if specified, overrides the generally set callback if any. Will contain the resourceData, if it exists.
   */
  public void getRemoteData(int playerIndex, String resourceId, XPGAPICallbackGeneric<XPGSaveDataInfo> callback)
  {
    sendGetRemoteDataRequest(playerIndex, resourceId, callback);
  }
  
  /**
   * Gets the data stored at the resourceId
   * 
   * @param resourceId The resourceId or "slot" you wish to retrieve your data from.
   * @param callback Callback on completion, if specified, overrides the generally set callback if any. Will contain the resourceData, if it exists.
   */
  public void getRemoteData(String resourceId, XPGAPICallbackGeneric<XPGSaveDataInfo> callback)
  {
    sendGetRemoteDataRequest(currentUserIndex, resourceId, callback);
  }
  
  
  /**
   * Gets the data stored at the resourceId
   * 
   * @param playerIndex The index of the user for whom you want to obtain data.
   * @param resourceId The resourceId or "slot" you wish to retrieve your data from.
   * @param callback Callback on completion, if specified, overrides the generally set callback if any. Will contain the resourceData, if it exists.
   */
  private void sendGetRemoteDataRequest(int playerIndex, String resourceId, XPGAPICallbackGeneric<XPGSaveDataInfo> callback)
  {
    if (!isUserAndGameReady(playerIndex))
    {
      return;
    }
    
    XPGAPIRequest request = new XPGAPIRequest();
    XPGSaveDataInfo saveDataRequest = new XPGSaveDataInfo();
    
    saveDataRequest.setSecretKey(_secretKey);
    saveDataRequest.setUserName(allUsers.get(playerIndex).getUserName());
    saveDataRequest.setResourceId(resourceId);
    
    request.setBody(saveDataRequest);
    request.setPlayerIndex(playerIndex);
    request.setTimeStamp(getTicksNow());
    request.setRequestType(XPGRequestType.GetResourceData);
    
    sendRequest(request, callback == null ? remoteDataCallback : callback, false);
  }
  
  
  /**
   * Gets the complete report of historical scores for a leaderboard
   * 
   * @param leaderboardTag The leaderboard tag.
   * @param userName Main username of comparison
   * @param startTime When to start for the scores to be filtered.
   * @param bestScores If best scores should be found, rather than all scores.
   * @param platform Get scores for a specific platform
   * @param offset The offset for the call.
   * @param callback Callback on completion, if specified, overrides the generally set callback if any.
   */
  public void getScoreReport(String leaderboardTag, String userName, long startTime, Boolean bestScores, XPGPlatforms platform, long offset, XPGAPICallbackGeneric<XPGScoresResultInfo> callback)
  {
    // Readiness uses the current user. The request carries no player index, and the period is the
    // tick value for now plus startTime milliseconds.
    if (!isUserAndGameReady(currentUserIndex))
    {
      return;
    }
    
    XPGScoreReportInfo scoreRequest = new XPGScoreReportInfo();
    XPGAPIRequest request = new XPGAPIRequest();
    
    scoreRequest.setOffset(offset);
    scoreRequest.setPeriod(getTicksSince(startTime));
    scoreRequest.setPlatform(platform);
    scoreRequest.setBestScores(bestScores);
    scoreRequest.setUserName(userName);
    scoreRequest.setLeaderboardTag(leaderboardTag);
    
    request.setBody(scoreRequest);
    request.setTimeStamp(getTicksNow());
    request.setRequestType(XPGRequestType.ScoreReport);
    
    sendRequest(request, callback == null ? scoreReportCallback : callback, false);
  }
  
  /**
   * Gets the Leaderboard object for the tag passed.
   * 
   * @param leaderboardTag An optional leaderboard tag - if not specified the leaderboards for the current game are used.
   * @param offset The offset for the call.
   * @param callback Callback on completion, if specified, overrides the generally set callback if any.
   */
  public void getScores(String leaderboardTag, long offset, XPGAPICallbackGeneric<XPGScoresResultInfo> callback)
  {
    sendGetScoresRequest(leaderboardTag, offset, callback);
  }
  
  /**
   * Gets the Leaderboard object for the tag passed.
   * 
   * @param leaderboardTag An optional leaderboard tag - if not specified the leaderboards for the current game are used.
   * @param offset The offset for the call.
   * @param callback Callback on completion, if specified, overrides the generally set callback if any.
   */
  private void sendGetScoresRequest(String leaderboardTag, long offset, XPGAPICallbackGeneric<XPGScoresResultInfo> callback)
  {
    if (!isUserAndGameReady(currentUserIndex))
    {
      return;
    }
    
    // A null or empty tag fans out into one request per tagged leaderboard, each at offset 0 and
    // with scoresCallback. The offset and callback passed in are not used then.
    if (leaderboardTag == null || leaderboardTag.length() == 0)
    {
      if (isUserAndGameReady(currentUserIndex) && currentGame != null && currentGame.getLeaderboards() != null && currentGame.getLeaderboards().size() > 0)
      {
        for (XPGLeaderboardInfo scoreBoard : currentGame.getLeaderboards())
        {
          if (scoreBoard.getLeaderboardTag() != null && scoreBoard.getLeaderboardTag().length() > 0)
          {
            sendGetScoresRequest(scoreBoard.getLeaderboardTag(), 0, null);
          }
        }
      }
    }
    else
    {
      XPGScoresInfo scoresRequest = new XPGScoresInfo();
      XPGAPIRequest request = new XPGAPIRequest();
      
      scoresRequest.setOffset(offset);
      scoresRequest.setSecretKey(_secretKey);
      scoresRequest.setLeaderboardTag(leaderboardTag);
      
      request.setBody(scoresRequest);
      request.setTimeStamp(getTicksNow());
      request.setRequestType(XPGRequestType.Scores);
      
      sendRequest(request, callback == null ? scoresCallback : callback, false);
    }
  }

  /**
   * Gets the name of the user to be displayed for the given scores
   * 
   * @param scores Scores to update
   * 
   * @return ArrayList of scores updated as required
   */
  protected ArrayList<XPGLeaderboardScoreInfo> getScoreUserNames(ArrayList<XPGLeaderboardScoreInfo> scores)
  {
    ArrayList<XPGLeaderboardScoreInfo> processed = new ArrayList<XPGLeaderboardScoreInfo>();
    
    if (scores != null && scores.size() > 0)
    {
      for (XPGLeaderboardScoreInfo score : scores)
      {
        // Each score is updated in place. The returned list is new but holds the same objects.
        score.setUserNameDisplay(getUserDisplayName(score));
        
        processed.add(score);
      }
    }
    
    return processed;
  }

  /**
   * Gets the ticks now.
   */
  protected Long getTicksNow()
  {
    return getTicksSince(new Long(0));
  }
  
  /**
   * Gets the ticks since.
   */
  protected Long getTicksSince(Long ticks)
  {
    // The offset in milliseconds is added to the clock, the sum is scaled by 10000, and a fixed
    // constant is added. With a clock of 1,000,000 ms and ticks 0: 1,000,000 × 10000 +
    // 9,783,072,000,000,000 = 9,783,082,000,000,000. getScoreReport passes its startTime here, so
    // -86,400,000 yields the value for 24 hours before now.
    return new Long(((System.currentTimeMillis() + ticks) * 10000) + 9783072000000000L);
  }
  
  /**
   * Gets the name of the user to be displayed for the given score
   * 
   * @param score Score info object for user name
   * 
   * @return String representing the desired user name
   */
  protected String getUserDisplayName(XPGLeaderboardScoreInfo score)
  {
    return (score == null || score.getIsAnonymous()) ? "Anonymous" : score.getUserName();
  }

  /**
   * Gets the name of the user to be displayed for the given user
   * 
   * @param user User info object for user name
   * 
   * @return String representing the desired user name
   */
  protected String getUserDisplayName(XPGUserInfo user)
  {
    return (user == null || user.getIsAnonymous()) ? "Anonymous" : user.getUserName();
  }

  
  /**
   * Gets the user games stats
   * 
   * @param playerIndex The player index you are targeting
   * @param callback callback when completed
   */
  public void getUserStats(int playerIndex, XPGAPICallbackGeneric<XPGUserGameInfos> callback)
  {
    sendGetUserStatsRequest(playerIndex, callback);
  }
  
  /**
   * Gets the user games stats
   * 
   * @param callback callback when completed
   */
  public void getUserStats(XPGAPICallbackGeneric<XPGUserGameInfos> callback)
  {
    sendGetUserStatsRequest(currentUserIndex, callback);
  }
  
  /**
   * Gets the user games stats
   * 
   * @param playerIndex The player index you are targeting
   * @param callback callback when completed
   */
  private void sendGetUserStatsRequest(int playerIndex, XPGAPICallbackGeneric<XPGUserGameInfos> callback)
  {
    if (!isUserAndGameReady(playerIndex))
    {
      return;
    }
    
    XPGAPIRequest request = new XPGAPIRequest();
    
    request.setPlayerIndex(playerIndex);
    request.setTimeStamp(getTicksNow());
    request.setRequestType(XPGRequestType.UserGames);
    
    // The callback is passed as given. There is no default field for user stats, so a null
    // callback means no notification.
    sendRequest(request, callback, false);
  }

  /**
   * Checks that a game has been loaded, raising an error if not.
   */
  private boolean isGameReady()
  {
    boolean ready = true;

    if (currentGame == null || currentGame.getDisplayName() == null)
    {
      throwError(XPGException.getExNoGame());
      ready = false;
    }

    return ready;
  }

  /**
   * Checks that the user at the index has a user name, raising an error if not.
   */
  private boolean isUserReady(int playerIndex)
  {
    boolean ready = false;

    // An index at or past the list size counts as not ready. A negative index reaches get and
    // throws.
    if (allUsers != null && allUsers.size() > playerIndex)
    {
      XPGUserInfo user = allUsers.get(playerIndex);

      ready = user != null && user.getUserName() != null && user.getUserName().length() > 0;
    }

    // A failed check is reported through throwError, to the error callback or the log, before
    // returning false. Callers then return without calling the request's own callback.
    if (!ready)
    {
      throwError(XPGException.getExNoUser());
    }

    return ready;
  }

  /**
   * The user is checked first. When the user is missing, && stops there, so only the no-user error
   * is raised.
   */
  private boolean isUserAndGameReady(int playerIndex)
  {
    return isUserReady(playerIndex) && isGameReady();
  }

  /**
   * isNonAnonymousUser looks at the current user, not the user at playerIndex. The anonymous check
   * therefore follows currentUserIndex even when a call names another slot.
   */
  private boolean isUserAndGameAuthorized(int playerIndex)
  {
    return isUserReady(playerIndex) && isGameReady() && isNonAnonymousUser();
  }

  /**
   * Checks whether there is a connected network.
   */
  private boolean isNetworkConnected()
  {
    ConnectivityManager connectivity = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo networkInfo = connectivity != null ? connectivity.getActiveNetworkInfo() : null;

    return networkInfo != null && networkInfo.getState().equals(NetworkInfo.State.CONNECTED);
  }

  /**
   * Checks that the current user is not anonymous, raising an error if it is.
   */
  private boolean isNonAnonymousUser()
  {
    boolean authorized = true;

    // A missing current user also raises the anonymous-user error.
    if (getCurrentUser() == null || getCurrentUser().getIsAnonymous())
    {
      throwError(XPGException.getExAnonUser());
      authorized = false;
    }

    return authorized;
  }
  
  /**
   * Hides the login popup view.
   * 
   * @param playerIndex Player index of the "user" to bind the token of
   * @param activity The popup activity.
   * @param socialToken The token returned by the social logon
   */
  protected void hideLoginPopup(int playerIndex, Activity activity, String socialToken)
  {
    if (socialToken != null && socialToken.length() > 0)
    {
      // Without a token no link is made. Cookies are cleared and the activity finished either way.
      linkUserDevice(playerIndex, socialToken, socialLogonCallback != null ? socialLogonCallback : loginCallback);
    }
    

    // This clears every cookie in the app's WebView store, so the next logon page starts without a
    // session.
    CookieManager.getInstance().removeAllCookie();
    
    activity.finish();
  }

  /**
   * Initializes the API with the specified secret key.
   * 
   * @param secretKey Secret key of the game.
   * @param context Context that this call is being used within.
   * @param callback Callback on completion, if specified, overrides the generally set callback if any.
   */
  public void initialize(String secretKey, Context context, XPGAPICallbackGeneric<XPGInitGameInfo> callback)
  {
    attachContext(context);

    XPGInitInfo initInfo = new XPGInitInfo();
    XPGAPIRequest request = new XPGAPIRequest();
    
    initInfo.setSecretKey(secretKey);
    initInfo.setDeviceId(getDeviceId());
    initInfo.setPlatform(getPlatform());
    
    request.setBody(initInfo);
    request.setPlayerIndex(0);
    request.setTimeStamp(getTicksNow());
    request.setRequestType(XPGRequestType.Initialize);
    
    sendRequest(request, callback == null ? initializeCallback : callback, false);
  }

  /**
   * Attaches the "this" context and loads the queued requests in the background.
   */
  private void attachContext(Context thisContext)
  {
    // Only the first context is ever kept; contexts passed to later initialize, persist or restore
    // calls are ignored. Anything that reads context needs this to have run first: device id,
    // network check, image cache and queue files.
    if (context == null)
    {
      context = thisContext;
      
      final XPGAPI api = this;
      
      // The queue is loaded on a separate thread, so requests can enter the table after this
      // method returns. restore calls this before it assigns _secretKey. The loader's resend can
      // therefore still find the key null and send nothing; the loaded requests then wait for the
      // next processed response.
      new Thread(new Runnable()
      {
        @Override
        public final void run()
        {
          File dir = api.context.getDir("SolvaZa", Context.MODE_PRIVATE);

          if (dir.exists())
          {
            File queue = new File(dir, "Queue");
            
            if (queue.exists())
            {
              File[] files = queue.listFiles(new FilenameFilter()
              {
                @Override
                public boolean accept(File directory, String fileName)
                {
                  // Files whose names contain ".state" are skipped. Queue names from sendRequest
                  // never contain it.
                  return !fileName.contains(".state");
                }
              });
              
              for (File file : files)
              {
                // An empty file gives null here. It is left on disk and never enters the table.
                XPGAPIRequest request = api.loadQueuedRequest(file.getName());
                
                if (request != null)
                {
                  queuedFileNames.put(request, file.getName());
                }
              }
            }
          }
      
          api.resendQueuedRequests();
        }
      }).start();
    }
  }

  /**
   * Links the current user with a Facebook login.
   * 
   * @param activity The parent activity
   * @param callback Callback when completed, if specified, overrides the generally set callback if any
   */
  @Deprecated
  public void linkFacebook(Activity activity, XPGAPICallbackGeneric<XPGUserInfo> callback)
  {
    startFacebookLogon(currentUserIndex, true, activity, callback);
  }
  
  /**
   * Links the user with a Facebook login.
   * 
   * @param playerIndex Player index of the "user" to bind the token of
   * @param activity The parent activity
   * @param callback Callback when completed, if specified, overrides the generally set callback if any
   */
  @Deprecated
  public void linkFacebook(int playerIndex, Activity activity, XPGAPICallbackGeneric<XPGUserInfo> callback)
  {
    startFacebookLogon(playerIndex, true, activity, callback);
  }
  
  /**
   * Links the current user with a social login.
   * 
   * @param activity The parent activity
   * @param callback Callback when completed, if specified, overrides the generally set callback if any
   */
  public void linkSocial(Activity activity, XPGAPICallbackGeneric<XPGUserInfo> callback)
  {
    startSocialLogonFlow(currentUserIndex, true, activity, callback);
  }
  
  /**
   * Links the user with a social login.
   * 
   * @param playerIndex Player index of the "user" to bind the token of
   * @param activity The parent activity
   * @param callback Callback when completed, if specified, overrides the generally set callback if any
   */
  public void linkSocial(int playerIndex, Activity activity, XPGAPICallbackGeneric<XPGUserInfo> callback)
  {
    startSocialLogonFlow(playerIndex, true, activity, callback);
  }
  
  /**
   * Links the current user with a Twitter login.
   * 
   * @param activity The parent activity
   * @param callback Callback when completed, if specified, overrides the generally set callback if any
   */
  @Deprecated
  public void linkTwitter(Activity activity, XPGAPICallbackGeneric<XPGUserInfo> callback)
  {
    startTwitterLogon(currentUserIndex, true, activity, callback);
  }
  
  /**
   * Links the user with a Twitter login.
   * 
   * @param playerIndex Player index of the "user" to bind the token of
   * @param activity The parent activity
   * @param callback Callback when completed, if specified, overrides the generally set callback if any
   */
  @Deprecated
  public void linkTwitter(int playerIndex, Activity activity, XPGAPICallbackGeneric<XPGUserInfo> callback)
  {
    startTwitterLogon(playerIndex, true, activity, callback);
  }
  
  /**
   * Authenticates the device with the user specified by the logon token.
   * 
   * @param playerIndex Player index of the "user" to bind the token of
   * @param usernameOrEmail Username, email address or logon token
   * @param callback Callback when completed, if specified, overrides the generally set callback if any
   */
  protected void linkUserDevice(int playerIndex, String usernameOrEmail, XPGAPICallbackGeneric<XPGUserInfo> callback)
  {
    XPGAPIRequest request = new XPGAPIRequest();
    XPGAuthInfo authDevice = new XPGAuthInfo();
    
    authDevice.setLogonName(usernameOrEmail);
    authDevice.setDeviceId(getDeviceId());
    authDevice.setPlatform(getPlatform());
    
    request.setBody(authDevice);
    request.setPlayerIndex(playerIndex);
    request.setTimeStamp(getTicksNow());
    request.setRequestType(XPGRequestType.LinkDevice);
    
    sendRequest(request, callback == null ? loginCallback : callback, false);
  }
  
  /**
   * Authenticates the device with the user specified.
   * 
   * @param playerIndex Player index of the "user" to bind the token of
   * @param usernameOrEmail Username or email address
   * @param password Password to use
   * @param callback Callback when completed, if specified, overrides the generally set callback if any
   */
  public void login(int playerIndex, String usernameOrEmail, String password, XPGAPICallbackGeneric<XPGUserInfo> callback)
  {
    loginInternal(playerIndex, usernameOrEmail, password, callback);
  }
  
  /**
   * Authenticates the device with the user specified.
   * 
   * @param usernameOrEmail Username or email address
   * @param password Password to use
   * @param callback Callback when completed, if specified, overrides the generally set callback if any
   */
  public void login(String usernameOrEmail, String password, XPGAPICallbackGeneric<XPGUserInfo> callback)
  {
    loginInternal(currentUserIndex, usernameOrEmail, password, callback);
  }

  /**
   * Authenticates the device with the user always associated with this device. Use logout if this isn't what you want.
   * 
   * @param activity The parent activity
   * @param callback Callback when completed, if specified, overrides the generally set callback if any
   */
  @Deprecated
  public void loginFacebook(Activity activity, XPGAPICallbackGeneric<XPGUserInfo> callback)
  {
    startFacebookLogon(currentUserIndex, false, activity, callback);
  }
  
  /**
   * Authenticates the device with the user always associated with this device. Use logout if this isn't what you want.
   * 
   * @param playerIndex Player index of the "user" to bind the token of
   * @param activity The parent activity
   * @param callback Callback when completed, if specified, overrides the generally set callback if any
   */
  @Deprecated
  public void loginFacebook(int playerIndex, Activity activity, XPGAPICallbackGeneric<XPGUserInfo> callback)
  {
    startFacebookLogon(playerIndex, false, activity, callback);
  }
  
  /**
   * Starts the Facebook logon process.
   * 
   * @param playerIndex Player index of the "user" to bind the token of
   * @param link If true, pass the current user name so the login is linked to it
   * @param activity The parent activity
   * @param callback Callback when completed, if specified, overrides the generally set callback if any
   */
  private void startFacebookLogon(int playerIndex, Boolean link, Activity activity, XPGAPICallbackGeneric<XPGUserInfo> callback)
  {
    String suffix = "";
    
    // An anonymous or missing current user makes this report an error through throwError, yet the
    // page still opens, without the name suffix. The name is always the current user's, even when
    // playerIndex names another slot.
    if (isNonAnonymousUser())
    {
      String name = getCurrentUser().getUserName();
      
      if (name != null && name.length() > 0 && link)
      {
        suffix = "?xpgName=" + name;
      }
    }
    
    launchLogonPage(playerIndex, activity, String.format("%1$s/account/facebook%2$s", "http://games.example", suffix), callback);
  }
  
  /**
   * Authenticates the device with the user specified.
   * 
   * @param playerIndex Player index of the "user" to bind the token of
   * @param usernameOrEmail Username or email address
   * @param password Password to use
   * @param callback Callback when completed, if specified, overrides the generally set callback if any
   */
  protected void loginInternal(int playerIndex, String usernameOrEmail, String password, XPGAPICallbackGeneric<XPGUserInfo> callback)
  {
    // Login needs only a loaded game; the slot may be empty or hold an anonymous user.
    if (!isGameReady())
    {
      return;
    }
    
    XPGAPIRequest request = new XPGAPIRequest();
    XPGAuthInfo authDevice = new XPGAuthInfo();
    
    authDevice.setLogonName(usernameOrEmail);
    authDevice.setPassword(password);
    authDevice.setDeviceId(getDeviceId());
    authDevice.setPlatform(getPlatform());
    
    request.setBody(authDevice);
    request.setPlayerIndex(playerIndex);
    request.setTimeStamp(getTicksNow());
    request.setRequestType(XPGRequestType.Login);
    
    sendRequest(request, callback == null ? loginCallback : callback, false);
  }

  /**
   * Authenticates the device with the user always associated with this device. Use logout if this isn't what you want.
   * 
   * @param activity The parent activity
   * @param callback Callback when completed, if specified, overrides the generally set callback if any
   */
  public void loginSocial(Activity activity, XPGAPICallbackGeneric<XPGUserInfo> callback)
  {
    startSocialLogonFlow(currentUserIndex, false, activity, callback);
  }
  
  /**
   * Authenticates the device with the user always associated with this device. Use logout if this isn't what you want.
   * 
   * @param playerIndex Player index of the "user" to bind the token of
   * @param activity The parent activity
   * @param callback Callback when completed, if specified, overrides the generally set callback if any
   */
  public void loginSocial(int playerIndex, Activity activity, XPGAPICallbackGeneric<XPGUserInfo> callback)
  {
    startSocialLogonFlow(playerIndex, false, activity, callback);
  }
  
  /**
   * Starts the social logon process.
   * 
   * @param playerIndex Player index of the "user" to bind the token of
   * @param link If true, pass the current user name so the login is linked to it
   * @param activity The parent activity
   * @param callback Callback when completed, if specified, overrides the generally set callback if any
   */
  private void startSocialLogonFlow(int playerIndex, Boolean link, Activity activity, XPGAPICallbackGeneric<XPGUserInfo> callback)
  {
    String suffix = "";
    
    // An anonymous or missing current user makes this report an error through throwError, yet the
    // page still opens, without the name suffix. The name is always the current user's, whatever
    // playerIndex is.
    if (isNonAnonymousUser())
    {
      String name = getCurrentUser().getUserName();
      
      if (name != null && name.length() > 0 && link)
      {
        suffix = "?xpgName=" + name;
      }
    }
    
    launchLogonPage(playerIndex, activity, String.format("%1$s/account/social%2$s", "http://games.example", suffix), callback);
  }
  
  /**
   * Authenticates the device with the user always associated with this device. Use logout if this isn't what you want.
   * 
   * @param activity The parent activity
   * @param callback Callback when completed, if specified, overrides the generally set callback if any
   */
  @Deprecated
  public void loginTwitter(Activity activity, XPGAPICallbackGeneric<XPGUserInfo> callback)
  {
    startTwitterLogon(currentUserIndex, false, activity, callback);
  }
  
  /**
   * Authenticates the device with the user always associated with this device. Use logout if this isn't what you want.
   * 
   * @param playerIndex Player index of the "user" to bind the token of
   * @param activity The parent activity
   * @param callback Callback when completed, if specified, overrides the generally set callback if any
   */
  @Deprecated
  public void loginTwitter(int playerIndex, Activity activity, XPGAPICallbackGeneric<XPGUserInfo> callback)
  {
    startTwitterLogon(playerIndex, false, activity, callback);
  }
  
  /**
   * Starts the Twitter logon process.
   * 
   * @param playerIndex Player index of the "user" to bind the token of
   * @param link If true, pass the current user name so the login is linked to it
   * @param activity The parent activity
   * @param callback Callback when completed, if specified, overrides the generally set callback if any
   */
  private void startTwitterLogon(int playerIndex, Boolean link, Activity activity, XPGAPICallbackGeneric<XPGUserInfo> callback)
  {
    String suffix = "";
    
    // An anonymous or missing current user makes this report an error through throwError, yet the
    // page still opens, without the name suffix. The name is always the current user's.
    if (isNonAnonymousUser())
    {
      String name = getCurrentUser().getUserName();
      
      if (name != null && name.length() > 0 && link)
      {
        suffix = "?xpgName=" + name;
      }
    }
    
    launchLogonPage(playerIndex, activity, String.format("%1$s/account/twitter%2$s", "http://games.example", suffix), callback);
  }
  
  /**
   * Deauthenticates the device and creates a new user
   * 
   * @param playerIndex Player index of the "user" to bind the token of
   * @param callback Callback when completed, if specified, overrides the generally set callback if any
   */
  public void logout(int playerIndex, XPGAPICallbackGeneric<XPGUserInfo> callback)
  {
    logoutInternal(playerIndex, callback);
  }
  
  /**
   * Deauthenticates the device and creates a new user
   * 
   * @param callback Callback when completed, if specified, overrides the generally set callback if any
   */
  public void logout(XPGAPICallbackGeneric<XPGUserInfo> callback)
  {
    logoutInternal(currentUserIndex, callback);
  }
  
  /**
   * Deauthenticates the device and creates a new user
   * 
   * @param playerIndex Player index of the "user" to bind the token of
   * @param callback Callback when completed, if specified, overrides the generally set callback if any
   */
  protected void logoutInternal(int playerIndex, XPGAPICallbackGeneric<XPGUserInfo> callback)
  {
    // Logout needs a user in the slot but no loaded game.
    if (!isUserReady(playerIndex))
    {
      return;
    }
    
    XPGAPIRequest request = new XPGAPIRequest();
    XPGAuthInfo authDevice = new XPGAuthInfo();
    
    authDevice.setLogonName(allUsers.get(playerIndex).getUserName());
    authDevice.setDeviceId(getDeviceId());
    authDevice.setPlatform(getPlatform());
    
    request.setBody(authDevice);
    request.setPlayerIndex(playerIndex);
    request.setTimeStamp(getTicksNow());
    request.setRequestType(XPGRequestType.UnLinkDevice);
    
    sendRequest(request, callback == null ? logoutCallback : callback, false);
  }

  /**
   * Notifies the callback of an error, or raises it if there is no callback
   * 
   * @param callback The callback to notify
   * @param ex The exception
   */
  protected void notifyCallbackError(XPGAPICallbackBase callback, Exception ex)
  {
    if (callback != null)
    {
      callback.gotError(ex);
    }
    else
    {
      throwError(ex);
    }
  }

  /**
   * Processing of a quick response
   * 
   * @param response The response
   * @param request The request
   * @param callback The callback to use post processing
   */
  protected static void processQuickResponse(XPGAPIResponse response, XPGAPIRequest request, XPGAPICallbackBase callback)
  {
    try
    {
      if (response == null)
      {
        return;
      }
      
      // Only a successful QuickStats body is rewritten; other types pass through unchanged.
      if (!response.getFailed() && response.getBody() != null)
      {
        switch (response.getRequestType())
        {
          case QuickStats:
            response.setBody(XPGAPI.updateUserGame((XPGUserGameInfo)response.getBody()));
            break;
          default:
            break;
        }
      }
      
      handleQuickResponse(response, callback);
    }
    catch (Exception ex)
    {
      Instance.notifyCallbackError(callback, ex);
    }
  }
  
  /**
   * Processing of a response
   * 
   * @param response The response
   * @param request The request
   * @param callback The callback to use post processing
   */
  protected void processPostResponse(XPGAPIResponse response, XPGAPIRequest request, XPGAPICallbackBase callback)
  {
    try
    {
      if (response != null)
      {
        if (!response.getFailed())
        {
          switch (response.getRequestType())
          {
            case Login:
            case Register:
            case LinkDevice:
            case UnLinkDevice:
            case UnLinkDeviceAll:
              // A successful account response changes the user list. UnLinkDevice and
              // UnLinkDeviceAll always drop the user in the request's slot. Login and Register
              // drop that user only when it is anonymous, and LinkDevice never does. The returned
              // user is then appended at the end rather than put back into the slot. With users [A
              // anonymous, B], a Login for index 0 leaves [B, A2]: the new user is at index 1, and
              // index 0 now reaches B.
              if (allUsers != null && allUsers.size() > request.getPlayerIndex())
              {
                if (allUsers.get(request.getPlayerIndex()) != null)
                {
                  if (XPGRequestType.UnLinkDevice.equals(response.getRequestType()) || XPGRequestType.UnLinkDeviceAll.equals(response.getRequestType()) || (XPGRequestType.Login.equals(response.getRequestType()) || XPGRequestType.Register.equals(response.getRequestType())) && allUsers.get(request.getPlayerIndex()).getIsAnonymous())
                  {
                    removeUser(allUsers.get(request.getPlayerIndex()));
                  }
                }
              }
              
              XPGUserInfo modified = (XPGUserInfo)response.getBody();
              
              if (modified != null)
              {
                modified.setAchievements(buildAchievementImageUrls(modified.getAchievements()));
                modified.setDisplayImage(String.format("http://games.example/images/profile/%1$s.png", modified.getUserName()));
                modified.setUserNameDisplay(getUserDisplayName(modified));
                modified.setFriends(modified.getFriends() == null ? new XPGFriendInfos() : modified.getFriends());
                
                // The user is appended whether or not anything was removed, so a LinkDevice adds
                // one more entry to the list.
                allUsers.add(modified);
              }
              
              break;
            
            case Initialize:
              XPGInitGameInfo initData = (XPGInitGameInfo)response.getBody();
              
              if (initData != null)
              {
                lastLeaderboardTick = getTicksNow();
                // The key comes from the request, not the response. resendQueuedRequests sends
                // nothing until this is non-null.
                _secretKey = ((XPGInitInfo)request.getBody()).getSecretKey();
                
                // update the user
                XPGUserInfo user = initData.getUser();
                
                user.setAchievements(buildAchievementImageUrls(user.getAchievements()));
                user.setDisplayImage(String.format("http://games.example/images/profile/%1$s.png", user.getUserName()));
                user.setUserNameDisplay(getUserDisplayName(user));
                user.setFriends(user.getFriends() == null ? new XPGFriendInfos() : user.getFriends());
                
                // the initialized user becomes the only local user
                allUsers.clear();
                allUsers.add(user);
                
                // update the game, including leaderboards
                currentGame = initData.getGame();
                currentGame.setAchievements(buildAchievementImageUrls(currentGame.getAchievements()));
                currentGame.setLeaderboards(buildLeaderboardImageUrls(currentGame.getLeaderboards()));
                currentGame.setGameImage(String.format("http://games.example/images/game/%1$s.png", currentGame.getGameAlias()));
                
                // and reload all users and scores
                getAllUsers(null);
                // These follow-ups come last. Their checks need the user at index 0 and
                // currentGame, and the scores body needs _secretKey. A null tag sends one Scores
                // request per tagged leaderboard, each reporting to scoresCallback.
                getScores(null, 0, null);
              }
              
              break;
              
            case LocalPlayers:
              XPGUserInfos localUser = (XPGUserInfos)response.getBody();
              
              if (localUser != null && localUser.getUsers() != null)
              {
                // The list is cleared before the rebuild. A response with an empty user list
                // leaves allUsers empty, and every later readiness check then fails.
                allUsers.clear();
                
                for (XPGUserInfo user : localUser.getUsers())
                {
                  if (user != null)
                  {
                    // update the user
                    user.setAchievements(buildAchievementImageUrls(user.getAchievements()));
                    user.setDisplayImage(String.format("http://games.example/images/profile/%1$s.png", user.getUserName()));
                    user.setUserNameDisplay(getUserDisplayName(user));
                    user.setFriends(user.getFriends() == null ? new XPGFriendInfos() : user.getFriends());
                    
                    allUsers.add(user);
                    
                    // load the user stats and achievements
                    getUserStats(allUsers.indexOf(user), null);
                    // indexOf uses equals and returns the first match, so two equal users resolve
                    // to the same index.
                    getAchievements(allUsers.indexOf(user), null);
                  }
                }
              }
              
              break;
            
            case ScoreReport:
              XPGScoresResultInfo scoreReport = (XPGScoresResultInfo)response.getBody();
              
              if (scoreReport != null && scoreReport.getScores() != null)
              {
                scoreReport.setScores(getScoreUserNames(scoreReport.getScores()));
              }
              
              break;
            case Scores:
              XPGScoresResultInfo scoreLeaderboard = (XPGScoresResultInfo)response.getBody();
              
              if (scoreLeaderboard != null && scoreLeaderboard.getScores() != null)
              {
                // try and find the scoreboard in our known set
                XPGLeaderboardInfo scoreBoard = findBoardByTag(scoreLeaderboard.getLeaderboardTag());
                
                // Scores for a tag not among currentGame's leaderboards reach the callback
                // unchanged. They get no display names and are not stored.
                if (scoreBoard != null)
                {
                  scoreLeaderboard.setScores(getScoreUserNames(scoreLeaderboard.getScores()));
                  
                  scoreBoard.setScores(scoreLeaderboard.getScores());
                }
              }
              
              break;
            
            case UserGames:
              // The slot must still exist when the response arrives. If the list has shrunk since
              // the request, get throws and the outer catch reports it. Neither the callback nor
              // the queue cleanup below then runs.
              XPGUserInfo user = getAllUsers().get(request.getPlayerIndex());
              XPGUserGameInfos userGame = (XPGUserGameInfos)response.getBody();
              
              if (user != null && userGame != null)
              {
                user.setUserGames(updateUserGames(userGame).getUserGames());
              }
              
              break;

            case Score:
              user = getAllUsers().get(request.getPlayerIndex());
              
              XPGScoreResultInfo scoreResult = (XPGScoreResultInfo)response.getBody();
              
              if (user != null && scoreResult != null)
              {
                // only the user's own score changed, so update the local leaderboard
                if (scoreResult.getUserScoreChanged() && !scoreResult.getAnyScoreChanged())
                {
                  // store the last timestamp of the submitted leaderboard
                  lastLeaderboardTick = getTicksNow();
                  
                  XPGScoreInfo score = (XPGScoreInfo)request.getBody();
                  
                  if (score != null)
                  {
                    // first up, add the score to the relevant leaderboard
                    XPGLeaderboardInfo board = findBoardByTag(score.getLeaderboardTag());
                    
                    if (board != null)
                    {
                      // try and find the score
                      XPGLeaderboardScoreInfo userScore = findUserScore(request.getPlayerIndex(), board.getScores());
                      
                      // found the score, remove it
                      if (userScore != null)
                      {
                        // The old entry is found by user name, ignoring case. It is replaced by a
                        // new entry built only from the submitted value and local user data.
                        board.getScores().remove(userScore);
                      }
                      
                      userScore = new XPGLeaderboardScoreInfo();
                      
                      userScore.setUserScore(score.getScoreValue());
                      userScore.setScoreType(board.getScoreType());
                      userScore.setUserImage(user.getDisplayImage());
                      userScore.setUserName(user.getUserName());
                      userScore.setUserNameDisplay(getUserDisplayName(user));
                      
                      board.getScores().add(userScore);
                      
                      // and sort the list based on score order
                      switch (board.getScoreOrder())
                      {
                        case Ascending:
                          Collections.sort(board.getScores(), new XPGComparatorScoreAsc());
                          
                          break;
                        case Descending:
                          Collections.sort(board.getScores(), new XPGComparatorScoreDesc());
                          
                          break;
                        // With any other order the new entry stays at the end of the list.
                        default:
                          break;
                      }
                    }
                  }
                }
                else
                {
                  // changing any scores reloads the leaderboard
                  if (scoreResult.getAnyScoreChanged())
                  {
                    XPGScoreInfo score = (XPGScoreInfo)request.getBody();
                    
                    // The board is reloaded from offset 0 through scoresCallback, whatever
                    // callback the score submit used.
                    Instance.getScores(score.getLeaderboardTag(), 0, null);
                  }
                  else
                  {
                    // store the last timestamp of the submitted leaderboard
                    lastLeaderboardTick = getTicksNow();
                  }
                }
              }
              
              break;
            
            case Award:
              user = getAllUsers().get(request.getPlayerIndex());
              
              XPGAwardInfo award = (XPGAwardInfo)response.getBody();
              
              // An award the user already holds is not added twice. An award whose tag the game
              // does not know is ignored.
              if (user != null && award != null && award.getAwarded())
              {
                XPGAchievementInfo newAward = findUserAchievementByTag(request.getPlayerIndex(), award.getAchievementTag());
                
                // didn't find the achievement for the user, so add it
                if (newAward == null)
                {
                  newAward = findGameAchievementByTag(award.getAchievementTag());
                  
                  if (newAward != null)
                  {
                    // The game's own achievement object is added, so the user's list and the
                    // game's list share that instance.
                    user.getAchievements().add(newAward);
                  }
                }
              }
              
              break;
            
            case Awards:
              user = getAllUsers().get(request.getPlayerIndex());
              XPGAchievementInfos achievements = (XPGAchievementInfos)response.getBody();
              
              if (user != null && achievements != null)
              {
                user.setAchievements(buildAchievementImageUrls(achievements.getAchievements()));
              }
              
              break;
            
            case Friends:
              user = getAllUsers().get(request.getPlayerIndex());
              XPGFriendInfos friends = (XPGFriendInfos)response.getBody();
              
              if (user != null && friends != null)
              {
                user.setFriends(buildFriendsImageUrls(friends));
              }
              
              break;
            
            case Messages:
              user = getAllUsers().get(request.getPlayerIndex());
              XPGUserMessageInfos userMessages = (XPGUserMessageInfos)response.getBody();
              
              if (user != null && userMessages != null)
              {
                user.setMessages(userMessages.getMessages());
              }
              
              break;

            default:
              break;
          }
        }
        
        // The callback runs after the local state above is updated, and also for failed responses.
        if (callback != null)
        {
          callback.invoke(response, _callbackOnUiThread);
        }
      }
      
      // Queue cleanup sits outside the null and failure checks. Any processed request, whether its
      // response failed or was null, has its queue file deleted and leaves the table, so it is not
      // posted again. The lookup uses the request's equals and hashCode, so the request handed
      // here has to match the key stored by sendRequest or by the attachContext loader.
      if (queuedFileNames.containsKey(request))
      {
        String fileName = queuedFileNames.get(request);
        File dir = context.getDir("SolvaZa", Context.MODE_PRIVATE);
        
        if (dir.exists())
        {
          File queue = new File(dir, "Queue");
          
          if (queue.exists())
          {
            File queuedFile = new File(queue, fileName);
            
            if (queuedFile.exists())
            {
              queuedFile.delete();
            }
          }
        }
        
        queuedFileNames.remove(request);
      }
      
      // This runs after every processed response, queued or not, and posts every request still in
      // the table again.
      resendQueuedRequests();
    }
    catch (Exception ex)
    {
      throwError(ex);
    }
  }

  /**
   * Load the specified queued request.
   * 
   * @param fileName Name of the file to load
   * 
   * @return XPGAPIRequest Queued request if one exists, null otherwise
   */
  private XPGAPIRequest loadQueuedRequest(String fileName)
  {
    try
    {
      File dir = context.getDir("SolvaZa", Context.MODE_PRIVATE);
      
      if (dir.exists())
      {
        File queue = new File(dir, "Queue");
        
        if (queue.exists())
        {
          File queuedFile = new File(queue, fileName);
          // create an instance of the inputstream
          InputStream fStream = new FileInputStream(queuedFile);
          
          try
          {
            // An empty file yields null rather than a request.
            if (fStream.available() > 0)
            {
              return (XPGAPIRequest)XPGBinaryMap.mapBinaryToInstance(fStream);
            }
          }
          finally
          {
            fStream.close();
          }
        }
      }
    }
    catch (Exception ex)
    {
      throwError(ex);
    }
    
    return null;
  }

  /**
   * Registers a new user account with the user specified.
   * 
   * @param playerIndex Player index of the "user" to bind the token of
   * @param username Username to use
   * @param emailAddress Email address
   * @param password Password to use
   * @param callback Callback when completed, if specified, overrides the generally set callback if any
   */
  public void register(int playerIndex, String username, String emailAddress, String password, XPGAPICallbackGeneric<XPGUserInfo> callback)
  {
    registerInternal(playerIndex, username, emailAddress, password, callback);
  }
  
  /**
   * Registers a new user account with the user specified.
   * 
   * @param username Username to use
   * @param emailAddress Email address
   * @param password Password to use
   * @param callback Callback when completed, if specified, overrides the generally set callback if any
   */
  public void register(String username, String emailAddress, String password, XPGAPICallbackGeneric<XPGUserInfo> callback)
  {
    registerInternal(currentUserIndex, username, emailAddress, password, callback);
  }
  
  /**
   * Registers a new user account with the user specified.
   * 
   * @param playerIndex Player index of the "user" to bind the token of
   * @param username Username to use
   * @param emailAddress Email address
   * @param password Password to use
   * @param callback Callback when completed, if specified, overrides the generally set callback if any
   */
  protected void registerInternal(int playerIndex, String username, String emailAddress, String password, XPGAPICallbackGeneric<XPGUserInfo> callback)
  {
    // Register needs only a loaded game, not a user in the slot.
    if (!isGameReady())
    {
      return;
    }
    
    XPGAPIRequest request = new XPGAPIRequest();
    XPGRegisterInfo authDevice = new XPGRegisterInfo();
    
    authDevice.setEmailAddress(emailAddress);
    authDevice.setPassword(password);
    authDevice.setUsername(username);
    authDevice.setDeviceId(getDeviceId());
    
    request.setBody(authDevice);
    request.setPlayerIndex(playerIndex);
    request.setTimeStamp(getTicksNow());
    request.setRequestType(XPGRequestType.Register);
    
    sendRequest(request, callback == null ? registerCallback : callback, false);
  }
  
  /**
   * Removes the user from all local instances
   */
  protected void removeUser(XPGUserInfo user)
  {
    if (user != null && allUsers != null && allUsers.contains(user))
    {
      ArrayList<XPGUserInfo> result;
      
      // Only a current index on the last slot or beyond is moved, to size - 2: with 3 users, index
      // 2 becomes 1. Lower indexes stay as they are even when an earlier user is removed, and then
      // refer to the next user.
      if (currentUserIndex >= allUsers.size() - 1 && currentUserIndex > 0)
      {
        currentUserIndex = (allUsers.size() - 1) - 1;
      }
      
      // make a new list, then remove the item
      result = new ArrayList<XPGUserInfo>();
      
      for (XPGUserInfo check : allUsers)
      {
        if (!check.equals(user))
        {
          result.add(check);
        }
      }
      
      allUsers = result;
    }
  }

  
  /**
   * Requests a friend by their display name.
   * 
   * @param playerIndex New current user index.
   * @param displayName Name to request as a friend.
   * @param callback Callback when completed, if specified, overrides the generally set callback if any.
   */
  public void requestFriend(int playerIndex, String displayName, XPGAPICallbackGeneric<XPGRelationshipInfo> callback)
  {
    sendRequestFriendRequest(playerIndex, displayName, callback);
  }
  
  /**
   * Requests a friend by their display name.
   * 
   * @param displayName Name to request as a friend.
   * @param callback Callback when completed, if specified, overrides the generally set callback if any.
   */
  public void requestFriend(String displayName, XPGAPICallbackGeneric<XPGRelationshipInfo> callback)
  {
    sendRequestFriendRequest(currentUserIndex, displayName, callback);
  }
  
  /**
   * Sends the friend request.
   * 
   * @param playerIndex Index of the player to modify
   * @param displayName Name to request as a friend.
   * @param callback Callback when completed, if specified, overrides the generally set callback if any.
   */
  private void sendRequestFriendRequest(int playerIndex, String displayName, XPGAPICallbackGeneric<XPGRelationshipInfo> callback)
  {
    if (!isUserAndGameAuthorized(playerIndex))
    {
      return;
    }
    
    XPGAPIRequest request = new XPGAPIRequest();
    XPGRelationshipInfo relationship = new XPGRelationshipInfo();
    
    relationship.setSourceName(allUsers.get(playerIndex).getUserName());
    relationship.setDisplayName(displayName);
    
    request.setBody(relationship);
    request.setPlayerIndex(playerIndex);
    request.setTimeStamp(getTicksNow());
    request.setRequestType(XPGRequestType.Friend);
    
    sendRequest(request, callback == null ? requestFriendCallback : callback, true);
  }

  /**
   * Persists the data to the remote server with the specified resourceId.
   * 
   * @param playerIndex The index of the user for whom you want to save data.
   * @param resourceId The resourceId or "slot" you wish to save your data to.
   * @param resourceData The data you wish to persist to the server.
   * @param callback Callback when completed, if specified, overrides the generally set callback if any.
   */
  public void saveRemoteData(int playerIndex, String resourceId, byte[] resourceData, XPGAPICallbackGeneric<XPGSaveDataInfo> callback)
  {
    sendSaveRemoteDataRequest(playerIndex, resourceId, resourceData, callback);
  }
  
  /**
   * Persists the data to the remote server with the specified resourceId.
   * 
   * @param resourceId The resourceId or "slot" you wish to save your data to.
   * @param resourceData The data you wish to persist to the server.
   * @param callback Callback when completed, if specified, overrides the generally set callback if any.
   */
  public void saveRemoteData(String resourceId, byte[] resourceData, XPGAPICallbackGeneric<XPGSaveDataInfo> callback)
  {
    sendSaveRemoteDataRequest(currentUserIndex, resourceId, resourceData, callback);
  }

  /**
   * Persists the data to the remote server with the specified resourceId.
   * 
   * @param playerIndex The index of the user for whom you want to save data.
   * @param resourceId The resourceId or "slot" you wish to save your data to.
   * @param resourceData The data you wish to persist to the server.
   * @param callback Callback when completed, if specified, overrides the generally set callback if any.
   */
  private void sendSaveRemoteDataRequest(int playerIndex, String resourceId, byte[] resourceData, XPGAPICallbackGeneric<XPGSaveDataInfo> callback)
  {
    if (!isUserAndGameReady(playerIndex))
    {
      return;
    }
    
    XPGAPIRequest request = new XPGAPIRequest();
    XPGSaveDataInfo saveDataRequest = new XPGSaveDataInfo();
    
    saveDataRequest.setSecretKey(_secretKey);
    saveDataRequest.setUserName(allUsers.get(playerIndex).getUserName());
    saveDataRequest.setResourceId(resourceId);
    saveDataRequest.setResourceData(resourceData);
    
    request.setBody(saveDataRequest);
    request.setPlayerIndex(playerIndex);
    request.setTimeStamp(getTicksNow());
    request.setRequestType(XPGRequestType.SetResourceData);
    
    sendRequest(request, callback == null ? saveRemoteDataCallback : callback, false);
  }
  
  /**
   * Sends the specified request to the server.
   * 
   * @param request Request data
   * @param callback Callback when completed
   * @param allowQueue allow queueing of request
   */
  private void sendRequest(XPGAPIRequest request, XPGAPICallbackBase callback, boolean allowQueue)
  {
    try
    {
      // Only Award, Friend, Score and Message requests are queued, and only when the caller passes
      // allowQueue. The award, friend request, score and message senders pass true; all other
      // senders pass false. The file is written before the network check. A request made offline
      // therefore stays on disk and in the table until some later response, or the loader in a
      // later attachContext, triggers resendQueuedRequests.
      if (allowQueue && (request.getRequestType() == XPGRequestType.Award || request.getRequestType() == XPGRequestType.Friend || request.getRequestType() == XPGRequestType.Score || request.getRequestType() == XPGRequestType.Message))
      {
        // The name is the current tick value, a dash, a random int and ".msg", e.g.
        // "9783082000000000-42.msg". A negative int gives a double dash:
        // "9783082000000000--42.msg". The random part keeps two requests queued in the same tick
        // apart.
        String fileName = getTicksNow().toString() + "-" + new Integer(random.nextInt()).toString() + ".msg";
        byte[] callData = XPGBinaryMap.mapInstanceToBinary(request);
        
        // store the queued request on disk
        saveQueuedRequest(fileName, callData);
  
        // and then add the request to the list
        queuedFileNames.put(request, fileName);
      }
      
      if (isNetworkConnected())
      {
        XPGHttpConnector connector = new XPGHttpConnector(callback);
        
        // Locale.toString gives forms such as "en_US".
        request.setCulture(Locale.getDefault().toString());
  
        connector.post("https://api.games.example/v1.0/process", request, XPGHttpConnector.FULL);
      }
      else
      {
        // A request queued above stays queued here; the caller's callback only gets the no-network
        // error.
        notifyCallbackError(callback, XPGException.getExNoNet());
      }
    }
    catch (Exception ex)
    {
      throwError(ex);
    }
  }
  
  /**
   * Sends a message to a user.
   * 
   * @param playerIndex The index of the player you want to send the message.
   * @param recipientName Display name of recipient.
   * @param messageBody Body of the message.
   * @param callback func on completion, if specified, overrides the generally set callback if any. Passes the new message as the body, if successful.
   */
  public void sendMessage(int playerIndex, String recipientName, String messageBody, XPGAPICallbackGeneric<XPGUserMessageInfo> callback)
  {
    sendMessageRequest(playerIndex, recipientName, messageBody, callback);
  }
  
  /**
   * Sends a message to a user.
   * 
   * @param recipientName Display name of recipient.
   * @param messageBody Body of the message.
   * @param callback func on completion, if specified, overrides the generally set callback if any. Passes the new message as the body, if successful.
   */
  public void sendMessage(String recipientName, String messageBody, XPGAPICallbackGeneric<XPGUserMessageInfo> callback)
  {
    sendMessageRequest(currentUserIndex, recipientName, messageBody, callback);
  }

  /**
   * Sends the message, ensuring the user is authenticated.
   * 
   * @param playerIndex Index of the player to send from.
   * @param recipientName Display name of recipient.
   * @param messageBody Body of the message.
   * @param callback func on completion, if specified, overrides the generally set callback if any. Passes the new message as the body, if successful.
   */
  private void sendMessageRequest(int playerIndex, String recipientName, String messageBody, XPGAPICallbackGeneric<XPGUserMessageInfo> callback)
  {
    if (!isUserAndGameAuthorized(playerIndex))
    {
      return;
    }
    
    XPGAPIRequest request = new XPGAPIRequest();
    XPGUserMessageInfo message = new XPGUserMessageInfo();
    
    message.setSenderName(allUsers.get(playerIndex).getUserName());
    message.setRecipientName(recipientName);
    message.setMessageBody(messageBody);
    
    request.setBody(message);
    request.setPlayerIndex(playerIndex);
    request.setTimeStamp(getTicksNow());
    request.setRequestType(XPGRequestType.Message);
    
    sendRequest(request, callback == null ? sendMessageCallback : callback, true);
  }
  
  /**
   * Resends any outstanding queued requests
   */
  private void resendQueuedRequests()
  {
    // queued requests wait until the game's secret key is known again (initialize or restore)
    if (_secretKey == null)
    {
      return;
    }
    
    try
    {
      // Resent requests carry a null callback, so the caller that first issued them is not told
      // again. An entry leaves the table only in processPostResponse.
      for (Enumeration<ISupportBinary> queuedKeys = queuedFileNames.keys(); queuedKeys.hasMoreElements();) 
      {
        XPGAPIRequest request = (XPGAPIRequest)queuedKeys.nextElement();
        XPGHttpConnector connector = new XPGHttpConnector((XPGAPICallbackBase)null);
        
        request.setCulture(Locale.getDefault().toString());
  
        connector.post("https://api.games.example/v1.0/process", request, XPGHttpConnector.FULL);
      }
    }
    catch (Exception ex)
    {
      throwError(ex);
    }
  }

  /**
   * Sets the callback to use for award achievements
   * 
   * @param callback The callback to use
   */
  public void setCallbackAwardAchievement(XPGAPICallbackGeneric<XPGAwardInfo> callback)
  {
    awardAchievementCallback = callback;
  }
  
  /**
   * Sets the callback to use for deleting a friend
   * 
   * @param callback The callback to use
   */
  public void setCallbackDeleteFriend(XPGAPICallbackGeneric<XPGRelationshipInfo> callback)
  {
    deleteFriendCallback = callback;
  }
  
  /**
   * Sets the callback to use for deleting a message.
   * 
   * @param callback The callback to use.
   */
  public void setCallbackDeleteMessage(XPGAPICallbackGeneric<XPGUserMessageInfo> callback)
  {
    deleteMessageCallback = callback;
  }
  
  /**
   * Sets the callback to use for errors
   * 
   * @param callback The callback to use
   */
  public void setCallbackError(XPGAPICallbackError callback)
  {
    errorCallback = callback;
  }
  
  /**
   * Sets the callback to use for achievements
   * 
   * @param callback The callback to use
   */
  public void setCallbackGetAchievements(XPGAPICallbackGeneric<XPGAchievementInfos> callback)
  {
    achievementsCallback = callback;
  }
  
  /**
   * Sets the callback to use for all users
   * 
   * @param callback The callback to use
   */
  public void setCallbackGetAllUsers(XPGAPICallbackGeneric<XPGUserInfos> callback)
  {
    allUsersCallback = callback;
  }
  
  /**
   * Sets the callback to use for get friends
   * 
   * @param callback The callback to use
   */
  public void setCallbackGetFriends(XPGAPICallbackGeneric<XPGFriendInfos> callback)
  {
    friendsCallback = callback;
  }
  
  /**
   * Sets the callback to use for all images
   * 
   * @param callback The callback to use
   */
  public void setCallbackGetImage(XPGAPICallbackGetImage callback)
  {
    imageCallback = callback;
  }
  
  /**
   * Sets the callback to use for a message fetch.
   * 
   * @param callback The callback to use.
   */
  public void setCallbackGetMessages(XPGAPICallbackGeneric<XPGUserMessageInfos> callback)
  {
    messagesCallback = callback;
  }
  
  /**
   * Sets the callback remote data fetch.
   * 
   * @param callback The callback to use
   */
  public void setCallbackGetRemoteData(XPGAPICallbackGeneric<XPGSaveDataInfo> callback)
  {
    remoteDataCallback = callback;
  }
  
  /**
   * Sets the callback to use for score report
   * 
   * @param callback The callback to use
   */
  public void setCallbackGetScoreReport(XPGAPICallbackGeneric<XPGScoresResultInfo> callback)
  {
    scoreReportCallback = callback;
  }
  
  /**
   * Sets the callback to use for scores
   * 
   * @param callback The callback to use
   */
  public void setCallbackGetScores(XPGAPICallbackGeneric<XPGScoresResultInfo> callback)
  {
    scoresCallback = callback;
  }
  
  /**
   * Sets the callback to use for application startup
   * 
   * @param callback The callback to use
   */
  public void setCallbackInitialize(XPGAPICallbackGeneric<XPGInitGameInfo> callback)
  {
    initializeCallback = callback;
  }
  
  /**
   * Sets the callback to use for logins
   * 
   * @param callback The callback to use
   */
  public void setCallbackLogin(XPGAPICallbackGeneric<XPGUserInfo> callback)
  {
    loginCallback = callback;
  }
  
  /**
   * Sets the callback to use for logouts
   * 
   * @param callback The callback to use
   */
  public void setCallbackLogout(XPGAPICallbackGeneric<XPGUserInfo> callback)
  {
    logoutCallback = callback;
  }
  
  /**
   * Sets whether callbacks run on the UI thread or a background thread
   * 
   * @param useUiThread True for the UI thread, false for the background thread
   */
  public void setCallbackOnUiThread(boolean useUiThread)
  {
    _callbackOnUiThread = useUiThread;
  }
  
  /**
   * Sets the callback to use for registers
   * 
   * @param callback The callback to use
   */
  public void setCallbackRegister(XPGAPICallbackGeneric<XPGUserInfo> callback)
  {
    registerCallback = callback;
  }
  
  /**
   * Sets the callback to use for requesting friends
   * 
   * @param callback The callback to use
   */
  public void setCallbackRequestFriend(XPGAPICallbackGeneric<XPGRelationshipInfo> callback)
  {
    requestFriendCallback = callback;
  }
  
  /**
   * Sets the callback save remote data.
   * 
   * @param callback the callback to use
   */
  public void setCallbackSaveRemoteData(XPGAPICallbackGeneric<XPGSaveDataInfo> callback)
  {
    saveRemoteDataCallback = callback;
  }
  
  /**
   * Sets the callback to use for sending a message.
   * 
   * @param callback The callback to use.
   */
  public void setCallbackSendMessage(XPGAPICallbackGeneric<XPGUserMessageInfo> callback)
  {
    sendMessageCallback = callback;
  }
  
  /**
   * Sets the callback to use for score submission
   * 
   * @param callback The callback to use
   */
  public void setCallbackSubmitScore(XPGAPICallbackGeneric<XPGScoreResultInfo> callback)
  {
    submitScoreCallback = callback;
  }
  
  /**
   * Caches the image with the supplied cache key
   * 
   * @param imageKey The cache key of the image
   * @param imageData The actual image data
   */
  protected void setImageCached(String imageKey, InputStream imageData)
  {
    try
    {
      File dir = context.getDir("SolvaZa", Context.MODE_PRIVATE);
      
      // A regular file standing where the directory belongs is removed first.
      if (dir.exists() && dir.isFile())
      {
        dir.delete();
      }
      
      if (!dir.exists())
      {
        dir.mkdir();
      }
      
      File cacheDir = new File(dir, "ImageCache");
      
      // This removes the regular ImageCache file that getImageCached can create.
      if (cacheDir.exists() && cacheDir.isFile())
      {
        cacheDir.delete();
      }
      
      if (!cacheDir.exists())
      {
        cacheDir.mkdir();
      }
      
      File cachedImage = new File(cacheDir, imageKey);
      
      // An existing file is kept, and the stream below truncates it, so the 48-hour window
      // restarts from this write.
      cachedImage.createNewFile();
      
      byte[] buffer = new byte[4096];
      int read;
      FileOutputStream outStream = new FileOutputStream(cachedImage);
            
      try
      {
        // copy until there is no more data
        do
        {
          // read returns -1 at the end of the stream, which ends the loop.
          read = imageData.read(buffer);
          
          if (read > 0)
          {
            // write it out to the file
            outStream.write(buffer, 0, read);
          }
        }
        while (read > 0);
      }
      finally
      {
        // The source stream is closed here too, so imageData cannot be read again after this call.
        outStream.close();
        imageData.close();
      }
    }
    catch (IOException ex)
    {
      // a partly written image is not kept as the cached one
      new File(new File(context.getDir("SolvaZa", Context.MODE_PRIVATE), "ImageCache"), imageKey).delete();
    }
  }
  
  /**
   * Submits a score to a leaderboard.
   * 
   * @param playerIndex Index of the player to submit scores for
   * @param leaderboardTag The leaderboard tag.
   * @param scoreStart The start time for a score.
   * @param scoreEnd The end time for a score.
   * @param metaData The extra data sent to the API
   * @param callback func on completion, if specified, overrides the generally set callback if any.
   */
  public void submitScore(int playerIndex, String leaderboardTag, Date scoreStart, Date scoreEnd, byte[] metaData, XPGAPICallbackGeneric<XPGScoreResultInfo> callback)
  {
    // The score is the elapsed milliseconds between the two dates. A start at 10:00:00.000 and an
    // end at 10:00:02.500 give 2500.0. Both dates must be non-null.
    sendSubmitScoreRequest(playerIndex, leaderboardTag, new Double(scoreEnd.getTime() - scoreStart.getTime()), metaData, callback);
  }
  
  /**
   * Submits a score to a leaderboard.
   * 
   * @param playerIndex Index of the player to submit scores for
   * @param leaderboardTag The leaderboard tag.
   * @param scoreStart The start time for a score.
   * @param scoreEnd The end time for a score.
   * @param callback func on completion, if specified, overrides the generally set callback if any.
   */
  public void submitScore(int playerIndex, String leaderboardTag, Date scoreStart, Date scoreEnd, XPGAPICallbackGeneric<XPGScoreResultInfo> callback)
  {
    sendSubmitScoreRequest(playerIndex, leaderboardTag, new Double(scoreEnd.getTime() - scoreStart.getTime()), null, callback);
  }
  
  /**
   * Submits a score to a leaderboard.
   * 
   * @param playerIndex Index of the player to submit scores for
   * @param leaderboardTag The leaderboard tag.
   * @param score The Score value.
   * @param metaData The extra data sent to the API
   * @param callback func on completion, if specified, overrides the generally set callback if any.
   */
  public void submitScore(int playerIndex, String leaderboardTag, Double score, byte[] metaData, XPGAPICallbackGeneric<XPGScoreResultInfo> callback)
  {
    sendSubmitScoreRequest(playerIndex, leaderboardTag, score, metaData, callback);
  }
  
  /**
   * Submits a score to a leaderboard.
   * 
   * @param playerIndex Index of the player to submit scores for
   * @param leaderboardTag The leaderboard tag.
   * @param score The Score value.
   * @param callback func on completion, if specified, overrides the generally set callback if any.
   */
  public void submitScore(int playerIndex, String leaderboardTag, Double score, XPGAPICallbackGeneric<XPGScoreResultInfo> callback)
  {
    sendSubmitScoreRequest(playerIndex, leaderboardTag, score, null, callback);
  }
  
  /**
   * Submits a score to a leaderboard.
   * 
   * @param playerIndex Index of the player to submit scores for
   * @param leaderboardTag The leaderboard tag.
   * @param score The Score value.
   * @param metaData The extra data sent to the API
   * @param callback func on completion, if specified, overrides the generally set callback if any.
   */
  public void submitScore(int playerIndex, String leaderboardTag, Float score, byte[] metaData, XPGAPICallbackGeneric<XPGScoreResultInfo> callback)
  {
    // The boxed score must be non-null; doubleValue is called on it before any check.
    sendSubmitScoreRequest(playerIndex, leaderboardTag, new Double(score.doubleValue()), metaData, callback);
  }
  
  /**
   * Submits a score to a leaderboard.
   * 
   * @param playerIndex Index of the player to submit scores for
   * @param leaderboardTag The leaderboard tag.
   * @param score The Score value.
   * @param callback func on completion, if specified, overrides the generally set callback if any.
   */
  public void submitScore(int playerIndex, String leaderboardTag, Float score, XPGAPICallbackGeneric<XPGScoreResultInfo> callback)
  {
    sendSubmitScoreRequest(playerIndex, leaderboardTag, new Double(score.doubleValue()), null, callback);
  }
  
  /**
   * Submits a score to a leaderboard.
   * 
   * @param playerIndex Index of the player to submit scores for
   * @param leaderboardTag The leaderboard tag.
   * @param score The Score value.
   * @param metaData The extra data sent to the API
   * @param callback func on completion, if specified, overrides the generally set callback if any.
   */
  public void submitScore(int playerIndex, String leaderboardTag, Long score, byte[] metaData, XPGAPICallbackGeneric<XPGScoreResultInfo> callback)
  {
    sendSubmitScoreRequest(playerIndex, leaderboardTag, new Double(score.doubleValue()), metaData, callback);
  }
  
  /**
   * Submits a score to a leaderboard.
   * 
   * @param playerIndex Index of the player to submit scores for
   * @param leaderboardTag The leaderboard tag.
   * @param score The Score value.
   * @param callback func on completion, if specified, overrides the generally set callback if any.
   */
  public void submitScore(int playerIndex, String leaderboardTag, Long score, XPGAPICallbackGeneric<XPGScoreResultInfo> callback)
  {
    sendSubmitScoreRequest(playerIndex, leaderboardTag, new Double(score.doubleValue()), null, callback);
  }
  
  /**
   * Submits a score to a leaderboard.
   * 
   * @param leaderboardTag The leaderboard tag.
   * @param scoreStart The start time for a score.
   * @param scoreEnd The end time for a score.
   * @param metaData The extra data sent to the API
   * @param callback func on completion, if specified, overrides the generally set callback if any.
   */
  public void submitScore(String leaderboardTag, Date scoreStart, Date scoreEnd, byte[] metaData, XPGAPICallbackGeneric<XPGScoreResultInfo> callback)
  {
    sendSubmitScoreRequest(currentUserIndex, leaderboardTag, new Double(scoreEnd.getTime() - scoreStart.getTime()), metaData, callback);
  }
  
  /**
   * Submits a score to a leaderboard.
   * 
   * @param leaderboardTag The leaderboard tag.
   * @param scoreStart The start time for a score.
   * @param scoreEnd The end time for a score.
   * @param callback func on completion, if specified, overrides the generally set callback if any.
   */
  public void submitScore(String leaderboardTag, Date scoreStart, Date scoreEnd, XPGAPICallbackGeneric<XPGScoreResultInfo> callback)
  {
    sendSubmitScoreRequest(currentUserIndex, leaderboardTag, new Double(scoreEnd.getTime() - scoreStart.getTime()), null, callback);
  }
  
  /**
   * Submits a score to a leaderboard.
   * 
   * @param leaderboardTag The leaderboard tag.
   * @param score The Score value.
   * @param metaData The extra data sent to the API
   * @param callback func on completion, if specified, overrides the generally set callback if any.
   */
  public void submitScore(String leaderboardTag, Double score, byte[] metaData, XPGAPICallbackGeneric<XPGScoreResultInfo> callback)
  {
    sendSubmitScoreRequest(currentUserIndex, leaderboardTag, score, metaData, callback);
  }
  
  /**
   * Submits a score to a leaderboard.
   * 
   * @param leaderboardTag The leaderboard tag.
   * @param score The Score value.
   * @param callback func on completion, if specified, overrides the generally set callback if any.
   */
  public void submitScore(String leaderboardTag, Double score, XPGAPICallbackGeneric<XPGScoreResultInfo> callback)
  {
    sendSubmitScoreRequest(currentUserIndex, leaderboardTag, score, null, callback);
  }
  
  /**
   * Submits a score to a leaderboard.
   * 
   * @param leaderboardTag The leaderboard tag.
   * @param score The Score value.
   * @param metaData The extra data sent to the API
   * @param callback func on completion, if specified, overrides the generally set callback if any.
   */
  public void submitScore(String leaderboardTag, Float score, byte[] metaData, XPGAPICallbackGeneric<XPGScoreResultInfo> callback)
  {
    sendSubmitScoreRequest(currentUserIndex, leaderboardTag, new Double(score.doubleValue()), metaData, callback);
  }
  
  /**
   * Submits a score to a leaderboard.
   * 
   * @param leaderboardTag The leaderboard tag.
   * @param score The Score value.
   * @param callback func on completion, if specified, overrides the generally set callback if any.
   */
  public void submitScore(String leaderboardTag, Float score, XPGAPICallbackGeneric<XPGScoreResultInfo> callback)
  {
    sendSubmitScoreRequest(currentUserIndex, leaderboardTag, new Double(score.doubleValue()), null, callback);
  }
  
  /**
   * Submits a score to a leaderboard.
   * 
   * @param leaderboardTag The leaderboard tag.
   * @param score The Score value.
   * @param metaData The extra data sent to the API
   * @param callback func on completion, if specified, overrides the generally set callback if any.
   */
  public void submitScore(String leaderboardTag, Long score, byte[] metaData, XPGAPICallbackGeneric<XPGScoreResultInfo> callback)
  {
    sendSubmitScoreRequest(currentUserIndex, leaderboardTag, new Double(score.doubleValue()), metaData, callback);
  }
  
  /**
   * Submits a score to a leaderboard.
   * 
   * @param leaderboardTag The leaderboard tag.
   * @param score The Score value.
   * @param callback func on completion, if specified, overrides the generally set callback if any.
   */
  public void submitScore(String leaderboardTag, Long score, XPGAPICallbackGeneric<XPGScoreResultInfo> callback)
  {
    sendSubmitScoreRequest(currentUserIndex, leaderboardTag, new Double(score.doubleValue()), null, callback);
  }
  
  /**
   * Submits the score, ensuring the user and game are ready.
   * 
   * @param playerIndex Index of the player to submit scores for
   * @param leaderboardTag The leaderboard tag.
   * @param score The Score value.
   * @param metaData The extra data sent to the API
   * @param callback func on completion, if specified, overrides the generally set callback if any.
   */
  private void sendSubmitScoreRequest(int playerIndex, String leaderboardTag, Double score, byte[] metaData, XPGAPICallbackGeneric<XPGScoreResultInfo> callback)
  {
    if (!isUserAndGameReady(playerIndex))
    {
      return;
    }
    
    // A tag with no known board, or a board of type Invalid, makes the call return with no error
    // and no callback. Readiness failures, by contrast, do report through throwError.
    XPGLeaderboardInfo board = findBoardByTag(leaderboardTag);
    XPGScoreType scoreType = board == null ? XPGScoreType.Invalid : board.getScoreType();
    
    // bail if the board is unknown or its score type is invalid
    if (XPGScoreType.Invalid.equals(scoreType))
    {
      return;
    }
    
    Double scoreTemp = score;
    
    if (XPGScoreType.Time.equals(scoreType))
    {
      // Time scores use the same scale and constant as getTicksSince, in double form. A 2,500 ms
      // duration becomes 2,500 × 10000 + 9.783072E15 = 9,783,072,025,000,000. Values this large
      // are above 2^53, where a double holds only multiples of 2, so parts of a scaled unit are
      // not kept.
      scoreTemp = new Double((score * 10000.0) + 9.783072E15);
    }
    
    XPGAPIRequest request = new XPGAPIRequest();
    XPGScoreInfo data = new XPGScoreInfo();
    
    data.setScoreValue(scoreTemp);
    data.setUserName(allUsers.get(playerIndex).getUserName());
    data.setSecretKey(_secretKey);
    data.setLeaderboardTag(leaderboardTag);
    // lastLeaderboardTick is sent with each score. It is refreshed on Initialize and on Score
    // responses, except when any score changed, where a board reload happens instead.
    data.setLeaderboardTicks(lastLeaderboardTick);
    data.setScoreType(scoreType);
    data.setMetaData(metaData);

    request.setBody(data);
    request.setPlayerIndex(playerIndex);
    request.setTimeStamp(getTicksNow());
    request.setRequestType(XPGRequestType.Score);
    
    sendRequest(request, callback == null ? submitScoreCallback : callback, true);
  }
  
  /**
   * Switches the user.
   * 
   * @param playerIndex New current user index.
   */
  public void switchUser(int playerIndex)
  {
    // allow local switching
    if (allUsers != null && allUsers.size() > playerIndex && allUsers.get(playerIndex) != null)
    {
      // An out-of-range or empty slot leaves the current index unchanged and raises no error.
      currentUserIndex = playerIndex;
    }
  }
  
  /**
   * Throws an error to the local client
   * 
   * @param ex The exception
   */
  protected void throwError(Exception ex)
  {
    if (errorCallback == null)
    {
      // String.valueOf turns a null message into the text "null", since Android's Log rejects a
      // null message.
      Log.d("GameApi", String.valueOf(ex.getMessage()));
    }
    else
    {
      XPGAPIResponse response = new XPGAPIResponse();
      
      // The exception travels as the response body, on the same thread setting as the other
      // callbacks.
      response.setBody(ex);
      
      errorCallback.invoke(response, _callbackOnUiThread);
    }
  }

  /**
   * Saves the queued request to disk.
   * 
   * @param fileName The filename to create.
   * @param callData The data to save.
   */
  private void saveQueuedRequest(String fileName, byte[] callData)
  {
    FileOutputStream fStream = null;
    
    try
    {
      File dir = context.getDir("SolvaZa", Context.MODE_PRIVATE);
      
      // Nothing is written when the SolvaZa directory is missing.
      if (dir.exists())
      {
        File queue = new File(dir, "Queue");
        
        if (!queue.exists())
        {
          queue.mkdir();
        }
        
        File queuedFile = new File(queue, fileName);
        
        if (!queuedFile.exists())
        {
          queuedFile.createNewFile();
        }
        
        // create an instance of the outputstream
        fStream = new FileOutputStream(queuedFile);
        fStream.write(callData);
      }
    }
    catch (Exception ex)
    {
      throwError(ex);
    }
    finally
    {
      if (fStream != null)
      {
        try
        {
          fStream.close();
        }
        catch (Exception ex)
        {
          throwError(ex);
        }
      }
    }
  }
}
