/*
 * Photo note callbacks; list results carry page type, hit id and action, while score and comment
 * results are ints.
 */
package cn.com.zenlevik.android.interfaces;

public interface PhotoNoteListener
{
	public void PhotoNoteListEvent(boolean result,int pageType,int hitId,int action);

	public void PhotoNoteScoreEvent(int result);

	public void PhotoNoteCommentEvent(int result);

	public void PhotoNoteRemovedEvent(boolean result);

	public void PhotoNoteReplyEvent(boolean result);
}
