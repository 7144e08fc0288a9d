/*
 * Fixed bounds whose package-private fields ShakeBall reads directly.
 */
package cn.com.zenlevik.android.game.shakeball;

/**
 * Rectangle the ball may move in, in view pixels.
 */
public class ShakeballArea
{
	final int left;
	final int top;
	final int right;
	final int bottom;

	public ShakeballArea(int left, int top, int right, int bottom)
	{
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}
}
