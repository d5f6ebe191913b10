/*
 * Keeps two lookup tables and a set of byte helpers. The first table maps a class's simple name to
 * a numeric type id, and the second maps each type id to an ordered list of integer ids. The
 * tables are static but only the private constructor fills them, so getInstance must run once
 * before getTypeId or getFieldIds, or those reads hit null tables. The byte helpers need no
 * instance and keep no state: each encoder writes the lowest byte first, and each decoder reads
 * the bytes back in that order.
 */
package com.solvaza.api;

import java.util.Hashtable;

/**
 * Identifies types of implemented classes in the API.
 */
class BinaryTypeRegistry
{
	/**
	 * Keyed by the exact simple name as a string, such as "XPGUserInfo" or "byte[]"; a later put
	 * with the same name replaces the earlier id.
	 */
	private static Hashtable<String, Integer> nameToId;
	/**
	 * Each list keeps the order written below; scalar names such as Boolean, String and Date, and
	 * XPGProfileBase, map to empty arrays rather than null.
	 */
	private static Hashtable<Integer, Integer[]> idToFields;
	/**
	 * Created lazily by getInstance; once it is non-null, both tables are filled.
	 */
	private static BinaryTypeRegistry instance;
	
	/**
	 * Being private, it is called only from getInstance, whose null check keeps the tables from
	 * being rebuilt.
	 */
	private BinaryTypeRegistry()
	{
		nameToId = new Hashtable<String, Integer>();
		idToFields = new Hashtable<Integer, Integer[]>();
		

		nameToId.put("XPGScoreReportInfo", 7131);
		nameToId.put("XPGTransactionInfo", 7633);
		nameToId.put("XPGUserInfos", 3955);
		nameToId.put("XPGUserRankInfo", 4870);
		nameToId.put("XPGAPIRequest", 2382);
		nameToId.put("XPGAPIResponse", 3351);
		nameToId.put("XPGAPIStateInfo", 4600);
		nameToId.put("XPGAwardInfo", 3544);
		nameToId.put("XPGFriendInfos", 4701);
		nameToId.put("XPGInitInfo", 2477);
		nameToId.put("XPGRelationshipInfo", 7345);
		nameToId.put("XPGSaveDataInfo", 4433);
		nameToId.put("XPGScoreInfo", 3828);
		nameToId.put("XPGScoresInfo", 3663);
		nameToId.put("XPGScoresResultInfo", 7484);
		nameToId.put("XPGUserMessageInfo", 7077);
		nameToId.put("XPGUserMessageInfos", 6863);
		nameToId.put("XPGAchievementInfo", 7140);
		nameToId.put("XPGAnnouncementInfo", 7502);
		nameToId.put("XPGAuthInfo", 2480);
		nameToId.put("XPGGameInfo", 2165);
		nameToId.put("XPGInitGameInfo", 4540);
		nameToId.put("XPGLeaderboardInfo", 6918);
		nameToId.put("XPGLeaderboardScoreInfo", 9289);
		nameToId.put("XPGProfileBase", 5004);
		nameToId.put("XPGRegisterInfo", 4719);
		nameToId.put("XPGScoreResultInfo", 7165);
		nameToId.put("XPGUserGameInfo", 4736);
		nameToId.put("XPGUserInfo", 2748);
		nameToId.put("XPGAchievementInfos", 6927);
		nameToId.put("XPGUserGameInfos", 5586);
		nameToId.put("Boolean", 1944);
		nameToId.put("String", 2638);
		nameToId.put("Long", 894);
		// "Long" is put twice, so this call replaces 894 and getTypeId("Long") returns 3035; 894
		// remains a key in idToFields, but no name maps to it.
		nameToId.put("Long", 3035);
		nameToId.put("XPGPlatforms", 3883);
		nameToId.put("XPGTransactionType", 7716);
		nameToId.put("Double", 2307);
		nameToId.put("Integer", 873);
		nameToId.put("XPGRequestType", 5505);
		nameToId.put("byte[]", 1447);
		nameToId.put("XPGRelationshipType", 7423);
		nameToId.put("XPGScoreType", 3952);
		nameToId.put("Date", 2786);
		nameToId.put("XPGGameFeature", 4393);
		nameToId.put("XPGScoreOrderType", 5958);
		

		// Every type id entered above has a key here, so getFieldIds returns an array, possibly
		// empty, for any id that getTypeId returns other than 0.
		idToFields.put(7131, new Integer[] {3877, 5719, 2143, 2275, 3335, 3247});
		idToFields.put(7633, new Integer[] {3247, 6150, 4630, 5062, 1991});
		idToFields.put(3955, new Integer[] {1229});
		idToFields.put(4870, new Integer[] {5521, 5719, 3313, 3088, 5458});
		idToFields.put(2382, new Integer[] {1272, 2246, 4249, 2806});
		idToFields.put(3351, new Integer[] {1272, 1851, 2045, 4249, 2542});
		idToFields.put(4600, new Integer[] {850, 7150, 2817, 1750});
		idToFields.put(3544, new Integer[] {6009, 1862, 2817, 3247, 2685});
		idToFields.put(4701, new Integer[] {2876, 3157, 3581, 3247});
		idToFields.put(2477, new Integer[] {2920, 3335, 2817});
		idToFields.put(7345, new Integer[] {4347, 3950, 3962, 3496, 1874, 5068});
		idToFields.put(4433, new Integer[] {3247, 2817, 4612, 5654});
		idToFields.put(3828, new Integer[] {5719, 6982, 3335, 3030, 4114, 2817, 3247, 2685});
		idToFields.put(3663, new Integer[] {5719, 2143, 2817});
		idToFields.put(7484, new Integer[] {5719, 4033, 2330, 4211});
		idToFields.put(7077, new Integer[] {3701, 4055, 3822, 4782, 3834});
		idToFields.put(6863, new Integer[] {3394, 3247});
		idToFields.put(7140, new Integer[] {5796, 6009, 2478, 4448, 2685, 5339, 7793, 7461, 6605, 8107, 3962});
		idToFields.put(7502, new Integer[] {1477, 2966, 2045});
		idToFields.put(2480, new Integer[] {2920, 2845, 3622, 3335});
		idToFields.put(2165, new Integer[] {5085, 5326, 2311, 4161, 4855, 3982, 3962, 2371, 9951, 9892, 9418, 10125});
		idToFields.put(4540, new Integer[] {955, 1483});
		idToFields.put(6918, new Integer[] {5521, 5719, 4093, 3030, 5068, 3962, 2330});
		idToFields.put(9289, new Integer[] {3335, 3030, 2985, 3247, 3655, 5550, 3313, 3088, 2685, 5339});
		idToFields.put(5004, new Integer[] {});
		idToFields.put(4719, new Integer[] {4007, 3622, 3472, 2920});
		idToFields.put(7165, new Integer[] {5676, 7241});
		idToFields.put(4736, new Integer[] {2311, 3655, 3247, 4062, 2371, 2559, 2985, 5550});
		idToFields.put(2748, new Integer[] {5085, 1903, 3394, 2919, 5068, 6208, 6858, 3655, 3247, 5550});
		idToFields.put(6927, new Integer[] {5085});
		idToFields.put(5586, new Integer[] {2919});
		idToFields.put(1944, new Integer[] {});
		idToFields.put(2638, new Integer[] {});
		idToFields.put(894, new Integer[] {});
		idToFields.put(3035, new Integer[] {});
		idToFields.put(3883, new Integer[] {});
		idToFields.put(7716, new Integer[] {});
		idToFields.put(2307, new Integer[] {});
		idToFields.put(873, new Integer[] {});
		idToFields.put(5505, new Integer[] {});
		idToFields.put(1447, new Integer[] {});
		idToFields.put(7423, new Integer[] {});
		idToFields.put(3952, new Integer[] {});
		idToFields.put(2786, new Integer[] {});
		idToFields.put(4393, new Integer[] {});
		idToFields.put(5958, new Integer[] {});
	}
	
	/**
	 * Synchronized so that concurrent first calls build the tables only once; later calls return
	 * the same instance.
	 */
	public static synchronized BinaryTypeRegistry getInstance() 
	{
		if (instance == null) 
		{
			instance = new BinaryTypeRegistry();
		}
		return instance;
    }
	
	/**
	 * Returns 0 for an unknown name, and no entry uses 0, so callers test for 0 rather than null;
	 * the lookup is case-sensitive, so a fully qualified name gives 0.
	 */
	protected static Integer getTypeId(String className)
	{
		return (nameToId.containsKey(className) ? nameToId.get(className) : 0);
	}
	
	/**
	 * Returns the stored array itself, so writing into it changes the table for every later
	 * caller; an id with no entry, including 0, gives null.
	 */
	protected static Integer[] getFieldIds(Integer typeId)
	{
		return (idToFields.containsKey(typeId) ? idToFields.get(typeId) : null);		
	}

	/**
	 * One byte: 1 for true, 0 for false.
	 */
	protected static byte[] booleanToBytes(boolean value)
	{
		return new byte[] {(byte)(value ? 1 : 0)};
	}
	
	/**
	 * Keeps only the low 16 bits, least significant byte first: 0x1234 gives {0x34, 0x12}, and
	 * higher bits of the int are dropped.
	 */
	protected static byte[] shortToBytes(int value)
	{
		byte[] buffer = new byte[2];
		buffer[0] = (byte) (value);
		buffer[1] = (byte) (value >>> 8);
		
		return buffer;
	}
	
	/**
	 * Reads only the first two bytes and masks each with 0xff, so the result is unsigned in
	 * 0..65535: {0xFF, 0xFF} gives 65535, not -1. A shorter array throws
	 * ArrayIndexOutOfBoundsException.
	 */
	protected static final int bytesToShort(byte[] buffer) 
	{
		return ((buffer[1] & 0xff) << 8) | (buffer[0] & 0xff);
	}
	
	/**
	 * Little-endian like shortToBytes: 0x01020304 gives {0x04, 0x03, 0x02, 0x01}.
	 */
	protected static byte[] intToBytes(int value)
	{
		byte[] buffer = new byte[4];
		buffer[0] = (byte) (value);
		buffer[1] = (byte) (value >>> 8);
		buffer[2] = (byte) (value >>> 16);
		// The arithmetic shift gives the same byte as >>> here, because the cast keeps only the
		// low 8 bits.
		buffer[3] = (byte) (value >> 24);
		
		return buffer;
	}
	
	/**
	 * Eight bytes, least significant first; bytesToLong reverses it.
	 */
	protected static byte[] longToBytes(long value)
	{
		byte[] buffer = new byte[8];
		buffer[0] = (byte) (value);
		buffer[1] = (byte) (value >>> 8);
		buffer[2] = (byte) (value >>> 16);
		buffer[3] = (byte) (value >>> 24);
		buffer[4] = (byte) (value >>> 32);
		buffer[5] = (byte) (value >>> 40);
		buffer[6] = (byte) (value >>> 48);
		buffer[7] = (byte) (value >>> 56);
		
		return buffer;
	}
	
	/**
	 * Writes the raw IEEE 754 bits from doubleToLongBits, so bytesToDouble restores the value,
	 * including -0.0 and infinities.
	 */
	protected static byte[] doubleToBytes(double value)
	{
		return longToBytes(Double.doubleToLongBits(value));
	}
	
	/**
	 * Same approach with the 32-bit float bits, read back by bytesToFloat.
	 */
	protected static byte[] floatToBytes(float value)
	{
		return intToBytes(Float.floatToIntBits(value));
	}
	
	/**
	 * Accepts only an array of exactly four bytes; any other length throws.
	 */
	protected static int bytesToInt(byte[] arr) throws Exception
	{
		if(arr.length != 4)
		{
			throw new Exception("The length of the byte array must be at least 2 bytes long.");
		}
		
		// Masking with 0xff stops sign extension, which would otherwise turn byte 0x80 into -128
		// and set every upper bit. The top byte shifted by 24 supplies the sign, so {0, 0, 0,
		// 0x80} gives Integer.MIN_VALUE.
		return (arr[0] & 0xff) | (arr[1] & 0xff) << 8 | (arr[2] & 0xff) << 16 | (arr[3] & 0xff) << 24;
	}
	
	protected static long bytesToLong(byte[] arr) throws Exception
	{
		if(arr.length != 8)
		{
			throw new Exception("The length of the byte array must be at least 8 bytes long.");
		}
		
		// The 0xffL masks make each shift run in long arithmetic; an int shifted by 32 or more
		// would wrap modulo 32 and put bytes in the wrong place.
		long value = arr[0] & 0xffL | (arr[1] & 0xffL) << 8 | (arr[2] & 0xffL) << 16 | (arr[3] & 0xffL) << 24 |  
				  (arr[4] & 0xffL) << 32 | (arr[5] & 0xffL) << 40 | (arr[6] & 0xffL) << 48 | (arr[7] & 0xffL) << 56;
		
		return value;
	}
	
	/**
	 * Checks the length itself, then reads the eight bytes as raw double bits.
	 */
	protected static double bytesToDouble(byte[] arr) throws Exception
	{
		if(arr.length != 8)
		{
			throw new Exception("The length of the byte array must be at least 8 bytes long.");
		}
		
		return Double.longBitsToDouble(bytesToLong(arr));
	}
	
	/**
	 * Delegates to bytesToInt, including its four-byte check.
	 */
	protected static int bytesToInteger(byte[] arr) throws Exception
	{
		return bytesToInt(arr);
	}
	
	/**
	 * Requires four bytes and reads them as float bits, the inverse of floatToBytes.
	 */
	protected static float bytesToFloat(byte[] arr) throws Exception
	{
		if(arr.length != 4)
		{
			throw new Exception("The length of the byte array must be at least 4 bytes long.");
		}
		
		return Float.intBitsToFloat(bytesToInt(arr));
	}
}
