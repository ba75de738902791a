/*
 * Checks the result codes that BaseTask, which sends form data, and BaseTask1, which sends a JSON
 * body, pass to getData against ApiServer and against an address with nothing listening. Each
 * helper sets code[0] to -1, runs the task, waits until getData has overwritten it, and returns
 * the code; data[0] keeps the last reply body.
 */
package com.jalvovio.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalvovio.AppRunner;
import com.jalvovio.bean.Contants;
import com.jalvovio.stubserver.ApiServer;
import com.jalvovio.util.HttpPostDate;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/**
 * The result codes the screens read from the two request bases: on a good reply, an error reply
 * and no server.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseTaskTest {

	/**
	 * A loopback address on port 9, where no server is expected to listen, used for the no-server
	 * case.
	 */
	private static final String NO_SERVER = "http://127.0.0.1:9/none";
	/**
	 * Arrays, so the anonymous task subclasses can write the result into a final field. The value
	 * -1 means no answer yet.
	 */
	private final int[] code = { -1 };
	private final String[] data = new String[1];

	@Before
	public void setUp() {
		ApiServer.start();
		ApiServer.reset();
	}

	private void await() throws Exception {
		AppRunner.runUntil(new Callable<Boolean>() {
			public Boolean call() {
				return code[0] != -1;
			}
		});
	}

	private int form(String url, String method) throws Exception {
		code[0] = -1;
		new BaseTask(RuntimeEnvironment.getApplication(), url, HttpPostDate.setLoginDate("13800000001", "wrong"), method) {
			protected void getData(String result, int resultOk) {
				data[0] = result;
				code[0] = resultOk;
			}
		}.execute();
		await();
		return code[0];
	}

	private int json(String url, JSONObject body, String method) throws Exception {
		code[0] = -1;
		new BaseTask1(RuntimeEnvironment.getApplication(), url, body, method) {
			protected void getData(String result, int resultOk) {
				data[0] = result;
				code[0] = resultOk;
			}
		}.execute();
		await();
		return code[0];
	}

	@Test
	public void formRequests() throws Exception {
		// The form base gives 2 for a good reply and 0 both for a refused login and for an
		// unreachable server.
		assertEquals(2, form(Contants.GET_TOKEN, "GET"));
		assertTrue(data[0].length() > 0);
		assertEquals(0, form(Contants.LOGIN_URL, "POST"));
		assertEquals(0, form(NO_SERVER, "POST"));
	}

	@Test
	public void jsonRequests() throws Exception {
		// The JSON base separates the failures: 13 for the refused login, 12 once the update
		// endpoint is set to fail, and 11 with no server.
		assertEquals(2, json(Contants.SEND_MSG, HttpPostDate.setMsg("13800000001"), "POST"));
		assertEquals("200", new JSONObject(data[0]).getString("status"));
		assertEquals(13, json(Contants.LOGIN_URL, HttpPostDate.setLogin("13800000001", "wrong"), "POST"));
		ApiServer.setUpdateFailing(true);
		assertEquals(12, json(Contants.CS_GET_UPDATE_VERSION, null, "GET"));
		assertEquals(11, json(NO_SERVER, null, "POST"));
	}
}
