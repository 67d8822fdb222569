/*
 * Launches the app through the MAIN/LAUNCHER intent resolved from the manifest, as a home screen
 * would, after registering the billing service binding the app uses. It then polls the main looper
 * until the content area shows some text, and prints the activity class, title and every visible
 * text found. Finally it draws the whole window into a bitmap and saves it as target/start.png.
 * The screenshot is written before the final assertions, so a run that shows no text still leaves
 * an image to inspect.
 */
package com.welvevik.money;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app as the launcher would, from the manifest's MAIN/LAUNCHER intent, with
 * the outside services a device provides; prints the screen's title and texts and saves a
 * screenshot to target/start.png. Run alone with: mvn -B test -Dtest=AppStartTest
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStartTest {

	/**
	 * Walks the tree depth-first in child order; a view that is INVISIBLE or GONE cuts off its
	 * whole subtree, so a visible child of a hidden parent is never collected. A TextView with
	 * empty text adds nothing.
	 */
	private static void collectTexts(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	@Test
	public void start() throws Exception {
		// The binding must be registered before the activity is built, so that any bind made while
		// it starts up finds a service.
		StandIns.install();
		Application app = RuntimeEnvironment.getApplication();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
		// Exactly one launcher activity must be declared for this package; none or several fail
		// here.
		assertEquals(1, found.size());
		// Naming the resolved class makes the intent explicit, and NEW_TASK matches how a launcher
		// starts an app.
		launcher.setClassName(app, found.get(0).activityInfo.name).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		// asSubclass throws ClassCastException if the manifest's launcher class is not an
		// Activity.
		Class<? extends Activity> type = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, launcher).setup().get();
		// the first-run work runs in the background; wait until the screen it leads to is shown
		List<String> texts = new ArrayList<String>();
		View root = activity.getWindow().getDecorView();
		// At most 500 rounds of a 10 ms sleep, roughly five seconds. The sleep gives worker
		// threads time, and idle runs what they posted to the main thread. The loop stops at the
		// first round that finds any text.
		for (int i = 0; i < 500 && texts.isEmpty(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
			// Only views under the content frame are searched; the window title is printed
			// separately from getTitle.
			collectTexts(activity.findViewById(android.R.id.content), texts);
		}

		System.out.println("Activity: " + activity.getClass().getName());
		System.out.println("Title: " + activity.getTitle());
		for (String text : texts) {
			System.out.println("Text: " + text);
		}

		// The bitmap takes the laid-out size of the decor view under the w360dp-h640dp qualifier,
		// and native graphics mode makes draw produce real pixels.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/start.png");
		// target/ is resolved against the working directory and created if it is absent.
		png.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screenshot: " + png.getAbsolutePath());

		assertTrue(!texts.isEmpty());
		assertTrue(png.length() > 0);
	}
}
