/*
 * Round-trip tests for XPGBinaryMap. Each test builds an object graph, writes it with
 * mapInstanceToBinary, reads it back through both the byte[] and InputStream forms of
 * mapBinaryToInstance, and compares the results recursively, field by field, through reflection. A
 * third test reads back the header that prependRequestHeader puts before a request body.
 */
package com.solvaza.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.junit.Test;

public class XPGBinaryMapTest
{
	@Test
	public void initializeResponseComesBackThroughBothReaders() throws Exception
	{
		XPGLeaderboardScoreInfo score = new XPGLeaderboardScoreInfo();
		// Covers enums, a string, a boolean, an int, a double, a byte array and a Date whose 123
		// ms part must survive, since Date.equals compares milliseconds.
		score.setPlatform(XPGPlatforms.Android);
		score.setScoreType(XPGScoreType.Money);
		score.setUserName("chef");
		score.setIsAnonymous(false);
		score.setUserRank(1);
		score.setUserScore(1250.5);
		score.setMetaData(new byte[] {1, 2, 3});
		score.setRecordDateTime(new Date(1300000000123L));
		XPGLeaderboardInfo leaderboard = new XPGLeaderboardInfo();
		leaderboard.setLeaderboardTag("top");
		leaderboard.setScoreOrder(XPGScoreOrderType.Descending);
		// The same score object twice; the comparison is by fields, so the reader may return two
		// separate copies.
		leaderboard.setScores(new ArrayList<XPGLeaderboardScoreInfo>(Arrays.asList(score, score)));
		XPGGameInfo game = new XPGGameInfo();
		game.setGameAlias("sushi");
		game.setGameFeatures(XPGGameFeature.Leaderboards);
		game.setHasFeatureLeaderboards(true);
		game.setLeaderboards(new ArrayList<XPGLeaderboardInfo>(Arrays.asList(leaderboard)));
		// An empty list, not null: assertFieldsEqual casts the actual value and compares sizes, so
		// a null read back would fail.
		game.setAnnouncements(new ArrayList<XPGAnnouncementInfo>());
		XPGAchievementInfo achievement = new XPGAchievementInfo();
		achievement.setAchievementTag("maki");
		achievement.setPointValue(10);
		// Non-ASCII characters check the string encoding.
		achievement.setDisplayName("Makizushi \u5bff\u53f8");
		XPGUserInfo user = new XPGUserInfo();
		user.setUserName("chef");
		user.setAchievements(new ArrayList<XPGAchievementInfo>(Arrays.asList(achievement)));
		XPGInitGameInfo init = new XPGInitGameInfo();
		init.setGame(game);
		init.setUser(user);
		XPGAPIResponse response = new XPGAPIResponse();
		response.setBody(init);
		response.setFailed(false);
		// A null field must read back as null.
		response.setMessage(null);
		response.setRequestType(XPGRequestType.Initialize);
		response.setResult(200);

		byte[] data = XPGBinaryMap.mapInstanceToBinary(response);

		assertFieldsEqual(response, XPGBinaryMap.mapBinaryToInstance(data));
		assertFieldsEqual(response, XPGBinaryMap.mapBinaryToInstance(new ByteArrayInputStream(data)));
	}

	@Test
	public void fieldsPastTheRegistryListsComeBack() throws Exception
	{
		XPGUserInfo user = new XPGUserInfo();
		user.setUserName("chef");
		XPGAPIStateInfo state = new XPGAPIStateInfo();
		state.setAllUsers(new ArrayList<XPGUserInfo>(Arrays.asList(user)));
		state.setCurrentGame(new XPGGameInfo());
		// Every value differs from its type's default, so a dropped field, read back as 0, false
		// or null, fails the test.
		state.setCurrentUserIndex(2);
		// Too large for an int, so the full 64-bit long must be kept.
		state.setLastLeaderboardTick(635000000000000000L);
		state.setSecretKey("secret");
		state.setUseUIThreadEvents(false);
		XPGScoreInfo score = new XPGScoreInfo();
		score.setScoreValue(99.0);
		XPGAPIRequest request = new XPGAPIRequest();
		request.setBody(score);
		request.setRequestType(XPGRequestType.Score);
		request.setTimeStamp(42L);
		request.setPlayerIndex(3);

		assertFieldsEqual(state, XPGBinaryMap.mapBinaryToInstance(XPGBinaryMap.mapInstanceToBinary(state)));
		assertFieldsEqual(request, XPGBinaryMap.mapBinaryToInstance(new ByteArrayInputStream(XPGBinaryMap.mapInstanceToBinary(request))));
	}

	@Test
	public void requestHeaderReadsBack() throws Exception
	{
		byte[] body = {9, 8, 7};
		byte[] data = XPGBinaryMap.prependRequestHeader(body, "s\u00e9cret", 1);
		// Layout: 4 bytes key length n, n UTF-8 key bytes, a 4-byte int from the third argument,
		// then the body. Here "é" takes two bytes, so n is 7 and the body starts at 15.
		int keyLength = BinaryTypeRegistry.bytesToInt(Arrays.copyOfRange(data, 0, 4));

		assertEquals("s\u00e9cret", new String(data, 4, keyLength, "UTF-8"));
		assertEquals(1, BinaryTypeRegistry.bytesToInt(Arrays.copyOfRange(data, 4 + keyLength, 8 + keyLength)));
		assertArrayEquals(body, Arrays.copyOfRange(data, 8 + keyLength, data.length));

		data = XPGBinaryMap.prependRequestHeader(body, null, 0);

		// A null key is written as length -1 with no key bytes, so the int is at bytes 4 to 8 and
		// the body starts at 8.
		assertEquals(-1, BinaryTypeRegistry.bytesToInt(Arrays.copyOfRange(data, 0, 4)));
		assertArrayEquals(body, Arrays.copyOfRange(data, 8, data.length));
	}

	/**
	 * Recurses by the expected value's type: ISupportBinary objects by their non-static fields
	 * declared in that class (inherited ones are not visited), ArrayLists by size and element,
	 * byte arrays by content, and anything else, null included, by equals.
	 */
	private static void assertFieldsEqual(Object expected, Object actual) throws Exception
	{
		if (expected instanceof ISupportBinary)
		{
			// Checking the classes first keeps field.get from throwing on an actual value of
			// another class.
			assertEquals(expected.getClass(), actual.getClass());

			for (Field field : expected.getClass().getDeclaredFields())
			{
				if (!Modifier.isStatic(field.getModifiers()))
				{
					field.setAccessible(true);
					assertFieldsEqual(field.get(expected), field.get(actual));
				}
			}
		}
		else if (expected instanceof ArrayList)
		{
			assertEquals(((ArrayList<?>)expected).size(), ((ArrayList<?>)actual).size());

			for (int i = 0; i < ((ArrayList<?>)expected).size(); i++)
			{
				assertFieldsEqual(((ArrayList<?>)expected).get(i), ((ArrayList<?>)actual).get(i));
			}
		}
		else if (expected instanceof byte[])
		{
			assertArrayEquals((byte[])expected, (byte[])actual);
		}
		else
		{
			assertEquals(expected, actual);
		}
	}
}
