/*
 * Uploads one local file in resumable 1 MiB chunks and mirrors its state into an upload-history
 * record. create() hashes the file on an RxJava IO thread. It then asks the server for metadata
 * and for an upload URL, whose cursize parameter gives the resume offset. It loops blocking OkHttp
 * posts, each moving offset to the size the server reports. Lifecycle helpers write the record
 * with a state number and report to the single callback. pause, cancle and delete stop work by
 * setting isCancelled, cancelling the live call and disposing the chain.
 */
package com.evvidor.materialmodule.activity.transport.upload.task;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.evvidor.commonlib.temp_ts.TempLoadDataEvent;
import com.evvidor.commonlib.util.EncryptUtils;
import com.evvidor.commonlib.util.RetrofitFactory;
import com.evvidor.materialmodule.api.FileAPI;
import com.evvidor.materialmodule.bean.UploadHistoryBean;
import com.evvidor.materialmodule.database.dao.UploadHistoryDao;
import com.evvidor.materialmodule.testfilep.FileTemp;
import com.evvidor.materialmodule.testfilep.MDProgressRequestBody;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class UploadTask {

    private static String TAG = UploadTask.class.getSimpleName();

    private String cloudPath;
    private String fileName;
    /**
     * Byte length read in create(); also the denominator of progress and the value offset must
     * reach.
     */
    private long fileSize;
    /**
     * Bytes the server holds so far: set from cursize, then from each chunk reply's data.size.
     */
    private long offset;
    /**
     * Lowercase MD5 hex of the file, computed in create(); it keys the history record and is what
     * getKey returns, null before that.
     */
    private String fid;
    private String filePath;
    private OnFileUploadListener callback;

    private final int CHUNK_SIZE = 1024 * 1024; // 数据块大小 单位:B =1M
    /**
     * Result codes of doUpload and readResponse; the upload loop goes on only for STATUS_RETRY.
     */
    private static final int STATUS_RETRY = 0;
    private static final int STATUS_SUCCESS = 1;
    private static final int STATUS_CANCEL = 2;
    private static final int STATUS_FAILED_EXIT = -1;
    /**
     * Set by pause, cancle and delete and cleared by onTaskStart; it tells a cancelled call's
     * IOException apart from a real network error.
     */
    private boolean isCancelled;
    /**
     * Guards create() against a second start while this task is active.
     */
    private boolean isruning;
    private String uid;
    private String corpid;
    private String subid;
    private String groupid;
    private Disposable subscribe;
    private OkHttpClient httpClient;
    private Call call;
    /**
     * Last reported progress as a fraction from 0 to 1 in whole-percent steps.
     */
    private float percent;

    private final UploadHistoryBean uploadHistoryBean;
    private final UploadHistoryDao uploadHistoryDao;

    public UploadTask(String filePath, String corpid, String subid, String uid, String groupid, String cloudPath,
                      String fileName, OnFileUploadListener callback) {
        this.filePath = filePath;
        this.corpid = corpid;
        this.cloudPath = cloudPath;
        this.subid = subid;
        this.uid = uid;
        this.groupid = groupid;
        this.fileName = fileName;
        this.callback = callback;

        // The bean and DAO are built once per task, so every history write below goes through the
        // same in-memory record.
        this.uploadHistoryBean = new UploadHistoryBean();
        this.uploadHistoryDao = new UploadHistoryDao();

        this.uploadHistoryBean.fileName =fileName ;
        this.uploadHistoryBean.filePath =this.filePath ;
        this.uploadHistoryBean.uploadPath =cloudPath ;
        this.uploadHistoryBean.corpid =corpid ;
        this.uploadHistoryBean.subid =subid ;
        this.uploadHistoryBean.uid =uid ;
        this.uploadHistoryBean.groupid =groupid;
    }



    public void create() {
        // A second create() while running is ignored; pause or a finished run clears the flag so
        // the task can be started again.
        if (isruning) {
            return;
        }
        // The start callback runs before any file or network work begins.
        onTaskStart();

        final FileAPI fileAPI = RetrofitFactory.getRetrofit().create(FileAPI.class);

        subscribe = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // Runs on an IO thread, so reading the length and hashing the whole file happen
                // off the caller's thread.
                File file = new File(filePath);
                fileSize = file.length();
                uploadHistoryBean.fileSize = fileSize;
                Log.i(TAG, "create fileSize: " + fileSize);
                fid = EncryptUtils.encryptMD5File2String(file).toLowerCase();
                // The size travels down the chain as a string and is sent with the metadata
                // request.
                emitter.onNext(fileSize + "");
            }
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                .flatMap(new Function<String, ObservableSource<ResponseBody>>() {
                    @Override
                    public ObservableSource<ResponseBody> apply(String s) throws Exception {
                        return fileAPI.uploadmadaNew("uploadmeta", corpid, subid, uid, fid, cloudPath, fileName, s, groupid);
                    }

                }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                .flatMap(body -> {

                    String apply = body.string();
                    Log.i(TAG, "apply url1: " + apply);

                    // An empty reply sends the chain to the error handler, which marks the task
                    // failed.
                    if (!TextUtils.isEmpty(apply)) {
                        return fileAPI.uploadmada302new(apply);
                    } else {
                        return Observable.error(new Throwable("fail"));
                    }
                })
                .observeOn(Schedulers.io())
                .subscribe(body -> {
                    // If pause, cancel or delete disposed the chain before this reply arrived,
                    // nothing is uploaded or recorded.
                    if (subscribe.isDisposed()) {
                        return;
                    }
                    String upUrl = body.string();
                    Log.i(TAG, "uploadmada302new: " + upUrl);
                    // A URL reply carries a cursize query parameter with the byte count the server
                    // already has, so a partly uploaded file resumes from there.
                    if (upUrl.startsWith("http")) {
                        Uri uri = Uri.parse(upUrl);
                        // A missing or non-numeric cursize throws here; RxJava routes exceptions
                        // from this consumer to the error handler, failing the task.
                        offset = Long.parseLong(uri.getQueryParameter("cursize"));
                        addHistory();
                        // Each doUpload sends one chunk from offset, and readResponse moves offset
                        // to the server's size. 0 (STATUS_RETRY) loops again, and a non-2xx
                        // reply counts as failure. Success, cancel or failure
                        // leaves the loop. A zero-length file with cursize 0 skips the loop and
                        // completes.
                        while (offset < fileSize) {
                            int result = doUpload(upUrl);
                            Log.i(TAG, "accept result: " + result);
                            // Example with fileSize 2,500,000 and cursize 0: replies of 1,048,576
                            // and 2,097,152 give 0 and save progress, and a reply of 2,500,000
                            // gives 1 and ends the loop with offset equal to fileSize.
                            if (result == 0 && !isCancelled()) {
                                addHistory();
                            } else {
                                break;
                            }
                        }
                        // Any early exit leaves offset below fileSize and is recorded as stopped,
                        // state 2, unless a cancel already removed the record.
                        if (offset == fileSize) {
                            onTaskComplete();
                        } else if (!isCancelled() || uploadHistoryDao.queryisExist(fid)) {
                            onTaskStop(true);
                        }
                    } else {
                        if (upUrl.contains("200")) {
                            // 服务端返回200，直接完成
                            onTaskComplete();
                            // onTaskStop(false) after completion fires taskStop without
                            // overwriting the state 1 record; any other non-URL reply fails the
                            // task.
                            onTaskStop(false);
                        } else {
                            onTaskFail();
                        }

                    }
                }, throwable -> {
                    Log.d(TAG, "Throwable111 --> " + throwable.toString());
                    onTaskFail();
                });
    }

    private int doUpload(String url) {
        try {
            // One client is built on first use and reused for every chunk of this task.
            if (httpClient == null) {
                httpClient = new OkHttpClient.Builder().build();
            }
            // call is kept in a field so pause or cancle on another thread can abort this blocking
            // execute().
            call = httpClient.newCall(generateRequest(url, filePath, offset, fid));
            Response response = call.execute();
            if (response.isSuccessful()) {
                return readResponse(response);
            }
            // The body is closed on a non-2xx reply; readResponse consumes it on success.
            response.close();
            return STATUS_FAILED_EXIT;
        } catch (IOException e) {
            Log.d(TAG, "ioe----> " + e);
            // Cancelling the call makes execute throw IOException; isCancelled turns that into
            // STATUS_CANCEL rather than a failure.
            if (isCancelled()) {
                return STATUS_CANCEL;
            } else {
                return STATUS_FAILED_EXIT;
            }
        }
    }

    protected Request generateRequest(String url, String filePath, long offset, String fid) {

        // The chunk starts at the server-confirmed offset, so each post resends from where the
        // server stopped.
        byte[] blockData = FileTemp.getBlock(offset, new File(filePath), CHUNK_SIZE);

        if (blockData == null) {
            // This RuntimeException is not an IOException, so it escapes doUpload and reaches the
            // chain's error handler, which fails the task.
            throw new RuntimeException(String.format("upload file get blockData faild，filePath:%s , offest:%d", filePath, offset));
        }

        int blockLen = blockData.length;
        String CONTENT_DISPOSITION = "form-data;name=%s; filename=file";
        String disposition = String.format(CONTENT_DISPOSITION, "part");
        MDProgressRequestBody mdProgressRequestBody =
                new MDProgressRequestBody(blockData, "application/octet-stream", tansferred -> {
                    // Long arithmetic truncates to whole percent: offset 1,048,576 plus 524,288
                    // transferred of fileSize 4,000,000 gives 157,286,400 / 4,000,000 = 39, so
                    // percent is 0.39.
                    float offsets = (((offset + tansferred) * 100 / fileSize)) / (float) 100;
                    if (percent != offsets) {//进度变化时才通知界面
                        percent = offsets;
                        Log.i(TAG, "transferred  size:+" + tansferred+ "  percent: " +percent);
                        onTaskRun();
                    }
                });
        // Besides the chunk, the form carries the total size, the file MD5, a fixed index of 1,
        // the chunk's start offset and its length.
        MultipartBody multipartBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addPart(Headers.of("Content-Disposition", disposition), mdProgressRequestBody)
                .addFormDataPart("size", String.valueOf(fileSize))
                .addFormDataPart("md5File", fid)
                .addFormDataPart("index", "1")
                .addFormDataPart("offset", String.valueOf(offset))
                .addFormDataPart("Content-Length", blockLen + "")
                .build();

        Request request = new Request.Builder()
                .url(url)
                .post(multipartBody).build();

        return request;
    }

    protected int readResponse(Response response) {
        ResponseBody body = response.body();
        int status = STATUS_FAILED_EXIT;
        if (body == null) {
            Log.e(TAG, "readResponse body is null!", new Throwable());
            return status;
        }

        try {
            String content = body.string();
            Log.e(TAG, "readResponse content = " + content + ",  更新offset前 offset =" + offset);
            // The server's data.size becomes the new offset; if parsing throws before this
            // assignment, offset keeps its old value and the status stays STATUS_FAILED_EXIT.
            offset = new JSONObject(content).getJSONObject("data").getLong("size");
            Log.e(TAG, "readResponse content = " + content + ",  获取data内的size 更新offset后 offset =" + offset);
            if (offset == fileSize) {
                status = STATUS_SUCCESS;
            } else {
                status = STATUS_RETRY;
            }
        } catch (Exception e) {
            Log.e(TAG, "readResponse exception occurs!", e);
        }

        return status;
    }

    public void cancle() {
        // isCancelled is set first so the IOException from cancelling the call maps to
        // STATUS_CANCEL.
        isCancelled = true;
        if (call != null) {
            call.cancel();
        }
        if (subscribe != null) subscribe.dispose();
        isruning = false;
        // The state is set only on the in-memory bean; the stored record is deleted, which also
        // keeps the upload loop from writing state 2 afterwards.
        uploadHistoryBean.state =7;
        uploadHistoryBean.currentProgress = offset;
        if(uploadHistoryDao.queryisExist(uploadHistoryBean.fid)){
            uploadHistoryDao.delete(uploadHistoryBean.fid);
        }
        if (callback != null) {
            // taskCancle lets TossManager tell its listeners and drop the task.
            callback.taskCancle(UploadTask.this);
        }
    }

    public void delete() {
        // Same teardown as cancle but without the callback, so no listener learns of it.
        isCancelled = true;
        if (call != null) {
            call.cancel();
        }
        if (subscribe != null) subscribe.dispose();
        isruning = false;
        uploadHistoryBean.state =7;
        uploadHistoryBean.currentProgress = offset;
        if(uploadHistoryDao.queryisExist(uploadHistoryBean.fid)){
            uploadHistoryDao.delete(uploadHistoryBean.fid);
        }
    }

    public void pause() {
        // Unlike cancle, history is left alone; a running upload loop records state 2 when its
        // call is aborted.
        isCancelled =true;
        isruning=false;
        if (call != null) {
            call.cancel();
        }
        if (subscribe != null) subscribe.dispose();
    }

    public boolean isCancelled() {
        return isCancelled;
    }


    private void addHistory(){
        // State 4 is written before the first chunk and after each chunk that leaves offset short
        // of fileSize; the record is added on first write and updated after that.
        uploadHistoryBean.fid =fid;
        uploadHistoryBean.state = 4;
        uploadHistoryBean.currentProgress = offset;
        if(uploadHistoryDao.queryisExist(uploadHistoryBean.fid)){
            uploadHistoryDao.update(uploadHistoryBean);
        }else{
            uploadHistoryDao.add(uploadHistoryBean);
        }
    }

    private void onTaskStart() {
        // Clearing isCancelled lets a paused task be restarted with create(). Times are stored in
        // seconds.
        isCancelled =false;
        isruning =true;
        if (callback != null) {
            callback.taskStart(UploadTask.this);
        }
        uploadHistoryBean.time =System.currentTimeMillis()/1000;
    }

    private void onTaskRun(){
        isruning =true;
        if (callback != null) {
            callback.taskRunning(UploadTask.this);
        }
    }

    private void onTaskComplete() {
        // The event is posted before history and the callback are updated.
        EventBus.getDefault().post(new TempLoadDataEvent(1));
        isruning =false;
        uploadHistoryBean.fid =fid;
        uploadHistoryBean.state =1;
        uploadHistoryBean.completeTime =System.currentTimeMillis()/1000;
        uploadHistoryBean.currentProgress = offset;
        if(uploadHistoryDao.queryisExist(uploadHistoryBean.fid)){
            uploadHistoryDao.update(uploadHistoryBean);
        }else{
            uploadHistoryDao.add(uploadHistoryBean);
        }
        if (callback != null) {
            callback.taskComplete(UploadTask.this);
        }
    }

    private void onTaskFail(){
        isruning =false;
        uploadHistoryBean.fid =fid;
        uploadHistoryBean.state =0;
        uploadHistoryBean.currentProgress = offset;
        if(uploadHistoryDao.queryisExist(uploadHistoryBean.fid)){
            uploadHistoryDao.update(uploadHistoryBean);
        }else{
            uploadHistoryDao.add(uploadHistoryBean);
        }
        if (callback != null) {
            callback.taskFail(UploadTask.this);
        }
    }

    /**
     * With isAdd false only the callback fires, and the stored record stays as it is.
     */
    private void onTaskStop(boolean isAdd) {
        isruning = false;
        if(isAdd) {
            uploadHistoryBean.fid = fid;
            uploadHistoryBean.state = 2;
            uploadHistoryBean.currentProgress = offset;
            if (uploadHistoryDao.queryisExist(uploadHistoryBean.fid)) {
                uploadHistoryDao.update(uploadHistoryBean);
            } else {
                uploadHistoryDao.add(uploadHistoryBean);
            }
        }
        if (callback != null) {
            callback.taskStop(UploadTask.this);
        }
    }

    public String getKey() {
        // null until create() has hashed the file; TossManager's remove calls use this value.
        return fid;
    }

    public long getOffset() {
        return offset;
    }

    public UploadHistoryBean getUploadHistoryBean(){
        return uploadHistoryBean;
    }


}
