package com;

import com.galtefen.reversemoviemaker.videotrimmer.customVideoViews.CustomRangeSeekBar;

/**
 * Hears a CustomRangeSeekBar's thumbs. The index is 0 for the start thumb and 1 for the end thumb,
 * and the value is in percent, 0 to 100.
 */
public interface RangeSeekListener {
    void onCreate(CustomRangeSeekBar bar, int index, float value);

    void onSeek(CustomRangeSeekBar bar, int index, float value);

    void onSeekStart(CustomRangeSeekBar bar, int index, float value);

    void onSeekStop(CustomRangeSeekBar bar, int index, float value);
}
