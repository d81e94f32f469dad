/*
 * Backs a RecyclerView of upload history rows, kept in mData and indexed by fid through mPositions
 * so that progress and state events from upload tasks can find their row. setmData replaces the
 * list as a whole, while setProgress and updateState patch single rows; after rows are removed,
 * the fid-to-index map is rebuilt from scratch. Binding groups adjacent rows under a header chosen
 * from their state. It also draws progress and a start/pause button that drives TossManager. In
 * check mode it wires row and header checkboxes, whose changes are counted and reported to the
 * ICheckedListener on the main thread. Aria-based start, stop, resume and cancel helpers are
 * reached through BtClickListener.
 */
package com.evvidor.materialmodule.activity.transport.upload;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.common.AbsEntity;
import com.arialyy.aria.core.download.DownloadGroupEntity;
import com.arialyy.aria.core.inf.IEntity;
import com.arialyy.aria.core.wrapper.ITaskWrapper;
import com.arialyy.aria.util.CommonUtil;
import com.evvidor.commonlib.util.TimeUtil;
import com.evvidor.materialmodule.R;
import com.evvidor.materialmodule.activity.transport.FileTransportUtils;
import com.evvidor.materialmodule.activity.transport.ICheckedListener;
import com.evvidor.materialmodule.activity.transport.upload.task.TossManager;
import com.evvidor.materialmodule.activity.transport.upload.task.UploadTask;
import com.evvidor.materialmodule.bean.UploadHistoryBean;
import com.evvidor.materialmodule.database.dao.UploadHistoryDao;
import com.ess.filepicker.util.FileUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class UploadAdapter extends RecyclerView.Adapter<UploadAdapter.RecyclerHolder> {

    private static final String TAG = "DownloadAdapter";
    /**
     * Maps each row's fid to its index in mData, and indexItem reads it to find a task's row. It
     * is kept in step with mData by a full rebuild after every replace or removal, while
     * addDownloadEntity appends the next index instead.
     */
    private Map<String, Integer> mPositions = new ConcurrentHashMap<>();
    protected Context                       mContext;
    /**
     * Rows in display order. Rows of the same group (see getGroup) must be adjacent, because
     * onBindViewHolder draws a header only where the group changes from the row above.
     */
    protected List<UploadHistoryBean> mData = new ArrayList<>();
    /**
     * When true, rows show both checkboxes. setCheckMode toggles it and rebinds every row.
     */
    private boolean             isCheckMode;
    private ICheckedListener iCheckedListener;
    private UploadHistoryDao uploadHistoryDao;
    public UploadAdapter(Context context, ICheckedListener iCheckedListener) {
        this.mContext = context;
        this.iCheckedListener =iCheckedListener;
        uploadHistoryDao = new UploadHistoryDao();
    }

    /**
     * Keeps the given list itself, not a copy, and maps each row's fid to its position. If fids
     * repeat, the last index for that fid wins.
     */
    public void setmData(List<UploadHistoryBean> data){
        mData = data;
        mPositions.clear();
        int i=0;
        for (UploadHistoryBean info : mData) {
            mPositions.put(getKey(info), i++);
        }
        notifyDataSetChanged();
    }



    private String getKey(UploadHistoryBean info) {
        return info.fid;
    }
    /**
     * 添加一个下载
     *
     * @param downloadEntity 下载实体
     */
    public void addDownloadEntity(UploadHistoryBean downloadEntity) {
        // The new index is the map's size before insertion, which equals mData's last index only
        // while every row has its own fid entry.
        mData.add(downloadEntity);
        mPositions.put(downloadEntity.fid, mPositions.size());
        notifyItemInserted(mData.size() - 1);
    }

    /**
     * 更新下载状态
     *
     * @param info 下载实体
     */
    public synchronized void updateState( UploadHistoryBean info) {
         // State 7 removes the row with List.remove(Object), which drops the first equal element
         // and shifts every later index. For that reason the fid map is rebuilt before the full
         // refresh. Any other state replaces the row in place at its indexed position.
         if (info.state == 7) {
            mData.remove(info);
             mPositions.clear();
             int index=0;
             for (UploadHistoryBean bean : mData) {
                 mPositions.put(getKey(bean), index++);
             }
            notifyDataSetChanged();
        } else {
            // An unknown fid (-1), or an index beyond a list that has shrunk since the map was
            // built, is ignored.
            int position = indexItem(getKey(info));
            if (position == -1) return;
            if (position >= mData.size()) return;
             mData.set(position, info);
            notifyItemChanged(position);
        }
    }


    /**
     * Finds the row by the task's key, copies the task's byte offset into currentProgress and
     * marks the row running (state 4), then rebinds that row. onBindViewHolder with payloads is
     * not overridden, so RecyclerView's default routes the payload call to the full bind.
     */
    public synchronized void setProgress(UploadTask uploadTask) {
        int position = indexItem(uploadTask.getKey());
        if (position == -1) return;
        if (position >= mData.size()) return;
        UploadHistoryBean info = mData.get(position);
        info.currentProgress=uploadTask.getOffset();
        info.state= 4;
        mData.set(position, info);
        notifyItemChanged(position,info);
    }

    /**
     * Linear scan over the map's keys for one equal to key. Returns its stored index, or -1 when
     * no key matches.
     */
    private synchronized int indexItem(String key) {
        Set<String> keySet = mPositions.keySet();

        for (String newKey:keySet){
            if (newKey.equals(key)){
                return mPositions.get(newKey);
            }
        }

        return -1;
    }



    /**
     * Redraws only the size text and the bar. The percent is truncated integer math, so 512 of
     * 2048 bytes gives 512*100/2048 = 25, and a zero size gives 0 instead of dividing by zero.
     */
    private void updateSpeed(RecyclerHolder ringHolder,UploadHistoryBean info){
        long size = info.fileSize;
        long current = info.currentProgress;
        int p= size == 0 ? 0 : (int) (current * 100 / size);

        ringHolder.fileSize.setText(covertCurrentSize(current)+"/"+CommonUtil.formatFileSize(size));

        ringHolder.progress.setProgress(p);

    }





    /**
     * Binds one row: it sets name, type icon, progress and size text first, then overrides them
     * per state. The listeners below capture position, so they keep using the index from this
     * bind.
     */
    private void handleProgress( RecyclerHolder holder,  UploadHistoryBean entity, int position) {
        long size = entity.fileSize;
        long current = entity.currentProgress;
        holder.fileName.setText(entity.fileName);
        String extension = FileUtils.getExtension(entity.fileName).toLowerCase();
        FileTransportUtils.bindFileTypeIcon(mContext,holder.iv_file_type,extension,entity.filePath);
        int p = size == 0 ? 0 : (int) (current * 100 / size);
        holder.progress.setProgress(p);
        holder.progress.setVisibility(View.VISIBLE);
        holder.fileSize.setText(covertCurrentSize(current) + "/" + CommonUtil.formatFileSize(size));
        // Reset on every bind, because a recycled holder may still carry the red colour of a
        // failed row.
        holder.tvState.setTextColor(mContext.getResources().getColor(R.color.gray7));

        // A state outside these cases keeps the text and visibility set above. The progress bar is
        // hidden only for failed and completed rows.
        switch (entity.state) {
            case -1:
            case 0:  //上传失败
                holder.fileSize.setText("网络请求异常");
                holder.progress.setVisibility(View.GONE);
                holder.tvState.setText("上传失败");
                holder.tvState.setTextColor(Color.parseColor("#FFF82E2E"));
                holder.ivStart.setVisibility(View.VISIBLE);
                holder.ivStart.setImageResource(R.mipmap.trans_start);
                break;
            case 2:  //暂停
                holder.tvState.setText("已暂停");
                holder.ivStart.setVisibility(View.VISIBLE);
                holder.ivStart.setImageResource(R.mipmap.trans_start);
                break;
            case 1://上传完成
                if(entity.completeTime!=0){
                    holder.fileSize.setText(TimeUtil.getTimeFormat(entity.completeTime));
                }
                holder.tvState.setText(CommonUtil.formatFileSize(entity.fileSize));
                holder.ivStart.setVisibility(View.INVISIBLE);
                holder.progress.setVisibility(View.GONE);
                break;
            case 4:
                holder.tvState.setText("0.0MB/S");
                holder.ivStart.setVisibility(View.VISIBLE);
                holder.ivStart.setImageResource(R.mipmap.trans_stop);
                break;

            default:
                break;
        }
        // Paused (2) and failed (0) rows restart through TossManager.upload(...).create(), and a
        // running row (4) is paused by file path. Any other state, including -1, makes the click
        // do nothing.
        holder.ivStart.setOnClickListener(v -> {

            if(entity.state==2){
                TossManager.getInstance().upload(entity).create();
            }else if(entity.state==4){
                TossManager.getInstance().pause(entity.filePath);
            }else if(entity.state==0){
                TossManager.getInstance().upload(entity).create();
            }
        });

        // Listeners are cleared before setChecked. Otherwise, restoring a recycled holder's
        // checkbox state would fire the previous row's listener and rewrite that row's flags.
        holder.iv_title_check.setOnCheckedChangeListener(null);
        holder.iv_contant_check.setOnCheckedChangeListener(null);
        if(isCheckMode){
            holder.iv_contant_check.setVisibility(View.VISIBLE);
            holder.iv_title_check.setVisibility(View.VISIBLE);
            holder.iv_title_check.setChecked(entity.isGroupChecked);
            holder.iv_contant_check.setChecked(entity.isChecked);

            Log.i("TAG", "handleProgress postion: "+position+"  ischecked:"+entity.isChecked);
        }else {
            holder.iv_contant_check.setVisibility(View.GONE);
            holder.iv_title_check.setVisibility(View.GONE);
        }
        // Unchecking a row walks upward from this position while rows share its group, clearing
        // their isGroupChecked so the group's header shows unticked after the refresh. Checking a
        // row changes no group flag.
        holder.iv_contant_check.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                  entity.isChecked = isChecked;
                if(!isChecked){
                    String group = getGroup(entity.state);
                    for (int i = position; i >=0; i--) {
                       UploadHistoryBean bean  =mData.get(i);
                        if(!group.equals(getGroup(bean.state))){
                            break;
                        }
                        mData.get(i).isGroupChecked = false;
                    }

                }

                notifyShowDeleteItems();
            }
        });

        // Ticking or unticking the header walks downward from this position until the group
        // changes, copying the value into each row's isChecked. With states [4,4,1], a tick at
        // position 0 checks rows 0 and 1 only.
        holder.iv_title_check.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isEnable) {
                entity.isGroupChecked = isEnable;
                String group = getGroup(entity.state);
                for (int i = position; i <mData.size(); i++) {
                  UploadHistoryBean bean  =mData.get(i);
                  if(!group.equals(getGroup(bean.state))){
                        break;
                  }
                    mData.get(i).isChecked = isEnable;
                }
                notifyShowDeleteItems();
            }
        });
        holder.iv_title_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }


    /**
     * Negative counts are shown as the literal 0 rather than being formatted.
     */
    private String covertCurrentSize(long total) {
        if (total < 0) return "0";
        return CommonUtil.formatFileSize(total);
    }

    private int getColor(int id) {
        return Resources.getSystem().getColor(id);
    }

    /**
     * @param entity 被执行任务的实体基类
     */
    private void cancel(AbsEntity entity) {
        // A null entity, or an id of -1, is ignored. D_FTP goes through loadFtp; the other listed
        // types go through load.
        if (entity == null || entity.getId() == -1) return;
        switch (entity.getTaskType()) {
            case ITaskWrapper.D_HTTP:
            case ITaskWrapper.M3U8_VOD:
                Aria.download(mContext).load(entity.getId()).cancel(true);
                break;
            case ITaskWrapper.DG_HTTP:
                Aria.download(mContext).load(entity.getId()).cancel(true);
                break;
            case ITaskWrapper.D_FTP:
                Aria.download(mContext).loadFtp(entity.getId()).cancel(true);
                break;
        }
    }

    /**
     * @param entity 恢复任务的实体基类
     */
    private void resume(AbsEntity entity) {
        // Only D_FTP resumes; other task types are left unchanged.
        if (entity.getTaskType() == ITaskWrapper.D_FTP) {
            Aria.download(mContext).loadFtp(entity.getId()).resume();
        }
    }

    /**
     * 开始任务
     */
    private void start(AbsEntity entity) {
        // HTTP, M3U8 and FTP tasks are created from the entity key, and group tasks from the
        // group's URL list.
        switch (entity.getTaskType()) {
            case ITaskWrapper.D_HTTP:
            case ITaskWrapper.M3U8_VOD:
                Aria.download(mContext)
                        .load(entity.getKey())     //读取下载地址
                        .create();            //创建并启动下载
                break;
            case ITaskWrapper.DG_HTTP:
                // DG_HTTP must be a DownloadGroupEntity, otherwise the cast throws.
                java.util.List<String> urls = ((DownloadGroupEntity) entity).getUrls();
                Aria.download(mContext)
                        .loadGroup(urls)     //读取下组载地址
                        .create();            //创建并启动下组载

                break;
            case ITaskWrapper.D_FTP:
                Aria.download(mContext)
                        .loadFtp(entity.getKey())     //读取下载地址
                        .create();            //创建并启动下载

                break;
        }
    }

    /**
     * 停止任务
     */
    private void stop(AbsEntity entity) {
        // Same null and -1 guard as cancel. Group tasks stop through loadGroup by id.
        if (entity == null || entity.getId() == -1) return;
        switch (entity.getTaskType()) {
            case ITaskWrapper.D_HTTP:
            case ITaskWrapper.M3U8_VOD:
                Aria.download(mContext).load(entity.getId()).stop();
                break;
            case ITaskWrapper.DG_HTTP:
                Aria.download(mContext).loadGroup(entity.getId()).stop();
                break;
            case ITaskWrapper.D_FTP:
                Aria.download(mContext).loadFtp(entity.getId()).stop();
                break;
        }
    }

    @Override
    public RecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false, so RecyclerView adds the row itself while the parent's layout
        // params still apply.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_item_upload, parent, false);
        return new RecyclerHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerHolder holder, int position) {
        UploadHistoryBean info = mData.get(position);
        holder.fileName.setText(info.fileName);
        // The bar is reset to 0 here, and handleProgress then sets the real percent.
        holder.progress.setProgress(0);
        String group = getGroup(info.state);
        // A header shows on the first row and wherever a row's group differs from the previous
        // row's. States [4,0,0,1] give headers at positions 0, 1 and 3.
        if(position==0){
            holder.rlSubtitle.setVisibility(View.VISIBLE);
            holder.tvTitle.setText(group);
        }else {

            if(group.equals( getGroup(mData.get(position-1).state))){
                holder.rlSubtitle.setVisibility(View.GONE);
            }else {
                holder.rlSubtitle.setVisibility(View.VISIBLE);
                holder.tvTitle.setText(group);
            }

        }

        handleProgress(holder, info, position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public boolean isCheckMode() {
        return isCheckMode;
    }

    /**
     * Rebinding every row applies the checkbox visibility. The checked flags on the rows are left
     * as they were.
     */
    public void setCheckMode(boolean checkMode) {
        isCheckMode = checkMode;
        notifyDataSetChanged();
    }

    /**
     * Only isChecked counts. A row with just isGroupChecked set is not returned.
     */
    public List<UploadHistoryBean> getCheckedItems(){
        List<UploadHistoryBean> list = new  ArrayList<>();
        for (UploadHistoryBean info : mData) {
            if(info.isChecked){
                list.add(info);
            }
        }
        return list;
    }

    /**
     * Sets both flags on every row so header and row checkboxes agree, then refreshes and reports
     * the new count.
     */
    public void selectListAll(boolean checked) {
        for (int i = 0; i < mData.size(); i++) {
            mData.get(i).isChecked = checked;
            mData.get(i).isGroupChecked = checked;
        }
        notifyDataSetChanged();
        notifyShowDeleteItems();
    }

    /**
     * The count is taken right away. The refresh and the listener callback are posted to the main
     * looper, so they run after the current checkbox callback returns rather than inside it.
     */
    private void notifyShowDeleteItems() {
        int size = getCheckedItems().size();
        Handler handler = new Handler(mContext.getMainLooper());
         handler.post(()->{
            notifyDataSetChanged();
            if(iCheckedListener!=null){
                iCheckedListener.onCheckedItem(size);
            }
        });
    }

    /**
     * Looks up each row's views once when the layout is inflated, so later binds reuse them.
     */
    class RecyclerHolder extends RecyclerView.ViewHolder {
        private TextView fileName;
        private TextView fileSize;
        private ProgressBar progress;
        private TextView tvState;
        private TextView tvBegin;
        private ImageView iv_file_type;
        private ImageView ivStart;
        private CheckBox iv_title_check;
        private CheckBox iv_contant_check;
        private TextView tvTitle;
        private RelativeLayout rlSubtitle;

        private RecyclerHolder(View view) {
            super(view);
            ivStart = (ImageView) view.findViewById(R.id.iv_start);
            tvState = (TextView) view.findViewById(R.id.tv_state);
            fileSize = (TextView) view.findViewById(R.id.fileSize);
            progress = (ProgressBar) view.findViewById(R.id.progress);
            iv_file_type = (ImageView) view.findViewById(R.id.iv_file_type);
            fileName = (TextView) view.findViewById(R.id.file_name);
            rlSubtitle = view.findViewById(R.id.rl_subtitle);
            tvTitle = view.findViewById(R.id.tv_title);
            tvBegin = view.findViewById(R.id.tv_begin);
            iv_title_check = view.findViewById(R.id.iv_title_check);
            iv_contant_check = view.findViewById(R.id.iv_contant_check);
        }
    }

    /**
     * Each checked row is removed from TossManager and the history DAO by file path, then from
     * mData.
     */
    public void deleteCheckedTask(){
       for (int i=0;i<mData.size();i++){
           UploadHistoryBean bean  =mData.get(i);

           if(bean.isChecked){
               TossManager.getInstance().delete(bean.filePath);
               uploadHistoryDao.delete(bean.filePath);
               mData.remove(bean);
               // Stepping back after a removal keeps the loop on the element that shifted into
               // index i, so adjacent checked rows are not skipped.
               i=i-1;
           }
       }
       // Indexes have shifted, so the fid map is rebuilt before the views refresh.
       mPositions.clear();
       int index=0;
       for (UploadHistoryBean info : mData) {
           mPositions.put(getKey(info), index++);
       }
       notifyShowDeleteItems();
       notifyDataSetChanged();
    }

    /**
     * States -1 and 0 map to the failed label, 1 to the completed label, and every other state (2,
     * 4, 7 or any other) to the in-progress label. Rows are grouped by string equality of this
     * result.
     */
    private String getGroup(int state){
        String groupName="进行中";
        if(state == -1 ||state == 0 ){
            groupName="上传失败";
        }else if(state == 1){
            groupName="已完成";
        }
        return groupName;
    }
    /**
     * Click handler bound to an Aria entity. It picks start, resume or stop from the entity's
     * state.
     */
    private class BtClickListener implements View.OnClickListener {
        private AbsEntity entity;

        BtClickListener(AbsEntity entity) {
            this.entity = entity;
        }

        @Override
        public void onClick(View v) {
            // Other, fail, stop, wait, pre and post-pre states start a task whose id is negative
            // and resume one that has an id. Running stops, and complete only logs.
            switch (entity.getState()) {
                case IEntity.STATE_OTHER:
                case IEntity.STATE_FAIL:
                case IEntity.STATE_STOP:
                case IEntity.STATE_WAIT:
                case IEntity.STATE_PRE:
                case IEntity.STATE_POST_PRE:
                    if (entity.getId() < 0){
                        start(entity);
                    } else {
                        resume(entity);
                    }
                    break;
                case IEntity.STATE_RUNNING:
                    stop(entity);
                    break;
                case IEntity.STATE_COMPLETE:
                    Log.d(TAG, "任务已完成");
                    break;
            }
        }
    }
}
