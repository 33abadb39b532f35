/*
 * Request codes and the URI scheme shared by the permission manager.
 */
package com.ixraro.isdk.permission.constant;

public class PermissionConstants {

	/** 应用设置界面对应情求码 */
	public static final int	ACTIVITY_REQUEST_CODE = 3;
	/** 权限请求对应的 code */
	public static final int PERMISSION_REQUEST_CODE = 2;

	/**
	 * 操作连接的 scheme
	 */
	public static final String PACKAGE_URL_SCHEME = "package:";

}
