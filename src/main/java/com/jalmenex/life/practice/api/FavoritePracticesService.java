/*
 * Remote EJB contract for a favorites list of practices. Practices are added and removed by
 * collections of practice uids and read back through an optional filter. readFavoritesIfRequired
 * takes a List of Practice and returns one, so it can be applied to a result list that was already
 * fetched elsewhere.
 */
package com.jalmenex.life.practice.api;

import com.jalmenex.life.common.dto.AccessRestriction;
import com.jalmenex.life.practice.dto.FavoritePracticesFilter;
import com.jalmenex.life.practice.dto.Practice;

import java.util.Collection;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.ejb.Remote;

@Remote
public interface FavoritePracticesService {

    void addToFavorites(@Nonnull final Collection<String> practiceCgmUids);

    void removeFromFavorites(@Nonnull final Collection<String> practiceCgmUids);

    @Nonnull
    Collection<Practice> findFavorites(@Nullable final FavoritePracticesFilter filter);

    @Nonnull
    @AccessRestriction(rest = false)
    List<Practice> readFavoritesIfRequired(@Nonnull final List<Practice> practices);

}
