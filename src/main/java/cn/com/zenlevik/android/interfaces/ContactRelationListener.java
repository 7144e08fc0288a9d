/*
 * Single callback reporting a relation result together with one contact and a contact list.
 */
package cn.com.zenlevik.android.interfaces;

import cn.com.zenlevik.android.entity.Contact;

import java.util.List;

public interface ContactRelationListener
{
	public void ContactRelation(boolean result,Contact contact,List<Contact> contacts);
	
}
