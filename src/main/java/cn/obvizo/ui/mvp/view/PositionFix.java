/*
 * Stores one offset and converts positions both ways: packToSelf subtracts it and unPackToReal
 * adds it, so with offset 2, 5 packs to 3 and 3 unpacks to 5.
 */
package cn.obvizo.ui.mvp.view;

public class PositionFix {
    private int offsetFix = 0;

    public PositionFix(){
        offsetFix = 0;
    }
    public PositionFix(int positionOffset){
        offsetFix = positionOffset;
    }

    public int getPositionOffset() {
        return offsetFix;
    }

    /**
     * There is no bounds check, so a position below the offset gives a negative result.
     */
    public int packToSelf(int realPosition) {
        return realPosition - offsetFix;
    }

    public int unPackToReal(int selfPosition) {
        return offsetFix + selfPosition;
    }

    /**
     * Replaces the offset; positions converted earlier are not adjusted.
     */
    public void initFixOffset(int positionOffset) {
        offsetFix = positionOffset;
    }
}
