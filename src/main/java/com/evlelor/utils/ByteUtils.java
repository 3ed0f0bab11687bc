/*
 * Converts numbers and identifiers to and from byte arrays. Int and long values go through
 * ByteBuffer in big-endian order, while the two id methods build 8-byte little-endian blocks of a
 * 4-byte value plus a 4-byte ASCII marker, joined by mergeBytes.
 */
package com.evlelor.utils;

import com.evlelor.client.Version;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ByteUtils {
    /**
     * value的byte数组
     *
     * @param value
     * @return
     */
    public static byte[] int2Byte(int value) {
        // 打包，代表转成2进制
        // 大端字节序，端的概念：我们知道，一个字或一个双字由多个字节组成，
        // 这就会涉及到这些字节的存放顺序问题。我们把一个存放的次序叫做端。在大端，
        // 高字节在低地址：小端：低字节在低地址
        return ByteBuffer.allocate(4).putInt(value).array();
    }

    /**
     * The decimal text of appId is written, not its numeric value, so the text must fit in 4 bytes
     * (e.g. 1234) or put throws BufferOverflowException; shorter text is zero-padded. The marker
     * becomes "****" only when the version ends with "validate", ignoring case.
     */
    public static byte[] appIdToBytes(Long appId) {
        byte[] appIdBytes = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).put(appId.toString().getBytes()).array();
        String flag = "####";
        String version = Version.getVersion();
        if (null != version) {
            String lowerCaseVersion = version.toLowerCase();
            if (lowerCaseVersion.endsWith("validate")) {
                flag = "****";
            }
        }
        byte[] flagBytes = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).put(flag.getBytes()).array();
        return mergeBytes(appIdBytes, flagBytes);
    }

    /**
     * Example: mId 1 gives 01 00 00 00 followed by "mgid". Because this is little-endian, it does
     * not round-trip through bytes2Int.
     */
    public static byte[] mIdToBytes(Integer mId) {
        byte[] mIdBytes = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(mId).array();
        byte[] mgidBytes = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).put("mgid".getBytes()).array();
        return mergeBytes(mIdBytes, mgidBytes);
    }

    public static Integer bytes2Int(byte[] b) {
        return ByteBuffer.wrap(b).order(ByteOrder.BIG_ENDIAN).getInt();
    }

    public static byte[] mergeBytes(byte[] first, byte[] second) {
        byte[] joinedArray = new byte[first.length + second.length];
        System.arraycopy(first, 0, joinedArray, 0, first.length);
        System.arraycopy(second, 0, joinedArray, first.length , second.length);
        return joinedArray;
    }


    public static Long bytes2Long(byte[] bytes) {
        return ByteBuffer.wrap(bytes).getLong();
    }

    public static byte[] long2Byte(Long x) {
        return ByteBuffer.allocate(8).putLong(x).array();
    }

    /**
     * Example: 300 gives {1, 44}; any value above Short.MAX_VALUE returns null.
     */
    public static byte[] inttoByteArray(int value) {
        if (value <= Short.MAX_VALUE) {
            byte[] bytes = new byte[2];
            bytes[0] = (byte) (value / 256);
            bytes[1] = (byte) value;
            return bytes;
        }
        return null;
    }
}
