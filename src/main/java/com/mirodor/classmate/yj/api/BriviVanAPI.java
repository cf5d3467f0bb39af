/*
 * Wraps the school backend's HTTP endpoints behind one shared instance so screens can log in,
 * manage classes and students, post notices and feeds, take attendance and upload files without
 * building requests themselves. Most methods put their arguments into a Params map and post it
 * with JSONAsynHttpClient. A JSONRequestCallback wraps the caller's listener, and its
 * onReceiveJSON either forwards the raw JSON or parses the data field with JSONUtil into model
 * objects before calling onReceive. A few methods check their input first and report onError with
 * status -1 without sending anything. Some methods read the current class or user from
 * ClassesManager and UserManager, and the video list writes into SharedPrefManager. Picture
 * uploads run in three steps: compress and cache on a new thread, post the cached file from the
 * main thread, then delete it.
 */
package com.mirodor.classmate.yj.api;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alviro.circleFriends.model.Feed;
import com.alviro.circleFriends.model.FeedComment;
import com.alviro.xui.module.storage.LocalStorage;
import com.alviro.xui.module.storage.SharedPrefManager;
import com.alviro.xui.net.Params;
import com.alviro.xui.net.json.JSON;
import com.alviro.xui.net.json.JSONAsynHttpClient;
import com.alviro.xui.net.uploader.FileUploader;
import com.alviro.xui.util.ArrayUtil;
import com.alviro.xui.util.BitmapUtil;
import com.alviro.xui.util.FileUtil;
import com.alviro.xui.util.JSONUtil;
import com.alviro.xui.util.ThreadUtil;
import com.alviro.xui.util.TimeUtil;
import com.mirodor.classmate.yj.activity.LookBabyListListActivity;
import com.mirodor.classmate.yj.manager.ClassesManager;
import com.mirodor.classmate.yj.manager.UserManager;
import com.mirodor.classmate.yj.model.AnswerItemInfo;
import com.mirodor.classmate.yj.model.BoardUser;
import com.mirodor.classmate.yj.model.CheckRecord;
import com.mirodor.classmate.yj.model.Classes;
import com.mirodor.classmate.yj.model.LeaveMessage;
import com.mirodor.classmate.yj.model.Notice;
import com.mirodor.classmate.yj.model.ParentalTask;
import com.mirodor.classmate.yj.model.SignCard;
import com.mirodor.classmate.yj.model.UserInfo;

import java.util.List;

/**
 * iBaby接口
 *
 */
public class BriviVanAPI {
    /**
     * Created eagerly when the class loads, so getInstance never returns null and every caller
     * shares this one object. The class keeps no other state, so it is the same for every caller.
     */
    private static BriviVanAPI singleton = new BriviVanAPI();

    /**
     * @return BriviVanAPI单例
     */
    public static BriviVanAPI getInstance() {
        return singleton;
    }

    /**
     * 构造函数
     */
    private BriviVanAPI() {
    }

    /**
     * 用户登陆
     *
     * @param userInfo 用户
     * @param listener 监听器
     */
    public void signIn(UserInfo userInfo, final IRequestListener<UserInfo> listener) {
        // None of the three values is trimmed, so a password of only spaces passes the emptiness
        // check below and is sent.
        String loginname = userInfo.getLoginname(), password = userInfo.getPassword();
        String registrationId = userInfo.getRegistrationId();
        // Null or empty login name or password ends the call here with status -1. The listener is
        // called directly inside signIn, on the caller's thread, before any network work starts.
        if (TextUtils.isEmpty(loginname) || TextUtils.isEmpty(password)) {
            listener.onError(-1, "用户名、密码不可为空");
            return;
        }

        Params params = new Params();
        params.put("loginName", loginname);
        params.put("passWord", password);
        // userRole is always 8 for a login from this class. requestUnreadNoticeNumber sends the
        // same 8 under "userRole", and requestNewParentalTaskNumber sends it under "role".
        params.put("userRole", 8);
        // Unlike the two credentials, the registration id is put without any emptiness check.
        params.put("registrationId", registrationId);

        String url = "http://www.school-api.example:8086/svc/adminInfo/login_app";
        // The listener goes to the JSONRequestCallback constructor and is also used inside
        // onReceiveJSON. Only the received-JSON path is overridden here, and the request methods
        // below repeat this pattern.
        JSONAsynHttpClient.create().post(url, params, new JSONRequestCallback(listener) {
            @Override
            protected void onReceiveJSON(JSON json) {
                if (listener != null) {
                    String dataStr = json.getData().toString();
                    // The data field is turned back into text and parsed with the shared Gson into
                    // a new UserInfo. The userInfo argument passed to signIn is not changed; the
                    // result is a separate object.
                    UserInfo userInfo = JSONUtil.gson.fromJson(dataStr, UserInfo.class);
                    listener.onReceive(userInfo);
                }
            }
        });
    }

    /**
     * 退出
     *
     * @param userId   用户ID
     * @param listener 监听器
     */
    public void getOut(@NonNull int userId, final IRequestListener<JSON> listener) {
        // The id is sent as given, with no range check, so 0 or a negative id still reaches the
        // server.
        Params params = new Params();
        params.put("userId", userId);

        String url = "http://www.school-api.example:8086/svc/adminInfo/quit";
        JSONAsynHttpClient.create().post(url, params, new JSONRequestCallback(listener) {
            @Override
            protected void onReceiveJSON(JSON json) {
                if (listener != null) {
                    listener.onReceive(json);
                }
            }
        });
    }

    /**
     * 重置学生密码
     *
     * @param studentId 学生ID
     * @param listener  监听器
     */
    public void resetStudentPassword(@NonNull long studentId, final IRequestListener<JSON> listener) {
        Params params = new Params();
        // The student id goes under the key "userId", while the other student calls below use
        // "stuId".
        params.put("userId", studentId);

        String url = "http://www.school-api.example:8086/svc/adminInfo/resetPwd_app";
        JSONAsynHttpClient.create().post(url, params, new JSONRequestCallback(listener) {
            @Override
            protected void onReceiveJSON(JSON json) {
                if (listener != null) {
                    listener.onReceive(json);
                }
            }
        });
    }

    /**
     * 获取手机验证码
     *
     * @param phone    手机号
     * @param listener 监听器
     */
    public void requestVerificationCode(String phone, final IRequestListener<String> listener) {
        // A null or empty phone number ends the call with status -1, and no request is sent.
        if (TextUtils.isEmpty(phone)) {
            listener.onError(-1, "手机号为空！");
            return;
        }

        Params params = new Params();
        params.put("phone", phone);

        String url = "http://www.school-api.example:8086/svc/adminInfo/getValidateCode_app";
        JSONAsynHttpClient.create().post(url, params, new JSONRequestCallback(listener) {
            @Override
            protected void onReceiveJSON(JSON json) {
                if (listener != null) {
                    // The data field is passed on in its toString form without any parsing, so the
                    // caller gets the code exactly as that text.
                    String verificationCode = json.getData().toString();
                    listener.onReceive(verificationCode);
                }
            }
        });
    }

    /**
     * 修改用户信息
     *
     * @param userInfo 用户
     * @param listener 监听器
     */
    public void modifyUserInfo(UserInfo userInfo, final IUpdateUserInfoListener listener) {
        // A userId of 0, which is the default for an int field, counts as missing and stops the
        // call. Negative ids still go through.
        int userId = userInfo.getUserid();
        if (userId == 0) {
            listener.onError(-1, "用户Id为空");
            return;
        }

        String phone = userInfo.getCellphone();
        String portrait = userInfo.getPortraiturl();
        String password = userInfo.getPassword();

        Params params = new Params();
        // The id is sent as its decimal string, for example 42 becomes "42", while most other
        // methods put the number itself.
        params.put("userId", Integer.toString(userId));
        // Each optional field is added only when it is non-empty, so the request carries only the
        // values the caller filled in. A UserInfo holding just a new cellphone sends only userId
        // and phone. An empty value cannot be sent to clear a field.
        if (!TextUtils.isEmpty(phone)) {
            params.put("phone", phone);
        }

        if (!TextUtils.isEmpty(portrait)) {
            params.put("portraitUrl", portrait);
        }

        if (!TextUtils.isEmpty(password)) {
            params.put("passWord", password);
        }

        String url = "http://www.school-api.example:8086/svc/adminInfo/updUserInfo_app";
        JSONAsynHttpClient.create().post(url, params, new JSONRequestCallback(listener) {
            @Override
            protected void onReceiveJSON(JSON json) {
                if (listener != null) {
                    // Success is reported by onUpdateSucceed with no payload. The response JSON is
                    // not passed on, so a caller that needs the stored user must fetch it again.
                    listener.onUpdateSucceed();
                }
            }
        });
    }

    /**
     * 请求班级列表
     *
     * @param userId   用户ID
     * @param listener 监听器
     */
    public void requestClassListByUserId(int userId, final IRequestListener<List<Classes>> listener) {
        Params params = new Params();
        // Any int id is posted; the result is parsed into a list of Classes below.
        params.put("userId", userId);

        String url = "http://www.school-api.example:8086/svc/cls/clsInfo_app";
        JSONAsynHttpClient.create().post(url, params, new JSONRequestCallback(listener) {
            @Override
            protected void onReceiveJSON(JSON json) {
                if (listener != null) {
                    String dataStr = json.getData().toString();
                    // parseToList builds one Classes object for each entry in the data array.
                    List<Classes> classesList = JSONUtil.parseToList(dataStr, Classes.class);
                    listener.onReceive(classesList);
                }
            }
        });

    }

    /**
     * 请求班级下的学生列表
     *
     * @param classId  班级ID
     * @param listener 监听器
     */
    public void requestStudentListByClassId(int classId, final IRequestListener<List<UserInfo>> listener) {
        Params params = new Params();
        // The class id goes under "clsId", the key most class endpoints here use. postNotice and
        // requestParentalTaskList use "classId" instead.
        params.put("clsId", classId);

        String url = "http://www.school-api.example:8086/svc/cls/clsStus_app";
        JSONAsynHttpClient.create().post(url, params, new JSONRequestCallback(listener) {
            @Override
            protected void onReceiveJSON(JSON json) {
                if (listener != null) {
                    String dataStr = json.getData().toString();
                    List<UserInfo> studentList = JSONUtil.parseToList(dataStr, UserInfo.class);
                    listener.onReceive(studentList);
                }
            }
        });
    }

    /**
     * 添加学生
     *
     * @param params    提交的数据
     * @param listener  监听器
     */
    public void addStudent(Params params, final IRequestListener<JSON> listener) {
        // The caller builds the Params, so the key names and any checks are up to the caller. This
        // method only picks the endpoint and forwards the raw response.
        String url = "http://www.school-api.example:8086/svc/cls/addStus_app";
        JSONAsynHttpClient.create().post(url, params, new JSONRequestCallback(listener) {
            @Override
            protected void onReceiveJSON(JSON json) {
                if (listener != null) {
                    listener.onReceive(json);
                }
            }
        });
    }

    /**
     * 请求学生信息
     *
     * @param studentId  学生ID
     * @param listener   监听器
     */
    public void requestStudentInfoById(int studentId, final IRequestListener<UserInfo> listener) {
        Params params = new Params();
        // "stuId" carries the id, and the single UserInfo in data is parsed with Gson.
        params.put("stuId", studentId);

        String url = "http://www.school-api.example:8086/svc/cls/qryStus_app";
        JSONAsynHttpClient.create().post(url, params, new JSONRequestCallback(listener) {
            @Override
            protected void onReceiveJSON(JSON json) {
                if (listener != null) {
                    String dataStr = json.getData().toString();
                    UserInfo userInfo = JSONUtil.gson.fromJson(dataStr, UserInfo.class);
                    listener.onReceive(userInfo);
                }
            }
        });
    }

    /**
     * 修改学生信息
     *
     * @param params    数据
     * @param listener  监听器
     */
    public void modifyStudentInfo(Params params, final IRequestListener<JSON> listener) {
        // As with addStudent, the fields to change come in caller-built Params, and the raw JSON
        // is returned.
        String url = "http://www.school-api.example:8086/svc/cls/modifyStus_app";
        JSONAsynHttpClient.create().post(url, params, new JSONRequestCallback(listener) {
            @Override
            protected void onReceiveJSON(JSON json) {
                if (listener != null) {
                    listener.onReceive(json);
                }
            }
        });
    }

    /**
     * 删除学生
     *
     * @param studentId  学生ID
     * @param listener   监听器
     */
    public void deleteStudentById(int studentId,final IRequestListener<JSON> listener) {
        Params params = new Params();
        // Takes an int id, while resetStudentPassword takes a long for a student id.
        params.put("stuId", studentId);

        String url = "http://www.school-api.example:8086/svc/cls/delStus_app";
        JSONAsynHttpClient.create().post(url, params, new JSONRequestCallback(listener) {
            @Override
            protected void onReceiveJSON(JSON json) {
                if (listener != null) {
                    listener.onReceive(json);
                }
            }
        });

    }

    /**
     * 发布消息
     *
     * @param notice   消息
     * @param listener 监听器
     */
    public void postNotice(@NonNull Notice notice, final IRequestListener<JSON> listener) {
        // All five notice fields are put without checks. resIds is put as whatever getResIds
        // returns, with no joining here, unlike postFeed, which joins its list with commas.
        Params param = new Params();
        param.put("creatorId", notice.getCreatorId());
        param.put("classId", notice.getClassId());
        param.put("title", notice.getTitle());
        param.put("content", notice.getContent());
        param.put("resIds", notice.getResIds());

        String url = "http://www.school-api.example:8086/svc/mobileNotification/publish_app";
        JSONAsynHttpClient.create().post(url, param, new JSONRequestCallback(listener) {
            @Override
            protected void onReceiveJSON(JSON json) {
                if (listener != null) {
                    listener.onReceive(json);
                }
            }
        });
    }

    /**
     * 上传图片
     *
     * @param userId 用户ID
     * @param path 待上传的文件路径
     * @param listener 监听器
     */
    public void uploadPicture(@Nullable final int userId, @NonNull final String path, final @NonNull IRequestListener<JSON> listener) {
        // Compression and the cache write run on a new plain Thread so the caller's thread is not
        // held up. uploadFile then moves the actual post to the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The cache file name is the current time stamp plus the source file's suffix. A
                // source ending in ".png" at time stamp T becomes "T.png".
                String name = TimeUtil.getCurrentTimeStamp() + "." + FileUtil.getFileSuffix(path);
                // A compressed bitmap is made with 700 and 700 as its arguments, and that copy is
                // uploaded instead of the original file.
                Bitmap bitmap = BitmapUtil.comparess(path, 700, 700);
                // putCache returns the path of the written file. That path is both what gets
                // uploaded and what is deleted afterwards.
                final String cachePath = LocalStorage.getInstance().putCache(bitmap, name);
                // The caller's listener is wrapped so the cached copy is deleted first and only
                // then is the outcome passed on. This runs for both success and failure.
                uploadFile(userId, cachePath, new IRequestListener<JSON>() {
                    @Override
                    public void onError(int status, String error) {
                        // Deleting on error as well keeps a failed upload from leaving a
                        // compressed copy in the cache.
                        FileUtil.deleteFile(cachePath);
                        if (listener != null) {
                            listener.onError(status, error);
                        }

                    }

                    @Override
                    public void onReceive(JSON json) {
                        FileUtil.deleteFile(cachePath);
                        if (listener != null) {
                            listener.onReceive(json);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 上传文件
     *
     * @param userId   用户ID
     * @param path     文件路径
     * @param listener 监听器
     */
    public void uploadFile(@Nullable final int userId, @NonNull final String path, final @NonNull IRequestListener<JSON> listener) {
        final Params param = new Params();
        // The userId key is sent only for a positive id. Passing 0 or a negative value leaves the
        // key out of the form.
        if (userId > 0) {
            param.put("userId", userId);
        }

        // A path that does not exist ends the call with status -1 before any upload is set up.
        if (!FileUtil.exist(path) && listener != null) {
            listener.onError(-1, "待上传的文件不存在！");
            return;
        }

        // FileUploader is always created and posted from the main thread, even when called from
        // the worker thread in uploadPicture.
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The file goes in the form field named "file", together with the optional userId
                // built above.
                new FileUploader("http://www.school-api.example:8086/svc/uploadFile/uploadLocal", param, path, "file")
                        .post(new FileUploader.OnUploaderListener() {
                            @Override
                            public void onUploadSucceed(String data) {
                                // The uploader hands back raw text, so it is parsed into JSON with
                                // Gson here and its code is checked by hand.
                                JSON json = JSONUtil.gson.fromJson(data, JSON.class);
                                if (listener != null) {
                                    // Only code 1000 counts as success. Any other code, such as
                                    // 1001, reaches onError with the server's msg as the error
                                    // text.
                                    if (json.getCode() != 1000) {
                                        listener.onError(json.getCode(), json.getMsg());
                                    } else {
                                        listener.onReceive(json);
                                    }
                                }
                            }

                            @Override
                            public void onUploadError(int status, String error) {
                                // Upload-level failures are passed on with their status and text
                                // unchanged.
                                if (listener != null) {
                                    listener.onError(status, error);
                                }
                            }
                        });
            }
        });
    }

    /**
     * 请求家长任务列表
     *
     * @param pageIndex 起始页
     * @param classId   班级ID
     * @param sid       学生ID
     * @param listener  监听器
     */
    public void requestParentalTaskList(@NonNull int pageIndex, @NonNull int classId, long sid, @NonNull final IRequestListener<List<ParentalTask>> listener) {
        Params params = new Params();
        // pageIndex is passed through as given, with no conversion between 0-based and 1-based
        // counting.
        params.put("pageIndex", pageIndex);
        params.put("classId", classId);
        // The student filter is sent only for a positive sid, so 0 asks for the class's tasks
        // without a student filter.
        if (sid > 0) {
            params.put("stuId", sid);
        }

        String url = "http://www.school-api.example:8086/svc/mobileJob/getTaskList";
        JSONAsynHttpClient.create().post(url, params, new JSONRequestCallback(listener) {
            @Override
            protected void onReceiveJSON(JSON json) {
                if (listener != null) {
                    String jsonDataStr = json.getData().toString();
                    List<ParentalTask> parentalTaskList = JSONUtil.parseToList(jsonDataStr, ParentalTask.class);
                    listener.onReceive(parentalTaskList);
                }
            }
        });
    }

    /**
     * 删除家长任务
     *
     * @param taskId   家长任务ID
     * @param listener 监听器
     */
    public void deleteParentalTask(@NonNull int taskId, @NonNull final IRequestListener<JSON> listener) {
        Params params = new Params();
        // Deleting is a call to the update endpoint with isDeleted set to 1, keyed by asmId. There
        // is no separate delete request.
        params.put("asmId", taskId);
        params.put("isDeleted", 1);

        String url = "http://www.school-api.example:8086/svc/mobileJob/updateJob";
        JSONAsynHttpClient.create().post(url, params, new JSONRequestCallback(listener) {
            @Override
            protected void onReceiveJSON(JSON json) {
                if (listener != null) {
                    listener.onReceive(json);
                }
            }
        });
    }

    /**
     * 请求联系人列表
     *
     * @param classId  班级ID
     * @param userRole 用户角色
     * @param listener 监听器
     */
    public void requestContactList(@NonNull int classId, @NonNull int userRole, final @NonNull IRequestListener<List<UserInfo>> listener) {
        Params params = new Params();
        params.put("clsId", classId);
        // The role is whatever the caller passes, unlike the login and unread-count calls, which
        // always send 8.
        params.put("userRole", userRole);

        String url = "http://www.school-api.example:8086/svc/cls/clsTeaAndStu_app";
        JSONAsynHttpClient.create().post(url, params, new JSONRequestCallback(listener) {
            @Override
            protected void onReceiveJSON(JSON json) {
                if (listener != null) {
                    String jsonDataStr = json.getData().toString();
                    List<UserInfo> contactList = JSONUtil.parseToList(jsonDataStr, UserInfo.class);
                    listener.onReceive(contactList);
                }
            }
        });
    }

    /**
     * 获取考勤记录
     *
     * @param classId  班级ID
     * @param date     考勤时间
     * @param listener 监听器
     */
    public void requestCheckRecord(@NonNull final int classId, @NonNull String date, @NonNull final IRequestListener<CheckRecord> listener) {
        Params params = new Params();
        params.put("clsId", classId);
        // Dashes, spaces and colons are stripped, so a value shaped "yyyy-MM-dd HH:mm" is sent as
        // "yyyyMMddHHmm". Other separators, such as '/', are kept.
        params.put("day", date.replace("-", "").replace(" ", "").replace(":", ""));

        String url = "http://www.school-api.example:8086/svc/attendClsRecord/list_app";
        JSONAsynHttpClient.create().post(url, params, new JSONRequestCallback(listener) {
            @Override
            protected void onReceiveJSON(JSON json) {
                if (listener != null) {
                    String jsonDataStr = json.getData().toString();
                    // data holds a single record, not a list, so it is parsed with Gson into one
                    // CheckRecord.
                    CheckRecord checkRecord = JSONUtil.gson.fromJson(jsonDataStr, CheckRecord.class);
                    listener.onReceive(checkRecord);
                }
            }
        });
    }

    /**
     * 修改考勤记录
     *
     * @param stuIds 学生ID
     * @param date  时间
     * @param classId  班级ID
     * @param state 考勤状态
     * @param listener 监听器
     */
    public void modifyCheckRecord(@NonNull int stuIds[], @NonNull String date, @NonNull int classId, @NonNull int state, @NonNull final IRequestListener<JSON> listener) {
        Params params = new Params();
        // The day is cleaned the same way as in requestCheckRecord, so both calls send the same
        // day format.
        params.put("day", date.replace("-", "").replace(" ", "").replace(":", ""));
        params.put("clsId", classId);
        params.put("status", state);

        // A null array leaves the stuIds key out entirely, while an empty array still sends the
        // key.
        if(stuIds != null) {
            String stuIdStr = "";
            for(int sid : stuIds) {
                stuIdStr += sid + ",";
            }
            // The last comma is cut off: {3, 7} builds "3,7," and becomes "3,7". For an empty
            // array the built string is "", and Math.max keeps the end index at 0 instead of -1,
            // so the key is sent as an empty string.
            stuIdStr = stuIdStr.substring(0, Math.max(0, stuIdStr.length() - 1));
            params.put("stuIds", stuIdStr);
        }

        String url = "http://www.school-api.example:8086/svc/attendClsRecord/setStatus_app";
        JSONAsynHttpClient.create().post(url, params, new JSONRequestCallback(listener) {
            @Override
            protected void onReceiveJSON(JSON json) {
                if (listener != null) {
                    listener.onReceive(json);
                }
            }
        });
    }

    /**
     * 请求未读消息条数
     *
     * @param schoolId 学校ID
     * @param userId 用户ID
     * @param classId 班级ID
     * @param listener 监听器
     */
    public void requestUnreadNoticeNumber(@NonNull long schoolId, @NonNull long userId, @NonNull final int classId, @NonNull final IRequestListener<JSON> listener) {
        Params params = new Params();
        params.put("schoolId", schoolId);
        params.put("userId", userId);
        params.put("clsId", classId);
        // Both schoolId and clsId are sent, together with the fixed role 8.
        params.put("userRole", 8);

        String url = "http://www.school-api.example:8086/svc/userNotification/getNotRead_app";
        JSONAsynHttpClient.create().post(url, params, new JSONRequestCallback(listener) {
            @Override
            protected void onReceiveJSON(JSON json) {
                if (listener != null) {
                    listener.onReceive(json);
                }
            }
        });

    }

    /**
     * 获取家园动态列表
     * @param userId 用户ID
     * @param classId 班级ID
     * @param feedType 信息类型
     * @param pageIndex 起始页
     * @param listener 监听器
     */
    public void requestFeedList(@NonNull final int userId, @NonNull final int classId, @NonNull final int feedType, @NonNull int pageIndex, @NonNull final IRequestListener<List<Feed>> listener) {
        Params params = new Params();
        params.put("userId", userId);
        params.put("clsId", classId);
        // The page size is always 10, and pageNow carries the caller's pageIndex unchanged.
        params.put("pageSize", 10);
        params.put("pageNow", pageIndex);
        // messageType is sent only when feedType is 0 or more and not 3. For example, 0, 1, 2 and
        // 4 are sent, while -1 and 3 leave the key out, so the server gets no type filter.
        if(feedType != 3 && feedType > -1) {
            params.put("messageType", feedType);
        }

        String url = "http://www.school-api.example:8086/svc/classMessage/list_app";
        JSONAsynHttpClient.create().post(url, params, new JSONRequestCallback(listener) {
            @Override
            protected void onReceiveJSON(JSON json) {
                if (listener != null) {
                    String jsonDataStr = json.getData().toString();
                    List<Feed> feedList = JSONUtil.parseToList(jsonDataStr, Feed.class);
                    listener.onReceive(feedList);
                }
            }
        });
    }

    /**
     * 发送动态
     *
     * @param feed     动态
     * @param listener 监听器
     */
    public void postFeed(@NonNull Feed feed, @NonNull final IRequestListener<JSON> listener) {
        Params params = new Params();
        // The class comes from ClassesManager's current selection, not from the feed. If no class
        // is selected, the call ends with -1 before anything is sent.
        Classes classes = ClassesManager.getInstance().get();
        if (classes == null) {
            listener.onError(-1, "当前选定班级为null");
            return;
        }

        params.put("clsId", classes.getClsid());
        params.put("messageType", feed.getType());
        // feed.getCreator() is dereferenced without a check, so the feed must carry a creator.
        params.put("creatorId", feed.getCreator().getUserId());
        params.put("content", feed.getContent());

        // Resource ids are added only for a non-empty list and are joined with "," by
        // ArrayUtil.toString. A null or empty list leaves resIds out.
        if (feed.getResouces() != null && feed.getResouces().size() > 0) {
            params.put("resIds", ArrayUtil.toString(feed.getResouces(), ","));
        }

        String url = "http://www.school-api.example:8086/svc/classMessage/clsMsgCreate_app";
        JSONAsynHttpClient.create().post(url, params, new JSONRequestCallback(listener) {
            @Override
            protected void onReceiveJSON(JSON json) {
                if (listener != null) {
                    listener.onReceive(json);
                }
            }
        });
    }

    /**
     * 删除家园动态
     *
     * @param feed     动态
     * @param listener 监听器
     */
    public void deleteFeed(@NonNull Feed feed, final IRequestListener<JSON> listener) {
        Params params = new Params();
        // The message id and its creator's id are sent together. Like postFeed, this needs
        // getCreator to be non-null.
        params.put("messageId", feed.getMessageId());
        params.put("creatorId", feed.getCreator().getUserId());

        String url = "http://www.school-api.example:8086/svc/classMessage/deleteClsMsg_app";
        JSONAsynHttpClient.create().post(url, params, new JSONRequestCallback(listener) {
            @Override
            protected void onReceiveJSON(JSON json) {
                if (listener != null) {
                    listener.onReceive(json);
                }
            }
        });
    }

    /**
     * 赞家园动态
     *
     * @param feed     动态
     * @param listener 监听器
     */
    public void likeFeed(@NonNull Feed feed, final IRequestListener<JSON> listener) {
        Params params = new Params();
        params.put("messageId", feed.getMessageId());
        // The liking user is whoever UserManager holds as the current user, not anyone taken from
        // the feed, so a user must be logged in before this is called.
        params.put("favourUserId", UserManager.getInstance().get().getUserid());

        String url = "http://www.school-api.example:8086/svc/classMessage/insertFavour_app";
        JSONAsynHttpClient.create().post(url, params, new JSONRequestCallback(listener) {
            @Override
            protected void onReceiveJSON(JSON json) {
                if (listener != null) {
                    listener.onReceive(json);
                }
            }
        });
    }

    /**
     * 取消赞家园动态
     *
     * @param feed     动态
     * @param listener 监听器
     */
    public void cancelLikeFeed(@NonNull Feed feed, final IRequestListener<JSON> listener) {
        Params params = new Params();
        params.put("messageId", feed.getMessageId());
        // Sends the same messageId and favourUserId pair as likeFeed, so both calls name the same
        // like.
        params.put("favourUserId", UserManager.getInstance().get().getUserid());

        String url = "http://www.school-api.example:8086/svc/classMessage/cancleFavour_app";
        JSONAsynHttpClient.create().post(url, params, new JSONRequestCallback(listener) {
            @Override
            protected void onReceiveJSON(JSON json) {
                if (listener != null) {
                    listener.onReceive(json);
                }
            }
        });
    }

    /**
     * 发表评论
     *
     * @param comment 评论
     * @param listener 监听器
     */
    public void postFeedComment(@NonNull FeedComment comment, final IRequestListener<JSON> listener) {
        Params params = new Params();
        params.put("messageId", comment.getMessageId());
        params.put("content", comment.getContent());
        // The comment's creator id is sent as commentUserId. Unlike likeFeed, this does not use
        // UserManager.
        params.put("commentUserId", comment.getCreatorId());

        String url = "http://www.school-api.example:8086/svc/classMessage/insertComment_app";
        JSONAsynHttpClient.create().post(url, params, new JSONRequestCallback(listener) {
            @Override
            protected void onReceiveJSON(JSON json) {
                if (listener != null) {
                    listener.onReceive(json);
                }
            }
        });
    }

    /**
     * 删除评论
     *
     * @param comment 评论
     * @param listener 监听器
     */
    public void deleteFeedComment(@NonNull FeedComment comment, final IRequestListener<JSON> listener) {
        Params params = new Params();
        // Only the comment's own id is sent. Neither the message id nor the user id goes with it.
        params.put("messageCommentId", comment.getCommentId());

        String url = "http://www.school-api.example:8086/svc/classMessage/deleteComment_app";
        JSONAsynHttpClient.create().post(url, params, new JSONRequestCallback(listener) {
            @Override
            protected void onReceiveJSON(JSON json) {
                if (listener != null) {
                    listener.onReceive(json);
                }
            }
        });
    }

    /**
     * 任务反馈
     *
     * @param taskId 任务ID
     * @param studentId 学生ID
     * @param status 任务反馈状态
     * @param classId 班级ID
     * @param listener 监听器
     */
    public void updateParentalTaskStatus(@NonNull long taskId, @NonNull long studentId, @NonNull int status, @NonNull int classId, final IRequestListener<JSON> listener) {
        Params params = new Params();
        // Task and student ids are longs here, while requestParentalTaskList takes an int class id
        // and a long student id.
        params.put("taskId", taskId);
        params.put("studentId", studentId);
        params.put("status", status);
        params.put("clsId", classId);

        String url = "http://www.school-api.example:8086/svc/mobileJob/updateTaskStatus";
        JSONAsynHttpClient.create().post(url, params, new JSONRequestCallback(listener) {
            @Override
            protected void onReceiveJSON(JSON json) {
                if (listener != null) {
                    listener.onReceive(json);
                }
            }
        });
    }

    /**
     * 获取签名卡列表
     *
     * @param userId 用户ID
     * @param listener 监听器
     */
    public void requestSignCardList(@NonNull final long userId, final IRequestListener<List<SignCard>> listener) {
        Params params = new Params();
        // The data array is parsed into one SignCard per entry.
        params.put("userId", userId);

        String url = "http://www.school-api.example:8086/svc/card/list_app";
        JSONAsynHttpClient.create().post(url, params, new JSONRequestCallback(listener) {
            @Override
            protected void onReceiveJSON(JSON json) {
                if (listener != null) {
                    String jsonDataStr = json.getData().toString();
                    List<SignCard> signCardList = JSONUtil.parseToList(jsonDataStr, SignCard.class);
                    listener.onReceive(signCardList);
                }
            }
        });
    }

    /**
     * 添加签名卡
     *
     * @param userId 用户ID
     * @param role 角色
     * @param cardId 卡ID
     * @param listener 监听器
     */
    public void addSignCard(@NonNull long userId, @NonNull int role, @NonNull String cardId, final IRequestListener<JSON> listener) {
        Params params = new Params();
        // The role is passed through from the caller instead of being fixed.
        params.put("userId", userId);
        params.put("role", role);
        params.put("cardId", cardId);

        String url = "http://www.school-api.example:8086/svc/card/add_app";
        JSONAsynHttpClient.create().post(url, params, new JSONRequestCallback(listener) {
            @Override
            protected void onReceiveJSON(JSON json) {
                if (listener != null) {
                    listener.onReceive(json);
                }
            }
        });
    }

    /**
     * 更新签名卡
     *
     * @param cardId 卡ID
     * @param listener 监听器
     */
    public void updataSignCard(@NonNull String cardId, final IRequestListener<JSON> listener) {
        Params params = new Params();
        // The card id is the only value sent.
        params.put("cardId", cardId);

        String url = "http://www.school-api.example:8086/svc/card/update_app";
        JSONAsynHttpClient.create().post(url, params, new JSONRequestCallback(listener) {
            @Override
            protected void onReceiveJSON(JSON json) {
                if (listener != null) {
                    listener.onReceive(json);
                }
            }
        });
    }

    /**
     * 请求在线视频列表
     *
     * @param schoolId 学校ID
     * @param clsId 班级ID
     * @param listener 监听器
     */
    public void requestOnlineVideoList(@NonNull long schoolId, @NonNull long clsId, final IRequestListener<List<LookBabyListListActivity.Video>> listener) {
        Params params = new Params();
        params.put("schoolId", schoolId);
        params.put("clsId", clsId);

        String url = "http://www.school-api.example:8086/svc/camera/list_apps";
        JSONAsynHttpClient.create().post(url, params, new JSONRequestCallback(listener) {
            @Override
            protected void onReceiveJSON(JSON json) {
                // The server's msg and code are saved under the keys "msg" and "code" before the
                // listener check. They are stored even when the listener is null, and each call
                // overwrites the last values.
                String msg = json.getMsg();
                int code = json.getCode();
                SharedPrefManager.getInstance().putString("msg", msg);
                SharedPrefManager.getInstance().putInt("code", code);
                if (listener != null) {
                    String jsonDataStr = json.getData().toString();
                    // The list is parsed into the Video type nested in LookBabyListListActivity.
                    List<LookBabyListListActivity.Video> videoList = JSONUtil.parseToList(jsonDataStr, LookBabyListListActivity.Video.class);
                    listener.onReceive(videoList);
                }
            }
        });
    }

    /**
     * 请求家长任务反馈个数
     *
     * @param userId 用户Id
     * @param classId 班级ID
     * @param listener 监听器
     */
    public void requestNewParentalTaskNumber(@NonNull long userId, @NonNull long classId, final IRequestListener<JSON> listener) {
        Params params = new Params();
        params.put("userId", userId);
        params.put("clsId", classId);
        params.put("role", 8);

        String url = "http://www.school-api.example:8086/svc/mobileJob/getJobMsgNum";
        JSONAsynHttpClient.create().post(url, params, new JSONRequestCallback(listener) {
            @Override
            protected void onReceiveJSON(JSON json) {
                if (listener != null) {
                    listener.onReceive(json);
                }
            }
        });
    }

    /**
     * 请求任务反馈消息列表
     *
     * @param taskId 任务ID
     * @param studentId 学生ID
     * @param classId 班级ID
     * @param listener 监听器
     */
    public void requestTaskMessageList(@NonNull long taskId, @NonNull long studentId, @NonNull int classId, final IRequestListener<List<AnswerItemInfo>> listener) {
        Params params = new Params();
        params.put("taskId", taskId);
        params.put("studentId", studentId);
        params.put("clsId", classId);

        String url = "http://www.school-api.example:8086/svc/mobileJob/getStudentAnswerList";
        JSONAsynHttpClient.create().post(url, params, new JSONRequestCallback(listener) {
            @Override
            protected void onReceiveJSON(JSON json) {
                // Unlike the other list calls, getData() is handed to parseToList directly instead
                // of its toString form. Parsing also runs before the listener null check.
                List<AnswerItemInfo> answerItemInfos = JSONUtil.parseToList(json.getData(), AnswerItemInfo.class);
                if (listener != null) {
                    listener.onReceive(answerItemInfos);
                }
            }
        });
    }

    //留言相关
    /**
     * 请求留言列表
     *
     * @param userId 用户ID
     * @param pageNo 起始页
     * @param listener 监听器
     */
    public void requestLeaveMessageList(@NonNull int userId, @NonNull int pageNo, final IRequestListener<List<BoardUser>> listener) {
        Params params = new Params();
        params.put("userId", userId);
        // The page number goes under "page", while the task and feed lists use "pageIndex" and
        // "pageNow".
        params.put("page", pageNo);

        String url = "http://www.school-api.example:8086/svc/leaveMessage/list";
        JSONAsynHttpClient.create().post(url, params, new JSONRequestCallback(listener) {
            @Override
            protected void onReceiveJSON(JSON json) {
                if (listener != null) {
                    String jsonDateStr = json.getData().toString();
                    List<BoardUser> boardUsers = JSONUtil.parseToList(jsonDateStr, BoardUser.class);
                    listener.onReceive(boardUsers);
                }
            }
        });
    }

    /**
     * 获得留言详情
     *
     * @param id 留言ID
     * @param userId 用户ID
     * @param listener 监听器
     */
    public void requestLeaveMessageDetial(@NonNull int id, @NonNull int userId, final IRequestListener<List<LeaveMessage>> listener) {
        Params params = new Params();
        // Both the message id and the user id are sent. The detail comes back as a list of
        // LeaveMessage entries.
        params.put("id", id);
        params.put("userId", userId);

        String url = "http://www.school-api.example:8086/svc/leaveMessage/detail";
        JSONAsynHttpClient.create().post(url, params, new JSONRequestCallback(listener) {
            @Override
            protected void onReceiveJSON(JSON json) {
                if (listener != null) {
                    String jsonDataStr = json.getData().toString();
                    List<LeaveMessage> leaveMessages = JSONUtil.parseToList(jsonDataStr, LeaveMessage.class);
                    listener.onReceive(leaveMessages);
                }
            }
        });
    }

    /**
     * 获取班级和个人的留言总数
     *
     * @param clsId 班级Id
     * @param userId 用户Id
     * @param listener 监听器
     */
    public void getLeaveMessageNum(@NonNull int clsId, @NonNull int userId, final IRequestListener<JSON> listener) {
        Params params = new Params();
        // Returns the raw JSON, so the caller reads the class and personal counts out of it.
        params.put("clsId", clsId);
        params.put("userId", userId);

        String url = "http://www.school-api.example:8086/svc//leaveMessage/msgNum";
        JSONAsynHttpClient.create().post(url, params, new JSONRequestCallback(listener) {
            @Override
            protected void onReceiveJSON(JSON json) {
                if (listener != null) {
                    listener.onReceive(json);
                }
            }
        });
    }

    /**
     * 获得留言参与人信息
     *
     * @param id 留言Id
     * @param listener 监听器
     */
    public void requestLeaveMessagePeoples(int id, final IRequestListener<List<UserInfo>> listener) {
        Params params = new Params();
        // Only the message id is sent, and the people taking part come back as a list of UserInfo.
        params.put("id", id);

        String url = "http://www.school-api.example:8086/svc/leaveMessage/detailPerson";
        JSONAsynHttpClient.create().post(url, params, new JSONRequestCallback(listener) {
            @Override
            protected void onReceiveJSON(JSON json) {
                if (listener != null) {
                    String jsonDataStr = json.getData().toString();
                    List<UserInfo> userInfos = JSONUtil.parseToList(jsonDataStr, UserInfo.class);
                    listener.onReceive(userInfos);
                }
            }
        });
    }
}
