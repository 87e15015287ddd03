/*
 * Stand-in for the game's score server, which is not rebuilt here. A small HTTP server on
 * 127.0.0.1, its port the first argument, that keeps the submitted name and score pairs in memory.
 * GET /scores answers the list, one "name score" line a pair, lowest score first; POST /scores
 * with the body "score name" adds a pair and answers the list.
 */
package server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class ScoreServer {
	private final List<String> names = new ArrayList<String>();
	private final List<Integer> scores = new ArrayList<Integer>();

	public static HttpServer start(int port) throws IOException {
		final ScoreServer scoreServer = new ScoreServer();
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/scores", exchange -> scoreServer.answer(exchange));
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(Integer.parseInt(args[0]));
		System.out.println("score server on 127.0.0.1:" + server.getAddress().getPort());
	}

	private synchronized void answer(HttpExchange exchange) throws IOException {
		int status = 200;
		if ("POST".equals(exchange.getRequestMethod())) {
			String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8).trim();
			int space = body.indexOf(' ');
			try {
				int score = Integer.parseInt(space < 0 ? body : body.substring(0, space));
				int at = 0;
				while (at < scores.size() && scores.get(at) <= score) {
					at++;
				}
				scores.add(at, score);
				names.add(at, space < 0 ? "" : body.substring(space + 1));
			} catch (NumberFormatException e) {
				status = 400;
			}
		}
		StringBuilder list = new StringBuilder();
		for (int i = 0; i < scores.size(); i++) {
			list.append(names.get(i)).append(' ').append(scores.get(i)).append('\n');
		}
		byte[] bytes = (status == 200 ? list.toString() : "score must be a number\n").getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
			bytes.write(buffer, 0, n);
		}
		return bytes.toByteArray();
	}
}
