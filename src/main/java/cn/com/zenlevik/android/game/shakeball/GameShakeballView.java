/*
 * Runs a shake-ball game on the GameView surface, which moves a ball bitmap from accelerometer
 * shakes and counts its wall collisions. The constructor sets up the paint and sensor manager and
 * registers the view as its own GameViewListener. GameViewCreated then builds the ball once the
 * surface has a size. GameLogicStart resets the count and registers the accelerometer, and each
 * GameLogicRunning tick draws and then runs logic. onSensorChanged writes
 * accelerationX/accelerationY, and logic reads them to steer the ball, so the two share those
 * fields.
 */
package cn.com.zenlevik.android.game.shakeball;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;
import android.widget.Toast;

import cn.com.zenlevik.R;
import cn.com.zenlevik.android.common.GameSoundManager;
import cn.com.zenlevik.android.widget.GameView;
import cn.com.zenlevik.android.widget.GameViewListener;

/**
 * 游戏的view实现.
 */
public class GameShakeballView extends GameView implements GameViewListener, SensorEventListener {

	
	/**
	 * Callback for each collision; it receives the count before it is incremented, so the first
	 * collision reports 0.
	 */
	public static interface ShakeTimesListener {
		public void onShakeEveryTimes(int currentTime);
	}
	
	private static String TAG = "LILITH";

	private Paint paint;

	private SensorManager sensorManager;

	private ShakeTimesListener shakeTimesListener;

	private long lastTime;
	/**
	 * Threshold for the shake speed that onSensorChanged computes; only samples above it push the
	 * ball.
	 */
	private final double SPEED_LIMIT = 400.0;

	// x y z 的前一时刻的值
	private float lastX; 
	private float lastY; 
	private float lastZ;
	/**
	 * Written by onSensorChanged and reset to 0 on every sensor event, so they are nonzero only
	 * after a sample that passed both the 100 ms gate and SPEED_LIMIT.
	 */
	private float accelerationX;
	private float accelerationY;

	/**
	 * Collisions counted since the last GameLogicStart.
	 */
	private int timesTotal = 0;
	private Context mContext;
	private ShakeBall mBall;
	private Bitmap ballBitmap = null;

	public GameShakeballView(Context context, ShakeTimesListener shakeTimesListener) {
		super(context);

		this.mContext = context;

		this.shakeTimesListener = shakeTimesListener;

		setKeepScreenOn(true);
		// make sure we get key events
		setFocusable(true);
		setFocusableInTouchMode(true);

		paint = new Paint();
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setColor(Color.RED);
		paint.setAntiAlias(true);

		sensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
		// Registers this view so GameView delivers the GameView* lifecycle and tick callbacks
		// handled below.
		SetGameViewLister(this);
	}

	/**
	 * Needs the surface's real size. On a 480x800 surface the ball starts at (240, 400) and may
	 * move within the area from (0,0) to (480,800).
	 */
	public void GameViewCreated() {

		Log.i(TAG, "surfaceCreated");

		Log.i(TAG, "screenW:" + getWidth() + "screenH:" + getHeight());

		ballBitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.magic_ball);
		// 添加小球的对象
		mBall = new ShakeBall(getWidth() / 2, getHeight() / 2, ballBitmap);
		mBall.setActivityArea(new ShakeballArea(0, 0, getWidth(), getHeight()));
	}

	public void GameViewDestroyed() {
		Log.i(TAG, "surfaceDestroyed");

		// Stops sensor callbacks before the bitmap is released.
		unRegisterListener();

		if (null != ballBitmap) {
			ballBitmap.recycle();
			ballBitmap = null;
		}
	}

	public void GameLogicStop() {
		unRegisterListener();
	}

	public void GameLogicStart() {
		// Reset before registering, so counting restarts at 0 for each game.
		timesTotal = 0;
		registerListener();
	}

	/**
	 * Draws the current frame first, then advances the ball, so each frame shows the position from
	 * the previous tick.
	 */
	public void GameLogicRunning() {
		draw();
		logic();
	}

	private void draw() {
		Canvas canvas = CanvasLock();
		// Any exception thrown while drawing, including one from a null canvas or a ball not yet
		// created, is swallowed here, so CanvasUnlock below still runs.
		try {
			// 背景黑色
			canvas.drawColor(Color.BLACK);

			// 绘制小球
			mBall.draw(canvas, paint);

		} catch (Exception e) {

		}

		CanvasUnlock();
	}

	private void logic() {
		if (mBall != null) {
			// Collision is checked against the full view bounds before the move, and each tick
			// that detects one adds one count.
			if (mBall.isCollision(0, 0, getWidth(), getHeight())) {
				// 碰撞
				GameSoundManager.soundPlay(6, 0);
				Log.e("m", "pro " + timesTotal);
				if (shakeTimesListener != null)
					shakeTimesListener.onShakeEveryTimes(timesTotal);
				timesTotal++;
			}
			// Uses whatever acceleration the latest sensor event left behind; a zero vector when
			// no strong shake was seen.
			mBall.setDirectionVector(new ShakeballNonoVector(accelerationX,
					accelerationY));
			mBall.go(0, 0, getWidth(), getHeight());
		}
	}

	/**
	 * 注册传感器
	 */
	public boolean registerListener() {
		// Returns false when there is no sensor manager or no accelerometer; in the latter case it
		// also shows a toast.
		if (sensorManager != null) {
			Sensor sensor = sensorManager
					.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			if (sensor == null) {
				Toast.makeText(mContext, "tette", 1000).show();
				return false;
			}

			// 注册listener，第三个参数是采样频率
			sensorManager.registerListener(this, sensor,
					SensorManager.SENSOR_DELAY_NORMAL);
			return true;
		}
		return false;
	}

	public void unRegisterListener() {
		if (sensorManager != null) {
			// Unregistering by listener alone removes this view from every sensor it was
			// registered for.
			sensorManager.unregisterListener(this);
		}
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	public void onSensorChanged(SensorEvent event) {
		// Cleared on every event, so a sample that arrives within 100 ms of the last accepted one,
		// or a weak one, stops the push.
		accelerationX = 0;
		accelerationY = 0;

		long currentTime = System.currentTimeMillis();
		// The first event compares against a lastTime of 0, so diffTime is huge and the speed is
		// near zero; that sample only seeds lastX/Y/Z.
		if (currentTime - lastTime > 100) {
			long diffTime = currentTime - lastTime;
			lastTime = currentTime;

			float x = event.values[0];
			float y = event.values[1];
			float z = event.values[2];

			// Change in the x+y+z sum per millisecond, scaled by 10000. A sum change of 5 over 200
			// ms gives 250, below 400, so there is no push; a change of 10 over 200 ms gives 500,
			// which sets the acceleration to 10 times the raw x and y.
			double speed = Math.abs(x + y + z - lastX - lastY - lastZ)
					/ diffTime * 10000;

			if (speed > SPEED_LIMIT) {
				accelerationX = 10 * x;
				accelerationY = 10 * y;
			}
			lastX = x;
			lastY = y;
			lastZ = z;
		}
	}
}
