/*
 * Remote EJB contract that links physician ids to practices as Match records. Matches are created
 * singly or in bulk, removed per physician id or per CGM id, and looked up by MatchFilter or by an
 * existence check. Candidate practices for a given Practice are searched with a required text
 * query, an optional radius and an optional confirmed-only flag.
 */
package com.jalmenex.life.practice.api;

import com.jalmenex.life.common.dto.AccessRestriction;
import com.jalmenex.life.practice.dto.Match;
import com.jalmenex.life.practice.dto.MatchFilter;
import com.jalmenex.life.practice.dto.Practice;

import java.util.Collection;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.ejb.Remote;

@Remote
public interface MatchService {

    /**
     * Returns a Match with no nullness annotation. createMatches, by contrast, takes and returns a
     * whole collection of Match objects in one remote call.
     */
    Match createMatch(@Nonnull String physicianId, @Nonnull String practiceId);

    Collection<Match> createMatches(@Nonnull Collection<Match> matches);

    void unmatch(@Nonnull final String physicianId);

    Collection<Match> findMatchesByFilter(@Nonnull final MatchFilter filter);

    void unmatchExtendedPhysician(@Nonnull final String cgmId);

    @AccessRestriction(rest = false)
    Collection<Match> findMatchesByFilterInternal(@Nonnull final MatchFilter filter);

    Collection<Practice> searchMatchingPractices(@Nonnull final Practice practice,
                                                 @Nonnull final String query,
                                                 @Nullable final Float radius,
                                                 @Nullable final Boolean confirmedOnly);

    boolean existsMatch(final String physicianId,
                        final String practiceCgmId);

    /**
     * Unlike createMatch, this takes an explicit primitive confirmed flag, and its id parameters
     * carry no nullness annotations.
     */
    @AccessRestriction(rest = false)
    Match createMatchInternal(String physicianId,
                              String practiceCgmId,
                              boolean confirmed);

    /**
     * fetches the country of the given directory
     * 
     * @param directory
     * @return the country
     */
    @Nonnull
    @AccessRestriction(rest = false)
    String getCountryFromDirectory(@Nonnull final String directory);
}
