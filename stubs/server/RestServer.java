package server;

import com.evlelor.constant.ErrorConstant;
import com.evlelor.utils.ByteUtils;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bouncycastle.crypto.params.ECPublicKeyParameters;

import static server.Crypto.Fault;
import static server.Crypto.Msg_Type_Error;
import static server.Crypto.Prameter_Input_Error;
import static server.Crypto.numbered;

/**
 * Stand-in for the REST gateway, not the real one: it serves the paths of HttpConstant over plain
 * http on 127.0.0.1 and computes each answer with the operations of the TCP stand-in. Replies are
 * {"errCode":0,"errMsg":null,"mData":…}; bytes travel as Base64 text, certificates and time-stamp
 * values as Base64 text, plain text, subjects and times as text.
 */
final class RestServer {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    static void start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
        server.createContext("/", RestServer::handle);
        server.start();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Map<String, Object> reply = new LinkedHashMap<>();
        try {
            Params in = new Params(exchange);
            Object data = answer(exchange.getRequestURI().getPath(), in);
            reply.put("errCode", 0);
            reply.put("errMsg", null);
            reply.put("mData", data);
        } catch (Fault e) {
            error(reply, e.code);
        } catch (RuntimeException e) {
            error(reply, Prameter_Input_Error);
        }
        byte[] body = MAPPER.writeValueAsBytes(reply);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void error(Map<String, Object> reply, int code) {
        reply.put("errCode", code);
        reply.put("errMsg", ErrorConstant.getMsgByCode(code));
    }

    /** The inputs of a call: its query, its form fields or its JSON body. */
    static final class Params {
        private final Map<String, Object> values = new HashMap<>();

        Params(HttpExchange exchange) throws IOException {
            if (exchange.getRequestURI().getRawQuery() != null) {
                form(exchange.getRequestURI().getRawQuery());
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream stream = exchange.getRequestBody()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = stream.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
            }
            String text = new String(body.toByteArray(), StandardCharsets.UTF_8);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/json")) {
                values.putAll(MAPPER.readValue(text, Map.class));
            } else if (!text.isEmpty()) {
                form(text);
            }
        }

        private void form(String encoded) throws IOException {
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                values.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }

        String text(String name) {
            Object value = values.get(name);
            if (value == null) {
                throw new Fault(Prameter_Input_Error);
            }
            return value.toString();
        }

        byte[] bytes(String name) {
            return text(name).getBytes(StandardCharsets.UTF_8);
        }

        byte[] base64(String name) {
            return Base64.getDecoder().decode(text(name));
        }

        byte[] optBase64(String name) {
            return values.get(name) == null ? null : base64(name);
        }

        Integer integer(String name) {
            return values.get(name) == null ? null : Integer.valueOf(text(name));
        }
    }

    private static Crypto.KeySet keys(Params in, String name) {
        return Crypto.keys(in.integer(name));
    }

    private static byte[] sm4Key(Params in) {
        return numbered(in.integer("keyNum")) ? keys(in, "keyNum").sm4 : in.base64("key");
    }

    private static ECPublicKeyParameters cert(Params in) {
        return Crypto.decodePub(in.base64("cert"));
    }

    private static Object answer(String path, Params in) {
        switch (path) {
            case "/cipher/getPubkey":
                return Crypto.encode(Crypto.pub(keys(in, "keyNumber").sign));
            case "/cipher/getEncPubkey":
                return Crypto.encode(Crypto.pub(keys(in, "keyNumber").enc));
            case "/cipher/genRandom":
                Integer length = in.integer("len");
                if (!numbered(length)) {
                    throw new Fault(Prameter_Input_Error);
                }
                return Crypto.random(length);
            case "/cipher/getSM3HMac":
            case "/cipher/getSM3HMac/param":
                byte[] macKey = numbered(in.integer("keyNum")) ? keys(in, "keyNum").hmac : in.base64("key");
                return Crypto.hmac(macKey, in.base64("inData"));
            case "/cipher/getSM4CBCEnc":
            case "/cipher/getSM4CBCEnc/param":
                return Crypto.sm4(true, sm4Key(in), in.base64("iv"), Crypto.pad(in.base64("inData")));
            case "/cipher/getSM4CBCDec":
            case "/cipher/getSM4CBCDec/param":
                return Crypto.unpad(Crypto.sm4(false, sm4Key(in), in.base64("iv"), in.base64("inData")));
            case "/cipher/getSM4ECBEnc":
                return Crypto.sm4(true, sm4Key(in), null, Crypto.pad(in.base64("inData")));
            case "/cipher/getSM4ECBDec":
                return Crypto.unpad(Crypto.sm4(false, sm4Key(in), null, in.base64("inData")));
            case "/cipher/getSM2Sign":
                return Crypto.sign(Crypto.pri(keys(in, "keyNum").sign), in.bytes("inData"));
            case "/cipher/getSM2Verify":
                return Crypto.verify(Crypto.pub(keys(in, "keyNumber").sign), in.bytes("inData"), in.base64("signResult"));
            case "/cipher/getSM2Enc":
                byte[] key = in.optBase64("key");
                ECPublicKeyParameters encKey = numbered(in.integer("keyNum")) ? Crypto.pub(keys(in, "keyNum").enc)
                        : key != null && key.length == 64 ? Crypto.decodePub(key) : Crypto.unwrap(key);
                return Crypto.encrypt(encKey, in.base64("inData"));
            case "/cipher/getSM2Dec":
                return Crypto.decrypt(numbered(in.integer("keyNum")) ? Crypto.pri(keys(in, "keyNum").enc)
                        : Crypto.decodePri(in.base64("key")), in.base64("inData"));
            case "/cipher/detachedSign":
                return Sign.signatureValue(in.bytes("signSub"), in.bytes("inData"), false);
            case "/cipher/detachedVerify":
                return ByteUtils.int2Byte(Sign.verifyValue(in.base64("signResult"), in.bytes("inData")));
            case "/cipher/rawSign":
                return Crypto.sign(Sign.signer(in.bytes("signSub")), in.bytes("inData"));
            case "/cipher/rawVerify":
                return Crypto.verify(cert(in), in.bytes("inData"), in.base64("signResult"));
            case "/cipher/rawPreHashSign":
                return Crypto.signE(Sign.signer(in.bytes("signSub")), in.bytes("inData"));
            case "/cipher/rawPreHashVerify":
                return Crypto.verifyE(cert(in), in.bytes("inData"), in.base64("signResult"));
            case "/cipher/rawSignAddTime":
                List<byte[]> signature = Sign.signWithTime(in.bytes("signSub"), in.bytes("inData"));
                Map<String, Object> signed = new LinkedHashMap<>();
                signed.put("dataLength", signature.get(0).length);
                signed.put("signData", signature.get(0));
                signed.put("time", signature.get(1));
                signed.put("timeLength", signature.get(1).length);
                return signed;
            case "/cipher/rawVerifyAddTime":
            case "/cipher/rawVerifyAddTimeWithoutCheckCert":
                return Sign.verifyWithTime(in.base64("cert"), in.bytes("inData"), in.base64("signResult"), in.bytes("time"));
            case "/cipher/evpEncode":
                return Sign.envelope(in.bytes("plainText"), in.base64("cert"));
            case "/cipher/evpDecode":
                List<byte[]> details = Sign.openEnvelopeDetails(in.bytes("signSub"), in.base64("inData"));
                Map<String, Object> opened = new LinkedHashMap<>();
                String[] names = {"issuer", "serialNumber", "subject", "time", "plainText"};
                for (int i = 0; i < names.length; i++) {
                    opened.put(names[i], details.get(i));
                }
                return opened;
            case "/cipher/tsRequest":
                return Sign.tsRequest(in.bytes("pubInData"), 1, in.bytes("pucTsExt"));
            case "/cipher/tsResponse":
                return Sign.tsResponse(in.bytes("timeSub"), in.base64("pucTsRequest"));
            case "/cipher/tsVerify":
                return Sign.tsVerify(in.base64("pucTSResponse"), in.base64("filePath"));
            case "/cipher/tsInfo":
                return new String(Sign.tsTime(in.base64("tsresponse")), StandardCharsets.US_ASCII);
            case "/cipher/tsDell":
                return Sign.tsParse(in.base64("tsresponse"), 0);
            default:
                throw new Fault(Msg_Type_Error);
        }
    }
}
