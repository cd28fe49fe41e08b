// Part of the stand-in for the app's backend server (see Backend): the sleep-music paths: music
// menus (albums) and their songs from the content file, the audio files (short tones generated
// here), album purchase with U-coins, favourite songs, the favourites entry, play counts and the
// home page's random list.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The music area. Menus and songs come from the "music" section of the content file; a song of a
 * paid menu ("isFree" "0") reads as free to a user who bought the menu. Each song's sourceUrl is
 * served under {@link #FILES}: a WAV tone of the song's "tone" Hz lasting its playTime seconds,
 * generated on first request. Favourites, purchases and play counts are kept per user.
 */
public class MusicHandlers {
    /** Path prefix of the audio files. */
    static final String FILES = "/music/file/";
    /** Sample rate of the generated tones (8-bit mono). */
    private static final int RATE = 8000;
    /** Id and name of the favourites entry (not a real menu). */
    static final String FAVOR_NAME = "我喜欢的音乐";

    private final Backend backend;
    /** Favourite song ids per user, in the order added. */
    private final Map<Long, LinkedHashSet<Integer>> favorites = new HashMap<>();
    /** Bought menu ids per user. */
    private final Map<Long, Set<Integer>> bought = new HashMap<>();
    /** Plays of each song per user. */
    public final Map<Long, Map<Integer, Integer>> songPlays = new HashMap<>();
    /** Plays of the favourites list per user. */
    private final Map<Long, Integer> favorPlays = new HashMap<>();
    /** Plays of each menu (all users), started from the content file's playNum. */
    private final Map<Integer, Integer> menuPlays = new HashMap<>();
    /** Listening time reported per song (seconds, all users). */
    private final Map<Integer, Integer> listened = new HashMap<>();
    private final Map<Integer, byte[]> files = new HashMap<>();

    public MusicHandlers(Backend backend) {
        this.backend = backend;
    }

    public void register() {
        backend.on("/get/song/menus", this::menus);
        backend.on("/get/song/menus/list", this::songsOfMenu);
        backend.on("/get/music/menu/detail", r -> menuFor(r.userOrNull(), menu(r.intParam("menuId", -1))));
        backend.on("/get/music/menu/describe", this::describe);
        backend.on("/buy/album", this::buyAlbum);
        backend.on("/submit/song/single/play/count", this::menuPlayed);
        backend.on("/submit/single/music/count", this::songPlayed);
        backend.on("/upload/music/time", this::uploadTime);
        backend.on("/get/random/music/list", this::randomList);
        backend.on("/check/favor/music", this::checkFavor);
        backend.on("/add/song/favor", this::addFavor);
        backend.on("/remove/song/favor", this::removeFavor);
        backend.on("/get/song/favor", this::favorSongs);
        backend.on("/get/song/favor/menus", this::favorEntry);
        backend.on("/submit/song/favor/play/count", this::favorPlayed);
        backend.onPrefix(FILES, this::file);
        backend.onClearUserData(uid -> {
            favorites.remove(uid);
            bought.remove(uid);
            songPlays.remove(uid);
            favorPlays.remove(uid);
        });
    }

    // ------------------------------------------------------------------ content

    private List<JsonObject> menus() {
        List<JsonObject> list = new ArrayList<>();
        JsonElement music = backend.content("music");
        if (music != null && music.getAsJsonObject().has("menus")) {
            for (JsonElement e : music.getAsJsonObject().getAsJsonArray("menus")) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    private JsonObject menu(int id) throws Backend.Refused {
        for (JsonObject menu : menus()) {
            if (menu.get("id").getAsInt() == id) {
                return menu;
            }
        }
        throw new Backend.Refused(3, "专辑不存在");
    }

    /** The song of an id with the menu it belongs to, or null. */
    private JsonObject[] song(int id) {
        for (JsonObject menu : menus()) {
            for (JsonElement e : menu.getAsJsonArray("songs")) {
                if (e.getAsJsonObject().get("id").getAsInt() == id) {
                    return new JsonObject[]{e.getAsJsonObject(), menu};
                }
            }
        }
        return null;
    }

    private boolean hasBought(User user, JsonObject menu) {
        return user != null && bought.getOrDefault(user.uid, Collections.emptySet())
                .contains(menu.get("id").getAsInt());
    }

    private static String str(JsonObject o, String name) {
        return o.has(name) ? o.get(name).getAsString() : "";
    }

    /** A menu as MusicMenuData, free for a user who bought it. */
    private JsonObject menuFor(User user, JsonObject menu) {
        int id = menu.get("id").getAsInt();
        JsonObject data = new JsonObject();
        data.addProperty("id", id);
        data.addProperty("name", str(menu, "name"));
        data.addProperty("menuName", str(menu, "name"));
        data.addProperty("coverUrl", str(menu, "coverUrl"));
        data.addProperty("playNum", menuPlays.getOrDefault(id, menu.get("playNum").getAsInt()));
        data.addProperty("songNum", String.valueOf(menu.getAsJsonArray("songs").size()));
        data.addProperty("isHot", str(menu, "isHot"));
        data.addProperty("isFree", "1".equals(str(menu, "isFree")) || hasBought(user, menu) ? "1" : "0");
        data.addProperty("uPrice", menu.get("uPrice").getAsInt());
        data.addProperty("showMode", 0);
        data.addProperty("publishDate", str(menu, "publishDate"));
        return data;
    }

    /** A song as MusicInfo; a song of a paid menu is free for one who bought the menu. */
    private JsonObject songFor(User user, JsonObject song, JsonObject menu) {
        int id = song.get("id").getAsInt();
        JsonObject data = new JsonObject();
        data.addProperty("id", id);
        data.addProperty("songName", str(song, "songName"));
        data.addProperty("singer", str(song, "singer"));
        data.addProperty("menuName", str(menu, "name"));
        data.addProperty("coverUrl", str(menu, "coverUrl"));
        data.addProperty("sourceUrl", backend.host() + FILES + id + ".wav");
        data.addProperty("playTime", song.get("playTime").getAsInt());
        data.addProperty("isFree", "1".equals(str(song, "isFree")) || hasBought(user, menu) ? "1" : "0");
        data.addProperty("status", 1);
        data.add("labels", song.has("labels") ? song.get("labels") : new JsonArray());
        return data;
    }

    // ------------------------------------------------------------------ menus and songs

    /**
     * One page of menus (pageIndex from 1; pageSize 0 or less means all); with keyWords (the search's
     * albums), those whose name holds them.
     */
    private Object menus(Request r) {
        User user = r.userOrNull();
        List<JsonObject> all = menus();
        String words = r.param("keyWords");
        all.removeIf(menu -> words != null && !str(menu, "name").contains(words.trim()));
        int size = r.intParam("pageSize", 0);
        int index = Math.max(1, r.intParam("pageIndex", 1));
        int from = size <= 0 ? (index == 1 ? 0 : all.size()) : Math.min(all.size(), (index - 1) * size);
        int to = size <= 0 ? all.size() : Math.min(all.size(), from + size);
        JsonArray page = new JsonArray();
        for (JsonObject menu : all.subList(from, to)) {
            page.add(menuFor(user, menu));
        }
        return page;
    }

    private Object songsOfMenu(Request r) throws Backend.Refused {
        User user = r.userOrNull();
        JsonObject menu = menu(r.intParam("musicMenuId", -1));
        JsonArray list = new JsonArray();
        for (JsonElement e : menu.getAsJsonArray("songs")) {
            list.add(songFor(user, e.getAsJsonObject(), menu));
        }
        return list;
    }

    private Object describe(Request r) throws Backend.Refused {
        JsonObject data = new JsonObject();
        data.addProperty("describe", str(menu(r.intParam("musicMenusId", -1)), "describe"));
        return data;
    }

    /**
     * Buys a paid menu with U-coins. A free or already bought menu is refused, and so is a user
     * with fewer coins than the price (the reply then says how many are needed and held).
     */
    private Object buyAlbum(Request r) throws Backend.Refused {
        User user = r.user();
        JsonObject menu = menu(r.intParam("musicMenuId", -1));
        int price = menu.get("uPrice").getAsInt();
        if ("1".equals(str(menu, "isFree"))) {
            throw new Backend.Refused(2, "该专辑免费，无需购买");
        }
        if (hasBought(user, menu)) {
            throw new Backend.Refused(2, "已购买该专辑");
        }
        JsonObject data = new JsonObject();
        data.addProperty("needUMoney", price);
        data.addProperty("myUMoney", user.umoney);
        if (user.umoney < price) {
            backend.log("buy album " + menu.get("id") + " refused: " + user.umoney + " < " + price);
            return new Backend.Reply(5, "U币不足", data);
        }
        user.umoney -= price;
        bought.computeIfAbsent(user.uid, k -> new LinkedHashSet<>()).add(menu.get("id").getAsInt());
        data.addProperty("myUMoney", user.umoney);
        return data;
    }

    // ------------------------------------------------------------------ play counts

    private Object menuPlayed(Request r) throws Backend.Refused {
        r.user();
        JsonObject menu = menu(r.intParam("menuId", -1));
        int id = menu.get("id").getAsInt();
        int plays = menuPlays.getOrDefault(id, menu.get("playNum").getAsInt()) + 1;
        menuPlays.put(id, plays);
        JsonObject data = new JsonObject();
        data.addProperty("playNum", plays);
        return data;
    }

    private Object songPlayed(Request r) throws Backend.Refused {
        User user = r.user();
        int id = r.intParam("musicId", -1);
        if (song(id) == null) {
            throw new Backend.Refused(3, "歌曲不存在");
        }
        Map<Integer, Integer> plays = songPlays.computeIfAbsent(user.uid, k -> new HashMap<>());
        plays.merge(id, 1, Integer::sum);
        JsonObject data = new JsonObject();
        data.addProperty("playNum", plays.get(id));
        return data;
    }

    private Object uploadTime(Request r) throws Backend.Refused {
        r.user();
        int id = r.intParam("songId", -1);
        if (song(id) == null) {
            throw new Backend.Refused(3, "歌曲不存在");
        }
        listened.merge(id, Math.max(0, r.intParam("playTime", 0)), Integer::sum);
        return null;
    }

    /** The home card's list: the songs the user may play, in a new order each time. */
    private Object randomList(Request r) {
        User user = r.userOrNull();
        List<JsonObject> songs = new ArrayList<>();
        for (JsonObject menu : menus()) {
            for (JsonElement e : menu.getAsJsonArray("songs")) {
                JsonObject song = songFor(user, e.getAsJsonObject(), menu);
                if ("1".equals(song.get("isFree").getAsString())) {
                    songs.add(song);
                }
            }
        }
        Collections.shuffle(songs);
        JsonArray list = new JsonArray();
        songs.forEach(list::add);
        return list;
    }

    // ------------------------------------------------------------------ favourites

    private LinkedHashSet<Integer> favoritesOf(User user) {
        return favorites.computeIfAbsent(user.uid, k -> new LinkedHashSet<>());
    }

    private Object checkFavor(Request r) throws Backend.Refused {
        User user = r.user();
        JsonObject data = new JsonObject();
        data.addProperty("retType", favoritesOf(user).contains(r.intParam("musicId", -1)) ? 1 : 0);
        return data;
    }

    /** The ids of "ids" (comma separated); an unknown song is refused. */
    private List<Integer> ids(Request r) throws Backend.Refused {
        List<Integer> ids = new ArrayList<>();
        for (String s : r.required("ids").split(",")) {
            if (s.trim().isEmpty()) {
                continue;
            }
            int id;
            try {
                id = Integer.parseInt(s.trim());
            } catch (NumberFormatException e) {
                throw new Backend.Refused(1, "参数错误 ids");
            }
            if (song(id) == null) {
                throw new Backend.Refused(3, "歌曲不存在");
            }
            ids.add(id);
        }
        if (ids.isEmpty()) {
            throw new Backend.Refused(1, "参数错误 ids");
        }
        return ids;
    }

    private Object addFavor(Request r) throws Backend.Refused {
        User user = r.user();
        favoritesOf(user).addAll(ids(r));
        return null;
    }

    private Object removeFavor(Request r) throws Backend.Refused {
        User user = r.user();
        favoritesOf(user).removeAll(ids(r));
        return null;
    }

    /** The user's favourite songs, the latest added first. */
    private Object favorSongs(Request r) throws Backend.Refused {
        User user = r.user();
        List<Integer> ids = new ArrayList<>(favoritesOf(user));
        Collections.reverse(ids);
        JsonArray list = new JsonArray();
        for (int id : ids) {
            JsonObject[] found = song(id);
            list.add(songFor(user, found[0], found[1]));
        }
        return list;
    }

    /**
     * The favourites entry the music screens show before the menus: a menu-shaped summary of the
     * user's favourite songs (count, plays, the cover of the latest one).
     */
    private Object favorEntry(Request r) throws Backend.Refused {
        User user = r.user();
        List<Integer> ids = new ArrayList<>(favoritesOf(user));
        JsonObject data = new JsonObject();
        data.addProperty("id", 0);
        data.addProperty("name", FAVOR_NAME);
        data.addProperty("menuName", FAVOR_NAME);
        data.addProperty("coverUrl", ids.isEmpty() ? "" : str(song(ids.get(ids.size() - 1))[1], "coverUrl"));
        data.addProperty("playNum", favorPlays.getOrDefault(user.uid, 0));
        data.addProperty("songNum", String.valueOf(ids.size()));
        data.addProperty("isHot", "0");
        data.addProperty("isFree", "1");
        data.addProperty("showMode", 0);
        return data;
    }

    private Object favorPlayed(Request r) throws Backend.Refused {
        User user = r.user();
        int plays = favorPlays.merge(user.uid, 1, Integer::sum);
        JsonObject data = new JsonObject();
        data.addProperty("playNum", plays);
        return data;
    }

    // ------------------------------------------------------------------ audio files

    private Object file(Request r) {
        String name = r.path.substring(r.path.lastIndexOf('/') + 1);
        int id;
        try {
            id = Integer.parseInt(name.replace(".wav", ""));
        } catch (NumberFormatException e) {
            return new Backend.Raw(404, "text/plain", "not found".getBytes());
        }
        JsonObject[] found = song(id);
        if (found == null || !name.endsWith(".wav")) {
            return new Backend.Raw(404, "text/plain", "not found".getBytes());
        }
        byte[] wav = files.computeIfAbsent(id, k -> tone(found[0].has("tone") ? found[0].get("tone").getAsInt() : 440,
                found[0].get("playTime").getAsInt()));
        return new Backend.Raw(200, "audio/wav", wav);
    }

    /** A WAV file (8-bit mono PCM) of a sine tone, fading in and out. */
    static byte[] tone(int hz, int seconds) {
        int n = RATE * Math.max(1, seconds);
        ByteArrayOutputStream out = new ByteArrayOutputStream(44 + n);
        writeAscii(out, "RIFF");
        writeInt(out, 36 + n, 4);
        writeAscii(out, "WAVEfmt ");
        writeInt(out, 16, 4);
        writeInt(out, 1, 2);
        writeInt(out, 1, 2);
        writeInt(out, RATE, 4);
        writeInt(out, RATE, 4);
        writeInt(out, 1, 2);
        writeInt(out, 8, 2);
        writeAscii(out, "data");
        writeInt(out, n, 4);
        int fade = RATE / 10;
        for (int i = 0; i < n; i++) {
            double gain = Math.min(1.0, Math.min(i, n - 1 - i) / (double) fade);
            out.write(128 + (int) Math.round(100 * gain * Math.sin(2 * Math.PI * hz * i / RATE)));
        }
        return out.toByteArray();
    }

    private static void writeAscii(ByteArrayOutputStream out, String s) {
        for (char c : s.toCharArray()) {
            out.write(c);
        }
    }

    private static void writeInt(ByteArrayOutputStream out, int value, int bytes) {
        for (int i = 0; i < bytes; i++) {
            out.write((value >> (8 * i)) & 0xff);
        }
    }
}
