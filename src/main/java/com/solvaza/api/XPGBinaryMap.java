package com.solvaza.api;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

/**
 * Maps instances of the API's data model to and from the XPG Live binary form.
 * 
 * A value is written as its type id from the {@link BinaryTypeRegistry registry}, then its data:
 * 0 stands for null (and for any type the registry does not name), -1 for an ArrayList (count, then each value).
 * Numbers are little-endian, Boolean is one byte, Date is its milliseconds as a Long, an enum is its value,
 * String (UTF-8) and byte[] are a length then the bytes. An {@link ISupportBinary} instance is its count of
 * fields, then each field's id and value, in the order the class declares them. A field past the end of
 * its type's id list takes its position as its id.
 */
public final class XPGBinaryMap
{
	private static final int LIST_TYPE_ID = -1;

	/**
	 * The types found again by their registry id when reading.
	 */
	private static final Class<?>[] types = { XPGScoreReportInfo.class, XPGTransactionInfo.class, XPGUserInfos.class,
		XPGUserRankInfo.class, XPGAPIRequest.class, XPGAPIResponse.class, XPGAPIStateInfo.class, XPGAwardInfo.class,
		XPGFriendInfos.class, XPGInitInfo.class, XPGRelationshipInfo.class, XPGSaveDataInfo.class, XPGScoreInfo.class,
		XPGScoresInfo.class, XPGScoresResultInfo.class, XPGUserMessageInfo.class, XPGUserMessageInfos.class,
		XPGAchievementInfo.class, XPGAnnouncementInfo.class, XPGAuthInfo.class, XPGGameInfo.class, XPGInitGameInfo.class,
		XPGLeaderboardInfo.class, XPGLeaderboardScoreInfo.class, XPGProfileBase.class, XPGRegisterInfo.class,
		XPGScoreResultInfo.class, XPGUserGameInfo.class, XPGUserInfo.class, XPGAchievementInfos.class,
		XPGUserGameInfos.class, Boolean.class, String.class, Long.class, XPGPlatforms.class, XPGTransactionType.class,
		Double.class, Integer.class, XPGRequestType.class, byte[].class, XPGRelationshipType.class, XPGScoreType.class,
		Date.class, XPGGameFeature.class, XPGScoreOrderType.class };

	/**
	 * Maps an instance to its binary form.
	 * 
	 * @param instance The instance to map, may be null
	 * 
	 * @return The binary form
	 */
	public static byte[] mapInstanceToBinary(Object instance) throws Exception
	{
		BinaryTypeRegistry.getInstance();

		ByteArrayOutputStream out = new ByteArrayOutputStream();

		write(out, instance);

		return out.toByteArray();
	}

	/**
	 * Maps binary data back to the instance it was made from.
	 * 
	 * @param data The binary form
	 * 
	 * @return The instance
	 */
	public static Object mapBinaryToInstance(byte[] data) throws Exception
	{
		return mapBinaryToInstance(new ByteArrayInputStream(data));
	}

	/**
	 * Reads one instance from a stream of binary data.
	 * 
	 * @param stream The stream to read from
	 * 
	 * @return The instance
	 */
	public static Object mapBinaryToInstance(InputStream stream) throws Exception
	{
		BinaryTypeRegistry.getInstance();

		return read(new DataInputStream(stream));
	}

	/**
	 * Puts the request header before a binary request.
	 * 
	 * @param body The binary request
	 * @param secretKey The secret key, may be null
	 * @param playerIndex The 0 based index of the player
	 * 
	 * @return The header followed by the request
	 */
	public static byte[] prependRequestHeader(byte[] body, String secretKey, int playerIndex) throws Exception
	{
		// header: int length of the key's UTF-8 bytes (-1 when the key is null), those bytes, int player index; then the body
		byte[] key = secretKey == null ? new byte[0] : secretKey.getBytes("UTF-8");
		ByteArrayOutputStream out = new ByteArrayOutputStream();

		out.write(BinaryTypeRegistry.intToBytes(secretKey == null ? -1 : key.length));
		out.write(key);
		out.write(BinaryTypeRegistry.intToBytes(playerIndex));
		out.write(body);

		return out.toByteArray();
	}

	private static void write(ByteArrayOutputStream out, Object value) throws Exception
	{
		int typeId = value == null ? 0 : value instanceof ArrayList ? LIST_TYPE_ID : BinaryTypeRegistry.getTypeId(value.getClass().getSimpleName());

		out.write(BinaryTypeRegistry.intToBytes(typeId));

		if (typeId == 0)
		{
			return;
		}

		if (value instanceof ArrayList)
		{
			out.write(BinaryTypeRegistry.intToBytes(((ArrayList<?>)value).size()));

			for (Object item : (ArrayList<?>)value)
			{
				write(out, item);
			}
		}
		else if (value instanceof Boolean)
		{
			out.write(BinaryTypeRegistry.booleanToBytes((Boolean)value));
		}
		else if (value instanceof Integer)
		{
			out.write(BinaryTypeRegistry.intToBytes((Integer)value));
		}
		else if (value instanceof Long || value instanceof Date)
		{
			out.write(BinaryTypeRegistry.longToBytes(value instanceof Date ? ((Date)value).getTime() : (Long)value));
		}
		else if (value instanceof Double)
		{
			out.write(BinaryTypeRegistry.doubleToBytes((Double)value));
		}
		else if (value instanceof Enum)
		{
			out.write(BinaryTypeRegistry.intToBytes((Integer)value.getClass().getMethod("getValue").invoke(value)));
		}
		else if (value instanceof String || value instanceof byte[])
		{
			byte[] bytes = value instanceof String ? ((String)value).getBytes("UTF-8") : (byte[])value;

			out.write(BinaryTypeRegistry.intToBytes(bytes.length));
			out.write(bytes);
		}
		else
		{
			ArrayList<Field> fields = fieldsOf(value.getClass());
			Integer[] ids = BinaryTypeRegistry.getFieldIds(typeId);

			out.write(BinaryTypeRegistry.intToBytes(fields.size()));

			for (int i = 0; i < fields.size(); i++)
			{
				out.write(BinaryTypeRegistry.intToBytes(i < ids.length ? ids[i] : i));
				write(out, fields.get(i).get(value));
			}
		}
	}

	private static Object read(DataInputStream in) throws Exception
	{
		int typeId = readInt(in);

		if (typeId == 0)
		{
			return null;
		}

		if (typeId == LIST_TYPE_ID)
		{
			int count = readInt(in);
			ArrayList<Object> list = new ArrayList<Object>(count);

			for (int i = 0; i < count; i++)
			{
				list.add(read(in));
			}

			return list;
		}

		Class<?> type = null;

		for (Class<?> known : types)
		{
			if (BinaryTypeRegistry.getTypeId(known.getSimpleName()) == typeId)
			{
				type = known;
				break;
			}
		}

		if (type == Boolean.class)
		{
			return Boolean.valueOf(readBytes(in, 1)[0] != 0);
		}
		if (type == Integer.class)
		{
			return Integer.valueOf(readInt(in));
		}
		if (type == Long.class || type == Date.class)
		{
			long number = BinaryTypeRegistry.bytesToLong(readBytes(in, 8));

			return type == Date.class ? new Date(number) : Long.valueOf(number);
		}
		if (type == Double.class)
		{
			return Double.valueOf(BinaryTypeRegistry.bytesToDouble(readBytes(in, 8)));
		}
		if (type.isEnum())
		{
			return type.getMethod("lookup", int.class).invoke(null, readInt(in));
		}
		if (type == String.class)
		{
			return new String(readBytes(in, readInt(in)), "UTF-8");
		}
		if (type == byte[].class)
		{
			return readBytes(in, readInt(in));
		}

		Constructor<?> constructor = type.getDeclaredConstructor();
		constructor.setAccessible(true);

		Object instance = constructor.newInstance();
		ArrayList<Field> fields = fieldsOf(type);
		Integer[] ids = BinaryTypeRegistry.getFieldIds(typeId);
		int count = readInt(in);

		for (int i = 0; i < count; i++)
		{
			int fieldId = readInt(in);
			int position = Arrays.asList(ids).indexOf(fieldId);

			fields.get(position < 0 ? fieldId : position).set(instance, read(in));
		}

		return instance;
	}

	/**
	 * Gets the instance fields a class declares, in declared order.
	 */
	private static ArrayList<Field> fieldsOf(Class<?> type)
	{
		ArrayList<Field> fields = new ArrayList<Field>();

		for (Field field : type.getDeclaredFields())
		{
			if (!Modifier.isStatic(field.getModifiers()))
			{
				field.setAccessible(true);
				fields.add(field);
			}
		}

		return fields;
	}

	private static int readInt(DataInputStream in) throws Exception
	{
		return BinaryTypeRegistry.bytesToInt(readBytes(in, 4));
	}

	private static byte[] readBytes(DataInputStream in, int length) throws Exception
	{
		byte[] buffer = new byte[length];

		in.readFully(buffer);

		return buffer;
	}
}
