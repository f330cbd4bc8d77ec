/*
 * Remote EJB contract for managing IP access lists. IPs are added to or removed from a whitelist,
 * blocked with an int status or unblocked, and blacklist ranges are listed and imported. Both
 * lists can be read back as collections of strings.
 */
package com.jalmenex.life.practice.api;

import com.jalmenex.life.practice.dto.IpRange;

import java.util.Collection;
import java.util.List;

import javax.annotation.Nonnull;
import javax.ejb.Remote;

@Remote
public interface ScrapingPreventionService {

    String getMyIp();

    String maintainScrapingIndex();

    List<IpRange> getImportableIpBlacklistRanges();

    void importIpBlacklistRanges();

    void addIpsToWhitelist(Collection<String> ips);

    void removeIpsFromWhitelist(Collection<String> ips);

    /**
     * Blocks a single required IP with a status code, while unblock takes a whole collection of
     * IPs.
     */
    void block(@Nonnull String ip, int status);

    void unblock(Collection<String> ips);

    Collection<String> getWhitelist();

    Collection<String> getBlacklist();
}
