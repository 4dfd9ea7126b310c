/*
 * Checks the SteamId binding page. The activity loads the bind URL for the logged-in account. The
 * page is then fetched and posted with a plain HttpURLConnection. The title of the answer is
 * handed to the WebView's chrome client, and that is what leads the app to store the SteamId.
 */
package com.Prilelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.Prilelor.Utils.PrefUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginWebTest extends AppTest {

	/** What the WebView would load: the page at the URL, with the form posted when one is given. */
	private static String load(String url, String form) throws Exception {
		// Enabling output makes HttpURLConnection send a POST, so only a given form changes the
		// method; the whole reply is read into memory and decoded as UTF-8.
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		if (form != null) {
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = connection.getOutputStream()) {
				out.write(form.getBytes(StandardCharsets.UTF_8));
			}
		}
		ByteArrayOutputStream page = new ByteArrayOutputStream();
		try (InputStream in = connection.getInputStream()) {
			in.transferTo(page);
		}
		return page.toString("UTF-8");
	}

	@Test
	public void bindPageBindsTheSteamIdWhichIsThenStored() throws Exception {
		logIn(READY_NAME, READY_PASSWORD);
		// Removing the stored SteamId first means the later wait can only pass once the bind
		// stores it again.
		PrefUtils.removeString(context(), "SteamId");
		LoginWeb web = Robolectric.buildActivity(LoginWeb.class).setup().get();
		WebView view = (WebView) web.findViewById(R.id.wv_login);
		String url = shadowOf(view).getLastLoadedUrl();
		assertEquals("https://web.service.example/Account/BindSteamAccount?AccountId=A1001", url);
		assertTrue(load(url, null).contains("name=\"SteamId\""));
		String answer = load(url, "SteamId=" + READY_STEAMID);
		// Seven is the length of "<title>", so the substring is the text between the two tags.
		String title = answer.substring(answer.indexOf("<title>") + 7, answer.indexOf("</title>"));
		shadowOf(view).getWebChromeClient().onReceivedTitle(view, title);
		waitFor(() -> READY_STEAMID.equals(pref("SteamId")));
		click(web, R.id.iv_refash);
		assertEquals(1, shadowOf(view).getReloadInvocations());
		click(web, R.id.iv_back);
		assertTrue(web.isFinishing());
	}
}
