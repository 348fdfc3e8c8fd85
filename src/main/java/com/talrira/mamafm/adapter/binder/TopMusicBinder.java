/*
 * Shows a radio's cover and a play or pause glyph as one cell of the horizontal list inside a top
 * user card.
 */
package com.talrira.mamafm.adapter.binder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.talrira.mamafm.R;
import com.talrira.mamafm.model.Radio;
import com.talrira.mamafm.util.FMPlayer;

public class TopMusicBinder extends BaseViewHolderBinder<Radio> {

  @Bind(R.id.title) ImageView image;
  @Bind(R.id.play) TextView play;

  @Override public void bindView(View itemView) {

  }

  @Override public void bindModel(Radio data) {
    getRequestManager()
        .load(data.image)
        .placeholder(R.drawable.bg_loading_2)
        .into(image);
    // The glyph is pause only when the shared player has a current radio with the same radioId as
    // this item and is playing. For example, with radio 7 playing, item 7 shows pause, while item
    // 8, or item 7 on a paused player, shows play.
    Radio radio = FMPlayer.getPlayer().getCurrentRadio();
    if (radio != null && data != null && radio.radioId == data.radioId && FMPlayer.getPlayer().isPlaying()) {
      play.setText(R.string.icon_pause);
    } else {
      play.setText(R.string.icon_play);
    }
  }

  @Override public int getLayout() {
    return R.layout.item_top_music;
  }
}
