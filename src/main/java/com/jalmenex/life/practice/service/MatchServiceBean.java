/*
 * Stores physician-to-practice matches in the store's map keyed by physician id, so each physician
 * has at most one match and a new one replaces the old. Practices are looked up through
 * PracticeService, which in turn calls back here for matches.
 */
package com.jalmenex.life.practice.service;

import static com.jalmenex.life.practice.service.PracticeStore.matches;
import static com.jalmenex.life.practice.service.PracticeStore.required;

import com.jalmenex.life.practice.api.*;
import com.jalmenex.life.practice.dto.*;
import com.jalmenex.life.shared.cdm.*;

import java.util.Collection;

import javax.ejb.EJB;
import javax.ejb.Stateless;

@Stateless
public class MatchServiceBean implements MatchService {

    @EJB
    private PracticeStore store;
    @EJB
    private PracticeService practiceService;

    public Match createMatch(String physicianId, String practiceId) {
        // The practice is found by id (null field), and the match takes that practice's cgmUid and
        // confirmed flag.
        Practice practice = practiceService.getById(practiceId, null);
        return createMatchInternal(physicianId, practice.getCgmUid(), practice.isConfirmed());
    }

    public Collection<Match> createMatches(Collection<Match> matches) {
        // The input matches only supply values. New Match objects are stored and returned in input
        // order, and a later duplicate physician id overwrites an earlier one.
        return matches.stream().map(match -> createMatchInternal(match.getPhysicianId(), match.getPracticeCgmId(), match.isConfirmed())).toList();
    }

    public void unmatch(final String physicianId) {
        store.getMatches().remove(physicianId);
    }

    public Collection<Match> findMatchesByFilter(final MatchFilter filter) {
        return store.getMatches().values().stream().filter(match -> matches(filter.getPhysicianId(), match.getPhysicianId())
                && matches(filter.getPracticeCgmId(), match.getPracticeCgmId()) && matches(filter.getConfirmed(), match.isConfirmed())).toList();
    }

    public void unmatchExtendedPhysician(final String cgmId) {
        // Removing through the values view deletes every entry whose practice cgm id equals cgmId,
        // whichever physician it belongs to.
        store.getMatches().values().removeIf(match -> cgmId.equals(match.getPracticeCgmId()));
    }

    public Collection<Match> findMatchesByFilterInternal(final MatchFilter filter) {
        return findMatchesByFilter(filter);
    }

    public Collection<Practice> searchMatchingPractices(final Practice practice, final String query, final Float radius, final Boolean confirmedOnly) {
        // Searches around the given practice's coordinate. A null radius keeps every distance, and
        // only confirmed practices remain when confirmedOnly is TRUE.
        SearchLocation location = new SearchLocation(practice.getCoordinate(), radius == null ? null : radius.doubleValue());
        return practiceService.extendedSearch(query, null, null, location, null, null, null, null, null).getResults().stream()
                .map(PracticeSearchResult::getPractice).filter(found -> !Boolean.TRUE.equals(confirmedOnly) || found.isConfirmed()).toList();
    }

    public boolean existsMatch(final String physicianId, final String practiceCgmId) {
        // Builds a filter whose confirmed field is null and reports whether any stored match
        // passes it.
        return !findMatchesByFilter(new MatchFilter(physicianId, practiceCgmId, null)).isEmpty();
    }

    public Match createMatchInternal(String physicianId, String practiceCgmId, boolean confirmed) {
        Match match = new Match(physicianId, practiceCgmId, confirmed);
        store.getMatches().put(physicianId, match);
        return match;
    }

    public String getCountryFromDirectory(final String directory) {
        // Reads the setting named after the directory; directory "x" gives the key "x.country",
        // passed through required with a descriptive label.
        return required(store.setting(directory + ".country"), "country of " + directory);
    }
}
