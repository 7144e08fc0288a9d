/*
 * Drives the recording overlay from messages posted to a handler on the main looper, so callers
 * may post from any thread. registerMessage forwards codes 1 to 4 unchanged. countSize turns a PCM
 * buffer into one of six level images and posts it as MSG_LEVEL. The cancelling flag and the
 * visibility, both changed only inside the handler, decide whether a level is shown. initChild has
 * to run before the first message arrives, because the handler dereferences both child views.
 */
package cn.com.zenlevik.android.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.com.zenlevik.R;
import cn.com.zenlevik.android.common.Log;

/**
 * Overlay shown while a voice message is recorded: a level image that follows the microphone input,
 * a chronometer, and a cancel sign while the finger is in the cancel zone. Messages and levels may
 * come from any thread; they are applied on the main thread.
 */
public class Mac_Recording_View extends RelativeLayout
{
	/**
	 * Codes 1 to 4 match the public values documented on registerMessage; MSG_LEVEL is posted only
	 * by countSize.
	 */
	private static final int MSG_START = 1;
	private static final int MSG_STOP = 2;
	private static final int MSG_CANCEL_IN = 3;
	private static final int MSG_CANCEL_OUT = 4;
	private static final int MSG_LEVEL = 5;

	private static final int[] LEVEL_IMAGES = { R.drawable.record_talking_1, R.drawable.record_talking_2,
			R.drawable.record_talking_3, R.drawable.record_talking_4, R.drawable.record_talking_5,
			R.drawable.record_talking_6 };

	private ImageView levelImage;
	private Chronometer chronometer;
	/** While true the cancel sign is shown and levels are ignored. */
	private boolean cancelling;

	/**
	 * Tied to the main looper, so every view change below runs on the UI thread whatever thread
	 * posted the message.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper())
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case MSG_START:
					cancelling = false;
					levelImage.setImageResource(LEVEL_IMAGES[0]);
					// Resetting the base to now makes each recording count up from zero.
					chronometer.setBase(SystemClock.elapsedRealtime());
					chronometer.start();
					setVisibility(VISIBLE);
					break;
				case MSG_STOP:
					// msg.obj is the Boolean the caller passed; it is only logged here.
					Log.i(Mac_Recording_View.class, "stop, cancelled=" + msg.obj);
					cancelling = false;
					chronometer.stop();
					setVisibility(GONE);
					break;
				case MSG_CANCEL_IN:
					cancelling = true;
					levelImage.setImageResource(R.drawable.talk_ring_cancel);
					break;
				case MSG_CANCEL_OUT:
					cancelling = false;
					levelImage.setImageResource(LEVEL_IMAGES[0]);
					break;
				case MSG_LEVEL:
					// Levels that arrive after a stop, or while the finger is in the cancel zone,
					// leave the image alone.
					if (!cancelling && getVisibility() == VISIBLE)
					{
						// arg1 has already been clamped to 0..5 in countSize.
						levelImage.setImageResource(LEVEL_IMAGES[msg.arg1]);
					}
					break;
			}
		}
	};

	public Mac_Recording_View(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * Binds the level image and the chronometer and hides the overlay until recording starts.
	 */
	public void initChild()
	{
		// Must run after the layout is inflated; until it has run, both fields are null and any
		// message fails in the handler.
		levelImage = (ImageView) findViewById(R.id.mac);
		chronometer = (Chronometer) findViewById(R.id.chronometer);
		setVisibility(GONE);
	}

	/**
	 * @param what 1 recording started, 2 stopped (arg: Boolean cancelled), 3 finger entered the
	 *            cancel zone, 4 finger left it
	 */
	public void registerMessage(int what, Object arg)
	{
		handler.obtainMessage(what, arg).sendToTarget();
	}

	/**
	 * Computes the input level of 16-bit little-endian mono PCM and shows it as one of six images.
	 */
	public void countSize(byte[] pcm)
	{
		// An odd trailing byte is ignored, and an empty buffer posts nothing.
		int samples = pcm.length / 2;
		if (samples == 0)
		{
			return;
		}
		double sum = 0;
		for (int i = 0; i < samples; i++)
		{
			// The low byte is masked while the high byte keeps its sign, so the bytes 0x00, 0x80
			// give -32768.
			short s = (short) ((pcm[2 * i] & 0xff) | (pcm[2 * i + 1] << 8));
			// The square is computed in int, and 32768 squared still fits.
			sum += s * s;
		}
		// The floor of 1 makes silence 0 dB instead of minus infinity. An RMS of 1000 gives 60 dB,
		// so (60 - 40) / 8 = 2 picks the third image, and full scale (about 90 dB) clamps to the
		// sixth.
		double db = 20 * Math.log10(Math.max(Math.sqrt(sum / samples), 1));
		// Below 48 dB shows the first image, each further 8 dB one more, the sixth from 80 dB.
		int level = Math.max(0, Math.min(LEVEL_IMAGES.length - 1, (int) ((db - 40) / 8)));
		handler.obtainMessage(MSG_LEVEL, level, 0).sendToTarget();
	}
}
