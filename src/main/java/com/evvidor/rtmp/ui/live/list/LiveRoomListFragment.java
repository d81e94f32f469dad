/*
 * Shows a page with a black floating action button. Tapping the button shows a short toast and
 * then navigates through ARouter to the /MainModule/CreateLiveActivity route. The tab position is
 * read from the arguments the same way as in LiveListFragment. A nested item decoration keeps the
 * same grid spacing rules: 12dp above each item, 6dp at the sides, and 12dp below items in the
 * last row.
 */
package com.evvidor.rtmp.ui.live.list;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import me.lake.librestreaming.sample.R;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

public class LiveRoomListFragment extends Fragment {

    private LiveListViewModel mViewModel;
    private int pos;
    private boolean isOnRefresh = false;

    /**
     * Stores the position under "pos" for onCreate, which expects the arguments to be present.
     */
    public static Fragment newInstance(int posion) {
        Fragment f = new LiveRoomListFragment();
        Bundle args = new Bundle();
        args.putInt("pos", posion);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        pos = args.getInt("pos");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.live_list_room_frag_layout, container, false);
        final SwipeRefreshLayout swipeRefresh = v.findViewById(R.id.swipeRefresh);
        FloatingActionButton floatingActionButton = v.findViewById(R.id.floating_action_button);
        // ColorStateList.valueOf applies the same black tint in every button state.
        floatingActionButton.setBackgroundTintList(ColorStateList.valueOf(Color.BLACK));
        floatingActionButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The toast is shown first and the route is opened after it; navigation() starts
                // whatever target is registered for this path.
                Toast.makeText(getActivity(), "f Uuuu", Toast.LENGTH_SHORT).show();
                ARouter.getInstance().build("/MainModule/CreateLiveActivity")
                        .navigation();
            }
        });
        return v;
    }

    /**
     * 给直播列表的间距
     */
    private static final class LiveItemDecoration extends RecyclerView.ItemDecoration {

        public LiveItemDecoration() {
            super();
        }

        //获取一行的列数，用于判断是否是最后一行
        private int getSpanCount(RecyclerView parent) {
            // Returns -1 for other layout managers; isLastRaw never divides by it, because it only
            // uses the count in the grid and staggered branches.
            final int result;
            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {
                result = ((GridLayoutManager) layoutManager).getSpanCount();
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                result = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
            } else {
                result = -1;
            }
            return result;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            final int position = parent.getChildAdapterPosition(view);
            final int spanCount = getSpanCount(parent);
            final int totalCount = parent.getAdapter().getItemCount();
            // Every item gets 12dp on top and 6dp on the left and right, converted to pixels for
            // the view's density.
            outRect.top = UIUtil.dip2px(view.getContext(), 12);   //上边距
            outRect.left = UIUtil.dip2px(view.getContext(), 6);   //左边距
            outRect.right = UIUtil.dip2px(view.getContext(), 6);  //右边距
            if (isLastRaw(parent, position, spanCount, totalCount)) {
                //如果是最后一行，设置下边距
                outRect.bottom = UIUtil.dip2px(view.getContext(), 12);
            }
        }

        /**
         * 判断某个item是否在最后一行
         */
        private boolean isLastRaw(RecyclerView parent, int pos, int spanCount, int totalCount) {
            // With 3 columns and 7 items, 7 % 3 = 1, so only position 6 is in the last row. With 6
            // items the remainder 0 means a full last row, positions 3 to 5.
            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {
                //如果是表格布局，直接计算出余数
                int lastRowCount = totalCount % spanCount == 0 ? spanCount : totalCount % spanCount;
                if (pos >= totalCount - lastRowCount) return true;
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                //如果是瀑布流布局
                if (((StaggeredGridLayoutManager) layoutManager).getOrientation() == StaggeredGridLayoutManager.VERTICAL) {
                    //如果是垂直方向
                    int lastRowCount = totalCount % spanCount == 0 ? spanCount : totalCount % spanCount;
                    if (pos >= totalCount - lastRowCount) return true;
                } else {
                    //如果是水平方向
                    if ((pos + 1) % spanCount == 0) return true;
                }
            }
            // Also the result for items outside the last row and for layout managers other than
            // grid or staggered. In a horizontal staggered grid with 2 spans, odd positions such
            // as 1, 3 and 5 return true above.
            return false;
        }
    }
}
