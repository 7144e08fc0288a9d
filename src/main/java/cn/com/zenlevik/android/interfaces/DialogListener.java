/*
 * Dialog button callbacks; nearly all of them pass an int type that identifies which dialog fired.
 */
package cn.com.zenlevik.android.interfaces;

public interface DialogListener
{
	public void onClickDialogButton();
	
	public void onWarningDialogCancel(int type);

	public void onWarningDialogOK(int type);

	public void onWarningDialogMiddle(int type);

	public void onInputDialogCancel(int type);

	/**
	 * Overloaded: one form reports a single input string and the other adds a second string.
	 */
	public void onInputDialogOK(int type, String string);

	public void onInputDialogOK(int type, String string, String temp);

	public void onListDialogCancel(int type, CharSequence[] chars);

	/**
	 * List and single-choice callbacks pass back the shown items and, on OK, the selected index.
	 */
	public void onListDialogOK(int type, CharSequence[] chars, int select);

	public void onProgressDialogCancel(int type);
	
	/**
	 * Multi-check reports one flag per box, and the single-check variant below reports one flag.
	 */
	public void onMultiCheckBoxWarningDialogOK(int type, boolean[] isCheck);
	
	public void onSingleChoiceDialogCancel(int type, CharSequence[] chars);
	
	public void onSingleChoiceDialogOk(int type, CharSequence[] chars, int select);
	
	public void onInfoDialogOK(int type);
	
	public void onCheckBoxWarningDialogOK(int type, boolean isCheck);
}
