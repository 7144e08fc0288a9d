/*
 * Plain x/y float pair; GameShakeballView builds one per tick from the scaled accelerometer values
 * to set the ball's direction.
 */
package cn.com.zenlevik.android.game.shakeball;

public class ShakeballNonoVector {
    
    /**
     * Package-private, so other classes in this package read the components directly.
     */
    float x;
    float y;
    
    public ShakeballNonoVector(float x,float y)
    {
        this.x = x;
        this.y = y;
    }

}
