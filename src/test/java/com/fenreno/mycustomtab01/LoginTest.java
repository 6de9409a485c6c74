/*
 * Checks the login screen, automatic login from saved credentials, registration and the
 * forgot-password screen. Login state is kept in the saveUserNamePwd preferences (username,
 * password, token), and the profile is kept in photo_message. The tests read these stores directly
 * to check each path, and write to them to set up a path. Error cases are checked by the message
 * of the dialog each tap raises.
 */
package com.fenreno.mycustomtab01;

import static com.fenreno.mycustomtab01.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Log in, log in by itself, register and forgot password. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppDriver {
	@Test
	public void rightPasswordSavesLoginAndProfileAndOpensMainScreen() {
		CustomTabActivity2 tabs = login();
		SharedPreferences login = tabs.getSharedPreferences("saveUserNamePwd", Context.MODE_PRIVATE);
		assertEquals(USER, login.getString("username", ""));
		assertEquals(PASSWORD, login.getString("password", ""));
		// Only the token's presence is checked, because the test does not fix its value.
		assertTrue(login.getString("token", "").length() > 0);
		SharedPreferences profile = tabs.getSharedPreferences("photo_message", Context.MODE_PRIVATE);
		assertEquals("小新", profile.getString("nickName", ""));
		assertEquals("2027-5-20", profile.getString("weddingDate", ""));
	}

	@Test
	public void loginOpensMainScreenEvenWhenTheHeadImageCannotBeSaved() {
		// Deleting first removes any leftover file. Creating a directory at the head picture's
		// path means the picture cannot be written there, yet login must still reach the main
		// screen.
		File head = new File("/sdcard/Test/head.jpg");
		head.delete();
		head.mkdirs();
		try {
			login();
		} finally {
			// The finally block removes the directory even when login fails, so later tests start
			// without it.
			head.delete();
		}
	}

	@Test
	public void wrongPasswordAndEmptyFieldsShowTheirReason() {
		// Each tap checks the next missing or wrong field, in order: phone number, password, wrong
		// password, unknown user.
		MainActivity main = start(MainActivity.class);
		tap(main, R.id.login_register_button01);
		assertEquals("手机号不能为空", dialogMessage());
		type(main, R.id.login_register_editText1, USER);
		tap(main, R.id.login_register_button01);
		assertEquals("密码不能为空", dialogMessage());
		type(main, R.id.login_register_editText2, "wrong");
		tap(main, R.id.login_register_editText1);
		tap(main, R.id.login_register_button01);
		assertEquals("密码错误", dialogMessage());
		// An unknown number gets its own message, different from the one for a wrong password.
		type(main, R.id.login_register_editText1, "13900000404");
		type(main, R.id.login_register_editText2, "x");
		tap(main, R.id.login_register_button01);
		assertEquals("该用户不存在", dialogMessage());
	}

	@Test
	public void savedCredentialsLogInByThemselves() {
		// commit writes synchronously, so the saved credentials are in place before MainActivity
		// starts.
		context().getSharedPreferences("saveUserNamePwd", Context.MODE_PRIVATE).edit()
				.putString("username", USER).putString("password", PASSWORD).commit();
		start(MainActivity.class);
		// The login screen starts the tab screen by itself, with no tap.
		assertEquals(CustomTabActivity2.class.getName(), nextIntent().getComponent().getClassName());
	}

	@Test
	public void registerChecksPasswordsAndNameThenLogsInTheNewUser() {
		MainActivity main = start(MainActivity.class);
		tap(main, R.id.login_register_tv02);
		registerActivity register = follow(registerActivity.class);
		type(register, R.id.register_editText1, USER);
		type(register, R.id.register_editText2, "abc");
		type(register, R.id.register_editText3, "abd");
		type(register, R.id.register_editText4, "1234");
		for (int field : new int[] { R.id.register_editText1, R.id.register_editText2, R.id.register_editText3, R.id.register_editText4 }) {
			tap(register, field);
		}
		tap(register, R.id.register_button01);
		// The mismatched confirmation is reported before the number is checked. Once the passwords
		// match, the existing USER number is rejected.
		assertEquals("两次输入密码不一致", dialogMessage());
		type(register, R.id.register_editText3, "abc");
		tap(register, R.id.register_button01);
		assertEquals("该手机号已注册", dialogMessage());
		type(register, R.id.register_editText1, "13911112222");
		tap(register, R.id.register_button01);
		follow(CustomTabActivity2.class);
		// Logging in again as the new account shows that its nickname is its phone number.
		CustomTabActivity2 tabs = login("13911112222", "abc");
		assertEquals("13911112222", tabs.getSharedPreferences("photo_message", Context.MODE_PRIVATE).getString("nickName", ""));
	}

	@Test
	public void forgotPasswordCountsDownAndBackOpensLogin() {
		MainActivity main = start(MainActivity.class);
		tap(main, R.id.login_register_tv01);
		forgetPasswordActivity forget = follow(forgetPasswordActivity.class);
		tap(forget, R.id.forget_password_get_verification_tv);
		// The label is polled until it shows the 30-second countdown text.
		waitUntil("countdown", () -> text(forget.getWindow().getDecorView(), R.id.forget_password_get_verification_tv).equals("30秒后重试"));
		tap(forget, R.id.forget_password_back);
		follow(MainActivity.class);
	}
}
