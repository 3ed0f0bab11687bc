/*
 * Provides hybrid encryption and decryption over a remote crypto service. encFacade draws two
 * random session keys and wraps each with a caller-supplied SM2 public key. One key computes an
 * SM3 HMAC over the SM3 hash of the input, and the other encrypts the input with SM4-CBC.
 * decFacade unwraps both keys with a private key chosen by number, decrypts the ciphertext, then
 * recomputes the HMAC over the recovered plaintext and compares it with the supplied MAC. When
 * keyEncflag is 0, each raw key is replaced by the reply to an extra request before use.
 */
package com.evlelor.client;

import com.evlelor.factory.NettyClientFactory;
import com.evlelor.netty.Client;
import com.evlelor.netty.Request;
import com.evlelor.netty.Response;
import com.evlelor.requestpojo.DecFacadePojo;
import com.evlelor.requestpojo.EncFacadePoJo;
import com.evlelor.requestpojo.EncRandomPoJo;
import com.evlelor.requestpojo.SM2PoJo;
import com.evlelor.requestpojo.SM3MacPoJo;
import com.evlelor.requestpojo.SM4CbcPoJo;
import com.evlelor.responsepojo.DecFacadeRes;
import com.evlelor.responsepojo.EncFacadeRes;

import java.util.Arrays;

import org.bouncycastle.crypto.digests.SM3Digest;

public class CryptFacade {
    /**
     * Handles the random, SM2, SM3 HMAC and SM4 calls, and is created once per facade instance.
     */
    CryptClient cryptClient = new CryptClient();

    /**
     * Obtained from NettyClientFactory when the facade is built and used only by encKey for the
     * key-transform request.
     */
    Client client = NettyClientFactory.getInstance();

    /**
     * The same 16-byte IV feeds both SM4 CBC encryption and decryption, so changing it makes
     * existing ciphertext undecryptable.
     */
    private final static byte[] iv = new byte[]{0x01, 0x02, 0x03, 0x04, 0x01, 0x02, 0x03, 0x04, 0x01, 0x02, 0x03, 0x04, 0x01, 0x02, 0x03, 0x04};

    /**
     * Runs encSM3 and then encSm4 into one EncFacadeRes. If either throws, the response carries
     * 500 and the exception message with no mData, so anything encSM3 already filled in is
     * discarded.
     */
    public Response<EncFacadeRes> encFacade(EncFacadePoJo facadePoJo) {

        Response<EncFacadeRes> response = new Response<>();
        EncFacadeRes facadeRes = new EncFacadeRes();
        try {
            encSM3(facadePoJo, facadeRes);

            encSm4(facadePoJo, facadeRes);

            response.setErrCode(0);
            response.setmData(facadeRes);

        } catch (Exception e) {
            response.setErrCode(500);
            response.setErrMsg(e.getMessage());
        }

        return response;
    }

    /**
     * decSm4 must run before decSm3, because decSm3 hashes the plaintext that decSm4 stores;
     * swapped, sm3Hash would receive null and throw. A MAC mismatch is not an error: errCode stays
     * 0 and the outcome is reported only through sm3Check.
     */
    public Response<DecFacadeRes> decFacade(DecFacadePojo decFacadePojo) {
        Response<DecFacadeRes> response = new Response<>();
        DecFacadeRes decFacadeRes = new DecFacadeRes();
        try {
            decSm4(decFacadePojo, decFacadeRes);

            decSm3(decFacadePojo, decFacadeRes);

            response.setErrCode(0);
            response.setmData(decFacadeRes);
        } catch (Exception e) {
            response.setErrCode(500);
            response.setErrMsg(e.getMessage());
        }

        return response;
    }

    /**
     * Repeats the parameter checks done in encSm4, so each helper rejects a null request, result,
     * public key, input or flag on its own.
     */
    private void encSM3(EncFacadePoJo facadePoJo, EncFacadeRes encFacadeRes) {
        if (facadePoJo == null || encFacadeRes == null) {
            throw new RuntimeException("参数问题");
        }

        if (facadePoJo.getSm2PubKey() == null || facadePoJo.getInData() == null || facadePoJo.getKeyEncflag() == null) {
            throw new RuntimeException("参数问题");
        }

        // A 32-byte random from the service becomes the HMAC key. A null response is reported as a
        // network problem, separate from a nonzero service error code.
        Response<byte[]> sm3RandomRes = cryptClient.genRandom(32);
        if (sm3RandomRes == null) {
            throw new RuntimeException("C服务网络问题");
        }

        if (!sm3RandomRes.getErrCode().equals(0)) {
            throw new RuntimeException("生成会话密钥失败");
        }

        byte[] sm3Random = sm3RandomRes.getmData();

        // SM2PubKeyEnc
        SM2PoJo sm2PoJo = new SM2PoJo();
        sm2PoJo.setInData(sm3Random);
        // Key number 0 is sent together with the caller's public key bytes, so the public key is
        // supplied directly in the request.
        sm2PoJo.setKeyNum(0);
        sm2PoJo.setKey(facadePoJo.getSm2PubKey());

        Response<byte[]> sm2PubKeyEnc = cryptClient.getSDFSM2getSM2PubKeyEnc(sm2PoJo);
        if (sm2PubKeyEnc == null) {
            throw new RuntimeException("C服务网络问题");
        }

        if (!sm2PubKeyEnc.getErrCode().equals(0)) {
            throw new RuntimeException("公钥加密会话密钥失败:" + sm2PubKeyEnc.getErrMsg());
        }

        // The key is wrapped before any transform, so the caller gets the SM2 ciphertext of the
        // raw random. A decrypting side must apply the same keyEncflag transform to reach the same
        // HMAC key.
        encFacadeRes.setEncSM3SessionKey(sm2PubKeyEnc.getmData());

        // Only flag 0 triggers the transform; any other non-null value keeps the raw random as the
        // key.
        if (facadePoJo.getKeyEncflag().equals(0)) {
            EncRandomPoJo encRandomPoJo = new EncRandomPoJo();
            encRandomPoJo.setRandom(sm3Random);
            Response<byte[]> keyRes = encKey(encRandomPoJo);
            if (keyRes == null) {
                throw new RuntimeException("C服务网络问题");
            }
            if (!keyRes.getErrCode().equals(0)) {
                throw new RuntimeException("加密随机数失败：" + keyRes.getErrMsg());
            }
            sm3Random = keyRes.getmData();
        }

        SM3MacPoJo sm3MacPoJo = new SM3MacPoJo();
        sm3MacPoJo.setKeyNum(0);
        sm3MacPoJo.setKey(sm3Random);
        // The HMAC covers the 32-byte SM3 digest of the input rather than the input itself, and
        // decSm3 hashes the recovered plaintext the same way so the two MACs can match.
        sm3MacPoJo.setInData(sm3Hash(facadePoJo.getInData()));

        Response<byte[]> sm3Res = cryptClient.getSM3HMac(sm3MacPoJo);
        if (sm3Res == null) {
            throw new RuntimeException("C服务网络问题");
        }
        if (!sm3Res.getErrCode().equals(0)) {
            throw new RuntimeException("SM3HMAC失败:" + sm3Res.getErrMsg());
        }

        encFacadeRes.setHashData(sm3Res.getmData());
    }

    /**
     * Follows the same wrap-then-optionally-transform steps as encSM3, but produces the SM4 key
     * and the ciphertext.
     */
    private void encSm4(EncFacadePoJo facadePoJo, EncFacadeRes encFacadeRes) {

        if (facadePoJo == null || encFacadeRes == null) {
            throw new RuntimeException("参数问题");
        }

        if (facadePoJo.getSm2PubKey() == null || facadePoJo.getInData() == null || facadePoJo.getKeyEncflag() == null) {
            throw new RuntimeException("参数问题");
        }

        // Sixteen bytes matches the 128-bit SM4 key size.
        Response<byte[]> sm4RandomRes = cryptClient.genRandom(16);
        if (sm4RandomRes == null) {
            throw new RuntimeException("C服务网络问题");
        }

        if (!sm4RandomRes.getErrCode().equals(0)) {
            throw new RuntimeException("生成会话密钥失败");
        }
        byte[] sm4Random = sm4RandomRes.getmData();

        SM2PoJo sm2PoJo = new SM2PoJo();
        sm2PoJo.setInData(sm4Random);
        sm2PoJo.setKeyNum(0);
        sm2PoJo.setKey(facadePoJo.getSm2PubKey());

        Response<byte[]> sm2PubKeyEnc = cryptClient.getSDFSM2getSM2PubKeyEnc(sm2PoJo);
        if (sm2PubKeyEnc == null) {
            throw new RuntimeException("C服务网络问题");
        }

        if (!sm2PubKeyEnc.getErrCode().equals(0)) {
            throw new RuntimeException("公钥加密会话密钥失败");
        }

        // As with the SM3 key, the returned wrapped key is the untransformed random.
        encFacadeRes.setEncSm4SessionKey(sm2PubKeyEnc.getmData());

        if (facadePoJo.getKeyEncflag().equals(0)) {
            EncRandomPoJo encRandomPoJo = new EncRandomPoJo();
            encRandomPoJo.setRandom(sm4Random);
            Response<byte[]> keyRes = encKey(encRandomPoJo);
            if (keyRes == null) {
                throw new RuntimeException("C服务网络问题");
            }
            if (!keyRes.getErrCode().equals(0)) {
                throw new RuntimeException("加密会话密钥失败");
            }
            sm4Random = keyRes.getmData();
        }

        SM4CbcPoJo sm4CbcPoJo = new SM4CbcPoJo();
        sm4CbcPoJo.setInData(facadePoJo.getInData());
        sm4CbcPoJo.setKeyNum(0);
        sm4CbcPoJo.setKey(sm4Random);
        sm4CbcPoJo.setIv(iv);
        Response<byte[]> sm4Enc = cryptClient.getSM4CBCEnc(sm4CbcPoJo);
        if (sm4Enc == null) {
            throw new RuntimeException("C服务网络问题");
        }

        if (!sm4Enc.getErrCode().equals(0)) {
            throw new RuntimeException("SM4加密失败");
        }

        encFacadeRes.setSm4EncData(sm4Enc.getmData());


    }

    /**
     * Unwraps the SM4 session key, applies the same flag-0 transform used at encryption, then
     * decrypts. All four inputs must be non-null or it throws before any service call.
     */
    private void decSm4(DecFacadePojo decFacadePojo, DecFacadeRes decFacadeRes) {
        if (decFacadePojo == null || decFacadeRes == null) {
            throw new RuntimeException("参数问题");
        }
        if (decFacadePojo.getEncSm4SessionKey() == null || decFacadePojo.getKeyNum() == null ||
                decFacadePojo.getKeyEncflag() == null || decFacadePojo.getSm4Encdata() == null) {
            throw new RuntimeException("参数问题");
        }

        SM2PoJo sm2PoJo = new SM2PoJo();
        sm2PoJo.setInData(decFacadePojo.getEncSm4SessionKey());
        // Unlike encryption, no key bytes are sent; the private key is chosen only by this number.
        sm2PoJo.setKeyNum(decFacadePojo.getKeyNum());
        Response<byte[]> sm2PriKeyDec = cryptClient.getSDFSM2PriKeyDec(sm2PoJo);
        if (sm2PriKeyDec == null) {
            throw new RuntimeException("C服务网络问题");
        }

        if (!sm2PriKeyDec.getErrCode().equals(0)) {
            throw new RuntimeException("解密会话密钥失败:" + sm2PriKeyDec.getErrMsg());
        }

        byte[] random = sm2PriKeyDec.getmData();

        if (decFacadePojo.getKeyEncflag().equals(0)) {
            EncRandomPoJo encRandomPoJo = new EncRandomPoJo();
            encRandomPoJo.setRandom(random);
            Response<byte[]> keyRes = encKey(encRandomPoJo);
            if (keyRes == null) {
                throw new RuntimeException("C服务网络问题");
            }
            if (!keyRes.getErrCode().equals(0)) {
                throw new RuntimeException("加密随机数失败:" + keyRes.getErrMsg());
            }
            random = keyRes.getmData();
        }

        SM4CbcPoJo sm4CbcPoJo = new SM4CbcPoJo();
        sm4CbcPoJo.setInData(decFacadePojo.getSm4Encdata());
        // Mirrors encSm4: key number 0 with the recovered key bytes and the shared IV.
        sm4CbcPoJo.setKeyNum(0);
        sm4CbcPoJo.setKey(random);
        sm4CbcPoJo.setIv(iv);
        Response<byte[]> sm4Dec = cryptClient.getSM4CBCDec(sm4CbcPoJo);
        if (sm4Dec == null) {
            throw new RuntimeException("C服务网络问题");
        }

        if (!sm4Dec.getErrCode().equals(0)) {
            throw new RuntimeException("解密原文失败:" + sm4Dec.getErrMsg());
        }

        // decSm3 reads this plaintext back, which is why it must run after this method.
        decFacadeRes.setPlain(sm4Dec.getmData());
    }

    /**
     * Recovers the HMAC key the same way decSm4 recovers its key, then recomputes the MAC over the
     * decrypted plaintext.
     */
    private void decSm3(DecFacadePojo decFacadePojo, DecFacadeRes decFacadeRes) {

        if (decFacadePojo == null || decFacadeRes == null) {
            throw new RuntimeException("参数问题");
        }
        if (decFacadePojo.getEncSm3SessionKey() == null || decFacadePojo.getKeyNum() == null ||
                decFacadePojo.getKeyEncflag() == null || decFacadePojo.getHashData() == null) {
            throw new RuntimeException("参数问题");
        }

        SM2PoJo sm2PoJo = new SM2PoJo();
        sm2PoJo.setInData(decFacadePojo.getEncSm3SessionKey());
        sm2PoJo.setKeyNum(decFacadePojo.getKeyNum());
        Response<byte[]> sm2PriKeyDec = cryptClient.getSDFSM2PriKeyDec(sm2PoJo);
        if (sm2PriKeyDec == null) {
            throw new RuntimeException("C服务网络问题");
        }
        if (!sm2PriKeyDec.getErrCode().equals(0)) {
            throw new RuntimeException("解密会话密钥失败:" + sm2PriKeyDec.getErrMsg());
        }

        byte[] random = sm2PriKeyDec.getmData();

        if (decFacadePojo.getKeyEncflag().equals(0)) {
            EncRandomPoJo encRandomPoJo = new EncRandomPoJo();
            encRandomPoJo.setRandom(random);
            Response<byte[]> keyRes = encKey(encRandomPoJo);
            if (keyRes == null) {
                throw new RuntimeException("C服务网络问题");
            }
            if (!keyRes.getErrCode().equals(0)) {
                throw new RuntimeException("加密随机数失败:" + keyRes.getErrMsg());
            }
            random = keyRes.getmData();
        }

        SM3MacPoJo sm3MacPoJo = new SM3MacPoJo();
        sm3MacPoJo.setKey(random);
        // Hashes the plaintext set by decSm4, matching how encSM3 hashed the original input.
        sm3MacPoJo.setInData(sm3Hash(decFacadeRes.getPlain()));
        sm3MacPoJo.setKeyNum(0);

        Response<byte[]> sm3 = cryptClient.getSM3HMac(sm3MacPoJo);
        if (sm3 == null) {
            throw new RuntimeException("C服务网络问题");
        }
        if (!sm3.getErrCode().equals(0)) {
            throw new RuntimeException("SM3HMAC失败:" + sm3.getErrMsg());
        }

        // A byte-for-byte comparison, so a different key, a different keyEncflag than at
        // encryption, or altered ciphertext all yield false rather than an exception.
        decFacadeRes.setSm3Check(Arrays.equals(sm3.getmData(), decFacadePojo.getHashData()));

    }

    /**
     * Sends the random through the shared Netty client instead of cryptClient and returns its
     * reply as is. Every caller treats a null reply as a network failure and a nonzero code as a
     * transform failure.
     */
    private Response<byte[]> encKey(EncRandomPoJo poJo) {
        // The message type is set here so callers only have to fill in the random.
        poJo.setMsgType(71);

        Request<EncRandomPoJo> request = new Request<>();
        request.setData(poJo);

        return client.send(request);
    }

    /**
     * Computes SM3 locally with Bouncy Castle and returns a 32-byte digest. An empty array hashes
     * normally, but a null array throws on data.length.
     */
    private static byte[] sm3Hash(byte[] data) {
        SM3Digest sm3Digest = new SM3Digest();
        sm3Digest.update(data, 0, data.length);
        byte[] hash = new byte[sm3Digest.getDigestSize()];
        sm3Digest.doFinal(hash, 0);
        return hash;
    }


}
