// Stand-in for the built-in decoding engine (PlayerType.BJYPlayer): the clock player of
// AbstractPlayer; it decodes every stream, encrypted ones included.
package com.baijiayun.videoplayer.player.impl;

public class BJYPlayer extends AbstractPlayer {
    @Override
    protected String errorMessage(String detail) {
        return "BJYPlayer open failed: " + detail;
    }
}
