/*
 * Replacement servers for tests: the shared router.
 * Start with ApiServer.start() (or StubRouter.startAll()); it runs once per JVM. Tests resolve the
 * app's host names to 127.0.0.1 through -Djdk.net.hosts.file=stubs/hosts.
 * Replaces the DNS/virtual-host front of the real back ends: one com.sun.net.httpserver.HttpServer
 * on 127.0.0.1:80 and one on 127.0.0.1:8080 dispatch each request by its Host header (port
 * stripped) to ApiServer, OssServer, ForumServer (port 80) or DataSourceServer (port 8080). An
 * unknown host answers 404.
 * State kept: the two listening servers; the system property com.jalvovio.stubserver.owner names
 * the class loader that started them (a second loader in the same JVM does not start them again).
 */
package com.jalvovio.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class StubRouter {

	/** Port of the demo.example, OSS and forum hosts. */
	public static final int PORT_HTTP = 80;
	/** Port of the datasource hosts. */
	public static final int PORT_DATASOURCE = 8080;

	/** Set -Dstubserver.quiet=true to silence the one-line request log on stdout. */
	private static final boolean QUIET = Boolean.getBoolean("stubserver.quiet");

	interface Handler {
		void handle(StubExchange ex) throws IOException;
	}

	/** System property naming the class loader whose copy of these classes runs the servers. */
	static final String OWNER_PROPERTY = "com.jalvovio.stubserver.owner";

	private static HttpServer server80;
	private static HttpServer server8080;
	private static ExecutorService executor;

	private StubRouter() {
	}

	/** Starts both listeners once per JVM; later calls do nothing. */
	public static synchronized void startAll() {
		if (server80 != null) {
			return;
		}
		String owner = System.getProperty(OWNER_PROPERTY);
		if (owner != null && !owner.equals(ownerId())) {
			// Another class loader of this JVM (e.g. a second Robolectric sandbox) already runs
			// the servers; their state is that loader's copy of these classes, not this one.
			System.err.println("[stubserver] already started by class loader " + owner + "; this loader ("
					+ ownerId() + ") does not see that state. Keep com.jalvovio.stubserver out of"
					+ " Robolectric's sandbox (doNotAcquirePackage) to share one copy.");
			return;
		}
		executor = Executors.newCachedThreadPool(new ThreadFactory() {
			private final AtomicInteger n = new AtomicInteger();

			@Override
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "stubserver-" + n.incrementAndGet());
				t.setDaemon(true);
				return t;
			}
		});
		HttpServer a = null;
		try {
			a = listen(PORT_HTTP);
			HttpServer b = listen(PORT_DATASOURCE);
			server80 = a;
			server8080 = b;
			System.setProperty(OWNER_PROPERTY, ownerId());
		} catch (IOException e) {
			if (a != null) {
				a.stop(0);
			}
			executor.shutdownNow();
			executor = null;
			throw new IllegalStateException("stub servers could not listen on 127.0.0.1:" + PORT_HTTP + " and :"
					+ PORT_DATASOURCE + " (port taken, or not root?): " + e, e);
		}
	}

	/** Stops both listeners; a later startAll() starts them again. State is kept. */
	public static synchronized void stopAll() {
		if (server80 != null) {
			server80.stop(0);
			server8080.stop(0);
			executor.shutdownNow();
			server80 = null;
			server8080 = null;
			executor = null;
			System.clearProperty(OWNER_PROPERTY);
		}
	}

	private static String ownerId() {
		ClassLoader l = StubRouter.class.getClassLoader();
		return l == null ? "bootstrap" : l.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(l));
	}

	public static synchronized boolean isStarted() {
		return server80 != null;
	}

	private static HttpServer listen(final int port) throws IOException {
		HttpServer s;
		try {
			s = HttpServer.create(new InetSocketAddress(InetAddress.getByName(System.getProperty("stubserver.bind", "127.0.0.1")), port), 64);
		} catch (BindException e) {
			throw new BindException("port " + port + ": " + e.getMessage());
		}
		s.setExecutor(executor);
		s.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange he) throws IOException {
				dispatch(port, he);
			}
		});
		s.start();
		return s;
	}

	/** Which server answers a host on a port; null for an unknown host. */
	static Handler route(int port, String host) {
		if (port == PORT_DATASOURCE) {
			if (DataSourceServer.serves(host)) {
				return DataSourceServer.HANDLER;
			}
			return null;
		}
		if (ApiServer.serves(host)) {
			return ApiServer.HANDLER;
		}
		if (OssServer.serves(host)) {
			return OssServer.HANDLER;
		}
		if (ForumServer.serves(host)) {
			return ForumServer.HANDLER;
		}
		if (CustomMoneyApi.BANK_HOST.equals(host)) {
			return CustomMoneyApi.BANK;
		}
		return null;
	}

	private static void dispatch(int port, HttpExchange he) throws IOException {
		try {
			StubExchange ex = new StubExchange(he);
			Handler h = route(port, ex.host);
			try {
				if (h == null) {
					ex.sendNotFound();
				} else {
					h.handle(ex);
				}
			} catch (RuntimeException e) {
				e.printStackTrace();
				ex.sendText(500, "text/plain; charset=utf-8", "stub server error: " + e);
			}
		} finally {
			he.close();
		}
	}

	static void log(StubExchange ex, int code) {
		if (!QUIET) {
			String q = ex.ex.getRequestURI().getRawQuery();
			System.out.println("[stubserver] " + ex.method + " " + ex.host + ":" + ex.port + ex.path
					+ (q == null ? "" : "?" + q) + " -> " + code);
		}
	}
}
