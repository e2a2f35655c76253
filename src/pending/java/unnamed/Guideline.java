/*
 * Models a guideline, a zero-thickness line whose single anchor is placed at an offset from the
 * parent's begin edge, at an offset back from its end edge, at a fraction tied to the end edge, or
 * at a final value set directly. setOrientation picks which anchor (left for orientation 1, top
 * otherwise) fills every anchor slot. addToSolver turns the chosen placement into solver
 * equations, and updateSolver reads the solved position back and stretches the line across the
 * parent. setAnchorOffset flags a pending solve that the next addToSolver consumes once the anchor
 * has a final value.
 */
package unnamed;

import java.util.ArrayList;

public final class Guideline extends LayoutNode {
    /**
     * -1 means unset for guideBegin, guideEnd and guidePercent; addToSolver checks them in that
     * order, so guideBegin wins when several are set.
     */
    public int guideBegin = -1;
    public int guideEnd = -1;

    public float guidePercent = -1.0F;
    public WidgetAnchor anchor;
    public int orientation;
    /**
     * Set by setAnchorOffset and cleared only when addToSolver has used the anchor's final value.
     */
    public boolean needsSolve;

    public final void setAnchorOffset(int offset) {
        this.anchor.setFinalValue(offset);
        this.needsSolve = true;
    }

    @Override
    public final boolean isSolvable() {
        return true;
    }

    public final void setOrientation(int orientation) {
        // Does nothing when the orientation is unchanged, so the anchor list is rebuilt only on a
        // real change.
        if (this.orientation != orientation) {
            this.orientation = orientation;
            ArrayList anchorList = this.anchors;
            anchorList.clear();
            // Orientation 1 uses the left anchor, and updateSolver then positions the line by x;
            // any other value uses top and positions by y.
            if (this.orientation == 1) {
                this.anchor = this.left;
            } else {
                this.anchor = this.top;
            }
            anchorList.add(this.anchor);
            WidgetAnchor[] anchorArray = this.listAnchors;
            int length = anchorArray.length;
            // Every slot points to the same anchor, so a lookup through any slot resolves to the
            // guideline's one anchor.
            for (int i = 0; i < length; i++) {
                anchorArray[i] = this.anchor;
            }
        }
    }

    @Override
    public final void addToSolver(SolverSystem system, boolean optimize) {
        WidgetAnchor end;
        WidgetAnchor begin;
        LayoutNode parent = this.parent;
        if (parent != null) {
            // These parent anchors, types 2 and 4, serve as begin and end when orientation is not
            // 0; orientation 0 uses types 3 and 5 instead.
            WidgetAnchor horizontalBegin = parent.getAnchor(2);
            WidgetAnchor horizontalEnd = parent.getAnchor(4);
            LayoutNode layoutNode = this.parent;
            int endWrapContent = 0;
            // endWrapContent becomes 1 when the parent's dimension behavior on the guideline's
            // axis is 2, and then extra strength-5 constraints keep the guideline between begin
            // and end; orientation 0 recomputes it from index 1.
            if (layoutNode != null && layoutNode.dimensionBehaviors[0] == 2) {
                endWrapContent = 1;
            }
            if (this.orientation == 0) {
                begin = parent.getAnchor(3);
                end = parent.getAnchor(5);
                LayoutNode layoutNode3 = this.parent;
                if (layoutNode3 != null && layoutNode3.dimensionBehaviors[1] == 2) {
                    endWrapContent = 1;
                } else {
                    endWrapContent = 0;
                }
            } else {
                begin = horizontalBegin;
                end = horizontalEnd;
            }
            // A final value set through setAnchorOffset overrides the offset and percent
            // equations; without one, needsSolve stays true until a later call finds the value.
            if (this.needsSolve && this.anchor.hasFinalValue) {
                LinearVariable variable = system.createAnchorVariable(this.anchor);
                system.addValueEquality(variable, this.anchor.getFinalValue());
                int beginOffset = this.guideBegin;
                if (beginOffset != -1) {
                    if (endWrapContent != 0) {
                        system.addGreaterThan(system.createAnchorVariable(end), variable, 0, 5);
                    }
                } else if (this.guideEnd != -1 && endWrapContent != 0) {
                    LinearVariable variable2 = system.createAnchorVariable(end);
                    system.addGreaterThan(variable, system.createAnchorVariable(begin), 0, 5);
                    system.addGreaterThan(variable2, variable, 0, 5);
                }
                this.needsSolve = false;
            } else if (this.guideBegin != -1) {
                LinearVariable variable3 = system.createAnchorVariable(this.anchor);
                // Places the guideline guideBegin past the begin anchor at strength 8; for
                // example, guideBegin 40 with begin at 0 ties it to 40.
                system.addOffsetEquality(variable3, system.createAnchorVariable(begin), this.guideBegin, 8);
                if (endWrapContent != 0) {
                    system.addGreaterThan(system.createAnchorVariable(end), variable3, 0, 5);
                }
            } else {
                int endOffset = this.guideEnd;
                if (endOffset != -1) {
                    LinearVariable variable4 = system.createAnchorVariable(this.anchor);
                    LinearVariable variable5 = system.createAnchorVariable(end);
                    // The offset is passed negated, mirroring the begin case, so the guideline is
                    // measured back from the end anchor.
                    system.addOffsetEquality(variable4, variable5, -endOffset, 8);
                    if (endWrapContent != 0) {
                        system.addGreaterThan(variable4, system.createAnchorVariable(begin), 0, 5);
                        system.addGreaterThan(variable5, variable4, 0, 5);
                        return;
                    }
                    return;
                }
                float f = this.guidePercent;
                if (f != -1.0f) {
                    LinearVariable guideVariable = system.createAnchorVariable(this.anchor);
                    LinearVariable endVariable = system.createAnchorVariable(end);
                    // The row holds -1 for the guideline and f for the end anchor and no begin
                    // term; if the row is held at zero, f 0.25 with end at 400 places the
                    // guideline at 100.
                    EquationRow row = system.createRow();
                    row.terms.put(guideVariable, -1.0F);
                    row.terms.put(endVariable, f);
                    system.addRow(row);
                }
            }
        }
    }

    @Override
    public final boolean isPendingSolve() {
        // Both this and hasPendingSolve report needsSolve.
        return this.needsSolve;
    }

    @Override
    public final boolean hasPendingSolve() {
        return this.needsSolve;
    }

    /**
     * The orientation field starts at 0, so the constructor sets up the top anchor just as
     * setOrientation(0) would, and a later setOrientation(0) changes nothing.
     */
    public Guideline() {
        this.anchor = this.top;
        this.anchors.clear();
        this.anchors.add(this.anchor);
        int length = this.listAnchors.length;
        for (int i2 = 0; i2 < length; i2++) {
            this.listAnchors[i2] = this.anchor;
        }
    }

    @Override
    public final WidgetAnchor getAnchor(int type) {
        // Ordinals 1 and 3 return the anchor only for orientation 1, ordinals 2 and 4 only for
        // orientation 0; every other type gives null, so callers must handle null.
        int ordinal = MessageTypes.ordinalOf(type);
        if (ordinal != 1) {
            if (ordinal != 2) {
                if (ordinal == 3) {
                    if (this.orientation == 1) {
                        return this.anchor;
                    }
                    return null;
                } else if (ordinal != 4) {
                    return null;
                } else {
                    if (this.orientation == 0) {
                        return this.anchor;
                    }
                    return null;
                }
            } else if (this.orientation == 0) {
                return this.anchor;
            } else {
                return null;
            }
        } else if (this.orientation == 1) {
            return this.anchor;
        } else {
            return null;
        }
    }

    @Override
    public final void updateSolver(SolverSystem system, boolean optimize) {
        // Without a parent the position and size are left unchanged.
        if (this.parent != null) {
            if (this.orientation == 1) {
                // With orientation 1 the line gets zero width and the parent's height; an anchor
                // solved to 120 gives x 120 and y 0.
                this.x = SolverSystem.getAnchorValue(this.anchor);
                this.y = 0;
                setHeight(this.parent.getHeight());
                setWidth(0);
                return;
            }
            int position = SolverSystem.getAnchorValue(this.anchor);
            this.x = 0;
            this.y = position;
            setWidth(this.parent.getWidth());
            setHeight(0);
        }
    }
}
