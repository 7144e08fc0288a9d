/*
 * Simulates one ball step by step: go applies bounces, the tilt push, friction and the speed cap,
 * then clamps the centre inside the area. Callers set the area and direction vector, call
 * isCollision before go to catch a hit, and draw the bitmap centred on the ball. setActivityArea
 * has to run before the no-argument go or isCollision.
 */
package cn.com.zenlevik.android.game.shakeball;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Ball pushed by the device acceleration and bounced off the edges of its bounds. A collision is
 * the ball at an edge while moving into it faster than MIN_HIT_SPEED; go then reverses that
 * velocity, so each hit is reported once.
 */
public class ShakeBall implements ShakeballIBody
{
	/** Scales the vector (10x the acceleration in m/s2) to pixels per step squared. */
	private static final float PUSH = 0.02f;
	/**
	 * Cap on the push per step. It stays below MIN_HIT_SPEED, so a ball held against an edge by a
	 * long push jitters there without counting hits.
	 */
	private static final float MAX_PUSH = 4f;
	/**
	 * Cap on each velocity component, applied after friction.
	 */
	private static final float MAX_SPEED = 40f;
	/** Speed kept each step. */
	private static final float FRICTION = 0.98f;
	/** Speed kept by a bounce. */
	private static final float BOUNCE = 0.8f;
	/**
	 * Inward speed an edge contact needs before it counts as a hit.
	 */
	private static final float MIN_HIT_SPEED = 6f;

	private final Bitmap bitmap;
	/**
	 * Half the bitmap size rounded down, 15 for a 31-pixel width; positions are centres and the
	 * edges lie these distances away.
	 */
	private final int halfW;
	private final int halfH;
	/** Centre of the ball. */
	private float x;
	private float y;
	private float vx;
	private float vy;
	private ShakeballNonoVector direction = new ShakeballNonoVector(0, 0);
	private ShakeballArea area;

	public ShakeBall(int cx, int cy, Bitmap bitmap)
	{
		this.x = cx;
		this.y = cy;
		this.bitmap = bitmap;
		halfW = bitmap.getWidth() / 2;
		halfH = bitmap.getHeight() / 2;
	}

	public void setActivityArea(ShakeballArea area)
	{
		this.area = area;
	}

	public void setDirectionVector(ShakeballNonoVector direction)
	{
		this.direction = direction;
	}

	public boolean isCollision()
	{
		return isCollision(area.left, area.top, area.right, area.bottom);
	}

	public boolean isCollision(int l, int t, int r, int b)
	{
		// Only a ball moving into the edge counts, so after go has bounced it away the same wall
		// is not reported again.
		return (x - halfW <= l && vx < -MIN_HIT_SPEED) || (x + halfW >= r && vx > MIN_HIT_SPEED)
				|| (y - halfH <= t && vy < -MIN_HIT_SPEED) || (y + halfH >= b && vy > MIN_HIT_SPEED);
	}

	public void go()
	{
		go(area.left, area.top, area.right, area.bottom);
	}

	/**
	 * One step: bounces off the edges the ball is pressed against, applies the push and friction,
	 * moves and keeps the ball inside the bounds.
	 */
	public void go(int l, int t, int r, int b)
	{
		// A bounce flips the speed toward an edge the ball touches and keeps 80% of it, so vx -10
		// at the left edge becomes 8.
		if ((x - halfW <= l && vx < 0) || (x + halfW >= r && vx > 0))
		{
			vx = -vx * BOUNCE;
		}
		if ((y - halfH <= t && vy < 0) || (y + halfH >= b && vy > 0))
		{
			vy = -vy * BOUNCE;
		}

		// Screen x runs opposite to the sensor x and screen y along the sensor y, so a tilt
		// rolls the ball downhill and a shake leaves it behind.
		vx = clamp((vx - clamp(direction.x * PUSH, MAX_PUSH)) * FRICTION, MAX_SPEED);
		// vy 5 with direction.y 100 gives a push of 2 and (5 + 2) * 0.98 = 6.86; direction.y 300
		// still pushes only 4.
		vy = clamp((vy + clamp(direction.y * PUSH, MAX_PUSH)) * FRICTION, MAX_SPEED);

		// Clamping keeps the whole bitmap inside the area; an area narrower than the ball pins the
		// centre at l + halfW.
		x = Math.max(l + halfW, Math.min(r - halfW, x + vx));
		y = Math.max(t + halfH, Math.min(b - halfH, y + vy));
	}

	public void draw(Canvas c, Paint p)
	{
		c.drawBitmap(bitmap, x - halfW, y - halfH, p);
	}

	private static float clamp(float v, float max)
	{
		return Math.max(-max, Math.min(max, v));
	}
}
