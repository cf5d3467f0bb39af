package testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.brivivan.treasurynew.R;
import com.brivivan.treasurynew.activity.TreasureActivity;
import com.brivivan.treasurynew.utils.Constants;
import com.mirodor.classmate.yj.manager.ClassesManager;
import com.mirodor.classmate.yj.manager.UserManager;
import com.mirodor.classmate.yj.model.Classes;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

/** Opens the treasure home as the host app starts it: TreasureActivity with a "userId" extra. */
public final class Treasure {

    public static final String USER = "101";

    private Treasure() {
    }

    /** Puts the device on WIFI (true) or on a mobile network (false). */
    public static void wifi(boolean on) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                on ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true, true));
    }

    /** The home on WIFI, once the shown tab's list has rows. */
    public static TreasureActivity open() throws Exception {
        wifi(true);
        TreasureActivity activity = Robolectric.buildActivity(TreasureActivity.class, intent()).setup().get();
        Await.until(() -> list(activity).getChildCount() > 0);
        return activity;
    }

    /**
     * What the host app's sign-in does before it opens the home: signs in to the stub as student USER,
     * chooses the first class, stores them where ShareActivity reads them, and passes the user's id.
     */
    public static Intent intent() throws Exception {
        Start.signInAndChooseFirstClass("stu" + USER);
        String userId = String.valueOf(UserManager.getInstance().get().getUserid());
        Classes classes = ClassesManager.getInstance().get();
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(Constants.USER_INFO, 0).edit().putString("userId", userId)
                .putInt("schoolId", classes.getSchoolid()).commit();
        app.getSharedPreferences(Constants.CLASS_CONFIG, 0).edit().putInt("clsId", classes.getClsid()).commit();
        return new Intent(app, TreasureActivity.class).putExtra("userId", userId);
    }

    /** The names its rows show. */
    public static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.txt_source_name)).getText().toString());
        }
        return names;
    }

    /** Taps a button of a row. */
    public static void tap(ListView list, int row, int button) {
        list.getChildAt(row).findViewById(button).performClick();
    }

    /** The shown tab's list. */
    public static ListView list(TreasureActivity activity) {
        return (ListView) activity.findViewById(R.id.lsv_treasure);
    }
}
