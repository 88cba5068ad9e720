/*
 * Decides whether an intercepted invocation qualifies by running an optional type check and then
 * an optional script action. Builder fills in both parts, and a where call replaces any earlier
 * one, so only the last type rule counts.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import java.util.ArrayList;
import java.util.List;

public final class TargetMatcher {
    private ClassMatcher matcher;
    private ScriptFunction action;

    /**
     * Both checks are optional, so with neither set every invocation matches; the action runs only
     * after the type check passes.
     */
    public final boolean matches(InvocationResult invocation, RequestContext context, BridgeCall call, List<Object> args) {
        if (matcher != null && !matcher.matches(invocation)) {
            return false;
        }
        if (action != null) {
            // Copying keeps the caller's list unchanged; args [a, b] become [invocation, a, b].
            List argList = new ArrayList<>(args);
            argList.add(0, invocation);
            return action.execute(context, call, argList).isSuccess();
        }
        return true;
    }

    static final class InstanceOfMatcher extends ClassMatcher {
        InstanceOfMatcher(Class type) {
            super(type);
        }

        @Override
        final boolean matches(InvocationResult invocation) {
            // isInstance returns false for a null instance; the other two matchers check the
            // target's type, not the instance.
            return getType2().isInstance(invocation.getInstance());
        }
    }

    static final class ExactTypeMatcher extends ClassMatcher {
        ExactTypeMatcher(Class type) {
            super(type);
        }

        @Override
        public final boolean matches(InvocationResult invocation) {
            // Exact equality, so a subclass of the given type does not match.
            return getType2().equals(invocation.getTarget().getType());
        }
    }

    static final class AssignableTypeMatcher extends ClassMatcher {
        AssignableTypeMatcher(Class type) {
            super(type);
        }

        @Override
        public final boolean matches(InvocationResult invocation) {
            // Passes for the given type itself or any subtype of it.
            return getType2().isAssignableFrom(invocation.getTarget().getType());
        }
    }

    abstract static class ClassMatcher {
        private Class type;

        ClassMatcher(Class type) {
            this.type = type;
        }

        final Class getType2() {
            return type;
        }

        abstract boolean matches(InvocationResult invocation);
    }

    public static final class Builder {
        /**
         * build hands out this same object, so builder calls made after build still change it.
         */
        private TargetMatcher matcher = new TargetMatcher();

        public final Builder whereAssignableTo(Class type) {
            matcher.matcher = new AssignableTypeMatcher(type);
            return this;
        }

        public final Builder whereExactType(Class type) {
            matcher.matcher = new ExactTypeMatcher(type);
            return this;
        }

        public final Builder whereInstanceOf(Class type) {
            matcher.matcher = new InstanceOfMatcher(type);
            return this;
        }

        public final Builder withAction(ScriptFunction action) {
            matcher.action = action;
            return this;
        }

        public final TargetMatcher build() {
            return matcher;
        }
    }
}
