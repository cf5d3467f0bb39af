/*
 * Collects the constants for the server's HTTP endpoints and for the local update download
 * location. Each URL constant is SERVER_URL followed by a resource path, and all of them are
 * computed once, when the class is first loaded. The endpoints are grouped by feature: account and
 * verification code, file upload, app update, notices, contacts, class and student management,
 * albums, messages, live video, class feed, parental tasks, attendance and parent cards.
 * REQUEST_TASK_MESSAGE_LIST and REQUEST_STUDENT_ANSWER_LIST resolve to the same URL. The class
 * only holds static values and cannot be instantiated.
 */
package com.mirodor.classmate.yj.api;

import android.os.Environment;

public final class BriviVanActions {

    /**
     * Read from Environment when the class initializes; every local path below starts from this
     * external storage root.
     */
    public static final String SDCARD_PATH = Environment
            .getExternalStorageDirectory().getAbsolutePath();
    public static final String AppName = "yzyt";

    /**
     * Ends with "/", so each endpoint appends a path with no leading slash, e.g. SERVER_URL plus
     * "adminInfo/login_app" gives the login URL.
     */
    public static final String SERVER_URL = "http://www.kindergarten.example:8086/server/";
    // 注册接口,获取验证码
    public static final String VERIFICATION_CODE = SERVER_URL
            + "adminInfo/getValidateCode_app";
    // 登录
    public static final String SIGN_IN = SERVER_URL + "adminInfo/login_app";

    // 文件上传
    public static final String UPLOAD_FILE = SERVER_URL
            + "uploadFile/uploadLocal";

    // app版本更新
    public static final String UPDATE_DOWNLOAD_PATH = SDCARD_PATH
            + "/.ClassMate/yzyt/update/";
    /**
     * Resolves to SDCARD_PATH + "/.ClassMate/yzyt/update/yzyt.apk", the file inside
     * UPDATE_DOWNLOAD_PATH where the downloaded update is stored.
     */
    public static final String APK_SAVE_FILE_PATH = UPDATE_DOWNLOAD_PATH
            + "yzyt.apk";
    /**
     * Checks for a newer version on the server; APK_URL below is the remote package and
     * APK_SAVE_FILE_PATH is its local target.
     */
    public static final String CHECK_UPDATE_URL = SERVER_URL
            + "appVersion/updateVesion_app";
    public static final String APK_URL = SERVER_URL + "yzyt/yzyt.apk";

    // 查看个人信息
    public static final String REQUEST_USER_INFO_BY_ID = SERVER_URL
            + "adminInfo/qryUNameHImgByUId_app";
    // 修改个人信息
    public static final String UPDATE_USER_INFO = SERVER_URL
            + "adminInfo/updUserInfo_app";
    // 修改头像
    public static final String UPLOAD_HEADER_ICON = SERVER_URL
            + "adminInfo/uploadUserHeadImg_app";
    // 退出登录
    public static final String GET_OUT = SERVER_URL + "adminInfo/quit";
    // 获取融云Token
    public static final String GET_RONG_IM_TOKEN = SERVER_URL + "token/getTeaToken";

    // 班级通知列表
    public static final String NOTICE_LIST_PATH = SERVER_URL
            + "mobileNotification/list";
    // 班级通知发布
    public static final String POST_NOTICE = SERVER_URL
            + "mobileNotification/publish_app";
    // 获取用户没有读通知的条数
    public static final String REQUEST_NO_READ_NOTICE_NUMBER = SERVER_URL + "userNotification/getNotRead_app";

    // ----------------------------------------------班级通讯录-------------------------------------------------------------
    // 获取班级联系人
    public static final String REQUEST_CONTACT_LIST = SERVER_URL + "cls/clsTeaAndStu_app";

    // ----------------------------------------------班级管理-------------------------------------------------------------
    // 班级管理 - 班级列表
    public static final String REQUEST_CLASS_LIST_BY_USER_ID = SERVER_URL + "cls/clsInfo_app";
    // 班级管理 - 孩子列表
    public static final String REQUEST_STUDENTS_BY_CLASS_ID = SERVER_URL + "cls/clsStus_app";
    // 班级管理 - 新增孩子
    public static final String ADD_STUDENT = SERVER_URL + "cls/addStus_app";
    // 班级管理 - 删除孩子
    public static final String DELETE_STUDENT_BY_ID = SERVER_URL + "cls/delStus_app";
    // 班级管理 - 孩子详情
    public static final String REQUEST_STUDENT_DETAIL = SERVER_URL + "cls/qryStus_app";
    /**
     * Points to "cls/stusDetail", a separate resource from REQUEST_STUDENT_DETAIL, which uses
     * "cls/qryStus_app".
     */
    public static final String REQEUST_STUDENT_DETAIL_PATH = SERVER_URL + "cls/stusDetail";
    // 班级管理 - 修改孩子信息
    public static final String MODIFY_STUDENT_INFO = SERVER_URL
            + "cls/modifyStus_app";
    // 班级管理 - 重置密码
    public static final String RESET_STUDENT_PASSWORD = SERVER_URL + "adminInfo/resetPwd_app";
    /**
     * Album endpoints: album list, create, default album, pictures in an album, edit, delete
     * album, delete picture, and insert a picture into an album.
     */
    public static final String ALBUM_LIST = SERVER_URL + "album/AlbumList";
    public static final String CREAT_NEW_ALBUM = SERVER_URL
            + "album/createAlbum";
    public static final String DEFULT_ALBUM = SERVER_URL
            + "album/defaultAlbum";
    public static final String ALBUM_DETIAL = SERVER_URL
            + "album/albumPicture";

    public static final String EDITALBUM = SERVER_URL + "album/editAlbum";
    public static final String DELETALBUM = SERVER_URL + "album/deleteAlbum";
    public static final String DELETPICTURE = SERVER_URL
            + "album/deletePicture";
    public static final String ADD_PICTURE_TO_FAVOUR = SERVER_URL
            + "album/insertPictureToAlbum";

    /**
     * Message endpoints for list, detail, reply, count, check, recipients and adding a message.
     */
    public static final String LEAVEMESSAGELIST = SERVER_URL
            + "leaveMessage/list";
    public static final String LEAVEMESSAGEDETIAL = SERVER_URL
            + "leaveMessage/detail";
    public static final String LEAVEMESSAGEREPLY = SERVER_URL
            + "leaveMessage/reply";
    public static final String LEAVEMESSAGE_NUM = SERVER_URL + "/" + "leaveMessage/msgNum";

    public static final String LEAVEMESSAGECHECK = SERVER_URL
            + "leaveMessage/check";
    public static final String LEAVEMESSAGE_PEOPLES = SERVER_URL
            + "leaveMessage/detailPerson";

    // 添加留言
    public static final String LEAVEMESSAGEADD = SERVER_URL
            + "leaveMessage/add";
    /**
     * Ends with "?", so a query string such as "a=1&b=2" appended directly to it forms the full
     * request URL; LEAVEMESSAGE_SUB_PATH ends the same way.
     */
    public static final String LEAVEMESSAGE_LIST_PATH = SERVER_URL
            + "leave/leaveList?";
    public static final String LEAVEMESSAGE_SUB_PATH = SERVER_URL
            + "/leave/skipLeavePage?";

    // ----------------------------------------------直播接口-------------------------------------------------------------
    // 直播视频列表
    public static final String REQUEST_ONLINE_VIDEO_LIST = SERVER_URL + "camera/list_apps";

    // ----------------------------------------------班级动态-------------------------------------------------------------
    // 班级动态
    public static final String REQUEST_FEED_LIST = SERVER_URL + "classMessage/list_app";
    // 发表动态
    public static final String POST_FEED = SERVER_URL + "classMessage/clsMsgCreate_app";
    // 删除动态
    public static final String DELETE_FEED = SERVER_URL + "classMessage/deleteClsMsg_app";
    // 点赞
    public static final String LIKE_FEED = SERVER_URL + "classMessage/insertFavour_app";
    // 取消点赞
    public static final String CANCEL_LIKE_FEED = SERVER_URL + "classMessage/cancleFavour_app";
    // 发表评论
    public static final String POST_FEED_COMMENT = SERVER_URL + "classMessage/insertComment_app";
    // 删除评论
    public static final String DELETE_FEED_COMMENT = SERVER_URL + "classMessage/deleteComment_app";

    // ----------------------------------------------家长任务-------------------------------------------------------------
    // 获取家长任务列表
    public static final String REQUEST_PARENTAL_TASK_LIST = SERVER_URL + "mobileJob/getTaskList";
    // 获取家长任务列表的任务消息数
    public static final String REQUEST_NEW_PARENTAL_TASK_NUMBER = SERVER_URL + "mobileJob/getJobMsgNum";
    // 家长任务 详情
    public static final String PARENTAL_TASK_DETAIL = SERVER_URL + "mobileJob/getJob";
    // 家长任务 学生列表
    public static final String REQUEST_PARENTAL_TASK_STUDENT_LIST = SERVER_URL + "mobileJob/getStudentList";
    // 获取家长任务的任务消息列表
    public static final String REQUEST_TASK_MESSAGE_LIST = SERVER_URL + "mobileJob/getStudentAnswerList";
    // 更新家长任务状态
    public static final String UPDATE_PARENTAL_TASK_STATUS = SERVER_URL + "mobileJob/updateTaskStatus";
    // 获取任务作业列表
    public static final String REQUEST_STUDENT_ANSWER_LIST = SERVER_URL + "mobileJob/getStudentAnswerList";
    // 老师提交任务批改
    public static final String TEACHER_SUBMIT_PARENTAL_TASK_CORRECT = SERVER_URL + "mobileJob/teacherCorrectTask";
    // 学生提交任务
    public static final String STUDENT_SUBMIT_PARENTAL_TASK = SERVER_URL + "mobileJob/studentSubmitTask";
    // 删除家长任务
    public static final String DELETE_PARENTAL_TASK = SERVER_URL + "mobileJob/updateJob";

    // ----------------------------------------------智能考勤-------------------------------------------------------------
    // 查看考勤记录
    public static final String REQUEST_CHECK_RECORD = SERVER_URL + "attendClsRecord/list_app";
    // 设置考勤记录
    public static final String MODIFY_CHECK_RECORD = SERVER_URL + "attendClsRecord/setStatus_app";

    // ----------------------------------------------亲子卡-------------------------------------------------------------
    // 亲子卡列表
    public static final String REQUEST_SIGN_CARD_LIST = SERVER_URL + "card/list_app";
    // 新增亲子卡
    public static final String ADD_SIGN_CARD = SERVER_URL + "card/add_app";
    // 修改亲子卡
    public static final String UPDATA_SIGN_CARD = SERVER_URL + "card/update_app";

    /**
     * Keeps the class a pure holder of static values.
     */
    private BriviVanActions() {
    }
}
