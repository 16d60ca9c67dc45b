/*
 * Shared string constants that name API calls (the "hw_api_" values) and their parameter keys (the
 * "hw_param_" values), plus a platform identifier and two integer result codes. The class holds
 * only static final fields, so each value matters only as the exact string or number that code
 * compares against.
 */
package com.galrodex.thirdPlatform;

public class FNApiJP {
    public static final String FN_PLAT_JP = "20003";

    public static final String api_loginServerLog = "hw_api_loginServerLog";
    public static final String api_bindTempAccount = "hw_api_bindTempAccount";

    public static final String param_bind_suid = "hw_param_bind_suid";
    public static final String param_bind_suidSignStr = "hw_param_bind_suidSignStr";
    public static final String param_bind_timestamp = "hw_param_bind_timestamp";
    public static final String param_bind_username = "hw_param_bind_username";

    public static final String api_logEventLog = "hw_api_logEventLog";
    /**
     * The stored strings do not always mirror the field names, as here and for
     * api_logClickEnterGame and param_log_order_id, so any matching must use the value rather than
     * the field name.
     */
    public static final String param_log_eventName = "hw_param_logEventName";

    public static final String api_logClickEnterGame = "hw_api_logClickEnterLog";

    public static final String api_logRoleLogin = "hw_api_logRoleLoginLog";
    public static final String param_log_roleId = "hw_param_log_roleId";
    public static final String param_log_roleName = "hw_param_log_roleName";
    public static final String param_log_serverId = "hw_param_log_serverId";

    public static final String api_logPaySuccess = "hw_api_logPaySuccess";
    public static final String param_log_money = "hw_param_log_money";
    public static final String param_log_order_id = "hw_param_order_id";

    public static final String api_openCustomerServices = "hw_api_openCustomerServices";

    public static final String api_showShareDialog = "hw_api_fbShowShareDialog";
    public static final String api_showLikeDialog = "hw_api_fbShowLikeDialog";
    public static final String param_FB_severId = "hw_param_fb_serverId";
    public static final String param_fb_roleId = "hw_param_fb_roleId";

    public static final String api_storePraiseGuide = "hw_api_storePraiseGuide";

    public static final String param_roleId = "hw_param_roleId";
    public static final String param_serverId = "hw_param_serverId";

    /**
     * Result codes: 1 marks success and -1 marks failure.
     */
    public static final int code_success = 1;
    public static final int code_failure = -1;

}
