package unnamed;

import mivevo.myapplication.newStickerLib.StickerView;

/**
 * The delete icon's event: a tap on the icon removes the sticker it is drawn on, the view's
 * current sticker.
 */
public class IconClickListener {

    public void onIconClick(StickerView stickerView) {
        stickerView.removeSticker(stickerView.currentSticker);
    }
}
