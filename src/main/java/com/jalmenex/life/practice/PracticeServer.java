package com.jalmenex.life.practice;

import java.util.Map;

import javax.ejb.embeddable.EJBContainer;

/**
 * Starts the practice server: the beans run in an embedded OpenEJB container that serves them to
 * remote clients over ejbd.
 */
public final class PracticeServer {

    public static EJBContainer start() {
        return EJBContainer.createEJBContainer(Map.of("openejb.embedded.remotable", "true"));
    }

    public static void main(final String[] args) throws InterruptedException {
        start();
        System.out.println("Practice server ready at ejbd://localhost:4201");
        Thread.currentThread().join();
    }
}
