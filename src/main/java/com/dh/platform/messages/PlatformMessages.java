/*
 * Holds fixed message texts, integer status codes and login type names as public static final
 * constants, adding them to whatever DHSDKConst declares. Nothing is computed here, so callers
 * simply read the fields.
 */
package com.dh.platform.messages;

import com.dh.DHSDKConst;

public class PlatformMessages extends DHSDKConst {   
    public static final String initFailMessage = "init fail";
    public static final String loginNullMessage = "login null";
    public static final String netNullMessage = "net null";
    /**
     * This message and the three fetch messages below are Chinese text while the rest are English.
     * Callers that display or compare these constants therefore handle mixed languages.
     */
    public static final String rechargeClosedMessage = "充值系统已关闭";
    public static final String initPlatformFailMessage = "fail to init platform";
    public static final String payInfoFailMessage = "fail to get pay info";
    public static final String operationSuccessMessage = "operation successed";
    /**
     * These two use underscores instead of spaces, so their exact text differs in form from the
     * neighbouring messages.
     */
    public static final String operationFailedMessage = "operation_failed";
    public static final String operationCompleteMessage = "operation_complete";
    public static final String userCancelMessage = "user cancel";
    
    /**
     * Status codes: 0 means success, -1 failure and 1 pending. Being int compile-time constants,
     * they are copied into callers at compile time.
     */
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_FAILURE = -1;
    public static final int CODE_PENDING = 1;
    
    public static final String fetchSuccessMessage = "获取成功";
    public static final String fetchFailMessage = "获取失败";
    public static final String fetchFailRestoredMessage = "获取失败 , 从本地恢复成功";
    
    public static final String loginTypeCommon = "LoginType_Common";
    public static final String loginTypeReg = "LoginType_Reg";
    public static final String loginTypeQuickTjl = "LoginType_Quick_Tjl";
    public static final String loginTypeQuickVisitor = "LoginType_Quick_Visitor";
    public static final String loginTypeQuickHistory = "LoginType_Quick_History";
    public static final String loginTypeBinding = "LoginType_Binding";
    public static final String loginTypeKd = "LoginType_Kd";
    public static final String payErrorMessage = "PAY ERROY";
    public static final String payUserExitMessage ="PAY USER EXIT";
    public static final String logoutSuccessMessage = "login out success!";
    public static final String initOkMessage = "init ok";
    public static final String logoutFailedMessage = "login out failed!";
}
