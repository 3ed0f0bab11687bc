/*
 * Keeps a key set for each positive key number, made at random on first use in a concurrent map:
 * SM2 signing and encryption pairs, an SM4 key and an HMAC key. With BouncyCastle it computes SM2
 * signatures (e from Z over the default user ID), SM2 C1C3C2 encryption, SM3, HMAC-SM3, unpadded
 * SM4 in ECB or CBC, and PKCS#7 padding. Bad input is reported by throwing Fault with an
 * ErrorConstant error code.
 */
package server;

import com.evlelor.constant.ErrorConstant;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.generators.ECKeyPairGenerator;
import org.bouncycastle.crypto.macs.HMac;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECKeyGenerationParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.math.ec.ECPoint;
import org.bouncycastle.util.BigIntegers;

/**
 * Stand-in for the crypto server (HSM), not the real device: its key store and the SM2, SM3 and
 * SM4 operations that the stand-in servers compute with BouncyCastle.
 */
final class Crypto {

    static final int Prameter_Input_Error = ErrorConstant.Prameter_Input_Error.getErrcode();
    static final int Msg_Type_Error = ErrorConstant.Msg_Type_Error.getErrcode();
    static final int Verify_Sign_Error = ErrorConstant.Verify_Sign_Error.getErrcode();

    static final ECDomainParameters SM2 = new ECDomainParameters(GMNamedCurves.getByName("sm2p256v1"));
    static final SecureRandom RANDOM = new SecureRandom();
    private static final byte[] DEFAULT_ID = "1234567812345678".getBytes(StandardCharsets.US_ASCII);
    private static final Map<Integer, KeySet> KEYS = new ConcurrentHashMap<>();

    /** The master SM4 key, made at start, under which session keys are encrypted (type 71). */
    static final byte[] MASTER_KEY = random(16);

    /** An error code for the reply. */
    static final class Fault extends RuntimeException {
        final int code;

        Fault(int code) {
            super(Integer.toHexString(code));
            this.code = code;
        }
    }

    /** The keys that a key number names, made on first use. */
    static final class KeySet {
        final AsymmetricCipherKeyPair sign = newPair();
        final AsymmetricCipherKeyPair enc = newPair();
        final byte[] sm4 = random(16);
        final byte[] hmac = random(32);
    }

    /** A key number names a key set; 0 or none means the key comes from the request. */
    static boolean numbered(Integer keyNum) {
        return keyNum != null && keyNum > 0;
    }

    static KeySet keys(Integer keyNum) {
        if (!numbered(keyNum)) {
            throw new Fault(Prameter_Input_Error);
        }
        return KEYS.computeIfAbsent(keyNum, k -> new KeySet());
    }

    static byte[] random(int length) {
        byte[] bytes = new byte[length];
        RANDOM.nextBytes(bytes);
        return bytes;
    }

    private static AsymmetricCipherKeyPair newPair() {
        ECKeyPairGenerator generator = new ECKeyPairGenerator();
        generator.init(new ECKeyGenerationParameters(SM2, RANDOM));
        return generator.generateKeyPair();
    }

    static ECPublicKeyParameters pub(AsymmetricCipherKeyPair pair) {
        return (ECPublicKeyParameters) pair.getPublic();
    }

    static ECPrivateKeyParameters pri(AsymmetricCipherKeyPair pair) {
        return (ECPrivateKeyParameters) pair.getPrivate();
    }

    /** A public key as 64 bytes X‖Y. */
    static byte[] encode(ECPublicKeyParameters key) {
        ECPoint q = key.getQ().normalize();
        return concat(BigIntegers.asUnsignedByteArray(32, q.getAffineXCoord().toBigInteger()),
                BigIntegers.asUnsignedByteArray(32, q.getAffineYCoord().toBigInteger()));
    }

    static byte[] encode(ECPrivateKeyParameters key) {
        return BigIntegers.asUnsignedByteArray(32, key.getD());
    }

    static ECPublicKeyParameters decodePub(byte[] xy) {
        if (xy == null || xy.length != 64) {
            throw new Fault(Prameter_Input_Error);
        }
        ECPoint q = SM2.getCurve().createPoint(new BigInteger(1, Arrays.copyOf(xy, 32)),
                new BigInteger(1, Arrays.copyOfRange(xy, 32, 64)));
        return new ECPublicKeyParameters(q, SM2);
    }

    /** A public key as CryptClient.getKeyByte wraps it: the key starts at byte 196. */
    static ECPublicKeyParameters unwrap(byte[] wrapped) {
        if (wrapped == null || wrapped.length != 196 + 64) {
            throw new Fault(Prameter_Input_Error);
        }
        return decodePub(Arrays.copyOfRange(wrapped, 196, wrapped.length));
    }

    static ECPrivateKeyParameters decodePri(byte[] d) {
        if (d == null || d.length != 32) {
            throw new Fault(Prameter_Input_Error);
        }
        return new ECPrivateKeyParameters(new BigInteger(1, d), SM2);
    }

    static ECPublicKeyParameters pubOf(ECPrivateKeyParameters key) {
        return new ECPublicKeyParameters(SM2.getG().multiply(key.getD()).normalize(), SM2);
    }

    static byte[] sm3(byte[]... parts) {
        SM3Digest digest = new SM3Digest();
        for (byte[] part : parts) {
            digest.update(part, 0, part.length);
        }
        byte[] out = new byte[32];
        digest.doFinal(out, 0);
        return out;
    }

    /** Z = SM3(ENTL‖ID‖a‖b‖xG‖yG‖xA‖yA) with the default user ID. */
    static byte[] z(ECPublicKeyParameters key) {
        byte[] entl = {(byte) (DEFAULT_ID.length * 8 >> 8), (byte) (DEFAULT_ID.length * 8)};
        byte[] g = encode(new ECPublicKeyParameters(SM2.getG(), SM2));
        return sm3(entl, DEFAULT_ID, SM2.getCurve().getA().getEncoded(), SM2.getCurve().getB().getEncoded(),
                g, encode(key));
    }

    /** The e that SM2 signs: SM3(Z‖data). */
    static byte[] e(ECPublicKeyParameters key, byte[] data) {
        return sm3(z(key), data);
    }

    /** An SM2 signature r‖s over a given e. */
    static byte[] signE(ECPrivateKeyParameters key, byte[] e) {
        BigInteger n = SM2.getN();
        BigInteger d = key.getD();
        BigInteger eValue = new BigInteger(1, e);
        while (true) {
            BigInteger k = BigIntegers.createRandomInRange(BigInteger.ONE, n.subtract(BigInteger.ONE), RANDOM);
            BigInteger x1 = SM2.getG().multiply(k).normalize().getAffineXCoord().toBigInteger();
            BigInteger r = eValue.add(x1).mod(n);
            if (r.signum() == 0 || r.add(k).equals(n)) {
                continue;
            }
            BigInteger s = d.add(BigInteger.ONE).modInverse(n).multiply(k.subtract(r.multiply(d))).mod(n);
            if (s.signum() != 0) {
                return concat(BigIntegers.asUnsignedByteArray(32, r), BigIntegers.asUnsignedByteArray(32, s));
            }
        }
    }

    static boolean verifyE(ECPublicKeyParameters key, byte[] e, byte[] signature) {
        if (e == null || signature == null || signature.length != 64) {
            return false;
        }
        BigInteger n = SM2.getN();
        BigInteger r = new BigInteger(1, Arrays.copyOf(signature, 32));
        BigInteger s = new BigInteger(1, Arrays.copyOfRange(signature, 32, 64));
        if (r.signum() == 0 || s.signum() == 0 || r.compareTo(n) >= 0 || s.compareTo(n) >= 0) {
            return false;
        }
        BigInteger t = r.add(s).mod(n);
        if (t.signum() == 0) {
            return false;
        }
        BigInteger x1 = SM2.getG().multiply(s).add(key.getQ().multiply(t)).normalize().getAffineXCoord().toBigInteger();
        return new BigInteger(1, e).add(x1).mod(n).equals(r);
    }

    static byte[] sign(ECPrivateKeyParameters key, byte[] data) {
        return signE(key, e(pubOf(key), data));
    }

    static boolean verify(ECPublicKeyParameters key, byte[] data, byte[] signature) {
        return verifyE(key, e(key, data), signature);
    }

    /** SM2 encryption, ciphertext C1C3C2. */
    static byte[] encrypt(ECPublicKeyParameters key, byte[] data) {
        try {
            SM2Engine engine = new SM2Engine(SM2Engine.Mode.C1C3C2);
            engine.init(true, new ParametersWithRandom(key, RANDOM));
            return engine.processBlock(data, 0, data.length);
        } catch (InvalidCipherTextException e) {
            throw new Fault(Prameter_Input_Error);
        }
    }

    static byte[] decrypt(ECPrivateKeyParameters key, byte[] data) {
        try {
            SM2Engine engine = new SM2Engine(SM2Engine.Mode.C1C3C2);
            engine.init(false, key);
            return engine.processBlock(data, 0, data.length);
        } catch (InvalidCipherTextException e) {
            throw new Fault(Prameter_Input_Error);
        }
    }

    static byte[] hmac(byte[] key, byte[] data) {
        HMac mac = new HMac(new SM3Digest());
        mac.init(new KeyParameter(key));
        mac.update(data, 0, data.length);
        byte[] out = new byte[32];
        mac.doFinal(out, 0);
        return out;
    }

    /**
     * SM4 without padding, ECB when iv is null, else CBC from that IV; an IV shorter than 16 bytes
     * is zero-filled.
     */
    static byte[] sm4(boolean forEncryption, byte[] key, byte[] iv, byte[] data) {
        if (key == null || key.length != 16 || data.length % 16 != 0) {
            throw new Fault(Prameter_Input_Error);
        }
        BlockCipher cipher = iv == null ? new SM4Engine() : CBCBlockCipher.newInstance(new SM4Engine());
        cipher.init(forEncryption, iv == null ? new KeyParameter(key)
                : new ParametersWithIV(new KeyParameter(key), Arrays.copyOf(iv, 16)));
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i += 16) {
            cipher.processBlock(data, i, out, i);
        }
        return out;
    }

    /** PKCS#7 padding to whole 16-byte blocks. */
    static byte[] pad(byte[] data) {
        int padding = 16 - data.length % 16;
        byte[] out = Arrays.copyOf(data, data.length + padding);
        Arrays.fill(out, data.length, out.length, (byte) padding);
        return out;
    }

    static byte[] unpad(byte[] data) {
        int padding = data.length == 0 ? 0 : data[data.length - 1];
        if (padding < 1 || padding > 16 || padding > data.length) {
            throw new Fault(Prameter_Input_Error);
        }
        return Arrays.copyOf(data, data.length - padding);
    }

    static byte[] concat(byte[]... parts) {
        int length = 0;
        for (byte[] part : parts) {
            length += part.length;
        }
        ByteBuffer buffer = ByteBuffer.allocate(length);
        for (byte[] part : parts) {
            buffer.put(part);
        }
        return buffer.array();
    }
}
