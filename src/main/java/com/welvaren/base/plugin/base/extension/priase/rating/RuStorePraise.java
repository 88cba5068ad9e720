/*
 * Adapts the RuStore praise component to the RatingHandler interface. init forwards to it,
 * showRating turns its submit and close events into the RatingCallback's onScore and onCancel, and
 * openStore passes the store guide's result flag on to the SsjjHaiWaiListener. Neither showRating
 * nor openStore reads its params argument.
 */
package com.welvaren.base.plugin.base.extension.priase.rating;

import android.content.Context;

import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.third.bean.PayResult;
import com.welvaren.third.callback.PayCallback;
import com.welvaren.third.rustore.core.storePraise.RuStoreStorePraise;
import com.welvaren.third.rustore.core.storePraise.RuStoreStorePraiseCallback;

public class RuStorePraise implements RatingHandler {
    /**
     * One component instance per handler, created with it and used by all three methods.
     */
    private final RuStoreStorePraise ruStorePraise = new RuStoreStorePraise();
    @Override
    public void init(Context context) {
        ruStorePraise.init(context);
    }

    @Override
    public void showRating(Context context, SsjjHaiWaiParams params, final RatingCallback callback) {
        // A null callback turns both events into no-ops.
        ruStorePraise.show(context, new RuStoreStorePraiseCallback() {
            @Override
            public void onSubmit(String msg) {
                if(callback != null){
                    callback.onScore(msg);
                }
            }

            @Override
            public void onClose() {
                if(callback != null){
                    callback.onCancel();
                }
            }
        });
    }

    @Override
    public void openStore(Context context, SsjjHaiWaiParams params, final SsjjHaiWaiListener listener) {
        ruStorePraise.showGuide(context, new PayCallback() {
            @Override
            public void onCallback(int flag, String msg, PayResult result) {
                if(listener == null){
                    return;
                }
                // Flags 0 and 2 pass through unchanged, every other flag becomes 1, and the
                // listener always receives null params.
                if(flag == 0){
                    listener.onCallback(0,msg,null);
                }else if(flag == 2){
                    listener.onCallback(2,msg,null);
                }else{
                    listener.onCallback(1,msg,null);
                }
            }
        });
    }
}
