// Stand-in for the feedback server FeedbackActivity calls (http://api.anruan.com/compack.php),
// which cannot be reached from here. It listens on 127.0.0.1; the start command and the tests set
// the JVM's http.proxyHost and http.proxyPort to it, so FeedbackActivity's absolute URL arrives
// here as a proxy request. It keeps the fields of every request and answers "ok".
package com.norbelia.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FeedbackServer {
	private HttpServer server;
	private final List<Map<String, String>> requests = Collections
			.synchronizedList(new ArrayList<Map<String, String>>());

	/** Starts on 127.0.0.1; port 0 takes any free port (see getPort). */
	public void start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/compack.php", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				requests.add(parseQuery(exchange.getRequestURI().getRawQuery()));
				byte[] body = "ok".getBytes("UTF-8");
				exchange.sendResponseHeaders(200, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/**
	 * One map per request received, in order: pa, star, version, phone, nick, content, decoded
	 * from UTF-8.
	 */
	public List<Map<String, String>> getRequests() {
		synchronized (requests) {
			return new ArrayList<Map<String, String>>(requests);
		}
	}

	public void stop() {
		server.stop(0);
	}

	static Map<String, String> parseQuery(String query)
			throws UnsupportedEncodingException {
		Map<String, String> fields = new LinkedHashMap<String, String>();
		if (query != null) {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				String name = eq < 0 ? pair : pair.substring(0, eq);
				String value = eq < 0 ? "" : pair.substring(eq + 1);
				fields.put(URLDecoder.decode(name, "UTF-8"),
						URLDecoder.decode(value, "UTF-8"));
			}
		}
		return fields;
	}
}
