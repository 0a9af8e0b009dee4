package com.ce.rentclub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

/** Shared steps of the tests: start the app, tap the drawer, wait for the stand-in server. */
public class TestUtil {

	public static MainActivity startMain() {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		return a;
	}

	public static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("rentsettings", Context.MODE_PRIVATE);
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until cond holds (answers from the stand-in server arrive there); fails after 20 s. */
	public static void waitFor(BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			idle();
			if (cond.getAsBoolean()) return;
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
			try { Thread.sleep(50); } catch (InterruptedException e) { throw new RuntimeException(e); }
		}
	}

	/** Taps drawer group g, or its child c when c >= 0, as the user would. */
	public static void tapDrawer(MainActivity a, int g, int c) {
		ExpandableListView list = (ExpandableListView) a.findViewById(R.id.nav_left_drawer);
		if (c >= 0) list.expandGroup(g);
		long packed = c < 0 ? ExpandableListView.getPackedPositionForGroup(g) : ExpandableListView.getPackedPositionForChild(g, c);
		int flat = list.getFlatListPosition(packed);
		View v = list.getAdapter().getView(flat, null, list);
		list.performItemClick(v, flat, list.getAdapter().getItemId(flat));
		idle();
	}

	/** The screen now shown in MainActivity's my_frame. */
	public static Fragment frame(MainActivity a) {
		a.getFragmentManager().executePendingTransactions();
		return a.getFragmentManager().findFragmentById(R.id.my_frame);
	}

	/** Writes a small JPEG of one colour, as a photo the user picked or took. */
	public static File jpeg(File f, int color) throws Exception {
		f.getParentFile().mkdirs();
		Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		b.eraseColor(color == 0 ? Color.BLUE : color);
		FileOutputStream out = new FileOutputStream(f);
		b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return f;
	}
}
