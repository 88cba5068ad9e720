/*
 * Wraps one fixed value as an expression: evaluate returns a new ResponseHolder around it on each
 * call, ignoring context and connection, and toString, equals and hashCode all follow the value,
 * null included.
 */
package com.ironsource.adqualitysdk.sdk.internal;

public class ValueWrapper<T> extends Expression {

    private T t;

    public ValueWrapper(T value, ResponseListener aResponseListener) {
        super(aResponseListener);
        this.t = value;
    }

    @Override
    public final ResponseHolder evaluate(RequestContext requestContext, ConnectionInfo connectionInfo) {
        // A fresh holder on each call, so separate evaluations never share one holder.
        return new ResponseHolder(this.t);
    }

    @Override
    public String toString() {
        return String.valueOf(this.t);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The getClass test means a subclass instance never equals a plain ValueWrapper holding
        // the same value.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        ValueWrapper valueWrapper = (ValueWrapper) obj;
        T t = this.t;
        if (t != null) {
            return t.equals(valueWrapper.t);
        }
        return valueWrapper.t == null;
    }

    @Override
    public int hashCode() {
        T t = this.t;
        // 0 for null, matching equals, where two null values are equal.
        return t != null ? t.hashCode() : 0;
    }
}
