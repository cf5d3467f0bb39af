package testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.alviro.xui.module.storage.SharedPrefManager;
import com.mirodor.classmate.yj.activity.FeedActivity;
import com.mirodor.classmate.yj.activity.LookBabyListListActivity;
import com.mirodor.classmate.yj.api.BriviVanAPI;
import com.mirodor.classmate.yj.api.IRequestListener;
import com.mirodor.classmate.yj.manager.ClassesManager;
import com.mirodor.classmate.yj.manager.UserManager;
import com.mirodor.classmate.yj.model.Classes;
import com.mirodor.classmate.yj.model.UserInfo;

import com.alviro.xui.activity.ExampleListActivity;
import com.brivivan.treasurynew.activity.TechingActivity;
import com.lorbeza.calendarweight.KCalendarPopupwindow;
import com.lorbeza.calendarweight.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import stub.School;
import stub.StubServer;

/**
 * The app's starts under Robolectric, one method each, run by the README's start commands
 * ({@code mvn -q test -Dtest=Start#name}); each runs the stub, opens its screen and writes
 * target/screens/name.png. Left out of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Before
    public void startStub() throws Exception {
        StubServer.start();
    }

    /** 教研通: the teaching screen. */
    @Test
    public void teaching() throws Exception {
        shoot(Robolectric.buildActivity(TechingActivity.class).setup().get(), "teaching");
    }

    /** The calendar date picker opened over a screen, on 2026-12-17. */
    @Test
    public void calendar() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View popup = new KCalendarPopupwindow(activity, activity.getWindow().getDecorView(), null, "2026-12-17")
                .getContentView();
        shadowOf(Looper.getMainLooper()).idle();
        popup.clearAnimation();
        popup.findViewById(R.id.ll_popup).clearAnimation();
        shoot(popup.getRootView(), "calendar");
    }

    /** The xui example list screen: a ListView of three names. */
    @Test
    public void xuiList() throws Exception {
        Activity activity = Robolectric.buildActivity(ExampleListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        shoot(activity, "xui_list");
    }

    /** 看宝宝: the chosen class's online videos. */
    @Test
    public void lookBaby() throws Exception {
        signInAndChooseFirstClass("wang");
        Activity activity = Robolectric.buildActivity(LookBabyListListActivity.class).setup().get();
        final ListView list = activity.findViewById(com.mirodor.classmate.yj.R.id.lsv_video);
        Await.until(() -> list.getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shoot(activity, "look_baby");
    }

    /** 修改亲子卡: student 101's first card, as the card list opens it. */
    @Test
    public void signCard() throws Exception {
        android.content.Intent intent = new android.content.Intent().putExtra("card_num", "10010001").putExtra("role", 1);
        shoot(Robolectric.buildActivity(com.mirodor.classmate.yj.activity.ModifySignCardActivity.class, intent).setup().get(),
                "sign_card");
    }

    /** 点滴: the first class's feeds, with their pictures. */
    @Test
    public void feed() throws Exception {
        signInAndChooseFirstClass("wang");
        Activity activity = Robolectric.buildActivity(FeedActivity.class).setup().get();
        final View loading = activity.findViewById(com.alviro.circleFriends.R.id.view_loading);
        Await.until(() -> loading.getVisibility() == View.GONE);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        shoot(activity, "feed");
    }

    /** What the app's missing sign-in screen does: signs in to the stub as the given user, chooses its first class. */
    public static void signInAndChooseFirstClass(String loginName) throws Exception {
        SharedPrefManager.getInstance().initial(RuntimeEnvironment.getApplication());
        UserInfo user = new UserInfo();
        user.setLoginname(loginName);
        user.setPassword(School.DEFAULT_PASSWORD);
        final boolean[] done = {false};
        BriviVanAPI.getInstance().signIn(user, new IRequestListener<UserInfo>() {
            @Override
            public void onReceive(UserInfo me) {
                UserManager.getInstance().set(me);
                BriviVanAPI.getInstance().requestClassListByUserId(me.getUserid(), new IRequestListener<List<Classes>>() {
                    @Override
                    public void onReceive(List<Classes> classes) {
                        ClassesManager.getInstance().set(classes.get(0));
                        done[0] = true;
                    }

                    @Override
                    public void onError(int status, String error) {
                        throw new AssertionError(error);
                    }
                });
            }

            @Override
            public void onError(int status, String error) {
                throw new AssertionError(error);
            }
        });
        Await.until(() -> done[0]);
    }

    /** The treasure home on WIFI, signed in as the host would as student 101: the listen tab's categories and rows. */
    @Test
    public void treasure() throws Exception {
        shoot(Treasure.open(), "treasure");
    }

    /** Draws the activity's window into target/screens/name.png. */
    static void shoot(Activity activity, String name) throws Exception {
        shoot(activity.getWindow().getDecorView(), name);
    }

    /** Draws a view and its children (e.g. a popup's window) into target/screens/name.png. */
    static void shoot(View view, String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
