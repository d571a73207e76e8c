package org.gardavan.fontstone.auth.service;

/**
 * Told before a group of the type it registered for is deleted; throwing vetoes the delete.
 */
public interface GroupDeleteListener {

    /**
     * This is called before the delete happens, despite its name.
     */
    void onGroupDeleted(String principal, String groupId);
}
