/*
 * Holds the sign-server and time-stamp operations, reached by message type from TcpServer.answer's
 * default branch and by path from RestServer. Each value it builds is a pack of length-prefixed
 * items that unpack reads back; unpack with a count turns a wrong item count or a truncated buffer
 * into Prameter_Input_Error. Signatures cover the content followed by a UTC yyyyMMddHHmmss time
 * from now, so verifying needs those same time bytes. Signing keys come from Crypto.keys of the
 * subject's decimal number. verifyValue reports VALID, NOT_VALID or UNREADABLE, while several TCP
 * forms turn a failed check into Verify_Sign_Error.
 */
package server;

import com.evlelor.utils.ByteUtils;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;

import static server.Crypto.Fault;
import static server.Crypto.Msg_Type_Error;
import static server.Crypto.Prameter_Input_Error;
import static server.Crypto.Verify_Sign_Error;
import static server.TcpServer.one;

/**
 * Stand-in for the sign server and the time-stamp server, not the real ones: signature values,
 * envelopes and time stamps in a length-prefixed layout of the stand-in's own, computed with
 * BouncyCastle. A subject or bank number is the decimal text of a key number, and the signer's
 * certificate is the 64-byte signing public key of that key.
 */
final class Sign {

    static final int VALID = 0;
    static final int NOT_VALID = 1;
    static final int UNREADABLE = 2;

    static int keyNum(byte[] subject) {
        return Integer.parseInt(new String(subject, StandardCharsets.UTF_8).trim());
    }

    static ECPrivateKeyParameters signer(byte[] subject) {
        return Crypto.pri(Crypto.keys(keyNum(subject)).sign);
    }

    static byte[] cert(byte[] subject) {
        return Crypto.encode(Crypto.pub(Crypto.keys(keyNum(subject)).sign));
    }

    static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    /** Items, each a 4-byte length and its bytes. */
    static byte[] pack(byte[]... items) {
        int length = 0;
        for (byte[] item : items) {
            length += 4 + item.length;
        }
        ByteBuffer buffer = ByteBuffer.allocate(length);
        for (byte[] item : items) {
            buffer.putInt(item.length).put(item);
        }
        return buffer.array();
    }

    static List<byte[]> unpack(byte[] value) {
        List<byte[]> items = new ArrayList<>();
        try {
            ByteBuffer buffer = ByteBuffer.wrap(value);
            while (buffer.hasRemaining()) {
                byte[] item = new byte[buffer.getInt()];
                buffer.get(item);
                items.add(item);
            }
        } catch (RuntimeException e) {
            throw new Fault(Prameter_Input_Error);
        }
        return items;
    }

    static List<byte[]> unpack(byte[] value, int count) {
        List<byte[]> items = unpack(value);
        if (items.size() != count) {
            throw new Fault(Prameter_Input_Error);
        }
        return items;
    }

    /** A signature value: certificate, signing time, SM2 signature over content‖time, and the content when attached. */
    static byte[] signatureValue(byte[] subject, byte[] content, boolean attached) {
        byte[] time = now().getBytes(StandardCharsets.US_ASCII);
        byte[] signature = Crypto.sign(signer(subject), Crypto.concat(content, time));
        return attached ? pack(cert(subject), time, signature, content) : pack(cert(subject), time, signature);
    }

    /** VALID, NOT_VALID or UNREADABLE; content is null for an attached value. */
    static int verifyValue(byte[] value, byte[] content) {
        List<byte[]> items;
        ECPublicKeyParameters key;
        try {
            items = unpack(value, content == null ? 4 : 3);
            key = Crypto.decodePub(items.get(0));
        } catch (RuntimeException e) {
            return UNREADABLE;
        }
        byte[] signed = content == null ? items.get(3) : content;
        return Crypto.verify(key, Crypto.concat(signed, items.get(1)), items.get(2)) ? VALID : NOT_VALID;
    }

    /** The SM2 signature over plainText‖time, and the signing time. */
    static List<byte[]> signWithTime(byte[] subject, byte[] plainText) {
        byte[] time = now().getBytes(StandardCharsets.US_ASCII);
        return Arrays.asList(Crypto.sign(signer(subject), Crypto.concat(plainText, time)), time);
    }

    static boolean verifyWithTime(byte[] cert, byte[] plainText, byte[] signature, byte[] time) {
        return Crypto.verify(Crypto.decodePub(cert), Crypto.concat(plainText, time), signature);
    }

    /** An envelope: an SM4 key SM2-encrypted under the certificate's key, the IV and the SM4-CBC ciphertext. */
    static byte[] envelope(byte[] plainText, byte[] cert) {
        byte[] key = Crypto.random(16);
        byte[] iv = Crypto.random(16);
        return pack(Crypto.encrypt(Crypto.decodePub(cert), key), iv, Crypto.sm4(true, key, iv, Crypto.pad(plainText)));
    }

    static byte[] openEnvelope(byte[] subject, byte[] envelope) {
        List<byte[]> items = unpack(envelope, 3);
        byte[] key = Crypto.decrypt(signer(subject), items.get(0));
        return Crypto.unpad(Crypto.sm4(false, key, items.get(1), items.get(2)));
    }

    /** An opened envelope: issuer, serial number, subject, time and plaintext. */
    static List<byte[]> openEnvelopeDetails(byte[] subject, byte[] envelope) {
        int keyNum = keyNum(subject);
        byte[] name = ("CN=" + keyNum).getBytes(StandardCharsets.UTF_8);
        byte[] plainText = openEnvelope(subject, envelope);
        return Arrays.asList(name, ByteUtils.int2Byte(keyNum), name, now().getBytes(StandardCharsets.US_ASCII), plainText);
    }

    /** A time-stamp request: the digest of data (SHA-256 for reqType 1, data itself for 0) and ext. */
    static byte[] tsRequest(byte[] data, Integer reqType, byte[] ext) {
        byte[] digest = data;
        if (Integer.valueOf(1).equals(reqType)) {
            SHA256Digest sha256 = new SHA256Digest();
            sha256.update(data, 0, data.length);
            digest = new byte[32];
            sha256.doFinal(digest, 0);
        } else if (!Integer.valueOf(0).equals(reqType)) {
            throw new Fault(Prameter_Input_Error);
        }
        return pack(digest, ext == null ? new byte[0] : ext);
    }

    /** A time-stamp response: the request, the time and an SM2 signature over request‖time by the bank number's key. */
    static byte[] tsResponse(byte[] bankNum, byte[] request) {
        unpack(request, 2);
        List<byte[]> signed = signWithTime(bankNum, request);
        return pack(request, signed.get(1), signed.get(0));
    }

    static boolean tsVerify(byte[] response, byte[] cert) {
        List<byte[]> items = unpack(response, 3);
        return verifyWithTime(cert, items.get(0), items.get(2), items.get(1));
    }

    static byte[] tsTime(byte[] response) {
        return unpack(response, 3).get(1);
    }

    /** 0 the standard UTC form, 1 the generation time as written, without zone conversion, 2 with its zone. */
    static String tsParse(byte[] response, Integer format) {
        String t = new String(tsTime(response), StandardCharsets.US_ASCII);
        String written = t.substring(0, 4) + "-" + t.substring(4, 6) + "-" + t.substring(6, 8) + " "
                + t.substring(8, 10) + ":" + t.substring(10, 12) + ":" + t.substring(12, 14);
        if (format == null || format == 0) {
            return t + "Z";
        } else if (format == 1) {
            return written;
        } else if (format == 2) {
            return written + " +0000";
        }
        throw new Fault(Prameter_Input_Error);
    }

    private static List<byte[]> result(int result, byte[] value, Integer needCert) {
        if (result != UNREADABLE && Integer.valueOf(0).equals(needCert)) {
            return Arrays.asList(ByteUtils.int2Byte(result), unpack(value).get(0));
        }
        return one(ByteUtils.int2Byte(result));
    }

    /** The reply of a form that ClientHandler turns into true or false. */
    private static List<byte[]> valid(boolean valid) {
        if (!valid) {
            throw new Fault(Verify_Sign_Error);
        }
        return Collections.emptyList();
    }

    static List<byte[]> answer(int msgType, TcpServer.Items in) {
        switch (msgType) {
            case 20481:
            case 20512:
                return one(signatureValue(in.bytes(1), in.bytes(0), false));
            case 20482:
            case 20513:
            case 20483:
                return result(verifyValue(in.bytes(1), in.bytes(0)), in.bytes(1), in.integer(2));
            case 20484:
                return one(signatureValue(in.bytes(1), in.bytes(0), true));
            case 20485:
                return result(verifyValue(in.bytes(0), null), in.bytes(0), in.integer(1));
            case 20486:
                return valid(verifyValue(in.bytes(0), null) == VALID);
            case 20487:
                return one(Crypto.sign(signer(in.bytes(1)), in.bytes(0)));
            case 20488:
            case 20489:
                return valid(Crypto.verify(Crypto.decodePub(in.bytes(2)), in.bytes(0), in.bytes(1)));
            case 20495:
                return one(Crypto.signE(signer(in.bytes(1)), in.bytes(0)));
            case 20496:
                return valid(Crypto.verifyE(Crypto.decodePub(in.bytes(2)), in.bytes(0), in.bytes(1)));
            case 20490:
                return signWithTime(in.bytes(1), in.bytes(0));
            case 20491:
            case 20492:
                return valid(verifyWithTime(in.bytes(2), in.bytes(0), in.bytes(1), in.bytes(3)));
            case 20493:
            case 20514:
                return one(envelope(in.bytes(0), in.bytes(1)));
            case 20494:
                return openEnvelopeDetails(in.bytes(0), in.bytes(1));
            case 20515:
                return one(openEnvelope(in.bytes(0), in.bytes(1)));
            case 20516:
                return one(signatureValue(in.bytes(1), in.bytes(0), true));
            case 20517:
                byte[] value = in.bytes(1);
                return valid(verifyValue(value, null) == VALID && Arrays.equals(unpack(value, 4).get(3), in.bytes(0)));
            case 20518:
                List<byte[]> items = unpack(in.bytes(0), 4);
                return Arrays.asList(items.get(0), items.get(3), "SM2withSM3".getBytes(StandardCharsets.US_ASCII), items.get(1));
            case 24577:
                return one(tsRequest(in.bytes(1), in.integer(2), in.opt(3)));
            case 24578:
                return one(tsResponse(in.bytes(0), in.bytes(1)));
            case 24579:
                if (!tsVerify(in.bytes(0), in.bytes(3))) {
                    throw new Fault(Verify_Sign_Error);
                }
                return one(ByteUtils.int2Byte(VALID));
            case 24580:
                return one(tsTime(in.bytes(0)));
            case 24581:
                return one(tsParse(in.bytes(0), in.integer(1)).getBytes(StandardCharsets.US_ASCII));
            default:
                throw new Fault(Msg_Type_Error);
        }
    }
}
