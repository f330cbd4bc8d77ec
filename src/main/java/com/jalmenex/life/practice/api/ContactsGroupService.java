/*
 * Remote EJB contract for contact groups. Whole ContactsGroup objects are created and updated, and
 * membership changes go through maps from String keys to collections of String ids. Lookups take a
 * ContactsGroupFilter. Because the interface is @Remote, arguments and results are passed by
 * value, so server-side changes reach the caller only through the returned ContactsGroup.
 */
package com.jalmenex.life.practice.api;

import com.jalmenex.life.common.dto.AccessRestriction;
import com.jalmenex.life.practice.dto.ContactsGroup;
import com.jalmenex.life.practice.dto.ContactsGroupFilter;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.ejb.Remote;

@Remote
public interface ContactsGroupService {

    @Nonnull
    ContactsGroup create(@Nonnull final ContactsGroup contactsGroup);

    @Nonnull
    ContactsGroup update(@Nonnull final ContactsGroup contactsGroup);

    void addToGroups(@Nonnull final Map<String, Collection<String>> groupMembers);

    void removeFromGroups(@Nonnull final Map<String, Collection<String>> groupMembers);

    /**
     * The filter may be null here, while count declares no nullness for the same filter type, so
     * passing null to count is not covered by the contract.
     */
    @Nonnull
    Collection<ContactsGroup> findContactsGroups(@Nullable final ContactsGroupFilter filter);

    @AccessRestriction(rest = false)
    long count(ContactsGroupFilter filter);

    @AccessRestriction(rest = false)
    @Nonnull
    Set<String> findByMemberCgmId(@Nonnull final String memberCgmId, @Nullable final String cgmId);

    void delete(@Nonnull final String groupId);

}
