/*
 * Wraps signing, verification, digital-envelope and PKCS7 operations as requests that go through
 * one shared network client, and hands the client's Response back to the caller. Each public
 * method follows the same path. Null inputs are rejected with a Prameter_Input_Error response
 * before the server is contacted. The plaintext may then be replaced by its 32-byte SM3 digest.
 * Next, a request PoJo is filled with the inputs and a fixed msgType number, wrapped in a Request
 * and passed to client.send. Most operations have a short overload that defaults needSM3 to true,
 * a long overload that takes it explicitly, and sometimes a PoJo overload that always hashes the
 * caller's object in place.
 */
package com.evlelor.client;

import com.evlelor.constant.ErrorConstant;
import com.evlelor.factory.NettyClientFactory;
import com.evlelor.netty.Client;
import com.evlelor.netty.Request;
import com.evlelor.netty.Response;
import com.evlelor.requestpojo.AttachedSignPoJo;
import com.evlelor.requestpojo.AttachedVerifyNoCheckCertPoJo;
import com.evlelor.requestpojo.AttachedVerifyPoJo;
import com.evlelor.requestpojo.DetachedSignPoJo;
import com.evlelor.requestpojo.DetachedVerifyNoCheckCertPoJo;
import com.evlelor.requestpojo.DetachedVerifyPoJo;
import com.evlelor.requestpojo.EvpDecodePoJo;
import com.evlelor.requestpojo.EvpEncodePoJo;
import com.evlelor.requestpojo.Pkcs7AnalyzeSignPoJo;
import com.evlelor.requestpojo.Pkcs7VerifyPoJo;
import com.evlelor.requestpojo.RawSignatureAddTimePoJo;
import com.evlelor.requestpojo.RawSignaturePoJo;
import com.evlelor.requestpojo.RawSignaturePreHashPoJo;
import com.evlelor.requestpojo.RawVerifyAddTimePoJo;
import com.evlelor.requestpojo.RawVerifyNoCheckCertPoJo;
import com.evlelor.requestpojo.RawVerifyPoJo;
import com.evlelor.requestpojo.RawVerifyPreHashPoJo;
import com.evlelor.responsepojo.AnalyzeSignDataRes;
import com.evlelor.responsepojo.EvpDecodeRes;
import com.evlelor.responsepojo.RawVerifyAddTimeRes;

import java.util.Base64;

import org.bouncycastle.crypto.digests.SM3Digest;

public class SignClient
{
	/**
	 * Connection used by every method, taken from NettyClientFactory when a SignClient is created,
	 * so all calls on one instance share it; no method here replaces or closes it.
	 */
	Client client = NettyClientFactory.getInstance();
	
	/**
	 * 分离式签名
	 * @param plainText 原文 
	 * @param subject 句柄 
	 * @return 签名值
	 */
	public Response<byte[]> detachedSign(byte[] plainText, byte[] subject, int algoType)
	{
		// Delegates with needSM3 true, so the server receives the SM3 digest of plainText rather
		// than the raw bytes; callers who already hold a digest must use the four-argument form
		// with false.
		return detachedSign(plainText, subject, algoType, true);//直接sm3
	}
	
	/**
	 * 分离式签名
	 * @param detachedSignPoJo
	 */
	public Response<byte[]> detachedSign(DetachedSignPoJo detachedSignPoJo)
	{
		// Only the plaintext and subject fields are checked; the PoJo reference itself is
		// dereferenced without a check, and algoType is sent as whatever the caller already set on
		// the object.
		if (detachedSignPoJo.getPlainText() == null || detachedSignPoJo.getSubject() == null)
		{
			// A raw Response is built so the same error object can be returned from a method typed
			// Response<byte[]>; it carries only the code and message, with no payload, and no
			// request is sent.
			Response response = new Response();
			response.setErrCode(ErrorConstant.Prameter_Input_Error.getErrcode());
			response.setErrMsg("detachSign参数错误");
			return response;
		}
		// Overwrites the caller's plaintext with its digest, so the object is changed after the
		// call; passing the same PoJo again would hash the 32-byte digest a second time instead of
		// the original text. This overload has no needSM3 switch and always hashes.
		detachedSignPoJo.setPlainText(sm3WhithoutId(detachedSignPoJo.getPlainText()));
		// Same msgType as the byte-array overload, so both forms build the same kind of request
		// and differ only in who constructs the PoJo.
		detachedSignPoJo.setMsgType(20481);

		Request<DetachedSignPoJo> request = new Request<DetachedSignPoJo>();
		request.setData(detachedSignPoJo);
		// The client's response is returned unchanged; this method does not inspect the error
		// code.
		return client.send(request);
	}

	/**
	 * 分离式签名
	 * @param plainText 原文 
	 * @param subject 句柄 
	 * @return 签名值
	 */
	public Response<byte[]> detachedSign(byte[] plainText, byte[] subject, int algoType, boolean needSM3)
	{
		// Null checks run before hashing, so sm3WhithoutId never receives a null array; an empty
		// array passes the check and is sent as the 32-byte digest of empty input.
		if (plainText == null || subject == null)
		{
			Response response = new Response();
			response.setErrCode(ErrorConstant.Prameter_Input_Error.getErrcode());
			response.setErrMsg("detachSign参数错误");
			return response;
		}
		// When needSM3 is false the bytes go out exactly as given, for example a digest the caller
		// computed earlier; nothing here checks their length.
		if (needSM3)
		{
			plainText = sm3WhithoutId(plainText);
		}
		// A fresh PoJo is built on every call, so no request data carries over between calls on
		// this instance.
		DetachedSignPoJo signPoJo = new DetachedSignPoJo();
		signPoJo.setPlainText(plainText);
		signPoJo.setAlgoType(algoType);
		signPoJo.setSubject(subject);
		// The msgType number is the only field that differs between the request built here and the
		// one built by detachedSignGJCA.
		signPoJo.setMsgType(20481);

		Request<DetachedSignPoJo> request = new Request<DetachedSignPoJo>();
		request.setData(signPoJo);
		return client.send(request);
	}
	
	/**
	 * 分离式签名 固件CA
	 * @param plainText 原文 
	 * @param subject 句柄 
	 * @return 签名值
	 */
	public Response<byte[]> detachedSignGJCA(byte[] plainText, byte[] subject, int algoType)
	{
		// Defaults needSM3 to true, matching detachedSign.
		return detachedSignGJCA(plainText, subject, algoType, true);//直接sm3
	}

	/**
	 * 分离式签名 固件CA
	 * @param plainText 原文 
	 * @param subject 句柄 
	 * @return 签名值
	 */
	public Response<byte[]> detachedSignGJCA(byte[] plainText, byte[] subject, int algoType, boolean needSM3)
	{
		// Identical in checks, hashing and fields to detachedSign with needSM3; only the msgType
		// set below differs, so a change to one usually belongs in the other.
		if (plainText == null || subject == null)
		{
			Response response = new Response();
			response.setErrCode(ErrorConstant.Prameter_Input_Error.getErrcode());
			response.setErrMsg("detachSign参数错误");
			return response;
		}
		if (needSM3)
		{
			plainText = sm3WhithoutId(plainText);
		}
		DetachedSignPoJo signPoJo = new DetachedSignPoJo();
		signPoJo.setPlainText(plainText);
		signPoJo.setAlgoType(algoType);
		signPoJo.setSubject(subject);
		// 20512 here versus 20481 in detachedSign is what tells the two requests apart for the
		// same PoJo type.
		signPoJo.setMsgType(20512);

		Request<DetachedSignPoJo> request = new Request<DetachedSignPoJo>();
		request.setData(signPoJo);
		return client.send(request);
	}
	
	/**
	 * 分离式验签 固件CA
	 * @param plainText 原文 
	 * @param signData 签名值
	 * @param needCert 是否需要提取证书 0:需要 1:不需要
	 * @return 分离式验签结果（0表示验证通过 1表示验证不通过 2表示验证过程出错）
	 */
	public Response<byte[]> detachedVerifyGJCA(byte[] plainText, byte[] signData, int needCert)
	{
		// Defaults needSM3 to true; the signData bytes are never hashed, only the plaintext.
		return detachedVerifyGJCA(plainText, signData, needCert, true);//直接sm3
	}
	
	/**
	 * 分离式验签 固件CA
	 * @param plainText 原文 
	 * @param signData 签名值
	 * @param needCert 是否需要提取证书 0:需要 1:不需要
	 * @return 分离式验签结果（0表示验证通过 1表示验证不通过 2表示验证过程出错）
	 */
	public Response<byte[]> detachedVerifyGJCA(byte[] plainText, byte[] signData, int needCert, boolean needSM3)
	{
		// Both plaintext and signData must be non-null; needCert is passed through untouched, and
		// no check here limits it to the 0 or 1 named in the javadoc.
		if (plainText == null || signData == null)
		{
			Response response = new Response();
			response.setErrCode(ErrorConstant.Prameter_Input_Error.getErrcode());
			response.setErrMsg("detachVerify参数错误");
			return response;
		}
		if (needSM3)
		{
			plainText = sm3WhithoutId(plainText);
		}
		DetachedVerifyPoJo verifyPoJo = new DetachedVerifyPoJo();
		verifyPoJo.setPlainText(plainText);
		verifyPoJo.setSignData(signData);
		verifyPoJo.setNeedCert(needCert);
		// Same PoJo type and fields as detachedVerify, distinguished only by this msgType.
		verifyPoJo.setMsgType(20513);

		Request<DetachedVerifyPoJo> request = new Request<DetachedVerifyPoJo>();
		request.setData(verifyPoJo);
		return client.send(request);
	}
	
	/**
	 * 分离式验签
	 * @param plainText 原文 
	 * @param signData 签名值
	 * @param needCert 是否需要提取证书 0:需要 1:不需要
	 * @return 分离式验签结果（0表示验证通过 1表示验证不通过 2表示验证过程出错）
	 */
	public Response<byte[]> detachedVerify(byte[] plainText, byte[] signData, int needCert)
	{
		// Defaults needSM3 to true, so the plaintext is hashed before it is matched against the
		// signature.
		return detachedVerify(plainText, signData, needCert, true);//直接sm3
	}

	/**
	 * 分离式验签
	 * @param detachedVerifyPoJo
	 */
	public Response<byte[]> detachedVerify(DetachedVerifyPoJo detachedVerifyPoJo)
	{
		// The PoJo overload checks the same two fields as the byte-array form but never the
		// needCert value, which is sent as the caller left it.
		if (detachedVerifyPoJo.getPlainText() == null || detachedVerifyPoJo.getSignData() == null)
		{
			Response response = new Response();
			response.setErrCode(ErrorConstant.Prameter_Input_Error.getErrcode());
			response.setErrMsg("detachVerify参数错误");
			return response;
		}
		// Replaces the caller's plaintext with its digest in place; the object holds the digest,
		// not the original text, once this returns.
		detachedVerifyPoJo.setPlainText(sm3WhithoutId(detachedVerifyPoJo.getPlainText()));
		detachedVerifyPoJo.setMsgType(20482);

		Request<DetachedVerifyPoJo> request = new Request<DetachedVerifyPoJo>();
		request.setData(detachedVerifyPoJo);
		return client.send(request);
	}
	
	/**
	 * 分离式验签
	 * @param plainText 原文 
	 * @param signData 签名值
	 * @param needCert 是否需要提取证书 0:需要 1:不需要
	 * @return 分离式验签结果（0表示验证通过 1表示验证不通过 2表示验证过程出错）
	 */
	public Response<byte[]> detachedVerify(byte[] plainText, byte[] signData, int needCert, boolean needSM3)
	{
		// Rejects a null plaintext or signData with the error response and sends nothing; the
		// optional hashing below only ever sees non-null input.
		if (plainText == null || signData == null)
		{
			Response response = new Response();
			response.setErrCode(ErrorConstant.Prameter_Input_Error.getErrcode());
			response.setErrMsg("detachVerify参数错误");
			return response;
		}
		if (needSM3)
		{
			plainText = sm3WhithoutId(plainText);
		}
		DetachedVerifyPoJo verifyPoJo = new DetachedVerifyPoJo();
		verifyPoJo.setPlainText(plainText);
		verifyPoJo.setSignData(signData);
		verifyPoJo.setNeedCert(needCert);
		// Shares this msgType with the PoJo overload, so both verify forms build the same request.
		verifyPoJo.setMsgType(20482);

		Request<DetachedVerifyPoJo> request = new Request<DetachedVerifyPoJo>();
		request.setData(verifyPoJo);
		return client.send(request);
	}

	/**
	 * 分离式验签 不校验证书
	 * @param plainText 原文 
	 * @param signData 签名值
	 * @param needCert 是否需要提取证书 0:需要 1:不需要
	 * @return 分离式验签结果(0表示验证通过 1表示验证不通过 2表示验证过程出错)
	 */
	public Response<byte[]> detachedVerifyNoCheckCert(byte[] plainText, byte[] signData, int needCert)
	{
		// Delegates with needSM3 true; no PoJo overload exists for this operation.
		return detachedVerifyNoCheckCert(plainText, signData, needCert, true);
	}
	
	/**
	 * 分离式验签 不校验证书
	 * @param plainText 原文 
	 * @param signData 签名值
	 * @param needCert 是否需要提取证书 0:需要 1:不需要
	 * @return 分离式验签结果(0表示验证通过 1表示验证不通过 2表示验证过程出错)
	 */
	public Response<byte[]> detachedVerifyNoCheckCert(byte[] plainText, byte[] signData, int needCert, boolean needSM3)
	{
		// The Response is created ahead of the check and used only on the error path; on success
		// the client's own response object is returned instead.
		Response response = new Response();
		if (plainText == null || signData == null)
		{
			response.setErrCode(ErrorConstant.Prameter_Input_Error.getErrcode());
			response.setErrMsg("detachedVerifyNoCheckCert参数错误");
			return response;
		}
		if (needSM3)
		{
			plainText = sm3WhithoutId(plainText);
		}
		DetachedVerifyNoCheckCertPoJo verifyNoCheckCertPoJo = new DetachedVerifyNoCheckCertPoJo();
		verifyNoCheckCertPoJo.setPlainText(plainText);
		verifyNoCheckCertPoJo.setSignData(signData);
		verifyNoCheckCertPoJo.setNeedCert(needCert);
		// 20483 rather than the 20482 used by detachedVerify; with a different PoJo type, this
		// value is what marks the request as the no-check variant.
		verifyNoCheckCertPoJo.setMsgType(20483);
		
		Request<DetachedVerifyNoCheckCertPoJo> request = new Request<DetachedVerifyNoCheckCertPoJo>();
		request.setData(verifyNoCheckCertPoJo);
		return client.send(request);
	}
	
	/**
	 * 附加式签名
	 * @param plainText 原文 
	 * @param subject 句柄 
	 * @return  签名值
	 */
	public Response<byte[]> attachedSign(byte[] plainText, byte[] subject, int algoType)
	{
		// Defaults needSM3 to true, so an attached signature built this way wraps the digest, not
		// the original bytes.
		return attachedSign(plainText, subject, algoType, true);
	}

	/**
	 * 附加式签名
	 * @param plainText 原文 
	 * @param subject 句柄 
	 * @return  签名值
	 */
	public Response<byte[]> attachedSign(byte[] plainText, byte[] subject, int algoType, boolean needSM3)
	{
		// Same checks and optional hashing as detachedSign; only the PoJo type and msgType differ.
		if (plainText == null || subject == null)
		{
			Response response = new Response();
			response.setErrCode(ErrorConstant.Prameter_Input_Error.getErrcode());
			response.setErrMsg("attachedSign参数错误");
			return response;
		}
		if (needSM3)
		{
			plainText = sm3WhithoutId(plainText);
		}
		AttachedSignPoJo attachedSignPoJo = new AttachedSignPoJo();
		attachedSignPoJo.setPlainText(plainText);
		attachedSignPoJo.setAlgoType(algoType);
		attachedSignPoJo.setSubject(subject);
		// 20484 marks the attached form; pkcs7SignJXZWY reuses the same PoJo type with a different
		// number.
		attachedSignPoJo.setMsgType(20484);

		Request<AttachedSignPoJo> request = new Request<AttachedSignPoJo>();
		request.setData(attachedSignPoJo);
		return client.send(request);
	}
	
	/**
	 * 附加式验签
	 * @param signData 签名值
	 * @param needCert 是否需要提取证书 0:需要 1:不需要
	 * @return 验签结果(0表示验证通过 1表示验证不通过 2表示验证过程出错)
	 */
	public Response<byte[]> attachedVerify(byte[] signData, int needCert)
	{
		// No plaintext is taken and nothing is hashed: attached verification sends only the
		// signature bytes and the needCert flag.
		if (signData == null)
		{
			Response response = new Response();
			response.setErrCode(ErrorConstant.Prameter_Input_Error.getErrcode());
			response.setErrMsg("attachedVerify参数错误");
			return response;
		}
		AttachedVerifyPoJo attachedVerifyPoJo = new AttachedVerifyPoJo();
		attachedVerifyPoJo.setSignData(signData);
		attachedVerifyPoJo.setNeedCert(needCert);
		attachedVerifyPoJo.setMsgType(20485);
		
		Request<AttachedVerifyPoJo> request = new Request<AttachedVerifyPoJo>();
		request.setData(attachedVerifyPoJo);
		return client.send(request);
	}
	
	/**
	 * 附加式验签 不校验证书
	 * @param signData 签名值
	 * @param needCert 是否需要提取证书 0:需要 1:不需要
	 * @return 验签结果(true表示验证通过 false表示验证不通过或者程序出错)
	 */
	public Response<Boolean> attachedVerifyNoCheckCert(byte[] signData, int needCert)
	{
		// The check is the reverse of the other methods: the valid case runs inside the if and the
		// error response is built after it.
		Response response = new Response();
		if (signData != null)
		{
			AttachedVerifyNoCheckCertPoJo attachedVerifyNoCheckCertPoJo = new AttachedVerifyNoCheckCertPoJo();
			attachedVerifyNoCheckCertPoJo.setSignData(signData);
			attachedVerifyNoCheckCertPoJo.setNeedCert(needCert);
			attachedVerifyNoCheckCertPoJo.setMsgType(20486);
			
			Request<AttachedVerifyNoCheckCertPoJo> request = new Request<AttachedVerifyNoCheckCertPoJo>();
			request.setData(attachedVerifyNoCheckCertPoJo);
			// Replaces the pre-built Response, so the error path's object is discarded whenever a
			// request is sent.
			response = client.send(request);
			// Any non-zero error code overwrites the payload with false, so mData is false on
			// every server-reported error; the error code, not mData, separates a failed request
			// from a verification result.
			if(!response.getErrCode().equals(0))
				response.setmData(false);
				
			return response;
		}
		// Reached only when signData is null; no request is sent, and mData stays unset rather
		// than false, unlike the server-error path above.
		response.setErrCode(ErrorConstant.Prameter_Input_Error.getErrcode());
		response.setErrMsg("attachedVerifyNoCheckCert参数错误");
		return response;
	}
	
	/**
	 * 原文式签名
	 * @param plainText 原文 
	 * @param subject 句柄  
	 * @return 签名值
	 */
	public Response<byte[]> rawSignature(byte[] plainText, byte[] subject, int algoType)
	{
		// Defaults needSM3 to true, so the raw signature is made over the digest.
		return rawSignature(plainText, subject, algoType, true);
	}

	/**
	 * 原文式签名
	 * @param rawSignaturePoJo
	 */
	public Response<byte[]> rawSignature(RawSignaturePoJo rawSignaturePoJo)
	{
		// Checks plaintext and subject only; the PoJo must be non-null and already carry the
		// algoType to use.
		if (rawSignaturePoJo.getPlainText() == null || rawSignaturePoJo.getSubject() == null)
		{
			Response response = new Response();
			response.setErrCode(ErrorConstant.Prameter_Input_Error.getErrcode());
			response.setErrMsg("rawSingrature参数错误");
			return response;
		}
		// Hashes in place, changing the caller's object, and always hashes whatever the caller
		// set.
		rawSignaturePoJo.setPlainText(sm3WhithoutId(rawSignaturePoJo.getPlainText()));
		rawSignaturePoJo.setMsgType(20487);
		
		Request<RawSignaturePoJo> request = new Request<RawSignaturePoJo>();
		request.setData(rawSignaturePoJo);
		return client.send(request);
	}

	/**
	 * 原文式签名
	 * @param plainText 原文 
	 * @param subject 句柄 
	 * @return 签名值
	 */
	public Response<byte[]> rawSignature(byte[] plainText, byte[] subject, int algoType, boolean needSM3)
	{
		if (plainText == null || subject == null)
		{
			Response response = new Response();
			response.setErrCode(ErrorConstant.Prameter_Input_Error.getErrcode());
			response.setErrMsg("rawSingrature参数错误");
			return response;
		}
		if (needSM3)
		{
			plainText = sm3WhithoutId(plainText);
		}
		RawSignaturePoJo rawSignaturePoJo = new RawSignaturePoJo();
		rawSignaturePoJo.setPlainText(plainText);
		rawSignaturePoJo.setAlgoType(algoType);
		rawSignaturePoJo.setSubject(subject);
		rawSignaturePoJo.setMsgType(20487);
		
		Request<RawSignaturePoJo> request = new Request<RawSignaturePoJo>();
		request.setData(rawSignaturePoJo);
		return client.send(request);
	}
	
	/**
	 * 原文式验签
	 * @param plainText 原文 
	 * @param signData 签名值
	 * @param cert 证书
	 * @return 原文签名结果(true表示验证通过 false表示验证不通过或者程序出错)
	 */
	public Response<Boolean> rawVerify(byte[] plainText, byte[] signData, byte[] cert, int algoType)
	{
		// Defaults needSM3 to true; signData and cert are sent as given and only the plaintext is
		// hashed.
		return rawVerify(plainText, signData, cert, algoType, true);
	}
	
	/**
	 * PoJo form of raw verification: checks plaintext, signData and cert, hashes the plaintext in
	 * place, sends msgType 20488 and forces the payload to false on any non-zero error code.
	 */
	public Response<Boolean> rawVerify(RawVerifyPoJo rawVerifyPoJo)
	{
		Response response = new Response();
		if(rawVerifyPoJo.getPlainText()==null || rawVerifyPoJo.getSignData()==null || rawVerifyPoJo.getCert()==null)
		{
			response.setErrCode(ErrorConstant.Prameter_Input_Error.getErrcode());
			response.setErrMsg("rawVerify参数错误");
			return response;
		}
		// Must run after the null check: sm3WhithoutId reads the array length and would throw on a
		// null plaintext.
		rawVerifyPoJo.setPlainText(sm3WhithoutId(rawVerifyPoJo.getPlainText()));
		rawVerifyPoJo.setMsgType(20488);
		
		Request<RawVerifyPoJo> request = new Request<RawVerifyPoJo>();
		request.setData(rawVerifyPoJo);
		response = client.send(request);
		// Forcing false on error gives callers a defined Boolean payload for every server-reported
		// failure.
		if(!response.getErrCode().equals(0))
			response.setmData(false);
			
		return response;
	}

	/**
	 *  原文式验签
	 * @param plainText 原文 
	 * @param signData 签名值
	 * @param cert 证书
	 * @return 原文签名结果(true表示验证通过 false表示验证不通过或者程序出错)
	 */
	public Response<Boolean> rawVerify(byte[] plainText, byte[] signData, byte[] cert, int algoType, boolean needSM3)
	{
		// All three byte arrays are required; algoType is an int and is never checked.
		Response response = new Response();
		if(plainText==null || signData==null || cert==null)
		{
			response.setErrCode(ErrorConstant.Prameter_Input_Error.getErrcode());
			response.setErrMsg("rawVerify参数错误");
			return response;
		}
		// With needSM3 false, plainText must already be in whatever form the server compares
		// against, since it is sent unchanged.
		if (needSM3)
		{
			plainText = sm3WhithoutId(plainText);
		}
		RawVerifyPoJo rawVerifyPoJo = new RawVerifyPoJo();
		rawVerifyPoJo.setPlainText(plainText);
		rawVerifyPoJo.setSignData(signData);
		rawVerifyPoJo.setCert(cert);
		rawVerifyPoJo.setAlgoType(algoType);
		rawVerifyPoJo.setMsgType(20488);
		
		Request<RawVerifyPoJo> request = new Request<RawVerifyPoJo>();
		request.setData(rawVerifyPoJo);
		response = client.send(request);
		// Same error handling as the PoJo overload: a non-zero code turns mData into false before
		// the response is returned.
		if(!response.getErrCode().equals(0))
			response.setmData(false);
			
		return response;
	}
	
	/**
	 * 原文式验签 不校验证书
	 * @param plainText 原文
	 * @param signData 签名值
	 * @param cert 证书
	 * @return 原文签名结果(true表示验证通过 false表示验证不通过或者程序出错)
	 */
	public Response<Boolean> rawVerifyNoCheckCert(byte[] plainText, byte[] signData, byte[] cert, int algoType)
	{
		// Defaults needSM3 to true.
		return rawVerifyNoCheckCert(plainText, signData, cert, algoType, true);
	}
	
	/**
	 * 原文式验签 不校验证书
	 * @param plainText 原文
	 * @param signData 签名值
	 * @param cert 证书
	 * @return 原文签名结果(true表示验证通过 false表示验证不通过或者程序出错)
	 */
	public Response<Boolean> rawVerifyNoCheckCert(byte[] plainText, byte[] signData, byte[] cert, int algoType, boolean needSM3)
	{
		// Mirrors rawVerify step for step; a change to one normally needs the same change here.
		Response response = new Response();
		if(plainText==null || signData==null || cert==null)
		{
			response.setErrCode(ErrorConstant.Prameter_Input_Error.getErrcode());
			response.setErrMsg("rawVerifyNoCheckCert参数错误");
			return response;
		}
		if (needSM3)
		{
			plainText = sm3WhithoutId(plainText);
		}
		RawVerifyNoCheckCertPoJo rawVerifyNoCheckCertPoJo = new RawVerifyNoCheckCertPoJo();
		rawVerifyNoCheckCertPoJo.setPlainText(plainText);
		rawVerifyNoCheckCertPoJo.setSignData(signData);
		rawVerifyNoCheckCertPoJo.setCert(cert);
		rawVerifyNoCheckCertPoJo.setAlgoType(algoType);
		// 20489 instead of 20488 distinguishes this no-check request, which also uses its own PoJo
		// type.
		rawVerifyNoCheckCertPoJo.setMsgType(20489);
		
		Request<RawVerifyNoCheckCertPoJo> request = new Request<RawVerifyNoCheckCertPoJo>();
		request.setData(rawVerifyNoCheckCertPoJo);
		response = client.send(request);
		// As in rawVerify, any non-zero error code replaces the payload with false.
		if(!response.getErrCode().equals(0))
			response.setmData(false);
			
		return response;
	}

	/**
	 * 原文式签名HASH
	 */
	public Response<byte[]> rawSignaturePreHash(byte[] plainText, byte[] subject)
	{
		// Defaults needSM3 to true. Unlike rawSignature there is no algoType argument, and no
		// algorithm value is set on the request by this path.
		return rawSignaturePreHash(plainText, subject, true);
	}

	/**
	 * 原文式签名HASH
	 *
	 * @param rawSignaturePreHashPoJo
	 */
	public Response<byte[]> rawSignaturePreHash(RawSignaturePreHashPoJo rawSignaturePreHashPoJo)
	{
		// Checks plaintext and subject; the PoJo itself is assumed non-null.
		if (rawSignaturePreHashPoJo.getPlainText() == null || rawSignaturePreHashPoJo.getSubject() == null)
		{
			Response response = new Response();
			response.setErrCode(ErrorConstant.Prameter_Input_Error.getErrcode());
			response.setErrMsg("rawSingraturePreHash参数错误");
			return response;
		}
		// Hashes in place, so the caller's object ends up holding the 32-byte digest.
		rawSignaturePreHashPoJo.setPlainText(sm3WhithoutId(rawSignaturePreHashPoJo.getPlainText()));
		// 20495 is shared with the byte-array overload below.
		rawSignaturePreHashPoJo.setMsgType(20495);

		Request<RawSignaturePreHashPoJo> request = new Request<RawSignaturePreHashPoJo>();
		request.setData(rawSignaturePreHashPoJo);
		return client.send(request);
	}

	/**
	 * 原文式签名HASH
	 *
	 * @param plainText 原文
	 * @param subject   句柄
	 * @return 签名值
	 */
	public Response<byte[]> rawSignaturePreHash(byte[] plainText, byte[] subject, boolean needSM3)
	{
		// Same rejection rule as rawSignature: both arrays must be non-null, and an empty
		// plaintext is allowed.
		if (plainText == null || subject == null)
		{
			Response response = new Response();
			response.setErrCode(ErrorConstant.Prameter_Input_Error.getErrcode());
			response.setErrMsg("rawSingraturePreHash参数错误");
			return response;
		}
		if (needSM3)
		{
			plainText = sm3WhithoutId(plainText);
		}
		RawSignaturePreHashPoJo rawSignaturePreHashPoJo = new RawSignaturePreHashPoJo();
		rawSignaturePreHashPoJo.setPlainText(plainText);
		rawSignaturePreHashPoJo.setSubject(subject);
		rawSignaturePreHashPoJo.setMsgType(20495);

		Request<RawSignaturePreHashPoJo> request = new Request<RawSignaturePreHashPoJo>();
		request.setData(rawSignaturePreHashPoJo);
		return client.send(request);
	}

	/**
	 * 原文式验签
	 *
	 * @param plainText 原文
	 * @param signData  签名值
	 * @param cert      证书
	 */
	public Response<Boolean> rawVerifyPreHash(byte[] plainText, byte[] signData, byte[] cert)
	{
		// Defaults needSM3 to true.
		return rawVerifyPreHash(plainText, signData, cert, true);
	}

	/**
	 * 原文式验签
	 *
	 * @param rawVerifyPreHashPoJo
	 */
	public Response<Boolean> rawVerifyPreHash(RawVerifyPreHashPoJo rawVerifyPreHashPoJo)
	{
		// All three fields must be non-null before anything is hashed or sent.
		Response response = new Response();
		if (rawVerifyPreHashPoJo.getPlainText() == null || rawVerifyPreHashPoJo.getSignData() == null || rawVerifyPreHashPoJo.getCert() == null)
		{
			response.setErrCode(ErrorConstant.Prameter_Input_Error.getErrcode());
			response.setErrMsg("rawVerifyPreHash参数错误");
			return response;
		}
		rawVerifyPreHashPoJo.setPlainText(sm3WhithoutId(rawVerifyPreHashPoJo.getPlainText()));
		rawVerifyPreHashPoJo.setMsgType(20496);

		Request<RawVerifyPreHashPoJo> request = new Request<RawVerifyPreHashPoJo>();
		request.setData(rawVerifyPreHashPoJo);
		// Unlike rawVerify, the client's response is returned as is, without forcing mData to
		// false on a non-zero error code.
		return client.send(request);
	}

	/**
	 * 原文式验签
	 *
	 * @param plainText 原文
	 * @param signData  签名值
	 * @param cert      证书
	 */
	public Response<Boolean> rawVerifyPreHash(byte[] plainText, byte[] signData, byte[] cert, boolean needSM3)
	{
		// A typed Response<Boolean> here, while the sibling methods build raw Response objects;
		// the error fields set are the same.
		Response response = new Response<Boolean>();
		if (plainText == null || signData == null || cert == null)
		{
			response.setErrCode(ErrorConstant.Prameter_Input_Error.getErrcode());
			response.setErrMsg("rawVerifyPreHash参数错误");
			return response;
		}
		if (needSM3)
		{
			plainText = sm3WhithoutId(plainText);
		}
		RawVerifyPreHashPoJo rawVerifyPreHashPoJo = new RawVerifyPreHashPoJo();
		rawVerifyPreHashPoJo.setPlainText(plainText);
		rawVerifyPreHashPoJo.setSignData(signData);
		rawVerifyPreHashPoJo.setCert(cert);
		// 20496 is shared with the PoJo overload; as in that form, no algoType is set.
		rawVerifyPreHashPoJo.setMsgType(20496);

		Request<RawVerifyPreHashPoJo> request = new Request<RawVerifyPreHashPoJo>();
		request.setData(rawVerifyPreHashPoJo);
		// Returned directly, so mData on error is whatever the client left in it.
		return client.send(request);
	}

	/**
	 * 原文式签名附加可信时间
	 * @param plainText 原文 
	 * @param subject 句柄 
	 */
	public Response<RawVerifyAddTimeRes> rawSignatureAddTime(byte[] plainText, byte[] subject, int algoType)
	{
		// Defaults needSM3 to true; the result type is RawVerifyAddTimeRes rather than raw
		// signature bytes.
		return rawSignatureAddTime(plainText, subject, algoType, true);
	}

	/**
	 * 原文式签名附加可信时间
	 * @param rawSignatureAddTimePoJo
	 */
	public Response<RawVerifyAddTimeRes> rawSignatureAddTime(RawSignatureAddTimePoJo rawSignatureAddTimePoJo)
	{
		// Checks plaintext and subject only; algoType comes from the caller's PoJo.
		if (rawSignatureAddTimePoJo.getPlainText() == null || rawSignatureAddTimePoJo.getSubject() == null)
		{
			Response response = new Response();
			response.setErrCode(ErrorConstant.Prameter_Input_Error.getErrcode());
			response.setErrMsg("rawSignatureAddTime参数错误");
			return response;
		}
		// Hashes the caller's plaintext in place before the request is built.
		rawSignatureAddTimePoJo.setPlainText(sm3WhithoutId(rawSignatureAddTimePoJo.getPlainText()));
		// 20490 is shared with the byte-array overload.
		rawSignatureAddTimePoJo.setMsgType(20490);

		Request<RawSignatureAddTimePoJo> request = new Request<RawSignatureAddTimePoJo>();
		request.setData(rawSignatureAddTimePoJo);
		return client.send(request);
	}
	
	/**
	 * 原文式签名附加可信时间
	 * @param plainText 原文 
	 * @param subject 句柄 
	 */
	public Response<RawVerifyAddTimeRes> rawSignatureAddTime(byte[] plainText, byte[] subject, int algoType, boolean needSM3)
	{
		// Same checks and optional hashing as rawSignature; only the PoJo type, msgType and
		// response type differ.
		if (plainText == null || subject == null)
		{
			Response response = new Response();
			response.setErrCode(ErrorConstant.Prameter_Input_Error.getErrcode());
			response.setErrMsg("rawSignatureAddTime参数错误");
			return response;
		}
		if (needSM3)
		{
			plainText = sm3WhithoutId(plainText);
		}
		RawSignatureAddTimePoJo rawSignatureAddTimePoJo = new RawSignatureAddTimePoJo();
		rawSignatureAddTimePoJo.setPlainText(plainText);
		rawSignatureAddTimePoJo.setAlgoType(algoType);
		rawSignatureAddTimePoJo.setSubject(subject);
		rawSignatureAddTimePoJo.setMsgType(20490);
		
		Request<RawSignatureAddTimePoJo> request = new Request<RawSignatureAddTimePoJo>();
		request.setData(rawSignatureAddTimePoJo);
		return client.send(request);
	}
	
	/**
	 * 原文式验签附加可信时间
	 * @param plainText 原文
	 * @param signData 签名值
	 * @param cert 证书
	 * @param time 可信时间
	 * @param type 1表示签名值的时间（即带时间的签名值），2表示时间戳
	 * @return 原文签名结果(true表示验证通过 false表示验证不通过或者程序出错)
	 */
	public Response<Boolean> rawVerifyAddTime(byte[] plainText, byte[] signData, byte[] cert, byte[] time, int type)
	{
		// Defaults needSM3 to true; the time bytes are sent as given.
		return rawVerifyAddTime(plainText, signData, cert, time, type, true);
	}
	
	/**
	 * Checks the PoJo reference itself as well as its four byte fields, unlike most PoJo overloads
	 * here; all four fields are required.
	 */
	public Response<Boolean> rawVerifyAddTime(RawVerifyAddTimePoJo rawVerifyAddTimePoJo)
	{
		Response response = new Response();
		if(rawVerifyAddTimePoJo==null || rawVerifyAddTimePoJo.getPlainText()==null || rawVerifyAddTimePoJo.getSignData()==null 
				|| rawVerifyAddTimePoJo.getCert()==null || rawVerifyAddTimePoJo.getTime()==null)
		{
			response.setErrCode(ErrorConstant.Prameter_Input_Error.getErrcode());
			response.setErrMsg("rawVerifyAddTime参数错误");
			return response;
		}
		// Hashes in place after the checks, so the caller's object holds the digest once this
		// returns.
		rawVerifyAddTimePoJo.setPlainText(sm3WhithoutId(rawVerifyAddTimePoJo.getPlainText()));
		rawVerifyAddTimePoJo.setMsgType(20491);
		
		Request<RawVerifyAddTimePoJo> request = new Request<RawVerifyAddTimePoJo>();
		request.setData(rawVerifyAddTimePoJo);
		
		response = client.send(request);
		// A non-zero error code replaces the payload with false, as in rawVerify.
		if(!response.getErrCode().equals(0))
			response.setmData(false);
			
		return response;
	}

	/**
	 * 原文式验签附加可信时间
	 * @param plainText 原文
	 * @param signData 签名值
	 * @param cert 证书
	 * @param time 可信时间
	 * @param type 1表示签名值的时间（即带时间的签名值），2表示时间戳
	 * @return 原文签名结果(true表示验证通过 false表示验证不通过或者程序出错)
	 */
	public Response<Boolean> rawVerifyAddTime(byte[] plainText, byte[] signData, byte[] cert, byte[] time, int type, boolean needSM3)
	{
		// Time is required alongside plaintext, signature and certificate; a null in any of the
		// four returns the parameter error.
		Response response = new Response();
		if(plainText==null || signData==null || cert==null || time==null)
		{
			response.setErrCode(ErrorConstant.Prameter_Input_Error.getErrcode());
			response.setErrMsg("rawVerifyAddTime参数错误");
			return response;
		}
		if (needSM3)
		{
			plainText = sm3WhithoutId(plainText);
		}
		RawVerifyAddTimePoJo rawVerifyAddTimePoJo = new RawVerifyAddTimePoJo();
		rawVerifyAddTimePoJo.setPlainText(plainText);
		rawVerifyAddTimePoJo.setSignData(signData);
		rawVerifyAddTimePoJo.setCert(cert);
		rawVerifyAddTimePoJo.setTime(time);
		// The type argument (1 or 2 per the javadoc) travels in the request's algoType field; no
		// check limits it to those values.
		rawVerifyAddTimePoJo.setAlgoType(type);
		rawVerifyAddTimePoJo.setMsgType(20491);
		
		Request<RawVerifyAddTimePoJo> request = new Request<RawVerifyAddTimePoJo>();
		request.setData(rawVerifyAddTimePoJo);
		
		response = client.send(request);
		// Forces mData to false on any non-zero error code.
		if(!response.getErrCode().equals(0))
			response.setmData(false);
			
		return response;
	}
	
	/**
	 * 原文式验签不校验证书附加可信时间
	 * @param plainText 原文
	 * @param signData 签名值
	 * @param cert 证书
	 * @param time 可信时间
	 * @return 原文签名结果(true表示验证通过 false表示验证不通过或者程序出错)
	 */
	public Response<Boolean> rawVerifyAddTimeNoCheckChert(byte[] plainText, byte[] signData, byte[] cert, byte[] time, int type)
	{
		// This overload has no needSM3 parameter and hashes unconditionally, without delegating;
		// it builds the same request as the six-argument form called with needSM3 true.
		Response response = new Response();
		if(plainText==null || signData==null || cert==null || time==null)
		{
			response.setErrCode(ErrorConstant.Prameter_Input_Error.getErrcode());
			response.setErrMsg("rawVerifyAddTimeNoCheckChert参数错误");
			return response;
		}
		RawVerifyAddTimePoJo rawVerifyAddTimePoJo = new RawVerifyAddTimePoJo();
		// Hashing happens inline, after the null check has ruled out a null plaintext.
		rawVerifyAddTimePoJo.setPlainText(sm3WhithoutId(plainText));
		rawVerifyAddTimePoJo.setSignData(signData);
		rawVerifyAddTimePoJo.setCert(cert);
		rawVerifyAddTimePoJo.setTime(time);
		rawVerifyAddTimePoJo.setAlgoType(type);
		// 20492 differs from the 20491 of rawVerifyAddTime, even though both use
		// RawVerifyAddTimePoJo; the number alone separates them.
		rawVerifyAddTimePoJo.setMsgType(20492);
		
		Request<RawVerifyAddTimePoJo> request = new Request<RawVerifyAddTimePoJo>();
		request.setData(rawVerifyAddTimePoJo);
		// The client's response is returned unchanged, with no forcing of mData to false on error.
		return client.send(request);
	}
	
	/**
	 * 原文式验签不校验证书附加可信时间
	 * @param plainText 原文
	 * @param signData 签名值
	 * @param cert 证书
	 * @param time 可信时间
	 * @param type 1表示签名值的时间（即带时间的签名值），2表示时间戳
	 * @return 原文签名结果(true表示验证通过 false表示验证不通过或者程序出错)
	 */
	public Response<Boolean> rawVerifyAddTimeNoCheckChert(byte[] plainText, byte[] signData, byte[] cert, byte[] time, int type, boolean needSM3)
	{
		// Same four required arrays as the five-argument form.
		Response response = new Response();
		if(plainText==null || signData==null || cert==null || time==null)
		{
			response.setErrCode(ErrorConstant.Prameter_Input_Error.getErrcode());
			response.setErrMsg("rawVerifyAddTimeNoCheckChert参数错误");
			return response;
		}
		if (needSM3)
		{
			plainText = sm3WhithoutId(plainText);
		}
		RawVerifyAddTimePoJo rawVerifyAddTimePoJo = new RawVerifyAddTimePoJo();
		rawVerifyAddTimePoJo.setPlainText(plainText);
		rawVerifyAddTimePoJo.setSignData(signData);
		rawVerifyAddTimePoJo.setCert(cert);
		rawVerifyAddTimePoJo.setTime(time);
		rawVerifyAddTimePoJo.setAlgoType(type);
		// Shares 20492 with the five-argument form.
		rawVerifyAddTimePoJo.setMsgType(20492);
		
		Request<RawVerifyAddTimePoJo> request = new Request<RawVerifyAddTimePoJo>();
		request.setData(rawVerifyAddTimePoJo);
		return client.send(request);
	}	

	/**
	 * 数字信封加密
	 * @param plainText 明文
	 * @param cert 证书（Base64编码）
	 * @return 密文（分组值、密文、加密后对称密钥）
	 */
	public Response<byte[]> evpEncodeGJCA(byte[] plainText, byte[] cert)
	{
		// Envelope encryption never hashes: the whole plaintext is sent as given.
		if (plainText == null || cert == null)
		{
			Response response = new Response();
			response.setErrCode(ErrorConstant.Prameter_Input_Error.getErrcode());
			response.setErrMsg("evpEncodeGJCA参数错误");
			return response;
		}
		EvpEncodePoJo evpEncodePoJo = new EvpEncodePoJo();
		evpEncodePoJo.setPlainText(plainText);
		// The certificate arrives Base64 text and is decoded here with the basic decoder, which
		// throws IllegalArgumentException for any character outside the Base64 alphabet, including
		// line breaks; evpEncode sends its cert bytes unchanged instead.
		evpEncodePoJo.setCert(Base64.getDecoder().decode(cert));
		evpEncodePoJo.setMsgType(20514);
		
		Request<EvpEncodePoJo> request = new Request<EvpEncodePoJo>();
		request.setData(evpEncodePoJo);
		return client.send(request);
	}
	
	/**
	 * 数字信封解密
	 * @param subject 句柄
	 * @param signData 密文（分组值、密文、加密后对称密钥）
	 * @return 解密数据结果
	 */
	public Response<byte[]> evpDecodeGJCA(byte[] subject, byte[] signData)
	{
		// Both the subject and the envelope bytes must be non-null; nothing is hashed or decoded
		// before sending.
		if (subject == null || signData == null)
		{
			Response response = new Response();
			response.setErrCode(ErrorConstant.Prameter_Input_Error.getErrcode());
			response.setErrMsg("evpDecodeGJCA参数错误");
			return response;
		}
		EvpDecodePoJo evpDecodePoJo = new EvpDecodePoJo();
		evpDecodePoJo.setSubject(subject);
		evpDecodePoJo.setSignData(signData);
		// 20515 marks this decode request; evpDecode uses the same PoJo type with 20494 and a
		// different response type.
		evpDecodePoJo.setMsgType(20515);
		
		Request<EvpDecodePoJo> request = new Request<EvpDecodePoJo>();
		request.setData(evpDecodePoJo);
		return client.send(request);
	}
	
	/**
	 * 数字信封加密
	 * @param plainText 明文
	 * @param cert 证书
	 * @return 密文（分组值、密文、加密后对称密钥）
	 */
	public Response<byte[]> evpEncode(byte[] plainText, byte[] cert)
	{
		// Unlike evpEncodeGJCA, the certificate is taken as raw bytes and not Base64-decoded.
		if (plainText == null || cert == null)
		{
			Response response = new Response();
			response.setErrCode(ErrorConstant.Prameter_Input_Error.getErrcode());
			response.setErrMsg("evpEncode参数错误");
			return response;
		}
		EvpEncodePoJo evpEncodePoJo = new EvpEncodePoJo();
		evpEncodePoJo.setPlainText(plainText);
		evpEncodePoJo.setCert(cert);
		// Shares 20493 with the PoJo overload below.
		evpEncodePoJo.setMsgType(20493);
		
		Request<EvpEncodePoJo> request = new Request<EvpEncodePoJo>();
		request.setData(evpEncodePoJo);
		return client.send(request);
	}

	/**
	 * 数字信封加密
	 * @param evpEncodePoJo
	 */
	public Response<byte[]> evpEncode(EvpEncodePoJo evpEncodePoJo)
	{
		// Checks the PoJo reference as well as its fields, so a null argument returns the
		// parameter error instead of throwing.
		if (evpEncodePoJo == null || evpEncodePoJo.getPlainText() == null || evpEncodePoJo.getCert() == null)
		{
			Response response = new Response();
			response.setErrCode(ErrorConstant.Prameter_Input_Error.getErrcode());
			response.setErrMsg("evpEncode参数错误");
			return response;
		}
		// Only msgType is set; the caller's plaintext and certificate are sent exactly as stored,
		// with no hashing or decoding.
		evpEncodePoJo.setMsgType(20493);

		Request<EvpEncodePoJo> request = new Request<EvpEncodePoJo>();
		request.setData(evpEncodePoJo);
		return client.send(request);
	}
	
	/**
	 * 数字信封解密
	 * @param subject 句柄
	 * @param signData 密文（分组值、密文、加密后对称密钥）
	 * @return 解密数据结果对象
	 */
	public Response<EvpDecodeRes> evpDecode(byte[] subject, byte[] signData)
	{
		// Same checks as evpDecodeGJCA, but the result is typed as EvpDecodeRes rather than raw
		// bytes.
		if (subject == null || signData == null)
		{
			Response response = new Response();
			response.setErrCode(ErrorConstant.Prameter_Input_Error.getErrcode());
			response.setErrMsg("evpDecode参数错误");
			return response;
		}
		EvpDecodePoJo evpDecodePoJo = new EvpDecodePoJo();
		evpDecodePoJo.setSubject(subject);
		evpDecodePoJo.setSignData(signData);
		// Shares 20494 with the PoJo overload.
		evpDecodePoJo.setMsgType(20494);
		
		Request<EvpDecodePoJo> request = new Request<EvpDecodePoJo>();
		request.setData(evpDecodePoJo);
		return client.send(request);
	}

	/**
	 * 数字信封解密
	 * @param evpDecodePoJo
	 */
	public Response<EvpDecodeRes> evpDecode(EvpDecodePoJo evpDecodePoJo)
	{
		// Dereferences the PoJo without a null check before reading its fields.
		if (evpDecodePoJo.getSubject() == null || evpDecodePoJo.getSignData() == null)
		{
			Response response = new Response();
			response.setErrCode(ErrorConstant.Prameter_Input_Error.getErrcode());
			response.setErrMsg("evpDecode参数错误");
			return response;
		}
		// Only msgType is changed on the caller's object; subject and signData are sent as set.
		evpDecodePoJo.setMsgType(20494);

		Request<EvpDecodePoJo> request = new Request<EvpDecodePoJo>();
		request.setData(evpDecodePoJo);
		return client.send(request);
	}
	
	/**
	 * 机构信任定制签名 格式：PKCS7
	 * @param plainText 原文 
	 * @param subject 句柄 
	 * @return 签名值
	 */
	public Response<byte[]> pkcs7SignJXZWY(byte[] plainText, byte[] subject)
	{
		// Plaintext is sent whole, never hashed, so the PKCS7 signature covers the original bytes.
		if (plainText == null || subject == null)
		{
			Response response = new Response();
			response.setErrCode(ErrorConstant.Prameter_Input_Error.getErrcode());
			response.setErrMsg("attachedSign参数错误");
			return response;
		}
		AttachedSignPoJo attachedSignPoJo = new AttachedSignPoJo();
		attachedSignPoJo.setPlainText(plainText);
		// The algorithm is fixed at 3 for this operation; callers cannot choose another value
		// through this method.
		attachedSignPoJo.setAlgoType(3);
		attachedSignPoJo.setSubject(subject);
		// Reuses AttachedSignPoJo; 20516 rather than 20484 is what separates it from attachedSign.
		attachedSignPoJo.setMsgType(20516);
		
		Request<AttachedSignPoJo> request = new Request<AttachedSignPoJo>();
		request.setData(attachedSignPoJo);
		return client.send(request);
	}
	
	/**
	 * 分离式验签机构信任定制 格式：PKCS7
	 * @param plainText 原文 
	 * @param signData 签名值
	 * @return 验签结果（true/false）
	 */
	public Response<Boolean> pkcs7VerifyJXZWY(byte[] plainText, byte[] signData)
	{
		// Both arrays are required; the plaintext is sent unhashed, consistent with
		// pkcs7SignJXZWY.
		if (plainText == null || signData == null)
		{
			Response response = new Response();
			response.setErrCode(ErrorConstant.Prameter_Input_Error.getErrcode());
			response.setErrMsg("attachedSign参数错误");
			return response;
		}
		Pkcs7VerifyPoJo pkcs7VerifyPoJo = new Pkcs7VerifyPoJo();
		pkcs7VerifyPoJo.setPlainText(plainText);
		pkcs7VerifyPoJo.setSignData(signData);
		// The response is returned as the client gives it, with no forcing of mData to false on
		// error.
		pkcs7VerifyPoJo.setMsgType(20517);
		
		Request<Pkcs7VerifyPoJo> request = new Request<Pkcs7VerifyPoJo>();
		request.setData(pkcs7VerifyPoJo);
		return client.send(request);
	}

	/**
	 * 解析机构信任P7签名值 格式：PKCS7
	 * @param signData 签名值
	 * @return 解析后的证书、签名时间、签名原文
	 */
	public Response<AnalyzeSignDataRes> analyzeSignDataJXZWY(byte[] signData)
	{
		// Only the signature bytes are needed; nothing is hashed or decoded locally, and the
		// parsing is left to the server.
		if (signData == null)
		{
			Response response = new Response();
			response.setErrCode(ErrorConstant.Prameter_Input_Error.getErrcode());
			response.setErrMsg("attachedSign参数错误");
			return response;
		}
		Pkcs7AnalyzeSignPoJo pkcs7AnalyzeSignPoJo = new Pkcs7AnalyzeSignPoJo();
		pkcs7AnalyzeSignPoJo.setSignData(signData);
		// 20518 pairs with the Pkcs7AnalyzeSignPoJo type for this request.
		pkcs7AnalyzeSignPoJo.setMsgType(20518);
		
		Request<Pkcs7AnalyzeSignPoJo> request = new Request<Pkcs7AnalyzeSignPoJo>();
		request.setData(pkcs7AnalyzeSignPoJo);
		return client.send(request);
	}
	
	// 计算SM3摘要（32字节）
	private byte[] sm3WhithoutId(byte[] dataInput)
	{
		// A new digest object per call keeps calls independent, so concurrent callers never share
		// hashing state.
		SM3Digest digest = new SM3Digest();
		// Feeds the whole array in one update; the caller must pass a non-null array, since its
		// length is read here.
		digest.update(dataInput, 0, dataInput.length);
		// SM3 produces a 256-bit digest, so 32 bytes holds the whole result regardless of input
		// size, including empty input.
		byte out[] = new byte[32];
		// Writes the digest from offset 0 and resets the digest object, which is then dropped.
		digest.doFinal(out, 0);
		return out;
	}
}
