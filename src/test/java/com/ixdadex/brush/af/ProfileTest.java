/*
 * Checks the baby profile on BabyMessageAc. Nickname and age are edited in one shared panel and
 * sex in its choice panel; bad values are refused, and saved values are read back by logging in
 * again. The avatar test feeds a picture through Gallery, a content provider registered for the
 * test. It expects the upload scaled down and stored under a name derived from the user id.
 */
package com.ixdadex.brush.af;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ixdadex.brush.af.activity.App;
import com.ixdadex.brush.af.activity.BabyMessageAc;
import com.ixdadex.brush.af.utils.MD5Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

/** Job 9: the baby's profile (nickname, sex, age and avatar) saved on the server. */
public class ProfileTest extends AppTest {

	/** Opens the shared edit panel with the row's button, types and taps sure. */
	private static void edit(Activity ac, int opener, String text) {
		// The opener decides which field the shared panel edits.
		click(ac, opener);
		type(ac, R.id.et_dialog_edit, text);
		click(ac, R.id.img_dialog_edit_sure);
	}

	private static String text(Activity ac, int id) {
		return ((TextView) ac.findViewById(id)).getText().toString();
	}

	/**
	 * Waits for the toast, then resets it, so the next refusal must show a new toast rather than
	 * match the old one.
	 */
	private static void refused(String message) {
		waitFor(() -> message.equals(ShadowToast.getTextOfLatestToast()));
		ShadowToast.reset();
	}

	@Test
	public void nicknameSexAndAgeSavedAndBadValuesRefused() throws Exception {
		loginSeedUser();
		BabyMessageAc ac = start(BabyMessageAc.class);
		assertEquals("男", text(ac, R.id.tv_baby_message_sex));

		// A blank nickname is refused. Surrounding spaces are trimmed, so "  Tom  " is saved as
		// "Tom".
		edit(ac, R.id.img_baby_message_nickname, "   ");
		refused("昵称不能为空");
		edit(ac, R.id.img_baby_message_nickname, "  Tom  ");
		waitFor(() -> "Tom".equals(text(ac, R.id.tv_baby_message_nickname)));

		// "1000" has four digits and is refused; "7" is accepted.
		edit(ac, R.id.img_baby_message_year, "1000");
		refused("年龄不得超过三位");
		edit(ac, R.id.img_baby_message_year, "7");
		waitFor(() -> "7".equals(text(ac, R.id.tv_baby_message_yearold)));

		// sex has no refused value: the panel offers only two choices; man starts selected
		click(ac, R.id.img_baby_message_sex);
		click(ac, R.id.img_dialog_edit_check_woman);
		click(ac, R.id.img_dialog_edit_sure);
		waitFor(() -> "女".equals(text(ac, R.id.tv_baby_message_sex)));

		// what the server now holds, read back by a fresh login
		loginSeedUser();
		assertEquals("Tom", App.getInstance().getUserInfo().getNickname());
		assertEquals("7", App.getInstance().getUserInfo().getAge());
		assertEquals(2, App.getInstance().getUserInfo().getGender());
	}

	@Test
	public void galleryPictureUploadedAsAvatar() throws Exception {
		loginSeedUser();
		BabyMessageAc ac = start(BabyMessageAc.class);
		click(ac, R.id.img_my_baby);
		// Index 1 is the gallery button; its text is checked before the tap.
		button(1, "从相册选择照片").performClick();
		Intent pick = shadowOf(ac).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// a picture whose provider answers nothing uploads nothing
		String avatar = App.getInstance().getUserInfo().getAvatar();
		// No provider answers that uri, so nothing can be read, nothing is uploaded and the avatar
		// stays the same.
		shadowOf(ac).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://no.gallery/1")));
		idle(100);
		assertEquals(avatar, App.getInstance().getUserInfo().getAvatar());

		// the gallery hands back a 1280x960 photo through its content provider
		File photo = new File(ac.getCacheDir(), "photo.jpg");
		ImageIO.write(new BufferedImage(1280, 960, BufferedImage.TYPE_INT_RGB), "jpg", photo);
		// Gallery.path is static and is set before the provider is registered under the authority
		// test.gallery.
		Gallery.path = photo.getAbsolutePath();
		Robolectric.setupContentProvider(Gallery.class, "test.gallery");
		shadowOf(ac).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://test.gallery/1")));

		// The expected file name is the first 6 characters of the id's MD5 followed by the id and
		// .jpg, for example <md5 prefix>10001.jpg.
		String name = MD5Utils.md5("10001").substring(0, 6) + "10001.jpg";
		waitFor(() -> App.getInstance().getUserInfo().getAvatar().endsWith("/user/photo/" + name));
		Path stored = server.uploadDir().resolve("user/photo/" + name);
		assertTrue(Files.exists(stored));
		// the scaled-down copy (longest side 640) was sent, not the original
		BufferedImage sent = ImageIO.read(stored.toFile());
		assertEquals(640, sent.getWidth());
		assertEquals(480, sent.getHeight());
	}

	/** Stands in for the gallery's provider: any picture uri gives the file at path. */
	public static class Gallery extends ContentProvider {
		/**
		 * Static so the test can set it without holding a provider instance.
		 */
		static String path;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// Always returns one row whose DATA column holds path, whatever the uri, projection or
			// selection.
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { path });
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** The n-th of the picture dialog's buttons (take a photo, from the gallery, cancel), checked by its text. */
	private static Button button(int n, String text) {
		// The dialog content's first child holds the buttons in their display order.
		ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
		Button b = (Button) ((ViewGroup) content.getChildAt(0)).getChildAt(n);
		assertEquals(text, b.getText().toString());
		return b;
	}
}
