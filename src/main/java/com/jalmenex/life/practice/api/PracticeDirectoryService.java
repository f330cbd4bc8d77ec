/*
 * Remote EJB contract for administering practice directories. It covers indexing a single practice
 * or a whole directory, importing directory data, geocoding addresses, confirming practices,
 * handling LANR data and reading import change records. The directory-wide indexing, import and
 * geocoding calls return a plain String rather than a domain object.
 */
package com.jalmenex.life.practice.api;

import com.jalmenex.life.common.dto.AccessRestriction;
import com.jalmenex.life.common.dto.ListPage;
import com.jalmenex.life.practice.dto.ImportChanges;
import com.jalmenex.life.practice.dto.ImportChangesFilter;
import com.jalmenex.life.practice.dto.ImportConfigurator;
import com.jalmenex.life.practice.dto.MatchFilter;
import com.jalmenex.life.practice.dto.Practice;
import com.jalmenex.life.shared.cdm.Coordinate;

import java.util.Collection;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.ejb.Remote;

@Remote
public interface PracticeDirectoryService {

    void indexPractice(@Nonnull final String practiceId);

    @AccessRestriction(rest = false)
    void reIndexPractice(@Nonnull final String practiceId);

    String indexData(@Nonnull final String directoryId);

    String indexSuggestions(@Nonnull final String directoryId);

    /**
     * importDirectoryExtended takes the same directory id but a required ImportConfigurator in
     * place of the primitive refresh flag.
     */
    String importDirectory(@Nonnull final String directoryId, final boolean refresh);

    String importDirectoryExtended(@Nonnull final String directoryId, @Nonnull final ImportConfigurator config);

    /**
     * The physician id and the directory are required, paging is optional because a null ListPage
     * is allowed, and the result collection is declared non-null.
     */
    @Nonnull
    Collection<String> getUnmatched(@Nonnull final String physicianId, @Nonnull final String directory, @Nullable final ListPage listpage);

    Coordinate geocodeAddress(@Nonnull final String address);

    String geocodeAddresses(@Nonnull final String directoryId, final boolean isTest, @Nullable final Integer limit);

    void resetSearchQuota();

    void forceConfirmPractice(final String practiceId);

    @AccessRestriction(rest = false)
    void confirmPractice(final String practiceId);

    @AccessRestriction(rest = false)
    void deleteLanrOfPractices();

    Collection<Practice> importLanr(final Map<String, String> practiceGgnByCgmNumber);

    String replacePracticeIndexTemplate(String template);

    @Nonnull
    Collection<Practice> findPracticesByMatchFilter(@Nonnull final MatchFilter matchFilter);

    /**
     * The filter is required and the page may be null. The result is a non-null collection of
     * ImportChanges.
     */
    @Nonnull
    Collection<ImportChanges> findImportChangesByFilter(@Nonnull final ImportChangesFilter filter, @Nullable final ListPage page);
}
