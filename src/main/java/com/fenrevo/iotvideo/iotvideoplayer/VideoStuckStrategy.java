/*
 * Keeps a sliding window of the last five rendered-to-total frame ratios. Playback counts as stuck
 * when their average falls below 0.6.
 */
package com.fenrevo.iotvideo.iotvideoplayer;

import java.util.ArrayList;

public class VideoStuckStrategy implements IVideoStuckStrategy {
    private static final String TAG = "VideoStuckStrategy";
    private static final int STATISTICS_COUNT = 5;
    private static final float MIN_PROPORTION = 0.6f;

    private final ArrayList<Float> mFramesProportionList = new ArrayList<>();

    /**
     * @param renderFrames 总共渲染多少帧
     * @param totalFrames  总共多少帧
     * @return 是否卡顿
     */
    @Override
    public boolean isVideoStuck(int renderFrames, int totalFrames) {
        // 渲染/总共
        float framesProportion;
        // Zero total frames returns false without recording a sample, which avoids dividing by
        // zero.
        if (totalFrames == 0) {
            return false;
        }

        framesProportion = (float) renderFrames / (float) totalFrames;
        // Removing the oldest ratio first keeps the window at five entries at most.
        if (mFramesProportionList.size() == STATISTICS_COUNT) {
            mFramesProportionList.remove(0);
        }
        mFramesProportionList.add(framesProportion);

        // Fewer than five samples always yields false. For example, 0.5, 0.5, 0.6, 0.7 and 0.6
        // average 0.58, which counts as stuck.
        if (mFramesProportionList.size() >= STATISTICS_COUNT) {
            float tempProportion = 0;
            for (Float p : mFramesProportionList) {
                tempProportion += p;
            }
            tempProportion /= STATISTICS_COUNT;
            return (tempProportion < MIN_PROPORTION);
        }
        return false;
    }

    @Override
    public void resetStrategy() {
        // After a reset, the next four calls return false again.
        mFramesProportionList.clear();
    }
}
