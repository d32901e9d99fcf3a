/*
 * Walks a pet through its life against the server: opening a box, growing by brushing days, birth,
 * feeding with power water, and buying power water with coins. Each step is checked both in the
 * app's cached UserInfo and on the server through SmallGameTest.api. After changes made on the
 * server, MyPetAc is paused and resumed so it reloads its pets. The second test uses a user with
 * no power water and too few coins to check both refusals.
 */
package com.ixdadex.brush.af;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.ixdadex.brush.af.activity.App;
import com.ixdadex.brush.af.activity.ExchangePetPowerAc;
import com.ixdadex.brush.af.activity.IndexAc;
import com.ixdadex.brush.af.activity.MyPetAc;
import com.ixdadex.brush.af.activity.MyPetBirthAc;
import com.ixdadex.brush.af.activity.PetIncubationAc;
import com.ixdadex.brush.af.widget.PetLayout;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class PetsTest extends AppTest {

	private static String token() {
		return App.getInstance().getUserInfo().getToken();
	}

	/** A pet (by pet_id) as the server holds it. */
	private static JsonObject serverPet(int petId) throws Exception {
		// Scans the user's pets by pet_id. If the id is absent it throws AssertionError naming it,
		// so the test fails there.
		for (var p : SmallGameTest.api("toothbrush/user/pets", "token", token()).getAsJsonArray("data")) {
			if (p.getAsJsonObject().get("pet_id").getAsInt() == petId) return p.getAsJsonObject();
		}
		throw new AssertionError("no pet " + petId);
	}

	private static int serverUser(String key) throws Exception {
		// The user's fields are in the first element of data and are read as int.
		return SmallGameTest.api("toothbrush/user/info", "token", token()).getAsJsonArray("data").get(0)
				.getAsJsonObject().get(key).getAsInt();
	}

	/**
	 * Asserts the tip dialog is showing before tapping sure, so a missing dialog fails here rather
	 * than later.
	 */
	private static void sure(MyPetAc pets) {
		assertEquals(View.VISIBLE, pets.dialogTipView.getVisibility());
		pets.dialogTipView.findViewById(R.id.img_dialog_tip_sure).performClick();
	}

	private static void tapExpression(MyPetAc pets, int slotId) {
		((PetLayout) pets.findViewById(slotId)).getImg_pet_expression().performClick();
		sure(pets);
	}

	private static void waitToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * Tapping slot two on an opened box must start PetIncubationAc, which is then created with
	 * that very intent.
	 */
	private static PetIncubationAc incubation(MyPetAc pets) {
		click(pets, R.id.img_my_pet_two);
		Intent next = shadowOf(pets).getNextStartedActivity();
		assertEquals(PetIncubationAc.class.getName(), next.getComponent().getClassName());
		return screen(PetIncubationAc.class, next).get();
	}

	private static int shownResId(PetIncubationAc ac) {
		ImageView bg = ac.findViewById(R.id.img_bg_pet_incubation);
		// The shadow bitmap records the resource it was decoded from, which tells which growth
		// background is showing.
		return shadowOf(((BitmapDrawable) bg.getDrawable()).getBitmap()).getCreatedFromResId();
	}

	@Test
	public void boxGrowthBirthFeedingAndExchange() throws Exception {
		loginSeedUser();
		start(IndexAc.class); // the birth screen plays its music through home
		ActivityController<MyPetAc> c = screen(MyPetAc.class);
		MyPetAc pets = c.get();
		// All four pets must be loaded before their slots are tapped.
		waitFor(() -> App.getInstance().getUserInfo().getPetInfos().size() == 4);

		// open the box in slot two (pet 2, status 1) through the tip dialog
		click(pets, R.id.img_my_pet_two);
		sure(pets);
		// Opening the box moves pet 2, held at index 1, from status 1 to 2.
		waitFor(() -> App.getInstance().getUserInfo().getPetInfos().get(1).getStatus() == 2);
		assertEquals(2, serverPet(2).get("status").getAsInt());

		// growth: day 0 is shown, and the egg does not hatch yet
		PetIncubationAc egg = incubation(pets);
		// With no brushing days the day-0 background shows. Tapping the egg only shows a toast and
		// starts nothing.
		assertEquals(R.drawable.pet_incubation_bg0, shownResId(egg));
		click(egg, R.id.img_pet_incubation);
		waitToast("请坚持刷牙，耐心等待拼图完成");
		assertNull(nextStarted(egg));

		// 21 days of brushing later the pet is ready; the egg screen opens the birth
		for (int i = 0; i < 21; i++) {
			// Each call records one brushing day. After 21 the pet reaches status 3 and the bg21
			// background.
			SmallGameTest.api("toothbrush/brushteeth/record/add", "token", token());
		}
		// Pause and resume make MyPetAc load the pets again from the server.
		c.pause().resume();
		waitFor(() -> App.getInstance().getUserInfo().getPetInfos().get(1).getStatus() == 3);
		egg = incubation(pets);
		assertEquals(R.drawable.pet_incubation_bg21, shownResId(egg));
		click(egg, R.id.img_pet_incubation);
		Intent birth = shadowOf(egg).getNextStartedActivity();
		assertEquals(MyPetBirthAc.class.getName(), birth.getComponent().getClassName());
		// Creating the birth screen sets the pet's status to 4 on the server. The call is
		// asynchronous, so it is polled.
		screen(MyPetBirthAc.class, birth);
		waitFor(() -> {
			try {
				return serverPet(2).get("status").getAsInt() == 4;
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});

		// feeding the first pet (satiation 3) uses one power water
		c.pause().resume();
		waitFor(() -> App.getInstance().getUserInfo().getPetInfos().get(1).getStatus() == 4);
		// Feeding takes satiation from 3 to 5 and power water from 3 to 2, so one water adds 2
		// satiation.
		tapExpression(pets, R.id.ll_my_pet_one_raise);
		waitFor(() -> App.getInstance().getUserInfo().getPower_water() == 2);
		assertEquals(2, serverUser("power_water"));
		assertEquals("5", serverPet(1).get("satiation").getAsString());

		// one power water for 20 coins
		click(pets, R.id.img_my_pet_buy_power);
		assertEquals(ExchangePetPowerAc.class.getName(), nextStarted(pets));
		ExchangePetPowerAc exchange = start(ExchangePetPowerAc.class);
		click(exchange, R.id.img_exchange_pet_power_sure);
		waitToast("兑换成功");
		// 500 - 20 = 480 coins, and power water 2 + 1 = 3.
		assertEquals(480, App.getInstance().getUserInfo().getCoin());
		assertEquals(3, App.getInstance().getUserInfo().getPower_water());
		assertEquals(480, serverUser("coin"));
		assertEquals(3, serverUser("power_water"));
	}

	@Test
	public void feedingAndExchangeRefusedWithoutPowerWaterOrCoins() throws Exception {
		// This user has 0 power water and fewer than 20 coins. Pet 5 is their first slot.
		login("13900000000", "654321");
		start(IndexAc.class);
		MyPetAc pets = screen(MyPetAc.class).get();
		waitFor(() -> App.getInstance().getUserInfo().getPetInfos().size() == 4);
		tapExpression(pets, R.id.ll_my_pet_one_raise);
		waitToast("能量水不足，请先兑换");
		// After the refusal satiation stays at 1 on the server.
		assertEquals("1", serverPet(5).get("satiation").getAsString());

		ExchangePetPowerAc exchange = start(ExchangePetPowerAc.class);
		click(exchange, R.id.img_exchange_pet_power_sure);
		waitToast("金币不足，需要20金币");
		// After the refused exchange power water stays 0 both on the server and in the app.
		assertEquals(0, serverUser("power_water"));
		assertEquals(0, App.getInstance().getUserInfo().getPower_water());
	}
}
