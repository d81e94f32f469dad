/*
 * Positions six children in one block of a virtual RecyclerView layout, sized from the content
 * width. layoutViews collects the children into a reusable array, handle measures and places them,
 * and the array is then emptied. Column widths come from optional percentage weights given to
 * setColWeights, and the split between the grid's two rows comes from setRowWeight; both are read
 * afresh on every pass. Children are measured and placed only when the helper's orientation is
 * vertical; otherwise the pass consumes no space.
 */
package com.alibaba.android.vlayout.layout;

import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutManagerHelper;
import com.alibaba.android.vlayout.OrientationHelperEx;
import com.alibaba.android.vlayout.VirtualLayoutManager;

import java.util.Arrays;

import static com.alibaba.android.vlayout.VirtualLayoutManager.VERTICAL;

/**
 * Lays out six children: the first two span the full height side by side,
 * the remaining four form a two-row grid to their right.
 */
public class TwoPlus4LayoutHelper extends AbstractFullFillLayoutHelper {

    private static final String TAG = "OnePlusNLayoutHelper";


    /**
     * Children for the current pass, indexed by position within the block; reallocated only when
     * the item count changes and emptied after every pass.
     */
    private View[] mChildrenViews;

    /**
     * Area of the block, reused each pass; each child's edges are read from it after calculateRect
     * has set it.
     */
    private Rect mAreaRect = new Rect();

    /**
     * Percentage widths by child index, copied in setColWeights; an index past its end counts as
     * having no weight.
     */
    private float[] mColWeights = new float[]{};

    /**
     * Percentage of the grid height, after the gap between its rows, that goes to the top row.
     */
    private float mRowWeight = Float.NaN;

    /**
     * Construct a TwoPlus4LayoutHelper
     */
    public TwoPlus4LayoutHelper() {
        setItemCount(0);
    }

    public TwoPlus4LayoutHelper(int itemCount, int marginLeft, int marginTop, int marginRight, int marginBottom) {
        setItemCount(itemCount);
    }


    public TwoPlus4LayoutHelper(int itemCount) {
        this(itemCount, 0, 0, 0, 0);
    }

    @Override
    public void onRangeChange(int rangeFrom, int rangeTo) {
        // The range is inclusive: accepts spans of 5 to 6, that is six or seven children, as
        // handle() reads children 0 to 5.
        int count = rangeTo - rangeFrom;
        // Example: rangeFrom 10 and rangeTo 15 give count 5 and pass; rangeTo 13 gives 3 and
        // throws.
        if (count < 5) {
            throw new IllegalArgumentException("pls use OnePlusNLayoutHelper instead of OnePlusNLayoutHelperEx which childcount <= 5");
        }

        if (count > 6) {
            throw new IllegalArgumentException("OnePlusNLayoutHelper only supports maximum 7 children now");
        }
    }


    /**
     * set width weight for View
     * views without a weight get their width from the remaining space
     *
     * @param weights float value which stands for grid widths
     */
    public void setColWeights(float[] weights) {
        // The array is copied, so later changes to the caller's array do not alter the layout;
        // null clears all weights.
        if (weights != null) {
            mColWeights = Arrays.copyOf(weights, weights.length);
        } else {
            mColWeights = new float[0];
        }
    }

    /**
     * set height weight for first row, other heights will be automatic
     * NaN for not defined, which splits the rows evenly
     *
     * @param weight float value which stands for the first row
     */
    public void setRowWeight(float weight) {
        mRowWeight = weight;
    }

    @Override
    public void layoutViews(RecyclerView.Recycler recycler, RecyclerView.State state, VirtualLayoutManager.LayoutStateWrapper layoutState, LayoutChunkResult result, LayoutManagerHelper helper) {
        // reach the end of this layout
        if (isOutOfRange(layoutState.getCurrentPosition())) {
            return;
        }


        // Reuses the array across passes unless the item count changed, in which case a fresh one
        // of the new size is made.
        if (mChildrenViews == null || mChildrenViews.length != getItemCount()) {
            mChildrenViews = new View[getItemCount()];
        }
        // getAllChildren fills the array and returns how many children it obtained. A mismatch is
        // only logged, and handle still reads indexes 0 to 5.
        final int realCount = getAllChildren(mChildrenViews, recycler, layoutState, result, helper);
        if (realCount != getItemCount()) {
            Log.w(TAG, "The real number of children is not match with range of LayoutHelper");
        }

        // do really layout
        result.mConsumed = handle(layoutState, result, helper,
                helper.getOrientation() == VERTICAL,
                helper.getContentWidth(), helper.getContentHeight(),
                helper.getPaddingLeft() + helper.getPaddingRight() + getHorizontalMargin() + getHorizontalPadding(),
                helper.getPaddingTop() + helper.getPaddingBottom() + getVerticalMargin() + getVerticalPadding());

        // Drops the view references once the children are laid out, so the reused array holds none
        // between passes.
        Arrays.fill(mChildrenViews, null);
    }

    /**
     * Weight for the child at position, or NaN when setColWeights gave fewer entries, which makes
     * handle fall back to its default share.
     */
    private float getViewMainWeight(int position) {
        if (mColWeights.length > position) {
            return mColWeights[position];
        }
        return Float.NaN;
    }

    @Override
    public int computeAlignOffset(int offset, boolean isLayoutEnd, boolean useAnchor, LayoutManagerHelper helper) {
        // With three or four items, an offset of 1 at the layout end yields no adjustment.
        if (getItemCount() == 3) {
            if (offset == 1 && isLayoutEnd) {
                Log.w(TAG, "Should not happen after adjust anchor");
                return 0;
            }
        } else if (getItemCount() == 4) {
            if (offset == 1 && isLayoutEnd) {
                return 0;
            }
        }

        // Vertical: the end side adds bottom margin and padding, and the start side moves back by
        // top margin and padding, e.g. top margin 8 and padding 4 give -12; horizontal does the
        // same with right and left.
        if (helper.getOrientation() == VERTICAL) {
            if (isLayoutEnd) {
                return mMarginBottom + mPaddingBottom;
            } else {
                return -mMarginTop - mPaddingTop;
            }
        } else {
            if (isLayoutEnd) {
                return mMarginRight + mPaddingRight;
            } else {
                return -mMarginLeft - mPaddingLeft;
            }
        }
    }

    /**
     * Called with the content width as layoutSize and, as secondSizeSpecUsed, the helper's
     * horizontal padding plus this block's horizontal margin and padding; isLayoutMain is true
     * only for vertical orientation.
     */
    private int handle(VirtualLayoutManager.LayoutStateWrapper layoutState,
                       LayoutChunkResult result,
                       LayoutManagerHelper helper,
                       boolean isLayoutMain,
                       int layoutSize,
                       int secondSizeSpec,
                       int secondSizeSpecUsed,
                       int mainSizeSpecUsed) {

        // Used below only to read each child's decorated width.
        OrientationHelperEx orientationHelper = helper.getMainOrientationHelper();

        // Requires six non-null children in the array, each carrying the virtual layout manager's
        // own LayoutParams.
        VirtualLayoutManager.LayoutParams lp1 = (VirtualLayoutManager.LayoutParams) mChildrenViews[0].getLayoutParams();//获取childview布局参数
        VirtualLayoutManager.LayoutParams lp2 = (VirtualLayoutManager.LayoutParams) mChildrenViews[1].getLayoutParams();
        VirtualLayoutManager.LayoutParams lp3 = (VirtualLayoutManager.LayoutParams) mChildrenViews[2].getLayoutParams();
        VirtualLayoutManager.LayoutParams lp4 = (VirtualLayoutManager.LayoutParams) mChildrenViews[3].getLayoutParams();
        VirtualLayoutManager.LayoutParams lp5 = (VirtualLayoutManager.LayoutParams) mChildrenViews[4].getLayoutParams();
        VirtualLayoutManager.LayoutParams lp6 = (VirtualLayoutManager.LayoutParams) mChildrenViews[5].getLayoutParams();

        View child1 = mChildrenViews[0];
        View child2 = mChildrenViews[1];
        View child3 = mChildrenViews[2];
        View child4 = mChildrenViews[3];
        View child5 = mChildrenViews[4];
        View child6 = mChildrenViews[5];

        // Stays 0 when the orientation is not vertical, so such a pass consumes no space.
        int mainDirConsumed = 0;

        // NaN for any child without a weight.
        float weight1 = getViewMainWeight(0);
        float weight2 = getViewMainWeight(1);
        float weight3 = getViewMainWeight(2);
        float weight4 = getViewMainWeight(3);
        float weight5 = getViewMainWeight(4);
        float weight6 = getViewMainWeight(5);
        if (isLayoutMain) {
            // Copies margins so edges line up: the tall cells and the top grid row share child 1's
            // top margin, and the tall cells and the bottom row share its bottom margin.
            lp2.topMargin = lp1.topMargin;
            lp3.topMargin = lp1.topMargin;
            lp4.topMargin = lp1.topMargin;

            lp2.bottomMargin = lp1.bottomMargin;
            lp5.bottomMargin = lp1.bottomMargin;
            lp6.bottomMargin = lp1.bottomMargin;

            // Cells 5 and 6 take the horizontal margins of cells 3 and 4 above them, so each grid
            // column keeps one width. lp6's top and lp4's bottom follow lp5 and lp3, the two
            // margins that line1 and line2 subtract as the gap between rows.
            lp5.leftMargin = lp3.leftMargin;
            lp5.rightMargin = lp3.rightMargin;
            lp6.rightMargin = lp4.rightMargin;
            lp6.leftMargin = lp4.leftMargin;
            lp6.topMargin = lp5.topMargin;
            lp4.bottomMargin = lp3.bottomMargin;

            // With an aspect ratio set, cell 1's height derives from the usable width, e.g. 1000
            // px at ratio 2 gives 500; otherwise its own layout height stands.
            if (!Float.isNaN(mAspectRatio)) {
                lp1.height = (int) ((layoutSize - secondSizeSpecUsed) / mAspectRatio);
            }

            lp2.height = lp1.height;

            // Width left for the four columns after padding, layout margins and their own
            // horizontal margins; cells 5 and 6 are not subtracted because they sit under cells 3
            // and 4.
            int restSpace = layoutSize - secondSizeSpecUsed - lp1.leftMargin - lp1.rightMargin
                    - lp2.leftMargin - lp2.rightMargin
                    - lp3.leftMargin - lp3.rightMargin
                    - lp4.leftMargin - lp4.rightMargin;

            // then we can calculate 1st column width
            float w1 = (!Float.isNaN(weight1)) ? restSpace * weight1 / 100 : restSpace / 4f;
            // Weights are percentages of restSpace. Without one, cell 1 takes a quarter, rounded
            // to the nearest pixel.
            int cellSpace = (int) (w1 + 0.5f);

            // Cell 2 defaults to a third of what cell 1 left, and the int subtraction makes the
            // division truncate. Example: restSpace 1000 with weight1 40 gives cell 1 400, cell 2
            // 200, cell 3 200 and cells 4 to 6 200, filling all 1000; with no weights each cell is
            // 250.
            float w2 = (!Float.isNaN(weight2)) ? restSpace * weight2 / 100 : (restSpace - cellSpace) / 3;
            int cellSpace2 = (int) (w2 + 0.5f);

            // Cell 3 takes half of what remains, leaving the other half to cell 4, so unweighted
            // columns sum to restSpace or fall a pixel or two short through truncation.
            int cellSpace3 = (!Float.isNaN(weight3)) ? (int) (restSpace * weight3 / 100 + 0.5f) : (restSpace - cellSpace - cellSpace2) / 2;

            // cells 4 to 6 default to the width of cell 3
            int cellSpace4 = (!Float.isNaN(weight4)) ? (int) (restSpace * weight4 / 100 + 0.5f) : cellSpace3;
            int cellSpace5 = (!Float.isNaN(weight5)) ? (int) (restSpace * weight5 / 100 + 0.5f) : cellSpace3;
            int cellSpace6 = (!Float.isNaN(weight6)) ? (int) (restSpace * weight6 / 100 + 0.5f) : cellSpace3;

            //cell1
            helper.measureChildWithMargins(child1,
                    View.MeasureSpec.makeMeasureSpec(cellSpace + lp1.leftMargin + lp1.rightMargin, View.MeasureSpec.EXACTLY),
                    helper.getChildMeasureSpec(helper.getContentHeight(), lp1.height, true));

            // Cell 1 is measured first with an exact width. Its measured height, not lp1.height,
            // then sets the block height and every other cell's height.
            int cHeight = child1.getMeasuredHeight();


            //测量cell2
            int line1 = (int) ((Float.isNaN(mRowWeight) ? (cHeight - lp3.bottomMargin - lp5.topMargin) * 0.5f : (cHeight - lp3.bottomMargin - lp5.topMargin) * mRowWeight / 100) + 0.5f);
            // The rows share the grid height minus the gap between them: line1 takes mRowWeight
            // percent of it, rounded, and line2 the remainder. Example: cHeight 300 with gaps of
            // 10 and 10 leaves 280, which splits into 140 and 140 unweighted, or 168 and 112 with
            // weight 60.
            int line2 = cHeight - lp3.bottomMargin - lp5.topMargin - line1;

            // Cell 2 is measured exactly to cell 1's measured height plus its own vertical
            // margins, which were copied from cell 1.
            helper.measureChildWithMargins(child2,
                    View.MeasureSpec.makeMeasureSpec(cellSpace2 + lp2.leftMargin + lp2.rightMargin, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(lp2.topMargin + cHeight + lp2.bottomMargin, View.MeasureSpec.EXACTLY));
            //测量cell3

            helper.measureChildWithMargins(child3,
                    View.MeasureSpec.makeMeasureSpec(cellSpace3 + lp3.leftMargin + lp3.rightMargin, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(line1 + lp3.topMargin + lp3.bottomMargin, View.MeasureSpec.EXACTLY));
            //cell4
            helper.measureChildWithMargins(child4,
                    View.MeasureSpec.makeMeasureSpec(cellSpace4 + lp4.leftMargin + lp4.rightMargin, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(line1 + lp4.topMargin + lp4.bottomMargin, View.MeasureSpec.EXACTLY));

            //cell5
            helper.measureChildWithMargins(child5,
                    View.MeasureSpec.makeMeasureSpec(cellSpace5 + lp5.leftMargin + lp5.rightMargin, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(lp5.topMargin + line2 + lp5.bottomMargin, View.MeasureSpec.EXACTLY));

            //cell6
            helper.measureChildWithMargins(child6,
                    View.MeasureSpec.makeMeasureSpec(cellSpace6 + lp6.leftMargin + lp6.rightMargin, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(lp6.topMargin + line2 + lp6.bottomMargin, View.MeasureSpec.EXACTLY));

            // Space consumed along the scroll axis: the tall cells' full height plus this block's
            // vertical margin and padding; calculateRect receives it without those last two.
            mainDirConsumed = cHeight + lp1.topMargin + lp1.bottomMargin + getVerticalMargin() + getVerticalPadding();
            calculateRect(mainDirConsumed - getVerticalMargin() - getVerticalPadding(), mAreaRect, layoutState, helper);

            // Columns are placed left to right, each starting where the previous child's decorated
            // width ends.
            int left = mAreaRect.left, top = mAreaRect.top;
            int otherSize = orientationHelper.getDecoratedMeasurementInOther(child1);
            int right = left + otherSize;
            //cell1 for rect
            layoutChildWithMargin(child1, mAreaRect.left, mAreaRect.top, left + otherSize, mAreaRect.bottom, helper);

            left = left + otherSize;
            otherSize = orientationHelper.getDecoratedMeasurementInOther(child2);
            right = left + otherSize;

            //cell2 for rect
            layoutChildWithMargin(child2, left, mAreaRect.top, right, mAreaRect.bottom, helper);

            //cell3 for rect
            left = left + otherSize;
            otherSize = orientationHelper.getDecoratedMeasurementInOther(child3);
            right = left + otherSize;
            // Cells 3 and 4 hang from the top of the area, each as tall as its measured height.
            top = mAreaRect.top;
            layoutChildWithMargin(child3, left, top, right, top + child3.getMeasuredHeight(), helper);
            // Kept so that cell 5 can start in cell 3's column.
            int cell3Left = left;

            //cell4 for rect
            left = left + otherSize;
            otherSize = orientationHelper.getDecoratedMeasurementInOther(child4);
            right = left + otherSize;
            top = mAreaRect.top;
            layoutChildWithMargin(child4, left, top, right, top + child4.getMeasuredHeight(), helper);

            //cell5 for rect, below cell3
            top = mAreaRect.bottom - child5.getMeasuredHeight();
            // Cell 5 spans from cell 3's left edge to cell 4's left edge and sits flush with the
            // bottom of the area.
            layoutChildWithMargin(child5, cell3Left, top, left, mAreaRect.bottom, helper);
            //cell6 for rect, below cell4
            top = mAreaRect.bottom - child6.getMeasuredHeight();
            // Cell 6 fills cell 4's column, because right still holds cell 4's right edge.
            layoutChildWithMargin(child6, left, top, right, mAreaRect.bottom, helper);
        }

        // Runs on every pass, including a non-vertical one that laid nothing out, and hands all
        // children to handleStateOnResult.
        handleStateOnResult(result, //
                mChildrenViews);

        return mainDirConsumed;

    }
}
