/*
 * Provides a fake contacts provider that launch registers under the ContactsContract authority, so
 * the app's contact queries work without a device. A test adds name and number pairs with add();
 * each entry's contact id is its index plus 1. Phone-number queries return ids and numbers,
 * filtered by a plain contact-id selection; every other Uri returns every contact with its name.
 * Writes do nothing.
 */
package cn.com.zenlevik;

import java.util.ArrayList;
import java.util.List;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;

/**
 * The device's contacts provider, which the host (Robolectric) lacks: the phone book a test puts
 * names and numbers in, read through ContactsContract as on a device.
 */
public class PhoneBook extends ContentProvider
{
	/**
	 * Static, so entries outlive a single query and are shared by every query of the provider.
	 */
	private static final List<String[]> entries = new ArrayList<String[]>();

	/** Puts a contact with one mobile number in the phone book. */
	public static void add(String name, String number)
	{
		entries.add(new String[] { name, number });
	}

	@Override
	public boolean onCreate()
	{
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
	{
		// Any Uri under the phone Uri is answered from the number column.
		if (uri.toString().startsWith(Phone.CONTENT_URI.toString()))
		{
			MatrixCursor c = new MatrixCursor(new String[] { Phone.CONTACT_ID, Phone.NUMBER });
			for (int i = 0; i < entries.size(); i++)
			{
				// The selection is compared as text once spaces are removed: "contact_id = 2"
				// matches only the second entry. Any other selection gives an empty cursor, and
				// selectionArgs are ignored.
				if (selection == null || selection.replace(" ", "").equals(Phone.CONTACT_ID + "=" + (i + 1)))
				{
					c.addRow(new Object[] { i + 1, entries.get(i)[1] });
				}
			}
			return c;
		}
		// Every other Uri lists all contacts; the projection and selection are ignored, and each
		// contact claims a phone number.
		MatrixCursor c = new MatrixCursor(new String[] { Contacts._ID, Contacts.DISPLAY_NAME, Contacts.HAS_PHONE_NUMBER });
		for (int i = 0; i < entries.size(); i++)
		{
			c.addRow(new Object[] { i + 1, entries.get(i)[0], "1" });
		}
		return c;
	}

	@Override
	public String getType(Uri uri)
	{
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values)
	{
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs)
	{
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
	{
		return 0;
	}
}
