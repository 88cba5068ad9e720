/*
 * Runs onSuccess in a new RequestContext built from the caller's. If it throws anything, onError
 * runs instead, with the throwable placed in a fresh map under the name from errorKeyProvider.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import java.util.HashMap;
import java.util.Map;

public final class TryCatchStep extends BaseHandler {
    private CompositeOperator onSuccess;
    private CompositeOperator onError;
    private VariableExpression errorKeyProvider;

    public TryCatchStep(CompositeOperator onSuccess, CompositeOperator onError, VariableExpression errorKeyProvider) {
        this.onSuccess = onSuccess;
        this.onError = onError;
        this.errorKeyProvider = errorKeyProvider;
    }

    @Override
    public final ResponseHolder execute(RequestContext context, BridgeCall bridgeCall) {
        try {
            if (this.onSuccess != null) {
                // A null onSuccess, or a throwable with no onError, ends in an empty holder.
                return this.onSuccess.evaluate(new RequestContext(context), bridgeCall);
            }
        } catch (Throwable e) {
            if (this.onError != null) {
                Map<String, Object> map = new HashMap<>();
                if (this.errorKeyProvider != null) {
                    // Without errorKeyProvider the error branch runs with an empty map, so the
                    // throwable is not visible to it.
                    map.put(UrlBuilder.encode(this.errorKeyProvider.getName()), e);
                }
                // Exceptions thrown by onError are outside the try and propagate to the caller.
                return this.onError.evaluate(new RequestContext(map, context), bridgeCall);
            }
        }
        return new ResponseHolder(null);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TryCatchStep that = (TryCatchStep) o;
        if (this.onSuccess != null ? !this.onSuccess.equals(that.onSuccess) : that.onSuccess != null) {
            return false;
        }
        if (this.onError != null ? !this.onError.equals(that.onError) : that.onError != null) {
            return false;
        }
        return (this.errorKeyProvider != null ? this.errorKeyProvider.equals(that.errorKeyProvider) : that.errorKeyProvider == null);
    }

    @Override
    public final int hashCode() {
        // Uses the same 31-multiplier scheme over the three parts, counting a null part as 0.
        return (((((this.onSuccess != null ? this.onSuccess.hashCode() : 0) * 31) + (this.onError != null ? this.onError.hashCode() : 0)) * 31) + (this.errorKeyProvider != null ? this.errorKeyProvider.hashCode() : 0));
    }
}
