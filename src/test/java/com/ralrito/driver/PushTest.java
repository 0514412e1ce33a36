/*
 * Drives the app's push handling from delivery to visible effect. Each test builds an
 * AndroidPushCustomMessage, wraps it as the JSON body of a UMessage through push, and hands it to
 * the application's push agent. It then checks what the app stored, posted or started. Tests whose
 * outcome is tied to an account log in first. Tests whose push should open a screen put
 * LogisticsInfoActivity in front beforehand. The last test delivers a plain notification message
 * instead, to check the app's notification layout.
 */
package com.ralrito.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralrito.client.business.appmanage.vo.AndroidPushCustomMessage;
import com.ralrito.client.business.appmanage.vo.AppVersionVo;
import com.ralrito.client.business.match.goods.reply.AddRobReply;
import com.ralrito.client.business.match.goods.request.AddRobRequest;
import com.ralrito.client.business.match.goods.vo.GoodsVo;
import com.ralrito.client.business.meb.mebacc.vo.MebConsignerVo;
import com.ralrito.client.business.meb.mebacc.vo.MebDriverVo;
import com.ralrito.driver.activity.ForceUpdateDialogActivity;
import com.ralrito.driver.activity.LogisticsInfoActivity;
import com.ralrito.driver.activity.PushDialogActivity;
import com.ralrito.driver.home.activity.MessageActivity;
import com.ralrito.driver.util.HttpClientUtil;
import com.ralrito.driver.util.MessageMode;
import com.ralrito.driver.util.SharedPerferencesUtil;
import com.ralrito.driver.util.UniversalUtil;
import com.ralrito.server.Goods;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** J3: push messages, as the push service hands them to the app. */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends AppTestSupport {

	/**
	 * Type 12 is kept per account: the logged-in account gets exactly one row in msg_sys_table
	 * with the pushed content and time, another account gets none, and one notification is posted.
	 */
	@Test
	public void aSystemMessagePushedWhileLoggedInIsKeptForTheAccount() {
		Context app = RuntimeEnvironment.getApplication();
		logIn("13800000012", "123456");
		AndroidPushCustomMessage message = new AndroidPushCustomMessage();
		message.setType(12);
		message.setContext("明日系统维护");
		message.setPushTime("2026-12-12 10:00:00");
		push(message);
		List<MessageMode> kept = BaseApplication.instance.msgDB.select("msg_sys_table", "13800000012", "12");
		assertEquals(1, kept.size());
		assertEquals("明日系统维护", kept.get(0).getContent());
		assertEquals("2026-12-12 10:00:00", kept.get(0).getPushTime());
		assertEquals(1, SharedPerferencesUtil.readSys(app));
		assertEquals(0, BaseApplication.instance.msgDB.select("msg_sys_table", "13800000099", "12").size());
		// Robolectric's shadow NotificationManager lists what was posted; the saved intent behind
		// contentIntent names the activity a tap would start.
		List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications();
		assertEquals(1, shown.size());
		assertEquals(MessageActivity.class.getName(),
				shadowOf(shown.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
	}

	/**
	 * The driver robs the goods through the same request the app sends, so the goods are tied to
	 * this driver on the server before the shipper cancels them. The type 21 push then opens
	 * PushDialogActivity over the main screen, and tapping cancel_goods cancels the goods on the
	 * server and closes the dialog.
	 */
	@Test
	public void aShipperCancelPushedInFrontAsksTheDriverAndSendsTheAnswer() {
		Context app = RuntimeEnvironment.getApplication();
		logIn("13800000021", "123456");
		MebConsignerVo shipper = new MebConsignerVo();
		shipper.setName("王货主");
		Goods published = new Goods();
		published.shipperId = server.addShipper(shipper);
		long goodsId = server.addGoods(published);
		AddRobRequest rob = new AddRobRequest(11, UniversalUtil.getInstance().getLoginToken(app), "", "13800000021");
		rob.setGoodsId(goodsId);
		// checkSuccess is asserted so a failed rob stops the test here rather than showing up
		// later as a missing dialog.
		assertTrue(HttpClientUtil.getReplyFromService(rob, AddRobReply.class, "/mobile/needCar/addRob.do", app).checkSuccess());
		server.shipperCancels(goodsId, "货物延期");

		launch(new Intent(app, LogisticsInfoActivity.class));
		// Clearing the record of started screens after the launch makes launchStarted return the
		// screen the push opened, not the main screen.
		forgetStarted();
		// The dialog's two lines are built from conLabel and deleteReason, each after a fixed
		// label, as the asserted texts show.
		GoodsVo goods = new GoodsVo();
		goods.setGoodsId(goodsId);
		goods.setConLabel("王货主");
		goods.setDeleteReason("货物延期");
		AndroidPushCustomMessage message = new AndroidPushCustomMessage();
		message.setType(21);
		message.setGoodVo(goods);
		push(message);

		Activity question = launchStarted();
		assertTrue(question instanceof PushDialogActivity);
		List<String> texts = visibleTexts(question.getWindow().getDecorView());
		assertTrue(texts.contains("发货方：王货主"));
		assertTrue(texts.contains("取消原因：货物延期"));
		tap(question, R.id.cancel_goods);
		assertEquals(Goods.CANCELLED, server.goods(goodsId).state);
		assertTrue(question.isFinishing());
	}

	/**
	 * Works without logging in: a forced AppVersionVo pushed as type 8 starts
	 * ForceUpdateDialogActivity, whose dialog puts the version inside its heading and shows the
	 * remarks unchanged.
	 */
	@Test
	public void aForcedVersionPushedInFrontOpensTheUpdateDialog() {
		Context app = RuntimeEnvironment.getApplication();
		launch(new Intent(app, LogisticsInfoActivity.class));
		forgetStarted();
		AppVersionVo forced = new AppVersionVo();
		forced.setVersion("3.0");
		forced.setRemarks("必须升级");
		forced.setForce(true);
		AndroidPushCustomMessage message = new AndroidPushCustomMessage();
		message.setType(8);
		message.setAppVersionVo(forced);
		push(message);

		assertTrue(launchStarted() instanceof ForceUpdateDialogActivity);
		List<String> texts = visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		assertTrue(texts.contains("检查到新版本(v3.0)"));
		assertTrue(texts.contains("必须升级"));
	}

	/**
	 * Type 10 replaces the stored driver JSON with the pushed MebDriverVo and sets logisticshall
	 * to "2", the value StartTest uses to start on the profile tab. Type 5, sent with no payload,
	 * then sets it to "1" and pickItem to 1.
	 */
	@Test
	public void logisticsPushesUpdateTheStoredDriverAndNameTheTabToOpen() {
		Context app = RuntimeEnvironment.getApplication();
		logIn("13800000031", "123456");
		// Starting from the stored user means checkFlag is the only field the push changes.
		MebDriverVo updated = UniversalUtil.getInstance().string2Bean(MebDriverVo.class, UniversalUtil.getInstance().getUser(app));
		updated.setCheckFlag("1");
		AndroidPushCustomMessage update = new AndroidPushCustomMessage();
		update.setType(10);
		update.setContext("您的认证已通过");
		update.setMebDriverVo(updated);
		push(update);
		assertEquals("1", UniversalUtil.getInstance().string2Bean(MebDriverVo.class, UniversalUtil.getInstance().getUser(app)).getCheckFlag());
		assertEquals("2", SharedPerferencesUtil.readLogisticshall(app));

		AndroidPushCustomMessage handover = new AndroidPushCustomMessage();
		handover.setType(5);
		push(handover);
		assertEquals("1", SharedPerferencesUtil.readLogisticshall(app));
		assertEquals(1, SharedPerferencesUtil.readPickItem(app));
	}

	/**
	 * Delivered directly rather than through push, so the message has no custom body. With
	 * builder_id 1 the notification uses R.layout.notification_view. Applying its RemoteViews into
	 * a FrameLayout inflates the layout so the title and text can be read back.
	 */
	@Test
	public void aNotificationMessageOfStyleOneUsesTheAppsNotificationLayout() {
		Context app = RuntimeEnvironment.getApplication();
		UMessage msg = new UMessage();
		msg.title = "运费到账";
		msg.text = "您有一笔运费已到账";
		msg.builder_id = 1;
		BaseApplication.instance.mPushAgent.deliver(msg);
		settle();
		List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications();
		assertEquals(1, shown.size());
		assertEquals(R.layout.notification_view, shown.get(0).contentView.getLayoutId());
		View view = shown.get(0).contentView.apply(app, new FrameLayout(app));
		assertEquals("运费到账", ((TextView) view.findViewById(R.id.notification_title)).getText().toString());
		assertEquals("您有一笔运费已到账", ((TextView) view.findViewById(R.id.notification_text)).getText().toString());
	}

	/** The push service hands the app a custom message whose body is the JSON of the push. */
	private static void push(AndroidPushCustomMessage custom) {
		// Title and text are the same for every push; only the custom JSON differs between tests.
		UMessage msg = new UMessage();
		msg.title = "司机端";
		msg.text = "新消息";
		msg.custom = JSON.toJSONString(custom);
		BaseApplication.instance.mPushAgent.deliver(msg);
		// settle runs the work the delivery queued, so callers can assert as soon as push returns.
		settle();
	}

}
