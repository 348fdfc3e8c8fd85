/*
 * Same hot-music row as HotMusicEveViewBinder, inflated from the odd-row layout.
 */
package com.talrira.mamafm.adapter.binder;

import com.talrira.mamafm.R;

public class HotMusicOddViewBinder extends HotMusicEveViewBinder {

    @Override
    public int getLayout() {
        return R.layout.item_hot_music_odd;
    }
}
