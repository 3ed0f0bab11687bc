/*
 * Sends cryptographic requests: each public method checks its arguments, fills a request pojo,
 * stamps it with a numeric message type, wraps it in a Request and hands it to the shared Client.
 * Most bad input is answered locally with a Prameter_Input_Error Response and nothing is sent; the
 * Preconditions checks and getEncKey throw instead. The single-buffer SM4 methods pad plaintext to
 * 16-byte blocks, split data into 8000-byte chunks sent one by one through a getResponse overload,
 * join the replies, and on decryption strip padding from the joined result. Callers' pojos are
 * changed in place.
 */
package com.evlelor.client;

import com.evlelor.constant.ErrorConstant;
import com.evlelor.factory.NettyClientFactory;
import com.evlelor.netty.Client;
import com.evlelor.netty.Request;
import com.evlelor.netty.Response;
import com.evlelor.requestpojo.EncKeyPojo;
import com.evlelor.requestpojo.ExportSM4KeyPoJo;
import com.evlelor.requestpojo.GenSM4KeyPoJo;
import com.evlelor.requestpojo.MsgDigestPoJo;
import com.evlelor.requestpojo.MsgDigestWithAppWithPidPoJo;
import com.evlelor.requestpojo.PubKeyPoJo;
import com.evlelor.requestpojo.RandomPoJo;
import com.evlelor.requestpojo.SM2PoJo;
import com.evlelor.requestpojo.SM2VerifyPoJo;
import com.evlelor.requestpojo.SM3MacPoJo;
import com.evlelor.requestpojo.SM4CbcBatchPoJo;
import com.evlelor.requestpojo.SM4CbcPoJo;
import com.evlelor.requestpojo.SM4EcbPoJo;
import com.evlelor.responsepojo.EncKeyRes;
import com.evlelor.utils.ByteUtils;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class CryptClient {

    /**
     * Shared transport for every request this class sends; obtained from
     * NettyClientFactory.getInstance() when the CryptClient is constructed.
     */
    Client client = NettyClientFactory.getInstance();

    /**
     * 获取公钥
     * @param keyNum 密钥编号
     * @return 返回对应的字节数组
     */
    public Response<byte[]> getPubkey(Integer keyNum) {
        // Convenience overload: wraps the key number in a fresh pojo and reuses the validation and
        // send path of the pojo overload.
        PubKeyPoJo pubKeyPoJo = new PubKeyPoJo();
        pubKeyPoJo.setKeyNum(keyNum);
        return getPubkey(pubKeyPoJo);
    }
    /**
     * 获取公钥
     * @param pubKeyPoJo 入参pojo
     * @return 返回对应的字节数组
     */
    public Response<byte[]> getPubkey(PubKeyPoJo pubKeyPoJo) {
        Response response = new Response();
        // The key number must be a positive Integer; null, zero or negative returns a
        // Prameter_Input_Error response without touching the network, and the pojo is left
        // unmodified.
        if (pubKeyPoJo.getKeyNum() == null || pubKeyPoJo.getKeyNum() <= 0) {
            response.setErrCode(ErrorConstant.Prameter_Input_Error.getErrcode());
            response.setErrMsg(ErrorConstant.Prameter_Input_Error.getErrMsg());
            return response;
        }
        // The message type is the only thing that sets this request apart from getEncPubkey's,
        // which uses the same pojo and checks with a different type.
        pubKeyPoJo.setMsgType(8209);
        Request<PubKeyPoJo> request = new Request<>();
        request.setData(pubKeyPoJo);
        return client.send(request);
    }
    /**
     * 获取加密公钥
     * @param keyNum 密钥编号
     * @return 返回对应的字节数组
     */
    public Response<byte[]> getEncPubkey(Integer keyNum) {
        PubKeyPoJo pubKeyPoJo = new PubKeyPoJo();
        pubKeyPoJo.setKeyNum(keyNum);
        return getEncPubkey(pubKeyPoJo);
    }
    /**
     * 获取加密公钥
     * @param pubKeyPoJo
     * @return 返回对应的字节数组
     */
    public Response<byte[]> getEncPubkey(PubKeyPoJo pubKeyPoJo) {
        Response response = new Response();
        if (pubKeyPoJo.getKeyNum() == null || pubKeyPoJo.getKeyNum() <= 0) {
            response.setErrCode(ErrorConstant.Prameter_Input_Error.getErrcode());
            response.setErrMsg(ErrorConstant.Prameter_Input_Error.getErrMsg());
            return response;
        }
        pubKeyPoJo.setMsgType(8210);
        Request<PubKeyPoJo> request = new Request<>();
        request.setData(pubKeyPoJo);
        return client.send(request);
    }
    /**
     * 产生随机数
     * @param randomLen 随机数长度
     * @return 返回对应的字节数组
     */
    public Response<byte[]> genRandom(Integer randomLen) {
        RandomPoJo randomPoJo = new RandomPoJo();
        randomPoJo.setRandomLength(randomLen);
        return genRandom(randomPoJo);
    }
    /**
     * 产生随机数
     * @param randomPoJo 入参pojo
     * @return 返回对应的字节数组
     */
    public Response<byte[]> genRandom(RandomPoJo randomPoJo) {
        Response response = new Response();
        // The length must be positive; null or a value of 0 or less is refused locally.
        if (randomPoJo.getRandomLength() == null || randomPoJo.getRandomLength() <= 0) {
            response.setErrCode(ErrorConstant.Prameter_Input_Error.getErrcode());
            response.setErrMsg(ErrorConstant.Prameter_Input_Error.getErrMsg());
            return response;
        }
        randomPoJo.setMsgType(8200);
        Request<RandomPoJo> request = new Request<>();
        request.setData(randomPoJo);
        return client.send(request);
    }
    /**
     * SM4加密
     * @param pojo
     * @return 成功返回字节数组
     */
    public Response<byte[]> getSM4CBCEnc(SM4CbcPoJo pojo) {
        // Because && binds tighter than ||, the request is refused when pojo or inData is null, or
        // when there is neither a positive keyNum nor a raw key; for example keyNum 0 with a key
        // set passes.
        Response response = new Response<byte[]>();
        if (pojo == null ||
        		pojo.getInData() == null || (pojo.getKeyNum() == null 
			    || pojo.getKeyNum() <= 0) 
		    && pojo.getKey() == null) {

        	response.setErrCode(ErrorConstant.Prameter_Input_Error.getErrcode());
        	response.setErrMsg(ErrorConstant.Prameter_Input_Error.getErrMsg());
            return response;
        }
        pojo.setMsgType(65);
        // Padding is applied to the whole message before chunking, so only the last 8000-byte
        // chunk carries pad bytes; 8000 is 500 blocks of 16, so every chunk stays block-aligned.
        byte[] allData = completedByte(pojo.getInData());
        List<byte[]> list = subBlock(allData);
		return getResponse(pojo, list);
    }
    /**
     * SM4加密
     * @param sm4CbcBatchPoJo
     * @return 成功返回 字节数组的list
     */
    public Response getSM4CBCEnc(SM4CbcBatchPoJo sm4CbcBatchPoJo) {
        // The batch path does no local validation or 8000-byte chunking: each item is padded
        // separately, the padded list replaces the pojo's inData, and the whole batch goes out in
        // one request whose reply is returned untouched.
        sm4CbcBatchPoJo.setMsgType(65);
        List<byte[]> list = new ArrayList<>();
        for (byte[] bytes : sm4CbcBatchPoJo.getInData()) {
            byte[] allData = completedByte(bytes);
            list.add(allData);
        }
        sm4CbcBatchPoJo.setInData(list);
        Request<SM4CbcBatchPoJo> request = new Request<>();
        request.setData(sm4CbcBatchPoJo);
        return client.send(request);
    }
    /**
     * SM4解密
     * @param pojo
     * @return 成功返回字节数组
     */
    public Response<byte[]> getSM4CBCDec(SM4CbcPoJo pojo) {
        Response<byte[]> response = new Response<byte[]>();
        if (pojo == null || pojo.getInData() == null ||
                (pojo.getKeyNum() == null || pojo.getKeyNum() <= 0) && pojo.getKey() == null) {

            response.setErrCode(ErrorConstant.Prameter_Input_Error.getErrcode());
            response.setErrMsg(ErrorConstant.Prameter_Input_Error.getErrMsg());
            return response;
        }
        pojo.setMsgType(66);
        // Ciphertext is split as given, without padding; padding is removed once, after all chunk
        // replies have been joined.
        List<byte[]> list = subBlock(pojo.getInData());
        response = getResponse(pojo, list);
        try{
            // Padding is stripped only from a successful reply, so an error reply keeps its own
            // error code; a successful reply that cannot be unpadded is reported as
            // Data_UnPack_Error with the data cleared.
            if(response.getErrCode()==0) {
                response.setmData(unCompletedByte(response.getmData()));
            }
        } catch (Exception e) {
            response.setErrMsg(ErrorConstant.Data_UnPack_Error.getErrMsg());
            response.setErrCode(ErrorConstant.Data_UnPack_Error.getErrcode());
            response.setmData(null);
        }
        return response;
    }
    /**
     * 调用加密机的代码
     * @param pojo
     * @param list
     * @return
     */
	private Response<byte[]> getResponse(SM4CbcPoJo pojo, List<byte[]> list) {
        byte[] encData = null;
        Response o = null;
        // Chunks are sent strictly in order, reusing one pojo whose inData is overwritten each
        // time; on return the caller's pojo holds the last chunk, not the original data.
        for (byte[] bytes : list) {
            pojo.setInData(bytes);
            Request<SM4CbcPoJo> request = new Request<>();
            request.setData(pojo);
            o = client.send(request);
            // A null reply from the transport becomes a Network_Data_receive_Error response so the
            // error check below handles it too.
            if(o==null){
                o = new Response<byte[]>();
                o.setErrCode(ErrorConstant.Network_Data_receive_Error.getErrcode());
                o.setErrMsg(ErrorConstant.Network_Data_receive_Error.getErrMsg());
            }
            // The first failing chunk ends the whole operation; its reply is returned as is and
            // output from earlier chunks is dropped.
            if(o.getErrCode()!=0){
                return o;
            }else if (o.getmData() != null) {
                // For this message type the reply payload is a List whose first element holds the
                // processed bytes.
                List list1 = (List) o.getmData();
                byte[] d = (byte[]) list1.get(0);
                byte b[] = null;
                // The output is cut to the length of the chunk sent: a reply of equal length is
                // used directly, a longer one is copied into a chunk-sized array, e.g. 8000 bytes
                // kept from an 8016-byte reply.
                if(pojo.getInData().length == d.length) {
                    b = d;
                } else {
                    b = new byte[pojo.getInData().length];
                }
                System.arraycopy(d, 0, b, 0, b.length);
                // Chunk outputs are combined in send order through ByteUtils.mergeBytes, starting
                // from the first chunk's bytes.
                encData = encData ==null ? b : ByteUtils.mergeBytes(encData ,b);
            }
        }
        // Empty input sends no chunk, so there is no reply and the input is refused.
        if(o==null){
            o = new Response<byte[]>();
            o.setErrCode(ErrorConstant.Prameter_Input_Error.getErrcode());
            o.setErrMsg(ErrorConstant.Prameter_Input_Error.getErrMsg());
        }
        // The returned object is the last chunk's reply with its payload replaced by the combined
        // bytes of all chunks.
        o.setmData(encData);
        return o;
    }
    /**
     * SM4加密
     * @param pojo
     * @return 成功返回字节数组
     */
    public Response<byte[]> getSM4EcbEnc(SM4EcbPoJo pojo) {
        Response response = new Response<byte[]>();
        if (pojo == null || pojo.getInData() == null ||
		        (pojo.getKeyNum() == null || pojo.getKeyNum() <= 0) && pojo.getKey() == null) {
        	response.setErrCode(ErrorConstant.Prameter_Input_Error.getErrcode());
        	response.setErrMsg(ErrorConstant.Prameter_Input_Error.getErrMsg());
            return response;
        }
        pojo.setMsgType(57);
        // Same pad-then-chunk path as CBC encryption, but sent through the ECB getResponse
        // overload.
        byte[] allData = completedByte(pojo.getInData());

        List<byte[]> list = subBlock(allData);
		return getResponse(pojo, list);
    }

    /**
     * SM4解密
     * @param pojo
     * @return 成功返回字节数组
     */
    public Response<byte[]> getSM4EcbDec(SM4EcbPoJo pojo) {
        if (pojo == null || pojo.getInData() == null || (pojo.getKeyNum() == null
                || pojo.getKeyNum() <= 0) && pojo.getKey() == null) {
            Response response = new Response<byte[]>();
            response.setErrCode(ErrorConstant.Prameter_Input_Error.getErrcode());
            response.setErrMsg(ErrorConstant.Prameter_Input_Error.getErrMsg());
            return response;
        }
        pojo.setMsgType(64);
        // Decryption follows the CBC pattern: split as given, join the chunk outputs, then strip
        // padding only from a successful reply.
        List<byte[]> list = subBlock(pojo.getInData());
        Response<byte[]> response = getResponse(pojo, list);

        try{
            if(response.getErrCode()==0) {
                response.setmData(unCompletedByte(response.getmData()));
            }
        } catch (Exception e) {
            response.setErrMsg(ErrorConstant.Data_UnPack_Error.getErrMsg());
            response.setErrCode(ErrorConstant.Data_UnPack_Error.getErrcode());
            response.setmData(null);
        }
        return response;
    }

	/**
	 * ECB counterpart of the CBC chunk loop, with the same send order, null-reply and early-exit
	 * rules, but the reply payload is taken directly as a byte[] and appended without trimming to
	 * the chunk length.
	 */
	private Response<byte[]> getResponse(SM4EcbPoJo pojo, List<byte[]> list) {
		byte[] encData = null;
        Response o = null;
		for (byte[] bytes : list) {
		    pojo.setInData(bytes);
		    Request<SM4EcbPoJo> request = new Request<>();
		    request.setData(pojo);
		    o = client.send(request);
			if(o==null){
				o = new Response<byte[]>();
				o.setErrCode(ErrorConstant.Network_Data_receive_Error.getErrcode());
				o.setErrMsg(ErrorConstant.Network_Data_receive_Error.getErrMsg());
			}
			if(o.getErrCode()!=0){
				return o;
			}
			if (o.getmData() != null) {
				byte[] d = (byte[]) o.getmData();
				encData = encData ==null ? d : ByteUtils.mergeBytes(encData ,d);
			}
		}
		if(o==null){
			o = new Response<byte[]>();
			o.setErrCode(ErrorConstant.Prameter_Input_Error.getErrcode());
			o.setErrMsg(ErrorConstant.Prameter_Input_Error.getErrMsg());
		}
		o.setmData(encData);
		return o;
	}
    /**
     * 产生消息摘要
     * @param pojo
     * @return 成功返回字节数组
     */
    public Response<byte[]> getMsgDigest(MsgDigestPoJo pojo) {
    	Response<byte[]> response = new Response();
        // Only a null pojo or null input is refused here; no key is involved.
        if (pojo == null || pojo.getInData() == null) {
			response.setErrCode(ErrorConstant.Prameter_Input_Error.getErrcode());
			response.setErrMsg(ErrorConstant.Prameter_Input_Error.getErrMsg());
            return response;
        }
        pojo.setMsgType(8205);
        Request<MsgDigestPoJo> request = new Request<>();
        request.setData(pojo);
        return client.send(request);
    }
    /**
     * 产生消息摘要(包含公钥ID及用户ID)
     * @param pojo
     */
    public Response<byte[]> getMsgDigestWithAppWithPid(MsgDigestWithAppWithPidPoJo pojo) {
        if (pojo == null || pojo.getInData() == null
		        || pojo.getKeyNum() == null || pojo.getKeyNum() <= 0) {
            Response response = new Response();
        	response.setErrCode(ErrorConstant.Prameter_Input_Error.getErrcode());
        	response.setErrMsg(ErrorConstant.Prameter_Input_Error.getErrMsg());
            return response;
        }
        pojo.setMsgType(8206);
        Request<MsgDigestWithAppWithPidPoJo> request = new Request<>();
        request.setData(pojo);
        return client.send(request);
    }
    /**
     * 生成SM2签名
     * @param keyNum 公钥索引
     * @param key 公钥
     * @param inData 原始明文数据
     * @return 成功返回字节数组
     */
    public Response<byte[]> getSM2Sign(Integer keyNum, byte[] key, byte[] inData) {
        // Refused when inData is null or when neither a positive keyNum nor a key is given; both
        // may be set, and both are copied into the pojo.
        if ((keyNum == null || keyNum <= 0) && key == null || inData == null) {
            Response response = new Response();
            response.setErrCode(ErrorConstant.Prameter_Input_Error.getErrcode());
            response.setErrMsg(ErrorConstant.Prameter_Input_Error.getErrMsg());
            return response;
        }
        SM2PoJo pojo = new SM2PoJo();
        pojo.setMsgType(8203);
        pojo.setKeyNum(keyNum);
        // The key is sent as given, without the getKeyByte wrapping that verify and public-key
        // encryption apply.
        pojo.setKey(key);
        pojo.setInData(inData);
        Request<SM2PoJo> request = new Request<>();
        request.setData(pojo);
        return client.send(request);
    }

    /**
     * 生成SM2签名
     * @param sm2PoJo 入参 pojo
     * @return 成功返回字节数组
     */
    public Response<byte[]> getSM2Sign(SM2PoJo sm2PoJo) {
        if ((sm2PoJo.getKeyNum() == null || sm2PoJo.getKeyNum() <= 0) && (sm2PoJo.getKey() == null)
                ||
		        sm2PoJo.getInData() == null) {
            Response response = new Response();
            response.setErrCode(ErrorConstant.Prameter_Input_Error.getErrcode());
            response.setErrMsg(ErrorConstant.Prameter_Input_Error.getErrMsg());
            return response;
        }
        sm2PoJo.setMsgType(8203);
        Request<SM2PoJo> request = new Request<>();
        request.setData(sm2PoJo);
        return client.send(request);
    }

    /**
     * SM2验证
     * @param keyNum 公钥索引
     * @param key 公钥
     * @param msgDigest 对明文的摘要
     * @param inData 签名信息
     * @return 验证结果：true成功；false失败
     */
    public Response<Boolean> getSM2Verify(Integer keyNum, byte[] key , byte[] msgDigest, byte[] inData) {
        if ((keyNum == null || keyNum <= 0) && (key == null) || inData == null) {
            Response response = new Response();
            response.setErrCode(ErrorConstant.Prameter_Input_Error.getErrcode());
            response.setErrMsg(ErrorConstant.Prameter_Input_Error.getErrMsg());
            return response;
        }
        SM2VerifyPoJo poJo = new SM2VerifyPoJo();
        poJo.setMsgType(8204);
        // A supplied key takes priority: it is wrapped by getKeyByte and keyNum is forced to 0, so
        // a keyNum passed alongside it is ignored.
        if( key!=null){
            byte[] keyByte = getKeyByte(key);
            poJo.setKey(keyByte);
            poJo.setKeyNum(0);
        } else {
            poJo.setKeyNum(keyNum);
        }
        poJo.setMsgDigest(msgDigest);
        poJo.setInData(inData);
        Request<SM2VerifyPoJo> request = new Request<>();
        request.setData(poJo);
        Response response = client.send(request);
        // Any non-zero error code forces the payload to false, so a failed call never reports a
        // verified result through mData.
        if(!response.getErrCode().equals(0)){
            response.setmData(false);
        }
        return response;
    }
    /**
     * SM2验证
     * @param sm2VerifyPoJo 入参pojo
     * @return 失败返回 false ；成功返回true
     */
    public Response<Boolean> getSM2Verify(SM2VerifyPoJo sm2VerifyPoJo) {
        if ((sm2VerifyPoJo.getKeyNum() == null || sm2VerifyPoJo.getKeyNum() <= 0) && sm2VerifyPoJo.getKey() == null
		        || sm2VerifyPoJo.getInData() == null) {
            Response response = new Response();
            response.setErrCode(ErrorConstant.Prameter_Input_Error.getErrcode());
            response.setErrMsg(ErrorConstant.Prameter_Input_Error.getErrMsg());
            return response;
        }
        sm2VerifyPoJo.setMsgType(8204);
        // Same key-over-keyNum rule as the other overload; the caller's pojo is rewritten with the
        // wrapped key and keyNum 0.
        if(sm2VerifyPoJo.getKey()!=null){
            byte[] keyByte = getKeyByte(sm2VerifyPoJo.getKey());
            sm2VerifyPoJo.setKey(keyByte);
            sm2VerifyPoJo.setKeyNum(0);
        }
        Request<SM2VerifyPoJo> request = new Request<>();
        request.setData(sm2VerifyPoJo);
        Response response = client.send(request);
        if(!response.getErrCode().equals(0)){
            response.setmData(false);
        }
        return response;
    }
    /**
     * SM2公钥加密
     * @param pojo
     * @return 成功返回字节数组
     */
    public Response<byte[]> getSM2PubKeyEnc(SM2PoJo pojo) {
    	// A null pojo throws NullPointerException here instead of producing an error Response.
    	Preconditions.checkNotNull(pojo);
    	// The message type is stamped before validation, so a pojo that is then refused has still
    	// been modified.
    	pojo.setMsgType(8201);
        // A positive keyNum selects a stored key and any raw key is sent unwrapped; otherwise a
        // raw key is required and is wrapped by getKeyByte.
        if(pojo.getKeyNum() == null || pojo.getKeyNum() <= 0 ){
            if(pojo.getKey()==null){
                Response response = new Response();
                response.setErrCode(ErrorConstant.Prameter_Input_Error.getErrcode());
                response.setErrMsg(ErrorConstant.Prameter_Input_Error.getErrMsg());
                return response;
            }
            byte[] keyByte = getKeyByte(pojo.getKey());
            pojo.setKey(keyByte);
        }
        Request<SM2PoJo> request = new Request<>();
        request.setData(pojo);
        return client.send(request);
    }
    /**
     * SM2私钥解密
     * @param pojo
     * @return 成功返回字节数组
     */
    public Response<byte[]> getSM2PriKeyDec(SM2PoJo pojo) {
    	Preconditions.checkNotNull(pojo);
    	pojo.setMsgType(8202);
        // Decryption accepts only a positive key number; a raw key is not an alternative here.
        if(pojo.getKeyNum() == null || pojo.getKeyNum() <= 0 ){
            Response response = new Response();
            response.setErrCode(ErrorConstant.Prameter_Input_Error.getErrcode());
            response.setErrMsg(ErrorConstant.Prameter_Input_Error.getErrMsg());
            return response;
        }
        Request<SM2PoJo> request = new Request<>();
        request.setData(pojo);
        return client.send(request);
    }

    /**
     * SDF接口 SM2公钥加密
     * @param pojo
     * @return
     */
    protected Response<byte[]> getSDFSM2getSM2PubKeyEnc(SM2PoJo pojo) {
    	Preconditions.checkNotNull(pojo);
    	pojo.setMsgType(8211);
        // Same key rules as getSM2PubKeyEnc; only the message type differs.
        if(pojo.getKeyNum() == null || pojo.getKeyNum() <= 0 ){
            if(pojo.getKey()==null){
                Response response = new Response();
                response.setErrCode(ErrorConstant.Prameter_Input_Error.getErrcode());
                response.setErrMsg(ErrorConstant.Prameter_Input_Error.getErrMsg());
                return response;
            }
            byte[] keyByte = getKeyByte(pojo.getKey());
            pojo.setKey(keyByte);
        }
        Request<SM2PoJo> request = new Request<>();
        request.setData(pojo);
        return client.send(request);
    }

	/**
	 * SDF接口 SM2私钥解密
	 * @param pojo
	 * @return
	 */
	protected Response<byte[]> getSDFSM2PriKeyDec(SM2PoJo pojo) {
		Preconditions.checkNotNull(pojo);
		pojo.setMsgType(8212);
		// Refused only when there is neither a positive keyNum nor a key; a raw key here is sent
		// without getKeyByte wrapping.
		if (!(pojo.getKeyNum() != null && pojo.getKeyNum() > 0)
				&& pojo.getKey() == null) {
			Response response = new Response();
			response.setErrCode(ErrorConstant.Prameter_Input_Error.getErrcode());
			response.setErrMsg(ErrorConstant.Prameter_Input_Error.getErrMsg());
			return response;
		}
		Request<SM2PoJo> request = new Request<>();
		request.setData(pojo);
		return client.send(request);
	}
    /**
     * SM3Hmac
     * @param pojo
     * @return 成功返回字节数组
     */
    public Response<byte[]> getSM3HMac(SM3MacPoJo pojo) {
        Preconditions.checkNotNull(pojo);
        pojo.setMsgType(8214);
        // Either a positive keyNum or a raw key is enough, and the key is not wrapped.
        if( (pojo.getKeyNum() == null || pojo.getKeyNum() <= 0 )
                && pojo.getKey()==null ){
            Response response = new Response();
            response.setErrCode(ErrorConstant.Prameter_Input_Error.getErrcode());
            response.setErrMsg(ErrorConstant.Prameter_Input_Error.getErrMsg());
            return response;
        }
        Request<SM3MacPoJo> request = new Request<>();
        request.setData(pojo);
        return client.send(request);
    }
    /**
     * 用给定公钥生成SM4密钥
     * @param key
     * @return
     */
    public Response<byte[]> genSM4Key(byte[] key) {
    	if(key == null) {

        	Response response = new Response();
            response.setErrCode(ErrorConstant.Prameter_Input_Error.getErrcode());
            response.setErrMsg(ErrorConstant.Prameter_Input_Error.getErrMsg());
            return response;
    	}
		GenSM4KeyPoJo genSM4KeyPoJo = new GenSM4KeyPoJo();
		// Both key-number fields are 0, so the wrapped public key is the only key material this
		// request carries.
		genSM4KeyPoJo.setSm2KeyNum(0);
		byte[] keyByte = getKeyByte(key);
		genSM4KeyPoJo.setKey(keyByte);
		genSM4KeyPoJo.setSm4keyNum(0);
		genSM4KeyPoJo.setMsgType(67);
        Request<GenSM4KeyPoJo> request = new Request<>();
        request.setData(genSM4KeyPoJo);
        return client.send(request);
    }

    /**
     * SM4加密数据包补齐方法(按16字节块填充)
     * @param inData
     * @return
     */
    private byte[] completedByte(byte[] inData) {
        // The block count rounds up, and an input that fills whole blocks gets one extra block so
        // padding is never empty: 20 bytes give ceil(1.25) = 2 blocks = 32 bytes; 16 bytes give 1
        // + 1 = 32 bytes; 0 bytes give 16 bytes.
        Double macTmpLen = Math.ceil(inData.length / 16.0);
        if (inData.length % 16 == 0) {
            macTmpLen += 1;
        }
        byte[] allData = new byte[macTmpLen.intValue() * 16];
        System.arraycopy(inData, 0, allData, 0, inData.length);
        // Each pad byte holds the pad length: 20 bytes of input get 12 bytes of value 12, and 16
        // bytes get a full block of value 16.
        for (int i = 0; i < 16 - inData.length % 16; i++) {
            allData[inData.length + i] = (byte) (16 - inData.length % 16);
        }
        return allData;
    }

    /**
     * SM4解密数据包去除补齐方法
     * @param inData
     * @return
     */
    private byte[] unCompletedByte(byte[] inData) {
        if (inData == null) {
            throw new RuntimeException("解码异常");
        }
        // Only the last byte is read as the pad length; Java bytes are signed, so a value above
        // 127 becomes negative and makes tmp exceed the array length, which the check below
        // rejects.
        int len = (int) inData[inData.length - 1];
        int tmp = inData.length - len;
        if (tmp > inData.length) {
            throw new RuntimeException("解码异常");
        }
        // A pad length larger than the array makes tmp negative, and an empty array fails on the
        // index above; both throw, and the decrypt callers catch this and report
        // Data_UnPack_Error.
        byte[] data = new byte[tmp];
        System.arraycopy(inData, 0, data, 0, tmp);
        return data;
    }
    /**
     * 按8000字节分块
     * @param allData
     * @return
     */
    private List<byte[]> subBlock(byte[] allData) {
        List<byte[]> bytes = new LinkedList<byte[]>();
        final int len = 8000;
        // The chunk count is the length divided by 8000, rounded up: 20000 bytes give 3 chunks.
        double d = Double.valueOf(allData.length)/len;
        for (int i = 0; i < Math.ceil(d) ; i++) {
        	// Only the chunk at index length/8000 is short: for 20000 bytes, i = 2 gets 20000 %
        	// 8000 = 4000; for exactly 16000 the loop stops at i = 1 before that index, so no
        	// empty chunk is made; empty input yields an empty list.
        	int realLen = (i == allData.length/len ) ? allData.length%len : len;
        	byte[] data = new byte[realLen];
            System.arraycopy(allData, len * i, data, 0, realLen);
            bytes.add(data);
        }
		return bytes;
    }
    /**
     * 把公钥封装为密钥结构(192字节前缀、长度256、曲线号7，后接公钥)
     * @param key
     * @return
     */
	private byte[] getKeyByte(byte[] key) {
		byte[] len = ByteUtils.inttoByteArray(256);
		byte[] curveNum = ByteUtils.inttoByteArray(7);
		// The layout is 192 zero bytes, two bytes from inttoByteArray(256) at offsets 192–193, two
		// from inttoByteArray(7) at 194–195, then the key from offset 196; a 64-byte key gives a
		// 260-byte array.
		byte[] keyByte = new byte[192+4+key.length];
		// Only the first two bytes of each converted int are copied, so the result depends on the
		// byte order ByteUtils.inttoByteArray produces.
		System.arraycopy(len,0,keyByte,192,2);
		System.arraycopy(curveNum,0,keyByte,194,2);
		System.arraycopy(key,0,keyByte,192+4,key.length);
		return keyByte;
	}
	/**
	 * 加解密用SM4密钥导出
	 * @param keyNum 密钥编号
	 * @return
	 */
	public Response<byte[]> exportSM4Key(Integer keyNum) {
    	// TODO 参数校验有待加上
		ExportSM4KeyPoJo sm4KeyPoJo = new ExportSM4KeyPoJo();
		sm4KeyPoJo.setSm4keyNum(keyNum);
		sm4KeyPoJo.setMsgType(69);
		Request<ExportSM4KeyPoJo> request = new Request<>();
		request.setData(sm4KeyPoJo);
		return client.send(request);
	}

	/**
	 * 生成数字信封
	 * @param encKeyPojo
	 * @return
	 */
	public Response<EncKeyRes> getEncKey(EncKeyPojo encKeyPojo) {
		// Unlike the other methods, a missing pojo, keyNum or keyType throws a RuntimeException
		// instead of returning an error Response.
		if(encKeyPojo == null || encKeyPojo.getKeyNum() == null
		|| encKeyPojo.getKeyType() == null) {
			throw new RuntimeException("参数错误");
		}
		encKeyPojo.setMsgType(70);
		Request<EncKeyPojo> request = new Request<>();
		request.setData(encKeyPojo);
		return client.send(request);
	}
}
