package com.zoho.components.httpclient;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;
import com.zoho.components.common.utils.JavaIOUtils;
import com.zoho.components.httpclient.constants.HttpResult;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class HttpClientTest {

	private static HttpServer server;
	private static String url;

	@BeforeClass
	public static void startEchoServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/echo", exchange -> {
			String echo = exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery() + " "
					+ exchange.getRequestHeaders().getFirst("X-Test") + " "
					+ JavaIOUtils.getContent(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
			byte[] body = echo.trim().getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(201, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/echo";
	}

	@AfterClass
	public static void stopEchoServer() {
		server.stop(0);
	}

	@Test
	public void getsWithQueryParametersAndHeaders() throws Exception {
		HttpGetClient client = HttpGetClient.getInstance(url);
		client.setQueryParams(Collections.singletonMap("q", "a b"));
		client.setHeaders(Collections.singletonMap("X-Test", "yes"));
		client.setTimeout(5);
		HttpResult result = client.getHttpResponse();
		assertEquals(201, result.getStatusCode());
		assertEquals("GET q=a+b yes", result.getResponse().trim());
	}

	@Test
	public void postsFormParametersOrBody() throws Exception {
		HttpPostClient client = HttpPostClient.getInstance(url);
		client.setQueryParams(Collections.singletonMap("id", "1"));
		client.setFormParams(Collections.singletonMap("name", "x y"));
		assertEquals("POST id=1 null name=x+y", client.getHttpResponse().getResponse().trim());

		client = HttpPostClient.getInstance(url);
		client.setHeaders(Collections.singletonMap("X-Test", "body"));
		client.setBodyContent("{\"k\":1}");
		assertEquals("POST null body {\"k\":1}", client.getHttpResponse().getResponse().trim());
	}

	@Test(expected = Exception.class)
	public void rejectsEmptyURL() throws Exception {
		HttpGetClient.getInstance("").getHttpResponse();
	}

	// answers with a kept-alive connection, which only the client can close
	private static void answerAndExpectClose(ServerSocket listener, Future<HttpResult> request) throws Exception {
		try (Socket socket = listener.accept()) {
			socket.setSoTimeout(5000);
			BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
			while (!reader.readLine().isEmpty()) {
			}
			socket.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 2\r\n\r\nok".getBytes(StandardCharsets.UTF_8));
			assertEquals("ok", request.get().getResponse().trim());
			assertEquals(-1, reader.read());
		}
	}

	@Test
	public void closesTheConnectionOnceTheResponseIsRead() throws Exception {
		ExecutorService executor = Executors.newSingleThreadExecutor();
		try (ServerSocket listener = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			String keepAliveUrl = "http://127.0.0.1:" + listener.getLocalPort() + "/";
			answerAndExpectClose(listener, executor.submit(() -> HttpGetClient.getInstance(keepAliveUrl).getHttpResponse()));
			answerAndExpectClose(listener, executor.submit(() -> HttpPostClient.getInstance(keepAliveUrl).getHttpResponse()));
		} finally {
			executor.shutdownNow();
		}
	}
}
