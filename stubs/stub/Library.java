package stub;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Random;

/**
 * Stand-in for the treasure library server (http://www.kinder-app.example:8086/server/) and the
 * media host that serves its files: a seeded library of audio and video items kept in memory.
 */
public final class Library {

    public static final String SERVER = "/server/";
    public static final String MEDIA = "http://media.example:8086/file/youjiao/library/";

    /** One library item, named as the app's models read it. */
    public static final class Item {
        public int lib_id;
        public int lib_type;
        public String type_name;
        public String lib_name;
        public int lib_play_num;
        public int resSize;
        public String url;
    }

    public static final List<Item> items = new ArrayList<>();
    /** The favourites, as "userId:libId". */
    public static final Set<String> favours = new HashSet<>();

    private Library() {
    }

    static void seed() {
        items.clear();
        favours.clear();
        add(1, 1, "儿歌", "小星星.mp3", 48_000);
        add(2, 1, "儿歌", "两只老虎.mp3", 64_000);
        add(3, 2, "动画", "小熊过河.mp4", 96_000);
        StubServer.route(SERVER + "/lib/playNums", request -> {
            Item item = item(request.num("libId"));
            item.lib_play_num++;
            return item.lib_play_num;
        });
        // The treasure screens and the xui player call the same favour paths on two hosts.
        for (String base : new String[] {SERVER, "/app/"}) {
            StubServer.route(base + "/lib/favour", request -> {
                item(request.num("libId"));
                return favours.add(request.get("userId") + ":" + request.get("libId"));
            });
            StubServer.route(base + "/lib/cancleFavour", request ->
                    favours.remove(request.get("userId") + ":" + request.get("libId")));
        }
    }

    private static void add(int id, int type, String typeName, String name, int size) {
        Item item = new Item();
        item.lib_id = id;
        item.lib_type = type;
        item.type_name = typeName;
        item.lib_name = name;
        item.resSize = size;
        item.url = MEDIA + id + "/" + id + name.substring(name.lastIndexOf('.'));
        items.add(item);
        byte[] bytes = new byte[size];
        new Random(id).nextBytes(bytes);
        StubServer.serve(StubServer.path(item.url), bytes);
    }

    public static Item item(int libId) throws StubServer.Refused {
        for (Item item : items) {
            if (item.lib_id == libId) {
                return item;
            }
        }
        throw new StubServer.Refused("资源不存在");
    }
}
