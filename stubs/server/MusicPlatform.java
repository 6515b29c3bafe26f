/*
 * Stand-in for the music platform (api.music.example) that the music club's worker threads
 * (com.fenbenor.utils.*Thread) post their forms to. It answers from the catalogue
 * music-catalogue.txt beside it, in the JSON form each thread parses: the hot list and the singers
 * (/Base/...), the charts and a chart's songs by chartCode, the search by song or singer name, a
 * singer's albums, an album's songs, each paged by the page number and size sent; the download and
 * ring policies and the preview (listen) reply per musicId, and the song file at /stream/<musicId>.mp3
 * and /dl/<musicId>.mp3; the user's ringback box (query, delete, default, gift), kept while the
 * server runs. The billed requests (download links, ringback order, box opening, gift) answer unpaid
 * until a test's own call sets paid(true). StubServer.start() registers it; StubServer.reset()
 * brings back the catalogue's box, closed and unpaid.
 */
package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public final class MusicPlatform implements StubServer.Route {

	static final String HOST = "api.music.example";
	private static final String URL = "http://" + HOST;
	private static final String OK = "\"resCode\":\"000000\",\"resMsg\":\"成功\"";
	private static final String UNPAID = "{\"resCode\":\"300001\",\"resMsg\":\"未付费，请先完成支付\"}";
	private static final String UNKNOWN = "{\"resCode\":\"200001\",\"resMsg\":\"没有该歌曲或彩铃\"}";
	private static final List<String[]> catalogue = new ArrayList<String[]>();
	private static final List<String[]> box = new ArrayList<String[]>();
	private static boolean paid;
	private static boolean open;

	static {
		reset();
	}

	/** A test's own call: the billed requests succeed (true) or answer unpaid (false). */
	public static synchronized void paid(boolean value) {
		paid = value;
	}

	/** The catalogue's box again, not opened, unpaid. */
	static synchronized void reset() {
		if (catalogue.isEmpty()) {
			try {
				for (String line : Files.readAllLines(new File(StubServer.DATA, "music-catalogue.txt").toPath(), StandardCharsets.UTF_8)) {
					if (!line.startsWith("#") && !line.isEmpty()) {
						catalogue.add(line.split("\\|"));
					}
				}
			} catch (IOException e) {
				throw new IllegalStateException("music catalogue unreadable", e);
			}
		}
		box.clear();
		box.addAll(all("tone", null));
		paid = false;
		open = false;
	}

	@Override
	public boolean answer(StubServer.Request request, HttpExchange exchange) throws IOException {
		Matcher file = Pattern.compile("/(stream|dl)/(\\w+)\\.mp3").matcher(request.path);
		if (file.matches()) {
			if (find("song", file.group(2)) == null) {
				return false;
			}
			StubServer.replyFile(exchange, StubServer.dataFile(HOST, "/dl/song.mp3", null));
			return true;
		}
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : request.bodyText().split("&")) {
			String[] kv = pair.split("=", 2);
			form.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length < 2 ? "" : URLDecoder.decode(kv[1], "UTF-8"));
		}
		String reply = reply(request.path, form);
		if (reply != null) {
			StubServer.reply(exchange, 200, reply.getBytes(StandardCharsets.UTF_8));
		}
		return reply != null;
	}

	private static synchronized String reply(String path, Map<String, String> form) {
		String musicId = form.get("musicId");
		String[] song = find("song", musicId);
		String[] tone = find("tone", form.containsKey("crbtId") ? form.get("crbtId") : musicId);
		switch (path) {
		case "/Base/MusicList/":
			List<String[]> songs = all("song", null);
			return "{\"status\":\"ok\",\"total\":" + songs.size() + ",\"music_list\":" + rows(songs, form, MusicPlatform::hot) + "}";
		case "/Base/SingerList/":
			List<String[]> singers = all("singer", null);
			return "{\"status\":\"ok\",\"total\":" + singers.size() + ",\"singer_list\":" + rows(singers, form, s -> json("singer_name", s[2],
					"singer_id", s[1], "avatar_path", URL + "/img/singer" + s[1] + ".png")) + "}";
		case "/m/musicCategory/":
			return page("ChartInfo", all("chart", null), form, c -> json("chartCode", c[1], "chartName", c[2]));
		case "/m/musicList/":
			String[] chart = find("chart", form.get("chartCode"));
			List<String> ids = chart == null ? new ArrayList<String>() : Arrays.asList(chart[3].split(","));
			return page("MusicInfo", ids.stream().map(id -> find("song", id)).collect(Collectors.toList()), form, MusicPlatform::song);
		case "/m/searchMusicByKey/":
			String key = form.get("key");
			return page("MusicInfo", all("song", s -> s[2].contains(key) || singer(s).contains(key)), form, MusicPlatform::song);
		case "/m/searchAlbumListbysinger/":
			return page("AlbumInfo", all("album", a -> a[4].equals(form.get("singerId"))), form, a -> json("albumId", a[1], "name", a[2],
					"language", a[3], "imgUrl", URL + "/img/album" + a[1] + ".png", "singerId", a[4]));
		case "/m/searchMusicListbyalbum/":
			return page("MusicInfo", all("song", s -> s[4].equals(form.get("albumId"))), form, MusicPlatform::song);
		case "/m/songPolicy/":
		case "/m/ringPolicy/":
			if (song == null) {
				return UNKNOWN;
			}
			boolean ring = path.equals("/m/ringPolicy/");
			String price = song[ring ? 6 : 5];
			return "{\"BizInfo\":[" + (price.equals("-1") ? "" : json("bizCode", musicId + (ring ? "r00" : "s11"), "bizType", ring ? "00" : "11",
					"originalPrice", price, "salePrice", price, "description", ring ? "振铃" : "单曲")) + "]," + OK + "}";
		case "/m/songDownlink/":
		case "/m/ringDownlink/":
			return song == null ? UNKNOWN : !paid ? UNPAID : "{" + OK + ",\"downUrl\":\"" + URL + "/dl/" + musicId + ".mp3\"}";
		case "/m/crbtPreListen/":
			return song == null ? UNKNOWN : "{" + OK + ",\"streamUrl\":\"" + URL + "/stream/" + musicId + ".mp3\",\"price\":\"" + song[7] + "\"}";
		case "/m/crbtOrder/":
			return song == null || song[7].equals("-1") ? UNKNOWN : !paid ? UNPAID : "{\"resCode\":\"000000\",\"resMsg\":\"订购成功\"}";
		case "/m/crbtOpenCheck/":
			return open ? "{" + OK + "}" : "{\"resCode\":\"100100\",\"resMsg\":\"未开通彩铃\",\"price\":\"600\"}";
		case "/m/crbtOpen/":
			open |= paid;
			return !paid ? UNPAID : "{\"resCode\":\"000000\",\"resMsg\":\"开通成功\"}";
		case "/m/crbtBoxQuery/":
			return "{\"ToneInfo\":[" + box.stream().map(t -> {
				String[] s = find("song", t[2]);
				return json("toneID", t[1], "toneName", s[2], "toneNameLetter", t[3], "singerName", singer(s), "singerNameLetter", t[4],
						"price", s[7], "toneValidDay", t[5], "tonePreListenAddress", URL + "/stream/" + s[1] + ".mp3", "toneType", "1");
			}).collect(Collectors.joining(",")) + "]," + OK + "}";
		case "/m/crbtBoxDelete/":
		case "/m/crbtBoxDefault/":
			if (!box.contains(tone)) {
				return "{\"resCode\":\"200002\",\"resMsg\":\"铃音盒中没有该彩铃\"}";
			}
			if (path.equals("/m/crbtBoxDelete/")) {
				box.remove(tone);
			}
			return "{" + OK + "}";
		case "/m/crbtPresent/":
			if (tone == null) {
				return UNKNOWN;
			}
			return !form.get("receivemdn").matches("1\\d{10}") ? "{\"resCode\":\"999005\",\"resMsg\":\"号码错误\"}"
					: !paid ? UNPAID : "{\"resCode\":\"000000\",\"resMsg\":\"赠送成功\"}";
		default:
			return null;
		}
	}

	/** A reply of the /m/ form: one page of the rows under the key (an array first), with the count of all rows. */
	private static String page(String key, List<String[]> rows, Map<String, String> form, Function<String[], String> row) {
		return "{\"" + key + "\":" + rows(rows, form, row) + "," + OK + ",\"resCounter\":" + rows.size() + "}";
	}

	/** The page of the rows that the form's page number and size ask for, as a JSON array. */
	private static String rows(List<String[]> rows, Map<String, String> form, Function<String[], String> row) {
		int size = number(form, "number", "perPage", "numberPerPage");
		int from = Math.max(0, Math.min(rows.size(), (number(form, "page", "pageNum", "pageNumber") - 1) * size));
		return "[" + rows.subList(from, Math.min(rows.size(), from + size)).stream().map(row).collect(Collectors.joining(",")) + "]";
	}

	private static int number(Map<String, String> form, String... names) {
		for (String name : names) {
			if (form.containsKey(name)) {
				return Integer.parseInt(form.get(name));
			}
		}
		return 1;
	}

	private static List<String[]> all(String kind, Predicate<String[]> which) {
		return catalogue.stream().filter(r -> r[0].equals(kind) && (which == null || which.test(r))).collect(Collectors.toList());
	}

	private static String[] find(String kind, String id) {
		List<String[]> found = all(kind, r -> r[1].equals(id));
		return found.isEmpty() ? null : found.get(0);
	}

	private static String singer(String[] song) {
		return find("singer", song[3])[2];
	}

	private static String song(String[] s) {
		return json("musicId", s[1], "songName", s[2], "singerId", s[3], "singerName", singer(s), "price", s[7]);
	}

	private static String hot(String[] s) {
		return json("copyright", s[1], "music_name", s[2], "singer_id", s[3], "singer", singer(s), "golden_ring_price", s[7]);
	}

	private static String json(String... pairs) {
		StringBuilder out = new StringBuilder("{");
		for (int i = 0; i < pairs.length; i += 2) {
			out.append(i == 0 ? "" : ",").append('"').append(pairs[i]).append("\":\"").append(pairs[i + 1]).append('"');
		}
		return out.append('}').toString();
	}
}
