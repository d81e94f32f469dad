/*
 * Binds LoadingBean items to a loading row whose indeterminate progress bar is tinted with the
 * colour stored in SPUtil. The holder finds the bar by an ID from the common library's resources,
 * and each bind applies the colour again.
 */
package com.evvidor.rtmp.ui.live.list;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evvidor.commonlib.base.bean.LoadingBean;
import com.evvidor.commonlib.util.SPUtil;

import me.drakeet.multitype.ItemViewBinder;
import me.lake.librestreaming.sample.R;

public class LoadingViewBinder extends ItemViewBinder<LoadingBean, LoadingViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup viewGroup) {
        final View v = inflater.inflate(R.layout.recyclerview_loading_item, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder viewHolder, @NonNull LoadingBean empty) {
        // Read on every bind, so a changed stored colour shows the next time a row is bound.
        int colorInt = SPUtil.getInstance().getColor();
        // Below Lollipop the drawable is wrapped with DrawableCompat so the tint can be set, then
        // unwrapped and put back on the bar. From Lollipop on, an SRC_IN colour filter recolours
        // the existing drawable in place.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
            Drawable wrapDrawable = DrawableCompat.wrap(viewHolder.progressBar.getIndeterminateDrawable());
            DrawableCompat.setTint(wrapDrawable,colorInt);
            viewHolder.progressBar.setIndeterminateDrawable(DrawableCompat.unwrap(wrapDrawable));
        }else {
            viewHolder.progressBar.getIndeterminateDrawable().setColorFilter(colorInt, PorterDuff.Mode.SRC_IN);
        }

    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ProgressBar progressBar;

        ViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(com.evvidor.commonlib.R.id.progress_footer);
        }
    }
}
