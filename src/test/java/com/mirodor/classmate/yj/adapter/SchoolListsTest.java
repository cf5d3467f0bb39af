/*
 * Shows the school app's adapters in plain ListViews and GridViews on a bare Activity and checks
 * their rows, using data fetched from StubServer through BriviVanAPI with ok. show sets the
 * adapter, makes the list the content view and idles the main looper, so rows exist before
 * getChildAt. text and picture read a row's TextView text and an ImageView's source resource. A
 * card row is also tapped into ModifySignCardActivity, whose save is checked both on the server
 * and against an unknown card's error.
 */
package com.mirodor.classmate.yj.adapter;

import static com.mirodor.classmate.yj.api.BriviVanAPITest.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stub.School.CLASS_ONE;
import static stub.School.TEACHER;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alviro.circleFriends.model.Feed;
import com.alviro.circleFriends.model.FeedImage;
import com.alviro.xui.module.storage.SharedPrefManager;
import com.mirodor.classmate.yj.R;
import com.mirodor.classmate.yj.activity.ModifySignCardActivity;
import com.mirodor.classmate.yj.api.BriviVanAPI;
import com.mirodor.classmate.yj.model.AlbumImageItem;
import com.mirodor.classmate.yj.model.ParentalTask;
import com.mirodor.classmate.yj.model.SignCard;
import com.mirodor.classmate.yj.model.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stub.School;
import stub.StubServer;
import testing.Await;

/** The school app's lists, each shown from the stub's data in a ListView or GridView. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SchoolListsTest.FileDecoder.class)
public class SchoolListsTest {

    /** Robolectric's legacy ImageDecoder lacks SDK 35's file form, which ImageView.setImageURI takes. */
    @Implements(value = ImageDecoder.class, isInAndroidSdk = false)
    public static class FileDecoder extends ShadowImageDecoder {
        /**
         * Wraps the descriptor in a FileInputStream and hands it, with an 8192-byte buffer, to the
         * shadow's stream form of nCreate.
         */
        @Implementation
        protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean animated, ImageDecoder.Source source)
                throws IOException {
            return nCreate(new FileInputStream(fd), new byte[8192], animated, source);
        }
    }

    /**
     * One shared instance serves every request in these tests.
     */
    private final BriviVanAPI api = BriviVanAPI.getInstance();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        // Initialised before any adapter reads "isSlected" through SharedPrefManager.
        SharedPrefManager.getInstance().initial(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private <V extends AbsListView> V show(V list, ListAdapter adapter) {
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Idling runs the pending layout pass, and without it the list would have no child views
        // yet.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int picture(View row, int id) {
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void signCardsOpenTheTappedCardWhichSavesToTheStub() throws Exception {
        // The cards requested for 101 feed both adapters below.
        List<SignCard> cards = ok(a -> api.requestSignCardList(101, a));
        ListView list = null;
        // Both adapters must render row 1 the same way. The loop leaves list holding the
        // MyCardAdapter list, which is tapped below.
        for (ListAdapter adapter : new ListAdapter[] {new SignCardAdapter(activity, cards), new MyCardAdapter(activity, cards)}) {
            list = show(new ListView(activity), adapter);
            assertEquals("卡号：10010002", text(list.getChildAt(1), R.id.tv_card_num));
            assertEquals("角色：爸爸", text(list.getChildAt(1), R.id.tv_card_role));
        }

        // Row 0's tap starts ModifySignCardActivity with card_num "10010001". Saving finishes that
        // screen, and the card's updatetime on the server then becomes positive.
        list.getChildAt(0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("10010001", intent.getStringExtra("card_num"));
        Activity screen = Robolectric.buildActivity(ModifySignCardActivity.class, intent).setup().get();
        assertEquals("角色：妈妈", text(screen.getWindow().getDecorView(), R.id.tv_card_role));
        screen.findViewById(R.id.btn_save).performClick();
        Await.until(screen::isFinishing);
        assertTrue(School.card("10010001").updatetime > 0);
    }

    @Test
    public void aCardTheServerDoesNotKnowStaysOpenWithItsError() throws Exception {
        // The unknown card "999" with role 7 makes save show the toast "卡号不存在", and the screen
        // stays open.
        Intent intent = new Intent().putExtra("card_num", "999").putExtra("role", 7);
        Activity screen = Robolectric.buildActivity(ModifySignCardActivity.class, intent).setup().get();
        screen.findViewById(R.id.btn_save).performClick();
        Await.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("卡号不存在", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void albumShowsThumbnailsAndInSelectModeEachOnesMark() throws Exception {
        // Thumbnails are flattened from every feed's images in order, and the second item is
        // marked selected.
        List<Feed> feeds = ok(a -> api.requestFeedList(TEACHER, CLASS_ONE, 3, 1, a));
        ArrayList<AlbumImageItem> items = new ArrayList<>();
        for (Feed feed : feeds) {
            for (FeedImage image : feed.getImages()) {
                items.add(new AlbumImageItem(image.getThumbnailurl()));
            }
        }
        items.get(1).setSelected(true);
        // With "isSlected" at 0, each cell shows a mark matching its own selection. At 1, the mark
        // image is empty.
        SharedPrefManager.getInstance().putInt("isSlected", 0);
        GridView grid = show(new GridView(activity), new MyGridAlbumDetialAdapter(activity, items));
        ImageView thumbnail = grid.getChildAt(0).findViewById(R.id.img_picture);
        // Thumbnails load in the background, so the drawable is polled before its bitmap width of
        // 240 is checked.
        Await.until(() -> thumbnail.getDrawable() != null);
        assertEquals(240, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth());
        assertEquals(R.drawable.radio_button_unselected, picture(grid.getChildAt(0), R.id.iv_select_photo));
        assertEquals(R.drawable.radio_button_selected, picture(grid.getChildAt(1), R.id.iv_select_photo));

        SharedPrefManager.getInstance().putInt("isSlected", 1);
        grid = show(new GridView(activity), new MyGridAlbumDetialAdapter(activity, items));
        assertNull(((ImageView) grid.getChildAt(1).findViewById(R.id.iv_select_photo)).getDrawable());
    }

    @Test
    public void picturePickerShowsAPlusCellUntilFullAndDeletesAPicture() throws Exception {
        PictureAdapter adapter = new PictureAdapter(activity);
        // With a limit of 2 and one picture, the grid shows the picture plus a plus cell whose
        // delete button is GONE. With two pictures there are just two cells, both deletable, and
        // deleting the first brings back the plus cell.
        adapter.setMaxPictureNumber(2);
        String first = photo("first.jpg");
        String second = photo("second.jpg");
        adapter.getDataSource().add(first);
        GridView grid = show(new GridView(activity), adapter);
        ImageView shown = grid.getChildAt(0).findViewById(R.id.img_picture);
        Await.until(() -> shown.getDrawable() != null);
        assertEquals(R.drawable.picture_plus, picture(grid.getChildAt(1), R.id.img_picture));
        assertEquals(View.GONE, grid.getChildAt(1).findViewById(R.id.img_delete).getVisibility());

        adapter.getDataSource().add(second);
        adapter.notifyDataSetChanged();
        // notifyDataSetChanged only schedules a relayout, so the looper is idled before counting
        // cells.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, grid.getChildCount());
        assertEquals(View.VISIBLE, grid.getChildAt(1).findViewById(R.id.img_delete).getVisibility());

        grid.getChildAt(0).findViewById(R.id.img_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(second), adapter.getDataSource());
        assertEquals(R.drawable.picture_plus, picture(grid.getChildAt(1), R.id.img_picture));
    }

    private String photo(String name) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A real 400x300 JPEG is written to the cache directory, so the adapter decodes an
            // actual file through FileDecoder.
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }

    @Test
    public void parentalTasksAndStudentsOfTheClass() throws Exception {
        List<ParentalTask> tasks = ok(a -> api.requestParentalTaskList(1, CLASS_ONE, 0, a));
        ListView list = show(new ListView(activity), new ParentalTaskAdpter(activity, tasks));
        // Three tasks give three rows, whose title and content views are read by position.
        assertEquals(3, list.getChildCount());
        assertEquals("亲子阅读", text(list.getChildAt(0), R.id.txt_title));
        assertEquals("做一只纸飞机", text(list.getChildAt(2), R.id.txt_content));

        List<UserInfo> students = ok(a -> api.requestStudentListByClassId(CLASS_ONE, a));
        StudentsGridViewAdapter adapter = new StudentsGridViewAdapter(activity);
        adapter.append(students);
        GridView grid = show(new GridView(activity), adapter);
        assertEquals(4, grid.getChildCount());
        // A student cell is itself a TextView, so it is cast directly instead of looking up a
        // child.
        assertEquals("小丽", ((TextView) grid.getChildAt(3)).getText().toString());
    }
}
