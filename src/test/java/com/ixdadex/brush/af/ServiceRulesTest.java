/*
 * Exercises BaseService's reply handling against a local JDK HttpServer, plus two small UI
 * helpers. Each call issues one request of the chosen kind and waits until the callback has
 * written its result, so every assertion reads one settled string. Status 0 goes to done; a
 * nonzero status with msg goes to error with that text; a missing msg or a body that is not JSON
 * gives the connect_server_failed string. WidgetController and MyTextWatcher are checked on plain
 * views in the app context.
 */
package com.ixdadex.brush.af;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.ixdadex.brush.af.activity.App;
import com.ixdadex.brush.af.model.UserInfo;
import com.ixdadex.brush.af.myhttp.BaseService;
import com.ixdadex.brush.af.myhttp.ServiceCallback;
import com.ixdadex.brush.af.myhttp.res.CommonListResult;
import com.ixdadex.brush.af.utils.MyTextWatcher;
import com.ixdadex.brush.af.utils.WidgetController;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceRulesTest extends AppTest {

	/** What BaseService handed to the callback: "done:<coin>" or "error:<msg>". */
	private static String call(boolean post, String url) {
		// A post maps to way 1 and a get to way 0.
		return call(post ? 1 : 0, url);
	}

	/** As above, by way: 0 get, 1 post, 2 a file list uploaded, 3 a file map uploaded with progress. */
	private static String call(int way, String url) {
		// A one-element array lets the anonymous callback hand its result back; it stays null
		// until a callback runs.
		String[] got = new String[1];
		ServiceCallback<CommonListResult<UserInfo>> cb = new ServiceCallback<CommonListResult<UserInfo>>() {
			@Override
			public void error(String msg) {
				got[0] = "error:" + msg;
			}

			@Override
			public void done(int what, CommonListResult<UserInfo> obj) {
				// Reads the first item's coin, so done with an empty data list would throw; the
				// /ok body carries one item with coin 7.
				got[0] = "done:" + obj.data.get(0).getCoin();
			}
		};
		HashMap<String, String> params = new HashMap<>();
		params.put("token", "t");
		// A small cache file gives the two upload ways something to send; it is rewritten on every
		// call.
		File file = new File(App.getInstance().getCacheDir(), "up.txt");
		try {
			Files.writeString(file.toPath(), "x");
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		if (way == 1) {
			BaseService.post(url, params, cb);
		} else if (way == 0) {
			BaseService.get(url, params, cb);
		} else if (way == 2) {
			// Uploads pass null params, so the token set above goes only with get and post.
			BaseService.post(url, null, "file", List.of(file), cb);
		} else {
			BaseService.post(url, null, new HashMap<>(Map.of("file", file)), cb, n -> { });
		}
		waitFor(() -> got[0] != null);
		return got[0];
	}

	@Test
	public void repliesAreRoutedToDoneOrError() throws Exception {
		Map<String, String> bodies = Map.of(
				"/ok", "{\"status\":0,\"msg\":\"ok\",\"data\":[{\"coin\":7}]}",
				"/refused", "{\"status\":1,\"msg\":\"金币不足\",\"data\":[]}",
				"/nomsg", "{\"status\":2,\"data\":[]}",
				"/garbage", "<html>502 Bad Gateway</html>");
		// Port 0 lets the system choose a free port, which is read back for base.
		HttpServer http = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		bodies.forEach((path, body) -> http.createContext(path, ex -> {
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			// The request body is read in full before the reply is sent.
			ex.getRequestBody().readAllBytes();
			// Every path answers 200, so the choice between done and error rests only on the body.
			ex.sendResponseHeaders(200, bytes.length);
			ex.getResponseBody().write(bytes);
			ex.close();
		}));
		http.start();
		String base = "http://localhost:" + http.getAddress().getPort();
		String failed = "error:" + App.getInstance().getString(R.string.connect_server_failed);
		try {
			for (boolean post : new boolean[] { true, false }) {
				assertEquals("done:7", call(post, base + "/ok"));
				assertEquals("error:金币不足", call(post, base + "/refused"));
				assertEquals(failed, call(post, base + "/nomsg"));
				assertEquals(failed, call(post, base + "/garbage"));
			}
			// uploads hand the callback its own result type too
			for (int way = 2; way <= 3; way++) {
				assertEquals("done:7", call(way, base + "/ok"));
				assertEquals("error:金币不足", call(way, base + "/refused"));
			}
			ConnectivityManager cm = (ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
			// With the active network marked disconnected, both get and post must return the
			// not-connected error, even on the path that otherwise succeeds.
			shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
					ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
			for (boolean post : new boolean[] { true, false }) {
				assertEquals("error:网络未连接", call(post, base + "/ok"));
			}
		} finally {
			http.stop(0);
		}
	}

	@Test
	public void widgetControllerPlacesByMarginsKeepingTheSize() {
		RelativeLayout parent = new RelativeLayout(App.getInstance());
		for (int i = 0; i < 2; i++) {
			View view = new View(App.getInstance());
			RelativeLayout.LayoutParams centred = new RelativeLayout.LayoutParams(40, 30);
			centred.addRule(RelativeLayout.CENTER_IN_PARENT);
			parent.addView(view, centred);
			// near the right and bottom edges, where a squeezed view would lose its size
			int x = 190, y = 290;
			if (i == 0) {
				WidgetController.setLayout(view, x, y);
			} else {
				WidgetController.setLayout2(view, x, y);
			}
			ViewGroup.LayoutParams lp = view.getLayoutParams();
			assertTrue(lp instanceof RelativeLayout.LayoutParams);
			// Both helpers must place the view through the left and top margins of RelativeLayout
			// params.
			assertEquals(x, ((RelativeLayout.LayoutParams) lp).leftMargin);
			assertEquals(y, ((RelativeLayout.LayoutParams) lp).topMargin);
			parent.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
			parent.layout(0, 0, 200, 300);
			// Left and top equal to the margins show that the centring rule no longer decides the
			// position.
			assertEquals(x, view.getLeft());
			assertEquals(y, view.getTop());
			assertEquals(40, view.getWidth());
			assertEquals(30, view.getHeight());
			// Removing the view lets the second pass start with a fresh one.
			parent.removeView(view);
		}
	}

	@Test
	public void textWatcherCutsTextToTheCap() {
		EditText edit = new EditText(App.getInstance());
		edit.addTextChangedListener(new MyTextWatcher(5, edit));
		edit.setText("abc");
		assertEquals("abc", edit.getText().toString());
		edit.append("defgh");
		// "abc" plus "defgh" makes 8 characters, and the watcher keeps the first 5.
		assertEquals("abcde", edit.getText().toString());
		// The cursor ends at the cut end, position 5.
		assertEquals(5, edit.getSelectionEnd());
	}
}
