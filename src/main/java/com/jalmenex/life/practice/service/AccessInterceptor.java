/*
 * Runs around each intercepted bean call. It first checks the caller's roles against the role
 * annotations on the interface method, or else on the interface itself. Then, for methods marked
 * dataScrapingProtected, it refuses a client IP that is blacklisted, falls inside a stored range
 * or goes over the search quota. A thread-local flag marks a call as checked, so nested bean calls
 * on the same thread skip both checks.
 */
package com.jalmenex.life.practice.service;

import com.jalmenex.life.common.dto.*;
import com.jalmenex.life.common.security.annotations.*;

import java.lang.reflect.AnnotatedElement;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.function.Predicate;
import java.util.function.ToLongFunction;

import javax.annotation.Resource;
import javax.ejb.EJB;
import javax.ejb.EJBAccessException;
import javax.ejb.EJBContext;
import javax.interceptor.AroundInvoke;
import javax.interceptor.InvocationContext;

import org.apache.openejb.server.context.RequestInfos;

/**
 * Checks a client's call against the security annotations of the bean's remote interface, and
 * refuses blocked or over-quota addresses on the methods protected against data scraping.
 */
public class AccessInterceptor {

    /**
     * Set only while a checked call proceeds and removed in finally, so later calls on a reused
     * thread are checked again.
     */
    private static final ThreadLocal<Boolean> CHECKED = new ThreadLocal<>();

    @Resource
    private EJBContext context;
    @EJB
    private PracticeStore store;

    @AroundInvoke
    public Object check(final InvocationContext invocation) throws Exception {
        if (CHECKED.get() != null) {
            return invocation.proceed();
        }
        // Annotations are read from the method with the same name and parameter types on the first
        // implemented interface, not from the bean class.
        Class<?> type = invocation.getTarget().getClass().getInterfaces()[0];
        Method method = type.getMethod(invocation.getMethod().getName(), invocation.getMethod().getParameterTypes());
        // Any of the three role annotations on the method replaces the interface-level ones, so
        // RequiresNone alone lifts every role check except ProUserRequiresAll.
        AnnotatedElement rules = method.isAnnotationPresent(RequiresNone.class) || method.isAnnotationPresent(RequiresAll.class)
                || method.isAnnotationPresent(RequiresAny.class) ? method : type;
        RequiresAll all = rules.getAnnotation(RequiresAll.class);
        RequiresAny any = rules.getAnnotation(RequiresAny.class);
        ProUserRequiresAll proUser = method.getAnnotation(ProUserRequiresAll.class);
        Predicate<String> granted = context::isCallerInRole;
        // Refused when a RequiresAll role is missing, no RequiresAny role is held, or a
        // ProUserRequiresAll role is missing; && binds before ||, giving three separate
        // alternatives.
        if (all != null && !Arrays.stream(all.value()).allMatch(granted) || any != null && Arrays.stream(any.value()).noneMatch(granted)
                || proUser != null && !Arrays.stream(proUser.value()).allMatch(granted)) {
            throw new EJBAccessException(method.getName() + " is not allowed for " + context.getCallerPrincipal().getName());
        }
        AccessRestriction restriction = method.getAnnotation(AccessRestriction.class);
        String ip = RequestInfos.info().ip;
        if (restriction != null && restriction.dataScrapingProtected() && ip != null && !store.getWhitelist().contains(ip)) {
            ToLongFunction<String> number = address -> Arrays.stream(address.split("\\.")).mapToLong(Long::parseLong).reduce(0, (sum, part) -> sum * 256 + part);
            long callerAddress = number.applyAsLong(ip);
            // A blacklist entry supplies its own status code; a range hit without such an entry
            // gives 403.
            Integer status = store.getIpBlacklist().get(ip);
            if (status == null && store.getIpRanges().stream().anyMatch(range -> number.applyAsLong(range.getFrom()) <= callerAddress
                    && callerAddress <= number.applyAsLong(range.getTo()))) {
                status = 403;
            }
            // The counter rises only when no earlier status was found. With searchQuota 3, the
            // fourth counted call reaches 4 and is refused with 429.
            if (status == null && store.getScrapingIndex().merge(ip, 1, Integer::sum) > Integer.parseInt(store.setting("searchQuota"))) {
                status = 429;
            }
            if (status != null) {
                throw new EJBAccessException(ip + " refused with status " + status);
            }
        }
        CHECKED.set(true);
        try {
            return invocation.proceed();
        } finally {
            CHECKED.remove();
        }
    }
}
