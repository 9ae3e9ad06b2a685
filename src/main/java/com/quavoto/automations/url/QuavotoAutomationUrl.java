/*
 * Holds the web addresses the app calls, as public static strings built by concatenation when the
 * class initializes. A base domain prefixes a receive-path group and an API host, which in turn
 * prefixes each API endpoint. Most entries end in '?' so callers can append query parameters
 * directly.
 */
package com.quavoto.automations.url;

public class QuavotoAutomationUrl {

    /**
     * Every other field is computed from this value once, at class initialization, so assigning a
     * new domain later leaves the already-built URLs unchanged.
     */
    public static String sDomain = "https://home-automation.example/";
    public static String sMoodsettings =sDomain+"automation_admin/Receive/mood_data?";
    public static String sMoodsettingsSave =sDomain+"automation_admin/Receive/mood_setting?";
    public static String sAllDatasendtoServer=sDomain+"automation_admin/Receive/index/";
    public static String sMyMoode=sDomain+"automation_admin/Receive/my_mood?";
    public static String sDisplayMoode = sDomain+"automation_admin/Receive/display_mood?";

    /**
     * Static fields initialize in textual order, so this must stay below sDomain and above the
     * endpoints that prepend it.
     */
    public static String sHost = sDomain + "automation-backend/apiv1/";

    public static String sUserLogin = sHost + "login?";
    public static String sClientId = sHost + "get_unique_code?";
    /**
     * This resolves to the same address as sUserDetails below.
     */
    public static String sUserMenu = sHost + "get_user_details?";
    public static String sUserDetails = sHost + "get_user_details?";
    public static String sMoodDetails = sHost + "get_moods?";
    public static String sApplyMood = sHost + "apply_mood?";
    public static String sMoodAllSwitch = sHost + "get_switches4mood?";

    public static String sEditMoodswitch = sHost + "get_particular_mood?";
    /**
     * This and sMoodUpdate end without '?', unlike the query-style entries.
     */
    public static String sMoodSave = sHost + "save_mood";
    public static String sMoodUpdate = sHost + "update_mood";

    public static String sDataSyncronysation = sHost + "update_switch_status";
    public static String sDeleteMood = sHost + "delete_mood?";
    public static String sForgetPassword = sHost + "forget_password?";
    public static String sAddUser = sHost + "add_user?";
    public static String sViewUser = sHost + "view_user?";
    public static String sSaveUserPermission = sHost + "save_user_permission";
    public static String sUserPermissionList = sHost + "get_switch_permission?";
    public static String sUserDelete = sHost + "delete_user?";
    public static String sUpdateSwitchName = sHost + "update_switch_name?";

    public static String sUserRoomDetails = sHost + "getroomDetails?";
    public static String sUserForgotPassword = sHost + "forgetPassword?";
    public static String sChangeSwitchStatus = sHost + "SwitchStatus?";
    public static String sAllLightShow = sHost + "allUserLight?";
    /**
     * This differs from sUserRoomDetails only in letter case, so the two are distinct strings.
     */
    public static String sAllRoomDetailsShow = sHost + "getRoomDetails?";

}
