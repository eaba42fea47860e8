// Stand-in for the external decoding engine (PlayerType.ExternalPlayer, the default): the clock
// player of AbstractPlayer; it cannot decode encrypted streams and, like that engine, reports
// every failure under its generic code -10000.
package com.baijiayun.videoplayer.player.impl;

import com.google.gson.JsonObject;

public class ExternalPlayer extends AbstractPlayer {
    @Override
    protected boolean canDecode(JsonObject media) {
        return !media.has("encrypted") || !media.get("encrypted").getAsBoolean();
    }

    @Override
    protected String errorMessage(String detail) {
        return "what=-10000, extra=" + detail;
    }
}
