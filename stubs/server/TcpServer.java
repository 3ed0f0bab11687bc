/*
 * Accepts connections on a daemon thread and serves each socket on its own daemon thread, reading
 * 4-byte length-prefixed frames in a loop until the stream ends. answer gives no reply to
 * heartbeats (type 0x8000). It drops the leading password item when bytes 4–7 of the appid are
 * "****", unpacks the items with Sign.unpack and dispatches by message type: the crypto-server
 * types are handled here, and any other type goes to Sign.answer. Items reads items by position
 * and treats a missing or empty one as null. A Fault or a malformed frame becomes a reply of type
 * 128 carrying the error code.
 */
package server;

import com.evlelor.utils.ByteUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;

import static server.Crypto.Fault;
import static server.Crypto.Prameter_Input_Error;
import static server.Crypto.Verify_Sign_Error;
import static server.Crypto.numbered;

/**
 * Stand-in for the crypto server (HSM), the sign server and the time-stamp server, not the real
 * ones: it reads the frames that ClientEncoder writes and answers each one, computed with BouncyCastle, as ClientDecoder reads it.
 * Request: length | id | "mgid" | msgType | appid (8 bytes) | items. Reply: length | id | "mgid" |
 * msgType + 128 | items, or type 128 and an error code.
 */
final class TcpServer {

    private static final int HEART = 0x8000;

    static void start(int port) throws IOException {
        ServerSocket server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        daemon(() -> {
            while (true) {
                try {
                    Socket socket = server.accept();
                    daemon(() -> serve(socket));
                } catch (IOException e) {
                    return;
                }
            }
        });
    }

    private static void daemon(Runnable runnable) {
        Thread thread = new Thread(runnable, "stand-in");
        thread.setDaemon(true);
        thread.start();
    }

    private static void serve(Socket socket) {
        try (Socket s = socket;
             DataInputStream in = new DataInputStream(s.getInputStream());
             DataOutputStream out = new DataOutputStream(s.getOutputStream())) {
            while (true) {
                byte[] frame = new byte[in.readInt()];
                in.readFully(frame);
                byte[] reply = answer(frame);
                if (reply != null) {
                    out.writeInt(reply.length);
                    out.write(reply);
                    out.flush();
                }
            }
        } catch (EOFException e) {
            // the client closed the connection
        } catch (IOException e) {
            System.err.println("stand-in: " + e);
        }
    }

    /** The reply frame after its length, or null for a heartbeat. */
    private static byte[] answer(byte[] frame) {
        ByteBuffer buffer = ByteBuffer.wrap(frame);
        byte[] id = new byte[8];
        buffer.get(id);
        int msgType = buffer.getInt();
        if (msgType == HEART) {
            return null;
        }
        int replyType = msgType + 128;
        byte[] body;
        try {
            byte[] appid = new byte[8];
            buffer.get(appid);
            List<byte[]> items = Sign.unpack(Arrays.copyOfRange(frame, buffer.position(), frame.length));
            // "****" after the appid digits: the password item comes first
            if (new String(appid, 4, 4, StandardCharsets.US_ASCII).equals("****")) {
                items.remove(0);
            }
            body = Sign.pack(answer(msgType, new Items(items)).toArray(new byte[0][]));
        } catch (Fault e) {
            replyType = 128;
            body = ByteUtils.int2Byte(e.code);
        } catch (BufferUnderflowException | IndexOutOfBoundsException | IllegalArgumentException e) {
            replyType = 128;
            body = ByteUtils.int2Byte(Prameter_Input_Error);
        }
        return Crypto.concat(id, ByteUtils.int2Byte(replyType), body);
    }

    /** The items of a request, in the @Order of its request class. */
    static final class Items {
        private final List<byte[]> list;

        Items(List<byte[]> list) {
            this.list = list;
        }

        int size() {
            return list.size();
        }

        /** An item that must be there and not be empty. */
        byte[] bytes(int index) {
            byte[] value = opt(index);
            if (value == null) {
                throw new Fault(Prameter_Input_Error);
            }
            return value;
        }

        /** An item that may be missing or empty (a null field). */
        byte[] opt(int index) {
            return index < list.size() && list.get(index).length > 0 ? list.get(index) : null;
        }

        Integer integer(int index) {
            byte[] value = opt(index);
            if (value == null) {
                return null;
            }
            if (value.length != 4) {
                throw new Fault(Prameter_Input_Error);
            }
            return ByteBuffer.wrap(value).getInt();
        }
    }

    static List<byte[]> one(byte[] value) {
        return Collections.singletonList(value);
    }

    private static ECPublicKeyParameters pub(Integer keyNum, byte[] wrapped, boolean enc) {
        return numbered(keyNum) ? Crypto.pub(enc ? Crypto.keys(keyNum).enc : Crypto.keys(keyNum).sign)
                : Crypto.unwrap(wrapped);
    }

    private static ECPrivateKeyParameters pri(Integer keyNum, byte[] raw, boolean enc) {
        return numbered(keyNum) ? Crypto.pri(enc ? Crypto.keys(keyNum).enc : Crypto.keys(keyNum).sign)
                : Crypto.decodePri(raw);
    }

    private static byte[] sm4Key(Items in) {
        return numbered(in.integer(0)) ? Crypto.keys(in.integer(0)).sm4 : in.bytes(1);
    }

    private static List<byte[]> answer(int msgType, Items in) {
        switch (msgType) {
            case 8200:
                Integer length = in.integer(0);
                if (!numbered(length)) {
                    throw new Fault(Prameter_Input_Error);
                }
                return one(Crypto.random(length));
            case 8209:
                return one(Crypto.encode(Crypto.pub(Crypto.keys(in.integer(0)).sign)));
            case 8210:
                return one(Crypto.encode(Crypto.pub(Crypto.keys(in.integer(0)).enc)));
            case 8201:
            case 8211:
                return one(Crypto.encrypt(pub(in.integer(0), in.opt(1), true), in.bytes(2)));
            case 8202:
            case 8212:
                return one(Crypto.decrypt(pri(in.integer(0), msgType == 8212 ? in.opt(1) : null, true), in.bytes(2)));
            case 8203:
                return one(Crypto.sign(pri(in.integer(0), in.opt(1), false), in.bytes(2)));
            case 8204:
                if (!Crypto.verifyE(pub(in.integer(0), in.opt(1), false), in.bytes(2), in.bytes(3))) {
                    throw new Fault(Verify_Sign_Error);
                }
                return Collections.emptyList();
            case 8205:
                return one(Crypto.sm3(in.bytes(0)));
            case 8206:
                return one(Crypto.e(Crypto.pub(Crypto.keys(in.integer(0)).sign), in.bytes(1)));
            case 8214:
                byte[] macKey = numbered(in.integer(0)) ? Crypto.keys(in.integer(0)).hmac : in.bytes(1);
                return one(Crypto.hmac(macKey, in.bytes(2)));
            case 57:
            case 64:
                return one(Crypto.sm4(msgType == 57, sm4Key(in), null, in.bytes(2)));
            case 65:
            case 66:
                List<byte[]> results = new ArrayList<>();
                byte[] sm4Key = sm4Key(in);
                for (int i = 3; i < in.size(); i++) {
                    results.add(Crypto.sm4(msgType == 65, sm4Key, in.bytes(2), in.bytes(i)));
                }
                if (results.isEmpty()) {
                    throw new Fault(Prameter_Input_Error);
                }
                return results;
            case 67:
                return one(Crypto.encrypt(pub(in.integer(2), in.opt(1), true), Crypto.random(16)));
            case 69:
                return one(Crypto.keys(in.integer(0)).sm4);
            case 70:
                Crypto.KeySet keys = Crypto.keys(in.integer(0));
                Integer keyType = in.integer(1);
                byte[] type = ByteUtils.int2Byte(keyType == null ? 0 : keyType);
                if (Integer.valueOf(1).equals(keyType)) {
                    return Arrays.asList(type, Crypto.encode(Crypto.pri(keys.enc)), Crypto.encode(Crypto.pub(keys.enc)));
                } else if (Integer.valueOf(2).equals(keyType)) {
                    return Arrays.asList(type, keys.sm4);
                } else if (Integer.valueOf(3).equals(keyType)) {
                    return Arrays.asList(type, keys.hmac);
                }
                throw new Fault(Prameter_Input_Error);
            case 71:
                return one(Crypto.sm4(true, Crypto.MASTER_KEY, null, in.bytes(0)));
            default:
                return Sign.answer(msgType, in);
        }
    }
}
