/*
 * Runs each group of school API calls through the shared BriviVanAPI against the stub server,
 * checking both the listener's answers and the stub's School state. Every call goes through
 * answer, which hands a fresh Answer to the call as its listener. It then runs the main looper
 * through Await until a callback marks the Answer done. ok also requires that no error message
 * came back, and casts the data to the caller's type. Within a test, calls are chained, so each
 * assertion depends on the stub state that the earlier calls left.
 */
package com.mirodor.classmate.yj.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static stub.School.CLASS_ONE;
import static stub.School.TEACHER;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ListView;

import com.alviro.circleFriends.model.Feed;
import com.alviro.circleFriends.model.FeedComment;
import com.alviro.xui.module.LeaveMessageNum;
import com.alviro.xui.module.storage.LocalStorage;
import com.alviro.xui.module.storage.SharedPrefManager;
import com.alviro.xui.net.Params;
import com.alviro.xui.net.json.JSON;
import com.alviro.xui.util.JSONUtil;
import com.mirodor.classmate.yj.R;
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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import stub.School;
import stub.StubServer;
import testing.Await;

/** The school API's jobs, each through BriviVanAPI against the stub, as its callers use it. */
@RunWith(RobolectricTestRunner.class)
public class BriviVanAPITest {

    private final BriviVanAPI api = BriviVanAPI.getInstance();

    @Before
    public void startStub() throws Exception {
        // Started before each test so that every call below has a server to answer it.
        StubServer.start();
        SharedPrefManager.getInstance().initial(RuntimeEnvironment.getApplication());
    }

    /** What a call answered: its data, or its error. Raw, so that one serves every call. */
    @SuppressWarnings("rawtypes")
    public static class Answer implements IRequestListener, IUpdateUserInfoListener {
        boolean done;
        Object data;
        int code;
        String msg;

        /**
         * msg stays null unless onError runs, which is what ok checks.
         */
        public void onReceive(Object data) {
            this.data = data;
            done = true;
        }

        /**
         * Carries no data, so ok returns null for calls answered this way.
         */
        public void onUpdateSucceed() {
            done = true;
        }

        public void onError(int code, String msg) {
            this.code = code;
            this.msg = msg;
            done = true;
        }
    }

    /**
     * A call site written as a lambda that passes the given Answer on as its listener, so answer
     * and ok can wrap any API method.
     */
    public interface Call {
        void run(Answer answer);
    }

    @SuppressWarnings("unchecked")
    static Answer answer(Call call) throws Exception {
        Answer answer = new Answer();
        call.run(answer);
        Await.until(() -> answer.done);
        return answer;
    }

    @SuppressWarnings("unchecked")
    public static <T> T ok(Call call) throws Exception {
        Answer answer = answer(call);
        // The message doubles as the assertion text, so a failing call reports the server's error.
        assertNull(answer.msg, answer.msg);
        // The cast is unchecked, so a wrong target type fails where the test assigns the result,
        // not here.
        return (T) answer.data;
    }

    /**
     * Login name wang with registration id push-1; signing in with the default password yields
     * TEACHER, as the account test asserts.
     */
    static UserInfo account(String password) {
        UserInfo user = new UserInfo();
        user.setLoginname("wang");
        user.setPassword(password);
        user.setRegistrationId("push-1");
        return user;
    }

    @Test
    public void account() throws Exception {
        // An empty UserInfo comes back through onError with code -1; the empty phone number, the
        // empty modifyUserInfo and the missing upload file below get the same code.
        assertEquals(-1, answer(a -> api.signIn(new UserInfo(), a)).code);
        UserInfo me = ok(a -> api.signIn(account(School.DEFAULT_PASSWORD), a));
        assertEquals(TEACHER, me.getUserid());
        // Signing in stores the registration id on the stub's user, and getOut clears it again.
        assertEquals("push-1", School.user(TEACHER).registrationId);
        ok(a -> api.getOut(me.getUserid(), a));
        assertNull(School.user(TEACHER).registrationId);

        assertEquals(-1, answer(a -> api.requestVerificationCode("", a)).code);
        // The code handed back must be the one the stub recorded for that phone number.
        String code = ok(a -> api.requestVerificationCode("13800000009", a));
        assertEquals(School.codes.get("13800000009"), code);

        assertEquals(-1, answer(a -> api.modifyUserInfo(new UserInfo(), a)).code);
        me.setPassword("654321");
        me.setCellphone("13911112222");
        ok(a -> api.modifyUserInfo(me, a));
        // modifyUserInfo changed the password, so this sign-in must use 654321.
        UserInfo again = ok(a -> api.signIn(account("654321"), a));
        assertEquals("13911112222", again.getCellphone());
    }

    @Test
    public void aCodeOtherThan1000GoesToOnError() throws Exception {
        // A wrong password makes the stub answer with FAILURE, which arrives through onError with
        // the server's message and leaves data null.
        Answer wrong = answer(a -> api.signIn(account("wrong"), a));
        assertEquals(StubServer.FAILURE, wrong.code);
        assertEquals("用户名或密码错误", wrong.msg);
        assertNull(wrong.data);
    }

    @Test
    public void classesAndPeople() throws Exception {
        List<Classes> classes = ok(a -> api.requestClassListByUserId(TEACHER, a));
        assertEquals(2, classes.size());
        assertEquals(CLASS_ONE, classes.get(0).getClsid());

        Params params = new Params();
        params.put("clsId", CLASS_ONE);
        params.put("userName", "小新");
        params.put("phone", "13900000105");
        // addStudent's JSON data holds the new student's id as a string, parsed below for the
        // later calls.
        JSON added = ok(a -> api.addStudent(params, a));
        int id = Integer.parseInt(added.getData());
        List<UserInfo> students = ok(a -> api.requestStudentListByClassId(CLASS_ONE, a));
        assertEquals(5, students.size());

        Params change = new Params();
        change.put("stuId", id);
        change.put("phone", "13900000106");
        ok(a -> api.modifyStudentInfo(change, a));
        UserInfo student = ok(a -> api.requestStudentInfoById(id, a));
        assertEquals("13900000106", student.getCellphone());

        // Set directly on the stub, so the reset is visible as the return to DEFAULT_PASSWORD.
        School.user(101).password = "mine";
        ok(a -> api.resetStudentPassword(101, a));
        assertEquals(School.DEFAULT_PASSWORD, School.user(101).password);

        ok(a -> api.deleteStudentById(id, a));
        // Counted after the added student is deleted again.
        List<UserInfo> contacts = ok(a -> api.requestContactList(CLASS_ONE, 8, a));
        assertEquals(6, contacts.size());
    }

    @Test
    public void noticesAndLeaveMessages() throws Exception {
        Notice notice = new Notice();
        notice.setCreatorId(TEACHER);
        notice.setClassId(CLASS_ONE);
        notice.setTitle("开放日");
        notice.setContent("欢迎家长来园");
        // User 2's unread count goes from 2 to 3 when the notice is posted, while TEACHER's count
        // is 2 after posting.
        assertEquals("2", unreadNotices(2));
        ok(a -> api.postNotice(notice, a));
        assertEquals("3", unreadNotices(2));
        assertEquals("2", unreadNotices(TEACHER));

        // Opening the first board's detail drops notRead from 2 to 1 and brings msgRead to 2.
        List<BoardUser> boards = ok(a -> api.requestLeaveMessageList(TEACHER, 1, a));
        assertEquals(3, boards.size());
        assertEquals(2, leaveMessageNum().getNotRead());
        List<LeaveMessage> messages = ok(a -> api.requestLeaveMessageDetial(boards.get(0).getId(), TEACHER, a));
        assertEquals(3, messages.size());
        assertEquals(1, leaveMessageNum().getNotRead());
        assertEquals(2, leaveMessageNum().getMsgRead());
        List<UserInfo> people = ok(a -> api.requestLeaveMessagePeoples(boards.get(0).getId(), a));
        assertEquals(2, people.size());
    }

    private String unreadNotices(int userId) throws Exception {
        JSON json = ok(a -> api.requestUnreadNoticeNumber(School.SCHOOL, userId, CLASS_ONE, a));
        return json.getData();
    }

    private LeaveMessageNum leaveMessageNum() throws Exception {
        JSON json = ok(a -> api.getLeaveMessageNum(CLASS_ONE, TEACHER, a));
        // The JSON's data is itself JSON text, parsed with gson into a LeaveMessageNum.
        return JSONUtil.gson.fromJson(json.getData(), LeaveMessageNum.class);
    }

    @Test
    public void parentalTasks() throws Exception {
        // Student 0 lists all three tasks; reading the first task's answers as student 101 drops
        // the new-message count from 3 to 1.
        List<ParentalTask> tasks = ok(a -> api.requestParentalTaskList(1, CLASS_ONE, 0, a));
        assertEquals(3, tasks.size());
        int reading = tasks.get(0).getAsmId();
        assertEquals("3", newTaskMessages());
        List<AnswerItemInfo> answers = ok(a -> api.requestTaskMessageList(reading, 101, CLASS_ONE, a));
        assertEquals(2, answers.size());
        assertEquals("1", newTaskMessages());

        // Status 2 set for student 102 is seen when the list is asked for with that student's id.
        ok(a -> api.updateParentalTaskStatus(reading, 102, 2, CLASS_ONE, a));
        List<ParentalTask> hers = ok(a -> api.requestParentalTaskList(1, CLASS_ONE, 102, a));
        assertEquals(2, hers.get(0).getStatus());

        ok(a -> api.deleteParentalTask(tasks.get(2).getAsmId(), a));
        List<ParentalTask> left = ok(a -> api.requestParentalTaskList(1, CLASS_ONE, 0, a));
        assertEquals(2, left.size());
    }

    private String newTaskMessages() throws Exception {
        JSON json = ok(a -> api.requestNewParentalTaskNumber(TEACHER, CLASS_ONE, a));
        return json.getData();
    }

    @Test
    public void attendance() throws Exception {
        // Students 103 and 104 set to status 1 turn [1, 1, 2, 0] into all ones; an empty id array
        // with status 2 then changes nothing.
        assertEquals("[1, 1, 2, 0]", statuses());
        ok(a -> api.modifyCheckRecord(new int[] {103, 104}, "2024-05-01", CLASS_ONE, 1, a));
        assertEquals("[1, 1, 1, 1]", statuses());
        ok(a -> api.modifyCheckRecord(new int[0], "2024-05-01", CLASS_ONE, 2, a));
        assertEquals("[1, 1, 1, 1]", statuses());
    }

    private String statuses() throws Exception {
        CheckRecord record = ok(a -> api.requestCheckRecord(CLASS_ONE, "2024-05-01", a));
        StringBuilder statuses = new StringBuilder();
        for (CheckRecord.Record item : record.getRecords()) {
            // The first item opens with "[" and each later one adds ", ", so statuses 1, 1, 2, 0
            // give "[1, 1, 2, 0]".
            statuses.append(statuses.length() == 0 ? "[" : ", ").append(item.getStatus());
        }
        return statuses.append("]").toString();
    }

    @Test
    public void signCards() throws Exception {
        // The added card becomes the third of student 101's cards, keeping its number and role 3.
        ok(a -> api.addSignCard(101, 3, "10010003", a));
        List<SignCard> cards = ok(a -> api.requestSignCardList(101, a));
        assertEquals(3, cards.size());
        assertEquals("10010003", cards.get(2).getCardid());
        assertEquals(3, cards.get(2).getRole());
        ok(a -> api.updataSignCard("10010003", a));
        assertTrue(School.card("10010003").updatetime > 0);
    }

    @Test
    public void uploadsAPictureCompressedAndRefusesAMissingFile() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picture.png");
        // A 1600-pixel-square PNG, large enough for the upload to scale it.
        Bitmap bitmap = Bitmap.createBitmap(1600, 1600, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        JSON json = ok(a -> api.uploadPicture(TEACHER, picture.getPath(), a));
        // The JSON data is an index into the stub's uploads, which maps it to the stored file's
        // URL.
        String url = School.uploads.get(Integer.parseInt(json.getData()));
        byte[] stored = new java.net.URL(url).openStream().readAllBytes();
        // The stored picture is 800 pixels wide, half the original, and the app's cache root is
        // left empty afterwards.
        assertEquals(800, BitmapFactory.decodeByteArray(stored, 0, stored.length).getWidth());
        assertEquals(0, new File(LocalStorage.getInstance().getCacheRoot()).list().length);

        assertEquals(-1, answer(a -> api.uploadFile(TEACHER, picture.getPath() + ".gone", a)).code);
    }

    @Test
    public void onlineVideosOfTheChosenClassAreListed() throws Exception {
        List<Classes> classes = ok(a -> api.requestClassListByUserId(TEACHER, a));
        // The class is chosen before the activity is built, so the activity lists that class's
        // videos; its adapter is awaited because the list arrives later.
        ClassesManager.getInstance().set(classes.get(0));

        LookBabyListListActivity activity = Robolectric.buildActivity(LookBabyListListActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lsv_video);
        Await.until(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("大一班教室", list.getAdapter().getItem(0));
        assertEquals("操场", list.getAdapter().getItem(1));
    }

    @Test
    public void classFeeds() throws Exception {
        UserInfo me = ok(a -> api.signIn(account(School.DEFAULT_PASSWORD), a));
        UserManager.getInstance().set(me);
        // With no class chosen, postFeed fails with -1 before the class is set below.
        ClassesManager.getInstance().set(null);
        Feed feed = new Feed();
        feed.setType(1);
        feed.setContent("新动态");
        Feed.User creator = feed.new User();
        creator.setUserId(me.getUserid());
        feed.setCreator(creator);
        assertEquals(-1, answer(a -> api.postFeed(feed, a)).code);

        List<Classes> classes = ok(a -> api.requestClassListByUserId(me.getUserid(), a));
        ClassesManager.getInstance().set(classes.get(0));
        // Type 3 gives 10 feeds on page 1 and 3 on page 2, and every feed of type 2 has type 2.
        assertEquals(10, feeds(3, 1).size());
        assertEquals(3, feeds(3, 2).size());
        for (Feed lesson : feeds(2, 1)) {
            assertEquals(2, lesson.getType());
        }

        ok(a -> api.postFeed(feed, a));
        // The new feed comes first on page 1, and the like, comment and delete steps below all act
        // on it.
        Feed top = feeds(3, 1).get(0);
        assertEquals("新动态", top.getContent());
        ok(a -> api.likeFeed(top, a));
        assertEquals(TEACHER, feeds(3, 1).get(0).getFavours().get(0).getCreatorId());
        ok(a -> api.cancelLikeFeed(top, a));
        assertTrue(feeds(3, 1).get(0).getFavours().isEmpty());

        FeedComment comment = new FeedComment();
        comment.setMessageId(top.getMessageId());
        comment.setContent("好");
        comment.setCreatorId(TEACHER);
        ok(a -> api.postFeedComment(comment, a));
        FeedComment posted = feeds(3, 1).get(0).getComments().get(0);
        assertEquals("好", posted.getContent());
        ok(a -> api.deleteFeedComment(posted, a));
        assertTrue(feeds(3, 1).get(0).getComments().isEmpty());

        ok(a -> api.deleteFeed(top, a));
        // After the delete, page 1 starts with a different feed.
        assertNotEquals(top.getMessageId(), feeds(3, 1).get(0).getMessageId());
    }

    private List<Feed> feeds(int type, int page) throws Exception {
        return ok(a -> api.requestFeedList(TEACHER, CLASS_ONE, type, page, a));
    }
}
