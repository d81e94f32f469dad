/*
 * MultiType binder for the loading row: it inflates a progress-bar layout and, on each bind, tints
 * the spinning drawable with the color stored in SPUtil.
 */
package com.evvidor.classroommodule.ui.roomlist.list;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evvidor.classroommodule.R;
import com.evvidor.commonlib.base.bean.LoadingBean;
import com.evvidor.commonlib.util.SPUtil;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 加载数据中显示的进度条ItemViewBinder
 */
public class LoadingViewBinder extends ItemViewBinder<LoadingBean, LoadingViewBinder.ViewHolder> {
    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.recyclerview_loading_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, LoadingBean item) {

        int color = SPUtil.getInstance().getColor();
        // Before API 21 the drawable is wrapped with DrawableCompat so setTint takes effect, then
        // unwrapped and set back on the bar.
        if (Build.VERSION.SDK_INT < 21) {
            Drawable wrapDrawable = DrawableCompat.wrap(holder.progressBar.getIndeterminateDrawable());
            DrawableCompat.setTint(wrapDrawable, color);
            holder.progressBar.setIndeterminateDrawable(DrawableCompat.unwrap(wrapDrawable));
        } else {
            // From API 21 on, a SRC_IN color filter paints the drawable's own shape in the stored
            // color.
            holder.progressBar.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private ProgressBar progressBar;

        ViewHolder(View itemView) {
            super(itemView);
            // The view id comes from the common library's R class, so the inflated layout must
            // contain a view with that id.
            progressBar = itemView.findViewById(com.evvidor.commonlib.R.id.progress_footer);
        }
    }
}
