// Stands in for the company's server: the app and settings paths (version check, device registration,
// help pages, carousel, news, promotions, feedback, push settings, position sharing, help requests)
// and the blacklist.
package com.ralrito.server;

import static com.ralrito.server.StandInServer.blank;
import static com.ralrito.server.StandInServer.copy;
import static com.ralrito.server.StandInServer.fail;
import static com.ralrito.server.StandInServer.items;
import static com.ralrito.server.StandInServer.ok;
import static com.ralrito.server.StandInServer.page;

import com.ralrito.client.business.appfeedback.reply.AppFeedbackAddReply;
import com.ralrito.client.business.appfeedback.request.AppFeedbackAddRequest;
import com.ralrito.client.business.appfeedback.vo.AppFeedbackVo;
import com.ralrito.client.business.appmanage.reply.AppHelpReply;
import com.ralrito.client.business.appmanage.reply.CheckAppVersionReply;
import com.ralrito.client.business.appmanage.reply.InformationReply;
import com.ralrito.client.business.appmanage.reply.NotifyAppDeviceReply;
import com.ralrito.client.business.appmanage.reply.PromotionReply;
import com.ralrito.client.business.appmanage.request.AppHelpRequest;
import com.ralrito.client.business.appmanage.request.CarouselRequest;
import com.ralrito.client.business.appmanage.request.CheckAppVersionRequest;
import com.ralrito.client.business.appmanage.request.InformationRequest;
import com.ralrito.client.business.appmanage.request.NotifyAppDeviceRequest;
import com.ralrito.client.business.appmanage.request.PromotionRequest;
import com.ralrito.client.business.appmanage.vo.AppVersionVo;
import com.ralrito.client.business.appmanage.vo.InformationVo;
import com.ralrito.client.business.apppushinstall.reply.AppPushInstallInfoReply;
import com.ralrito.client.business.apppushinstall.reply.AppPushInstallModifyReply;
import com.ralrito.client.business.apppushinstall.request.AppPushInstallInfoRequest;
import com.ralrito.client.business.apppushinstall.request.AppPushInstallModifyRequest;
import com.ralrito.client.business.apppushinstall.vo.AppPushInstallVo;
import com.ralrito.client.business.meb.mebacc.returncode.MebAccReturnCode;
import com.ralrito.client.business.meb.mebacc.vo.MebAccVo;
import com.ralrito.client.business.meb.mebacc.vo.MebConsignerVo;
import com.ralrito.client.business.meb.mebacc.vo.MebInfoVo;
import com.ralrito.client.business.meb.mebdefriend.reply.MebDefriendAddReply;
import com.ralrito.client.business.meb.mebdefriend.reply.MebDefriendMoveReply;
import com.ralrito.client.business.meb.mebdefriend.reply.MebDefriendOneInfoReply;
import com.ralrito.client.business.meb.mebdefriend.reply.MebDefriendPaginationReply;
import com.ralrito.client.business.meb.mebdefriend.request.MebDefriendAddRequest;
import com.ralrito.client.business.meb.mebdefriend.request.MebDefriendMoveRequest;
import com.ralrito.client.business.meb.mebdefriend.request.MebDefriendOneInfoRequest;
import com.ralrito.client.business.meb.mebdefriend.request.MebDefriendPaginationRequest;
import com.ralrito.client.business.meb.mebdefriend.vo.MebDefriendVo;
import com.ralrito.client.business.stationlocation.reply.OpenLocationReply;
import com.ralrito.client.business.stationlocation.request.StationLocationRequest;
import com.ralrito.client.business.stationlocation.returncode.OpenLocationReturnCode;
import com.ralrito.client.business.sys.help.reply.AddHelpInfoReply;
import com.ralrito.client.business.sys.help.request.AddHelpInfoRequest;
import com.ralrito.client.business.sys.help.vo.HelpInfo;

import java.util.ArrayList;
import java.util.List;

class AppPaths {

	/** The code BackReasonActivity compares with: the account is on the blacklist already */
	static final String ALREADY_BLACKLISTED = "23_01_05";

	static void register(final StandInServer s) {
		// A newer version than the one the app runs, if the run set one
		s.on("/mobile/app/checkAppVersion.do", CheckAppVersionRequest.class, false, (q, me) -> {
			CheckAppVersionReply reply = ok(new CheckAppVersionReply());
			boolean newer = s.appVersion != null && compareVersions(s.appVersion.getVersion(), q.getAppVersion()) > 0;
			reply.setHaveNewVersion(newer);
			reply.setNewVersion(newer ? copy(s.appVersion, AppVersionVo.class) : null);
			return reply;
		});

		// A logged-in account keeps its device.
		s.on("/mobile/app/notifyAppDevice.do", NotifyAppDeviceRequest.class, false, (q, me) -> {
			if (me != null) {
				me.device = q;
			}
			return ok(new NotifyAppDeviceReply());
		});

		s.on("/mobile/appHelp/findAppHelps.do", AppHelpRequest.class, false, (q, me) -> {
			AppHelpReply reply = ok(new AppHelpReply());
			reply.setItems(items(page(s.appHelps, q.getCurrentPage(), q.getPageDataCount())));
			return reply;
		});

		s.on("/mobile/information/findCarousel.do", CarouselRequest.class, false, (q, me) -> {
			InformationReply reply = ok(new InformationReply());
			reply.setItems(items(s.carousel));
			return reply;
		});

		s.on("/mobile/information/findInformations.do", InformationRequest.class, false, (q, me) -> {
			List<InformationVo> news = s.informations.get(q.getInformationType());
			InformationReply reply = ok(new InformationReply());
			reply.setItems(items(news == null ? new ArrayList<InformationVo>()
					: page(news, q.getCurrentPage(), q.getPageDataCount())));
			return reply;
		});

		s.on("/mobile/promotion/findPromotions.do", PromotionRequest.class, false, (q, me) -> {
			PromotionReply reply = ok(new PromotionReply());
			reply.setItems(items(page(s.promotions, q.getCurrentPage(), q.getPageDataCount())));
			return reply;
		});

		s.on("/mobile/mAppFeed/addAppFeedbackVo.do", AppFeedbackAddRequest.class, true, (q, me) -> {
			AppFeedbackVo feedback = copy(q.getVo(), AppFeedbackVo.class);
			feedback.setAccountId(me.id);
			s.feedbacks.add(feedback);
			return ok(new AppFeedbackAddReply());
		});

		s.on("/mobile/mAppPush/findAppPushInstallVo.do", AppPushInstallInfoRequest.class, true, (q, me) -> {
			AppPushInstallInfoReply reply = ok(new AppPushInstallInfoReply());
			reply.setVo(copy(pushSettings(s, me), AppPushInstallVo.class));
			return reply;
		});

		s.on("/mobile/mAppPush/modifyAppPushInstallVo.do", AppPushInstallModifyRequest.class, true, (q, me) -> {
			me.pushSettings = StandInServer.merge(pushSettings(s, me), q.getVo(), AppPushInstallVo.class, "id", "mebAccId");
			return ok(new AppPushInstallModifyReply());
		});

		// Applying to share the position with the stations: certified drivers only, once.
		s.on("/mobile/stationLocation/modifyOpenLocation.do", StationLocationRequest.class, true, (q, me) -> {
			if (!"1".equals(me.driver.getCheckFlag())) {
				return fail(new OpenLocationReply(), OpenLocationReturnCode.NOT_AUTHENTICATED);
			}
			if ("12".equals(me.driver.getStateLocationOpen())) {
				return fail(new OpenLocationReply(), OpenLocationReturnCode.APPLYING);
			}
			me.driver.setStateLocationOpen("12");
			return ok(new OpenLocationReply());
		});

		s.on("/mobile/helpController/insertOneHelpInfo.do", AddHelpInfoRequest.class, true, (q, me) -> {
			HelpInfo help = copy(q.getHelpInfo(), HelpInfo.class);
			help.setMebId(me.id);
			s.helpRequests.add(help);
			return ok(new AddHelpInfoReply());
		});

		// ---- Blacklist ----
		s.on("/mobile/mmebDefr/addMebDefriend.do", MebDefriendAddRequest.class, true, (q, me) -> {
			MebDefriendVo sent = q.getMebDefriendVo();
			if (sent == null || sent.getBeDefriendAccountId() == null) {
				return fail(new MebDefriendAddReply(), MebAccReturnCode.ACCOUNT_NOT_EXIST);
			}
			MebDefriendVo entry = copy(sent, MebDefriendVo.class);
			entry.setDefriendAccountId(me.id);
			for (MebDefriendVo held : me.blacklist) {
				if (sent.getBeDefriendAccountId().equals(held.getBeDefriendAccountId())) {
					return fail(new MebDefriendAddReply(), ALREADY_BLACKLISTED);
				}
			}
			entry.setId(s.nextId());
			me.blacklist.add(entry);
			return ok(new MebDefriendAddReply());
		});

		// The driver's entries of one client type ("1" driver, "2" shipper, "3" info department...)
		s.on("/mobile/mmebDefr/pageInfoMebDefriend.do", MebDefriendPaginationRequest.class, true, (q, me) -> {
			String type = q.getMebDefriendQueryVo() == null ? null : q.getMebDefriendQueryVo().getBeDefriendClientType();
			List<MebDefriendVo> found = new ArrayList<MebDefriendVo>();
			for (MebDefriendVo e : me.blacklist) {
				if (blank(type) || type.equals(e.getBeDefriendClientType())) {
					found.add(0, shown(s, e));
				}
			}
			MebDefriendPaginationReply reply = ok(new MebDefriendPaginationReply());
			reply.setItems(items(page(found, q.getCurrentPage(), q.getPageDataCount())));
			return reply;
		});

		s.on("/mobile/mmebDefr/oneInfoMebDefriend.do", MebDefriendOneInfoRequest.class, true, (q, me) -> {
			MebDefriendVo entry = entry(me, q.getId());
			if (entry == null) {
				return fail(new MebDefriendOneInfoReply(), MebAccReturnCode.ACCOUNT_NOT_EXIST);
			}
			MebDefriendOneInfoReply reply = ok(new MebDefriendOneInfoReply());
			reply.setVo(shown(s, entry));
			return reply;
		});

		s.on("/mobile/mmebDefr/moveMebDefriend.do", MebDefriendMoveRequest.class, true, (q, me) -> {
			MebDefriendVo entry = entry(me, q.getId());
			if (entry == null) {
				return fail(new MebDefriendMoveReply(), MebAccReturnCode.ACCOUNT_NOT_EXIST);
			}
			me.blacklist.remove(entry);
			return ok(new MebDefriendMoveReply());
		});
	}

	/** The account's push settings; a new account has every reminder on. */
	static AppPushInstallVo pushSettings(StandInServer s, Account me) {
		if (me.pushSettings == null) {
			AppPushInstallVo vo = new AppPushInstallVo();
			vo.setId(s.nextId());
			vo.setMebAccId(me.id);
			vo.setGoodsRemindState("1");
			vo.setToCarrierRemindState("1");
			vo.setNoToCarrierRemindState("1");
			vo.setToEvalRemindState("1");
			vo.setMessRemindVoiceState("1");
			me.pushSettings = vo;
		}
		return me.pushSettings;
	}

	static MebDefriendVo entry(Account me, Integer id) {
		for (MebDefriendVo e : me.blacklist) {
			if (id != null && id.equals(e.getId())) {
				return e;
			}
		}
		return null;
	}

	/** A blacklist entry with the blacklisted account's details, as the server holds them. */
	static MebDefriendVo shown(StandInServer s, MebDefriendVo entry) {
		MebDefriendVo vo = copy(entry, MebDefriendVo.class);
		Integer who = entry.getBeDefriendAccountId();
		MebConsignerVo shipper = who == null ? null : AccountPaths.shipperVo(s, who);
		Account other = s.accountById(who);
		if (shipper != null) {
			vo.setMebAccVo(shipper.getMebAcc());
			vo.setMebConsignerVo(shipper);
		} else if (other != null) {
			vo.setMebAccVo(other.accVo());
			vo.setMebDriverVo(AccountPaths.driverVo(s, other));
			vo.setMebInfoVo(copy(other.info, MebInfoVo.class));
		} else {
			MebAccVo acc = new MebAccVo();
			acc.setId(who);
			acc.setAccount(entry.getBeDefriendPhone());
			vo.setMebAccVo(acc);
		}
		return vo;
	}

	/** Dotted versions compared number by number ("1.10" is newer than "1.9"); null counts as 0. */
	static int compareVersions(String a, String b) {
		String[] x = a == null ? new String[0] : a.split("\\D+");
		String[] y = b == null ? new String[0] : b.split("\\D+");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			long p = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0;
			long r = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
			if (p != r) {
				return p < r ? -1 : 1;
			}
		}
		return 0;
	}
}
