/*
 * Stand-in for the XPG Live server. A game's server is not rebuilt here: this is a plain HTTP server on
 * 127.0.0.1 that answers the XPG Live library's binary requests from state kept in memory, computed from
 * what it is sent. The library reaches it through the JVM's proxy settings (http.proxyHost and https.proxyHost
 * 127.0.0.1, http.proxyPort and https.proxyPort PORT), so its URLs (api.games.example, games.example) stay as
 * written. The port is the proxy: an https request's tunnel (CONNECT) has its TLS ended here, with a self-signed
 * certificate for api.games.example that the JDK's keytool makes in KEY_STORE; a host trusts it through
 * clientContext(). The API's requests are taken through that tunnel only; images come over plain http too.
 * Start it with the port as its one argument, or from a test with XPGLiveServer.start(port).
 * Requests that do not name the device (the library names it when it initializes, loads the local players,
 * logs in, registers, links or unlinks) are taken as coming from the last device that did, for the player
 * index in their header.
 */
package xpglive;

import com.solvaza.api.XPGAPIRequest;
import com.solvaza.api.XPGAPIResponse;
import com.solvaza.api.XPGAchievementInfo;
import com.solvaza.api.XPGAchievementInfos;
import com.solvaza.api.XPGAuthInfo;
import com.solvaza.api.XPGAwardInfo;
import com.solvaza.api.XPGBinaryMap;
import com.solvaza.api.XPGFriendInfos;
import com.solvaza.api.XPGGameInfo;
import com.solvaza.api.XPGInitGameInfo;
import com.solvaza.api.XPGInitInfo;
import com.solvaza.api.XPGLeaderboardInfo;
import com.solvaza.api.XPGLeaderboardScoreInfo;
import com.solvaza.api.XPGRegisterInfo;
import com.solvaza.api.XPGRelationshipInfo;
import com.solvaza.api.XPGRelationshipType;
import com.solvaza.api.XPGSaveDataInfo;
import com.solvaza.api.XPGScoreInfo;
import com.solvaza.api.XPGScoreOrderType;
import com.solvaza.api.XPGScoreReportInfo;
import com.solvaza.api.XPGScoreResultInfo;
import com.solvaza.api.XPGScoreType;
import com.solvaza.api.XPGScoresInfo;
import com.solvaza.api.XPGScoresResultInfo;
import com.solvaza.api.XPGUserGameInfo;
import com.solvaza.api.XPGUserGameInfos;
import com.solvaza.api.XPGUserInfo;
import com.solvaza.api.XPGUserInfos;
import com.solvaza.api.XPGUserMessageInfo;
import com.solvaza.api.XPGUserMessageInfos;
import com.solvaza.api.XPGUserRankInfo;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.TreeMap;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

public class XPGLiveServer
{
  public static final String SECRET_KEY = "sushi-chef-mania-secret";
  public static final String GAME_ALIAS = "sushi-chef-mania";
  public static final String LEADERBOARD_TAG = "high-scores";
  public static final String ACHIEVEMENT_TAG = "first-order";
  public static final File KEY_STORE = new File("target/xpglive.p12");
  private static final String KEY_STORE_PASSWORD = "xpglive";

  private record Account(String emailAddress, String password, boolean anonymous)
  {
  }

  private record Score(String leaderboardTag, String userName, double value, long ticks)
  {
  }

  /**
   * Every account, score, award, friendship, message and save lives only in these maps of one
   * server object. So each start() begins with none and stop() loses them all, unlike the online
   * service, which keeps its users' data.
   */
  private final HashMap<String, Account> accounts = new HashMap<String, Account>();
  private final HashMap<String, ArrayList<String>> devices = new HashMap<String, ArrayList<String>>();
  private final ArrayList<Score> scores = new ArrayList<Score>();
  private final HashMap<String, Date> awards = new HashMap<String, Date>();
  private final ArrayList<XPGRelationshipInfo> relationships = new ArrayList<XPGRelationshipInfo>();
  private final TreeMap<Long, XPGUserMessageInfo> messages = new TreeMap<Long, XPGUserMessageInfo>();
  private final HashMap<String, byte[]> savedData = new HashMap<String, byte[]>();
  private String device;
  private long lastMessageKey;
  private ServerSocket proxy;
  private HttpServer http;

  public static void main(String[] args) throws Exception
  {
    start(Integer.parseInt(args[0]));
    System.out.println("XPG Live stand-in on 127.0.0.1:" + args[0] + ", game secret key " + SECRET_KEY);
  }

  /**
   * Starts a server with fresh state on 127.0.0.1 (port 0 picks a free port); stop it with stop().
   */
  public static XPGLiveServer start(int port) throws Exception
  {
    XPGLiveServer state = new XPGLiveServer();
    KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
    SSLContext tls = SSLContext.getInstance("TLS");

    keys.init(keyStore(), KEY_STORE_PASSWORD.toCharArray());
    tls.init(keys.getKeyManagers(), null, null);
    state.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    state.http.createContext("/v1.0/process", state::process);
    state.http.createContext("/images/", XPGLiveServer::image);
    state.http.start();
    // The proxy listens on the loopback address only. Unlike the online service, which is reached
    // by host name, only programs on this machine whose proxy settings point at this port reach
    // it.
    state.proxy = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
    new Thread(() -> state.accept(tls)).start();

    return state;
  }

  public int port()
  {
    return proxy.getLocalPort();
  }

  public void stop() throws IOException
  {
    proxy.close();
    http.stop(0);
  }

  /**
   * A TLS context that trusts the stand-in's certificate, for a host to set as HttpsURLConnection's default.
   */
  public static SSLContext clientContext() throws Exception
  {
    TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
    SSLContext tls = SSLContext.getInstance("TLS");

    trust.init(keyStore());
    tls.init(null, trust.getTrustManagers(), null);

    return tls;
  }

  /**
   * The stand-in's key and certificate, made by keytool the first time.
   */
  private static synchronized KeyStore keyStore() throws Exception
  {
    if (!KEY_STORE.exists())
    {
      KEY_STORE.getAbsoluteFile().getParentFile().mkdirs();
      Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(), "-genkeypair",
          "-keystore", KEY_STORE.getPath(), "-storetype", "PKCS12", "-storepass", KEY_STORE_PASSWORD, "-alias", "xpglive",
          "-keyalg", "EC", "-dname", "CN=api.games.example", "-ext", "san=dns:api.games.example", "-validity", "3650").inheritIO().start();

      if (keytool.waitFor() != 0)
      {
        throw new IOException("keytool could not make " + KEY_STORE);
      }
    }

    KeyStore store = KeyStore.getInstance("PKCS12");

    try (InputStream in = new FileInputStream(KEY_STORE))
    {
      store.load(in, KEY_STORE_PASSWORD.toCharArray());
    }

    return store;
  }

  /**
   * Takes the proxy's connections until it is stopped.
   */
  private void accept(SSLContext tls)
  {
    try
    {
      while (true)
      {
        Socket client = proxy.accept();

        new Thread(() -> relay(client, tls)).start();
      }
    }
    catch (IOException stopped)
    {
    }
  }

  /**
   * Reads a proxy request's head: a CONNECT is answered and its TLS ended here, any other request is passed on;
   * then the connection is relayed both ways to the HTTP server until either side closes it.
   */
  private void relay(Socket client, SSLContext tls)
  {
    try (Socket server = new Socket("127.0.0.1", http.getAddress().getPort()))
    {
      InputStream in = client.getInputStream();
      ByteArrayOutputStream head = new ByteArrayOutputStream();

      while (!head.toString(StandardCharsets.ISO_8859_1).endsWith("\r\n\r\n"))
      {
        int read = in.read();

        if (read < 0)
        {
          return;
        }

        head.write(read);
      }

      String request = head.toString(StandardCharsets.ISO_8859_1);
      Socket peer = client;

      if (request.startsWith("CONNECT "))
      {
        client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
        // TLS for every CONNECT target ends here with the one self-signed certificate. A client
        // accepts it only after trusting clientContext(), whereas the online service presents its
        // own certificate.
        peer = tls.getSocketFactory().createSocket(client, null, client.getPort(), true);
        ((SSLSocket)peer).setUseClientMode(false);
      }
      else if (request.contains("/v1.0/process"))
      {
        // account data is taken over https only
        client.getOutputStream().write("HTTP/1.1 403 Forbidden\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
        close(client);

        return;
      }
      else
      {
        server.getOutputStream().write(head.toByteArray());
      }

      Socket tunnel = peer;
      Thread upstream = new Thread(() -> copy(tunnel, server));

      upstream.start();
      copy(server, tunnel);
      upstream.join();
    }
    catch (Exception ex)
    {
      close(client);
    }
  }

  /**
   * Copies what one socket reads to the other until either closes, then closes both.
   */
  private static void copy(Socket from, Socket to)
  {
    try
    {
      from.getInputStream().transferTo(to.getOutputStream());
    }
    catch (IOException closed)
    {
    }

    close(from);
    close(to);
  }

  private static void close(Socket socket)
  {
    try
    {
      socket.close();
    }
    catch (IOException ex)
    {
    }
  }

  /**
   * Answers GET /images/... with a blank PNG.
   */
  private static void image(HttpExchange exchange) throws IOException
  {
    ByteArrayOutputStream png = new ByteArrayOutputStream();

    // Every path under /images/ gets the same transparent 1x1 PNG, where the online service sends
    // the image that the path names.
    ImageIO.write(new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB), "png", png);
    send(exchange, png.toByteArray());
  }

  /**
   * Answers POST /v1.0/process: the header (secret key, player index), then an XPGAPIRequest.
   */
  private void process(HttpExchange exchange) throws IOException
  {
    XPGAPIResponse response = new XPGAPIResponse();

    try
    {
      DataInputStream in = new DataInputStream(exchange.getRequestBody());
      int keyLength = Integer.reverseBytes(in.readInt());
      String secretKey = keyLength < 0 ? null : new String(in.readNBytes(keyLength), StandardCharsets.UTF_8);
      int playerIndex = Integer.reverseBytes(in.readInt());
      XPGAPIRequest request = (XPGAPIRequest)XPGBinaryMap.mapBinaryToInstance(in);

      response.setRequestType(request.getRequestType());

      // Only one secret key is accepted, so this server answers for a single game only.
      if (!SECRET_KEY.equals(secretKey))
      {
        throw new IllegalArgumentException("Unknown secret key");
      }

      response.setBody(answer(request, playerIndex));
      response.setFailed(false);
      response.setResult(0);
    }
    catch (Exception ex)
    {
      response.setBody(null);
      response.setFailed(true);
      response.setMessage(ex.getMessage());
      response.setResult(1);
    }

    try
    {
      send(exchange, XPGBinaryMap.mapInstanceToBinary(response));
    }
    catch (Exception ex)
    {
      throw new IOException(ex);
    }
  }

  private static void send(HttpExchange exchange, byte[] data) throws IOException
  {
    exchange.sendResponseHeaders(200, data.length);

    try (OutputStream out = exchange.getResponseBody())
    {
      out.write(data);
    }
  }

  /**
   * Computes the body of the answer to a request, throwing IllegalArgumentException for a failed one.
   */
  private Object answer(XPGAPIRequest request, int playerIndex)
  {
    Object body = request.getBody();

    switch (request.getRequestType())
    {
      case Initialize:
      {
        XPGInitGameInfo init = new XPGInitGameInfo();

        players(((XPGInitInfo)body).getDeviceId());
        init.setGame(game());
        init.setUser(user(player(playerIndex)));

        return init;
      }
      case QuickStats:
        players(((XPGInitInfo)body).getDeviceId());

        return userGame(player(playerIndex));
      case LocalPlayers:
      {
        XPGUserInfos users = new XPGUserInfos();

        users.setUsers(new ArrayList<XPGUserInfo>());

        for (String name : players((String)body))
        {
          users.getUsers().add(user(name));
        }

        return users;
      }
      case Register:
      {
        XPGRegisterInfo register = (XPGRegisterInfo)body;

        if (accounts.containsKey(register.getUsername()))
        {
          throw new IllegalArgumentException("The user name " + register.getUsername() + " is already taken");
        }

        accounts.put(register.getUsername(), new Account(register.getEmailAddress(), register.getPassword(), false));

        return link(register.getDeviceId(), playerIndex, register.getUsername());
      }
      case Login:
      {
        XPGAuthInfo auth = (XPGAuthInfo)body;
        String name = auth.getLogonName();

        for (Map.Entry<String, Account> account : accounts.entrySet())
        {
          if (name != null && name.equalsIgnoreCase(account.getValue().emailAddress()))
          {
            name = account.getKey();
          }
        }

        Account account = accounts.get(name);

        if (account == null || account.password() == null || !account.password().equals(auth.getPassword()))
        {
          throw new IllegalArgumentException("Wrong user name or password");
        }

        return link(auth.getDeviceId(), playerIndex, name);
      }
      case LinkDevice:
      {
        // the social service's page made or found the account with this name
        XPGAuthInfo auth = (XPGAuthInfo)body;
        ArrayList<String> players = players(auth.getDeviceId());

        // The logon name is linked without any check with a social service. A name new here
        // becomes an account with no email address or password, which Login then always refuses
        // because its password is null.
        accounts.putIfAbsent(auth.getLogonName(), new Account(null, null, false));

        if (!players.contains(auth.getLogonName()))
        {
          players.add(auth.getLogonName());
        }

        return user(auth.getLogonName());
      }
      case UnLinkDevice:
      {
        XPGAuthInfo auth = (XPGAuthInfo)body;
        ArrayList<String> players = players(auth.getDeviceId());
        String anonymous = anonymous();

        players.remove(auth.getLogonName());
        players.add(anonymous);

        return user(anonymous);
      }
      case UserGames:
      {
        XPGUserGameInfos userGames = new XPGUserGameInfos();

        userGames.setUserGames(new ArrayList<XPGUserGameInfo>());
        userGames.getUserGames().add(userGame(player(playerIndex)));

        return userGames;
      }
      case Scores:
      {
        XPGScoresInfo query = (XPGScoresInfo)body;

        return scores(query.getLeaderboardTag(), 0, true, query.getOffset());
      }
      case ScoreReport:
      {
        XPGScoreReportInfo query = (XPGScoreReportInfo)body;

        return scores(query.getLeaderboardTag(), query.getPeriod(), Boolean.TRUE.equals(query.getBestScores()), query.getOffset());
      }
      case Score:
      {
        XPGScoreInfo score = (XPGScoreInfo)body;
        XPGScoreResultInfo result = new XPGScoreResultInfo();
        Double best = null;
        boolean othersChanged = false;

        account(score.getUserName());
        leaderboard(score.getLeaderboardTag());

        for (Score known : scores)
        {
          if (known.leaderboardTag().equals(score.getLeaderboardTag()))
          {
            if (known.userName().equals(score.getUserName()))
            {
              best = best == null ? known.value() : Math.max(best, known.value());
            }
            else
            {
              othersChanged |= known.ticks() > score.getLeaderboardTicks();
            }
          }
        }

        scores.add(new Score(score.getLeaderboardTag(), score.getUserName(), score.getScoreValue(), request.getTimeStamp()));
        result.setUserScoreChanged(best == null || score.getScoreValue() > best);
        result.setAnyScoreChanged(othersChanged);

        return result;
      }
      case Award:
      {
        XPGAwardInfo award = (XPGAwardInfo)body;

        account(award.getUserName());

        if (!ACHIEVEMENT_TAG.equalsIgnoreCase(award.getAchievementTag()))
        {
          throw new IllegalArgumentException("Unknown achievement " + award.getAchievementTag());
        }

        award.setAwarded(awards.putIfAbsent(award.getUserName() + "/" + ACHIEVEMENT_TAG, new Date()) == null);

        return award;
      }
      case Awards:
      {
        XPGAchievementInfos achievements = new XPGAchievementInfos();

        achievements.setAchievements(achievements(player(playerIndex)));

        return achievements;
      }
      case Friends:
      {
        XPGFriendInfos friends = (XPGFriendInfos)body;

        friends.setConfirmed(new ArrayList<XPGRelationshipInfo>());
        friends.setIncoming(new ArrayList<XPGRelationshipInfo>());
        friends.setOutgoing(new ArrayList<XPGRelationshipInfo>());

        for (XPGRelationshipInfo relationship : relationships)
        {
          if (relationship.getIsConfirmed() && (relationship.getSourceName().equals(friends.getUserName()) || relationship.getTargetName().equals(friends.getUserName())))
          {
            friends.getConfirmed().add(view(relationship, friends.getUserName()));
          }
          else if (relationship.getSourceName().equals(friends.getUserName()))
          {
            friends.getOutgoing().add(view(relationship, friends.getUserName()));
          }
          else if (relationship.getTargetName().equals(friends.getUserName()))
          {
            friends.getIncoming().add(view(relationship, friends.getUserName()));
          }
        }

        return friends;
      }
      case Friend:
      {
        XPGRelationshipInfo asked = (XPGRelationshipInfo)body;
        XPGRelationshipInfo relationship = relationship(asked.getSourceName(), asked.getDisplayName());

        if (relationship == null)
        {
          relationship = new XPGRelationshipInfo();
          relationship.setSourceName(asked.getSourceName());
          relationship.setTargetName(asked.getDisplayName());
          relationship.setIsConfirmed(false);
          relationships.add(relationship);
        }
        else if (relationship.getSourceName().equals(asked.getDisplayName()))
        {
          // the other user asked first: this request confirms the friendship
          relationship.setIsConfirmed(true);
        }

        return view(relationship, asked.getSourceName());
      }
      case FriendDelete:
      {
        XPGRelationshipInfo asked = (XPGRelationshipInfo)body;
        XPGRelationshipInfo relationship = relationship(asked.getSourceName(), asked.getDisplayName());

        if (relationship == null)
        {
          throw new IllegalArgumentException(asked.getDisplayName() + " is not a friend of " + asked.getSourceName());
        }

        relationships.remove(relationship);

        return view(relationship, asked.getSourceName());
      }
      case Message:
      {
        XPGUserMessageInfo message = (XPGUserMessageInfo)body;

        account(message.getSenderName());
        account(message.getRecipientName());
        message.setMessageKey(++lastMessageKey);
        // The message time is this machine's clock when the request is handled, not a time sent by
        // the library.
        message.setMessageTime(new Date());
        messages.put(message.getMessageKey(), message);

        return message;
      }
      case Messages:
      {
        XPGUserMessageInfos inbox = (XPGUserMessageInfos)body;

        inbox.setMessages(new ArrayList<XPGUserMessageInfo>());

        for (XPGUserMessageInfo message : messages.values())
        {
          if (message.getRecipientName().equals(inbox.getUserName()))
          {
            inbox.getMessages().add(message);
          }
        }

        return inbox;
      }
      case MessageDelete:
      {
        XPGUserMessageInfo message = messages.remove(((XPGUserMessageInfo)body).getMessageKey());

        if (message == null)
        {
          throw new IllegalArgumentException("Unknown message");
        }

        return message;
      }
      case SetResourceData:
      {
        XPGSaveDataInfo save = (XPGSaveDataInfo)body;

        account(save.getUserName());
        savedData.put(save.getUserName() + "/" + save.getResourceId(), save.getResourceData());

        return save;
      }
      case GetResourceData:
      {
        XPGSaveDataInfo load = (XPGSaveDataInfo)body;

        load.setResourceData(savedData.get(load.getUserName() + "/" + load.getResourceId()));

        return load;
      }
      default:
        throw new IllegalArgumentException("Unsupported request " + request.getRequestType());
    }
  }

  /**
   * The users on a device by player index, starting with a new anonymous user; the device becomes the last seen.
   */
  private ArrayList<String> players(String deviceId)
  {
    ArrayList<String> players = devices.computeIfAbsent(deviceId, id -> new ArrayList<String>());

    if (players.isEmpty())
    {
      players.add(anonymous());
    }

    device = deviceId;

    return players;
  }

  private String player(int playerIndex)
  {
    ArrayList<String> players = players(device);

    if (playerIndex < 0 || playerIndex >= players.size())
    {
      throw new IllegalArgumentException("No player " + playerIndex + " on this device");
    }

    return players.get(playerIndex);
  }

  private String anonymous()
  {
    String name = "anonymous-" + (accounts.size() + 1);

    accounts.put(name, new Account(null, null, true));

    return name;
  }

  private Account account(String name)
  {
    Account account = accounts.get(name);

    if (account == null)
    {
      throw new IllegalArgumentException("Unknown user " + name);
    }

    return account;
  }

  /**
   * Links a logged in or registered user to the device in place of the anonymous user at the player index.
   */
  private XPGUserInfo link(String deviceId, int playerIndex, String name)
  {
    ArrayList<String> players = players(deviceId);

    if (playerIndex < players.size() && account(players.get(playerIndex)).anonymous())
    {
      players.remove(playerIndex);
    }

    if (!players.contains(name))
    {
      players.add(name);
    }

    return user(name);
  }

  private XPGUserInfo user(String name)
  {
    XPGUserInfo user = new XPGUserInfo();

    user.setUserName(name);
    user.setIsAnonymous(account(name).anonymous());
    user.setAchievements(achievements(name));

    return user;
  }

  /**
   * The game info is fixed whatever the request asks: one leaderboard with an empty score list and
   * one achievement with no record date.
   */
  private XPGGameInfo game()
  {
    XPGGameInfo game = new XPGGameInfo();
    XPGLeaderboardInfo leaderboard = new XPGLeaderboardInfo();

    leaderboard.setLeaderboardTag(LEADERBOARD_TAG);
    leaderboard.setLeaderboardSlug(LEADERBOARD_TAG);
    leaderboard.setScoreOrder(XPGScoreOrderType.Descending);
    leaderboard.setScoreType(XPGScoreType.Integer);
    leaderboard.setScores(new ArrayList<XPGLeaderboardScoreInfo>());

    game.setGameAlias(GAME_ALIAS);
    game.setDisplayName("Sushi Chef Mania");
    game.setLeaderboards(new ArrayList<XPGLeaderboardInfo>());
    game.getLeaderboards().add(leaderboard);
    game.setAchievements(new ArrayList<XPGAchievementInfo>());
    game.getAchievements().add(achievement(null));

    return game;
  }

  private void leaderboard(String leaderboardTag)
  {
    if (!LEADERBOARD_TAG.equals(leaderboardTag))
    {
      throw new IllegalArgumentException("Unknown leaderboard " + leaderboardTag);
    }
  }

  private XPGAchievementInfo achievement(Date awarded)
  {
    XPGAchievementInfo achievement = new XPGAchievementInfo();

    achievement.setAchievementTag(ACHIEVEMENT_TAG);
    achievement.setAchievementSlug(ACHIEVEMENT_TAG);
    achievement.setRecordDateTime(awarded);

    return achievement;
  }

  private ArrayList<XPGAchievementInfo> achievements(String name)
  {
    ArrayList<XPGAchievementInfo> achievements = new ArrayList<XPGAchievementInfo>();
    Date awarded = awards.get(name + "/" + ACHIEVEMENT_TAG);

    if (awarded != null)
    {
      achievements.add(achievement(awarded));
    }

    return achievements;
  }

  /**
   * The scores of a leaderboard recorded since the ticks, highest first (only each user's best if asked), from the offset.
   */
  private XPGScoresResultInfo scores(String leaderboardTag, long sinceTicks, boolean bestScores, long offset)
  {
    leaderboard(leaderboardTag);
    ArrayList<Score> chosen = new ArrayList<Score>();
    ArrayList<XPGLeaderboardScoreInfo> ranked = new ArrayList<XPGLeaderboardScoreInfo>();
    HashSet<String> seen = new HashSet<String>();
    XPGScoresResultInfo result = new XPGScoresResultInfo();

    for (Score score : scores)
    {
      if (score.leaderboardTag().equals(leaderboardTag) && score.ticks() >= sinceTicks)
      {
        chosen.add(score);
      }
    }

    chosen.sort((first, second) -> Double.compare(second.value(), first.value()));

    for (Score score : chosen)
    {
      if (seen.add(score.userName()) || !bestScores)
      {
        XPGLeaderboardScoreInfo info = new XPGLeaderboardScoreInfo();

        info.setUserName(score.userName());
        info.setIsAnonymous(account(score.userName()).anonymous());
        info.setUserRank(ranked.size() + 1);
        info.setUserScore(score.value());
        info.setScoreType(XPGScoreType.Integer);
        ranked.add(info);
      }
    }

    result.setLeaderboardTag(leaderboardTag);
    result.setTotalCount((long)ranked.size());
    result.setNextOffset((long)ranked.size());
    result.setScores(new ArrayList<XPGLeaderboardScoreInfo>(ranked.subList((int)Math.min(offset, ranked.size()), ranked.size())));

    return result;
  }

  private XPGUserGameInfo userGame(String name)
  {
    XPGUserGameInfo userGame = new XPGUserGameInfo();

    userGame.setGameAlias(GAME_ALIAS);
    userGame.setUserName(name);
    userGame.setIsAnonymous(account(name).anonymous());
    userGame.setUserScores(new ArrayList<XPGUserRankInfo>());

    for (XPGLeaderboardScoreInfo score : scores(LEADERBOARD_TAG, 0, true, 0).getScores())
    {
      if (score.getUserName().equals(name))
      {
        XPGUserRankInfo rank = new XPGUserRankInfo();

        rank.setLeaderboardTag(LEADERBOARD_TAG);
        rank.setLeaderboardSlug(LEADERBOARD_TAG);
        rank.setUserRank(score.getUserRank());
        rank.setUserScore(score.getUserScore());
        userGame.getUserScores().add(rank);
      }
    }

    return userGame;
  }

  /**
   * The friendship between two users, whichever asked.
   */
  private XPGRelationshipInfo relationship(String userName, String otherName)
  {
    account(userName);
    account(otherName);

    for (XPGRelationshipInfo relationship : relationships)
    {
      if (relationship.getSourceName().equals(userName) && relationship.getTargetName().equals(otherName) || relationship.getSourceName().equals(otherName) && relationship.getTargetName().equals(userName))
      {
        return relationship;
      }
    }

    return null;
  }

  /**
   * A friendship as one of its users sees it: the other user is the target and display name.
   */
  private XPGRelationshipInfo view(XPGRelationshipInfo relationship, String userName)
  {
    XPGRelationshipInfo view = new XPGRelationshipInfo();
    String other = relationship.getSourceName().equals(userName) ? relationship.getTargetName() : relationship.getSourceName();

    view.setSourceName(userName);
    view.setTargetName(other);
    view.setDisplayName(other);
    view.setIsConfirmed(relationship.getIsConfirmed());
    view.setRelType(XPGRelationshipType.User);

    return view;
  }
}
