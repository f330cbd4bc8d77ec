/*
 * Base for the remote tests: it signs users in over the ejbd protocol, finds beans by a naming
 * rule, and builds minimal practices for tests to create.
 */
package com.jalmenex.life.practice;

import com.jalmenex.life.practice.dto.*;

import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * Starts the server once, as the start command does, and calls its beans as a remote client.
 */
public abstract class RemoteTest {

    static {
        // Runs when the first subclass loads, before any test method, and only once per JVM, so
        // every test class shares one server and one store.
        PracticeServer.start();
    }

    /**
     * Each call opens a new context; the server checks the credentials, and a wrong password
     * raises AuthenticationException, as ServerTest shows.
     */
    protected static Context login(final String user, final String password) throws NamingException {
        Properties properties = new Properties();
        properties.put(Context.INITIAL_CONTEXT_FACTORY, "org.apache.openejb.client.RemoteInitialContextFactory");
        properties.put(Context.PROVIDER_URL, "ejbd://localhost:4201");
        properties.put(Context.SECURITY_PRINCIPAL, user);
        properties.put(Context.SECURITY_CREDENTIALS, password);
        return new InitialContext(properties);
    }

    @SuppressWarnings("unchecked")
    protected static <T> T lookup(final Class<T> type, final String user) throws NamingException {
        // Every test user has the password "secret"; the name is the interface's simple name plus
        // "BeanRemote", e.g. "PracticeServiceBeanRemote".
        return (T) login(user, "secret").lookup(type.getSimpleName() + "BeanRemote");
    }

    /**
     * The name is derived from the cgmUid, e.g. "Practice rec-1", and the practice starts visible.
     */
    protected static Practice practice(final String cgmUid, final String directory) {
        Practice practice = new Practice();
        practice.setCgmUid(cgmUid);
        practice.setDirectory(directory);
        practice.setName("Practice " + cgmUid);
        practice.setVisible(true);
        return practice;
    }
}
