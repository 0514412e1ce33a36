// Stands in for the company's server: the profile paths, each kept per account: common addresses,
// contacts, usual routes and truck-loading lists (containers of the driver's orders).
package com.ralrito.server;

import static com.ralrito.server.StandInServer.blank;
import static com.ralrito.server.StandInServer.copy;
import static com.ralrito.server.StandInServer.fail;
import static com.ralrito.server.StandInServer.items;
import static com.ralrito.server.StandInServer.nz;
import static com.ralrito.server.StandInServer.ok;
import static com.ralrito.server.StandInServer.page;

import com.ralrito.client.business.match.container.reply.AddContainerReply;
import com.ralrito.client.business.match.container.reply.FindContainerByPagerReply;
import com.ralrito.client.business.match.container.reply.FindContainerDescByPagerReply;
import com.ralrito.client.business.match.container.reply.FindMatOrderReply;
import com.ralrito.client.business.match.container.reply.ModifyContainerReply;
import com.ralrito.client.business.match.container.reply.RemoveContainerDescReply;
import com.ralrito.client.business.match.container.request.AddContainerRequest;
import com.ralrito.client.business.match.container.request.FindContainerByPagerRequest;
import com.ralrito.client.business.match.container.request.FindContainerDescByPagerRequest;
import com.ralrito.client.business.match.container.request.FindMatOrderRequest;
import com.ralrito.client.business.match.container.request.ModifyContainerRequest;
import com.ralrito.client.business.match.container.request.RemoveContainerDescRequest;
import com.ralrito.client.business.match.container.vo.MatOrderContainerDescVo;
import com.ralrito.client.business.match.container.vo.MatOrderContainerVo;
import com.ralrito.client.business.meb.contacts.reply.MebContactsAddReply;
import com.ralrito.client.business.meb.contacts.reply.MebContactsPaginationReply;
import com.ralrito.client.business.meb.contacts.request.MebContactsAddRequest;
import com.ralrito.client.business.meb.contacts.request.MebContactsPaginationRequest;
import com.ralrito.client.business.meb.contacts.vo.MebContactsVo;
import com.ralrito.client.business.meb.evaluation.returncode.EvaluationManagementReturnCode;
import com.ralrito.client.business.meb.mebacc.reply.MebRunLineReply;
import com.ralrito.client.business.meb.mebacc.request.MebRunLineRequest;
import com.ralrito.client.business.meb.mebacc.returncode.MebAccReturnCode;
import com.ralrito.client.business.meb.mebacc.vo.MebConsignerVo;
import com.ralrito.client.business.meb.mebacc.vo.MebRunLineVo;
import com.ralrito.client.business.meb.mebaddress.reply.AddMebAddressReply;
import com.ralrito.client.business.meb.mebaddress.reply.FindMebAddressReply;
import com.ralrito.client.business.meb.mebaddress.reply.RemoveMebAddressReply;
import com.ralrito.client.business.meb.mebaddress.request.AddMebAddressRequest;
import com.ralrito.client.business.meb.mebaddress.request.FindMebAddressRequest;
import com.ralrito.client.business.meb.mebaddress.request.RemoveMebAddressRequest;
import com.ralrito.client.business.meb.mebaddress.returncode.MebAddressCode;
import com.ralrito.client.business.meb.mebaddress.vo.MebAddressVo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

class ProfilePaths {

	static void register(final StandInServer s) {
		// ---- Common addresses: type "1" loading, "2" unloading ----
		s.on("/mobile/mebaddress/addMebAddress.do", AddMebAddressRequest.class, true, (q, me) -> {
			MebAddressVo sent = q.getMebAddressVo();
			if (sent == null || blank(sent.getProvice()) || blank(sent.getCity()) || blank(sent.getAddressDesc())) {
				return fail(new AddMebAddressReply(), MebAddressCode.ADDRESS_INCOMPLETE);
			}
			MebAddressVo address = copy(sent, MebAddressVo.class);
			address.setId(s.nextId());
			address.setMebAccId(me.id);
			address.setAccount(me.phone);
			address.setAddressLabel(s.regionLabel(sent.getProvice(), sent.getCity(), sent.getCounty()));
			me.addresses.add(address);
			return ok(new AddMebAddressReply());
		});

		s.on("/mobile/mebaddress/findMebAddress.do", FindMebAddressRequest.class, true, (q, me) -> {
			List<MebAddressVo> found = new ArrayList<MebAddressVo>();
			for (MebAddressVo a : me.addresses) {
				if (blank(q.getAddressType()) || q.getAddressType().equals(a.getAddressType())) {
					found.add(copy(a, MebAddressVo.class));
				}
			}
			FindMebAddressReply reply = ok(new FindMebAddressReply());
			reply.setMebAddressVos(found);
			return reply;
		});

		s.on("/mobile/mebaddress/removeMebAddress.do", RemoveMebAddressRequest.class, true, (q, me) -> {
			for (MebAddressVo a : me.addresses) {
				if (a.getId().equals(q.getMebAddressId())) {
					me.addresses.remove(a);
					return ok(new RemoveMebAddressReply());
				}
			}
			return fail(new RemoveMebAddressReply(), MebAddressCode.ADDRESS_NOT_EXIST);
		});

		// ---- Contacts: added or edited (an id names the one to edit); a shipper is collected once ----
		s.on("/mobile/mmebCont/addContacts.do", MebContactsAddRequest.class, true, (q, me) -> {
			MebContactsVo sent = q.getMebContactsVo();
			MebContactsVo held = contact(me, sent.getId());
			if (held == null && "1".equals(sent.getIsCollect())) {
				for (MebContactsVo c : me.contacts) {
					if ("1".equals(c.getIsCollect()) && c.getToMebAccId() != null
							&& c.getToMebAccId().equals(sent.getToMebAccId())) {
						return fail(new MebContactsAddReply(), MebAccReturnCode.CONTACTS_COLLECTED);
					}
				}
			}
			MebContactsVo contact = copy(sent, MebContactsVo.class);
			contact.setMebAccId(me.id);
			if (held == null) {
				contact.setId(s.nextId());
				me.contacts.add(contact);
			} else {
				me.contacts.set(me.contacts.indexOf(held), contact);
			}
			return ok(new MebContactsAddReply());
		});

		// The driver's contacts whose name, phone or company holds the search text
		s.on("/mobile/mmebCont/infoContacts.do", MebContactsPaginationRequest.class, true, (q, me) -> {
			String text = q.getConParam() == null ? "" : q.getConParam().trim();
			List<MebContactsVo> found = new ArrayList<MebContactsVo>();
			for (MebContactsVo c : me.contacts) {
				if (contains(c.getName(), text) || contains(c.getMobile(), text) || contains(c.getCompanyName(), text)) {
					found.add(c);
				}
			}
			MebContactsPaginationReply reply = ok(new MebContactsPaginationReply());
			reply.setItems(items(page(found, q.getCurrentPage(), q.getPageDataCount())));
			return reply;
		});

		// ---- Usual routes ----
		s.on("/mobile/mebrunline/findList.do", MebRunLineRequest.class, true, (q, me) -> {
			List<MebRunLineVo> lines = new ArrayList<MebRunLineVo>();
			for (MebRunLineVo line : me.runLines) {
				lines.add(copy(line, MebRunLineVo.class));
			}
			MebRunLineReply reply = ok(new MebRunLineReply());
			reply.setMebRunLineVoList(lines);
			return reply;
		});

		s.on("/mobile/mebrunline/add.do", MebRunLineRequest.class, true, (q, me) -> {
			for (MebRunLineVo sent : q.getMebRunLineVoList()) {
				MebRunLineVo line = copy(sent, MebRunLineVo.class);
				line.setId(s.nextId());
				me.runLines.add(line);
			}
			return ok(new MebRunLineReply());
		});

		// The sent route replaces the held one with its id
		s.on("/mobile/mebrunline/modify.do", MebRunLineRequest.class, true, (q, me) -> {
			MebRunLineVo sent = q.getMebRunLineVoList().get(0);
			for (int i = 0; i < me.runLines.size(); i++) {
				if (me.runLines.get(i).getId().equals(sent.getId())) {
					me.runLines.set(i, copy(sent, MebRunLineVo.class));
					return ok(new MebRunLineReply());
				}
			}
			return fail(new MebRunLineReply(), MebAccReturnCode.RUNLINE_NOT_EXIST);
		});

		// ---- Truck loading ----
		// The driver's orders waiting for transport that are in no loading list yet
		s.on("/mobile/container/findMatOrder.do", FindMatOrderRequest.class, true, (q, me) -> {
			List<MatOrderContainerDescVo> free = new ArrayList<MatOrderContainerDescVo>();
			for (Goods g : GoodsPaths.orders(s, me, Arrays.asList(Goods.TO_TRANSPORT))) {
				if (containerOf(me, g.id) == null) {
					free.add(descVo(s, g, null));
				}
			}
			FindMatOrderReply reply = ok(new FindMatOrderReply());
			reply.setList(page(free, q.getCurrentPage(), q.getPageDataCount()));
			return reply;
		});

		// A new loading list, or more orders added to the one named by vo.id
		s.on("/mobile/container/addMatOrderContainer.do", AddContainerRequest.class, true, (q, me) -> {
			Account.Container container = q.getVo() == null ? null : container(me, q.getVo().getId());
			List<Long> picked = new ArrayList<Long>();
			for (MatOrderContainerDescVo d : q.getList() == null ? new ArrayList<MatOrderContainerDescVo>() : q.getList()) {
				if (GoodsPaths.order(s, me, d.getGoodsId()) != null && containerOf(me, d.getGoodsId()) == null
						&& !picked.contains(d.getGoodsId())) {
					picked.add(d.getGoodsId());
				}
			}
			if (picked.isEmpty() || (q.getVo() != null && q.getVo().getId() != null && container == null)) {
				return fail(new AddContainerReply(), EvaluationManagementReturnCode.ORDER_NOT_EXIST);
			}
			if (container == null) {
				container = new Account.Container();
				container.vo = new MatOrderContainerVo();
				container.vo.setId((long) s.nextId());
				container.vo.setOrderNo("ZC" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + container.vo.getId());
				container.vo.setMebAccId(me.id);
				container.vo.setIsFull(blank(q.getVo() == null ? null : q.getVo().getIsFull()) ? "0" : q.getVo().getIsFull());
				me.containers.add(container);
			}
			for (Long goodsId : picked) {
				container.entries.put((long) s.nextId(), goodsId);
			}
			touch(container);
			return ok(new AddContainerReply());
		});

		s.on("/mobile/container/findContainerByPager.do", FindContainerByPagerRequest.class, true, (q, me) -> {
			List<MatOrderContainerVo> lists = new ArrayList<MatOrderContainerVo>();
			for (Account.Container c : me.containers) {
				lists.add(copy(c.vo, MatOrderContainerVo.class));
			}
			Collections.reverse(lists);
			FindContainerByPagerReply reply = ok(new FindContainerByPagerReply());
			reply.setItems(items(page(lists, q.getCurrentPage(), q.getPageDataCount())));
			return reply;
		});

		s.on("/mobile/container/findContainerDescByPager.do", FindContainerDescByPagerRequest.class, true, (q, me) -> {
			Account.Container container = container(me, q.getOrderContainerId());
			if (container == null) {
				return fail(new FindContainerDescByPagerReply(), EvaluationManagementReturnCode.ORDER_NOT_EXIST);
			}
			List<MatOrderContainerDescVo> entries = new ArrayList<MatOrderContainerDescVo>();
			for (Map.Entry<Long, Long> e : container.entries.entrySet()) {
				entries.add(descVo(s, s.goods.get(e.getValue()), e.getKey()));
			}
			FindContainerDescByPagerReply reply = ok(new FindContainerDescByPagerReply());
			reply.setItems(items(page(entries, q.getCurrentPage(), q.getPageDataCount())));
			return reply;
		});

		// Full or not
		s.on("/mobile/container/modifyContainer.do", ModifyContainerRequest.class, true, (q, me) -> {
			Account.Container container = q.getVo() == null ? null : container(me, q.getVo().getId());
			if (container == null) {
				return fail(new ModifyContainerReply(), EvaluationManagementReturnCode.ORDER_NOT_EXIST);
			}
			container.vo.setIsFull(q.getVo().getIsFull());
			touch(container);
			return ok(new ModifyContainerReply());
		});

		// One order out of a loading list; a list left empty goes too
		s.on("/mobile/container/removeContainer.do", RemoveContainerDescRequest.class, true, (q, me) -> {
			Account.Container container = container(me, q.getOrderContainerId());
			if (container == null || container.entries.remove(q.getId()) == null) {
				return fail(new RemoveContainerDescReply(), EvaluationManagementReturnCode.ORDER_NOT_EXIST);
			}
			if (container.entries.isEmpty()) {
				me.containers.remove(container);
			} else {
				touch(container);
			}
			return ok(new RemoveContainerDescReply());
		});
	}

	static boolean contains(String value, String text) {
		return text.isEmpty() || (value != null && value.contains(text));
	}

	static MebContactsVo contact(Account me, Integer id) {
		for (MebContactsVo c : me.contacts) {
			if (id != null && id.equals(c.getId())) {
				return c;
			}
		}
		return null;
	}

	static Account.Container container(Account me, Long id) {
		for (Account.Container c : me.containers) {
			if (id != null && id.equals(c.vo.getId())) {
				return c;
			}
		}
		return null;
	}

	static Account.Container containerOf(Account me, Long goodsId) {
		for (Account.Container c : me.containers) {
			if (c.entries.containsValue(goodsId)) {
				return c;
			}
		}
		return null;
	}

	static void touch(Account.Container c) {
		c.vo.setOrderCount(c.entries.size());
		c.vo.setLastModifyDatetime(StandInServer.now());
	}

	static MatOrderContainerDescVo descVo(StandInServer s, Goods g, Long entryId) {
		MebConsignerVo shipper = s.shippers.get(g.shipperId);
		MatOrderContainerDescVo vo = new MatOrderContainerDescVo();
		vo.setId(entryId);
		vo.setGoodsId(g.id);
		vo.setGoodsNo(g.goodsNo);
		vo.setNeedCarTime(g.needCarTime);
		vo.setGoodsSpeciesName(g.goodsSpeciesName);
		vo.setGoodsSizeName(g.goodsSizeName);
		vo.setCarTypeName(g.carTypeName);
		vo.setCarLengthName(g.carLengthName);
		vo.setStartAddress(nz(g.startAreaName) + nz(g.startAddress));
		vo.setEndAddress(nz(g.endAreaName) + nz(g.endAddress));
		vo.setNeedDesc(g.needDesc);
		if (shipper != null) {
			vo.setReleaseName(shipper.getName());
			vo.setReleaseTelphone(shipper.getMebAcc().getAccount());
			vo.setCheckFlag(shipper.getCheckFlag());
		}
		return vo;
	}
}
