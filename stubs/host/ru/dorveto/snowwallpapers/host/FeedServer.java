package ru.dorveto.snowwallpapers.host;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Stand-in for the recommendation feed server: serves the feed (JSON) and icons (PNG) from the
 * files in stubs/host/feed, answering proxy-style HTTP requests by their path. Java is pointed at
 * it with http.proxyHost/http.proxyPort, so the feed links keep their own host names.
 * Run alone: java stubs/host/ru/dorveto/snowwallpapers/host/FeedServer.java PORT
 */
public final class FeedServer {
	public static final Path FEED = Paths.get("stubs/host/feed").toAbsolutePath();

	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			Path file = FEED.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
			if (file.startsWith(FEED) && Files.isRegularFile(file)) {
				byte[] body = Files.readAllBytes(file);
				exchange.getResponseHeaders().set("Content-Type", file.toString().endsWith(".png") ? "image/png" : "application/json");
				exchange.sendResponseHeaders(200, body.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			} else {
				exchange.sendResponseHeaders(404, -1);
			}
			exchange.close();
		});
		server.start();
		return server;
	}

	/** Starts the stand-in on a free port of this machine and points Java's HTTP at it. */
	public static HttpServer startAndUse() throws IOException {
		HttpServer server = start(0);
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		return server;
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(Integer.parseInt(args[0]));
		System.out.println("feed stand-in on port " + server.getAddress().getPort() + ", serving " + FEED);
	}
}
