package ru.dorveto.snowwallpapers.host;

import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import ru.dorveto.snowwallpapers.R;
import ru.dorveto.snowwallpapers.pro.LauncherActivity;

/**
 * Start of the launcher screen as the phone's launcher opens it, with the feed stand-in serving
 * the recommended apps. Writes the screen to target/launcher.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-mdpi")
public class LauncherStart {

	@Test
	public void run() throws Exception {
		HttpServer feed = FeedServer.startAndUse();
		LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
		ListView list = activity.findViewById(R.id.listView);
		ScreenShot.settle(() -> list.getAdapter() != null);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			System.out.println(i + 1 + ". " + ((android.widget.TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.appName)).getText());
		}
		ScreenShot.write(activity, "launcher");
		feed.stop(0);
	}
}
