/*
 * Serves practice reads, searches and changes over the collections held by PracticeStore:
 * practices by id, an index set of searchable ids, a cgmUid blacklist, matches and settings.
 * Searches funnel through searchPractices, which filters, measures distance, sorts and then pages.
 * Lookups by cgmUid take the first stored hit, and most changing methods fetch the stored Practice
 * through getByCgmUid and modify it in place. Deletion only sets a flag and drops the id from the
 * index, so deleted practices stay readable by id or cgmUid.
 */
package com.jalmenex.life.practice.service;

import static com.jalmenex.life.practice.service.PracticeStore.matches;
import static com.jalmenex.life.practice.service.PracticeStore.page;
import static com.jalmenex.life.practice.service.PracticeStore.required;

import com.jalmenex.life.catalogs.dto.*;
import com.jalmenex.life.common.dto.*;
import com.jalmenex.life.practice.api.*;
import com.jalmenex.life.practice.dto.*;
import com.jalmenex.life.shared.cdm.*;

import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.annotation.Resource;
import javax.ejb.EJB;
import javax.ejb.EJBAccessException;
import javax.ejb.SessionContext;
import javax.ejb.Stateless;

import org.apache.commons.lang3.SerializationUtils;
import org.joda.time.DateTime;

@Stateless
public class PracticeServiceBean implements PracticeService {

    @EJB
    private PracticeStore store;
    @EJB
    private MatchService matchService;
    @Resource
    private SessionContext context;

    public String getVersion() {
        return store.setting("version");
    }

    public Practice findById(final String id) {
        return store.getPractices().get(id);
    }

    public Practice getById(final String id, final String field) {
        // A null field looks up by id and "cgmUid" by cgmUid. Any other field name is taken as an
        // organization identification key with id as its value, searched across all directories.
        // The result goes through required, labelled "practice <id>".
        return required(field == null ? findById(id) : "cgmUid".equals(field) ? findByCgmUid(id) : findByOrganizationIdentification(field, id, null),
                "practice " + id);
    }

    public Collection<Practice> findByFilter(final PracticeFilter filter, final ListPage listPage) {
        // Practices of the filter's directory, before paging. A null discriminator on a practice
        // counts as "practice", and a null cgmUids collection lets every cgmUid through. The other
        // fields go through PracticeStore.matches.
        return page(store.practices(filter.getDirectory()).filter(practice -> matches(filter.getDiscriminator(), discriminator(practice))
                && (filter.getCgmUids() == null || filter.getCgmUids().contains(practice.getCgmUid()))
                && matches(filter.getName(), practice.getName()) && matches(filter.getDeleted(), practice.isDeleted())), listPage);
    }

    public List<Practice> getByIds(final List<String> id) {
        // Ids with no stored practice are dropped, so the result may be shorter than the input.
        return id.stream().map(this::findById).filter(Objects::nonNull).toList();
    }

    public Practice findByOrganizationIdentification(final String keyId, final String value, final String directoryId) {
        // Returns the first hit in store order, or null.
        return identified(keyId, value, directoryId).findFirst().orElse(null);
    }

    public Collection<Practice> findMultipleByOrganizationIdentification(final String keyId, final String value, final String practiceId) {
        // Searches all directories and leaves out the practice whose id equals practiceId.
        return identified(keyId, value, null).filter(practice -> !practice.getId().equals(practiceId)).toList();
    }

    private Stream<Practice> identified(final String keyId, final String value, final String directoryId) {
        // Compares value with the entry under keyId; a practice without that key has null there
        // and does not match.
        return store.practices(directoryId).filter(practice -> value.equals(practice.getOrganizationIdentifications().get(keyId)));
    }

    public Collection<String> getOrganizationIdentificationTypes() {
        // Distinct keys in order of first appearance.
        return store.practices().flatMap(practice -> practice.getOrganizationIdentifications().keySet().stream()).distinct().toList();
    }

    public ExtendedPracticeSearchResult extendedSearch(final String query, final String specialization, final Collection<SearchTerm> searchTerms,
            final SearchLocation location, final Collection<SearchFilter> filters, final List<SearchSort> sort, final Collection<String> cgmUidsFilter,
            final ListPage listPage, final String directoryId) {
        // A single directory id becomes a one-element list, and null searches every directory.
        return searchPractices(directoryId == null ? null : List.of(directoryId), query, specialization, false, searchTerms, location, filters, sort,
                cgmUidsFilter, listPage);
    }

    public ExtendedPracticeSearchResult searchDirectories(final Collection<String> directoryIds, final String query,
            final Collection<SearchTerm> searchTerms, final SearchLocation location, final Collection<SearchFilter> filters, final List<SearchSort> sort,
            final Collection<String> cgmUidsFilter, final ListPage listPage) {
        return searchPractices(directoryIds, query, null, false, searchTerms, location, filters, sort, cgmUidsFilter, listPage);
    }

    public List<PracticeSearchResult> search(final String query, final Coordinate geoLocation, final ListPage listPage, final ListFilter filter,
            final String sort, final String directory) {
        return searchSorted(query, false, geoLocation, listPage, filter, sort, directory);
    }

    public List<PracticeSearchResult> spatialSearch(final Coordinate geoLocation, final ListPage listPage, final ListFilter filter, final String sort,
            final String directory) {
        return searchSorted(null, false, geoLocation, listPage, filter, sort, directory);
    }

    public List<PracticeSearchResult> searchByName(final String name, final Coordinate geoLocation, final ListPage listPage, final ListFilter filter,
            final String sort, final String directory) {
        return searchSorted(name, true, geoLocation, listPage, filter, sort, directory);
    }

    private List<PracticeSearchResult> searchSorted(final String query, final boolean byName, final Coordinate geoLocation, final ListPage listPage,
            final ListFilter filter, final String sort, final String directory) {
        // Adapts the simple search signatures. A sort string "-name" becomes field "name"
        // descending, and "name" becomes ascending. A ListFilter becomes one SearchFilter. A
        // coordinate gets a null radius, so distances are computed but nothing is cut by range.
        return searchPractices(directory == null ? null : List.of(directory), query, null, byName, null,
                geoLocation == null ? null : new SearchLocation(geoLocation, null),
                filter == null ? null : List.of(new SearchFilter(filter.getField(), filter.getValue())),
                sort == null ? null : List.of(new SearchSort(sort.replaceFirst("^-", ""), sort.startsWith("-"))), null, listPage).getResults();
    }

    private ExtendedPracticeSearchResult searchPractices(final Collection<String> directories, final String query, final String specialization,
            final boolean byName, final Collection<SearchTerm> terms, final SearchLocation location, final Collection<SearchFilter> filters,
            final List<SearchSort> sorts, final Collection<String> cgmUids, final ListPage listPage) {
        // Starts with an order that ties everything and chains each SearchSort after the previous
        // one. Because sorted is stable, remaining ties keep store order.
        Comparator<PracticeSearchResult> order = (first, second) -> 0;
        for (SearchSort sort : sorts == null ? List.<SearchSort>of() : sorts) {
            // Only "name" sorts by name, ignoring case, while every other field sorts by distance.
            // Both put nulls last, and reversing for descending moves them first.
            Comparator<PracticeSearchResult> field = "name".equals(sort.getField())
                    ? Comparator.comparing(result -> result.getPractice().getName(), Comparator.nullsLast(String.CASE_INSENSITIVE_ORDER))
                    : Comparator.comparing(PracticeSearchResult::getDistance, Comparator.nullsLast(Comparator.naturalOrder()));
            order = order.thenComparing(sort.isDescending() ? field.reversed() : field);
        }
        // Hits must be indexed, visible, not deleted and not blacklisted by cgmUid. They must also
        // fall inside the given directories and cgmUids whenever those are non-null.
        List<PracticeSearchResult> results = store.practices().filter(practice -> store.getIndexed().contains(practice.getId()) && practice.isVisible()
                && !practice.isDeleted() && !store.getBlacklist().contains(practice.getCgmUid())
                && (directories == null || directories.contains(practice.getDirectory())) && (cgmUids == null || cgmUids.contains(practice.getCgmUid())))
                .filter(practice -> {
            // Name searches look at the name only; other searches use the text built from the
            // index template. Both sides are lower-cased, so matching ignores case.
            String text = (byName ? practice.getName() : searchableText(practice)).toLowerCase();
            // The query and every term must occur as substrings. A specialization must equal a
            // specialisation id exactly or its name ignoring case.
            return (query == null || text.contains(query.toLowerCase()))
                    && (terms == null || terms.stream().allMatch(term -> text.contains(term.getValue().toLowerCase())))
                    && (specialization == null || practice.getSpecialisations().stream()
                            .anyMatch(found -> specialization.equals(found.getId()) || specialization.equalsIgnoreCase(found.getName())))
                    && (filters == null || filters.stream().allMatch(filter -> switch (filter.getField()) {
                        // A flag counts only when stored as Boolean.TRUE; false or a null value
                        // fail.
                        case "flag" -> Boolean.TRUE.equals(practice.getFlags().get(filter.getValue()));
                        case "eservice" -> practice.getEservicesTypes().contains(filter.getValue());
                        // Any filter field other than "flag" or "eservice" fails, so such a filter
                        // removes every result.
                        default -> false;
                    }));
        }).map(practice -> {
            Coordinate from = location == null ? null : location.getCoordinate(), to = practice.getCoordinate();
            // Without a search coordinate or a practice coordinate, the distance stays null.
            if (from == null || to == null) {
                return new PracticeSearchResult(practice, null);
            }
            // Haversine term. For identical coordinates it is 0, so the distance below is 12742 ·
            // asin(0) = 0.
            double haversine = Math.pow(Math.sin(Math.toRadians(to.getLatitude() - from.getLatitude()) / 2), 2) + Math.cos(Math.toRadians(from.getLatitude()))
                    * Math.cos(Math.toRadians(to.getLatitude())) * Math.pow(Math.sin(Math.toRadians(to.getLongitude() - from.getLongitude()) / 2), 2);
            return new PracticeSearchResult(practice, 12742 * Math.asin(Math.sqrt(haversine)));
        }).filter(result -> location == null || location.getRadius() == null || result.getDistance() != null && result.getDistance() <= location.getRadius())
                .sorted(order).toList();
        // total counts every hit left after the radius cut, and that cut drops results with a null
        // distance whenever a radius is set. total is taken before paging, so a page of 10 can
        // report a total of 57.
        return new ExtendedPracticeSearchResult(results.size(), page(results.stream(), listPage));
    }

    private String searchableText(final Practice practice) {
        // Template words are split on single spaces. "name", "address", "specialisations" and
        // "treatments" become practice text, and any other word becomes an empty string. For
        // example, "name treatments" gives the name, a space, then the treatment names joined by
        // spaces.
        return Arrays.stream(store.getIndexTemplate().split(" ")).map(field -> switch (field) {
            case "name" -> practice.getName();
            case "address" -> practice.getAddress();
            case "specialisations" -> practice.getSpecialisations().stream().map(Specialisation::getName).collect(Collectors.joining(" "));
            case "treatments" -> practice.getOfferedTreatments().stream().map(OfferedTreatment::getName).collect(Collectors.joining(" "));
            default -> "";
        }).collect(Collectors.joining(" "));
    }

    public List<String> getKnownEservicesTypes(final String directoryId) {
        // Distinct values across the directory's practices, in first-seen order.
        return store.practices(directoryId).flatMap(practice -> practice.getEservicesTypes().stream()).distinct().toList();
    }

    public List<String> getKnownFlags(final String directoryId) {
        // Distinct flag keys whatever their value, so flags stored as false are listed too.
        return store.practices(directoryId).flatMap(practice -> practice.getFlags().keySet().stream()).distinct().toList();
    }

    public Practice findByCgmUid(final String cgmUid) {
        // Returns the first match in store order, or null when there is none.
        return store.practices().filter(practice -> cgmUid.equals(practice.getCgmUid())).findFirst().orElse(null);
    }

    public Collection<Practice> findByCgmUidsAndDiscriminator(final Collection<String> cgmUids, final String discriminator) {
        // Practices with a null discriminator are compared as "practice".
        return findByCgmUids(cgmUids).stream().filter(practice -> discriminator.equals(discriminator(practice))).toList();
    }

    private static String discriminator(final Practice practice) {
        // Default shared by findByFilter and findByCgmUidsAndDiscriminator.
        return Objects.requireNonNullElse(practice.getDiscriminator(), "practice");
    }

    public Collection<Practice> findByCgmUids(final Collection<String> cgmUids) {
        return store.practices().filter(practice -> cgmUids.contains(practice.getCgmUid())).toList();
    }

    public Collection<SimpleCatalogEntry> getAvailableDirectories() {
        // The "directories" setting is split on commas without trimming. "a,b" yields entries a
        // and b, named by the settings "a.name" and "b.name".
        return Arrays.stream(store.setting("directories").split(",")).map(id -> new SimpleCatalogEntry(id, store.setting(id + ".name"))).toList();
    }

    public Practice getByCgmUid(final String cgmUid) {
        return required(findByCgmUid(cgmUid), "practice " + cgmUid);
    }

    public boolean existsPracticeByCgmUid(String cgmUid) {
        return findByCgmUid(cgmUid) != null;
    }

    public Collection<Practice> findMatchedCgmPractice(final String physicianId) {
        // A null physicianId returns null, not an empty collection.
        return physicianId == null ? null : findByPhysicianIds(List.of(physicianId));
    }

    public String createExtendedPhysician(final Practice practice) {
        // The discriminator is set before create, and the practice's own parentCgmId is passed as
        // the parent.
        practice.setDiscriminator("extended_physician");
        return create(practice, practice.getParentCgmId());
    }

    public String create(final Practice practice, final String parentCgmId) {
        // Create is keyed by cgmUid: if a practice with the same cgmUid exists, its id is returned
        // and the given practice is not stored.
        Practice existing = findByCgmUid(practice.getCgmUid());
        if (existing != null) {
            return existing.getId();
        }
        practice.setId(UUID.randomUUID().toString());
        // A null parent keeps whatever parentCgmId the practice already carries.
        if (parentCgmId != null) {
            practice.setParentCgmId(parentCgmId);
        }
        store.getPractices().put(practice.getId(), practice);
        // Adding the id to the index is what makes the practice findable by searchPractices.
        store.getIndexed().add(practice.getId());
        return practice.getId();
    }

    public Practice updateExtendedPhysician(final Practice practice) {
        return update(practice);
    }

    public Practice update(final Practice practice) {
        // getById goes through required for the stored id. A changed calendarId, including a
        // change to or from null, refreshes the appointment-config timestamp.
        if (!Objects.equals(getById(practice.getId(), null).getCalendarId(), practice.getCalendarId())) {
            store.setLastModifiedAppointmentConfig(DateTime.now());
        }
        // The stored object is replaced wholesale and its id put back into the index.
        store.getPractices().put(practice.getId(), practice);
        store.getIndexed().add(practice.getId());
        return practice;
    }

    public void delete(final String practice) {
        // Only flags the practice and removes it from the index; it stays in the practice map.
        Practice deleted = getByCgmUid(practice);
        deleted.setDeleted(true);
        store.getIndexed().remove(deleted.getId());
        // Children are practices whose parentCgmId equals the deleted cgmUid. Those in the
        // PRACTICE_DIRECTORY_CGM directory are deleted recursively; the rest are only detached.
        store.practices().filter(child -> practice.equals(child.getParentCgmId())).forEach(child -> {
            if (PRACTICE_DIRECTORY_CGM.equals(child.getDirectory())) {
                delete(child.getCgmUid());
            } else {
                child.setParentCgmId(null);
            }
        });
    }

    public void deleteInternal(final String practice, final Boolean updateIntegrationStatus) {
        delete(practice);
        // When true, matches pointing at the deleted cgmUid are removed as well.
        if (updateIntegrationStatus) {
            matchService.unmatchExtendedPhysician(practice);
        }
    }

    public void setVisible(String cgmUid, boolean isPrivate) {
        // The flag is inverted: isPrivate true hides the practice.
        getByCgmUid(cgmUid).setVisible(!isPrivate);
    }

    public void setVisibleInternal(String cgmUid, boolean visible, boolean careManagement) {
        Practice practice = getByCgmUid(cgmUid);
        // One value drives both visibility flags.
        practice.setVisible(visible);
        practice.setInstitutionVisible(visible);
        practice.setCareManagement(careManagement);
    }

    public boolean isVisible(String cgmUid) {
        return getByCgmUid(cgmUid).isVisible();
    }

    public boolean isConfirmed(String cgmId) {
        return getByCgmUid(cgmId).isConfirmed();
    }

    public boolean isInstitutionVisible(String cgmUid) {
        return getByCgmUid(cgmUid).isInstitutionVisible();
    }

    public void validateAccess(Collection<String> cgmUids) {
        String caller = context.getCallerPrincipal().getName();
        for (String cgmUid : cgmUids) {
            // A caller may touch its own cgmUid or practices whose parent is the caller. The first
            // other cgmUid throws, and an empty collection passes.
            if (!cgmUid.equals(caller) && !caller.equals(getByCgmUid(cgmUid).getParentCgmId())) {
                throw new EJBAccessException(caller + " has no access to " + cgmUid);
            }
        }
    }

    public List<Specialisation> getTopSpecialisations(int numberOfSpecialisations, final String directory) {
        return top(store.practices(directory).flatMap(practice -> practice.getSpecialisations().stream()), numberOfSpecialisations);
    }

    public List<SpecialisationGroup> getTopSpecialisationGroups(int numberOfSpecialisationGroups, final String directory) {
        return top(store.practices(directory).flatMap(practice -> practice.getSpecialisations().stream()).map(Specialisation::getGroup)
                .filter(Objects::nonNull), numberOfSpecialisationGroups);
    }

    private static <T> List<T> top(final Stream<T> items, final int count) {
        // Counts equal items, sorts them by count descending and keeps count entries. Ties have no
        // set order. For example, specialisation A in three practices and B in one give [A] for
        // count 1.
        return items.collect(Collectors.groupingBy(Function.identity(), Collectors.counting())).entrySet().stream()
                .sorted(Map.Entry.<T, Long>comparingByValue().reversed()).limit(count).map(Map.Entry::getKey).toList();
    }

    public void countDoctorInvites(Practice practice) {
        Practice invited = getById(practice.getId(), null);
        // Increments the stored practice's counter, not the counter of the passed object.
        invited.setDoctorInvites(invited.getDoctorInvites() + 1);
    }

    public List<OfferedTreatment> findOfferedTreatmentsByCgmId(final String cgmId) {
        // Returns the stored list itself, so changes made by the caller affect the practice.
        return getByCgmUid(cgmId).getOfferedTreatments();
    }

    public List<SuggestionResponse> findSuggestions(final SuggestionRequest suggestionRequest, final String field) {
        // Reads the set stored under "<directory>.<field>", such as "d.name" for directory "d" and
        // field "name". It keeps entries starting with the text ignoring case, sorts them
        // naturally and caps them at limit. A negative limit makes Stream.limit throw.
        return store.getSuggestions().getOrDefault(suggestionRequest.getDirectory() + "." + field, Set.of()).stream()
                .filter(text -> text.toLowerCase().startsWith(suggestionRequest.getText().toLowerCase())).sorted()
                .limit(suggestionRequest.getLimit()).map(SuggestionResponse::new).toList();
    }

    public Collection<Practice> findUnmatchedDirectoryPhysicians(final String parentPracticeId, final String searchTerm) {
        // Physicians in the parent's directory that are not deleted and whose name contains the
        // term ignoring case. existsMatch must be false for a null physician id and their cgmUid.
        return store.practices(getById(parentPracticeId, null).getDirectory()).filter(practice -> "physician".equals(practice.getDiscriminator())
                && !practice.isDeleted() && practice.getName().toLowerCase().contains(searchTerm.toLowerCase())
                && !matchService.existsMatch(null, practice.getCgmUid())).toList();
    }

    public Practice uploadImage(final String cgmUid, final byte[] imageData, final ImageRole imageRole, final int priority, final String contentType) {
        Practice practice = getByCgmUid(cgmUid);
        // Images are appended, so an earlier image with the same role and priority stays beside
        // the new one.
        practice.getImages().add(new PracticeImage(imageRole, priority, contentType, imageData));
        return practice;
    }

    public Collection<Practice> findExtendedPhysiciansByCgmId(final String cgmId) {
        // Same as findExtendedPhysiciansForSync, minus deleted practices.
        return findExtendedPhysiciansForSync(cgmId).stream().filter(practice -> !practice.isDeleted()).toList();
    }

    public void deleteImage(final String cgmUid, final ImageRole imageRole, final int priority) {
        // Removes every image with that role and priority.
        getByCgmUid(cgmUid).getImages().removeIf(image -> image.getRole() == imageRole && image.getPriority() == priority);
    }

    public void setFlag(final String cgmUid, final String field, final Boolean value) {
        // A null value is stored as is and then fails flag searches.
        getByCgmUid(cgmUid).getFlags().put(field, value);
    }

    public Practice findByPhysicianId(final String physicianId) {
        // Follows the physician's match to the practice with that cgm id; the result is null when
        // either is missing.
        Match match = store.getMatches().get(physicianId);
        return match == null ? null : findByCgmUid(match.getPracticeCgmId());
    }

    public Collection<Practice> findByPhysicianIds(final Collection<String> physicianIds) {
        return physicianIds.stream().map(this::findByPhysicianId).filter(Objects::nonNull).toList();
    }

    public Collection<Practice> findExtendedPhysiciansForSync(String cgmUid) {
        // A null cgmUid uses the caller principal's name as the parent; deleted practices are
        // included.
        String parent = cgmUid == null ? context.getCallerPrincipal().getName() : cgmUid;
        return store.practices().filter(practice -> "extended_physician".equals(practice.getDiscriminator()) && parent.equals(practice.getParentCgmId()))
                .toList();
    }

    public Practice getUpdatableOrCreatableExtendedPhysician(String practiceId, String cgmNumber, String parentCgmId) {
        // An existing extended physician under parentCgmId whose cgmUid is cgmNumber is returned
        // first. Without one, and without a source practice, the result is null.
        Practice existing = findExtendedPhysiciansForSync(parentCgmId).stream().filter(practice -> cgmNumber.equals(practice.getCgmUid())).findFirst()
                .orElse(null);
        Practice source = findById(practiceId);
        if (existing != null || source == null) {
            return existing;
        }
        // A serialization deep copy with a null id and the new cgmUid, parent and discriminator.
        // The copy is not stored here; create assigns the id and stores it.
        Practice copy = SerializationUtils.clone(source);
        copy.setId(null);
        copy.setCgmUid(cgmNumber);
        copy.setParentCgmId(parentCgmId);
        copy.setDiscriminator("extended_physician");
        return copy;
    }

    public void unsetCalendarId(String cgmUid) {
        getByCgmUid(cgmUid).setCalendarId(null);
        // Refreshes the timestamp even when the calendarId was already null.
        store.setLastModifiedAppointmentConfig(DateTime.now());
    }

    public List<Practice> findActivePracticesByDirectory(String directory, Boolean active, ListPage listPage) {
        // active is compared, through PracticeStore.matches, with whether a calendarId is set.
        return page(store.practices(directory).filter(practice -> !practice.isDeleted() && matches(active, practice.getCalendarId() != null)), listPage);
    }

    public List<String> findActiveCgmIds(int offset, int limit) {
        // cgmUids of top-level physicians that are not deleted, paged by offset and limit.
        return page(store.practices().filter(practice -> "physician".equals(practice.getDiscriminator()) && practice.getParentCgmId() == null
                && !practice.isDeleted()).map(Practice::getCgmUid), new ListPage(offset, limit));
    }

    public long countActivePracticesByDirectory(String directory, Boolean isDeleted) {
        // Compares each deleted flag with isDeleted, so passing true counts only deleted
        // practices.
        return store.practices(directory).filter(practice -> practice.isDeleted() == isDeleted).count();
    }

    public Map<String, String> retrieveMatchedPracticeIds(Collection<String> physicianIds) {
        Map<String, String> parents = new HashMap<>();
        // Keyed by the matched practice's cgmUid, with its parentCgmId as value, which may be
        // null. Two physicians matched to one practice give one entry.
        findByPhysicianIds(physicianIds).forEach(practice -> parents.put(practice.getCgmUid(), practice.getParentCgmId()));
        return parents;
    }

    public void createManualMatch(String physicianId, String practiceId) {
        // A null practiceId removes the match. Otherwise a confirmed match to the practice's
        // cgmUid replaces any earlier one.
        if (practiceId == null) {
            matchService.unmatch(physicianId);
        } else {
            matchService.createMatchInternal(physicianId, getById(practiceId, null).getCgmUid(), true);
        }
    }

    public boolean exists(PracticeFilter filter) {
        // Calls findByFilter with a null page.
        return !findByFilter(filter, null).isEmpty();
    }

    public DateTime getLastModifiedAppointmentConfig() {
        return store.getLastModifiedAppointmentConfig();
    }

    public Collection<String> getBlackListedPracticeIds(final Collection<String> cgmUids) {
        // Keeps input order and duplicates.
        return cgmUids.stream().filter(store.getBlacklist()::contains).toList();
    }

    public Collection<Practice> findByIds(Collection<String> ids) {
        // List.copyOf throws on null elements before any lookup.
        return getByIds(List.copyOf(ids));
    }

    public void addPracticesToBlacklist(final Collection<String> cgmUids) {
        store.getBlacklist().addAll(cgmUids);
    }

    public void removePracticesFromBlacklist(final Collection<String> cgmUids) {
        store.getBlacklist().removeAll(cgmUids);
    }

    public boolean existsMatch(final String physicianId, final String practiceCgmId) {
        return matchService.existsMatch(physicianId, practiceCgmId);
    }

    public Collection<Practice> findCallCenterPractice() {
        // Only practices whose "callCenter" flag is Boolean.TRUE.
        return store.practices().filter(practice -> Boolean.TRUE.equals(practice.getFlags().get("callCenter"))).toList();
    }

    public Collection<InstitutionSpecialisation> findSpecialisationsByCgmUids(final Collection<String> cgmUids) {
        // Each entry shares the practice's specialisations list rather than copying it.
        return findByCgmUids(cgmUids).stream().map(practice -> new InstitutionSpecialisation(practice.getCgmUid(), practice.getSpecialisations())).toList();
    }

    public boolean isActiveAndConfirmed(String cgmUid) {
        Practice practice = getByCgmUid(cgmUid);
        // True only when a calendarId is set and the confirmed flag is on.
        return practice.getCalendarId() != null && practice.isConfirmed();
    }
}
