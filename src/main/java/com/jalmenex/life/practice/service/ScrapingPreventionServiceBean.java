/*
 * Administers IP-based access limits by changing the shared PracticeStore: the whitelist, the
 * blacklist of IP to status, the imported ranges and the per-IP search counts.
 * maintainScrapingIndex turns counts above the quota into blacklist entries and then starts a new
 * counting period. The range import replaces the stored ranges with those read from the configured
 * feed.
 */
package com.jalmenex.life.practice.service;

import static com.jalmenex.life.practice.service.PracticeStore.lines;

import com.jalmenex.life.practice.api.*;
import com.jalmenex.life.practice.dto.*;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.ejb.EJB;
import javax.ejb.Stateless;

import org.apache.openejb.server.context.RequestInfos;

@Stateless
public class ScrapingPreventionServiceBean implements ScrapingPreventionService {

    @EJB
    private PracticeStore store;

    /**
     * Taken from the request info of the current remote call.
     */
    public String getMyIp() {
        return RequestInfos.info().ip;
    }

    public String maintainScrapingIndex() {
        // Read on each run, so a changed quota applies at once; a non-numeric value throws
        // NumberFormatException.
        int quota = Integer.parseInt(store.setting("searchQuota"));
        // Strictly above the quota: with quota 1 a count of 2 is blocked and a count of 1 is not.
        List<String> blocked = store.getScrapingIndex().entrySet().stream().filter(count -> count.getValue() > quota).map(Map.Entry::getKey).toList();
        blocked.forEach(ip -> block(ip, 429));
        // Resets every count, not only those that were blocked.
        store.getScrapingIndex().clear();
        return "blocked " + String.join(", ", blocked);
    }

    public List<IpRange> getImportableIpBlacklistRanges() {
        return lines(store.setting("ipBlacklistUrl")).map(line -> {
            // "a-b" gives the range a to b, and a line without a dash gives a range whose ends are
            // both that line.
            String[] range = line.trim().split("-");
            return new IpRange(range[0], range[range.length - 1]);
        }).toList();
    }

    public void importIpBlacklistRanges() {
        // Fetched before clearing, so a failing fetch leaves the old ranges in place.
        List<IpRange> ranges = getImportableIpBlacklistRanges();
        store.getIpRanges().clear();
        store.getIpRanges().addAll(ranges);
    }

    public void addIpsToWhitelist(Collection<String> ips) {
        store.getWhitelist().addAll(ips);
    }

    public void removeIpsFromWhitelist(Collection<String> ips) {
        store.getWhitelist().removeAll(ips);
    }

    /**
     * Replaces any earlier status for the same IP.
     */
    public void block(String ip, int status) {
        store.getIpBlacklist().put(ip, status);
    }

    public void unblock(Collection<String> ips) {
        store.getIpBlacklist().keySet().removeAll(ips);
    }

    /**
     * Copied so callers get a snapshot; the order follows the underlying set.
     */
    public Collection<String> getWhitelist() {
        return List.copyOf(store.getWhitelist());
    }

    public Collection<String> getBlacklist() {
        return List.copyOf(store.getIpBlacklist().keySet());
    }
}
