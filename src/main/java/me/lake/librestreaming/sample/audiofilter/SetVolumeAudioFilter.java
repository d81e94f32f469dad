package me.lake.librestreaming.sample.audiofilter;

import me.lake.librestreaming.filter.softaudiofilter.BaseSoftAudioFilter;

/**
 * Scales each 16-bit little-endian PCM sample by the volume scale: 1 keeps the sound, 0 mutes it.
 * Results are clipped to the 16-bit range.
 */
public class SetVolumeAudioFilter extends BaseSoftAudioFilter {
    private float volumeScale = 1.0f;

    public void setVolumeScale(float scale) {
        volumeScale = scale;
    }

    public float getVolumeScale() {
        return volumeScale;
    }

    @Override
    public boolean onFrame(byte[] orignBuff, byte[] targetBuff, long presentationTimeMs, int sequenceNum) {
        int n = Math.min(orignBuff.length, targetBuff.length) & ~1;
        for (int i = 0; i < n; i += 2) {
            short sample = (short) ((orignBuff[i] & 0xff) | (orignBuff[i + 1] << 8));
            int scaled = Math.round(sample * volumeScale);
            scaled = Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, scaled));
            targetBuff[i] = (byte) (scaled & 0xff);
            targetBuff[i + 1] = (byte) ((scaled >> 8) & 0xff);
        }
        return true;
    }
}
