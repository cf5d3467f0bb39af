/*
 * Rebuilds all its state in seed(): it clears every collection, resets nextId to 1000, creates the
 * users, classes and the records tied to them in order, then registers each handler through on(),
 * which prefixes SVC before passing the path to StubServer.route. Every new feed, comment, notice,
 * task, answer, board, message, camera, upload and added student takes ++nextId, so ids are unique
 * across all kinds and depend on creation order. Lookups such as user(), cls(), feed(), task(),
 * card() and board(int) throw StubServer.Refused with a message when nothing matches. page()
 * clamps both ends, so a page past the end gives an empty list.
 */
package stub;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

/**
 * Stand-in for the school server (http://www.school-api.example:8086/svc/) that BriviVanAPI calls:
 * one kindergarten kept in memory (teachers, classes, students, class feeds, notices, parental
 * tasks, attendance, sign cards, leave messages, cameras and uploaded files), seeded anew by
 * {@link #seed()}. Every answer is computed from that state and the request; changes are kept.
 * Pages count from 1. Field names are those the app's models read.
 */
public final class School {

    public static final String SVC = "/svc/";
    public static final String HOST = "http://www.school-api.example:8086";
    public static final String DEFAULT_PASSWORD = "123456";
    /** The teacher who signs in: teaches both classes. */
    public static final int TEACHER = 1;
    public static final int CLASS_ONE = 1;
    public static final int CLASS_TWO = 2;
    public static final int SCHOOL = 1;

    public static final class User {
        public int userid;
        public String loginname;
        public transient String password;
        public String username;
        public String cellphone;
        public String portraiturl;
        public String registrationId;
        /** A student's class; 0 for a teacher. */
        public int clsid;
    }

    public static final class Cls {
        public int clsid;
        public String clsname;
        public int schoolid = SCHOOL;
        transient List<Integer> teachers = new ArrayList<>();
    }

    public static final class Creator {
        public int userId;
        public String userName;
        public String portraiturl;
    }

    public static final class Comment {
        public int commentId;
        public int messageId;
        public String content;
        public int creatorId;
        public String creatorName;
        public String toUserName;
    }

    public static final class Favour {
        public int creatorId;
        public String creatorName;
    }

    public static final class Image {
        public String url;
        public String thumbnailurl;
    }

    public static final class Feed {
        public int messageId;
        public int classId;
        public int type;
        public long createTime;
        public String content;
        public Creator creator;
        public List<Comment> comments = new ArrayList<>();
        public List<Favour> favours = new ArrayList<>();
        public List<Image> images = new ArrayList<>();
    }

    public static final class Notice {
        public int id;
        public int creatorId;
        public int classId;
        public String title;
        public String content;
        public String resIds;
    }

    public static final class Task {
        public int asmId;
        public int clsid;
        public String title;
        public String content;
        public long createTime;
        public boolean deleted;
        /** Each student's status, by student id. */
        public final Map<Integer, Integer> statuses = new HashMap<>();
    }

    public static final class Answer {
        public int id;
        public int taskId;
        public int studentId;
        public int userid;
        public String username;
        public String content;
        public long createTime;
        public transient boolean read;
    }

    public static final class Card {
        public String cardid;
        public int role;
        public transient int userid;
        public transient long updatetime;
    }

    public static final class Message {
        public int id;
        public int creatorId;
        public String username;
        public String content;
        public long createTime;
        transient Set<Integer> readers = new HashSet<>();
    }

    /** A leave-message board between a class's parent and teacher. */
    public static final class Board {
        public int id;
        public int clsid;
        public List<Integer> people = new ArrayList<>();
        public List<Message> messages = new ArrayList<>();
    }

    public static final class Camera {
        public int id;
        public String name;
        public String url;
        transient int schoolid = SCHOOL;
        transient int clsid;
    }

    public static final Map<Integer, User> users = new LinkedHashMap<>();
    public static final List<Cls> classes = new ArrayList<>();
    public static final List<Feed> feeds = new ArrayList<>();
    public static final List<Notice> notices = new ArrayList<>();
    public static final List<Task> tasks = new ArrayList<>();
    public static final List<Answer> answers = new ArrayList<>();
    public static final List<Card> cards = new ArrayList<>();
    public static final List<Board> boards = new ArrayList<>();
    public static final List<Camera> cameras = new ArrayList<>();
    /** Attendance status by "day:studentId" (day as 20240501); missing means 0. */
    public static final Map<String, Integer> attendance = new HashMap<>();
    /** Verification codes sent, by phone. */
    public static final Map<String, String> codes = new HashMap<>();
    /** Uploaded files' URLs, by resource id. */
    public static final Map<Integer, String> uploads = new HashMap<>();

    /** Seed times count back from here (2024-05-01 09:00 +08:00). */
    static final long BASE = 1714525200000L;
    private static int nextId;

    private School() {
    }

    static void seed() {
        for (java.util.Collection<?> list : new java.util.Collection<?>[] {classes, feeds, notices, tasks, answers,
                cards, boards, cameras}) {
            list.clear();
        }
        users.clear();
        attendance.clear();
        codes.clear();
        uploads.clear();
        nextId = 1000;
        user(TEACHER, "wang", "王老师", "13800000001", 0);
        user(2, "li", "李老师", "13800000002", 0);
        String[] names = {"小明", "小红", "小刚", "小丽"};
        for (int i = 0; i < names.length; i++) {
            user(101 + i, "stu" + (101 + i), names[i], "1390000010" + (1 + i), CLASS_ONE);
        }
        user(201, "stu201", "乐乐", "13900000201", CLASS_TWO);
        user(202, "stu202", "豆豆", "13900000202", CLASS_TWO);
        cls(CLASS_ONE, "大一班", TEACHER, 2);
        cls(CLASS_TWO, "小二班", TEACHER);

        String[] texts = {"今天我们学习了儿歌《小星星》", "户外活动：丢手绢", "美术课的作品", "午餐吃得很香",
                "科学小实验：浮与沉", "图书角分享"};
        int[] writers = {TEACHER, 2, 101};
        for (int i = 0; i < 13; i++) {
            Feed feed = feed(CLASS_ONE, i % 4 == 3 ? 2 : 1, writers[i % 3], texts[i % texts.length],
                    BASE - (13 - i) * 3_600_000L);
            for (int j = 0; j < i % 4; j++) {
                favour(feed, new int[] {2, 101, 102}[j]);
            }
            if (i % 2 == 0) {
                comment(feed, 101, "真棒！", null);
                comment(feed, TEACHER, "谢谢家长的支持", users.get(101).username);
            }
            for (int j = 0; j < (i % 3 == 0 ? 2 : 0); j++) {
                Image image = new Image();
                image.url = image.thumbnailurl = uploads.get(store(png(new Color(60 + 40 * j, 140, 200 - 10 * i)), "png"));
                feed.images.add(image);
            }
        }

        notice(0, CLASS_ONE, "五一放假通知", "5月1日至5日放假");
        notice(0, CLASS_ONE, "体检通知", "下周二全园体检");

        Task reading = task(CLASS_ONE, "亲子阅读", "和孩子读一本绘本");
        task(CLASS_ONE, "垃圾分类", "和孩子一起给垃圾分类");
        task(CLASS_ONE, "手工", "做一只纸飞机");
        reading.statuses.put(101, 1);
        answer(reading, 101, 101, "我们读了《猜猜我有多爱你》");
        answer(reading, 101, 101, "孩子很喜欢");
        answer(reading, 102, 102, "读完了");

        attendance.put("20240501:101", 1);
        attendance.put("20240501:102", 1);
        attendance.put("20240501:103", 2);

        card(101, "10010001", 1);
        card(101, "10010002", 2);

        Board board = board(CLASS_ONE, 101, TEACHER);
        message(board, 101, "王老师，小明今天有点咳嗽", true);
        message(board, TEACHER, "好的，我们会多留意", true);
        message(board, 101, "谢谢老师", false);
        message(board(CLASS_ONE, 102, TEACHER), 102, "明天请假一天", false);
        message(board(CLASS_TWO, 201, TEACHER), 201, "周五能早点接孩子吗", false);

        camera(CLASS_ONE, "大一班教室");
        camera(0, "操场");
        camera(CLASS_TWO, "小二班教室");

        routes();
    }

    private static void routes() {
        on("adminInfo/login_app", r -> {
            for (User user : users.values()) {
                if (user.loginname.equals(r.get("loginName")) && user.password.equals(r.get("passWord"))) {
                    user.registrationId = r.get("registrationId");
                    return user;
                }
            }
            throw new StubServer.Refused("用户名或密码错误");
        });
        on("adminInfo/quit", r -> {
            user(r.num("userId")).registrationId = null;
            return null;
        });
        on("adminInfo/resetPwd_app", r -> {
            user(r.num("userId")).password = DEFAULT_PASSWORD;
            return null;
        });
        on("adminInfo/getValidateCode_app", r -> {
            String code = String.format("%06d", new Random().nextInt(1_000_000));
            codes.put(r.get("phone"), code);
            return code;
        });
        on("adminInfo/updUserInfo_app", r -> {
            User user = user(r.num("userId"));
            user.cellphone = r.form.getOrDefault("phone", user.cellphone);
            user.portraiturl = r.form.getOrDefault("portraitUrl", user.portraiturl);
            user.password = r.form.getOrDefault("passWord", user.password);
            return null;
        });

        on("cls/clsInfo_app", r -> {
            User user = user(r.num("userId"));
            return filter(classes, cls -> cls.teachers.contains(user.userid) || cls.clsid == user.clsid);
        });
        on("cls/clsStus_app", r -> students(r.num("clsId")));
        on("cls/addStus_app", r -> {
            int clsId = cls(r.num("clsId")).clsid;
            int id = ++nextId;
            return user(id, "stu" + id, r.get("userName"), r.get("phone"), clsId).userid;
        });
        on("cls/qryStus_app", r -> student(r.num("stuId")));
        on("cls/modifyStus_app", r -> {
            User student = student(r.num("stuId"));
            student.username = r.form.getOrDefault("userName", student.username);
            student.cellphone = r.form.getOrDefault("phone", student.cellphone);
            return null;
        });
        on("cls/delStus_app", r -> users.remove(student(r.num("stuId")).userid) != null);
        on("cls/clsTeaAndStu_app", r -> {
            List<Integer> teachers = cls(r.num("clsId")).teachers;
            List<User> list = filter(users.values(), user -> teachers.contains(user.userid));
            list.addAll(students(r.num("clsId")));
            return list;
        });

        on("mobileNotification/publish_app", r -> {
            Notice notice = notice(r.num("creatorId"), cls(r.num("classId")).clsid, r.get("title"), r.get("content"));
            notice.resIds = r.get("resIds");
            return notice.id;
        });
        // Notices are read on the server's own web page, which this stand-in leaves out: each is unread
        // by all but its writer.
        on("userNotification/getNotRead_app", r -> filter(notices,
                notice -> notice.classId == r.num("clsId") && notice.creatorId != r.num("userId")).size());

        on("uploadFile/uploadLocal", r -> {
            if (r.file == null) {
                throw new StubServer.Refused("没有上传文件");
            }
            String name = r.fileName;
            return store(r.file, name.substring(name.lastIndexOf('.') + 1));
        });

        on("mobileJob/getTaskList", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Task task : tasks) {
                if (task.clsid == r.num("classId") && !task.deleted) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("asmId", task.asmId);
                    item.put("title", task.title);
                    item.put("content", task.content);
                    item.put("createTime", task.createTime);
                    item.put("status", task.statuses.getOrDefault(r.num("stuId"), 0));
                    list.add(item);
                }
            }
            return page(list, r.num("pageIndex"), 10);
        });
        on("mobileJob/updateJob", r -> task(r.num("asmId")).deleted = r.num("isDeleted") == 1);
        on("mobileJob/updateTaskStatus", r -> task(r.num("taskId")).statuses.put(student(r.num("studentId")).userid,
                r.num("status")));
        on("mobileJob/getJobMsgNum", r -> {
            List<Task> open = filter(tasks, task -> task.clsid == r.num("clsId") && !task.deleted);
            return filter(answers, answer -> !answer.read && open.stream().anyMatch(task -> task.asmId == answer.taskId))
                    .size();
        });
        on("mobileJob/getStudentAnswerList", r -> {
            List<Answer> list = filter(answers,
                    answer -> answer.taskId == r.num("taskId") && answer.studentId == r.num("studentId"));
            list.forEach(answer -> answer.read = true);
            return list;
        });

        on("attendClsRecord/list_app", r -> {
            List<Map<String, Object>> records = new ArrayList<>();
            for (User student : students(r.num("clsId"))) {
                Map<String, Object> record = new LinkedHashMap<>();
                record.put("stuId", student.userid);
                record.put("username", student.username);
                record.put("status", attendance.getOrDefault(r.get("day") + ":" + student.userid, 0));
                records.add(record);
            }
            Map<String, Object> checkRecord = new LinkedHashMap<>();
            checkRecord.put("records", records);
            return checkRecord;
        });
        on("attendClsRecord/setStatus_app", r -> {
            cls(r.num("clsId"));
            for (String stuId : r.get("stuIds").split(",")) {
                if (!stuId.isEmpty()) {
                    attendance.put(r.get("day") + ":" + student(Integer.parseInt(stuId)).userid, r.num("status"));
                }
            }
            return null;
        });

        on("card/list_app", r -> filter(cards, card -> card.userid == r.num("userId")));
        on("card/add_app", r -> {
            if (!filter(cards, card -> card.cardid.equals(r.get("cardId"))).isEmpty()) {
                throw new StubServer.Refused("卡号已被绑定");
            }
            return card(user(r.num("userId")).userid, r.get("cardId"), r.num("role")).cardid;
        });
        on("card/update_app", r -> {
            Card card = card(r.get("cardId"));
            card.updatetime = System.currentTimeMillis();
            return card;
        });

        on("camera/list_apps", r -> filter(cameras, camera -> camera.schoolid == r.num("schoolId")
                && (camera.clsid == 0 || camera.clsid == r.num("clsId"))));

        on("classMessage/list_app", r -> {
            List<Feed> list = filter(feeds, feed -> feed.classId == r.num("clsId")
                    && (!r.form.containsKey("messageType") || feed.type == r.num("messageType")));
            list.sort((a, b) -> Long.compare(b.createTime, a.createTime));
            return page(list, r.num("pageNow"), r.num("pageSize"));
        });
        on("classMessage/clsMsgCreate_app", r -> {
            Feed feed = feed(cls(r.num("clsId")).clsid, r.num("messageType"), user(r.num("creatorId")).userid,
                    r.get("content"), System.currentTimeMillis());
            if (r.get("resIds") != null) {
                for (String resId : r.get("resIds").split(",")) {
                    Image image = new Image();
                    image.url = image.thumbnailurl = uploads.get(Integer.parseInt(resId));
                    feed.images.add(image);
                }
            }
            return feed.messageId;
        });
        on("classMessage/deleteClsMsg_app", r -> {
            Feed feed = feed(r.num("messageId"));
            if (feed.creator.userId != r.num("creatorId")) {
                throw new StubServer.Refused("只能删除自己的动态");
            }
            return feeds.remove(feed);
        });
        on("classMessage/insertFavour_app", r -> {
            Feed feed = feed(r.num("messageId"));
            return filter(feed.favours, favour -> favour.creatorId == r.num("favourUserId")).isEmpty()
                    && favour(feed, user(r.num("favourUserId")).userid);
        });
        on("classMessage/cancleFavour_app", r ->
                feed(r.num("messageId")).favours.removeIf(favour -> favour.creatorId == r.num("favourUserId")));
        on("classMessage/insertComment_app", r -> comment(feed(r.num("messageId")),
                user(r.num("commentUserId")).userid, r.get("content"), null).commentId);
        on("classMessage/deleteComment_app", r -> {
            for (Feed feed : feeds) {
                if (feed.comments.removeIf(comment -> comment.commentId == r.num("messageCommentId"))) {
                    return true;
                }
            }
            throw new StubServer.Refused("评论不存在");
        });

        on("leaveMessage/list", r -> {
            int userId = r.num("userId");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Board board : boards) {
                if (board.people.contains(userId)) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("id", board.id);
                    for (int person : board.people) {
                        if (person != userId) {
                            item.put("username", users.get(person).username);
                        }
                    }
                    item.put("content", board.messages.get(board.messages.size() - 1).content);
                    item.put("notRead", count(board, userId, false));
                    list.add(item);
                }
            }
            return page(list, r.num("page"), 10);
        });
        on("leaveMessage/detail", r -> {
            Board board = board(r.num("id"));
            for (Message message : board.messages) {
                message.readers.add(r.num("userId"));
            }
            return board.messages;
        });
        // The app's URL has a double slash here (svc//leaveMessage): the path is taken as it comes.
        on("/leaveMessage/msgNum", r -> {
            int read = 0;
            int notRead = 0;
            for (Board board : boards) {
                if (board.clsid == r.num("clsId") && board.people.contains(r.num("userId"))) {
                    read += count(board, r.num("userId"), true);
                    notRead += count(board, r.num("userId"), false);
                }
            }
            Map<String, Object> num = new LinkedHashMap<>();
            num.put("msgRead", read);
            num.put("notRead", notRead);
            return num;
        });
        on("leaveMessage/detailPerson", r -> {
            List<Integer> people = board(r.num("id")).people;
            return filter(users.values(), user -> people.contains(user.userid));
        });
    }

    private static void on(String path, StubServer.Route route) {
        StubServer.route(SVC + path, route);
    }

    /** The first item that passes the test, or a refusal with the given message. */
    private static <T> T find(List<T> list, Predicate<T> test, String missing) throws StubServer.Refused {
        for (T item : list) {
            if (test.test(item)) {
                return item;
            }
        }
        throw new StubServer.Refused(missing);
    }

    private static <T> List<T> filter(java.util.Collection<T> list, Predicate<T> test) {
        return list.stream().filter(test).collect(Collectors.toList());
    }

    private static <T> List<T> page(List<T> list, int page, int size) {
        int from = Math.min(list.size(), (Math.max(page, 1) - 1) * size);
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    private static User user(int id, String loginname, String name, String phone, int clsid) {
        User user = new User();
        user.userid = id;
        user.loginname = loginname;
        user.password = DEFAULT_PASSWORD;
        user.username = name;
        user.cellphone = phone;
        user.clsid = clsid;
        users.put(id, user);
        return user;
    }

    public static User user(int id) throws StubServer.Refused {
        User user = users.get(id);
        if (user == null) {
            throw new StubServer.Refused("用户不存在");
        }
        return user;
    }

    private static User student(int id) throws StubServer.Refused {
        User user = user(id);
        if (user.clsid == 0) {
            throw new StubServer.Refused("学生不存在");
        }
        return user;
    }

    private static List<User> students(int clsId) {
        return filter(users.values(), user -> user.clsid != 0 && user.clsid == clsId);
    }

    private static void cls(int id, String name, Integer... teachers) {
        Cls cls = new Cls();
        cls.clsid = id;
        cls.clsname = name;
        cls.teachers.addAll(java.util.Arrays.asList(teachers));
        classes.add(cls);
    }

    static Cls cls(int id) throws StubServer.Refused {
        return find(classes, cls -> cls.clsid == id, "班级不存在");
    }

    static Feed feed(int clsId, int type, int userId, String content, long time) {
        Feed feed = new Feed();
        feed.messageId = ++nextId;
        feed.classId = clsId;
        feed.type = type;
        feed.createTime = time;
        feed.content = content;
        feed.creator = new Creator();
        feed.creator.userId = userId;
        feed.creator.userName = users.get(userId).username;
        feed.creator.portraiturl = users.get(userId).portraiturl;
        feeds.add(feed);
        return feed;
    }

    public static Feed feed(int messageId) throws StubServer.Refused {
        return find(feeds, feed -> feed.messageId == messageId, "动态不存在");
    }

    private static boolean favour(Feed feed, int userId) {
        Favour favour = new Favour();
        favour.creatorId = userId;
        favour.creatorName = users.get(userId).username;
        return feed.favours.add(favour);
    }

    private static Comment comment(Feed feed, int userId, String content, String toUserName) {
        Comment comment = new Comment();
        comment.commentId = ++nextId;
        comment.messageId = feed.messageId;
        comment.content = content;
        comment.creatorId = userId;
        comment.creatorName = users.get(userId).username;
        comment.toUserName = toUserName;
        feed.comments.add(comment);
        return comment;
    }

    private static Notice notice(int creatorId, int clsId, String title, String content) {
        Notice notice = new Notice();
        notice.id = ++nextId;
        notice.creatorId = creatorId;
        notice.classId = clsId;
        notice.title = title;
        notice.content = content;
        notices.add(notice);
        return notice;
    }

    private static Task task(int clsId, String title, String content) {
        Task task = new Task();
        task.asmId = ++nextId;
        task.clsid = clsId;
        task.title = title;
        task.content = content;
        task.createTime = BASE - task.asmId;
        tasks.add(task);
        return task;
    }

    public static Task task(int asmId) throws StubServer.Refused {
        return find(tasks, task -> task.asmId == asmId, "任务不存在");
    }

    private static void answer(Task task, int studentId, int userId, String content) {
        Answer answer = new Answer();
        answer.id = ++nextId;
        answer.taskId = task.asmId;
        answer.studentId = studentId;
        answer.userid = userId;
        answer.username = users.get(userId).username;
        answer.content = content;
        answer.createTime = BASE + answer.id;
        answers.add(answer);
    }

    private static Card card(int userId, String cardId, int role) {
        Card card = new Card();
        card.userid = userId;
        card.cardid = cardId;
        card.role = role;
        cards.add(card);
        return card;
    }

    public static Card card(String cardId) throws StubServer.Refused {
        return find(cards, card -> card.cardid.equals(cardId), "卡号不存在");
    }

    private static Board board(int clsId, Integer... people) {
        Board board = new Board();
        board.id = ++nextId;
        board.clsid = clsId;
        board.people.addAll(java.util.Arrays.asList(people));
        boards.add(board);
        return board;
    }

    private static Board board(int id) throws StubServer.Refused {
        return find(boards, board -> board.id == id, "留言不存在");
    }

    private static void message(Board board, int userId, String content, boolean read) {
        Message message = new Message();
        message.id = ++nextId;
        message.creatorId = userId;
        message.username = users.get(userId).username;
        message.content = content;
        message.createTime = BASE + message.id;
        message.readers.add(userId);
        if (read) {
            message.readers.addAll(board.people);
        }
        board.messages.add(message);
    }

    /** The messages of a board that others wrote to a user, read or not by that user. */
    private static int count(Board board, int userId, boolean read) {
        return filter(board.messages, message -> message.creatorId != userId && message.readers.contains(userId) == read)
                .size();
    }

    private static void camera(int clsId, String name) {
        Camera camera = new Camera();
        camera.id = ++nextId;
        camera.clsid = clsId;
        camera.name = name;
        camera.url = HOST + "/live/" + camera.id + ".m3u8";
        cameras.add(camera);
    }

    /** Keeps a file as a new resource served by this host, and answers its id. */
    private static int store(byte[] bytes, String suffix) {
        int id = ++nextId;
        String url = HOST + SVC + "files/" + id + "." + suffix;
        uploads.put(id, url);
        StubServer.serve(StubServer.path(url), bytes);
        return id;
    }

    /** A small picture of one colour. */
    private static byte[] png(Color color) {
        BufferedImage image = new BufferedImage(240, 180, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 240; x++) {
            for (int y = 0; y < 180; y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
