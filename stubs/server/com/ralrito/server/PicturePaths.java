// Stands in for the company's server: the picture upload (multipart/form-data with the fields account,
// loginToken, type and one or more "file" parts). Each file is kept under /upload/<account>/ and is
// then served under /nfs/upload/<account>/<name>, as the app shows pictures from IMG_PARH + path + name.
package com.ralrito.server;

import static com.ralrito.server.StandInServer.fail;
import static com.ralrito.server.StandInServer.ok;

import com.ralrito.client.business.meb.mebacc.reply.MebUpLoadReply;
import com.ralrito.client.business.meb.mebacc.returncode.MebAccReturnCode;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class PicturePaths {

	static final String UPLOAD = "/mobile/mebacc/picUpload.do";

	private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");
	private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

	@SuppressWarnings("rawtypes")
	static Object upload(StandInServer s, String contentType, byte[] body) {
		Map<String, String> fields = new HashMap<String, String>();
		List<String> fileNames = new ArrayList<String>();
		List<byte[]> fileBodies = new ArrayList<byte[]>();
		readParts(contentType, body, fields, fileNames, fileBodies);
		synchronized (s) {
			Account me = s.session(fields.get("account"), fields.get("loginToken"));
			if (me == null) {
				return StandInServer.sessionInvalid();
			}
			if (fileBodies.isEmpty()) {
				return fail(new MebUpLoadReply(), MebAccReturnCode.UPLOAD_FAILED);
			}
			List<HashMap> pics = new ArrayList<HashMap>();
			for (int i = 0; i < fileBodies.size(); i++) {
				String original = fileNames.get(i);
				int dot = original.lastIndexOf('.');
				String name = s.nextId() + (dot < 0 ? ".jpg" : original.substring(dot));
				String path = "/upload/" + me.phone + "/";
				s.files.put(path + name, fileBodies.get(i));
				HashMap<String, String> pic = new HashMap<String, String>();
				pic.put("name", name);
				pic.put("path", path);
				pics.add(pic);
			}
			MebUpLoadReply reply = ok(new MebUpLoadReply());
			reply.setPicList(pics);
			return reply;
		}
	}

	/** Splits the body at the boundary; plain fields go to fields, file parts to the two lists. */
	private static void readParts(String contentType, byte[] body, Map<String, String> fields,
			List<String> fileNames, List<byte[]> fileBodies) {
		if (contentType == null || !contentType.contains("boundary=")) {
			return;
		}
		String boundary = contentType.substring(contentType.indexOf("boundary=") + "boundary=".length())
				.replace("\"", "").trim();
		// ISO-8859-1 maps every byte to one char, so file bytes survive the split.
		String all = new String(body, StandardCharsets.ISO_8859_1);
		String[] parts = all.split(Pattern.quote("--" + boundary));
		for (int i = 1; i < parts.length; i++) {
			String part = parts[i];
			int headEnd = part.indexOf("\r\n\r\n");
			if (part.startsWith("--") || headEnd < 0) {
				continue;
			}
			String head = part.substring(0, headEnd);
			String content = part.substring(headEnd + 4);
			if (content.endsWith("\r\n")) {
				content = content.substring(0, content.length() - 2);
			}
			Matcher name = NAME.matcher(head);
			Matcher filename = FILENAME.matcher(head);
			if (filename.find()) {
				fileNames.add(filename.group(1));
				fileBodies.add(content.getBytes(StandardCharsets.ISO_8859_1));
			} else if (name.find()) {
				fields.put(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1),
						StandardCharsets.UTF_8));
			}
		}
	}
}
