// Stand-in for the LiteAV (native-only) live pull player, com.tencent.live2.impl.V2TXLivePlayerImpl:
// keeps the view, observer, render settings and URL it is given and plays nothing. Return codes follow
// the SDK: 0 = ok, -2 = invalid parameter (empty URL).
package com.tencent.live2.impl;

import android.content.Context;

import com.tencent.live2.V2TXLiveDef;
import com.tencent.live2.V2TXLivePlayer;
import com.tencent.live2.V2TXLivePlayerObserver;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class V2TXLivePlayerImpl extends V2TXLivePlayer {
    private V2TXLivePlayerObserver observer;
    private TXCloudVideoView renderView;
    private V2TXLiveDef.V2TXLiveRotation rotation = V2TXLiveDef.V2TXLiveRotation.V2TXLiveRotation0;
    private V2TXLiveDef.V2TXLiveFillMode fillMode = V2TXLiveDef.V2TXLiveFillMode.V2TXLiveFillModeFill;
    private String url;
    private float cacheMinTime = 1f;
    private float cacheMaxTime = 5f;
    private int volume = 100;

    public V2TXLivePlayerImpl(Context context) {
    }

    @Override
    public void setObserver(V2TXLivePlayerObserver observer) {
        this.observer = observer;
    }

    @Override
    public int setRenderView(TXCloudVideoView view) {
        renderView = view;
        return 0;
    }

    @Override
    public int setRenderRotation(V2TXLiveDef.V2TXLiveRotation rotation) {
        this.rotation = rotation;
        return 0;
    }

    @Override
    public int setRenderFillMode(V2TXLiveDef.V2TXLiveFillMode mode) {
        fillMode = mode;
        return 0;
    }

    @Override
    public int startPlay(String url) {
        if (url == null || url.isEmpty()) {
            return -2;
        }
        this.url = url;
        return 0;
    }

    @Override
    public int stopPlay() {
        url = null;
        return 0;
    }

    /** The stand-in's own call (not SDK API): the URL playing now, null when stopped. */
    public String playingUrl() {
        return url;
    }

    @Override
    public int isPlaying() {
        return url != null ? 1 : 0;
    }

    @Override
    public int setCacheParams(float minTime, float maxTime) {
        if (minTime <= 0 || maxTime <= 0 || minTime > maxTime) {
            return -2;
        }
        cacheMinTime = minTime;
        cacheMaxTime = maxTime;
        return 0;
    }

    @Override
    public int setPlayoutVolume(int volume) {
        this.volume = Math.max(0, Math.min(100, volume));
        return 0;
    }
}
