/*
 * Robolectric tests that drive the account screens as a user would, by launching activities,
 * typing into fields, tapping views and following the activities they start. They then check
 * toasts, the server object from AppTestSupport and the login state kept by UniversalUtil. The
 * cases cover registration with an SMS code, logging in, resetting and changing a password,
 * logging out, and driver certification with pictures. They also cover the field checks that must
 * refuse input before anything is sent. The private helpers add the pause between taps and answer
 * the album, crop and camera requests the screens start.
 */
package com.ralrito.driver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ralrito.client.business.meb.mebacc.vo.MebDriverVo;
import com.ralrito.driver.activity.LogisticsInfoActivity;
import com.ralrito.driver.my.activity.Authentication;
import com.ralrito.driver.my.activity.ChangePassActivity;
import com.ralrito.driver.my.activity.ForgotActivity;
import com.ralrito.driver.my.activity.GetCodeActivity;
import com.ralrito.driver.my.activity.LineManagerAuthentication;
import com.ralrito.driver.my.activity.LoginActivity;
import com.ralrito.driver.my.activity.MyAuthActivity;
import com.ralrito.driver.my.activity.ReadProtocolActivity;
import com.ralrito.driver.my.activity.RegisterActivity;
import com.ralrito.driver.my.activity.ResetActivity;
import com.ralrito.driver.my.activity.setting.SettingActivity;
import com.ralrito.driver.util.UniversalUtil;
import com.ralrito.driver.view.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** J6-J11: log in, register, forgotten password, change password, log out, certification. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTestSupport {

	/**
	 * The account number used throughout; the account fields show it grouped as 3, 4 and 4 digits.
	 */
	private static final String PHONE = "13812345678";

	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void registerWithTheSmsCodeThenLogIn() {
		Activity login = launch(new Intent(app, LoginActivity.class));
		tap(login, R.id.freeregistration);
		// The free-registration link must lead to RegisterActivity.
		Activity register = follow(login);
		assertTrue(register instanceof RegisterActivity);
		type(register, R.id.info_iphone, PHONE);
		tap(register, R.id.register_next);
		Activity getCode = follow(register);
		assertTrue(getCode instanceof GetCodeActivity);
		// the code comes by SMS as the screen opens, and the button counts down
		assertTrue(((TextView) getCode.findViewById(R.id.get_code)).getText().toString().endsWith("秒后重发"));
		tap(getCode, R.id.readprotocol);
		assertTrue(follow(getCode) instanceof ReadProtocolActivity);
		type(getCode, R.id.info_pwd, "123456");
		// Picks a code sure to differ from the one sent: if the last SMS code is 000000 it types
		// 111111, otherwise 000000.
		type(getCode, R.id.info_smscode, "000000".equals(server.lastSmsCode(PHONE)) ? "111111" : "000000");
		tapLater(getCode, R.id.referrer_next);
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		// A wrong code must not create the account.
		assertNull(server.account(PHONE));
		type(getCode, R.id.info_smscode, server.lastSmsCode(PHONE));
		tapLater(getCode, R.id.referrer_next);
		assertEquals("123456", server.account(PHONE).password);
		// A new account goes on to driver certification.
		assertTrue(follow(getCode) instanceof LineManagerAuthentication);

		// later, on the log-in screen
		type(login, R.id.account_et, PHONE);
		type(login, R.id.password, "123456");
		// Logging in must finish the login screen, store the server's token and record the number
		// as the history account.
		tap(login, R.id.login);
		assertTrue(login.isFinishing());
		assertTrue(UniversalUtil.getInstance().isLogin(app));
		assertEquals(server.account(PHONE).token, UniversalUtil.getInstance().getLoginToken(app));
		// With only one account used, the stored history string equals that number.
		assertEquals(PHONE, app.getSharedPreferences("HistoryAccount", 0).getString("historyAccounts", ""));
		// the next visit offers the account last used
		Activity next = launch(new Intent(app, LoginActivity.class));
		// A freshly opened login screen prefills the last account, spaced 3-4-4.
		assertEquals("138 1234 5678", ((TextView) next.findViewById(R.id.account_et)).getText().toString());
	}

	@Test
	public void aWrongPasswordIsRefusedWithTheServersMessage() {
		// The account exists on the server first, so the refusal comes from the password alone.
		register(PHONE, "123456");
		Activity login = launch(new Intent(app, LoginActivity.class));
		type(login, R.id.account_et, PHONE);
		type(login, R.id.password, "654321");
		tap(login, R.id.login);
		// The refusal toast must show, and the user stays on the screen, not logged in.
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(UniversalUtil.getInstance().isLogin(app));
		assertFalse(login.isFinishing());
	}

	@Test
	public void aForgottenPasswordIsResetWithTheSmsCode() throws Exception {
		register(PHONE, "123456");
		Activity login = launch(new Intent(app, LoginActivity.class));
		tap(login, R.id.retrievepassword);
		Activity forgot = follow(login);
		assertTrue(forgot instanceof ForgotActivity);
		type(forgot, R.id.info_iphone, PHONE);
		tap(forgot, R.id.verification_code);
		// On this screen the code is typed into the field with id info_pwd.
		type(forgot, R.id.info_pwd, server.lastSmsCode(PHONE));
		tapLater(forgot, R.id.forgot_next);
		Activity reset = follow(forgot);
		assertTrue(reset instanceof ResetActivity);
		type(reset, R.id.new_password, "888888");
		tap(reset, R.id.reset_accomplish);
		confirm();
		Activity again = follow(reset);
		assertTrue(again instanceof LoginActivity);

		type(again, R.id.account_et, PHONE);
		// The old password must now be refused and the new one accepted.
		type(again, R.id.password, "123456");
		tap(again, R.id.login);
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		type(again, R.id.password, "888888");
		tapLater(again, R.id.login);
		assertTrue(UniversalUtil.getInstance().isLogin(app));
	}

	@Test
	public void changePasswordFromSettings() {
		logIn(PHONE, "123456");
		Activity setting = launch(new Intent(app, SettingActivity.class));
		tap(setting, R.id.changepass);
		Activity change = follow(setting);
		assertTrue(change instanceof ChangePassActivity);
		// A wrong old password is refused before anything changes on the server.
		type(change, R.id.oldpass, "123457");
		type(change, R.id.newpass, "567890");
		type(change, R.id.confirmpass, "567890");
		tap(change, R.id.save);
		assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
		type(change, R.id.oldpass, "123456");
		tapLater(change, R.id.save);
		// Only the right old password updates the stored one, and the screen finishes after the
		// confirmation.
		assertEquals("567890", server.account(PHONE).password);
		confirm();
		assertTrue(change.isFinishing());
	}

	@Test
	public void logOutFromSettingsClearsTheLoginState() {
		logIn(PHONE, "123456");
		Activity setting = launch(new Intent(app, SettingActivity.class));
		tap(setting, R.id.logout);
		confirm();
		// Logging out clears the server-side token and the local token, which then reads as an
		// empty string, and empties the driver preferences.
		assertNull(server.account(PHONE).token);
		assertFalse(UniversalUtil.getInstance().isLogin(app));
		assertEquals("", UniversalUtil.getInstance().getLoginToken(app));
		assertTrue(app.getSharedPreferences("driver", 0).getAll().isEmpty());
		assertTrue(setting.isFinishing());
	}

	@Test
	public void certificationSendsTheDriversDetailsAndPictures() throws Exception {
		logIn(PHONE, "123456");
		// Adds a vehicle type on the server so the picker can offer it.
		server.addCarType("103", "130货车");
		Activity auth = launch(new Intent(app, LineManagerAuthentication.class));
		type(auth, R.id.realname_et, "张三");
		type(auth, R.id.idnumber_et, "11010519491231002X");
		type(auth, R.id.carnumber_et, "京A12345");
		// Opens the vehicle-type picker; its wheel is set to the third entry and finish closes it,
		// and the assertions expect that entry to be the type added with code 103.
		tap(auth, R.id.vehicletypelayout);
		((WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.vehicletype)).setCurrentItem(2);
		tapLater(ShadowDialog.getLatestDialog(), R.id.finish);
		byte[] licence = "licence picture".getBytes(StandardCharsets.UTF_8);
		byte[] truck = "truck picture".getBytes(StandardCharsets.UTF_8);
		pickPicture(auth, R.id.businessiv, licence);
		pickPicture(auth, R.id.storeiv, truck);
		tapLater(auth, R.id.next_step);
		// the pictures go up on a thread of their own, then the details follow
		for (int i = 0; i < 500 && !"2".equals(server.account(PHONE).driver.getCheckFlag()); i++) {
			// Up to 500 rounds, ending early once the server holds check flag 2.
			settle();
		}

		MebDriverVo held = server.account(PHONE).driver;
		assertEquals("张三", held.getName());
		assertEquals("11010519491231002X", held.getIdCard());
		assertEquals("京A12345", held.getCarNumber());
		assertEquals("103", held.getCarType());
		assertEquals("2", held.getCheckFlag());
		// Each stored picture is fetched back by its path plus name and must match the bytes
		// picked.
		assertArrayEquals(licence, picture(held.getCarPicPath() + held.getCarPicName()));
		assertArrayEquals(truck, picture(held.getTransportPicPath() + held.getTransportPicName()));
		// The user record saved locally must carry the new check flag.
		assertTrue(UniversalUtil.getInstance().getUser(app).contains("\"checkFlag\":\"2\""));
		confirm();
		assertTrue(follow(auth) instanceof LogisticsInfoActivity);
		// the certification as the driver sees it later
		assertEquals("130货车", text(launch(new Intent(app, MyAuthActivity.class)), R.id.vehicletype));
	}

	@Test
	public void logInRegisterAndPasswordScreensCheckTheirFieldsBeforeSending() {
		Activity login = launch(new Intent(app, LoginActivity.class));
		// Empty account, empty password and a five-digit password are refused in that order, one
		// field fixed per step.
		assertToast(login, R.id.login, "请输入帐号");
		type(login, R.id.account_et, PHONE);
		assertToast(login, R.id.login, "请输入密码");
		type(login, R.id.password, "12345");
		assertToast(login, R.id.login, "密码为6-16位数字");

		Activity register = launch(new Intent(app, RegisterActivity.class));
		assertToast(register, R.id.register_next, "请输入手机号");

		// The code is requested as the screen opens with the number extra, so its value can be
		// read back at once.
		Activity getCode = launch(new Intent(app, GetCodeActivity.class).putExtra("iphone", PHONE));
		assertToast(getCode, R.id.referrer_next, "请输入验证码");
		type(getCode, R.id.info_smscode, server.lastSmsCode(PHONE));
		// Letters are refused even when the password has six characters.
		type(getCode, R.id.info_pwd, "12ab56");
		assertToast(getCode, R.id.referrer_next, "密码为6-16位数字");
		type(getCode, R.id.info_pwd, "123456");
		// After this tap the agreement is not accepted, which must block sending.
		tap(getCode, R.id.agree_chock);
		assertToast(getCode, R.id.referrer_next, "请先同意用户协议");

		Activity reset = launch(new Intent(app, ResetActivity.class).putExtra("phone", PHONE).putExtra("code", "1"));
		assertToast(reset, R.id.reset_accomplish, "请输入新密码");
		// Nineteen digits exceed the 16-digit limit.
		type(reset, R.id.new_password, "1234567890123456789");
		assertToast(reset, R.id.reset_accomplish, "密码为6-16位数字");

		Activity change = launch(new Intent(app, ChangePassActivity.class));
		type(change, R.id.oldpass, "123456");
		type(change, R.id.newpass, "123456");
		assertToast(change, R.id.save, "新密码与原密码一致，请重新输入");
		type(change, R.id.newpass, "567890");
		type(change, R.id.confirmpass, "567891");
		assertToast(change, R.id.save, "确认密码与新密码不一致，请重新输入");

		// None of the refused attempts may create the account or log the user in.
		assertNull(server.account(PHONE));
		assertFalse(UniversalUtil.getInstance().isLogin(app));
	}

	@Test
	public void aSpaceTypedAfterTheAccountIsDropped() {
		Activity login = launch(new Intent(app, LoginActivity.class));
		type(login, R.id.account_et, "13812");
		((EditText) login.findViewById(R.id.account_et)).append(" ");
		// The field groups the digits as typed, and a space added at the end is removed.
		assertEquals("138 12", text(login, R.id.account_et));
	}

	@Test
	public void certificationChecksItsFieldsBeforeSending() {
		logIn(PHONE, "123456");
		Activity auth = launch(new Intent(app, LineManagerAuthentication.class));
		// Name, ID number, vehicle type, plate and licence picture are checked in that order; each
		// step fills only the field the last toast asked for.
		assertToast(auth, R.id.next_step, "请输入真实姓名");
		type(auth, R.id.realname_et, "张三");
		// A 14-character ID number is refused.
		type(auth, R.id.idnumber_et, "11010519491231");
		assertToast(auth, R.id.next_step, "请输入正确的身份证号");
		type(auth, R.id.idnumber_et, "11010519491231002X");
		assertToast(auth, R.id.next_step, "请选择车型");
		// Closing the picker with finish and no scrolling still chooses a type, since the next
		// toast moves on to the plate.
		tapLater(auth, R.id.vehicletypelayout);
		tapLater(ShadowDialog.getLatestDialog(), R.id.finish);
		assertToast(auth, R.id.next_step, "请输入车牌号");
		type(auth, R.id.carnumber_et, "京A12345");
		assertToast(auth, R.id.next_step, "请上传营业执照");
		// Nothing of the certification may reach the server.
		assertNull(server.account(PHONE).driver.getName());
	}

	@Test
	public void registerOffersOnlyAMobileNumberThatTheSimReports() {
		TelephonyManager phones = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// A number reported with +86 is prefilled and grouped 3-4-4; the same number with 86 and
		// no plus leaves the field empty.
		shadowOf(phones).setLine1Number("+86" + PHONE);
		assertEquals("138 1234 5678", text(launch(new Intent(app, RegisterActivity.class)), R.id.info_iphone));
		shadowOf(phones).setLine1Number("86" + PHONE);
		assertEquals("", text(launch(new Intent(app, RegisterActivity.class)), R.id.info_iphone));
	}

	@Test
	public void aCropCancelledAfterTheCameraLeavesThePictureUnpicked() {
		logIn(PHONE, "123456");
		// company certification still asks for the licence
		Activity company = launch(new Intent(app, Authentication.class));
		type(company, R.id.info_name, "顺达物流");
		// With the crop cancelled, the licence slot stays empty and submitting still asks for it.
		takePhotoThenCancelCrop(company, R.id.business_img);
		assertToast(company, R.id.fulfill, company.getString(R.string.business_license_null));
		// the driver's certification is saved with no picture to send
		Activity mine = launch(new Intent(app, MyAuthActivity.class));
		type(mine, R.id.real_name, "张三");
		type(mine, R.id.telephone, PHONE);
		type(mine, R.id.verification, "11010519491231002X");
		type(mine, R.id.company, "京A12345");
		tapLater(mine, R.id.vehicletype);
		tapLater(ShadowDialog.getLatestDialog(), R.id.finish);
		takePhotoThenCancelCrop(mine, R.id.charter);
		// The driver's form submits without a picture, and the server receives the name.
		tapLater(mine, R.id.submit);
		assertEquals("张三", server.account(PHONE).driver.getName());
	}

	// ---- steps ----

	/** A user's next tap on the same screen, after the pause the screens want between two taps. */
	private static void tapLater(Activity activity, int id) {
		later();
		tap(activity, id);
	}

	/**
	 * Clicks a view inside a dialog after the same pause, then settles.
	 */
	private static void tapLater(Dialog dialog, int id) {
		later();
		dialog.findViewById(id).performClick();
		settle();
	}

	private static void assertToast(Activity activity, int id, String text) {
		tapLater(activity, id);
		// Reads the latest toast, so the check only means something if this tap raised a new one.
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Picks a picture from the album for a slot: the album hands back the file the driver picked,
	 * and the crop screen writes its result where the app asked it to.
	 */
	private void pickPicture(Activity screen, int slot, byte[] picture) throws Exception {
		tapLater(screen, slot);
		// The tap opens a popup whose pick-photo button starts the album request.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.btn_pick_photo).performClick();
		File picked = File.createTempFile("picked", ".jpg");
		Files.write(picked.toPath(), picture);
		ShadowActivity shadow = shadowOf(screen);
		// Results are delivered in the order the requests were started: album first, then the crop
		// it leads to.
		Intent album = shadow.getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, album.getAction());
		// The album's answer points at the temp file holding the picture bytes.
		shadow.receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		Intent crop = shadow.getNextStartedActivityForResult().intent;
		// The crop request names its output file in the output extra; writing the bytes there puts
		// the picture where the app reads the crop result.
		Uri output = crop.getParcelableExtra("output");
		Files.write(new File(output.getPath()).toPath(), picture);
		shadow.receiveResult(crop, Activity.RESULT_OK, new Intent());
		settle();
	}

	/**
	 * The driver takes a photo for a slot, then cancels the crop screen. The camera is not started
	 * here (Android hands its file output to the media store, which Robolectric lacks): its shot
	 * comes back on the screens' camera request code, 1.
	 */
	private static void takePhotoThenCancelCrop(Activity screen, int slot) {
		tapLater(screen, slot);
		ShadowActivity shadow = shadowOf(screen);
		// A camera result with no data on request code 1 must make the screen start a crop.
		shadow.callOnActivityResult(1, Activity.RESULT_OK, null);
		Intent crop = shadow.getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// Cancelling the crop must leave the slot without a picture.
		shadow.receiveResult(crop, Activity.RESULT_CANCELED, null);
		settle();
	}

	/** A picture as the app loads it from the server. */
	private static byte[] picture(String path) throws Exception {
		// The picture is read from the server's file store at the given path.
		InputStream in = new URL("http://203.0.113.10/nfs" + path).openStream();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// Copies 4096-byte chunks until read reports end of stream with -1.
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} finally {
			// Closed in finally so a failed read still releases the stream.
			in.close();
		}
	}
}
