/*
 * Stand-in for the user center's save-file storage (api.service.example/v1/storage/savefile and
 * /getfile): keeps each uploaded file (multipart part "upfilename") in memory under the "key" and
 * "version" of the request's json_data, and serves it back with its length; an unknown file is 404.
 * From the saves it holds it also answers /v1/storage/getList (the key's saved versions, oldest
 * first), /getLastestData (the key's newest save) and /delete (the save is gone; an unknown one fails).
 * StubServer.start() registers it as the host's route; the host's other paths read the data files.
 */
package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class UserCenterFiles implements StubServer.Route {

	/** The saves by "key/version", oldest save first. */
	private final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();

	@Override
	public synchronized boolean answer(StubServer.Request request, HttpExchange exchange) throws IOException {
		if (!request.path.startsWith("/v1/storage/")) {
			return false;
		}
		String action = request.path.substring("/v1/storage/".length());
		String json = URLDecoder.decode(param(request.query != null ? request.query : request.bodyText(), "json_data"), "UTF-8");
		String key = param(json, "key");
		String name = key + "/" + param(json, "version");
		if (action.equals("getfile")) {
			byte[] content = files.get(name);
			StubServer.reply(exchange, content == null ? 404 : 200, content == null ? new byte[0] : content);
			return true;
		}
		boolean ok = true;
		String data = "\"\"";
		if (action.equals("savefile")) {
			byte[] content = upload(request);
			ok = content != null;
			if (ok) {
				files.remove(name);
				files.put(name, content);
			}
		} else if (action.equals("delete")) {
			ok = files.remove(name) != null;
			data = ok ? data : "\"no such save\"";
		} else if (action.equals("getList") || action.equals("getLastestData")) {
			List<String> saves = new ArrayList<String>();
			for (String saved : files.keySet()) {
				if (saved.startsWith(key + "/")) {
					saves.add("{\"key\":\"" + key + "\",\"version\":\"" + saved.substring(key.length() + 1) + "\"}");
				}
			}
			boolean list = action.equals("getList");
			ok = list || !saves.isEmpty();
			data = list ? "[" + String.join(",", saves) + "]" : ok ? saves.get(saves.size() - 1) : "\"no such save\"";
		} else {
			return false;
		}
		String status = ok ? "ok" : "fail";
		StubServer.reply(exchange, 200, ("{\"status\":\"" + status + "\",\"data\":" + data + "}").getBytes(StandardCharsets.UTF_8));
		return true;
	}

	/** A query parameter's raw value, or a string field of a JSON text. */
	private static String param(String text, String name) {
		Matcher m = Pattern.compile("(?:^|&)" + name + "=([^&]*)|\"" + name + "\":\"([^\"]*)\"").matcher(text == null ? "" : text);
		return !m.find() ? "" : m.group(1) != null ? m.group(1) : m.group(2);
	}

	/** The bytes of the multipart part named upfilename, or null. */
	private static byte[] upload(StubServer.Request request) {
		String type = String.valueOf(request.headers.get("Content-type"));
		int at = type.indexOf("boundary=");
		String body = new String(request.body, StandardCharsets.ISO_8859_1);
		int part = body.indexOf("name=\"upfilename\"");
		if (at < 0 || part < 0) {
			return null;
		}
		String boundary = type.substring(at + "boundary=".length()).replaceAll("[\\]\\s].*", "");
		int start = body.indexOf("\r\n\r\n", part) + 4;
		int end = body.indexOf("\r\n--" + boundary, start);
		return start < 4 || end < 0 ? null : Arrays.copyOfRange(request.body, start, end);
	}
}
