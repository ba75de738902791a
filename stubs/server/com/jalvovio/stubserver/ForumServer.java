/*
 * Replacement server for tests: the Discuz forum API on port 80
 * (hosts forum.example, forum.finance.example, demo.forum.example).
 * Start with ApiServer.start() (starts all servers once per JVM); ApiServer.reset() clears it.
 * Replaces /discuz/api/mobile/iyz_index.php (module=forumnav, forumdisplay, viewthread, login).
 * Skeleton for now: every request answers 404 JSON naming the module it asked for; the modules
 * are filled in by a later issue.
 * State kept: none yet.
 */
package com.jalvovio.stubserver;

import com.google.gson.JsonObject;

import java.io.IOException;

public final class ForumServer {

	public static final String[] HOSTS = { "forum.example", "forum.finance.example", "demo.forum.example" };
	static final String API_PATH = "/discuz/api/mobile/iyz_index.php";

	static final StubRouter.Handler HANDLER = new StubRouter.Handler() {
		@Override
		public void handle(StubExchange ex) throws IOException {
			ForumServer.handle(ex);
		}
	};

	private ForumServer() {
	}

	static void reset() {
		// no state yet
	}

	static boolean serves(String host) {
		for (String h : HOSTS) {
			if (h.equals(host)) {
				return true;
			}
		}
		return false;
	}

	static void handle(StubExchange ex) throws IOException {
		if (!API_PATH.equals(ex.path)) {
			ex.sendNotFound();
			return;
		}
		JsonObject reply = new JsonObject();
		reply.addProperty("error", "module not available");
		reply.addProperty("module", ex.query.get("module"));
		reply.addProperty("host", ex.host);
		ex.sendJson(404, reply);
	}
}
