/*
 * Holds the relative request paths for cipher operations as public static strings. They are
 * grouped into public-key retrieval, SM4/SM3/SM2 and digest operations, signing and encoding, and
 * timestamp operations. None of the fields is final, so assigning one changes the path that every
 * reader sees.
 */
package com.evlelor.constant;

public class HttpConstant {
    public static String getPubkey_url = "/cipher/getPubkey";
    public static String getEncPubkey_url = "/cipher/getEncPubkey";
    /**
     * Each _json and _param pair shares one base path, and the _param variant adds a trailing
     * "/param" segment. For example, getSM4CBCEnc_url_param is getSM4CBCEnc_url_json plus
     * "/param".
     */
    public static String getSM4CBCEnc_url_json = "/cipher/getSM4CBCEnc";
    public static String getSM4CBCEnc_url_param = "/cipher/getSM4CBCEnc/param";
    public static String genRandom_url = "/cipher/genRandom";
    public static String getSM3HMac_url_json = "/cipher/getSM3HMac";
    public static String getSM3HMac_url_param = "/cipher/getSM3HMac/param";
    public static String getSM4CBCDec_url_json = "/cipher/getSM4CBCDec";
    public static String getSM4CBCDec_url_param = "/cipher/getSM4CBCDec/param";
    public static String getSM4ECBEnc_url = "/cipher/getSM4ECBEnc";
    public static String getSM4ECBDec_url = "/cipher/getSM4ECBDec";
    public static String getDigest_url = "/cipher/getDigest";
    public static String getSM2Sign_url = "/cipher/getSM2Sign";
    public static String getSM2Verify_url = "/cipher/getSM2Verify";
    public static String getSM2VerifyWithoutPubkey_url = "/cipher/getSM2VerifyWithoutPubkey";
    public static String getSM2Enc_url = "/cipher/getSM2Enc";
    public static String getSM2Dec_url = "/cipher/getSM2Dec";


    /**
     * Each sign path has a matching verify path with the same prefix style, such as detachedSign
     * and detachedVerify, or rawSignAddTime and rawVerifyAddTime.
     */
    public static String detachedSign_url = "/cipher/detachedSign";
    public static String detachedVerify_url = "/cipher/detachedVerify";
    public static String rawSign_url = "/cipher/rawSign";
    public static String rawVerify_url = "/cipher/rawVerify";
    public static String rawPreHashSign_url = "/cipher/rawPreHashSign";
    public static String rawPreHashVerify_url = "/cipher/rawPreHashVerify";
    public static String rawSignAddTime_url = "/cipher/rawSignAddTime";
    public static String rawVerifyAddTime_url = "/cipher/rawVerifyAddTime";
    public static String rawVerifyAddTimeWithoutCheckCert_url = "/cipher/rawVerifyAddTimeWithoutCheckCert";
    public static String evpEncode_url = "/cipher/evpEncode";
    public static String evpDecode_url = "/cipher/evpDecode";

    /**
     * All timestamp paths share the "/cipher/ts" prefix and differ only in their final segment.
     */
    public static String tsRequest_url = "/cipher/tsRequest";
    public static String tsResponse_url = "/cipher/tsResponse";
    public static String tsVerify_url = "/cipher/tsVerify";
    public static String tsInfo_url = "/cipher/tsInfo";
    public static String tsDell_url = "/cipher/tsDell";


}
