/*
 * Runs the remote practice, match and favorites beans end to end against the server that
 * RemoteTest starts. Each test uses its own directory and IDs, because all tests share the one
 * in-memory store and must not see each other's practices. Signing in as p1000, p2000 or p3000
 * gives different rights, and checksTheCallersRoles pins which calls each user may make. The quota
 * test changes the searchQuota system property and the whitelist and restores both in a finally
 * block, since both outlive a single test.
 */
package com.jalmenex.life.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.jalmenex.life.catalogs.dto.*;
import com.jalmenex.life.common.dto.*;
import com.jalmenex.life.practice.api.*;
import com.jalmenex.life.practice.dto.*;
import com.jalmenex.life.shared.cdm.*;

import java.util.List;

import javax.ejb.EJBAccessException;
import javax.ejb.EJBException;

import org.junit.Test;

public class PracticeServiceTest extends RemoteTest {

    @Test
    public void keepsPracticeRecords() throws Exception {
        PracticeService service = lookup(PracticeService.class, "p1000");
        Practice parent = practice("rec-1", "cgm");
        parent.getOrganizationIdentifications().put("ahv", "756");
        // A null parent creates a top-level practice; the child on the next line names its parent
        // by cgmUid "rec-1".
        String parentId = service.create(parent, null);
        String childId = service.create(practice("rec-2", "cgm"), "rec-1");
        // Creating again with an existing cgmUid, even in another directory, is expected to return
        // the existing id and not a new practice.
        assertEquals(parentId, service.create(practice("rec-1", "sg"), null));
        // The second argument names the kind of id, here a cgmUid.
        assertEquals(parentId, service.getById("rec-1", "cgmUid").getId());
        assertEquals(parentId, service.findByOrganizationIdentification("ahv", "756", null).getId());
        assertEquals(2, service.getByIds(List.of(parentId, childId)).size());
        PracticeFilter filter = new PracticeFilter();
        filter.setCgmUids(List.of("rec-1", "rec-2"));
        assertEquals(2, service.findByFilter(filter, null).size());
        Practice child = service.findById(childId);
        child.setName("Renamed");
        service.update(child);
        assertEquals("Renamed", service.findByCgmUid("rec-2").getName());
        Practice physician = practice("rec-3", "cgm");
        physician.setParentCgmId("rec-1");
        service.createExtendedPhysician(physician);
        assertEquals(1, service.findExtendedPhysiciansByCgmId("rec-1").size());
        // Deleting the parent is expected to mark the child as deleted, not to remove it.
        service.delete("rec-1");
        assertTrue(service.findById(childId).isDeleted());
        // An unknown id is expected to raise EJBException, the kind thrown by
        // PracticeStore.required.
        assertThrows(EJBException.class, () -> service.getById("unknown", null));
    }

    @Test
    public void setsPracticeAttributes() throws Exception {
        PracticeService service = lookup(PracticeService.class, "p1000");
        service.create(practice("attr-1", "attr"), null);
        service.setVisible("attr-1", true);
        assertFalse(service.isVisible("attr-1"));
        service.setFlag("attr-1", "callCenter", true);
        // Setting a flag registers its name as known for the practice's directory, "attr".
        assertEquals(List.of("callCenter"), service.getKnownFlags("attr"));
        // One upload under role LOGO with index 1 gives one image; deleting the same role and
        // index leaves none.
        assertEquals(1, service.uploadImage("attr-1", new byte[] {1}, ImageRole.LOGO, 1, null).getImages().size());
        service.deleteImage("attr-1", ImageRole.LOGO, 1);
        assertTrue(service.getByCgmUid("attr-1").getImages().isEmpty());
        service.unsetCalendarId("attr-1");
        assertNotNull(service.getLastModifiedAppointmentConfig());
        service.addPracticesToBlacklist(List.of("attr-1", "attr-2"));
        service.removePracticesFromBlacklist(List.of("attr-2"));
        // Only the IDs passed in that are still blacklisted come back, so attr-2 drops out after
        // its removal.
        assertEquals(List.of("attr-1"), service.getBlackListedPracticeIds(List.of("attr-1", "attr-2")));
        service.countDoctorInvites(service.getByCgmUid("attr-1"));
        // A new practice counted once is expected to show one invite.
        assertEquals(1, service.getByCgmUid("attr-1").getDoctorInvites());
    }

    @Test
    public void searchesIndexedVisiblePractices() throws Exception {
        PracticeService service = lookup(PracticeService.class, "p1000");
        // Berlin and Potsdam are both near the search centre used below, and Munich is far from
        // it.
        String[][] rows = {{"Berlin", "Potsdamer Platz 1", "52.51", "13.38"}, {"Potsdam", "Am Markt", "52.40", "13.06"},
            {"Munich", "Marienplatz 5", "48.14", "11.58"}};
        for (String[] row : rows) {
            Practice practice = practice(row[0], "search");
            practice.setAddress(row[1]);
            practice.setCoordinate(new Coordinate(Double.parseDouble(row[2]), Double.parseDouble(row[3])));
            practice.getSpecialisations().add(new Specialisation("dent", "Dentistry", null));
            service.create(practice, null);
        }
        // Only Berlin passes both tests: Potsdam is about 27 km from the centre, but its address
        // "Am Markt" lacks "platz", and "Marienplatz" matches the term but lies hundreds of
        // kilometres away.
        ExtendedPracticeSearchResult near = service.extendedSearch("practice", "dent", List.of(new SearchTerm("platz")),
                new SearchLocation(new Coordinate(52.52, 13.40), 50.0), null, null, null, null, "search");
        assertEquals(1, near.getTotal());
        assertEquals("Berlin", near.getResults().get(0).getPractice().getCgmUid());
        assertEquals("Potsdam", service.search("potsdam", null, null, null, "-name", "search").get(0).getPractice().getCgmUid());
        assertEquals(1, service.searchByName("potsdam", null, null, null, null, "search").size());
        // From (48.0, 11.0), Munich is the nearest of the three, so a distance sort puts it first.
        assertEquals("Munich", service.spatialSearch(new Coordinate(48.0, 11.0), null, null, "distance", "search").get(0).getPractice().getCgmUid());
        // ListPage(1, 1) skips one practice and keeps one, yet the total still counts all three.
        ExtendedPracticeSearchResult page = service.searchDirectories(List.of("search"), null, null, null, null, null, null, new ListPage(1, 1));
        assertEquals(3, page.getTotal());
        assertEquals(1, page.getResults().size());
        // After these two calls a plain search is expected to return one practice: Munich is
        // excluded through setVisible and Potsdam through the blacklist.
        service.setVisible("Munich", true);
        service.addPracticesToBlacklist(List.of("Potsdam"));
        assertEquals(1, service.search(null, null, null, null, null, "search").size());
        // All three practices carry "dent", so Dentistry is the top entry when the limit is 1.
        assertEquals("Dentistry", service.getTopSpecialisations(1, "search").get(0).getName());
    }

    @Test
    public void matchesPhysiciansToPractices() throws Exception {
        PracticeService practices = lookup(PracticeService.class, "p1000");
        MatchService matches = lookup(MatchService.class, "p1000");
        String id = practices.create(practice("match-1", "match"), null);
        // createMatch takes the practice id, while existsMatch takes the practice's cgmUid.
        assertFalse(matches.createMatch("doc-1", id).isConfirmed());
        assertTrue(matches.existsMatch("doc-1", "match-1") && practices.existsMatch("doc-1", "match-1"));
        assertEquals(1, matches.findMatchesByFilter(new MatchFilter(null, "match-1", false)).size());
        assertEquals(id, practices.findMatchedCgmPractice("doc-1").iterator().next().getId());
        assertEquals(id, practices.findByPhysicianId("doc-1").getId());
        // Unmatching by physician id is expected to remove that physician's match.
        matches.unmatch("doc-1");
        assertFalse(matches.existsMatch("doc-1", "match-1"));
        assertEquals(id, matches.searchMatchingPractices(practice("other", "match"), "match-1", null, null).iterator().next().getId());
    }

    @Test
    public void keepsTheCallersFavorites() throws Exception {
        FavoritePracticesService favorites = lookup(FavoritePracticesService.class, "p2000");
        lookup(PracticeService.class, "p1000").create(practice("fav-1", "fav"), null);
        // fav-2 was never created, yet it can be added and removed as a favorite.
        favorites.addToFavorites(List.of("fav-1", "fav-2"));
        favorites.removeFromFavorites(List.of("fav-2"));
        FavoritePracticesFilter filter = new FavoritePracticesFilter();
        filter.setDirectory("fav");
        assertEquals(List.of("fav-1"), favorites.findFavorites(filter).stream().map(Practice::getCgmUid).toList());
        // Favorites belong to the signed-in user, so p3000 sees none of p2000's.
        assertTrue(lookup(FavoritePracticesService.class, "p3000").findFavorites(null).isEmpty());
        // Passed practices are marked by cgmUid against the caller's favorites; fav-1 remains and
        // fav-2 was removed.
        List<Practice> marked = favorites.readFavoritesIfRequired(List.of(practice("fav-1", "fav"), practice("fav-2", "fav")));
        assertTrue(marked.get(0).isFavorite());
        assertFalse(marked.get(1).isFavorite());
    }

    @Test
    public void checksTheCallersRoles() throws Exception {
        // p2000 may not create a practice, so p1000 creates the one the later calls need.
        assertThrows(EJBAccessException.class, () -> lookup(PracticeService.class, "p2000").create(practice("access-1", "access"), null));
        lookup(PracticeService.class, "p1000").create(practice("access-1", "access"), null);
        assertThrows(EJBAccessException.class, () -> lookup(PracticeService.class, "p3000").getVersion());
        assertThrows(EJBAccessException.class, () -> lookup(PracticeService.class, "p2000").deleteImage("access-1", ImageRole.LOGO, 1));
        // p1000 may delete an image, even where the practice has none.
        lookup(PracticeService.class, "p1000").deleteImage("access-1", ImageRole.LOGO, 1);
    }

    @Test
    public void refusesSearchesOverTheQuota() throws Exception {
        PracticeService service = lookup(PracticeService.class, "p2000");
        ScrapingPreventionService scraping = lookup(ScrapingPreventionService.class, "p1000");
        // Resets counts left by other tests, so this test starts at zero; the result is ignored.
        scraping.maintainScrapingIndex();
        System.setProperty("searchQuota", "1");
        try {
            // With quota 1, this first search brings the count to 1 and passes, and the next
            // brings it to 2 and is refused.
            service.search(null, null, null, null, null, "none");
            assertThrows(EJBAccessException.class, () -> service.searchByName(null, null, null, null, null, "none"));
            // The count of 2 exceeds the quota of 1, so localhost is blacklisted and the counts
            // are reset.
            assertEquals("blocked 127.0.0.1", scraping.maintainScrapingIndex());
            assertTrue(scraping.getBlacklist().contains("127.0.0.1"));
            scraping.addIpsToWhitelist(List.of("127.0.0.1"));
            // Whitelisted, the IP may search twice, although it is blacklisted and the quota is 1.
            service.search(null, null, null, null, null, "none");
            service.search(null, null, null, null, null, "none");
        } finally {
            // Restores the quota, blacklist and whitelist, because other tests in the same JVM
            // search from this IP.
            System.clearProperty("searchQuota");
            scraping.unblock(List.of("127.0.0.1"));
            scraping.removeIpsFromWhitelist(List.of("127.0.0.1"));
        }
    }
}
