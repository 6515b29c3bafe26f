/*
 * Stand-in for the user center's save-file storage (api.service.example/v1/storage/savefile and
 * /getfile): keeps each uploaded file (multipart part "upfilename") in memory under the "key" and
 * "version" of the request's json_data, and serves it back with its length; an unknown file is 404.
 * A test registers it: StubServer.route("api.service.example", new UserCenterFiles()).
 */
package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class UserCenterFiles implements StubServer.Route {

	private final Map<String, byte[]> files = Collections.synchronizedMap(new HashMap<String, byte[]>());

	@Override
	public boolean answer(StubServer.Request request, HttpExchange exchange) throws IOException {
		boolean save = request.path.equals("/v1/storage/savefile");
		if (!save && !request.path.equals("/v1/storage/getfile")) {
			return false;
		}
		String json = URLDecoder.decode(param(request.query, "json_data"), "UTF-8");
		String name = param(json, "key") + "/" + param(json, "version");
		if (save) {
			byte[] content = upload(request);
			if (content != null) {
				files.put(name, content);
			}
			String status = content == null ? "fail" : "ok";
			StubServer.reply(exchange, 200, ("{\"status\":\"" + status + "\",\"data\":\"\"}").getBytes(StandardCharsets.UTF_8));
		} else {
			byte[] content = files.get(name);
			StubServer.reply(exchange, content == null ? 404 : 200, content == null ? new byte[0] : content);
		}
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
