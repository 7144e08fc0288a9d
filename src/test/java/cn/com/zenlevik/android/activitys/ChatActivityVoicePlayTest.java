/*
 * Uploads a short AMR clip and sends it to the logged-in account as a voice message with a
 * duration of 2. It then taps the message in the conversation to check that it plays, stops by
 * itself once the run passes its length, and stops when tapped during play.
 */
package cn.com.zenlevik.android.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.zenlevik.Host;
import cn.com.zenlevik.R;
import cn.com.zenlevik.android.entity.IMessage;
import cn.com.zenlevik.stub.StandinServer;

/** A received voice message plays on a tap until its end; a tap while it plays stops it. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityVoicePlayTest
{
	@Test
	public void playsAReceivedVoiceMessage()
	{
		Host.toMainScreen("zhangsan", "123456");
		// The array starts with the AMR header and is padded with zeros to 6 + 1300 bytes, sized
		// to last two seconds.
		byte[] amr = Arrays.copyOf("#!AMR\n".getBytes(), 6 + 2 * 650); // two seconds
		String key = StandinServer.get().upload(amr);
		StandinServer.get().sendMessage("100002", "100001", 6, key, "2");
		Host.run(1000);
		Host.chatWith("李四");

		ListView list = (ListView) Host.view(R.id.list_msg);
		IMessage voice = (IMessage) list.getAdapter().getItem(list.getCount() - 1);
		assertEquals(6, voice.getType());
		Host.tap(list, list.getCount() - 1);
		assertTrue(voice.isRecordPlaying());
		// Running 3000 ms outlasts the two-second clip, so playback has ended.
		Host.run(3000);
		assertFalse(voice.isRecordPlaying());

		Host.tap(list, list.getCount() - 1); // again
		assertTrue(voice.isRecordPlaying());
		Host.tap(list, list.getCount() - 1); // a tap while playing stops it
		assertFalse(voice.isRecordPlaying());
	}
}
