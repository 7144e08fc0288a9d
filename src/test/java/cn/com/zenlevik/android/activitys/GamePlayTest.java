/*
 * Plays a whole shake round under Robolectric. A fake accelerometer is registered first, then the
 * user launches a game and the stub makes 100002 join. Host.run advances the looper through the
 * wait and the countdown. The ball's surface is created by hand, and eight alternating sensor
 * events drive the ball. The stub reports a single shake for the other player. The final asserts
 * read both the result screen and the stub's account records.
 */
package cn.com.zenlevik.android.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.AdapterView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import cn.com.zenlevik.Host;
import cn.com.zenlevik.R;
import cn.com.zenlevik.stub.StandinServer;

/** I launch, another member joins, both shake; the one who shook most wins both stakes. */
@RunWith(RobolectricTestRunner.class)
public class GamePlayTest
{
	@Test
	public void playsARound() throws Exception
	{
		// The accelerometer is added to the shadow SensorManager before any screen opens, so it is
		// already present whenever the game looks for one.
		ShadowSensorManager sensors = shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		sensors.addSensor(accelerometer);
		StandinServer.get().enterRoom("100002", "300001");
		Host.toMainScreen("zhangsan", "123456");
		Host.enterRoom("欢乐大厅");
		Host.click(R.id.game_guide);
		Host.tap((AdapterView<?>) Host.view(R.id.game_mode), 0); // 10 coins
		Host.click(R.id.notfiy_positive);
		StandinServer.get().gameJoin("100002", "300001");
		// GAME_WAIT_S is in seconds, so it is scaled to milliseconds before the three countdown
		// seconds are added.
		Host.run(StandinServer.GAME_WAIT_S * 1000 + 3000); // the wait, then 3, 2, 1

		SurfaceView ball = (SurfaceView) ((ViewGroup) Host.view(R.id.ball_container)).getChildAt(0);
		SurfaceHolder surface = shadowOf(ball).getFakeSurfaceHolder();
		// The fake holder does not call its callbacks by itself, so each registered callback gets
		// surfaceCreated once; without this the ball view has no surface to draw on.
		for (SurfaceHolder.Callback c : shadowOf(ball).getFakeSurfaceHolder().getCallbacks())
		{
			c.surfaceCreated(surface); // the device gives the shown view its surface
		}
		for (int i = 0; i < 8; i++)
		{
			// Even steps push +30 on every axis and odd steps −30, so each of the eight events
			// reverses direction, giving seven reversals.
			float g = i % 2 == 0 ? 30 : -30;
			sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] { g, g, g }).build());
			// Thread.sleep passes real time, whereas Host.run only advances the looper clock; both
			// are given on each step.
			Thread.sleep(150); // the ball flies and hits the walls
			Host.run(200);
		}
		// The opponent reports one shake, which the user's score must exceed for the user to be
		// the winner read below.
		StandinServer.get().gameShake("100002", "300001", 1);
		Host.run(StandinServer.GAME_PLAY_S * 1000);

		assertEquals("张三", Host.text(R.id.tv_win_name));
		// The score text has the form "N 分"; stripping the suffix leaves the number, which must be
		// above the opponent's 1.
		assertTrue(Integer.parseInt(Host.text(R.id.tv_my_pro).replace(" 分", "")) > 1);
		// Both stakes of 10 make a pot of 20, shown as the winnings; the three ledger values are
		// the stub's balances after it settles the round.
		assertEquals("20 滔币", Host.text(R.id.tv_glod));
		assertEquals(490, StandinServer.get().account("100001").mcoin);
		assertEquals(20, StandinServer.get().account("100001").mbill);
		assertEquals(190, StandinServer.get().account("100002").mcoin);
	}
}
