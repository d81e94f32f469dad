package cn.evvidor.core.common.recyclerview;

import androidx.recyclerview.widget.RecyclerView;

/***
 * 用于快速进行Adapter的制作
 */
public abstract class TvBaseAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
}
