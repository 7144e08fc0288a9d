/*
 * The stub places a call from 100002 once the user is on the main screen, and a second of looper
 * time lets the prompt appear. The prompt is found by searching all shown texts joined together
 * for the session_builded string. Confirming must open ChatActivity with the one-to-one session
 * code for both ids, and the call must still be up.
 */
package cn.com.zenlevik.android.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.zenlevik.Host;
import cn.com.zenlevik.R;
import cn.com.zenlevik.stub.StandinServer;

/** A friend's call is taken by itself; on the main screen the app asks whether to open the conversation. */
@RunWith(RobolectricTestRunner.class)
public class IncomingCallTest
{
	@Test
	public void incomingCallOpensTheConversation()
	{
		Host.toMainScreen("zhangsan", "123456");
		StandinServer.get().call("100002");
		Host.run(1000);
		assertTrue(String.join("", Host.texts()).contains(RuntimeEnvironment.getApplication().getString(R.string.session_builded)));
		Host.click(R.id.dia_positive_btn);
		assertEquals(ChatActivity.class, Host.top().getClass());
		// code1to1 is given the user's id first and the caller's second; the call check below
		// takes the ids in the opposite order.
		assertEquals(StandinServer.code1to1("100001", "100002"), Host.top().getIntent().getStringExtra("sessionCode"));
		assertTrue(StandinServer.get().inCall("100002", "100001"));
	}
}
