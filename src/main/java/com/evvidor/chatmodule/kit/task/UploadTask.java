/*
 * Uploads one local file to the server in resumable blocks of up to 5 MiB and keeps its state in
 * an upload history table. create() hashes the file to get its id, obtains an upload URL through
 * two Retrofit calls and reads the resume point from that URL's cursize parameter. It then posts
 * blocks through OkHttp until the size reported by the server reaches the file length. The offset
 * field is the progress state shared by the block loop, the progress listener and every history
 * write. Outcomes reach the OnFileUploadListener, and cancle, delete and pause abort the in-flight
 * call and the subscription.
 */
package com.evvidor.chatmodule.kit.task;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.evvidor.chatmodule.kit.database.UploadHistoryBean;
import com.evvidor.chatmodule.kit.database.dao.UploadHistoryDao;
import com.evvidor.chatmodule.kit.task.api.FileAPI;
import com.evvidor.commonlib.temp_ts.TempLoadDataEvent;
import com.evvidor.commonlib.util.EncryptUtils;
import com.evvidor.commonlib.util.RetrofitFactory;
import com.evvidor.commonlib.util.SPUtil;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;

import com.evvidor.materialmodule.testfilep.FileProgressRequestBody;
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
    private static String TAG = "UploadTask";


    /**
     * 5 * 1024 * 1024 = 5,242,880 bytes per block; a 12 MiB file goes up as 5, 5 and 2 MiB, with
     * offset moving 0 → 5 → 10 → 12 MiB.
     */
    private final int CHUNK_SIZE = 5 * 1024 * 1024 * 1;


    private String filePath;
    private String cloudPath;
    private String corpid;
    private String fileName;


    //--------------------------history------------------------
    private final UploadHistoryBean uploadHistoryBean;
    private final UploadHistoryDao uploadHistoryDao;
    //------------------retro---------------------------------
    private Disposable subscribe;

    private OkHttpClient httpClient;

    /**
     * Kept so cancle, delete and pause can abort the blocking execute() from another thread.
     */
    private Call call;

    /**
     * Bytes the server holds: first the URL's cursize, then each block reply's data.size; also
     * where the next block starts.
     */
    private long offset;

    private long fileSize;

    /**
     * Lower-case MD5 hex of the whole file; sent as md5File and used as the history record's key.
     */
    private String fid;

    private boolean isCancelled;

    private OnFileUploadListener callback;
    /**
     * Last reported fraction in steps of 0.01 (0.5 means 50%), used to throttle taskRunning.
     */
    private float percent;

    private boolean isruning;

    /**
     * A task can be in a one of these statuses. Upload process can get stopped
     * and retried later.
     */
    private static final int STATUS_RETRY = 0;

    private static final int STATUS_SUCCESS = 1;

    private static final int STATUS_CANCEL = 2;

    private static final int STATUS_FAILED_EXIT = -1;

    public UploadTask(String path, String corpid, String folder, String filename, OnFileUploadListener listener) {
        this.filePath = path;
        this.corpid = corpid;
        this.cloudPath = folder;
        this.fileName = filename;
        this.callback = listener;
        uploadHistoryBean = new UploadHistoryBean();
        uploadHistoryDao = new UploadHistoryDao();
        uploadHistoryBean.fileName = filename;
        uploadHistoryBean.filePath = this.filePath;
        uploadHistoryBean.uploadPath = folder;
    }

    /**
     * 获取上传路径并分块上传文件
     */
    public void create() {
        // Blocks a second start while this task is uploading; UploadManager relies on this when a
        // caller joins an existing task.
        if (isruning)
            return;
        onTaskStart();
        FileAPI fileAPI = RetrofitFactory.getRetrofit().create(FileAPI.class);

        // Runs on an IO thread: the MD5 pass reads the whole file, and the history row is written
        // with state 4 before the server is contacted.
        subscribe = Observable.<String>create(e -> {
            File filecontent = new File(filePath);
            fileSize = filecontent.length();
            uploadHistoryBean.fileSize = fileSize;
            fid = EncryptUtils.encryptMD5File2String(filecontent).toLowerCase();
            addHistory();
            e.onNext(fileSize + "");
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                .flatMap(s ->
                        fileAPI.uploadmadaNew("upload", fid, SPUtil.getInstance().getUid(), "0", fileName, s))
                .subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                .flatMap(responseBody -> {
                    // The first reply body is a URL; an empty one ends the chain with an error,
                    // which leads to onTaskFail.
                    String url = responseBody.string();
                    Log.i(TAG, "apply url1: " + url);
                    if (!TextUtils.isEmpty(url)) {
                        return fileAPI.uploadmada302new(url);
                    } else {
                        return Observable.error(new Throwable("fail"));
                    }

                }).observeOn(Schedulers.io()).subscribe(body -> {
            // If the task was cancelled or paused after the network calls, the disposed
            // subscription makes this skip the upload loop.
            if (subscribe.isDisposed())
                return;
            String uploadUrl = body.string();
            Log.i(TAG, "uploadmada302new: " + uploadUrl);
            if (uploadUrl.startsWith("http")) {

                Uri uri = Uri.parse(uploadUrl);
                // cursize is the byte count the server already holds, so an interrupted upload
                // resumes there instead of at byte 0.
                offset = Long.parseLong(uri.getQueryParameter("cursize"));
                // Each doUpload sends one block from offset and advances offset from the reply;
                // cursize 5242880 on a 12 MiB file leaves two blocks.
                while (offset < fileSize) {
                    int up_result = doUpload(uploadUrl);
                    Log.i(TAG, "accept result: " + up_result);
                    if (up_result != STATUS_RETRY) {
                        break;
                    }
                }
                // Completion is judged by offset alone, so a loop ended mid-file by cancel or
                // failure is recorded as a stop with state 2.
                if (offset == fileSize) {
                    onTaskComplete();
                } else {
                    onTaskStop(true);
                }
                //包含200表示文件已经上传过
            } else if (uploadUrl.contains("200")) {
                // needAdd false skips the history write and only fires taskStop.
                onTaskStop(false);
            } else {
                onTaskFail();
            }
        }, e -> {
            // Errors from the MD5 step or either Retrofit call end here and record the task as
            // failed.
            Log.d(TAG, "Throwable111 --> " + e.toString());
            onTaskFail();
        });


    }

    /**
     * Sends the block at the current offset. A non-2xx reply returns FAILED_EXIT, which stops the
     * loop. call.cancel() makes execute() throw, so an IOException maps to CANCEL if
     * cancellation was requested and to FAILED_EXIT otherwise. A RuntimeException from
     * generateRequest is not caught here.
     */
    private int doUpload(String url) {

        try {
            // One client is built on first use and reused for every block of this task.
            if (null == httpClient) {
                httpClient = new OkHttpClient.Builder().build();
            }

            // call is stored before execute() so another thread can cancel this block
            // mid-transfer.
            call = httpClient.newCall(generateRequest(url, filePath, offset, fid));
            Response response = call.execute();

            if (response.isSuccessful()) {
                return readResponse(response);
            } else {
                response.close();
                return STATUS_FAILED_EXIT;
            }
        } catch (IOException ioe) {
            Log.d(TAG, "ioe----> " + ioe);
            return (isCancelled() ? STATUS_CANCEL
                    : STATUS_FAILED_EXIT);
        }

    }

    /**
     * upload offset as offset + size
     *
     * @param offset
     * @return request to execute
     */
    protected Request generateRequest(String url, String filePath, long offset, String md5file) {
        // 1.读取一部分文件
        File file = new File(filePath);
        // Up to CHUNK_SIZE bytes from offset; the last block is shorter, e.g. 2 MiB at offset 10
        // MiB of a 12 MiB file.
        byte[] blockData = FileTemp.getBlock(offset, file, CHUNK_SIZE);
        if (null == blockData) {
            // Reached when offset is at or past the end of the file or the read failed.
            throw new RuntimeException(String.format(
                    "upload file get blockData faild，filePath:%s , offest:%d",
                    filePath, offset));
        }
        int partSize = blockData.length;
        final String partHeaderValue = String.format("form-data;name=%s; filename=file", "part");
        MDProgressRequestBody requestBody = new MDProgressRequestBody(blockData, "application/octet-stream", new FileProgressRequestBody.ProgressListener() {
            @Override
            public void transferred(long progress) {
                // Long division truncates to a whole percent before dividing by 100f: offset
                // 5242880, progress 2048, fileSize 10485760 give 524,492,800 / 10,485,760 = 50, so
                // 0.5.
                float curpercent = ((offset + progress) * 100) / fileSize / 100f;
                // With 2048-byte writes, taskRunning fires only when the whole percent changes,
                // not on every write.
                if (percent != curpercent) {
                    percent = curpercent;
                    Log.i(TAG, "transferred  size:+" + progress + "  percent: " + percent);
                    onTaskRun();
                }
            }
        });

        // The block travels as the part named "part", alongside form fields for the total size,
        // the file MD5, the fixed index "1", the block's offset and its length.
        MultipartBody requestBodyJson = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)   //设置类型为表单，不可省略
                .addPart(Headers.of("Content-Disposition", partHeaderValue), requestBody)
                .addFormDataPart("size", String.valueOf(fileSize))
                .addFormDataPart("md5File", md5file)
                .addFormDataPart("index", "1")
                .addFormDataPart("offset", String.valueOf(offset))
                .addFormDataPart("Content-Length", partSize + "")
                .build();

        return new Request.Builder()
                .url(url)
                .post(requestBodyJson)
                .build();
    }


    /**
     * <p>
     * Read/analyze the HTTP response for an upload block.
     *
     * @param response to be analyzed
     * @return status of the response if known, or -1 if status was
     *         undetermined
     */
    protected int readResponse(Response response) {
        ResponseBody body = response.body();
        if (body == null) {
            Log.e(TAG, "readResponse body is null!", new Throwable());
            return STATUS_FAILED_EXIT;
        }
        int result = STATUS_FAILED_EXIT;
        try {
            String content = body.string();
            Log.e(TAG, "readResponse content = " + content + ",  更新offset前 offset =" + offset);
            JSONObject dataobj = new JSONObject(content).getJSONObject("data");
            // The reply's data.size replaces offset, so the server's count, not the bytes sent,
            // decides where the next block starts.
            offset = dataobj.getLong("size");
            Log.e(TAG, "readResponse content = " + content + ",  获取data内的size 更新offset后 offset =" + offset);
            // Missing data or size fields and bad JSON are caught below and leave the result at
            // FAILED_EXIT, with offset unchanged if size was never read.
            result = offset == fileSize ? STATUS_SUCCESS : STATUS_RETRY;
        } catch (Exception e) {
            Log.e(TAG, "readResponse exception occurs!", e);
        }
        return result;
    }

    /**
     * Unlike delete and pause, this notifies the callback, which in UploadManager removes the task
     * and its listeners.
     */
    public void cancle() {
        // Set before cancelling so the IOException from the aborted call maps to STATUS_CANCEL in
        // doUpload.
        isCancelled = true;
        if (call != null)
            call.cancel();
        if (subscribe != null)
            subscribe.dispose();
        isruning = false;
        if (callback != null)
            callback.taskCancle(this);
    }

    /**
     * Aborts like cancle but fires no callback, so any UploadManager entry for this task stays
     * registered.
     */
    public void delete() {
        isCancelled = true;
        if (call != null)
            call.cancel();
        if (subscribe != null)
            subscribe.dispose();
        isruning = false;
    }

    /**
     * Same abort as delete; because isruning is cleared, create() can restart the upload from the
     * server's cursize.
     */
    public void pause() {
        isCancelled = true;
        isruning = false;
        if (call != null) {
            call.cancel();
        }
        if (subscribe != null) {
            subscribe.dispose();
        }
    }

    public boolean isCancelled() {
        return isCancelled;
    }

    private void onTaskStart() {
        // Clears a cancellation left by pause or delete, so errors in a restarted upload count as
        // failures rather than cancels.
        isCancelled = false;
        isruning = true;
        if (callback != null)
            callback.taskStart(this);
        // Start time in Unix seconds, stored with the next history write.
        uploadHistoryBean.time = System.currentTimeMillis() / 1000;
    }

    private void onTaskRun() {
        isruning = true;
        if (callback != null)
            callback.taskRunning(this);
    }

    private void onTaskComplete() {
        // Posts TempLoadDataEvent(1) to EventBus subscribers before the history row is marked
        // complete.
        EventBus.getDefault().post(new TempLoadDataEvent(1));

        isruning = false;
        // History states set here and elsewhere: 4 once the MD5 is known, 1 complete, 0 failed, 2
        // stopped.
        uploadHistoryBean.state = 1;
        uploadHistoryBean.completeTime = System.currentTimeMillis() / 1000;
        uploadHistoryBean.currentProgress = offset;
        // Upsert by fid; addHistory copied fid into the bean before any block was sent.
        if (uploadHistoryDao.queryisExist(uploadHistoryBean.fid)) {
            uploadHistoryDao.update(uploadHistoryBean);
        } else {
            uploadHistoryDao.add(uploadHistoryBean);
        }

        if (callback != null)
            callback.taskComplete(this);
    }

    private void onTaskFail() {
        isruning = false;
        // fid can still be null here if the failure happened before the MD5 step finished.
        uploadHistoryBean.fid = fid;
        uploadHistoryBean.state = 0;
        uploadHistoryBean.currentProgress = offset;
        if (uploadHistoryDao.queryisExist(uploadHistoryBean.fid)) {
            uploadHistoryDao.update(uploadHistoryBean);
        } else {
            uploadHistoryDao.add(uploadHistoryBean);
        }

        if (callback != null)
            callback.taskFail(this);
    }

    /**
     * needAdd is false only when the server reports the file as already uploaded.
     */
    private void onTaskStop(boolean needAdd) {
        isruning = false;
        if (needAdd) {
            uploadHistoryBean.fid = fid;
            uploadHistoryBean.state = 2;
            uploadHistoryBean.currentProgress = offset;
            if (uploadHistoryDao.queryisExist(uploadHistoryBean.fid)) {
                uploadHistoryDao.update(uploadHistoryBean);
            } else {
                uploadHistoryDao.add(uploadHistoryBean);
            }
        }
        if (callback != null)
            callback.taskStop(this);
    }

    /**
     * The local file path, which UploadManager uses as the key of both maps.
     */
    public String getKey() {
        return filePath;
    }

    public long getOffset() {
        return offset;
    }

    public boolean isIsruning() {
        return isruning;
    }

    private void addHistory() {
        uploadHistoryBean.fid = fid;
        // offset is 0 on a fresh task, or the last confirmed value from an earlier run of this
        // task.
        uploadHistoryBean.state = 4;
        uploadHistoryBean.currentProgress = offset;
        if (uploadHistoryDao.queryisExist(uploadHistoryBean.fid)) {
            uploadHistoryDao.update(uploadHistoryBean);
        } else {
            uploadHistoryDao.add(uploadHistoryBean);
        }
    }
}
