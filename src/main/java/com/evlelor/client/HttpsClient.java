/*
 * Wraps a remote cryptographic and timestamp service reached over HTTPS. Each public method builds
 * a URL from the configured prefix plus an endpoint path from HttpConstant. It packs its arguments
 * into a query string, a string map, or a JSON body, then sends them through one of three private
 * helpers. The helpers call HttpsHelp and parse the reply into a Response. An empty reply or an
 * IOException produces a Response carrying the Network_IP_Error code and message rather than an
 * exception. Byte-returning methods then replace a String payload with its Base64-decoded bytes,
 * and verify and timestamp methods return the parsed Response unchanged.
 */
package com.evlelor.client;

import com.evlelor.constant.ErrorConstant;
import com.evlelor.constant.HttpConstant;
import com.evlelor.gmssl.HttpsHelp;
import com.evlelor.netty.Response;
import com.evlelor.requestpojo.SM2PoJo;
import com.evlelor.requestpojo.SM3MacPoJo;
import com.evlelor.requestpojo.SM4CbcPoJo;
import com.evlelor.requestpojo.SM4EcbPoJo;
import com.evlelor.requestpojo.TsDellPoJo;
import com.evlelor.requestpojo.TsInfoPoJo;
import com.evlelor.requestpojo.TsRequestPoJo;
import com.evlelor.requestpojo.TsResponsePoJo;
import com.evlelor.requestpojo.TsVerifyPoJo;
import com.evlelor.resources.DefaultResources;
import com.evlelor.responsepojo.EvpDecodeRes;
import com.evlelor.responsepojo.RawVerifyAddTimeRes;
import com.evlelor.utils.JacksonUtil;
import com.google.common.base.Strings;

import java.io.IOException;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

/**
 * SSL连接
 */
public class HttpsClient {

    /**
     * Base URL that every endpoint path is appended to. It is assigned only in the constructor,
     * from the "httpurl" property. If that property is missing the field stays null, and Java
     * string concatenation then starts every URL with the text "null".
     */
    private String preUrl;


    /**
     * Loads a fresh Properties set through DefaultResources on every construction, so each client
     * reads the configuration at the moment it is created.
     */
    public HttpsClient() {
        DefaultResources defaultResources = new DefaultResources();

        Properties configProperties = defaultResources.load();

        String httpurl = configProperties.getProperty("httpurl");
        if (httpurl != null) {
            preUrl=httpurl;
        }


    }


    /**
     * 当前密钥库证书接口
     */
    public Response<byte[]> getPubkey(Integer keyNum) {
        // The key number goes into the query string. For example, keyNum 3 gives preUrl + path +
        // "?keyNumber=3", and a null keyNum gives "?keyNumber=null".
        String url = preUrl + HttpConstant.getPubkey_url + "?keyNumber=" + keyNum;
        Response response = doGet(url);
        // Only a reply with error code 0 whose payload arrived as a JSON string is converted. Any
        // other payload is left as parsed. Base64.getDecoder throws IllegalArgumentException if
        // the string is not valid Base64, and that exception is not caught here.
        if (response.getErrCode() == 0 && response.getmData() instanceof String) {
            String value = (String) response.getmData();
            response.setmData(Base64.getDecoder().decode(value));

        }
        return response;
    }

    /**
     * 获取加密证书 接口
     */

    public Response<byte[]> getEncPubkey(Integer keyNum) {


        // Same flow as getPubkey, against the encryption-certificate endpoint and with the same
        // keyNumber query parameter.
        String url = preUrl + HttpConstant.getEncPubkey_url + "?keyNumber=" + keyNum;
        Response response = doGet(url);
        if (response.getErrCode() == 0 && response.getmData() instanceof String) {
            String value = (String) response.getmData();
            response.setmData(Base64.getDecoder().decode(value));

        }
        return response;
    }

    /**
     * 产生随机数
     */
    public Response<byte[]> genRandom(Integer randomLen) {
        // The requested length is sent as the "len" query parameter. The random bytes come back
        // Base64-encoded and are decoded below on success.
        String url = preUrl + HttpConstant.genRandom_url + "?len=" + randomLen;
        Response response = doGet(url);
        if (response.getErrCode() == 0 && response.getmData() instanceof String) {
            String value = (String) response.getmData();
            response.setmData(Base64.getDecoder().decode(value));

        }
        return response;


    }

    /**
     * Hmac计算 json格式
     */
    public Response<byte[]> getSM3HMac(SM3MacPoJo pojo) {
        // JSON variant: the whole pojo is serialized by Jackson, so the body's field names follow
        // SM3MacPoJo's properties rather than a hand-built map.
        String url = preUrl + HttpConstant.getSM3HMac_url_json;

        String json = null;
        // If Jackson throws, the stack trace is printed and json stays null, and that null is what
        // doPost receives.
        try {
            json = JacksonUtil.bean2Json(pojo);
        } catch (IOException e) {
            e.printStackTrace();
        }


        Response response = doPost(url, json);

        if (response.getErrCode() == 0 && response.getmData() instanceof String) {
            String value = (String) response.getmData();
            response.setmData(Base64.getDecoder().decode(value));

        }
        return response;
    }

    /**
     * Form variant of getSM3HMac. It sends only keyNum as decimal text and inData as Base64 text
     * through the map-based doPost, with an empty header map.
     */
    public Response<byte[]> getSM3HMacParam(SM3MacPoJo pojo) {
        String url = preUrl + HttpConstant.getSM3HMac_url_param;
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("keyNum", Integer.toString(pojo.getKeyNum()));
        paramMap.put("inData", Base64.getEncoder().encodeToString(pojo.getInData()));
        Response response = doPost(url, paramMap);
        if (response.getErrCode() == 0 && response.getmData() instanceof String) {
            String value = (String) response.getmData();
            response.setmData(Base64.getDecoder().decode(value));

        }
        return response;
    }

    /**
     * SM4加密
     */
    public Response<byte[]> getSM4CBCEnc(SM4CbcPoJo sm4CbcBatchPoJo) {
        // Serializes the SM4CbcPoJo to JSON for the CBC encryption endpoint, and decodes the
        // Base64 ciphertext on success.
        String url = preUrl + HttpConstant.getSM4CBCEnc_url_json;

        String json = null;
        try {
            json = JacksonUtil.bean2Json(sm4CbcBatchPoJo);
        } catch (IOException e) {
            e.printStackTrace();
        }


        Response response = doPost(url, json);
       if (response.getErrCode() == 0 && response.getmData() instanceof String) {
            String value = (String) response.getmData();
            response.setmData(Base64.getDecoder().decode(value));

        }
        return response;
    }

    /**
     * Form variant: key number as decimal text, with data and IV each Base64-encoded. Any other
     * pojo fields are not sent.
     */
    public Response<byte[]> getSM4CBCEncParam(SM4CbcPoJo sm4CbcBatchPoJo) {
        String url = preUrl + HttpConstant.getSM4CBCEnc_url_param;
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("keyNum", Integer.toString(sm4CbcBatchPoJo.getKeyNum()));
        paramMap.put("inData", Base64.getEncoder().encodeToString(sm4CbcBatchPoJo.getInData()));
        paramMap.put("iv", Base64.getEncoder().encodeToString(sm4CbcBatchPoJo.getIv()));
        Response response = doPost(url, paramMap);
        if (response.getErrCode() == 0 && response.getmData() instanceof String) {
            String value = (String) response.getmData();
            response.setmData(Base64.getDecoder().decode(value));

        }
        return response;
    }

    /**
     * SM4解密
     */
    public Response<byte[]> getSM4CBCDec(SM4CbcPoJo pojo) {
        // JSON CBC decryption. The request shape matches getSM4CBCEnc, and only the endpoint
        // differs.
        String url = preUrl + HttpConstant.getSM4CBCDec_url_json;
        String json = null;
        try {
            json = JacksonUtil.bean2Json(pojo);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Response response = doPost(url, json);
        if (response.getErrCode() == 0 && response.getmData() instanceof String) {
            String value = (String) response.getmData();
            response.setmData(Base64.getDecoder().decode(value));

        }
        return response;
    }

    /**
     * Form-parameter decrypt variant.
     */
    public Response<byte[]> getSM4CBCDecParam(SM4CbcPoJo pojo) {
        // The map keys and encoding match getSM4CBCEncParam. On a successful String payload, the
        // decoded plaintext bytes replace it.
        String url = preUrl + HttpConstant.getSM4CBCDec_url_param;
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("keyNum", Integer.toString(pojo.getKeyNum()));
        paramMap.put("inData", Base64.getEncoder().encodeToString(pojo.getInData()));
        paramMap.put("iv", Base64.getEncoder().encodeToString(pojo.getIv()));
        Response response = doPost(url, paramMap);
        if (response.getErrCode() == 0 && response.getmData() instanceof  String) {
            String value = (String) response.getmData();
            response.setmData(Base64.getDecoder().decode(value));

        }

        return response;
    }

    /**
     * SM4ECB加密接口
     */
    public Response<byte[]> getSM4EcbEnc(SM4EcbPoJo sm4EcbPoJo) {
        // ECB encryption sends the serialized SM4EcbPoJo as JSON. There is no separate form
        // variant for ECB.
        String url = preUrl + HttpConstant.getSM4ECBEnc_url;
        String json = null;
        try {
            json = JacksonUtil.bean2Json(sm4EcbPoJo);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Response response = doPost(url, json);
        if (response.getErrCode() == 0 && response.getmData() instanceof String) {
            String value = (String) response.getmData();
            response.setmData(Base64.getDecoder().decode(value));

        }
        return response;
    }

    /**
     * SM4ECB解密接口
     */
    public Response<byte[]> getSM4EcbDec(SM4EcbPoJo sm4EcbPoJo) {
        // ECB decryption, the mirror of getSM4EcbEnc against the decryption endpoint.
        String url = preUrl + HttpConstant.getSM4ECBDec_url;
        String json = null;
        try {
            json = JacksonUtil.bean2Json(sm4EcbPoJo);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Response response = doPost(url, json);
        if (response.getErrCode() == 0 && response.getmData() instanceof String) {
            String value = (String) response.getmData();
            response.setmData(Base64.getDecoder().decode(value));

        }
        return response;

    }

    /**
     * SM2签名
     */
    public Response<byte[]> getSM2Sign(Integer keyNum, byte[] key, byte[] inData) {
        // The map is serialized to a JSON object with keys "keyNum" and "inData". inData is turned
        // into text with new String(byte[]), which uses the platform default charset, not Base64.
        String url = preUrl + HttpConstant.getSM2Sign_url;

        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("keyNum", Integer.toString(keyNum));
        paramMap.put("inData", new String(inData));

        String json = null;
        try {
            json = JacksonUtil.bean2Json(paramMap);
        } catch (IOException e) {
            e.printStackTrace();
        }

        Response response = doPost(url, json);
        if (response.getErrCode() == 0 && response.getmData() instanceof String) {
            String value = (String) response.getmData();
            response.setmData(Base64.getDecoder().decode(value));

        }
        return response;

    }

    /**
     * SM2验签
     */
    public Response<Boolean> getSM2Verify(Integer keyNum, byte[] key, byte[] inData, byte[] signResult) {
        // The key number travels under "keyNumber" here but under "keyNum" in getSM2Sign. The
        // signature is Base64-encoded, while inData is sent as default-charset text.
        String url = preUrl + HttpConstant.getSM2Verify_url;
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("keyNumber", Integer.toString(keyNum));
        paramMap.put("inData", new String(inData));
        paramMap.put("signResult", Base64.getEncoder().encodeToString(signResult));

        String json = null;
        try {
            json = JacksonUtil.bean2Json(paramMap);
        } catch (IOException e) {
            e.printStackTrace();
        }


        // The parsed Response is returned without conversion, so its payload is whatever Jackson
        // produced for the reply's data field.
        return doPost(url, json);

    }

    /**
     * SM2加密
     */
    public Response<byte[]> getSM2Enc(SM2PoJo sm2PoJo) {
        // Serializes SM2PoJo to JSON. The Base64 result string is decoded to bytes only when the
        // error code is 0.
        String url = preUrl + HttpConstant.getSM2Enc_url;

        String json = null;
        try {
            json = JacksonUtil.bean2Json(sm2PoJo);
        } catch (IOException e) {
            e.printStackTrace();
        }

        Response response = doPost(url, json);
        if (response.getErrCode() == 0 && response.getmData() instanceof String) {
            String value = (String) response.getmData();
            response.setmData(Base64.getDecoder().decode(value));

        }
        return response;

    }

    /**
     * SM2解密
     */
    public Response<byte[]> getSM2Dec(SM2PoJo sm2PoJo) {
        // Same request and response handling as getSM2Enc, sent to the decryption endpoint.
        String url = preUrl + HttpConstant.getSM2Dec_url;

        String json = null;
        try {
            json = JacksonUtil.bean2Json(sm2PoJo);
        } catch (IOException e) {
            e.printStackTrace();
        }

        Response response = doPost(url, json);
        if (response.getErrCode() == 0 && response.getmData() instanceof String) {
            String value = (String) response.getmData();
            response.setmData(Base64.getDecoder().decode(value));

        }
        return response;

    }

    /**
     * p7签名
     */
    public Response<byte[]> detachedSign(byte[] plainText, byte[] subject, int algoType) {
        // The subject and plain text are both sent as default-charset text under "signSub" and
        // "inData". algoType is sent as decimal text, for example 1 becomes "1".
        String url = preUrl + HttpConstant.detachedSign_url;
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("signSub", new String(subject));
        paramMap.put("inData", new String(plainText));
        paramMap.put("algoType", String.valueOf(algoType));

        String json = null;
        try {
            json = JacksonUtil.bean2Json(paramMap);
        } catch (IOException e) {
            e.printStackTrace();
        }


        Response response = doPost(url, json);
        if (response.getErrCode() == 0 && response.getmData() instanceof String) {
            String value = (String) response.getmData();
            response.setmData(Base64.getDecoder().decode(value));

        }
        return response;
    }


    /**
     * The signature is Base64-encoded under "signResult" and the plain text is sent as text.
     * needCert is sent as decimal text, and the success payload is decoded to bytes.
     */
    public Response<byte[]> detachedVerify(byte[] plainText, byte[] signData, int needCert) {
        String url = preUrl + HttpConstant.detachedVerify_url;
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("inData", new String(plainText));
        paramMap.put("signResult", Base64.getEncoder().encodeToString(signData));
        paramMap.put("needCert", String.valueOf(needCert));

        String json = null;
        try {
            json = JacksonUtil.bean2Json(paramMap);
        } catch (IOException e) {
            e.printStackTrace();
        }


        Response response = doPost(url, json);
        if (response.getErrCode() == 0 && response.getmData() instanceof String) {
            String value = (String) response.getmData();
            response.setmData(Base64.getDecoder().decode(value));

        }
        return response;


    }

    /**
     * 纯签名
     */
    public Response<byte[]> rawSign(byte[] plainText, byte[] subject, int algoType) {

        // Same three fields as detachedSign, sent to the raw-signature endpoint. The returned
        // signature is Base64-decoded on success.
        String url = preUrl + HttpConstant.rawSign_url;
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("inData", new String(plainText));
        paramMap.put("algoType", String.valueOf(algoType));
        paramMap.put("signSub", new String(subject));
        String json = null;
        try {
            json = JacksonUtil.bean2Json(paramMap);
        } catch (IOException e) {
            e.printStackTrace();
        }


        Response response = doPost(url, json);
        if (response.getErrCode() == 0 && response.getmData() instanceof String) {
            String value = (String) response.getmData();
            response.setmData(Base64.getDecoder().decode(value));

        }
        return response;


    }

    /**
     * The certificate bytes are sent as text, not Base64, while the signature is Base64. The
     * Response is returned unconverted.
     */
    public Response<Boolean> rawVerify(byte[] plainText, byte[] signData, byte[] cert, int algoType) {
        String url = preUrl + HttpConstant.rawVerify_url;
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("inData", new String(plainText));
        paramMap.put("signResult", Base64.getEncoder().encodeToString(signData));
        paramMap.put("cert", new String(cert));
        paramMap.put("algoType", String.valueOf(algoType));

        String json = null;
        try {
            json = JacksonUtil.bean2Json(paramMap);
        } catch (IOException e) {
            e.printStackTrace();
        }


        return doPost(url, json);

    }

    /**
     * 纯签名杂凑签名
     */
    public Response<byte[]> rawSignaturePreHash(byte[] plainText, byte[] subject) {


        // Pre-hash variant of rawSign. It takes no algoType, so only inData and signSub are sent.
        String url = preUrl + HttpConstant.rawPreHashSign_url;
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("inData", new String(plainText));
        paramMap.put("signSub", new String(subject));
        String json = null;
        try {
            json = JacksonUtil.bean2Json(paramMap);
        } catch (IOException e) {
            e.printStackTrace();
        }


        Response response = doPost(url, json);
        if (response.getErrCode() == 0 && response.getmData() instanceof String) {
            String value = (String) response.getmData();
            response.setmData(Base64.getDecoder().decode(value));

        }
        return response;



    }

    /**
     * Pre-hash counterpart of rawVerify, also without algoType. The Response is returned
     * unconverted.
     */
    public Response<Boolean> rawVerifyPreHash(byte[] plainText, byte[] signData, byte[] cert) {
        String url = preUrl + HttpConstant.rawPreHashVerify_url;
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("inData", new String(plainText));
        paramMap.put("cert", new String(cert));
        paramMap.put("signResult", Base64.getEncoder().encodeToString(signData));
        String json = null;
        try {
            json = JacksonUtil.bean2Json(paramMap);
        } catch (IOException e) {
            e.printStackTrace();
        }


        return doPost(url, json);


    }

    /**
     * 纯签带时间戳signature
     */
    public Response<RawVerifyAddTimeRes> rawSignatureAddTime(byte[] plainText, byte[] subject, int algoType) {


        // Sends inData, signSub and algoType, and expects a structured object back rather than a
        // Base64 string.
        String url = preUrl + HttpConstant.rawSignAddTime_url;
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("inData", new String(plainText));
        paramMap.put("signSub", new String(subject));
        paramMap.put("algoType", String.valueOf(algoType));

        // Stays null if bean2Json throws before doPost runs, and in that case this method returns
        // null instead of a Response.
        Response response = null;
        try {
            String json = JacksonUtil.bean2Json(paramMap);
            response = doPost(url, json);
            // Jackson reads a JSON object into a LinkedHashMap when the target is untyped.
            // Re-serializing that map and reading it as RawVerifyAddTimeRes turns it into the
            // typed result. Any other payload shape is left as is.
            if (response.getErrCode() == 0 && response.getmData() instanceof LinkedHashMap) {

                RawVerifyAddTimeRes rawVerifyAddTimeRes = JacksonUtil.json2Bean((JacksonUtil.bean2Json(response.getmData())), RawVerifyAddTimeRes.class);
                response.setmData(rawVerifyAddTimeRes);

            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return response;


    }

    public Response<Boolean> rawVerifyAddTime(byte[] plainText, byte[] signData, byte[] cert, byte[] time, int type) {

        // Timestamped verification. The certificate and time are sent as default-charset text, the
        // signature as Base64, and type as decimal text.
        String url = preUrl + HttpConstant.rawVerifyAddTime_url;
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("inData", new String(plainText));
        paramMap.put("signResult", Base64.getEncoder().encodeToString(signData));
        paramMap.put("cert", new String(cert));
        paramMap.put("time", new String(time));
        paramMap.put("type", String.valueOf(type));
        String json = null;
        try {
            json = JacksonUtil.bean2Json(paramMap);
        } catch (IOException e) {
            e.printStackTrace();
        }


        return doPost(url, json);


    }

    public Response<Boolean> rawVerifyAddTimeWithoutCheckCert(byte[] plainText, byte[] signData, byte[] cert, byte[] time, int type) {

        // Sends the same five fields as rawVerifyAddTime to a different endpoint path. The reply
        // is returned unconverted.
        String url = preUrl + HttpConstant.rawVerifyAddTimeWithoutCheckCert_url;
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("inData", new String(plainText));
        paramMap.put("cert", new String(cert));
        paramMap.put("time", new String(time));
        paramMap.put("type", String.valueOf(type));
        paramMap.put("signResult", Base64.getEncoder().encodeToString(signData));
        String json = null;
        try {
            json = JacksonUtil.bean2Json(paramMap);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return doPost(url, json);


    }

    /**
     * Evp
     */
    public Response<byte[]> evpEncode(byte[] plainText, byte[] cert) {

        // Uses the map-based doPost, so the plain text and certificate travel as form fields of
        // default-charset text rather than as a JSON body.
        String url = preUrl + HttpConstant.evpEncode_url;
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("plainText", new String(plainText));
        paramMap.put("cert", new String(cert));

        Response response = doPost(url, paramMap);
        if (response != null && response.getmData() instanceof String) {
            String value = (String) response.getmData();
            response.setmData(Base64.getDecoder().decode(value));

        }

        return response;


    }

    public Response<EvpDecodeRes> evpDecode(byte[] subject, byte[] signData) {

        // The subject is sent as text under "signSub", and the envelope bytes are sent
        // Base64-encoded under "inData".
        String url = preUrl + HttpConstant.evpDecode_url;
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("signSub", new String(subject));
        paramMap.put("inData", Base64.getEncoder().encodeToString(signData));

        // Returned as null if serializing the request map throws, because doPost is then never
        // reached.
        Response response = null;
        try {
            String json = JacksonUtil.bean2Json(paramMap);
            response = doPost(url, json);
            // On success any non-null payload shape is re-serialized to JSON and re-read as
            // EvpDecodeRes.
            if (response.getErrCode() == 0 && response.getmData() != null) {
                EvpDecodeRes evpDecodeRes = JacksonUtil.json2Bean((JacksonUtil.bean2Json(response.getmData())), EvpDecodeRes.class);

                response.setmData(evpDecodeRes);

            }
        } catch (IOException e) {
            e.printStackTrace();
        }


        return response;


    }

    /**
     * 获取TS时间戳请求
     */
    public Response tsRequest(TsRequestPoJo pojo) {
        // The bank number from the pojo is sent under "timeSub", and the returned Response is raw,
        // without a conversion step.
        String url = preUrl + HttpConstant.tsRequest_url;
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("pubInData", new String(pojo.getPucIndata()));
        paramMap.put("pucTsExt", new String(pojo.getPucTsExt()));
        paramMap.put("timeSub", new String(pojo.getBankNum()));
        String json = null;
        try {
            json = JacksonUtil.bean2Json(paramMap);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return doPost(url, json);
    }

    /**
     * Builds a timestamp response from an existing request. The request bytes go as text under
     * "pucTsRequest" and the bank number goes under "timeSub".
     */
    public Response tsResponse(TsResponsePoJo pojo) {
        String url = preUrl + HttpConstant.tsResponse_url;
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("pucTsRequest", new String(pojo.getPucTsRequest()));
        paramMap.put("timeSub", new String(pojo.getBankNum()));
        String json = null;
        try {
            json = JacksonUtil.bean2Json(paramMap);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return doPost(url, json);
    }

    /**
     * The certificate bytes from getPucTSCert are sent under the key "filePath", alongside the
     * timestamp response as text.
     */
    public Response tsVerify(TsVerifyPoJo pojo) {
        String url = preUrl + HttpConstant.tsVerify_url;
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("filePath", new String(pojo.getPucTSCert()));
        paramMap.put("pucTSResponse", new String(pojo.getPucTSResponse()));
        String json = null;
        try {
            json = JacksonUtil.bean2Json(paramMap);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return doPost(url, json);
    }

    /**
     * Sends only the timestamp response bytes as text under "tsresponse". The parsed Response is
     * returned unchanged.
     */
    public Response tsInfo(TsInfoPoJo pojo) {
        String url = preUrl + HttpConstant.tsInfo_url;
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("tsresponse", new String(pojo.getTsresponse()));
        String json = null;
        try {
            json = JacksonUtil.bean2Json(paramMap);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return doPost(url, json);
    }


    /**
     * Uses the same single "tsresponse" field as tsInfo, but posts it to the tsDell endpoint.
     */
    public Response tsDell(TsDellPoJo dellPoJo) {
        String url = preUrl + HttpConstant.tsDell_url;
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("tsresponse", new String(dellPoJo.getTsresponse()));

        String json = null;
        try {
            json = JacksonUtil.bean2Json(paramMap);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return doPost(url, json);
    }

    /**
     * A non-empty body is parsed into a Response and returned at once. A null or empty body, or an
     * IOException from the request or from parsing, falls through to the network-error Response.
     */
    private Response doGet(String url) {
        try {
            String resultJson = HttpsHelp.get(url);
            if (!Strings.isNullOrEmpty(resultJson)) {
                return JacksonUtil.json2Bean(resultJson, Response.class);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        // Builds the fallback Response so callers always get an object with an error code, never
        // null. The callers' errCode checks depend on this.
        Response response = new Response();
        response.setErrCode(ErrorConstant.Network_IP_Error.getErrcode());
        response.setErrMsg(ErrorConstant.Network_IP_Error.getErrMsg());
        return response;
    }

    /**
     * Posts the map through HttpsHelp with a new empty header map on each call. The empty-body and
     * IOException handling match doGet.
     */
    private Response doPost(String url, Map<String, String> paramMap) {
        try {
            Map<String, String> headerMap = new HashMap<>();
            String resultJson = HttpsHelp.post(url, paramMap, headerMap);
            if (!Strings.isNullOrEmpty(resultJson)) {
                return JacksonUtil.json2Bean(resultJson, Response.class);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        Response response = new Response();
        response.setErrCode(ErrorConstant.Network_IP_Error.getErrcode());
        response.setErrMsg(ErrorConstant.Network_IP_Error.getErrMsg());
        return response;
    }

    /**
     * Posts a ready-made JSON string, which may be null when the caller's serialization failed.
     * Replies and failures are handled the same way as in the map-based overload.
     */
    private Response doPost(String url, String paramJson) {
        try {

            String resultJson = HttpsHelp.post(url, paramJson);


            if (!Strings.isNullOrEmpty(resultJson)) {
                return JacksonUtil.json2Bean(resultJson, Response.class);
            }


        } catch (IOException e) {
            e.printStackTrace();
        }
        Response response = new Response();
        response.setErrCode(ErrorConstant.Network_IP_Error.getErrcode());
        response.setErrMsg(ErrorConstant.Network_IP_Error.getErrMsg());
        return response;
    }
}
