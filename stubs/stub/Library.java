package stub;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Stand-in for the treasure library server (http://www.kinder-app.example:8086/server/), the app
 * host (http://media.example:8086/app/) and the media host that serves the library's files: a
 * seeded library of audio and video items by tab, category and age, with each user's favourites and
 * download records, kept in memory. Shares go to the class feeds of {@link School}.
 */
public final class Library {

    public static final String SERVER = "/server/";
    public static final String APP = "/app/";
    public static final String MEDIA = "http://media.example:8086/file/youjiao/library/";
    /** The age filter's "全部". */
    static final int ALL_AGES = 5;

    /** One library item, named as the app's models read it. */
    public static final class Item {
        public int lib_id;
        /** The tab: 1 listen, 2 watch, 3 study. */
        public int lib_type;
        public int libTypeSonId;
        public String type_name;
        /** The age group, 1 to 4. */
        public int lib_grade;
        public String lib_name;
        public int lib_play_num;
        public int resSize;
        public String url;
    }

    /** A tab's category, as TreasureGridView reads it. */
    public static final class Category {
        int id;
        int lib_type;
        String name;

        public Category(int id, int libType, String name) {
            this.id = id;
            this.lib_type = libType;
            this.name = name;
        }
    }

    public static final List<Item> items = new ArrayList<>();
    public static final List<Category> categories = new ArrayList<>();
    /** The favourites and the download records, as "userId:libId". */
    public static final Set<String> favours = new LinkedHashSet<>();
    public static final Set<String> downloads = new LinkedHashSet<>();

    private Library() {
    }

    static void seed() {
        items.clear();
        categories.clear();
        favours.clear();
        downloads.clear();
        String[] names = {"儿歌", "故事", "国学", "英语", "动画", "识字", "数学"};
        int[] types = {1, 1, 1, 1, 2, 3, 3};
        for (int i = 0; i < names.length; i++) {
            categories.add(new Category(i + 1, types[i], names[i]));
        }
        add(1, 1, 1, "小星星.mp3", 48_000);
        add(2, 1, 1, "两只老虎.mp3", 64_000);
        add(3, 5, 1, "小熊过河.mp4", 96_000);
        add(4, 2, 1, "小兔子乖乖.mp3", 40_000);
        add(5, 1, 2, "拔萝卜.mp3", 52_000);
        add(6, 2, 2, "三只小猪.mp3", 70_000);
        add(7, 3, 3, "三字经.mp3", 44_000);
        add(8, 4, 3, "字母歌.mp3", 36_000);
        add(9, 3, 4, "弟子规.mp3", 58_000);
        add(10, 4, 4, "数字歌.mp3", 42_000);
        add(11, 5, 2, "小蝌蚪找妈妈.mp4", 88_000);
        add(12, 5, 3, "龟兔赛跑.mp4", 80_000);
        add(13, 5, 4, "乌鸦喝水.mp4", 84_000);
        add(14, 6, 1, "学写一二三.mp4", 76_000);
        add(15, 7, 2, "数一数.mp3", 46_000);
        add(16, 6, 3, "认识汉字.mp4", 78_000);
        add(17, 7, 4, "加法儿歌.mp3", 50_000);

        route(SERVER + "/lib/libTypeSonId", request -> {
            List<Category> sons = new ArrayList<>();
            for (Category category : categories) {
                if (category.lib_type == request.num("libType")) {
                    sons.add(category);
                }
            }
            return sons;
        });
        route(SERVER + "/lib/libType", request -> rows(request, item -> item.lib_type == request.num("libType")
                && (request.num("libTypeSonId") == 0 || item.libTypeSonId == request.num("libTypeSonId"))
                && (request.num("ageId") == ALL_AGES || item.lib_grade == request.num("ageId"))));
        route(SERVER + "/lib/libSearch", request -> rows(request, item -> item.lib_name.contains(request.get("keyword"))
                || item.type_name.contains(request.get("keyword"))));
        // The hot searches: the categories, the most played first.
        route(SERVER + "/lib/libSearchResult", request -> {
            List<Category> ranked = new ArrayList<>(categories);
            ranked.sort(Comparator.comparingInt(category -> -plays(category)));
            List<Map<String, String>> topics = new ArrayList<>();
            for (Category category : ranked) {
                Map<String, String> topic = new LinkedHashMap<>();
                topic.put("topicName", category.name);
                topics.add(topic);
            }
            return topics;
        });
        route(SERVER + "/lib/playNums", request -> ++item(request.num("libId")).lib_play_num);
        // The treasure screens and the xui player call the same favour paths on two hosts.
        for (String base : new String[] {SERVER, APP}) {
            route(base + "/lib/favour", request -> {
                item(request.num("libId"));
                return favours.add(key(request));
            });
            route(base + "/lib/cancleFavour", request -> favours.remove(key(request)));
        }
        route(SERVER + "/lib/favourList", request -> rows(request, item -> favours.contains(key(request, item))));
        route(APP + "/lib/favourNum", request -> rows(request, item -> favours.contains(key(request, item))).size());
        route(SERVER + "/lib/downLoadList", request -> {
            item(request.num("libId"));
            return downloads.add(key(request));
        });
        route(SERVER + "/lib/getDownLoadList", request -> rows(request, item -> downloads.contains(key(request, item))));
        route(APP + "/lib/getDownLoadNums", request -> rows(request, item -> downloads.contains(key(request, item))).size());
        // A share becomes a feed of the class, which the school API then lists.
        route(SERVER + "/classMessage/clsMsgCreate_app", request -> {
            item(request.num("libId"));
            return School.feed(School.cls(request.num("clsId")).clsid, request.num("messageType"),
                    School.user(request.num("creatorId")).userid, request.get("content"), System.currentTimeMillis())
                    .messageId;
        });
    }

    private static void add(int id, int categoryId, int grade, String name, int size) {
        Category category = categories.get(categoryId - 1);
        Item item = new Item();
        item.lib_id = id;
        item.lib_type = category.lib_type;
        item.libTypeSonId = category.id;
        item.type_name = category.name;
        item.lib_grade = grade;
        item.lib_name = name;
        item.resSize = size;
        item.url = MEDIA + id + "/" + id + name.substring(name.lastIndexOf('.'));
        items.add(item);
        byte[] bytes = new byte[size];
        new Random(id).nextBytes(bytes);
        StubServer.serve(StubServer.path(item.url), bytes);
    }

    /** Answers one at a time, since the state is shared by all requests. */
    private static void route(String path, StubServer.Route route) {
        StubServer.route(path, request -> {
            synchronized (Library.class) {
                return route.answer(request);
            }
        });
    }

    /**
     * The items that match, as the lists send them: the tabs read resSize and type_name, the search
     * rsSize, the cache and favourite lists name; favourState is 0 for the user's favourites, else 1.
     */
    private static List<Map<String, Object>> rows(StubServer.Request request, Predicate<Item> which) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Item item : items) {
            if (which.test(item)) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("lib_id", item.lib_id);
                row.put("lib_type", item.lib_type);
                row.put("lib_grade", item.lib_grade);
                row.put("lib_name", item.lib_name);
                row.put("type_name", item.type_name);
                row.put("name", item.type_name);
                row.put("lib_play_num", item.lib_play_num);
                row.put("resSize", item.resSize);
                row.put("rsSize", item.resSize);
                row.put("url", item.url);
                row.put("favourState", favours.contains(key(request, item)) ? 0 : 1);
                rows.add(row);
            }
        }
        return rows;
    }

    private static int plays(Category category) {
        int plays = 0;
        for (Item item : items) {
            plays += item.libTypeSonId == category.id ? item.lib_play_num : 0;
        }
        return plays;
    }

    private static String key(StubServer.Request request) {
        return request.get("userId") + ":" + request.get("libId");
    }

    private static String key(StubServer.Request request, Item item) {
        return request.get("userId") + ":" + item.lib_id;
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
