// Stands in for the company's server: the account paths (SMS codes, register, log in and out,
// passwords, the driver's details and certification, position, points log, ID card check).
package com.ralrito.server;

import static com.ralrito.server.StandInServer.blank;
import static com.ralrito.server.StandInServer.copy;
import static com.ralrito.server.StandInServer.fail;
import static com.ralrito.server.StandInServer.ok;
import static com.ralrito.server.StandInServer.page;

import com.ralrito.client.business.meb.mebacc.reply.MebAccAccountLogReply;
import com.ralrito.client.business.meb.mebacc.reply.MebAccCheckAccountReply;
import com.ralrito.client.business.meb.mebacc.reply.MebAccReply;
import com.ralrito.client.business.meb.mebacc.reply.MebDriverReply;
import com.ralrito.client.business.meb.mebacc.request.MebAccAccountLogRequest;
import com.ralrito.client.business.meb.mebacc.request.MebAccCheckAccountRequest;
import com.ralrito.client.business.meb.mebacc.request.MebAccLoginRequest;
import com.ralrito.client.business.meb.mebacc.request.MebAccRequest;
import com.ralrito.client.business.meb.mebacc.request.MebDriverRequest;
import com.ralrito.client.business.meb.mebacc.returncode.MebAccReturnCode;
import com.ralrito.client.business.meb.mebacc.vo.MebAccVo;
import com.ralrito.client.business.meb.mebacc.vo.MebConsignerVo;
import com.ralrito.client.business.meb.mebacc.vo.MebDriverVo;
import com.ralrito.client.business.meb.mebacc.vo.MebInfoVo;
import com.ralrito.client.business.smscode.reply.PostSMSCodeReply;
import com.ralrito.client.business.smscode.request.PostSMSCodeRequest;
import com.ralrito.client.business.sys.idcard.reply.IdcardCheckReply;
import com.ralrito.client.business.sys.idcard.request.IdcardCheckRequest;
import com.ralrito.client.business.sys.idcard.returncode.IdcardReturncode;

class AccountPaths {

	static void register(final StandInServer s) {
		// type "0" register, "1" reset password
		s.on("/mobile/smscode/getCode.do", PostSMSCodeRequest.class, false, (q, me) -> {
			boolean exists = s.accounts.containsKey(q.getMobile());
			if ("1".equals(q.getType()) && !exists) {
				return fail(new PostSMSCodeReply(), MebAccReturnCode.ACCOUNT_NOT_EXIST);
			}
			if ("0".equals(q.getType()) && exists) {
				return fail(new PostSMSCodeReply(), MebAccReturnCode.ACCOUNT_EXIST);
			}
			s.smsCodes.put(q.getMobile(), String.format("%06d", s.random.nextInt(1000000)));
			return ok(new PostSMSCodeReply());
		});

		s.on("/mobile/mebacc/checkAccount.do", MebAccCheckAccountRequest.class, false, (q, me) ->
			s.accounts.containsKey(q.getMebAccVo().getAccount())
					? fail(new MebAccCheckAccountReply(), MebAccReturnCode.ACCOUNT_EXIST)
					: ok(new MebAccCheckAccountReply()));

		s.on("/mobile/mebacc/register.do", MebAccRequest.class, false, (q, me) -> {
			String phone = q.getMebAccVo().getAccount();
			if (s.accounts.containsKey(phone)) {
				return fail(new MebAccReply(), MebAccReturnCode.ACCOUNT_EXIST);
			}
			String code = s.smsCodes.get(phone);
			if (code == null || !code.equals(q.getKey())) {
				return fail(new MebAccReply(), MebAccReturnCode.SMS_CODE_ERROR);
			}
			MebDriverVo sent = q.getMebDriverVo() == null ? new MebDriverVo() : q.getMebDriverVo();
			if (!blank(sent.getReferrer()) && !s.accounts.containsKey(sent.getReferrer())) {
				return fail(new MebAccReply(), MebAccReturnCode.REFERRER_NOT_EXIST);
			}
			s.smsCodes.remove(phone);
			String type = blank(q.getMebAccVo().getAccountType()) ? "1" : q.getMebAccVo().getAccountType();
			Account a = s.newAccount(phone, q.getMebAccVo().getPwd(), type);
			a.driver.setPhone(phone);
			a.driver.setBdLat(sent.getBdLat());
			a.driver.setBdLng(sent.getBdLng());
			a.driver.setReferrer(sent.getReferrer());
			a.driver.setCheckFlag("3"); // not certified yet
			a.driver.setStateLocationOpen("0");
			return details(s, a, new MebAccReply());
		});

		s.on("/mobile/mebacc/login.do", MebAccLoginRequest.class, false, (q, me) -> {
			Account a = s.accounts.get(q.getMebAccVo().getAccount());
			if (a == null) {
				return fail(new MebAccReply(), MebAccReturnCode.ACCOUNT_NOT_EXIST);
			}
			if (a.password == null || !a.password.equals(q.getMebAccVo().getPwd())) {
				return fail(new MebAccReply(), MebAccReturnCode.PASSWORD_ERROR);
			}
			a.token = s.newToken();
			MebAccReply reply = details(s, a, new MebAccReply());
			reply.setLoginToken(a.token);
			return reply;
		});

		s.on("/mobile/mebacc/logout.do", MebAccRequest.class, true, (q, me) -> {
			me.token = null;
			return ok(new MebAccReply());
		});

		s.on("/mobile/mebacc/updatepwd.do", MebAccRequest.class, true, (q, me) -> {
			if (!me.password.equals(q.getMebAccVo().getPwd())) {
				return fail(new MebAccReply(), MebAccReturnCode.OLD_PASSWORD_ERROR);
			}
			me.password = q.getMebAccVo().getPwdNew();
			return ok(new MebAccReply());
		});

		// Forgotten password: the SMS code stands for the log-in, and the old session ends.
		s.on("/mobile/mebacc/updpwd.do", MebAccRequest.class, false, (q, me) -> {
			String phone = q.getMebAccVo().getAccount();
			Account a = s.accounts.get(phone);
			if (a == null) {
				return fail(new MebAccReply(), MebAccReturnCode.ACCOUNT_NOT_EXIST);
			}
			String code = s.smsCodes.get(phone);
			if (code == null || !code.equals(q.getKey())) {
				return fail(new MebAccReply(), MebAccReturnCode.SMS_CODE_ERROR);
			}
			s.smsCodes.remove(phone);
			a.password = q.getMebAccVo().getPwd();
			a.token = null;
			return ok(new MebAccReply());
		});

		// The caller's own details, or a shipper's card when an account id is named.
		s.on("/mobile/mebacc/findDetails.do", MebAccRequest.class, true, (q, me) -> {
			MebAccVo asked = q.getMebAccVo();
			if (asked == null || asked.getId() == null || asked.getId() == me.id) {
				return details(s, me, new MebAccReply());
			}
			MebConsignerVo shipper = shipperVo(s, asked.getId());
			if (shipper == null) {
				return fail(new MebAccReply(), MebAccReturnCode.ACCOUNT_NOT_EXIST);
			}
			MebAccReply reply = ok(new MebAccReply());
			reply.setMebAccVo(shipper.getMebAcc());
			reply.setMebConsignerVo(shipper);
			return reply;
		});

		// Certification, avatar, transport types: what is sent replaces what is held. The check flag
		// only moves to "2" (submitted); the company's review sets the others.
		s.on("/mobile/mebacc/updInfo.do", MebAccRequest.class, true, (q, me) -> {
			MebDriverVo sent = q.getMebDriverVo();
			if (sent != null) {
				me.driver = StandInServer.merge(me.driver, sent, MebDriverVo.class,
						"mebAcc", "highPraiseRate", "stateLocationOpen", "checkFlag");
				if ("2".equals(sent.getCheckFlag())) {
					me.driver.setCheckFlag("2");
				}
				if (!blank(sent.getCarType())) {
					me.driver.setCarTypeName(s.carTypeNames.get(sent.getCarType()));
				}
			}
			if (q.getMebInfoVo() != null) {
				me.info = me.info == null ? copy(q.getMebInfoVo(), MebInfoVo.class)
						: StandInServer.merge(me.info, q.getMebInfoVo(), MebInfoVo.class);
			}
			return details(s, me, new MebAccReply());
		});

		s.on("/mobile/mebacc/upDriverAddr.do", MebDriverRequest.class, true, (q, me) -> {
			MebDriverVo at = q.getMebDriverVo();
			me.driver.setBdLat(at.getBdLat());
			me.driver.setBdLng(at.getBdLng());
			me.driver.setAddrLngLat(at.getAddrLngLat());
			return ok(new MebDriverReply());
		});

		s.on("/mobile/mebacc/findAccountLog.do", MebAccAccountLogRequest.class, true, (q, me) -> {
			MebAccAccountLogReply reply = ok(new MebAccAccountLogReply());
			reply.setMebAccAccountLogVo(page(me.pointsLog, q.getCurrentPage(), q.getPageDataCount()));
			return reply;
		});

		s.on("/mobile/idcard/doCheck.do", IdcardCheckRequest.class, true, (q, me) -> {
			String number = q.getIdcardNumber();
			if (!isIdCardNumber(number)) {
				return fail(new IdcardCheckReply(), IdcardReturncode.NUMBER_INVALID);
			}
			String name = me.driver.getName();
			if (number.equalsIgnoreCase(me.driver.getIdCard()) && !blank(name) && !name.equals(q.getRealName())) {
				return fail(new IdcardCheckReply(), IdcardReturncode.NAME_MISMATCH);
			}
			return ok(new IdcardCheckReply());
		});
	}

	/** The account, the driver's details and the company certification, as replies carry them. */
	static MebAccReply details(StandInServer s, Account a, MebAccReply reply) {
		ok(reply);
		reply.setMebAccVo(a.accVo());
		reply.setMebDriverVo(driverVo(s, a));
		reply.setMebInfoVo(copy(a.info, MebInfoVo.class));
		return reply;
	}

	static MebDriverVo driverVo(StandInServer s, Account a) {
		MebDriverVo vo = copy(a.driver, MebDriverVo.class);
		vo.setMebAcc(a.accVo());
		Double rate = s.praiseRate(a.id);
		vo.setHighPraiseRate(rate == null ? "0%" : Math.round(rate * 100) + "%");
		return vo;
	}

	/** The shipper's card: what the run gave, with the counts the server keeps. */
	static MebConsignerVo shipperVo(StandInServer s, int shipperId) {
		MebConsignerVo vo = copy(s.shippers.get(shipperId), MebConsignerVo.class);
		if (vo == null) {
			return null;
		}
		int finished = 0;
		for (Goods g : s.goods.values()) {
			if (g.shipperId == shipperId && Goods.FINISHED.equals(g.state)) {
				finished++;
			}
		}
		vo.setOrderEndCount(finished);
		if (vo.getComplaintNums() == null) {
			vo.setComplaintNums(0);
		}
		vo.setHighPraiseRate(s.praiseRate(shipperId));
		return vo;
	}

	/** 18 characters, the last a check digit (or X) over the first 17 digits. */
	static boolean isIdCardNumber(String n) {
		if (n == null || !n.matches("\\d{17}[\\dXx]")) {
			return false;
		}
		int[] weights = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (n.charAt(i) - '0') * weights[i];
		}
		return "10X98765432".charAt(sum % 11) == Character.toUpperCase(n.charAt(17));
	}
}
