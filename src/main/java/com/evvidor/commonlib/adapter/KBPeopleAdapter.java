/*
 * Shows a numbered list of LiveTermlist entries in a RecyclerView, each row with a rounded avatar,
 * a name and its 1-based rank. The adapter keeps the caller's list as given and reads it by
 * position on every bind, so changes to that list show only after the caller notifies the adapter.
 * Row clicks go to an optional listener set through setmOnItemClickListener.
 */
package com.evvidor.commonlib.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.evvidor.commonlib.R;
import com.evvidor.commonlib.bean.LiveTermlist;
import com.evvidor.commonlib.util.CircleBitmapTarget;
import com.evvidor.commonlib.util.GlideApp;
import com.evvidor.commonlib.util.Utils;

import java.util.List;

public class KBPeopleAdapter extends RecyclerView.Adapter<KBPeopleAdapter.ViewHolder> {

    private Context context;
    private List<LiveTermlist> entities;

    public KBPeopleAdapter(Context context, List<LiveTermlist> entities) {
        this.context = context;
        this.entities = entities;
    }

    /**
     * Optional; while it is null, row clicks do nothing. It is read when a click happens, so a
     * listener set after rows are bound still receives their clicks.
     */
    private OnItemClickListener mOnItemClickListener;

    public void setmOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClicked(View view, int position);
    }

    @Override
    public KBPeopleAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.kb_item_people, parent, false);
        return new KBPeopleAdapter.ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(KBPeopleAdapter.ViewHolder holder, int position) {
        boolean isEmpty = entities.get(position).isEmpty();
        // The profile image loads as a bitmap, center-cropped and rounded with a 20dp radius
        // converted to pixels. The same placeholder shape shows while loading, on error, and when
        // the profile value is null.
        GlideApp.with(holder.itemView).asBitmap().load(entities.get(position).getProfile())
                .error(R.drawable.shape_image_placeholder2)
                .placeholder(R.drawable.shape_image_placeholder2)
                .fallback(R.drawable.shape_image_placeholder2)
                .transform(new CenterCrop(), new RoundedCorners(Utils.dip2Px(context, 20)))
                .into(new CircleBitmapTarget(holder.image, Utils.dip2Px(context, 20)));
        // Rows without a user name show "用户" followed by the tid, e.g. tid 57 gives "用户57".
        if (!TextUtils.isEmpty(entities.get(position).getUname())) {
            holder.textName.setText(entities.get(position).getUname());
        } else {
            holder.textName.setText("用户" + entities.get(position).getTid());
        }
        // The rank is 1-based: position 0 shows "1" and position 9 shows "10".
        holder.textNumber.setText(position + 1 + "");
        // The click reports the position captured when this row was bound, not the holder's
        // current adapter position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null)
                    mOnItemClickListener.onItemClicked(v, position);
            }
        });


    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows.
        if (entities == null) return 0;
        return entities.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView textName;
        TextView textNumber;

        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            textName = itemView.findViewById(R.id.textName);
            textNumber = itemView.findViewById(R.id.textNumber);
        }
    }
}
