/*
 * Binds one radio to a hot-music list row: title, cover image, uploader name and play count, plus
 * a play or pause icon taken from the shared player's state. Tapping the row's play view reports
 * 'click' with the bound radio through onStatus.
 */
package com.talrira.mamafm.adapter.binder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.talrira.mamafm.R;
import com.talrira.mamafm.model.Radio;
import com.talrira.mamafm.util.FMPlayer;

public class HotMusicEveViewBinder extends BaseViewHolderBinder<Radio> {

    @Override
    public void bindView(View itemView) {

    }
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.user_name)
    TextView name;
    @Bind(R.id.playing_count)
    TextView playing;
    @Bind(R.id.playButton)
    TextView play;
    @Bind(R.id.image)
    ImageView image;
    @Override
    public void bindModel(Radio data) {
        title.setText(data.title);
        getRequestManager().load(data
                .image).placeholder(R.drawable.bg_loading_2).into(image);
        // Uses the nested user's name when present and falls back to the radio's username field
        // otherwise.
        if (data.user != null) {
            name.setText(data.user.name);
        } else {
            name.setText(data.username);
        }
        playing.setText(data.playingCount+"");
        updatePlayButton();
    }

    public void updatePlayButton() {
        Radio radio = FMPlayer.getPlayer().getCurrentRadio();

        // The getData() null check lets this run with no radio bound, which then shows play.
        if (radio != null && getData() != null && radio.radioId == getData().radioId && FMPlayer.getPlayer().isPlaying()) {
            play.setText(R.string.icon_pause);
        } else {
            play.setText(R.string.icon_play);
        }
    }

    @Override
    public int getLayout() {
        return R.layout.item_hot_music;
    }

    @OnClick(R.id.play)
    public void play() {
        onStatus("click", getData());
    }

}
