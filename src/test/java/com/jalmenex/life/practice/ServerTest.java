/*
 * Checks remote sign-in and the IP lists against the running server. The import test points
 * ipBlacklistUrl at a temporary file whose range covers localhost. It then empties the file and
 * imports again, so that later tests can still search.
 */
package com.jalmenex.life.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.jalmenex.life.practice.api.*;
import com.jalmenex.life.practice.dto.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.ejb.EJBAccessException;
import javax.naming.AuthenticationException;

import org.junit.Test;

public class ServerTest extends RemoteTest {

    @Test
    public void signsInRemoteClients() throws Exception {
        // The server sees the local test client as 127.0.0.1.
        assertEquals("127.0.0.1", lookup(ScrapingPreventionService.class, "p2000").getMyIp());
        assertThrows(AuthenticationException.class, () -> login("p2000", "wrong"));
    }

    @Test
    public void keepsIpListsAndImportsBlacklistRanges() throws Exception {
        ScrapingPreventionService scraping = lookup(ScrapingPreventionService.class, "p1000");
        scraping.addIpsToWhitelist(List.of("10.0.0.1", "10.0.0.2"));
        scraping.removeIpsFromWhitelist(List.of("10.0.0.2"));
        assertEquals(List.of("10.0.0.1"), scraping.getWhitelist());
        scraping.block("10.0.0.3", 403);
        scraping.block("10.0.0.4", 429);
        // Both IPs count, although they were blocked with different statuses.
        assertEquals(2, scraping.getBlacklist().size());
        scraping.unblock(List.of("10.0.0.3"));
        assertEquals(List.of("10.0.0.4"), scraping.getBlacklist());
        // The configured default feed is expected to yield these two ranges; the second comes from
        // a line without a dash, so both ends are equal.
        assertEquals(List.of(new IpRange("192.0.2.0", "192.0.2.255"), new IpRange("198.51.100.7", "198.51.100.7")),
                scraping.getImportableIpBlacklistRanges());

        PracticeService practices = lookup(PracticeService.class, "p2000");
        // A file URI works because lines opens any URL.
        Path feed = Files.writeString(Files.createTempFile("ranges", ".txt"), "127.0.0.0-127.0.0.255\n");
        System.setProperty("ipBlacklistUrl", feed.toUri().toString());
        try {
            scraping.importIpBlacklistRanges();
            assertEquals("127.0.0.1 refused with status 403",
                    assertThrows(EJBAccessException.class, () -> practices.search(null, null, null, null, null, "none")).getMessage());
        } finally {
            // Clearing the property alone would not help, because imported ranges stay in the
            // store; importing the emptied file replaces them with none.
            Files.writeString(feed, "");
            scraping.importIpBlacklistRanges();
            System.clearProperty("ipBlacklistUrl");
        }
        // Searching works again once the ranges are gone.
        practices.search(null, null, null, null, null, "none");
    }
}
