package com.lanvelor.fnsdk.tool.catappult;

public final class R {
    private R() {
    }
}
