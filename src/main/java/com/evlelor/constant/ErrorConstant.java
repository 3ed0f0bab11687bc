/*
 * Maps numeric error codes to Chinese-language messages, with each enum constant binding one code
 * to one message through the constructor. Callers can read a constant's code and message through
 * its getters, or turn a raw code back into text with getMsgByCode, which scans the constants in
 * declaration order. Codes are not unique across constants, so the lookup result depends on which
 * constant is declared first. Setters exist for both fields, so the pairs are mutable at runtime.
 */
package com.evlelor.constant;

public enum ErrorConstant {
	/**
	 * Codes are written as hex int literals and boxed to Integer by the constructor. The same code
	 * can appear on more than one constant: 0xF103 is used by both the send and the receive
	 * constants of this network group.
	 */
	Network_IP_Error	(0xF101,"网络连接错误，请检查签名服务器IP地址是否正确、服务是否启动，以及网络是否正常。"),
	Network_Data_Send_Error	(0xF103,"数据发送错误，请检查网络原因"),
	Network_Data_receive_Error	(0xF103,"数据接收错误，请检查网络原因，以及是否超时。"),
	Network_Connect_Error	(0xF105,"网络选择连接错误"),
	Network_Password_Error	(0xF110,"错误的连接密码"),
	Network_Ip_Port_Error	(0xF113,"网络连接失败，请检查ip和端口号"),
	Network_Repair_Error	(0xF106,"修复网络连接失败"),
	Server_Login_Error	(0xF107,"服务器登录信息错误"),
	Server_Num_Error	(0xF108,"服务器个数错误"),
	Server_GetIp_Error	(0xF109,"获得服务器IP地址失败"),
	Permissions_Error	(0xE001,"权限不满足"),
	/**
	 * This constant and Administrators_Denied_Error carry the same message under different codes
	 * (0xE000 and 0xE054), so only the code tells them apart.
	 */
	Permissions_Denied_Error	(0xE000,"管理权限不足"),
	MsgDigest_Init_Error	(0xE705,"数据摘要初始化错误"),
	MsgDigest_Output_Error	(0xE706,"数据摘要输出结果错误"),
	MsgDigest_Input_Error	(0xE707,"数据摘要输入数据错误"),
	Prameter_Input_Error	(0xEE20,"传入数据参数有误（请检查数据长度、类型以及其他合法性）"),
	Data_Pack_Error	(0xDF10,"数据打包错误"),
	/**
	 * The three data-pack constants 0xDF10, 0xF201 and 0xF203 share one message text. Code that
	 * needs to tell them apart must compare codes rather than messages.
	 */
	Data_Pack_1_Error	(0xF201,"数据打包错误"),
	Data_Pack_2_Error	(0xF203,"数据打包错误"),
	Data_UnPack_Error	(0xDF11,"数据解包错误"),
	Data_UnPack_1_Error	(0xF202,"数据解包错误"),
	Data_UnPack_2_Error	(0xF204,"数据解包错误"),
	AllocateMemory_Error	(0xDF15,"分配内存错误"),
	AllocateMemory_Create_Error	(0xF302,"创建共享内存错误"),
	AllocateMemory_Option_Error	(0xF305,"共享内存操作失败"),
	AllocateMemory_Option_1_Error	(0xF306,"共享内存操作失败"),
	configuration_Read_Error	(0xF400,"读配置文件失败"),
	Device_Type_Error	(0xF401,"设备类型错误"),
	Password_Error	(0xF402,"口令错误"),
	Version_Error	(0xF403,"版本不匹配"),
	Load_Balancing_Init_Error	(0xF500,"负载均衡初始化错误"),
	Load_Balancing_End_Error	(0xF501,"负载均衡结束错误"),
	Illegal_Data_Length	(0xF505,"不合法的数据长度"),
	Input_Data_Length	(0xF600,"输入数据长度错误"),
	Output_Data_Length	(0xF601,"输出数据长度错误"),
	Semaphore_P_Error	(0xF303,"信号量P操作错误"),
	Semaphore_V_Error	(0xF304,"信号量V操作错误"),
	Key_Flag_Error	(0xDF23,"注册码中的密钥标识错误"),
	Key_Init_Error	(0xDF24,"密钥没有注册"),
	Key_Permissions_1_Error	(0xE002,"私钥权限不满足"),
	Key_Permissions_2_Error	(0xE003,"私钥权限不满足"),
	Key_NotFound_Error	(0xE061,"要读取的密钥对不存在"),
	Key_Master_NotFound_Error	(0xE063,"系统主密钥或设备主密钥不存在"),
	Key_Number_Error	(0xE100,"指定密钥号错误"),
	Key_RSA_Error	(0xE101,"RSA密钥的模长错误"),
	Key_Appoint_Error	(0xE102,"指定的密钥不存在"),
	Key_Length_Error	(0xF602,"密钥长度错误"),
	Key_RSA_Length_Error	(0xF603,"RSA模长错误"),
	Key_RSA_Number_Error	(0xF604,"RSA密钥号错误"),
	Key_RSA_Name_Error	(0xF605,"RSA密钥名错误"),
	ICCard_Error	(0xE500,"读IC卡失败"),
	ICCard_RAdministrators_Error	(0xE501,"读管理员IC卡失败"),
	ICCard_ROper_Error	(0xE502,"读操作员IC卡失败"),
	ICCard_WAdministrators_Error	(0xE503,"写管理员IC卡失败"),
	ICCard_WOper_Error	(0xE504,"写操作员IC卡失败"),
	ECC_Invalid_Error	(0xE720,"无效的ECC曲线参数"),
	ECC_Init_Error	(0xE721,"ECC未进行初始化"),
	ECC_Key_Error	(0xE722,"错误的ECC密钥对"),
	ECC_KeyNum_Error	(0xF700,"ECC密钥号错误"),
	ECC_KeyNum_1_Error	(0xF800,"ECC密钥号错误"),
	ECC_Number_Error	(0xF806,"ECC曲线号错误"),
	RSA_Invalid_Error	(0xF900,"无效的RSA密钥"),
	ECDSA_Sign_Length_Error	(0xF701,"ECDSA签名数据长度错误"),
	SCE_Length_Error	(0xF702,"SCE密文长度错误"),
	SCE_SM2_Length_Error	(0xF801,"SCE/SM2密钥协商密钥长度错误 "),
	SCE_SM2_Prameter_Error	(0xF802,"SCE/SM2密钥协商参数错误 "),
	SCE_SM2_Id_Error	(0xF803,"SCE/SM2密钥协商ID长度错误 "),
	SCE_SM3_Length_Error	(0xF804,"SCH/SM3杂凑结果长度错误  "),
	SCE_SM3_Prameter_Error	(0xF805,"SCH/SM3杂凑参数错误 "),
	SCH_Hash_Error	(0xF703,"SCH Hash输出长度错误"),
	DTCSP_1_Error	(0xEE01,"DTCSP负载均衡错误"),
	DTCSP_2_Error	(0xEE02,"DTCSP负载均衡错误"),
	DTCSP_3_Error	(0xEE03,"DTCSP负载均衡错误"),
	DTCSP_4_Error	(0xEE04,"DTCSP负载均衡错误"),
	DTCSP_5_Error	(0xEE05,"DTCSP负载均衡错误"),
	File_Open_Error	(0xEE21,"打开文件失败"),
	Command_Code_Error	(0xEEEE,"错误的命令码"),
	PKCS1_RSA_1_Error	(0xF030,"对扩展的RSA运算接口函数，基于PKCS1标准加减数据PAD包时可能返回的错误 "),
	PKCS1_RSA_2_Error	(0xF031,"对扩展的RSA运算接口函数，基于PKCS1标准加减数据PAD包时可能返回的错误 "),
	PKCS1_RSA_3_Error	(0xF032,"对扩展的RSA运算接口函数，基于PKCS1标准加减数据PAD包时可能返回的错误 "),
	PKCS1_RSA_4_Error	(0xF033,"对扩展的RSA运算接口函数，基于PKCS1标准加减数据PAD包时可能返回的错误 "),
	PKCS1_RSA_5_Error	(0xF034,"对扩展的RSA运算接口函数，基于PKCS1标准加减数据PAD包时可能返回的错误 "),
	PKCS1_RSA_6_Error	(0xF035,"对扩展的RSA运算接口函数，基于PKCS1标准加减数据PAD包时可能返回的错误 "),
	PKCS1_RSA_7_Error	(0xF036,"对扩展的RSA运算接口函数，基于PKCS1标准加减数据PAD包时可能返回的错误 "),
	PKCS1_RSA_8_Error	(0xF038,"对扩展的RSA运算接口函数，基于PKCS1标准加减数据PAD包时可能返回的错误 "),
	Administrators_Init_Error	(0xE050,"管理员未初始化"),
	Administrators_NotFound_Error	(0xE052,"管理员不存在"),
	Administrators_Denied_Error	(0xE054,"管理权限不足"),
	Oper_NotFound_Error	(0xE055,"操作员不存在"),
	Cert_NotFound_Error	(0xDF25,"没有匹配的根证书"),
	Cert_DeCode_Error	(0xDF29,"证书解码错误"),
	Cert_Cancel_Error	(0xDF48,"证书被注销"),
	Cert_Expire_Error	(0xDF56,"证书过期"),
	Cert_Ineffective_Error	(0xDF57,"证书未生效"),
	/**
	 * The certificate-field codes run consecutively from 0x03EB to 0x03FB. They sit directly above
	 * the two constructor codes 0x03E9 and 0x03EA declared further down.
	 */
	Cert_Object_Error	(0x03EB,"证书对象为空"),
	Cert_DN_Empty_Error	(0x03EC,"取颁发者DN为空"),
	Cert_EndTime_Error	(0x03ED,"取证书到期时间错误"),
	Cert_Effective_Error	(0x03EE,"取证书生效时间错误"),
	Cert_Number_Error	(0x03EF,"取证书序列号错误"),
	Cert_Sign_Error	(0x03F0,"取证书签名数据错误"),
	Cert_Algo_Error	(0x03F1,"取签名算法ID错误"),
	Cert_DN_Error	(0x03F2,"取颁发者DN错误"),
	Cert_Sub_DN_Empty_Error	(0x03F3,"取主题DN位空"),
	Cert_Sub_DN_Error	(0x03F4,"取主题DN错误"),
	Cert_PubKey_Error	(0x03F5,"取公钥数据错误"),
	Cert_PubKeyId_Error	(0x03F6,"取公钥ID错误"),
	Cert_Code_Error	(0x03F7,"取证书编码错误"),
	Cert_CRL_Error	(0x03F8,"取CRL发布点错误"),
	Cert_Extension_Error	(0x03F9,"取证书扩展项错误"),
	Cert_X509Extension_Empty_Error	(0x03FA,"证书扩展项X509Extension为空"),
	Cert_X509Extension_Error	(0x03FB,"证书扩展项X509Extensions为空"),
	Oper_Error	(0x0001,"操作失败"),
	Msg_Type_Error	(0x0FA1,"请求类型错误"),
	Evl_EnCrypt_Error	(0xDF32,"数字信封加密错误 "),
	Evl_Transcode_Error	(0xDF35,"数字证书转码错误 "),
	Evl_DeCrypt_Error	(0xDF95,"数字信封解密错误"),
	Sign_Data_Error	(0xDF58,"签名数据错误"),
	Sign_DETACH_Error	(0xDF93,"DETACH签名失败"),
	Verify_DETACH_Error	(0xDF94,"DETACH验证失败"),
	Verify_Sign_Error	(0xDF31,"验证签名失败"),
	Constructor_1_Error	(0x03E9,"构造函数1错误"),
	Constructor_2_Error	(0x03EA,"构造函数2错误"),
	/**
	 * The 0xFFFF catch-all is the last constant, and the semicolon here ends the constant list
	 * before the field declarations.
	 */
	Error	(0xFFFF,"错误");
	/**
	 * These fields are per-constant state. Because each enum constant is a single shared instance,
	 * any value stored through a setter is seen everywhere the constant is used.
	 */
	private Integer errcode;
	private String errMsg;

	ErrorConstant(Integer errcode, String errMsg) {
		this.errcode = errcode;
		this.errMsg = errMsg;
	}

	/**
	 * Returns the message of the first constant, in declaration order, whose code equals the
	 * argument. Integer.equals compares values, so a freshly boxed 0xF101 still matches. Looking
	 * up 0xF103 returns the send-error text, because Network_Data_Send_Error is declared before
	 * the receive constant. An unknown code returns null, and so does a null argument, because
	 * equals(null) is false.
	 */
	public static String getMsgByCode(Integer errcode) {
		for (ErrorConstant value : ErrorConstant.values()) {
			if (value.getErrcode().equals(errcode)) {
				return value.getErrMsg();
			}
		}
		return null;
	}


	public Integer getErrcode() {
		return errcode;
	}

	/**
	 * Changing a code here also changes what getMsgByCode matches from then on. The change can
	 * make a code unreachable, or make it collide with another constant's code.
	 */
	public void setErrcode(Integer errcode) {
		this.errcode = errcode;
	}

	public String getErrMsg() {
		return errMsg;
	}

	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}
}
