/*
 * Replaces the microphone with a ShadowAudioRecord source that counts reads and can be switched to
 * return nothing. It takes the floor in a one-to-one chat and checks three things: that the
 * microphone is read, that an audio exception (E28) stops the reads, and that a failing microphone
 * (E142) gives the recorder_error toast, resets the talk button text and gives back the floor.
 */
package cn.com.zenlevik.android.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import cn.com.zenlevik.Host;
import cn.com.zenlevik.R;
import cn.com.zenlevik.stub.StandinServer;

/** The engine opens the microphone for the talk (E31) and resets the device audio (E28); a failing microphone ends the talk with a hint (E142). */
@RunWith(RobolectricTestRunner.class)
public class AudioBridgeTest
{
	/**
	 * Counted with an atomic integer because the recording thread increments it while the test
	 * thread reads it.
	 */
	private final AtomicInteger reads = new AtomicInteger();
	/**
	 * volatile so the recording thread sees the switch to a failing microphone made on the test
	 * thread.
	 */
	private volatile boolean broken;

	@Test
	public void microphoneRunsResetsAndFails() throws Exception
	{
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource()
		{
			@Override
			public int readInByteArray(byte[] data, int offset, int size, boolean blocking)
			{
				reads.incrementAndGet();
				// Returning size reports a full buffer; returning 0 reports nothing read, which is
				// how the broken microphone is simulated.
				return broken ? 0 : size;
			}
		});
		StandinServer.get().account("100002").online = true;
		Host.toMainScreen("zhangsan", "123456");
		Host.chatWith("李四");
		Host.click(R.id.talk_panel); // the floor
		assertTrue(StandinServer.get().talkAudio());
		// The 300 ms pause gives the recording thread time to read at least once.
		Thread.sleep(300);
		assertTrue(reads.get() > 0);

		StandinServer.get().audioException();
		Host.run(0);
		// The count is taken after the reset and must not grow over the next 300 ms, which shows
		// the microphone stays closed.
		int before = reads.get();
		Thread.sleep(300);
		assertEquals(before, reads.get()); // the audio starts over, idle

		broken = true;
		// talkAudio is called again with the microphone already set to fail, and its result is not
		// checked here.
		StandinServer.get().talkAudio();
		// The 500 ms pause lets reads return 0 before the main looper runs the resulting UI
		// updates.
		Thread.sleep(500);
		Host.run(0);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.recorder_error), Host.toast());
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.chat_click_talk_1to1), Host.text(R.id.confim));
		assertFalse(StandinServer.get().talkAudio()); // the floor went back
	}
}
