/*
 * Serializable pair of a title and its contacts, with plain getters and setters; the defaults are
 * "" and an empty list.
 */
package cn.com.zenlevik.android.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One titled group of contacts, e.g. a list of a ranking tree.
 */
public class ContactList implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title = "";
    private List<Contact> contacts = new ArrayList<Contact>();

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setContacts(List<Contact> contacts) {
        // The list is stored as passed, so later changes made through the caller's reference show
        // here too.
        this.contacts = contacts;
    }

    public List<Contact> getContacts() {
        return contacts;
    }
}
