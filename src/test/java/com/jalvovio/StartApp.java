package com.jalvovio;

import android.app.Activity;
import android.app.TabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): starts the servers and the launcher named by -Dlauncher,
 * runs through its splash screen (and the introduction pages of a first start), then prints the screen that shows (and the screen of its current
 * tab) and writes a screenshot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

	@Test
	public void start() throws Exception {
		// LsLogoActivity is the default when -Dlauncher is not given.
		String launcher = System.getProperty("launcher", "LsLogoActivity");
		Activity splash = AppRunner.launch(launcher);
		Activity screen = AppRunner.next(splash);
		// An introduction is recognised only by its class name.
		if (screen.getClass().getSimpleName().contains("Introduction")) {
			screen = AppRunner.passIntroduction(screen);
		}
		// A second of looper time lets the first loads finish before texts are read and the
		// screenshot is drawn.
		AppRunner.run(1000);
		System.out.println("Screen: " + screen.getClass().getName());
		System.out.println("Texts: " + AppRunner.texts(screen.getWindow().getDecorView()));
		if (screen instanceof TabActivity) {
			screen = AppRunner.currentTab(screen);
			AppRunner.run(1000);
			System.out.println("Tab: " + screen.getClass().getName());
			System.out.println("Texts: " + AppRunner.texts(screen.getWindow().getDecorView()));
		}
		// The qualifiers give xhdpi's factor of 2, so the screenshot is 720 by 1280 pixels,
		// written as target/start-<launcher>.png.
		System.out.println("Screenshot: " + AppRunner.screenshot(screen, "start-" + launcher).getAbsolutePath());
	}
}
