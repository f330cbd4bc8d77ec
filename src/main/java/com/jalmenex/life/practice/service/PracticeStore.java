/*
 * Holds the server's whole state in memory in one container singleton: concurrent maps and sets
 * for practices, matches, suggestions, favorites and IP lists, plus settings loaded from a
 * classpath properties file. Service beans inject it and change these collections directly through
 * the generated getters, so every caller shares them and the concurrent collection types do all
 * the thread coordination. The static helpers, one of which ScrapingPreventionServiceBean imports
 * statically, cover null checks, optional filters, paging and reading line lists from a URL.
 */
package com.jalmenex.life.practice.service;

import com.jalmenex.life.common.dto.*;
import com.jalmenex.life.practice.dto.*;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Stream;

import javax.ejb.EJBException;
import javax.ejb.Singleton;
import javax.interceptor.ExcludeDefaultInterceptors;

import lombok.Getter;
import lombok.Setter;
import lombok.SneakyThrows;

import org.joda.time.DateTime;

/**
 * All state of the practice server, held in memory, and its settings.
 */
@Singleton
@ExcludeDefaultInterceptors
@Getter
public class PracticeStore {

    /**
     * Filled once in the constructor; read it through setting so that system properties take
     * precedence.
     */
    private final Properties settings = new Properties();
    private final Map<String, Practice> practices = new ConcurrentHashMap<>();
    private final Set<String> indexed = ConcurrentHashMap.newKeySet();
    private final Set<String> blacklist = ConcurrentHashMap.newKeySet();
    private final Map<String, Match> matches = new ConcurrentHashMap<>();
    private final Map<String, Set<String>> suggestions = new ConcurrentHashMap<>();
    private final Set<String> whitelist = ConcurrentHashMap.newKeySet();
    /**
     * Maps a blocked IP to the status given to block, for example 429 when maintainScrapingIndex
     * blocks it.
     */
    private final Map<String, Integer> ipBlacklist = new ConcurrentHashMap<>();
    /**
     * Copy-on-write, so code iterating the ranges works on a snapshot while an import clears and
     * refills the list.
     */
    private final List<IpRange> ipRanges = new CopyOnWriteArrayList<>();
    /**
     * Per-IP counts that maintainScrapingIndex compares with the searchQuota setting before
     * clearing the whole map.
     */
    private final Map<String, Integer> scrapingIndex = new ConcurrentHashMap<>();
    private final Map<String, Set<String>> favorites = new ConcurrentHashMap<>();
    /**
     * Read once at construction, so a later change to the system property does not affect it.
     */
    private final String indexTemplate;
    /**
     * Volatile so that a timestamp set on one request thread is visible to others without locking.
     */
    @Setter
    private volatile DateTime lastModifiedAppointmentConfig;

    /**
     * A missing resource makes load fail, and the exception escapes undeclared, so the singleton
     * cannot be built.
     */
    @SneakyThrows
    public PracticeStore() {
        try (InputStream in = getClass().getResourceAsStream("/practice.properties")) {
            settings.load(in);
        }
        // Must follow load, because setting falls back to the loaded file values.
        indexTemplate = setting("indexTemplate");
    }

    /**
     * Looked up on every call, so System.setProperty("searchQuota", "1") overrides the file value
     * until the property is cleared; returns null if neither source has the key.
     */
    public String setting(final String key) {
        return System.getProperty(key, settings.getProperty(key));
    }

    public Stream<Practice> practices() {
        return practices.values().stream();
    }

    public Stream<Practice> practices(final String directory) {
        return practices().filter(practice -> matches(directory, practice.getDirectory()));
    }

    /**
     * Returns the value unchanged, or for null throws, e.g. what "Practice" gives "Practice not
     * found".
     */
    public static <T> T required(final T value, final String what) {
        if (value == null) {
            throw new EJBException(what + " not found");
        }
        return value;
    }

    /**
     * A null wanted means no filter and matches everything; otherwise a null value never matches.
     */
    public static boolean matches(final Object wanted, final Object value) {
        return wanted == null || wanted.equals(value);
    }

    /**
     * No page returns everything; otherwise the offset is skipped first, and a limit of zero or
     * less means no limit, so ListPage(1, 1) over three items keeps only the second.
     */
    public static <T> List<T> page(final Stream<T> items, final ListPage page) {
        return (page == null ? items : items.skip(page.getOffset()).limit(page.getLimit() <= 0 ? Long.MAX_VALUE : page.getLimit())).toList();
    }

    /**
     * Reads the whole body as UTF-8 before the input closes, so the returned stream does not
     * depend on the connection; only lines starting exactly with "#" are dropped, so blank lines
     * stay.
     */
    @SneakyThrows
    public static Stream<String> lines(final String url) {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8).lines().filter(line -> !line.startsWith("#"));
        }
    }
}
