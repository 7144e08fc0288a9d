/*
 * Moves 8 kHz mono 16-bit PCM between Android audio devices and the native PocNative layer, for
 * talk sessions and for a separate record/replay path. AudioInit starts one worker thread that
 * owns an AudioTrack and an AudioRecord and loops on AudioRunningState. In PLAY it pulls up to
 * 3200 bytes from native and writes them to the track; in RECORD it reads 320-byte frames from the
 * mic and pushes them to native. PlayerStart/Stop and RecorderStart/Stop only switch that shared
 * state and start or stop a device, then report through serviceAudioActionComplete. The ...Rec
 * methods each run their own thread, tagged with a session number so that a newer start makes an
 * older thread exit.
 */
package cn.com.zenlevik.android.controller;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Process;

import cn.com.zenlevik.R;
import cn.com.zenlevik.android.common.Log;
import cn.com.zenlevik.android.common.Util;
import cn.com.zenlevik.android.engine.PocEngine;
import cn.com.zenlevik.android.engine.PocNative;
import cn.com.zenlevik.android.interfaces.RecordListener;

public class AudioController {
	public static final int AUDIO_MODE_REC = 1;
	public static final int AUDIO_MODE_RTP = 0;

	/**
	 * Receives every frame captured by the RecorderStartRec thread, not frames from the talk
	 * worker.
	 */
	private static RecordListener recordListener = null;

	public static void setRecordListener(RecordListener listener) {
		AudioController.recordListener = listener;
	}

	/**
	 * AudioUnint only signals the worker to stop, so AudioInit must wait for the old worker to release
	 * its devices before it starts a new one.
	 */
	public static void AudioReset() {
		Log.i(AudioController.class, "AudioReset!!!!");
		AudioUnint();
		AudioInit();
	}

	/**
	 * True from AudioInit until the worker has released its devices; AudioInit polls it so a new
	 * worker waits for the old one.
	 */
	private static boolean AudioSwitch = false;
	/**
	 * Loop condition of the worker; the Start methods wait for it and the Stop methods check it.
	 */
	private static boolean AudioRunning = false;
	/**
	 * Written under the class lock so an AudioUnint that lands between AudioInit and the worker's
	 * first check still stops that worker.
	 */
	private static boolean AudioStopped = false;
	/**
	 * Holds one of the three constants below and selects what the worker does on each pass.
	 */
	private static int AudioRunningState = 0;
	private static final int AUDIO_RUNNING_TYPE_IDLE = 0;
	private static final int AUDIO_RUNNING_TYPE_PLAY = 1;
	private static final int AUDIO_RUNNING_TYPE_RECORD = 2;

	// send: 20ms/320bytes (8000hz*1(mono)*16bits(2byte)*0.02(s))
	// receive: 200ms/3200bytes (8000hz*1(mono)*16bits(2byte)*0.2(s))
	static final int PCM_DATA_RECV_LEN = 3200;
	static final int PCM_DATA_SEND_LEN = 320;

	private static AudioTrack mAudioTrack;
	private static AudioRecord mAudioRecorder;

	private static boolean silent = false;
	/**
	 * When false the worker skips its loop and releases both devices at once.
	 */
	private static boolean isPtt = true;
	/**
	 * Chooses the worker's pause: 10 ms while data moves, 60 ms when idle or there is nothing to
	 * play.
	 */
	private static boolean isActived = false;

	/**
	 * Counts consecutive failed mic reads; at 10 the worker stops the recorder and sends engine
	 * message 142.
	 */
	private static int ErrorCount = 0;
	private static final int AUDIO_ERROR_COUNT_MAX = 10;

	public static void AudioInit() {
		// 300 polls of 10 ms give an old worker about 3 s to finish; past that AudioInit returns
		// without starting a new worker.
		int retryCount = 300;
		Log.i(AudioController.class, "AudioInit!!!!");
		while (AudioSwitch) {
			try {
				// Cleared on every poll so the old worker keeps being pushed out of its loop.
				AudioRunning = false;
				Thread.sleep(10);
			} catch (Exception e) {
				e.printStackTrace();
			}
			retryCount--;
			if (retryCount < 0)
				return;
		}
		AudioSwitch = true;
		synchronized (AudioController.class) {
			// Undoes an earlier AudioUnint so the new worker is allowed to run.
			AudioStopped = false;
		}

		new Thread(new Runnable() {
			@Override
			public void run() {
				Log.i(AudioController.class, "AudioThread begin!!!!");

				int intSize = AudioTrack.getMinBufferSize(8000,
						AudioFormat.CHANNEL_CONFIGURATION_MONO,
						AudioFormat.ENCODING_PCM_16BIT);
				// The track gets five times the minimum buffer, the recorder ten times.
				mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 8000,
						AudioFormat.CHANNEL_CONFIGURATION_MONO,
						AudioFormat.ENCODING_PCM_16BIT, intSize * 5,
						AudioTrack.MODE_STREAM);
				intSize = AudioRecord.getMinBufferSize(8000,
						AudioFormat.CHANNEL_CONFIGURATION_MONO,
						AudioFormat.ENCODING_PCM_16BIT);
				mAudioRecorder = new AudioRecord(
						MediaRecorder.AudioSource.MIC, 8000,
						AudioFormat.CHANNEL_CONFIGURATION_MONO,
						AudioFormat.ENCODING_PCM_16BIT, intSize * 10);
				Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
				if (silent) {
					mAudioTrack.setStereoVolume(AudioTrack.getMinVolume(),
							AudioTrack.getMinVolume());
				} else {
					mAudioTrack.setStereoVolume(AudioTrack.getMaxVolume(),
							AudioTrack.getMaxVolume());
				}

				byte[] pcmdata = new byte[PCM_DATA_RECV_LEN];
				byte[] pcmdata_send = new byte[PCM_DATA_SEND_LEN];
				int[] abuflen = new int[1];
				AudioRunningState = AUDIO_RUNNING_TYPE_IDLE;
				Log.i(AudioController.class, "AudioThread running!!!!");
				// AudioRunning is derived from AudioStopped under the lock, so a stop request made
				// before this point is not lost.
				synchronized (AudioController.class) {
					AudioRunning = !AudioStopped;
				}
				ErrorCount = 0;
				if (isPtt) {
					while (AudioRunning) {

						switch (AudioRunningState) {
						case AUDIO_RUNNING_TYPE_IDLE:
							ErrorCount = 0;
							isActived = false;
							break;
						case AUDIO_RUNNING_TYPE_PLAY: {
							// Native fills pcmdata and puts the byte count in abuflen[0]; a count
							// of zero or less means nothing to play, so the loop drops to the 60
							// ms pause.
							PocNative.serviceAudioPlayerData(pcmdata, abuflen);
							if (abuflen[0] > 0) {
								isActived = true;
								try {
									mAudioTrack.write(pcmdata, 0, abuflen[0]);
								} catch (Exception e) {
									Log.e(AudioController.class, e.toString());
								}
							} else {
								isActived = false;
							}
						}
							break;
						case AUDIO_RUNNING_TYPE_RECORD: {
							isActived = true;
							if (mAudioRecorder != null) {
								try {
									// Asks for one 320-byte frame, which is 20 ms of audio.
									int len_send = mAudioRecorder.read(
											pcmdata_send, 0, PCM_DATA_SEND_LEN);
									if (len_send > 0) {
										ErrorCount = 0;
										PocNative.serviceAudioRecorderData(
												pcmdata_send, len_send);
									} else {
										// A read returning zero or a negative code adds one; a
										// good read resets it, so only ten failures in a row
										// trigger the stop.
										ErrorCount++;
										if (ErrorCount >= AUDIO_ERROR_COUNT_MAX) {
											ErrorCount = 0;
											// RecorderStop sets the state to IDLE and releases the
											// recorder, so the next RecorderStart builds a new
											// one.
											RecorderStop();
											PocEngine.SendMessage(142, 0, null);
										}
									}
								} catch (Exception e) {
									Log.e(AudioController.class, e.toString());
								}
							}
						}
							break;
						}
						try {
							if (isActived) {
								Thread.sleep(10);
							} else {
								Thread.sleep(60);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				isActived = false;
				try {
					// Both references are cleared even when release throws, so later calls see
					// null rather than a released device.
					mAudioTrack.release();
					mAudioTrack = null;
					if (mAudioRecorder != null) {
						mAudioRecorder.release();
						mAudioRecorder = null;
					}
				} catch (Exception e) {
					mAudioTrack = null;
					mAudioRecorder = null;
					Log.e(AudioController.class, e.toString());
				}
				// Cleared only after release, which is what lets a waiting AudioInit go ahead.
				AudioSwitch = false;
				Log.i(AudioController.class, "AudioThread end!!!!");
			}
		}).start();
	}

	/**
	 * Only signals; it returns before the worker has released anything.
	 */
	public static void AudioUnint() {
		Log.i(AudioController.class, "AudioUnint!!!!");
		synchronized (AudioController.class) {
			AudioStopped = true;
			AudioRunning = false;
		}
	}

	public static void PlayerStart() {
		// 100 polls of 20 ms wait about 2 s for the worker; on timeout the state is left unchanged
		// but completion is still reported.
		int retryCount = 100;
		while (!AudioRunning && retryCount > 0) {
			retryCount--;
			try {
				Thread.sleep(20);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (retryCount > 0) {
			Log.i(AudioController.class, "PlayerStart");
			if (mAudioTrack != null) {
				mAudioTrack.play();
			} else {
				Log.i(AudioController.class, "PlayerStart failed");
			}
			// Set after play() so the worker writes only to a track that is playing.
			AudioRunningState = AUDIO_RUNNING_TYPE_PLAY;
		}
		PocNative.serviceAudioActionComplete();
	}

	public static void PlayerStop() {
		if (AudioRunning) {
			Log.i(AudioController.class, "PlayerStop");
			// The state goes to IDLE before the track stops, so the worker stops writing first.
			AudioRunningState = AUDIO_RUNNING_TYPE_IDLE;
			if (mAudioTrack != null) {
				mAudioTrack.stop();
			} else {
				Log.i(AudioController.class, "PlayerStop failed");
			}
			Log.i(AudioController.class, "PlayerStop finish!!");
		} else {
			Log.i(AudioController.class,
					"PlayerStop, but audio is not running!!!");
		}
		PocNative.serviceAudioActionComplete();
	}

	public static void RecorderStart() {
		// 加入语音开始提示
		Util.startSound(2, R.raw.sound_mediatalk_start);
		try {
			// Capture starts only after the start tone and this 200 ms pause.
			Thread.sleep(200);
		} catch (InterruptedException e1) {

		}
		int retryCount = 100;
		while (!AudioRunning && retryCount > 0) {
			retryCount--;
			Log.i(AudioController.class, "RecorderStart waiting... retry="
					+ retryCount);
			try {
				Thread.sleep(20);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (retryCount > 0) {
			Log.i(AudioController.class, "RecorderStart");
			try {
				// The recorder is null after RecorderStop or a failed read streak; a new one is
				// built with the same parameters as in AudioInit.
				if (mAudioRecorder != null) {
					mAudioRecorder.startRecording();
				} else {
					int intSize = AudioRecord.getMinBufferSize(8000,
							AudioFormat.CHANNEL_CONFIGURATION_MONO,
							AudioFormat.ENCODING_PCM_16BIT);
					mAudioRecorder = new AudioRecord(
							MediaRecorder.AudioSource.MIC, 8000,
							AudioFormat.CHANNEL_CONFIGURATION_MONO,
							AudioFormat.ENCODING_PCM_16BIT, intSize * 10);
					mAudioRecorder.startRecording();
				}
				ErrorCount = 0;
				// RECORD is set only after startRecording succeeds; on an exception the recorder
				// is dropped and the state stays as it was.
				AudioRunningState = AUDIO_RUNNING_TYPE_RECORD;
			} catch (Exception e) {
				mAudioRecorder = null;
				Log.e(AudioController.class, e.toString());
			}
			Log.i(AudioController.class, "RecorderStart finish!");
		}
		PocNative.serviceAudioActionComplete();
	}

	public static void RecorderStop() {
		if (AudioRunning) {
			Log.i(AudioController.class, "RecorderStop");
			// IDLE first so the worker stops reading before the recorder is stopped and released.
			AudioRunningState = AUDIO_RUNNING_TYPE_IDLE;
			if (mAudioRecorder != null) {
				mAudioRecorder.stop();
				mAudioRecorder.release();
			} else {
				Log.i(AudioController.class, "RecorderStop failed");
			}
			mAudioRecorder = null;
			Log.i(AudioController.class, "RecorderStop finish!!");
		} else {
			Log.i(AudioController.class,
					"RecorderStop, but audio is not running!!!");
		}
		PocNative.serviceAudioActionComplete();
	}

	/**
	 * The flag is also read by the next worker when it builds its track; it affects only the talk
	 * track, never the Rec track.
	 */
	public static void setSilent(boolean isSilent) {
		silent = isSilent;
		try {
			if (mAudioTrack != null) {
				if (silent) {
					mAudioTrack.setStereoVolume(AudioTrack.getMinVolume(),
							AudioTrack.getMinVolume());
				} else {
					mAudioTrack.setStereoVolume(AudioTrack.getMaxVolume(),
							AudioTrack.getMaxVolume());
				}
			}
		} catch (Exception e) {
		}
	}

	public static boolean isSlient() {
		return silent;
	}

	public static void switchPtt(boolean tfPtt) {
		isPtt = tfPtt;
	}

	private static boolean recRecording = false;
	/**
	 * Each RecorderStartRec takes a new number; a thread keeps running only while its number is
	 * still the latest.
	 */
	private static int recRecordSession = 0;

	/**
	 * Uses its own recorder and thread, separate from the talk recorder. serviceRecActionComplete
	 * fires once after the start attempt, also when capture fails to start, and once after release.
	 */
	public static void RecorderStartRec() {
		recRecording = true;
		// Example: start (session 1), stop, start (session 2); thread 1 sees 1 != 2 and exits even
		// though recRecording is true again.
		final int session = ++recRecordSession;
		Log.e(AudioController.class, "RecorderStartRec");
		new Thread(new Runnable() {
			@Override
			public void run() {
				int intSize = AudioRecord.getMinBufferSize(8000,
						AudioFormat.CHANNEL_CONFIGURATION_MONO,
						AudioFormat.ENCODING_PCM_16BIT);
				final AudioRecord recorder = new AudioRecord(
						MediaRecorder.AudioSource.MIC, 8000,
						AudioFormat.CHANNEL_CONFIGURATION_MONO,
						AudioFormat.ENCODING_PCM_16BIT, intSize * 10);
				// Published so RecorderStopRec can tell whether a thread still holds a recorder.
				mAudioRecRecorder = recorder;
				Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
				if (recorder != null) {
					boolean started = false;
					try {
						recorder.startRecording();
						// Counts as started only if the recorder reports RECORDSTATE_RECORDING,
						// not just because no exception was thrown.
						started = recorder.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING;
					} catch (Exception e) {
						Log.e(AudioController.class, e.toString());
					}
					PocEngine.serviceRecActionComplete();
					while (started && recRecording && session == recRecordSession) {
						// A fresh array for each frame means the array handed to the listener is
						// not overwritten by the next read.
						byte[] pcmdata_send = new byte[PCM_DATA_SEND_LEN];
						try {
							int len_send = recorder.read(pcmdata_send,
									0, PCM_DATA_SEND_LEN);
							if (len_send > 0) {
								PocNative.serviceRecRecordData(pcmdata_send,
										len_send);
								if (recordListener != null) {
									recordListener
											.evetnRecordNotifyMac(pcmdata_send);
								}
							}
						} catch (Exception e) {
							Log.e(AudioController.class, e.toString());
						}
					}
					try {
						// Stop is skipped when capture never started.
						if (recorder.getRecordingState() != AudioRecord.RECORDSTATE_STOPPED)
							recorder.stop();
						recorder.release();
						// Cleared only if no newer thread has put its own recorder there.
						if (mAudioRecRecorder == recorder)
							mAudioRecRecorder = null;
					} catch (Exception e) {
						Log.e(AudioController.class, e.toString());
						if (mAudioRecRecorder == recorder)
							mAudioRecRecorder = null;
					}
					// Only the latest session clears the flag, so an old thread cannot cancel a
					// newer recording.
					if (session == recRecordSession)
						recRecording = false;
					// Second completion, sent after release; the first came after the start
					// attempt.
					PocEngine.serviceRecActionComplete();
				}

			}
		}).start();
	}

	/**
	 * If a thread still holds a recorder, that thread reports completion after release; otherwise
	 * it is reported here.
	 */
	public static void RecorderStopRec() {
		recRecording = false;
		Log.e(AudioController.class, "RecorderStopRec");
		if (mAudioRecRecorder == null) {
			PocEngine.serviceRecActionComplete();
		}
	}

	private static boolean recPlaying = false;
	private static int recPlaySession = 0;

	/**
	 * Same session scheme as RecorderStartRec: native fills up to 3200 bytes per pass, an empty
	 * pass sleeps 100 ms, and completion is reported after play() and again after release.
	 */
	public static void PlayerStartRec() {
		recPlaying = true;
		final int session = ++recPlaySession;
		Log.e(AudioController.class, "PlayerStartRec");
		new Thread(new Runnable() {
			@Override
			public void run() {
				int intSize = AudioTrack.getMinBufferSize(8000,
						AudioFormat.CHANNEL_CONFIGURATION_MONO,
						AudioFormat.ENCODING_PCM_16BIT);
				final AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, 8000,
						AudioFormat.CHANNEL_CONFIGURATION_MONO,
						AudioFormat.ENCODING_PCM_16BIT, intSize * 5,
						AudioTrack.MODE_STREAM);
				mAudioRecTrack = track;
				Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
				try {
					track.play();
					track.setStereoVolume(
							AudioTrack.getMaxVolume(),
							AudioTrack.getMaxVolume());
				} catch (Exception e) {
					Log.e(AudioController.class, e.toString());
				}
				PocEngine.serviceRecActionComplete();
				while (recPlaying && session == recPlaySession) {
					try {
						byte[] pcmdata_recv = new byte[PCM_DATA_RECV_LEN];
						int[] abuflen = new int[1];
						PocNative.serviceRecPlayData(pcmdata_recv, abuflen);
						if (abuflen[0] > 0) {
							track.write(pcmdata_recv, 0, abuflen[0]);
						} else {
							Thread.sleep(100);
						}
					} catch (Exception e) {
						Log.e(AudioController.class, e.toString());
						// Any exception, including an interrupted sleep, ends playback.
						break;
					}
				}
				try {
					track.stop();
					track.release();
					if (mAudioRecTrack == track)
						mAudioRecTrack = null;
				} catch (Exception e) {
					Log.e(AudioController.class, e.toString());
					if (mAudioRecTrack == track)
						mAudioRecTrack = null;
				}
				if (session == recPlaySession)
					recPlaying = false;
				PocEngine.serviceRecActionComplete();
			}
		}).start();
	}

	/**
	 * As in RecorderStopRec, completion is reported here only when no thread still holds a track.
	 */
	public static void PlayerStopRec() {
		recPlaying = false;
		Log.e(AudioController.class, "PlayerStopRec");
		if (mAudioRecTrack == null) {
			PocEngine.serviceRecActionComplete();
		}
	}

	private static AudioTrack mAudioRecTrack;
	private static AudioRecord mAudioRecRecorder;
}
