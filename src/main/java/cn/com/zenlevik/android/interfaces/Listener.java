package cn.com.zenlevik.android.interfaces;

/**
 * Marker for the listeners that controllers hand engine events to.
 */
public interface Listener
{
}
