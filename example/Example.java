/*
 * Walks once through the client library, printing each result as hex or text taken from the
 * Response's mData. It fetches public key 1 and 16 random bytes, encrypts and decrypts a string
 * with SM4-CBC under key 1, signs a text with SM2 key 1 and verifies it against a digest, then
 * fetches the same public key through HttpsClient.
 */
import com.evlelor.client.CryptClient;
import com.evlelor.client.HttpsClient;
import com.evlelor.netty.Response;
import com.evlelor.requestpojo.MsgDigestWithAppWithPidPoJo;
import com.evlelor.requestpojo.SM4CbcPoJo;

import java.nio.charset.StandardCharsets;

import org.bouncycastle.util.encoders.Hex;

/**
 * Uses the library as a caller would, against the servers that config/application.yml names.
 */
public class Example {

    public static void main(String[] args) {
        CryptClient client = new CryptClient();

        Response<byte[]> pubkey = client.getPubkey(1);
        System.out.println("public key 1: " + Hex.toHexString(pubkey.getmData()));

        Response<byte[]> random = client.genRandom(16);
        System.out.println("random: " + Hex.toHexString(random.getmData()));

        SM4CbcPoJo enc = new SM4CbcPoJo();
        enc.setKeyNum(1);
        enc.setIv("1234567812345678".getBytes(StandardCharsets.UTF_8));
        enc.setInData("hello, SM4".getBytes(StandardCharsets.UTF_8));
        byte[] cipher = client.getSM4CBCEnc(enc).getmData();
        System.out.println("SM4-CBC: " + Hex.toHexString(cipher));
        // Decryption must use the same key number and the same 16-byte IV as the encryption above,
        // or the plaintext will not come back.
        SM4CbcPoJo dec = new SM4CbcPoJo();
        dec.setKeyNum(1);
        dec.setIv("1234567812345678".getBytes(StandardCharsets.UTF_8));
        dec.setInData(cipher);
        System.out.println("decrypted: " + new String(client.getSM4CBCDec(dec).getmData(), StandardCharsets.UTF_8));

        byte[] text = "to be signed".getBytes(StandardCharsets.UTF_8);
        // The key is named by number 1 with null as the second argument. getSM2Sign takes the text
        // itself, while getSM2Verify below takes the digest that getMsgDigestWithAppWithPid
        // computed for the same key number.
        byte[] signature = client.getSM2Sign(1, null, text).getmData();
        System.out.println("SM2 signature: " + Hex.toHexString(signature));
        MsgDigestWithAppWithPidPoJo digestPoJo = new MsgDigestWithAppWithPidPoJo();
        digestPoJo.setKeyNum(1);
        digestPoJo.setInData(text);
        byte[] digest = client.getMsgDigestWithAppWithPid(digestPoJo).getmData();
        System.out.println("verified: " + client.getSM2Verify(1, null, digest, signature).getmData());

        Response<byte[]> restPubkey = new HttpsClient().getPubkey(1);
        System.out.println("public key 1 over REST: " + Hex.toHexString(restPubkey.getmData()));

        // Netty's threads are not daemons
        System.exit(0);
    }
}
