/*
 * Offers the same string and stream operations as YMHardClientUtil but computes them locally. The
 * SM4 key for a key number is exported from the device once through CryptClient, cached as hex,
 * then used with SM4_Context for CBC and with an HMAC built by hand over BouncyCastle's SM3Digest.
 * Every cipher path goes through getKeyBynum, so only a cache miss reaches the device. These
 * decryption methods have no error-code fallback.
 */
package com.evlelor.sm4;

import com.evlelor.client.CryptClient;
import com.evlelor.netty.Response;
import com.evlelor.util.SM4_Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.StringUtils;
import org.bouncycastle.crypto.digests.SM3Digest;

public class YMSoftClientUtil {

    public static final String ENCODE_CONNEC_COMMON = "_";

    /**
     * Maps key number to hex SM4 key, filled lazily by getKeyBynum and never removed in this
     * class; being public and static, any write to it changes the key that later calls use.
     */
    public static Map<Integer, String> secretKeyMap = new ConcurrentHashMap<>();

    /**
     * Default IV text for the two-argument SM4 methods and the stream methods; public and
     * non-final, so a change affects all later calls.
     */
    public static String iv = "1234567812345678";

    private static CryptClient client = new CryptClient();

    /**
     * Same segment layout as YMHardClientUtil.encrypt, but SM4 and each HMAC run locally with the
     * cached key.
     */
    public static String encrypt(String str, int keyNum, boolean notAllEncode) {
        String encodeStr = new String();
        char[] chars = str.toCharArray();
        if (notAllEncode) {
            encodeStr = encryptSM4(str,keyNum);
        }
        for (char aChar : chars) {
            String strEvery = String.valueOf(aChar);
            // 每个字符用密钥编号做SM3-HMAC
            String hascode = getSM3HMac(strEvery, keyNum);

            if (StringUtils.isNotEmpty(encodeStr))
                encodeStr = encodeStr + ENCODE_CONNEC_COMMON + hascode;
            else encodeStr = ENCODE_CONNEC_COMMON + hascode;
        }
        return encodeStr;

    }

    /**
     * Decrypts only the first segment through decryptSM4. For a value built with notAllEncode
     * false that segment is empty, so hexToBytes hands null to SM4_Context.
     */
    public static String decrypt(String str, int keyNum) {
        if (StringUtils.isNotBlank(str)) {
            String[] split = str.split(ENCODE_CONNEC_COMMON);
            str = split[0];
            return decryptSM4(str,keyNum);
        }
        return str;

    }

    public static String encryptSM4(String value, int keyNum) {
        return encryptSM4(value, keyNum, iv);
    }

    /**
     * The IV text goes through ivString2Byte, and the cached hex key is decoded back to bytes for
     * SM4_Context.
     */
    public static String encryptSM4(String value, int keyNum, String iv) {

        SM4_Context sm4_context = new SM4_Context();
        byte[] ivbyte = ivString2Byte(iv);
        String key = getKeyBynum(keyNum);

        byte[] bytes = sm4_context.encryptData_CBC(ivbyte, YMHardClientUtil.hexToBytes(key), value.getBytes(StandardCharsets.UTF_8));

        return YMHardClientUtil.bytesToHexString(bytes);
    }

    /**
     * A missing or blank entry exports the key from the device; a null response or nonzero error
     * code throws. Two threads missing at once may both export before either stores.
     */
    public static String getKeyBynum(int keyNum) {
        String key = secretKeyMap.get(keyNum);
        if (StringUtils.isBlank(key)) {
            Response<byte[]> sm4Key = client.exportSM4Key(keyNum);
            if (sm4Key == null) {
                throw new RuntimeException("调用硬件获取key失败");
            } else if (sm4Key.getErrCode() != 0) {
                throw new RuntimeException("获取硬件key失败,错误码：" + sm4Key.getErrCode() + ",错误信息：" + sm4Key.getErrMsg());
            }
            // If the device returns no key bytes this is null, and ConcurrentHashMap.put then
            // throws NullPointerException.
            key = bytesToHexString(sm4Key.getmData());
            secretKeyMap.put(keyNum,key);
        }
        return key;
    }

    public static String decryptSM4(String encodeValue, int keyNum) {
        return decryptSM4(encodeValue,keyNum,iv);
    }

    public static String decryptSM4(String encodeValue, int keyNum, String iv) {
        SM4_Context sm4_context = new SM4_Context();
        byte[] ivbyte = ivString2Byte(iv);
        String key = getKeyBynum(keyNum);
        byte[] result = sm4_context.decryptData_CBC(ivbyte, YMHardClientUtil.hexToBytes(key), YMHardClientUtil.hexToBytes(encodeValue));
        return new String(result, StandardCharsets.UTF_8);
    }

    /**
     * HMAC with a 64-byte block: SM3(key^opad || SM3(key^ipad || message)). XOR zero-pads the key
     * to 64 bytes, and key bytes past 64 are not used. For "a", the inner input is 65 bytes, the
     * outer 64+32 = 96 bytes, and the result 64 hex chars.
     */
    public static String getSM3HMac(String value, int keyNum) {
        byte[] IPAD = new byte[64];
        byte[] OPAD = new byte[64];
        for (int i = 0; i < 64; i++) {
            IPAD[i] = 0x36;
            OPAD[i] = 0x5c;
        }


        byte[] key = hexToBytes(getKeyBynum(keyNum));

        // XOR returns an array as long as the pad, always 64 here, which the layout of v below
        // depends on.
        byte[] iPadKey = XOR(key, IPAD);

        byte[] v = new byte[value.getBytes(StandardCharsets.UTF_8).length + 64];
        System.arraycopy(iPadKey, 0, v, 0, iPadKey.length);
        System.arraycopy(value.getBytes(StandardCharsets.UTF_8), 0, v, iPadKey.length, value.getBytes(StandardCharsets.UTF_8).length);

        byte[] iPadHash = sm3Hash(v);

        byte[] oPadKey = XOR(key, OPAD);
        byte[] oPadhash = new byte[iPadHash.length + 64];
        System.arraycopy(oPadKey, 0, oPadhash, 0, oPadKey.length);
        System.arraycopy(iPadHash, 0, oPadhash, oPadKey.length, iPadHash.length);
        byte[] hash = sm3Hash(oPadhash);
        return bytesToHexString(hash);
    }

    /**
     * The output is as long as data; positions past the end of key are XORed with 0. A null or
     * empty key returns data itself, so the pad is used unchanged.
     */
    private static byte[] XOR(byte[] key, byte[] data) {

        if (data == null || data.length == 0 || key == null || key.length == 0) {
            return data;
        }
        byte[] result = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            result[i] = (byte) (data[i] ^ (i < key.length ? key[i] : 0));
        }

        return result;
    }


    /**
     * A fresh digest per call shares no state between calls; SM3 output is 32 bytes.
     */
    private static byte[] sm3Hash(byte[] data) {
        SM3Digest sm3Digest = new SM3Digest();
        sm3Digest.update(data, 0, data.length);
        byte[] hash = new byte[sm3Digest.getDigestSize()];
        sm3Digest.doFinal(hash, 0);
        return hash;
    }

    /**
     * Reads the whole stream into memory and closes it, then encrypts locally. The IV is
     * iv.getBytes directly, not ivString2Byte, so an iv that is not 16 characters is not padded or
     * cut here.
     */
    public static InputStream InputStreamEncode(InputStream value, int keyNum) {
        SM4_Context sm4_context = new SM4_Context();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int len;
        try {
            while ((len = value.read(buf)) > 0 && bos.size() < Integer.MAX_VALUE) {
                bos.write(buf, 0, len);
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        byte[] data = bos.toByteArray();
        if (data.length > Integer.MAX_VALUE) {
            data = Arrays.copyOf(data, Integer.MAX_VALUE);
        }
        try {
            bos.close();
            value.close();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        byte[] bytes = sm4_context.encryptData_CBC(iv.getBytes(StandardCharsets.UTF_8), YMHardClientUtil.hexToBytes(getKeyBynum(keyNum)), data);
        return new ByteArrayInputStream(bytes);
    }

    /**
     * Same reading and closing as InputStreamEncode, then local decryption with no error-code
     * check, so whatever SM4_Context does on bad input reaches the caller.
     */
    public static byte[] blobDecode(InputStream value, int keyNum) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int len;
        try {
            while ((len = value.read(buf)) > 0 && bos.size() < Integer.MAX_VALUE) {
                bos.write(buf, 0, len);
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        byte[] data = bos.toByteArray();
        if (data.length > Integer.MAX_VALUE) {
            data = Arrays.copyOf(data, Integer.MAX_VALUE);
        }
        try {
            bos.close();
            value.close();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        SM4_Context sm4_context = new SM4_Context();
        return sm4_context.decryptData_CBC(iv.getBytes(StandardCharsets.UTF_8), YMHardClientUtil.hexToBytes(getKeyBynum(keyNum)), data);
    }


    /**
     * 把字节数组转换成16进制字符串
     * @param src 字节数组
     * @return 返回字符串
     */
    public static String bytesToHexString(byte[] src) {
        StringBuilder sb = new StringBuilder();
        // Same rules as YMHardClientUtil.bytesToHexString: null for null or empty input, two
        // lowercase digits per byte.
        if (src == null || src.length <= 0) {
            return null;
        }
        for (byte b : src) {
            int v = b & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                sb.append(0);
            }
            sb.append(hv);
        }
        return sb.toString();
    }

    /**
     * 把16进制字符串转换成字节数组
     *
     * @param src
     * @return
     */
    public static byte[] hexToBytes(String src) {
        // Same rules as YMHardClientUtil.hexToBytes: null on empty input, an odd trailing digit
        // dropped.
        if (src == null || src.length() == 0) {
            return null;
        }

        byte[] dest = new byte[src.length() / 2];
        for (int i = 0; i < dest.length; i++) {
            int high = Integer.parseInt(src.substring(i * 2, i * 2 + 1), 16);
            int low = Integer.parseInt(src.substring(i * 2 + 1, i * 2 + 2), 16);
            dest[i] = (byte) (((high << 4) + low));
        }
        return dest;
    }

    /**
     * Always returns 16 bytes: longer text is cut to 16 chars, shorter text is zero-padded, so
     * "abc" gives a, b, c then 13 zeros. The copy count is iv.length() in chars, so non-ASCII text
     * copies only that many UTF-8 bytes.
     */
    private static byte[] ivString2Byte(String iv) {
        byte[] ivbyte = new byte[16];
        if (iv.length() > 16) {
            iv = iv.substring(0, 16);
        }
        System.arraycopy(iv.getBytes(StandardCharsets.UTF_8), 0, ivbyte, 0, iv.length());
        return ivbyte;
    }
}
