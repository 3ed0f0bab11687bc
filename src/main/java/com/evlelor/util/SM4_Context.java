/*
 * SM4 in CBC mode with PKCS#7 padding through Bouncy Castle. Both public methods go through crypt,
 * which builds a fresh cipher on every call, so an instance keeps no state between calls.
 */
package com.evlelor.util;

import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PKCS7Padding;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

import java.util.Arrays;

/**
 * SM4 CBC加解密，PKCS#7补齐
 */
public class SM4_Context {

    public byte[] encryptData_CBC(byte[] iv, byte[] key, byte[] data) {
        return crypt(true, iv, key, data);
    }

    public byte[] decryptData_CBC(byte[] iv, byte[] key, byte[] data) {
        return crypt(false, iv, key, data);
    }

    private byte[] crypt(boolean forEncryption, byte[] iv, byte[] key, byte[] data) {
        BufferedBlockCipher cipher = new PaddedBufferedBlockCipher(CBCBlockCipher.newInstance(new SM4Engine()), new PKCS7Padding());
        cipher.init(forEncryption, new ParametersWithIV(new KeyParameter(key), iv));
        // getOutputSize is an upper bound, so the result is trimmed to len. Encrypting 10 bytes
        // gives 16, and 20000 bytes gives 20016, because a whole padding block is added when the
        // length is a multiple of 16. Decryption returns fewer bytes once doFinal strips the
        // padding.
        byte[] out = new byte[cipher.getOutputSize(data.length)];
        int len = cipher.processBytes(data, 0, data.length, out, 0);
        try {
            len += cipher.doFinal(out, len);
        } catch (InvalidCipherTextException e) {
            throw new RuntimeException("SM4解密失败", e);
        }
        return Arrays.copyOf(out, len);
    }
}
