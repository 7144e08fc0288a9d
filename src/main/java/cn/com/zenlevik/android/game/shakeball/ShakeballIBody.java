/*
 * Contract for a game body that can test for collision, take one movement step and draw itself
 * with a given canvas and paint; the nested listener receives the body that collided.
 */
package cn.com.zenlevik.android.game.shakeball;

import android.graphics.Canvas;
import android.graphics.Paint;

public interface ShakeballIBody {
    public boolean isCollision();
    public void go();
    public void draw(Canvas c, Paint p);

    public interface BodyCollisionListener {
        public void onCollision(ShakeballIBody target);
    }
}
