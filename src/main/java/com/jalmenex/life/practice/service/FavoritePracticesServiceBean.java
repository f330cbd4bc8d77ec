/*
 * Keeps each caller's favorite practice cgmUids in the store, keyed by the caller principal's
 * name. The sets are then used to filter stored practices or to set the favorite flag on given
 * ones.
 */
package com.jalmenex.life.practice.service;

import com.jalmenex.life.practice.api.*;
import com.jalmenex.life.practice.dto.*;

import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Resource;
import javax.ejb.EJB;
import javax.ejb.SessionContext;
import javax.ejb.Stateless;

@Stateless
public class FavoritePracticesServiceBean implements FavoritePracticesService {

    @EJB
    private PracticeStore store;
    @Resource
    private SessionContext context;

    public void addToFavorites(final Collection<String> practiceCgmUids) {
        favorites().addAll(practiceCgmUids);
    }

    public void removeFromFavorites(final Collection<String> practiceCgmUids) {
        favorites().removeAll(practiceCgmUids);
    }

    public Collection<Practice> findFavorites(final FavoritePracticesFilter filter) {
        Set<String> favorites = favorites();
        // A null filter passes a null directory to store.practices; practices are kept when their
        // cgmUid is in the caller's set.
        return store.practices(filter == null ? null : filter.getDirectory()).filter(practice -> favorites.contains(practice.getCgmUid())).toList();
    }

    public List<Practice> readFavoritesIfRequired(final List<Practice> practices) {
        Set<String> favorites = favorites();
        // Changes the given Practice objects in place and returns the same list.
        practices.forEach(practice -> practice.setFavorite(favorites.contains(practice.getCgmUid())));
        return practices;
    }

    private Set<String> favorites() {
        // Creates an empty concurrent set the first time a caller is seen, so later adds and
        // removes reach the stored set.
        return store.getFavorites().computeIfAbsent(context.getCallerPrincipal().getName(), caller -> ConcurrentHashMap.newKeySet());
    }
}
