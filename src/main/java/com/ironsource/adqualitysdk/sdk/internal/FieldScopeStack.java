/*
 * Keeps a stack of field lists in which depth indexes the innermost list. The constructor opens
 * scope 0, push and pop add and drop the top list, and addField and removeField act only on that
 * top list.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * A stack of field lists. Fields are added to and removed from the innermost scope.
 */
public final class FieldScopeStack {

    private int depth = -1;
    private List<List<Field>> scopes = new ArrayList<>();

    public FieldScopeStack() {
        ++this.depth;
        scopes.add(this.depth, new ArrayList());
    }

    final void addField(Field field) {
        scopes.get(this.depth).add(field);
    }

    final void removeField(Field field) {
        scopes.get(this.depth).remove(field);
    }

    final void push() {
        ++depth;
        scopes.add(depth, new ArrayList());
    }

    /**
     * The list at depth is removed before depth drops, so the list below becomes the one that
     * addField and removeField use.
     */
    final void pop() {
        scopes.remove(depth);
        --depth;
    }

    final List<List<Field>> getScopes() {
        return scopes;
    }

}
