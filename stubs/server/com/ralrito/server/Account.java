// Stands in for the company's server: one member account it holds (a driver registered through the
// app), with everything stored for it. Tests read it through StandInServer.account(phone).
package com.ralrito.server;

import com.ralrito.client.business.appmanage.request.NotifyAppDeviceRequest;
import com.ralrito.client.business.apppushinstall.vo.AppPushInstallVo;
import com.ralrito.client.business.match.container.vo.MatOrderContainerVo;
import com.ralrito.client.business.meb.contacts.vo.MebContactsVo;
import com.ralrito.client.business.meb.mebacc.vo.MebAccAccountLogVo;
import com.ralrito.client.business.meb.mebacc.vo.MebAccAccountVo;
import com.ralrito.client.business.meb.mebacc.vo.MebAccVo;
import com.ralrito.client.business.meb.mebacc.vo.MebDriverVo;
import com.ralrito.client.business.meb.mebacc.vo.MebInfoVo;
import com.ralrito.client.business.meb.mebacc.vo.MebRunLineVo;
import com.ralrito.client.business.meb.mebaddress.vo.MebAddressVo;
import com.ralrito.client.business.meb.mebdefriend.vo.MebDefriendVo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Account {

	/** A truck-loading list: the container and its entries (entry id to goods id). */
	public static class Container {
		public MatOrderContainerVo vo;
		public final Map<Long, Long> entries = new LinkedHashMap<Long, Long>();
	}

	public final int id;
	public final String phone;
	public String password;
	public String accountType;
	/** The current login token; null when logged out. */
	public String token;
	/** The driver's details as the app sent them: certification, pictures, position, transport types. */
	public MebDriverVo driver = new MebDriverVo();
	/** Company certification details (Authentication), null until sent. */
	public MebInfoVo info;
	public int score;
	public String gradeName;
	/** Newest first */
	public final List<MebAccAccountLogVo> pointsLog = new ArrayList<MebAccAccountLogVo>();
	public AppPushInstallVo pushSettings;
	public NotifyAppDeviceRequest device;
	public final List<MebAddressVo> addresses = new ArrayList<MebAddressVo>();
	public final List<MebContactsVo> contacts = new ArrayList<MebContactsVo>();
	public final List<MebRunLineVo> runLines = new ArrayList<MebRunLineVo>();
	public final List<MebDefriendVo> blacklist = new ArrayList<MebDefriendVo>();
	public final List<Container> containers = new ArrayList<Container>();

	Account(int id, String phone) {
		this.id = id;
		this.phone = phone;
	}

	/** The account as replies show it (no password). */
	MebAccVo accVo() {
		MebAccAccountVo points = new MebAccAccountVo();
		points.setAccountScore(score);
		points.setAccountBalance(BigDecimal.ZERO);
		points.setAccountGradeName(gradeName);
		MebAccVo vo = new MebAccVo();
		vo.setId(id);
		vo.setAccount(phone);
		vo.setName(driver.getName());
		vo.setAccountType(accountType);
		vo.setMebAccAccountVo(points);
		return vo;
	}
}
