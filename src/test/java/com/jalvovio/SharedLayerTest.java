/*
 * Robolectric checks of shared helpers: token lookup, endpoint constants, closing all screens
 * through ActivityStack, reading the update XML and the app version, and the null answer of a
 * plain POST that cannot connect.
 */
package com.jalvovio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.jalvovio.bean.Contants;
import com.jalvovio.bean.UpdateInfo;
import com.jalvovio.net.UpdateHelper;
import com.jalvovio.ui.WebActivity;
import com.jalvovio.ui.WebViewActivity;
import com.jalvovio.util.ActivityStack;
import com.jalvovio.util.HttpUtils_2;
import com.jalvovio.verify.ShareHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;

/**
 * The rules of the shared layer that every flow rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class SharedLayerTest {

	@Test
	public void tokenFallsBackToTheStoredOneUntilSetInMemory() {
		Context context = RuntimeEnvironment.getApplication();
		ShareHelper.setToken(context, "stored-token");
		// Clearing the in-memory token makes getMTOKEN fall back to the one saved through
		// ShareHelper; once a token is set in memory, that value wins.
		Contants.setMTOKEN(null);
		assertEquals("stored-token", Contants.getMTOKEN(context));
		Contants.setMTOKEN("fresh-token");
		assertEquals("fresh-token", Contants.getMTOKEN(context));
	}

	@Test
	public void endpointsAreBuiltFromTheUrlResource() {
		String base = RuntimeEnvironment.getApplication().getString(com.jalvovio.finance.R.string.url);
		// Both constant classes build their URLs by prefixing the url string resource.
		assertTrue(Contants.LOGIN_URL.startsWith(base));
		assertTrue(com.jalvovio.bean.Contants2.AD_REGISTER.startsWith(base));
	}

	@Test
	public void finishAllActivityClosesEveryOpenScreen() {
		Activity web = Robolectric.buildActivity(WebActivity.class).setup().get();
		Activity about = Robolectric.buildActivity(WebViewActivity.class).setup().get();
		// One screen is already finishing before finishAllActivity runs, so the call runs over a
		// stack that holds a closing screen.
		about.finish();
		ActivityStack.getInstance().finishAllActivity();
		assertTrue(web.isFinishing());
		assertTrue(about.isFinishing());
	}

	@Test
	public void updateInformationIsReadFromItsXml() throws Exception {
		String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><info><version>2.0</version>"
				+ "<url>http://demo.example/update/app.apk</url><description>新功能</description></info>";
		// The XML is parsed from a stream, so no server is needed; each element fills the matching
		// UpdateInfo field.
		UpdateInfo info = UpdateHelper.getUpdataInfo(new ByteArrayInputStream(xml.getBytes("UTF-8")));
		assertEquals("2.0", info.getVersion());
		assertEquals("http://demo.example/update/app.apk", info.getUrl());
		assertEquals("新功能", info.getDescription());
		// The app under test reports version name 1.0, which the advisor update tests compare
		// against.
		assertEquals("1.0", UpdateHelper.getVersionName(RuntimeEnvironment.getApplication()));
	}

	@Test
	public void plainCallsAnswerNullWhenTheServerCannotBeReached() {
		// Nothing is expected to answer at this loopback port, and the helper returns null instead
		// of throwing.
		assertNull(HttpUtils_2.sendUrlPost("http://127.0.0.1:9/none", null));
	}
}
