/*
 * Remote EJB contract for practices. It covers lookup by id, CGM uid, physician id or organization
 * identification, several search variants, creation and update of practices and extended
 * physicians, visibility, blacklist, image and match handling. Directories are identified by plain
 * strings, and the constants at the top give four directory codes. Paired lookups differ in
 * nullness: findById and findByCgmUid may return null, while getById and getByCgmUid promise a
 * non-null Practice. Many internal counterparts carry @AccessRestriction(rest = false). The whole
 * interface carries @RequiresAny("practice").
 */
package com.jalmenex.life.practice.api;

import com.jalmenex.life.catalogs.dto.SimpleCatalogEntry;
import com.jalmenex.life.catalogs.dto.Specialisation;
import com.jalmenex.life.catalogs.dto.SpecialisationGroup;
import com.jalmenex.life.common.dto.AccessRestriction;
import com.jalmenex.life.common.dto.ListFilter;
import com.jalmenex.life.common.dto.ListPage;
import com.jalmenex.life.common.dto.NonXA;
import com.jalmenex.life.common.dto.SearchFilter;
import com.jalmenex.life.common.dto.SearchSort;
import com.jalmenex.life.common.dto.SearchTerm;
import com.jalmenex.life.common.dto.SuggestionRequest;
import com.jalmenex.life.common.dto.SuggestionResponse;
import com.jalmenex.life.common.security.annotations.ProUserRequiresAll;
import com.jalmenex.life.common.security.annotations.RequiresAll;
import com.jalmenex.life.common.security.annotations.RequiresAny;
import com.jalmenex.life.practice.dto.ExtendedPracticeSearchResult;
import com.jalmenex.life.practice.dto.ImageRole;
import com.jalmenex.life.practice.dto.InstitutionSpecialisation;
import com.jalmenex.life.practice.dto.OfferedTreatment;
import com.jalmenex.life.practice.dto.Practice;
import com.jalmenex.life.practice.dto.PracticeFilter;
import com.jalmenex.life.practice.dto.PracticeSearchResult;
import com.jalmenex.life.shared.cdm.Coordinate;
import com.jalmenex.life.shared.cdm.SearchLocation;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.ejb.Remote;

import org.joda.time.DateTime;

@Remote
@RequiresAny("practice")
public interface PracticeService {

    /**
     * Fields declared in an interface are implicitly public static final, so these codes are
     * compile-time String constants. Callers can pass them wherever a directory or directoryId
     * String is expected.
     */
    String PRACTICE_DIRECTORY_CGM = "cgm";
    String PRACTICE_DIRECTORY_STIFTUNG_GESUNDHEIT = "sg";
    String PRACTICE_DIRECTORY_AXA = "axa";

    String PRACTICE_DIRECTORY_WEBEDITION = "we";


    @Nonnull
    String getVersion();

    /**
     * findById may return null. getById below is declared non-null and also takes an optional
     * field argument.
     */
    @Nullable
    Practice findById(@Nonnull final String id);

    @Nonnull
    Practice getById(@Nonnull final String id, @Nullable final String field);

    /**
     * The filter is required and a null ListPage is allowed. The result collection is declared
     * non-null.
     */
    @Nonnull
    Collection<Practice> findByFilter(@Nonnull final PracticeFilter filter, @Nullable final ListPage listPage);

    /**
     * getByIds takes and returns a List. The Collection-based findByIds further down has no
     * nullness annotations at all.
     */
    @Nonnull
    List<Practice> getByIds(@Nonnull final List<String> id);

    /**
     *
     * @param keyId a known key e.g. petAhvNumber
     * @param value the value
     * @param directoryId home-community directoryId
     * @return
     */
    @Nullable
    Practice findByOrganizationIdentification(@Nonnull final String keyId, @Nonnull final String value, @Nullable final String directoryId);

    /**
     * Unlike findByOrganizationIdentification, which yields a single Practice or null, this
     * returns a non-null collection. It also requires a practiceId where the other takes an
     * optional directoryId.
     */
    @Nonnull
    Collection<Practice>
    findMultipleByOrganizationIdentification(@Nonnull final String keyId, @Nonnull final String value, @Nonnull final String practiceId);

    /**
     * getOrganizationIdentificationTypes returns a non-null collection of type names, and these
     * can serve as keyId values for the two lookups above.
     */
    @Nonnull
    Collection<String> getOrganizationIdentificationTypes();

    @Nonnull
    @AccessRestriction(dataScrapingProtected = true)
    ExtendedPracticeSearchResult extendedSearch(@Nullable final String query,
                                                @Nullable final String specialization,
                                                @Nullable final Collection<SearchTerm> searchTerms,
                                                @Nullable final SearchLocation location,
                                                @Nullable final Collection<SearchFilter> filters,
                                                @Nullable final List<SearchSort> sort,
                                                @Nullable final Collection<String> cgmUidsFilter,
                                                @Nullable final ListPage listPage,
                                                @Nullable final String directoryId);

    /**
     * Takes a collection of directory ids first, where extendedSearch takes a single trailing
     * directoryId. It also has no specialization argument, and it returns the same non-null
     * ExtendedPracticeSearchResult type.
     */
    @Nonnull
    @AccessRestriction(dataScrapingProtected = true)
    ExtendedPracticeSearchResult searchDirectories(@Nullable final Collection<String> directoryIds,
                                                   @Nullable final String query,
                                                   @Nullable final Collection<SearchTerm> searchTerms,
                                                   @Nullable final SearchLocation location,
                                                   @Nullable final Collection<SearchFilter> filters,
                                                   @Nullable final List<SearchSort> sort,
                                                   @Nullable final Collection<String> cgmUidsFilter,
                                                   @Nullable final ListPage listPage);

    /**
     * search, spatialSearch and searchByName share the trailing listPage, filter, sort and
     * directory parameters. Here sort is a plain String rather than the List of SearchSort used by
     * extendedSearch.
     */
    @Nonnull
    @AccessRestriction(dataScrapingProtected = true)
    List<PracticeSearchResult> search(@Nullable final String query, @Nullable final Coordinate geoLocation,
            @Nullable final ListPage listPage, @Nullable final ListFilter filter, @Nullable final String sort,
            @Nullable final String directory);

    @Nonnull
    @AccessRestriction(dataScrapingProtected = true)
    List<PracticeSearchResult> spatialSearch(@Nonnull final Coordinate geoLocation,
            @Nullable final ListPage listPage, @Nullable final ListFilter filter, @Nullable final String sort,
            @Nullable final String directory);

    @Nonnull
    @AccessRestriction(dataScrapingProtected = true)
    List<PracticeSearchResult> searchByName(@Nullable final String name, @Nullable final Coordinate geoLocation,
            @Nullable final ListPage listPage, @Nullable final ListFilter filter, @Nullable final String sort,
            @Nullable final String directory);

    /**
     * A null directoryId is allowed for both getKnownEservicesTypes and getKnownFlags, and both
     * return non-null lists of strings.
     */
    @Nonnull
    List<String> getKnownEservicesTypes(@Nullable final String directoryId);

    @Nonnull
    List<String> getKnownFlags(@Nullable final String directoryId);

    /**
     * This is the nullable single lookup by uid. getByCgmUid is the non-null variant, and
     * existsPracticeByCgmUid answers presence as a primitive boolean.
     */
    @Nullable
    Practice findByCgmUid(@Nonnull final String cgmUid);

    /**
     * Adds a required discriminator to the uid collection that findByCgmUids takes. Both return
     * non-null collections.
     */
    @Nonnull
    Collection<Practice> findByCgmUidsAndDiscriminator(@Nonnull final Collection<String> cgmUids, @Nonnull final String discriminator);

    /**
     * Lookup Practices by cgmUids
     *
     * @param cgmUids
     * @return nullsafe list of result Practices
     */
    @Nonnull
    Collection<Practice> findByCgmUids(@Nonnull final Collection<String> cgmUids);

    /**
     * Returns SimpleCatalogEntry items with no nullness annotation, so the result is not declared
     * non-null.
     */
    Collection<SimpleCatalogEntry> getAvailableDirectories();

    @Nonnull
    Practice getByCgmUid(@Nonnull final String cgmUid);

    boolean existsPracticeByCgmUid(@Nonnull String cgmUid);

    /**
     * Both the physician id and the returned collection may be null, so callers must check the
     * result for null as well as for emptiness.
     */
    @Nullable
    Collection<Practice> findMatchedCgmPractice(@Nullable final String physicianId);

    @Nonnull
    @AccessRestriction(rest = false)
    String createExtendedPhysician(@Nonnull final Practice practice);

    /********************************************************************************************
     * 
     * @return practiceid if successful,or practiceid is exist or exception
     ********************************************************************************************/
    @Nonnull
    @RequiresAll({"practice", "practice_update"})
    String create(@Nonnull final Practice practice, @Nullable final String parentCgmId);

    @AccessRestriction(rest = false)
    Practice updateExtendedPhysician(@Nonnull final Practice practice);

    /**********************************************************************************************
     * 
     * @return updates the provided practice, or exception if the given practice not exist
     **********************************************************************************************/
    @RequiresAll({"practice", "practice_update"})
    Practice update(@Nonnull final Practice practice);

    /**
     * DelegateCount = 0 remove practice with all dependent appointment config when link-flag is false and all child practice will be
     * removed with their appointment config for internal directory and when link-flag is true parent_practice will be set null When
     * der no more doctor for this practice it will be deleted when Number of Delegator is 0
     * 
     * @param practice external_id
     */
    @RequiresAll({"practice", "practice_update"})
    void delete(@Nonnull final String practice);

    @AccessRestriction(rest = false)
    void deleteInternal(@Nonnull final String practice, @Nonnull final Boolean updateIntegrationStatus);

    /**
     * Sets practice to invisible. Will only be shown to new delegators for same external id in context of user management.
     * 
     * @param cgmUid
     * @param isPrivate
     */
    void setVisible(@Nonnull String cgmUid, boolean isPrivate);

    /**
     * Set users visibility and location visibility to false or true
     * 
     * @param cgmUid
     * @param visible
     */
    @AccessRestriction(rest = false)
    void setVisibleInternal(@Nonnull String cgmUid, boolean visible, boolean careManagement);

    /**
     * isVisible, isConfirmed and isInstitutionVisible each return a primitive boolean, so they
     * never return null.
     */
    boolean isVisible(@Nonnull String cgmUid);

    boolean isConfirmed(@Nonnull String cgmId);

    boolean isInstitutionVisible(@Nonnull String cgmUid);

    /**
     * validateAccess returns void, so its outcome can only show through side effects or a thrown
     * exception.
     */
    @AccessRestriction(rest = false)
    void validateAccess(@Nonnull Collection<String> cgmUids);

    /**
     * The caller picks the count as an int, and the directory is required.
     * getTopSpecialisationGroups follows the same pattern for groups.
     */
    @Nonnull
    List<Specialisation> getTopSpecialisations(int numberOfSpecialisations, @Nonnull final String directory);

    @Nonnull
    List<SpecialisationGroup> getTopSpecialisationGroups(int numberOfSpecialisationGroups, @Nonnull final String directory);

    /**
     * countDoctorInvites takes a Practice with no nullness annotation and returns nothing.
     */
    void countDoctorInvites(Practice practice);

    @Nonnull
    List<OfferedTreatment> findOfferedTreatmentsByCgmId(@Nonnull final String cgmId);

    /**
     * Both the request and the field name are required, and the result list is declared non-null.
     */
    @Nonnull
    List<SuggestionResponse> findSuggestions(@Nonnull final SuggestionRequest suggestionRequest, @Nonnull final String field);

    @Nonnull
    Collection<Practice> findUnmatchedDirectoryPhysicians(@Nonnull final String parentPracticeId, @Nonnull final String searchTerm);

    /**
     * The whole image travels as one byte array in a single remote call. priority is a primitive
     * int and contentType may be null. A non-null Practice is returned.
     */
    @Nonnull
    @RequiresAll({"practice", "practice_update"})
    Practice uploadImage(@Nonnull final String cgmUid, @Nonnull final byte[] imageData, @Nonnull final ImageRole imageRole,
                         final int priority, @Nullable final String contentType);

    /**
     * cgmId may be null here, while the result collection is declared non-null.
     */
    @Nonnull
    @RequiresAll({"practice"})
    Collection<Practice> findExtendedPhysiciansByCgmId(@Nullable final String cgmId);

    @RequiresAll({"practice"})
    @ProUserRequiresAll("PRACTICE_MANAGEMENT")
    void deleteImage(@Nonnull final String cgmUid, @Nonnull final ImageRole imageRole, final int priority);

    @AccessRestriction(rest = false)
    void setFlag(@Nonnull final String cgmUid, @Nonnull final String field, @Nonnull final Boolean value);

    /**
     * findByPhysicianId may return null. The batch findByPhysicianIds returns a non-null
     * collection, but its argument carries no nullness annotation.
     */
    @Nullable
    @AccessRestriction(rest = false)
    Practice findByPhysicianId(@Nonnull final String physicianId);

    @Nonnull
    @AccessRestriction(rest = false)
    Collection<Practice> findByPhysicianIds(final Collection<String> physicianIds);

    /**
     * Both the uid argument and the returned collection may be null.
     */
    @Nullable
    @AccessRestriction(rest = false)
    Collection<Practice> findExtendedPhysiciansForSync(@Nullable String cgmUid);


    /**
     * May return null. practiceId and cgmNumber are required, while parentCgmId has no nullness
     * annotation.
     */
    @AccessRestriction(rest = false)
    @Nullable
    Practice getUpdatableOrCreatableExtendedPhysician(@Nonnull String practiceId, @Nonnull String cgmNumber,
            String parentCgmId);

    /**
     * unsetCalendarId takes a uid with no nullness annotation and returns void.
     */
    @AccessRestriction(rest = false)
    void unsetCalendarId(String cgmUid);

    /***********************************************************************************************
     *
     * @param directory
     * @param active
     * @param listPage
     * @return list of active practices with or without calendarId
     ***********************************************************************************************/
    @AccessRestriction(rest = false)
    List<Practice> findActivePracticesByDirectory(@Nonnull String directory, @Nullable Boolean active, @Nullable ListPage listPage);

    /***********************************************************************************************
     *
     * @return CgmUids of all active physicians without assigned practice
     ***********************************************************************************************/
    @AccessRestriction(rest = false)
    List<String> findActiveCgmIds(int offset, int limit);

    /**
     * Returns a primitive long count. isDeleted is an unannotated boxed Boolean, so null is a
     * representable value.
     */
    long countActivePracticesByDirectory(String directory, Boolean isDeleted);

    /***********************************************************************************************
     *
     * @param physicianIds
     * @return map of pairs containing CgmChild and CgmParent
     ***********************************************************************************************/
    @AccessRestriction(rest = false)
    Map<String, String> retrieveMatchedPracticeIds(Collection<String> physicianIds);

    /***********************************************************************************************
     * Creates a manual match between remote and practice.
     *
     * @param physicianId
     * @param practiceId
     ***********************************************************************************************/
    void createManualMatch(@Nonnull String physicianId, @Nullable String practiceId);

    /***********************************************************************************************
     * 
     * @param filter
     * @return true, if a least one record for the given parameter is found
     ***********************************************************************************************/
    @AccessRestriction(rest = false)
    boolean exists(PracticeFilter filter);

    /**
     * Returns a Joda-Time DateTime with no nullness annotation.
     */
    DateTime getLastModifiedAppointmentConfig();


    /***********************************************************************************************
     *
     * @param cgmUids
     * @return the cgmUids of the blacklisted practices
     ***********************************************************************************************/
    @Nonnull
    Collection<String> getBlackListedPracticeIds(@Nonnull final Collection<String> cgmUids);

    /**
     * findByIds declares no nullness on its argument or result. The two blacklist methods that
     * follow require non-null uid collections and return void.
     */
    Collection<Practice> findByIds(Collection<String> ids);

    void addPracticesToBlacklist(@Nonnull final Collection<String> cgmUids);

    void removePracticesFromBlacklist(@Nonnull final Collection<String> cgmUids);

    @Deprecated
    boolean existsMatch(final String physicianId,
                        final String practiceCgmId);

    @NonXA
    Collection<Practice> findCallCenterPractice();

    /**
     * Requires a non-null uid collection and returns a non-null collection of
     * InstitutionSpecialisation.
     */
    @NonXA
    @Nonnull
    Collection<InstitutionSpecialisation> findSpecialisationsByCgmUids(@Nonnull final Collection<String> cgmUids);

    @AccessRestriction(rest = false)
    boolean isActiveAndConfirmed(@Nonnull String cgmUid);
}
