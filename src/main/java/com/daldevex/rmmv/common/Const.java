/*
 * Shared string constants: page addresses built from VolleyUtil.REALURL, the preferences file name
 * with its keys, and relative server action paths. Code elsewhere reads and writes stored values
 * through these keys; MyReceiver, for example, stores the level and due values after a payment.
 * Because of this, it is a key's string value, not its field name, that decides which stored entry
 * is used, so changing a value makes previously saved data unreachable under the new key.
 */
package com.daldevex.rmmv.common;

import com.android.netactivity.net.VolleyUtil;

public class Const {
    /**
     * 注册协议
     */
    public static final String REGITER_AGREEMENT = VolleyUtil.REALURL + "/article_xieyi.html";
    /**
     * Each page address is REALURL followed by a fixed page path, so changing that base moves all
     * five pages together.
     */
    public static final String ADDFACTORY = VolleyUtil.REALURL + "/addFactory.html";
    public static final String SOURCEHELP = VolleyUtil.REALURL + "/sourceHelp.html";
    public static final String TOHELP = VolleyUtil.REALURL + "/endHelp.html";
    public static final String NEWUSER = VolleyUtil.REALURL + "/newUser.html";

    /**
     * sp_name
     */
    public static final String SP_NAME = "sp_work";

    /**
     * Keys inside the SP_NAME preferences file. Every value here is distinct, and because they
     * share one file, a new key must not reuse an existing string or the two entries would
     * overwrite each other. Field names do not always match their values, e.g. MANAGER_NAME is
     * stored as manage_name and LOGIN_PASSWORD as password.
     */
    public static final String HOME_GUIDE = "home_guide";
    public static final String INTERVIEW_POWER = "interview_power";
    public static final String IS_REM = "is_rem";
    public static final String IS_MAIN = "is_main";
    public static final String ELEMENTSLIST = "elementsList";
    public static final String PROHIBITELEMENTLIST = "prohibitelementlist";
    public static final String HEAD_URL = "head_url";
    public static final String COMPANY_URL = "company_url";
    public static final String NAME = "name";
    public static final String SHORT_NAME = "short_name";
    public static final String ACCOUNT = "account";
    public static final String MANAGER_NAME = "manage_name";
    public static final String MANAGER_MOBILE = "manage_mobile";
    public static final String COMPANY_NAME = "company_name";
    public static final String USERNAME = "username";
    public static final String ENTERPRISEID = "enterpriseId";
    public static final String LOGINNAME = "loginname";
    public static final String IS_AGREE = "is_agree";
    public static final String LOGIN_PASSWORD = "password";
    public static final String ENTRY_POWER = "entry_power";
    public static final String FIR_INSTALL = "firstinstall";
    public static final String UID = "uid";
    public static final String TOKEN = "token";
    /**
     * These three are written by MyReceiver.getVip from the VipInfoBean returned after a payment
     * notification.
     */
    public static final String LEVEL = "level";
    public static final String DUETIME = "dueTime";
    public static final String DUEDAYS = "duedays";
    public static final String MENUSLIST = "menusList";
    /**
     * action
     */
    public static final String LOGIN_URL = "api/auth/jwt/token";
    /**
     * Action paths are relative and have no leading slash, the same form as the literal path
     * MyReceiver passes to HttpBuilder. LOGOUT and LOGOUT_URL are different endpoints: one is
     * under the user API, the other under the JWT auth path.
     */
    public static final String LOGOUT = "api/admin/user/cancellation";
    public static final String GET_COUNT_DATA = "api/admin/recruit/selectStatisticByUser";
    public static final String LOGOUT_URL = "api/auth/jwt/invalid";
    public static final String GET_CODE = "api/admin/user/getRegisterCode";
    public static final String REGISTER = "api/admin/user/registerUserByCode";
    public static final String CHANGE_COMPANY = "api/admin/enterprise/updateName";
    public static final String CHANGE_NAME = "api/admin/user/updatePersonal";
    public static final String CHANGE_PHONE = "api/admin/user/updateMobile";
    public static final String GET_CODE_CHANGE = "api/admin/user/getUpdateMobileCode";
    public static final String CHANGE_PASSWORD = "api/admin/user/modifyPassword";
    public static final String GET_CODE_FIND = "api/admin/user/forgetPass";
    public static final String FIND_PASSWORD = "api/admin/user/updatePassword";
    public static final String UPLOAD_FILE = "api/admin/upload/image";
    public static final String COMPLETE_INFO = "api/admin/user/perfectInformation";
    public static final String COMMIT_ADVISE = "api/admin/feedback/addFeedback";
    public static final String GET_TOTAL_DATA = "api/admin/recruit/selectSummary";
    public static final String GET_TOTAL_LIST = "api/admin/recruit/selectSummaryByParam";
    public static final String GET_TOTAL_TOP_LIST = "api/admin/recruit/selectSummaryRecruitByPage";
    public static final String GET_TOTAL_BOTTOM_LIST = "api/admin/recruit/selectRecruitByStatus";
    public static final String GET_UPLOAD_HISTORY_LIST = "api/admin/recruit/selectHistoryByPage";
    public static final String GET_MSG_CONUT = "api/admin/bMessage/getCountNotRead";
    public static final String GET_MSG_LIST = "api/admin/bMessage/getMessageList";
    public static final String UPDATE_READ = "api/admin/bMessage/updateIsRead";
    public static final String GET_VERSION = "api/admin/version/selectVersion";
    public static final String DEL_MSG = "api/admin/bMessage/deleteMessageList";
    /**
     * Unlike its neighbours, this value is a plain key string and not an endpoint path.
     */
    public static final String ADVERTISE_BEAN = "ADVERTISE_BEAN";


}
