/*
 * Lists Aria download tasks in a RecyclerView, sorted by state and split under header rows, with
 * start, resume and stop per row, a check mode for bulk deletion and tap-to-open for finished
 * files. sortList keeps mData in descending state order. mPositions maps each row's key (URL or
 * group hash) to its index so updateState and setProgress can replace a row in place, which means
 * every insert, removal or reorder has to be followed by a rebuild of that map. onBindViewHolder
 * draws the header, then handleProgress binds the rest of the row and wires the listeners. Those
 * listeners read and change the checked and groupChecked sets and report the ticked count through
 * notifyShowDeleteItems.
 */
package com.evvidor.materialmodule.activity.transport.download;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cc.shinichi.library.ImagePreview;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.common.AbsEntity;
import com.arialyy.aria.core.download.DownloadEntity;
import com.arialyy.aria.core.download.DownloadGroupEntity;
import com.arialyy.aria.core.inf.IEntity;
import com.arialyy.aria.core.wrapper.ITaskWrapper;
import com.arialyy.aria.util.CommonUtil;
import com.evvidor.materialmodule.R;
import com.evvidor.materialmodule.activity.transport.FileTransportUtils;
import com.evvidor.materialmodule.activity.transport.ICheckedListener;
import com.ess.filepicker.util.FileUtils;
import com.hanlyjiang.library.fileviewer.tbs.TBSFileViewActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadAriaAdapter extends RecyclerView.Adapter<DownloadAriaAdapter.RecyclerHolder> {

    private static final String TAG = "DownloadAdapter";
    protected Context                    mContext;
    protected List<AbsEntity>            mData      = new ArrayList<>();
    /**
     * Maps a key from getKey to the row's index in mData, valid only for the current order.
     * sortList, the cancel branch of updateState and deleteChecked rebuild it; addDownloadEntity
     * only appends one entry.
     */
    private   Map<String, Integer>       mPositions = new ConcurrentHashMap<>();
    /**
     * When true, binding shows both checkboxes on each row and restores their ticks from the two
     * sets.
     */
    private   boolean                    isCheckMode;
    /**
     * May be null, in which case notifyShowDeleteItems skips the callback.
     */
    private   ICheckedListener           iCheckedListener;
    /**
     * The rows and group headers ticked in check mode. Aria's entities have no field for it, so the
     * adapter keeps them, by identity.
     */
    private final Set<AbsEntity> checked = Collections.newSetFromMap(new IdentityHashMap<>());
    /**
     * Headers ticked in check mode. Both sets match by identity, so a row replaced by a new entity
     * object through updateState or setProgress no longer counts as ticked.
     */
    private final Set<AbsEntity> groupChecked = Collections.newSetFromMap(new IdentityHashMap<>());

    /**
     * Adds or removes one entity, so a checkbox state maps straight onto set membership.
     */
    private static void setChecked(Set<AbsEntity> set, AbsEntity entity, boolean isChecked) {
        if (isChecked) {
            set.add(entity);
        } else {
            set.remove(entity);
        }
    }

    /**
     * Keeps the caller's list itself, not a copy, and indexes it in the given order without
     * sorting. Rows therefore appear in the caller's order until setmData, sortList or updateState
     * runs.
     */
    public DownloadAriaAdapter(Context mContext, List<AbsEntity> mData, ICheckedListener iCheckedListenerListener) {
        this.mData = mData;
        this.mContext = mContext;
        this.iCheckedListener = iCheckedListenerListener;
        int i = 0;
        for (AbsEntity entity : mData) {
            mPositions.put(getKey(entity), i++);
        }
    }

    /**
     * Sorts the given list in place, which also reorders the caller's list, then redraws all rows.
     */
    public void setmData(List<AbsEntity> mData) {
        this.mData = mData;
        sortList();
        notifyDataSetChanged();
    }

    /**
     * Orders rows by descending state so equal states sit together, which the headers in
     * onBindViewHolder and the group checkbox walks rely on. For states 1, 4, -1, 4 the result is
     * 4, 4, 1, -1, and the sort keeps rows with the same state in their previous relative order.
     * The map is rebuilt afterwards because any index may have moved.
     */
    public void sortList() {
        Log.d(TAG, "******** sortList() mData.size()-->" + mData.size());
        Collections.sort(mData, new Comparator<AbsEntity>() {
            @Override
            public int compare(AbsEntity o1, AbsEntity o2) {
                return o2.getState() - o1.getState();
            }
        });
        mPositions.clear();
        int i = 0;
        for (AbsEntity entity : mData) {
            mPositions.put(getKey(entity), i++);
        }
    }

    /**
     * Returns the URL for a single download, the group hash for a group, and the empty string for
     * any other entity, so all such other entities share one map key.
     */
    private String getKey(AbsEntity entity) {
        if (entity instanceof DownloadEntity) {
            return ((DownloadEntity) entity).getUrl();
        } else if (entity instanceof DownloadGroupEntity) {
            return ((DownloadGroupEntity) entity).getGroupHash();
        }
        return "";
    }

    /**
     * The new index is taken as the map size. That equals the appended row's index only while
     * every row in mData has its own distinct key in the map. No sort and no adapter notification
     * follow here.
     */
    public void addDownloadEntity(DownloadEntity entity) {
        mData.add(entity);
        mPositions.put(entity.getUrl(), mPositions.size());
    }

    /**
     * 更新状态
     */
    public synchronized void updateState(DownloadEntity entity) {
        // A cancelled row is dropped instead of replaced. List.remove matches by equals, and the
        // indices after it shift, so the map is rebuilt.
        if (entity.getState() == IEntity.STATE_CANCEL) {
            mData.remove(entity);
            mPositions.clear();
            int i = 0;
            for (AbsEntity dgEntity : mData) {
                mPositions.put(getKey(dgEntity), i++);
            }
        } else {
            int position = indexItem(getKey(entity));
            if (position == -1) {
                return;
            }

            // A stored index can outlive rows removed from mData when the map is not rebuilt.
            if (position >= mData.size()) {
                return;
            }

            mData.set(position, entity);
        }
        // Both branches end with a resort, because a new state can move the row into another
        // group, and with a full redraw, because any row may have moved.
        sortList();
        notifyDataSetChanged();
    }

    /**
     * 更新进度
     */

    public synchronized void setProgress(DownloadEntity entity) {
        // Looks up the row by entity.getKey() and replaces it without resorting, so only that row
        // is redrawn. The entity is passed as the change payload, but the adapter does not
        // override the payload form of onBindViewHolder, so the whole row is rebound.
        int position = indexItem(entity.getKey());
        if (position == -1) {
            return;
        }

        if (position >= mData.size()) {
            return;
        }

        mData.set(position, entity);
        notifyItemChanged(position, entity);
    }

    /**
     * Scans the map keys one by one with equals and returns the stored index, or -1 when the key
     * is absent.
     */
    private synchronized int indexItem(String key) {
        Iterator<String> iterator = mPositions.keySet().iterator();
        while (iterator.hasNext()) {
            String k = iterator.next();
            if (k.equals(key)) {
                return mPositions.get(k);
            }
        }
        return -1;
    }

    private void updateSpeed(RecyclerHolder holder, AbsEntity entity) {
        String speed = entity.getConvertSpeed();
        holder.speed.setText(speed);
        int percent;
        // M3U8_VOD and M3U8_LIVE take the library's own percent and hide the size text. Other types
        // compute the percent from bytes.
        if (entity.getTaskType() == ITaskWrapper.M3U8_VOD || entity.getTaskType() == ITaskWrapper.M3U8_LIVE) {
            holder.progress.setProgress(entity.getPercent());
            holder.fileSize.setVisibility(View.GONE);

        } else {
            long fileSize = entity.getFileSize();
            long currentProgress = entity.getCurrentProgress();
            percent = fileSize == 0 ? 0 : (int) (currentProgress * 100 / fileSize);
            holder.fileSize.setText(covertCurrentSize(currentProgress) + "/" + CommonUtil.formatFileSize(fileSize));
            holder.progress.setProgress(percent);
        }
    }

    /**
     * Binds everything below the header for one row and installs new listeners on each call, since
     * a recycled holder still carries the previous row's listeners. The percent is bytes done
     * times 100 divided by the total, in long arithmetic, and 0 when the total is 0: 30 MB of 120
     * MB gives 3000 / 120 = 25.
     */
    private void handleProgress(RecyclerHolder holder, AbsEntity entity, final int position) {
        int progress;
        long fileSize = entity.getFileSize();
        long currentProgress = entity.getCurrentProgress();
        progress = fileSize == 0 ? 0 : (int) (currentProgress * 100 / fileSize);
        holder.tvState.setText("");
        holder.progress.setProgress(progress);
        holder.progress.setVisibility(View.VISIBLE);
        // The icon shows what a tap will do. Running and preparing rows show stop, fail, stop,
        // wait and other rows show start, and completed rows hide both the icon and the progress
        // bar.
        switch (entity.getState()) {
            case IEntity.STATE_OTHER:
            case IEntity.STATE_FAIL:
                holder.ivStart.setVisibility(View.VISIBLE);
                holder.ivStart.setImageResource(R.mipmap.trans_start);
                break;
            case IEntity.STATE_COMPLETE:
                holder.progress.setProgress(100);
                holder.ivStart.setVisibility(View.INVISIBLE);
                holder.progress.setVisibility(View.GONE);

                break;
            case IEntity.STATE_STOP:
                holder.ivStart.setVisibility(View.VISIBLE);
                holder.ivStart.setImageResource(R.mipmap.trans_start);
                break;
            case IEntity.STATE_WAIT:
                holder.ivStart.setVisibility(View.VISIBLE);
                holder.ivStart.setImageResource(R.mipmap.trans_start);
                break;
            case IEntity.STATE_RUNNING:
            case IEntity.STATE_PRE:
            case IEntity.STATE_POST_PRE:
                holder.ivStart.setVisibility(View.VISIBLE);
                holder.ivStart.setImageResource(R.mipmap.trans_stop);
                break;
            default:
                break;
        }
        BtClickListener listener = new BtClickListener(entity);
        holder.ivStart.setOnClickListener(listener);
        String fileName;
        // Anything that is not a DownloadEntity is cast to DownloadGroupEntity, so other AbsEntity
        // subclasses would throw here.
        if (isSimpleDownload(entity)) {
            fileName = ((DownloadEntity) entity).getFileName();
        } else {
            fileName = ((DownloadGroupEntity) entity).getAlias();
        }
        holder.fileName.setText(fileName);
        String updateTime = entity.getConvertSpeed();
        holder.speed.setText(updateTime);
        holder.fileSize.setText(covertCurrentSize(currentProgress) + "/" + CommonUtil.formatFileSize(fileSize));
        // The type icon is picked from the lower-cased extension of the displayed name, with the
        // task key passed along too.
        String extension = FileUtils.getExtension(fileName).toLowerCase();
        FileTransportUtils.bindFileTypeIcon(mContext, holder.iv_file_type, extension, entity.getKey());
        // The listeners are cleared before the ticks are restored. Otherwise setChecked on a
        // recycled checkbox would fire the previous row's listener and change the sets.
        holder.iv_title_check.setOnCheckedChangeListener(null);
        holder.iv_contant_check.setOnCheckedChangeListener(null);
        if (isCheckMode) {
            holder.iv_contant_check.setVisibility(View.VISIBLE);
            holder.iv_title_check.setVisibility(View.VISIBLE);
            holder.iv_title_check.setChecked(groupChecked.contains(entity));
            holder.iv_contant_check.setChecked(checked.contains(entity));
        } else {
            holder.iv_contant_check.setVisibility(View.GONE);
            holder.iv_title_check.setVisibility(View.GONE);
        }
        holder.iv_contant_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unticking a row walks backward from it through rows of the same group and clears
                // the header tick on each. For rows 2 to 5 in one group, unticking row 4 clears
                // rows 4, 3 and 2, and the walk stops at row 1 if that row belongs to another
                // group.
                setChecked(checked, entity, isChecked);
                if (!isChecked) {
                    String key = getGroup(entity.getState());
                    for (int j = position; j >= 0; j--) {
                        AbsEntity values = mData.get(j);
                        if (key.equals(getGroup(values.getState()))) {
                            setChecked(groupChecked, mData.get(j), false);
                        } else {
                            break;
                        }
                    }
                }

                notifyShowDeleteItems();
            }
        });
        holder.iv_title_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A header tick walks forward from the tapped row through the rows of the same
                // group and sets each to match. With a group at rows 6 to 8 and the next group
                // starting at row 9, rows 6, 7 and 8 change. Rows above the tapped one are not
                // touched, so the walk covers the whole group only when it starts at the group's
                // first row.
                setChecked(groupChecked, entity, isChecked);
                String key = getGroup(entity.getState());
                for (int j = position; j < mData.size(); j++) {
                    AbsEntity values = mData.get(j);
                    if (key.equals(getGroup(values.getState()))) {
                        setChecked(checked, mData.get(j), isChecked);
                    } else {
                        break;
                    }
                }
                notifyShowDeleteItems();
            }
        });
        holder.bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is read at tap time, not at bind time, so a row that completed after
                // it was bound still opens.
                int state = entity.getState();
                // Only completed rows open a file, and they must be DownloadEntity. Audio goes to
                // ACTION_VIEW, documents to TBSFileViewActivity, and images to ImagePreview. Any
                // other extension does nothing.
                if (state == IEntity.STATE_COMPLETE) {
                    String filePath = ((DownloadEntity) entity).getFilePath();
                    String fileType = FileUtils.getExtension(filePath).toLowerCase();
                    switch (fileType) {
                        case "aac":
                            Intent mPdfIntent = new Intent();
                            mPdfIntent.setDataAndType(Uri.parse(filePath), "audio/*");
                            mPdfIntent.setAction(Intent.ACTION_VIEW);
                            mContext.startActivity(mPdfIntent);
                            break;
                        case "mp3":
                            Intent intent = new Intent();
                            intent.setDataAndType(Uri.parse(filePath), "audio/*");
                            intent.setAction(Intent.ACTION_VIEW);
                            mContext.startActivity(intent);
                            break;
                        //视频
                        case "flv":
                        case "f4v":
                        case "rmvb":
                        case "wav":
                        case "mp4":
                        case "avi":
                        case "mov":
                            break;

                        //文档
                        case "doc":
                        case "docx":
                        case "ppt":
                        case "pptx":
                        case "pdf":
                        case "txt":
                        case "xls":
                        case "xlsx":
                            TBSFileViewActivity.viewFile(mContext, filePath);

                            break;
                        //网页
                        case "html":
                        case "htm":
                            break;
                        //压缩包
                        case "zip":
                            break;
                        //图片
                        case "gif":
                        case "jpg":
                        case "jpeg":
                        case "png":
                            ImagePreview.getInstance()
                                        .setContext(mContext)
                                        .setImage(filePath)
                                        .start();
                            break;
                        //其他类型
                        default:
                            break;
                    }

                }

            }
        });
    }

    /**
     * True only for DownloadEntity; every other entity is handled as a group.
     */
    private boolean isSimpleDownload(AbsEntity entity) {
        if (entity instanceof DownloadEntity) {
            return true;
        }
        return false;
    }

    /**
     * Negative byte counts show as "0"; any other count goes through Aria's size formatter.
     */
    private String covertCurrentSize(long currentProgress) {
        if (currentProgress < 0) {
            return "0";
        } else {
            return CommonUtil.formatFileSize(currentProgress);
        }

    }

    private int getColor(int color) {
        return Resources.getSystem().getColor(color);
    }

    /**
     * A new instance is made on each bind with that row's entity, and the state it switches on is
     * read when tapped.
     */
    private class BtClickListener implements View.OnClickListener {
        private AbsEntity entity;

        BtClickListener(AbsEntity entity) {
            this.entity = entity;
        }

        @Override
        public void onClick(View view) {
            // These states start or resume the task. Running stops it, and complete only logs.
            switch (entity.getState()) {
                case IEntity.STATE_OTHER:
                case IEntity.STATE_FAIL:
                case IEntity.STATE_STOP:
                case IEntity.STATE_WAIT:
                case IEntity.STATE_PRE:
                case IEntity.STATE_POST_PRE:
                    // Negative ids go to start, which creates a task from the key or, for groups,
                    // the URL list. Other ids resume the existing task by id.
                    if (entity.getId() < 0) {
                        start(entity);
                    } else {
                        resume(entity);
                    }
                    break;
                case IEntity.STATE_COMPLETE:
                    Log.d(TAG, "任务已完成");
                    break;
                case IEntity.STATE_RUNNING:
                    stop(entity);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 取消下载
     */
    private void cancel(AbsEntity entity) {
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
            case ITaskWrapper.D_FTP_DIR:
                break;
            default:
                break;

        }
    }

    /**
     * 恢复暂停
     */
    private void resume(AbsEntity entity) {
        // Each task type goes to its own Aria loader (D_FTP_DIR to loadFtpDir). Unknown types do
        // nothing.
        switch (entity.getTaskType()) {
            case ITaskWrapper.D_HTTP:
            case ITaskWrapper.M3U8_VOD:
                Aria.download(mContext).load(entity.getId()).resume();
                break;
            case ITaskWrapper.DG_HTTP:
                Aria.download(mContext).loadGroup(entity.getId()).resume();
                break;
            case ITaskWrapper.D_FTP:
                Aria.download(mContext).loadFtp(entity.getId()).resume();
                break;
            case ITaskWrapper.D_FTP_DIR:
                Aria.download(mContext).loadFtpDir(entity.getId()).resume();
                break;
            default:
                break;
        }
    }

    /**
     * 下载
     */
    private void start(AbsEntity entity) {
        // Tasks are created from keys or, for groups, from the URL list, not from ids.
        // D_FTP_DIR and unknown types do nothing.
        switch (entity.getTaskType()) {
            case ITaskWrapper.D_HTTP:
            case ITaskWrapper.M3U8_VOD:
                Aria.download(mContext).load(entity.getKey()).create();
                break;
            case ITaskWrapper.DG_HTTP:
                Aria.download(mContext).loadGroup(((DownloadGroupEntity) entity).getUrls()).create();
                break;
            case ITaskWrapper.D_FTP:
                Aria.download(mContext).loadFtp(entity.getKey()).create();
                break;
            case ITaskWrapper.D_FTP_DIR:
                break;
            default:
                break;
        }
    }

    /**
     * 停止下载
     */
    private void stop(AbsEntity entity) {
        // Null entities and id -1 are ignored, and D_FTP_DIR does nothing.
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
            case ITaskWrapper.D_FTP_DIR:
                break;
            default:
                break;
        }
    }

    @Override
    public RecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row inflates layout_item_download and the view type is ignored, so headers are part
        // of each row rather than separate items.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_item_download, parent, false);
        return new RecyclerHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerHolder holder, final int position) {
        // The progress bar is reset to 0 here and then set to the real value in handleProgress.
        DownloadEntity de = (DownloadEntity) mData.get(position);
        holder.fileName.setText(de.getFileName());
        int progress = 0;

        holder.progress.setProgress(progress);
        // The header shows on the first row and wherever the group label differs from the previous
        // row's label. With states 4, 4, 1, 0, -1, rows 0, 2 and 3 show headers. Row 4 shows none
        // because -1 and 0 share a label. Both this row and the previous one are cast to
        // DownloadEntity.
        String key = getGroup(de.getState());
        if (position == 0) {
            holder.rlSubtitle.setVisibility(View.VISIBLE);
            holder.tvTitle.setText(key);
        } else {
            DownloadEntity previous = (DownloadEntity) mData.get(position - 1);
            String lastKey = getGroup(previous.getState());
            if (key.equals(lastKey)) {
                holder.rlSubtitle.setVisibility(View.GONE);
            } else {
                holder.rlSubtitle.setVisibility(View.VISIBLE);
                holder.tvTitle.setText(key);
            }
        }
        handleProgress(holder, de, position);

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Finds each row view once per holder, so every later bind reuses the same references.
     */
    class RecyclerHolder extends RecyclerView.ViewHolder {
        private ImageView   ivStart;
        private TextView    tvState;
        private TextView    fileName;
        private TextView    fileSize;
        private ProgressBar progress;
        private TextView    speed;
        private ImageView   iv_file_type;
        private CheckBox    iv_title_check;
        private CheckBox    iv_contant_check;
        private TextView    tvBegin;
        private LinearLayout   bar;
        private RelativeLayout rlSubtitle;
        private TextView       tvTitle;

        private RecyclerHolder(View view) {
            super(view);
            ivStart = (ImageView) view.findViewById(R.id.iv_start);
            tvState = (TextView) view.findViewById(R.id.tv_state);
            fileSize = (TextView) view.findViewById(R.id.fileSize);
            progress = (ProgressBar) view.findViewById(R.id.progress);
            iv_file_type = (ImageView) view.findViewById(R.id.iv_file_type);
            fileName = (TextView) view.findViewById(R.id.file_name);
            rlSubtitle = (RelativeLayout) view.findViewById(R.id.rl_subtitle);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            speed = (TextView) view.findViewById(R.id.speed);
            tvBegin = (TextView) view.findViewById(R.id.tv_begin);
            iv_title_check = (CheckBox) view.findViewById(R.id.iv_title_check);

            iv_contant_check = (CheckBox) view.findViewById(R.id.iv_contant_check);
            bar = (LinearLayout) view.findViewById(R.id.bar);
        }
    }

    /**
     * Redraws every row so the checkboxes appear or hide. The sets are kept, so earlier ticks show
     * again when check mode is turned back on.
     */
    public void setCheckMode(boolean isCheckMode) {
        this.isCheckMode = isCheckMode;
        notifyDataSetChanged();
    }

    /**
     * Cancels each ticked task through Aria by id with cancel(true), removes it from mData by
     * equals, then rebuilds the index map once. The ticked entities stay in the sets, but
     * getCheckedItems only counts rows still in mData, so the listener is told 0 afterwards.
     */
    public void deleteChecked() {
        List<AbsEntity> list = getCheckedItems();
        for (AbsEntity entity : list) {
            Aria.download(mContext)
                .load(entity.getId())
                .cancel(true);
            mData.remove(entity);
        }
        mPositions.clear();
        int i = 0;
        for (AbsEntity dgEntity : mData) {
            mPositions.put(getKey(dgEntity), i++);
        }
        notifyShowDeleteItems();

        notifyDataSetChanged();
    }

    /**
     * The result follows mData order and holds only rows that are still in the list and ticked by
     * identity.
     */
    public List<AbsEntity> getCheckedItems() {
        List<AbsEntity> list = new ArrayList<>();
        for (AbsEntity entity : mData) {
            if (checked.contains(entity)) {
                list.add(entity);
            }
        }
        return list;
    }

    /**
     * Sets every row in both sets, so the headers follow as well, then redraws and reports the new
     * count.
     */
    public void selectListAll(boolean isSelect) {
        for (int i = 0; i < mData.size(); i++) {
            setChecked(checked, mData.get(i), isSelect);
            setChecked(groupChecked, mData.get(i), isSelect);
        }
        notifyDataSetChanged();
        notifyShowDeleteItems();
    }

    /**
     * The count is taken at once. The redraw and the listener call are posted to the main thread's
     * queue, so they run after the current checkbox callback returns, even when the caller is on
     * another thread.
     */
    private void notifyShowDeleteItems() {
        final int size = getCheckedItems().size();
        new Handler(mContext.getMainLooper()).post(() -> {
            notifyDataSetChanged();
            if (iCheckedListener != null) {
                iCheckedListener.onCheckedItem(size);
            }
        });
    }

    /**
     * Maps a state to the group label that serves both as header text and as the equality key for
     * grouping. States -1 and 0 share one label, 1 has its own, and every other state falls into
     * the third.
     */
    private String getGroup(int state) {
        String key;
        switch (state) {
            case -1:
            case 0:
                key = "上传失败";
                break;
            case 1:
                key = "已完成";
                break;
            default:
                key = "进行中";
        }
        return key;
    }
}
