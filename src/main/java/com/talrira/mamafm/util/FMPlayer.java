package com.talrira.mamafm.util;

import android.content.Context;
import android.media.MediaPlayer;

import com.talrira.mamafm.model.Radio;

import java.io.Serializable;
import java.util.List;

public class FMPlayer {
    /**
     * Single eager instance; the constructor is private and getPlayer() always returns this one.
     */
    private static FMPlayer player = new FMPlayer();
    private Context context;
    MediaPlayer mediaPlayer;
    private Radio currentRadio;
    private List<Radio> playList;
    public boolean isAutoPlay;
    private boolean prepearing;
    private boolean stopManual;
    private OnLoadMoreListener loadMoreListener;

    private int currentRadioIndex;

    private FMPlayer() {

    }

    public Radio getCurrentRadio() {
        return currentRadio;
    }

    public void setCurrentRadio(Radio currentRadio) {
        this.currentRadio = currentRadio;
    }

    public List<Radio> getPlayList() {
        return playList;
    }

    public void setPlayList(List<Radio> playList) {
        this.playList = playList;
    }

    public OnLoadMoreListener getLoadMoreListener() {
        return loadMoreListener;
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * A null radio does nothing. The same radioId resumes the existing player without reloading,
     * or leaves a stream still buffering to start by itself. Otherwise, or with no player, the
     * stream in radio.radio is loaded and the play is reported to the service, whose result is
     * ignored.
     */
    public void play(Radio radio) {
        if (radio != null) {
            if (currentRadio != null && currentRadio.radioId == radio.radioId && mediaPlayer != null) {
                if (!prepearing)
                    mediaPlayer.start();
            } else {
                currentRadio = radio;
                play(radio.radio);

                FMService.getService().playRadio(radio.radioId, new FMService.Callback<Object>() {
                    @Override
                    public void onSuccess(Object data) {

                    }

                    @Override
                    public void onError(int status, String message) {

                    }
                });
            }
        }
    }

    /**
     * Wraps to the first radio after the last: with 3 radios, index 2 becomes 0. Does nothing when
     * the list is null or empty or there is no current radio in it.
     */
    public void next() {
        int index = getCurrentRadioIndex();
        if (index != -1) {
            index++;
            index %= playList.size();

            Radio radio = playList.get(index);
            play(radio);
        }
    }

    public void pre() {
        int index = getCurrentRadioIndex();
        if (index != -1) {
            // wrap around to the last radio when at the first one
            index = (index - 1 + playList.size()) % playList.size();
            Radio radio = playList.get(index);
            play(radio);
        }
    }

    /**
     * indexOf matches by equals() first. The loop then falls back to radioId, so another Radio
     * object with the same id still counts. Returns -1 for a null or empty list, before any radio
     * or when nothing matches.
     */
    private int getCurrentRadioIndex() {
        if (playList == null || playList.size() == 0 || currentRadio == null) {
            return  -1;
        }

        int idx = playList.indexOf(currentRadio);
        if(idx==-1){
            for (int i = 0; i < playList.size(); i++) {
                Radio radio = playList.get(i);
                if(radio.radioId == currentRadio.radioId){
                    return i;
                }
            }
        }
        return idx;
    }

    public static FMPlayer getPlayer() {
        return player;
    }

    public void setup(Context context) {
        this.context = context;
    }

    /**
     * The previous player is stopped, reset and released before a new one is made, so only one
     * MediaPlayer holds the stream at a time.
     */
    public void play(final String path) {

        // 如果已经创建过播放器
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying())
                stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // The released player gives no completion, so a stop() above leaves no mark for the new one.
        stopManual = false;
        // 实例化一个MediaPlayer对象
        mediaPlayer = new MediaPlayer();

        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Starts only if no pause() or stop() cleared the flag while buffering.
                if (prepearing) {
                    prepearing = false;
                    mediaPlayer.start();
                }
            }
        });

        // 播放结束回调
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (stopManual) {//由于手动停止而引起的onCompletion,不跳到下一首
                    stopManual = false;
                } else {
                    // A natural end of playback advances to the next radio in the play list.
                    next();
                }
            }
        });

        try {
            mediaPlayer.setDataSource(path);
            // 异步缓冲
            prepearing = true;
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clearing the flag also cancels a pending auto-start during buffering.
     */
    public void pause() {
        prepearing = false;
        if (mediaPlayer != null && mediaPlayer.isPlaying())
            mediaPlayer.pause();
    }

    public void resume() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }

    }

    public void start() {
        mediaPlayer.start();
    }

    public void stop() {

        if (mediaPlayer != null) {
            prepearing = false;
            // stop() itself triggers no completion; the flag is consumed by the next onCompletion,
            // or cleared when another stream loads.
            stopManual = true;//由于是手动引起的停止,所以加标记,给停止事件用,就不会直接跳到下一首
            mediaPlayer.stop();
        }


    }

    /**
     * Returns -1 while there is no player or it is still buffering, when no duration is known yet.
     */
    public long getDuration() {
        if (mediaPlayer != null && !prepearing)
            return mediaPlayer.getDuration();

        return -1;
    }

    public long getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    public void terminate() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Counts buffering as playing, so a start that is still pending is treated like active
     * playback.
     */
    public boolean isPlaying() {
        if (mediaPlayer != null) {
            if (prepearing)
                return true;
            else
                return mediaPlayer.isPlaying();
        } else {
            return false;
        }

    }

    public interface OnLoadMoreListener extends Serializable{
        public void onLoadMore(int page, int pageSize, FMService.Callback<List<Radio>> callback);
    }
}
