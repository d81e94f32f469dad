/*
 * Test launcher screen whose buttons open a file picker in three modes (browse, MIME-type scan,
 * media with capture) or start FragmentTestActivity or TempActivity; storage permissions are
 * requested on creation. A picked file comes back through onActivityResult, which lists its path
 * and name and hands a single selection to upload. The upload helpers build a multipart POST for
 * one BLOCK_SIZE chunk of a local file starting at an offset, send it synchronously with OkHttp,
 * and parse the reply's data.size into the offset field.
 */
package com.evvidor.materialmodule.testfilep;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.evvidor.commonlib.util.SPUtil;
import com.evvidor.commonlib.util.ToastUtils;
import com.evvidor.materialmodule.R;
import com.evvidor.materialmodule.temp.TempActivity;
import com.ess.filepicker.FilePicker;
import com.ess.filepicker.model.EssFile;
import com.ess.filepicker.util.DialogUtil;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Headers;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Shared by all three picker launches, so onActivityResult handles them with one branch.
     */
    private static final int REQUEST_CODE_CHOOSE = 23;
    private static final String TAG = "MainActivity";

    private TextView textView;
    private Button buttonBrowse;
    private Button buttonScan;
    private Button buttonSelectPictures;
    private Button buttonFragment;
    private  Button buttonMaterial;

    /**
     * 5 * 1024 * 1024 = 5,242,880 bytes per uploaded chunk; a 12,000,000-byte file would need
     * three chunks, the last holding 1,514,240 bytes.
     */
    private static final int BLOCK_SIZE = 5 * 1024 * 1024;
    /**
     * Byte position the server reports having received; only readResponse writes it, and the
     * offset parameters of doUpload and generateRequest shadow it.
     */
    private long offset = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.material_activity_main);
        textView = findViewById(R.id.textView_filename);
        buttonBrowse = findViewById(R.id.button_browse);
        buttonScan = findViewById(R.id.button_scan);
        buttonSelectPictures = findViewById(R.id.button_select_pictures);
        buttonFragment =  findViewById(R.id.button_fragment_temptemp);
        buttonMaterial = findViewById(R.id.button_material);

        buttonBrowse.setOnClickListener(this);
        buttonScan.setOnClickListener(this);
        buttonSelectPictures.setOnClickListener(this);
        buttonFragment.setOnClickListener(this);
        buttonMaterial.setOnClickListener(this);

        //申请权限
        AndPermission.with(this)
                .runtime()
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .onGranted(permissions -> {

                })
                .onDenied(permissions -> {
                    // Only the first denied permission's readable name is shown in the dialog.
                    DialogUtil.showPermissionDialog(MainActivity.this, Permission.transformText(MainActivity.this, permissions).get(0));
                }).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_CHOOSE) {
            ArrayList<EssFile> list = data.getParcelableArrayListExtra("extra_result_selection");
            StringBuilder sb = new StringBuilder();
            for (EssFile egf : list) {
                sb.append(egf.getAbsolutePath()).append(" --> ").append(egf.getName()).append("\n\n");
            }
            textView.setText(sb.toString());
            // With more than one file only a toast is shown; otherwise the first file is passed to
            // upload with the stored corp id as text and "/" as the target path.
            if(list.size() >1){
                ToastUtils.showShort("单选上传");
            }else{
                upload(list.get(0).getAbsolutePath(), ""+SPUtil.getInstance().getCorpid(), "/", list.get(0).getName());
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button_browse) {
            FilePicker
                    .from(MainActivity.this)
                    .chooseForBrowser()
                    .setMaxCount(1)
                    .setFileTypes("png", "doc", "apk", "mp3", "gif", "txt", "mp4", "zip")
                    .requestCode(REQUEST_CODE_CHOOSE)
                    .start();
        } else if (v.getId() == R.id.button_scan) {
            FilePicker
                    .from(MainActivity.this)
                    .chooseForMimeType()
                    .setMaxCount(1)
                    .setFileTypes("png", "doc", "apk", "mp3", "gif", "txt", "mp4", "zip")
                    .requestCode(REQUEST_CODE_CHOOSE)
                    .start();
        } else if (v.getId() == R.id.button_select_pictures) {
            FilePicker
                    .from(MainActivity.this)
                    .chooseMedia()
                    .setMaxCount(1)
                    .enabledCapture(true)
                    .setTheme(R.style.FilePicker_Dracula)
                    .requestCode(REQUEST_CODE_CHOOSE)
                    .start();
        }else if (v.getId() == R.id.button_fragment_temptemp) {
            Intent intent = new Intent(this,FragmentTestActivity.class);
            startActivity(intent);
        }else if(v.getId() == R.id.button_material){
            Intent intent = new Intent(this,TempActivity.class);
            startActivity(intent);
        }
    }
    /**
     * Sends one chunk synchronously, so it must not run on the main thread, where Android rejects
     * network I/O. Only a successful HTTP status reaches readResponse; other statuses close the
     * response and, like an IOException, yield -1. A RuntimeException from generateRequest, for a
     * block that cannot be read, is not caught here.
     */
    protected int doUpload(String url,String localFile,long offset,String md5){
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .build();

        try {
            Request request = generateRequest(url,localFile,offset,md5);

            Response response = okHttpClient.newCall(request).execute();
            if (response.isSuccessful()) {
                StringBuilder content = new StringBuilder();
                return readResponse(response,content);
            }
            response.close();

        } catch (IOException ioe) {
            Log.d("MainActivity","ioe----> "+ioe);
        }
        return -1;
    }
    protected int readResponse(Response response, StringBuilder content) {
        int res=-1;
        final ResponseBody body = response.body();
        if (body == null) {
            Log.e(TAG, "readResponse body is null!", new Throwable());
            return res;
        }

        try {

            // body.string() reads and closes the body; the reply must be JSON with an object under
            // data holding an integer size, and any missing key, wrong type or bad JSON is logged
            // and leaves offset unchanged.
            String result = body.string();
            Log.e(TAG, "readResponse content = " + result+",  更新offset前 offset ="+offset);
            JSONObject jOnj = new JSONObject(result);
            JSONObject object = jOnj.getJSONObject("data");
            // Example: a reply whose data.size is 5242880 moves offset to the end of the first
            // full chunk.
            offset = object.getInt("size");
            Log.e(TAG, "readResponse content = " + result+",  获取data内的size 更新offset后 offset ="+offset);
        } catch (Exception e) {
            Log.e(TAG, "readResponse exception occurs!", e);
        }
        return res;
    }
    /**
     * Despite its name, remotePath is the local file read for both the chunk and the total size
     * field.
     */
    protected Request generateRequest(String url,String remotePath,long offset,String md5) {


        // Null here means offset is at or past the end of the file or the read failed, and that
        // aborts the request with a RuntimeException.
        byte[] blockData = FileTemp.getBlock(offset, new File(remotePath), BLOCK_SIZE);
        if (blockData == null) {
            throw new RuntimeException(String.format("upload file get blockData faild，filePath:%s , offest:%d", remotePath, offset));
        }

        int contentLength = blockData.length;

        // The chunk travels as form part part with filename file; the server also gets the whole
        // file length in size, plus md5File, a fixed index of 1, the chunk's starting offset, and
        // its byte count as a Content-Length form field rather than a header.
        String contentDisposition = String.format("form-data;name=%s; filename=file", "part");

        RequestBody fileBody = new MDProgressRequestBody(blockData,"application/octet-stream",new FileProgressRequestBody.ProgressListener(){
            @Override
            public void transferred(long num) {

            }

        });
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        MultipartBody requestBody = builder
                .addPart(Headers.of("Content-Disposition", contentDisposition), fileBody)
                .addFormDataPart("size",String.valueOf(new File(remotePath).length()))
                .addFormDataPart("md5File",md5)
                .addFormDataPart("index","1")
                .addFormDataPart("offset", String.valueOf(offset))
                .addFormDataPart("Content-Length", "" + contentLength)
                .build();
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();

        return request;
    }
    public int upload(String URL, String corpid, String srcpath, String fileName) {
        return 0;
    }
}
