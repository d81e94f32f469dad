/* Stand-in for LQREmotionKit's IEmotionSelectedListener (com.lqr.emoji): an emoji or a sticker was chosen. */
package com.lqr.emoji;

public interface IEmotionSelectedListener {
    void onEmojiSelected(String key);

    void onStickerSelected(String categoryName, String stickerName, String stickerBitmapPath);
}
