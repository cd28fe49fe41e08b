// Stand-in for com.imuxuan.floatingview (in the edge-reporting form the app uses), which no registry serves:
// the listener of the floating view.
package com.imuxuan.floatingview;

/**
 * Told when the floating view is removed, tapped, or snaps to a screen edge.
 */
public interface MagnetViewListener {

    void onRemove(FloatingMagnetView magnetView);

    void onClick(FloatingMagnetView magnetView);

    /**
     * The view has snapped to the left edge (isLeftEdge) or to the right edge.
     */
    void onMoveEdge(FloatingMagnetView magnetView, boolean isLeftEdge);
}
