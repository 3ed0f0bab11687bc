/*
 * Sends SM4-CBC and SM3-HMAC requests for a numbered key to one shared CryptClient and converts
 * the results to lowercase hex strings or streams. encrypt joins an optional SM4 ciphertext of the
 * whole value with one HMAC per character, and decrypt recovers only that first SM4 segment.
 * Encryption and HMAC errors throw, while the decryption methods return their ciphertext input
 * when the device reports an error.
 */
package com.evlelor.sm4;

import com.evlelor.client.CryptClient;
import com.evlelor.netty.Response;
import com.evlelor.requestpojo.SM3MacPoJo;
import com.evlelor.requestpojo.SM4CbcPoJo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.apache.commons.lang3.StringUtils;

public class YMHardClientUtil {

    static CryptClient client = new CryptClient();

    /**
     * Platform-charset bytes of 16 ASCII digits, one SM4 block, used as the IV for every CBC
     * request in this class.
     */
    public final static byte[] SM4_CBC_IV = "1234567812345678".getBytes();

    /**
     * Separator between encrypt's segments; decrypt splits on it and keeps only the first.
     */
    public static final String ENCODE_CONNEC_COMMON = "_";

    /**
     * With notAllEncode true the result starts with the SM4 hex of the whole string, then each
     * char adds the separator and its HMAC hex: "ab" gives C_Ha_Hb, or _Ha_Hb when false. An empty
     * input with false returns an empty string.
     */
    public static String encrypt(String str, int keyNum, boolean notAllEncode) {
        String encodeStr = new String();
        char[] chars = str.toCharArray();
        if (notAllEncode) {
            encodeStr = encryptSM4(str, keyNum);
        }
        // Iterates UTF-16 code units, so a character outside the Basic Multilingual Plane yields
        // two segments.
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
     * HMAC segments are ignored. Blank input comes back as is, and a device error returns the
     * first segment, not the full input.
     */
    public static String decrypt(String str, int keyNum) {
        if (StringUtils.isNotBlank(str)) {
            String[] split = str.split(ENCODE_CONNEC_COMMON);
            // For a value built with notAllEncode false this segment is empty, so hexToBytes
            // supplies null as the input data.
            str = split[0];
            SM4CbcPoJo sm4CbcPoJo = new SM4CbcPoJo();
            sm4CbcPoJo.setKeyNum(keyNum);
            sm4CbcPoJo.setIv(SM4_CBC_IV);
            sm4CbcPoJo.setInData(hexToBytes(str));
            Response<byte[]> sm4CBCDec = client.getSM4CBCDec(sm4CbcPoJo);
            if (sm4CBCDec.getErrCode() == 0) {
                return new String(sm4CBCDec.getmData(), StandardCharsets.UTF_8);
            }
            return str;

        }
        return str;

    }

    /**
     * Encrypts the UTF-8 bytes on the device and hex-encodes the ciphertext; a nonzero error code
     * throws with the code and message.
     */
    public static String encryptSM4(String value, int keyNum) {
        SM4CbcPoJo sm4CbcPoJo = new SM4CbcPoJo();
        sm4CbcPoJo.setKeyNum(keyNum);
        sm4CbcPoJo.setIv(SM4_CBC_IV);
        sm4CbcPoJo.setInData(value.getBytes(StandardCharsets.UTF_8));
        Response<byte[]> sm4CBCEnc = client.getSM4CBCEnc(sm4CbcPoJo);
        if (sm4CBCEnc.getErrCode() == 0) {
            return bytesToHexString(sm4CBCEnc.getmData());
        }
        throw new RuntimeException("调用硬件加密失败,错误码：" + sm4CBCEnc.getErrCode() + ",错误信息：" + sm4CBCEnc.getErrMsg());
    }

    public static String getSM3HMac(String value, int keyNum) {
        SM3MacPoJo sm3MacPoJo = new SM3MacPoJo();
        sm3MacPoJo.setKeyNum(keyNum);
        sm3MacPoJo.setInData(value.getBytes(StandardCharsets.UTF_8));
        Response<byte[]> sm3HMac = client.getSM3HMac(sm3MacPoJo);
        if (sm3HMac.getErrCode() == 0) {
            return bytesToHexString(sm3HMac.getmData());
        }
        throw new RuntimeException("调用硬件HMAC失败,错误码：" + sm3HMac.getErrCode() + ",错误信息：" + sm3HMac.getErrMsg());
    }

    /**
     * Same request as decrypt without splitting; on a nonzero error code the hex input is returned
     * unchanged instead of throwing.
     */
    public static String decryptSM4(String encodeValue, int keyNum) {
        SM4CbcPoJo sm4CbcPoJo = new SM4CbcPoJo();
        sm4CbcPoJo.setKeyNum(keyNum);
        sm4CbcPoJo.setIv(SM4_CBC_IV);
        sm4CbcPoJo.setInData(hexToBytes(encodeValue));
        Response<byte[]> sm4CBCDec = client.getSM4CBCDec(sm4CbcPoJo);
        if (sm4CBCDec.getErrCode() == 0) {
            return new String(sm4CBCDec.getmData(), StandardCharsets.UTF_8);
        }
        return encodeValue;
    }

    /**
     * 把字节数组转换成16进制字符串
     * @param src 字节数组
     * @return 返回字符串
     */
    public static String bytesToHexString(byte[] src) {
        StringBuilder sb = new StringBuilder();
        // Null or empty input gives null, not an empty string.
        if (src == null || src.length <= 0) {
            return null;
        }
        for (byte b : src) {
            // Masking with 0xFF maps a negative byte into 0..255, so -1 becomes ff; a value below
            // 16, such as 10, gives one digit and gets a leading 0, making 0a.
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
        // Null or empty gives null. The length is halved with truncation, so an odd trailing digit
        // is dropped: abc yields the single byte 0xab.
        if (src == null || src.length() == 0) {
            return null;
        }

        byte[] dest = new byte[src.length() / 2];
        for (int i = 0; i < dest.length; i++) {
            // Each pair is two nibbles: 7f gives 7*16+15 = 127, while ff gives 255, which the cast
            // stores as -1. A non-hex digit throws NumberFormatException.
            int high = Integer.parseInt(src.substring(i * 2, i * 2 + 1), 16);
            int low = Integer.parseInt(src.substring(i * 2 + 1, i * 2 + 2), 16);
            dest[i] = (byte) (((high << 4) + low));
        }
        return dest;
    }

    /**
     * Buffers the whole stream in memory and closes the caller's stream before the device call,
     * then returns the ciphertext as a new in-memory stream; a nonzero error code throws.
     */
    public static InputStream InputStreamEncode(InputStream value, int keyNum) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int len;
        try {
            // read returns -1 at end of stream, ending the loop; an IOException is rethrown as an
            // unchecked RuntimeException.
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
        SM4CbcPoJo sm4CbcPoJo = new SM4CbcPoJo();
        sm4CbcPoJo.setKeyNum(keyNum);
        sm4CbcPoJo.setIv(SM4_CBC_IV);
        sm4CbcPoJo.setInData(data);
        Response<byte[]> sm4CBCEnc = client.getSM4CBCEnc(sm4CbcPoJo);
        if (sm4CBCEnc.getErrCode() == 0) {
            return new ByteArrayInputStream(sm4CBCEnc.getmData());
        }
        throw new RuntimeException("调用硬件加密失败,错误码：" + sm4CBCEnc.getErrCode() + ",错误信息：" + sm4CBCEnc.getErrMsg());
    }

    /**
     * Same reading and closing as InputStreamEncode, then device decryption; on a nonzero error
     * code the bytes read, still encrypted, are returned instead of an exception.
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

        SM4CbcPoJo sm4CbcPoJo = new SM4CbcPoJo();
        sm4CbcPoJo.setKeyNum(keyNum);
        sm4CbcPoJo.setIv(SM4_CBC_IV);
        sm4CbcPoJo.setInData(data);
        Response<byte[]> sm4CBCDec = client.getSM4CBCDec(sm4CbcPoJo);
        if (sm4CBCDec.getErrCode() == 0) {
            return sm4CBCDec.getmData();
        }
        return data;

    }
}
