/*
 * Stand-in for the document viewer of hanlyjiang's file viewer (on Tencent's X5 engine), which the
 * registry doesn't serve: a screen that shows the document's name, size and, for text, its start.
 */
package com.hanlyjiang.library.fileviewer.tbs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class TBSFileViewActivity extends Activity {

    public static final String FILE_PATH = "file_path";
    public static final String FILE_ID = "file_id";

    public static void viewFile(Context context, String localPath) {
        viewFile(context, localPath, null);
    }

    public static void viewFile(Context context, String localPath, String fileId) {
        Intent intent = new Intent(context, TBSFileViewActivity.class);
        intent.putExtra(FILE_PATH, localPath);
        intent.putExtra(FILE_ID, fileId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File file = new File(String.valueOf(getIntent().getStringExtra(FILE_PATH)));
        StringBuilder text = new StringBuilder(file.getName()).append('\n');
        if (file.isFile()) {
            text.append(file.length()).append(" B\n\n");
            if (file.getName().toLowerCase().endsWith(".txt")) {
                // At most 4096 bytes of a .txt file are shown, from a single read; the X5-based
                // viewer renders the whole document.
                byte[] head = new byte[(int) Math.min(file.length(), 4096)];
                try (FileInputStream in = new FileInputStream(file)) {
                    int n = in.read(head);
                    text.append(new String(head, 0, Math.max(n, 0), StandardCharsets.UTF_8));
                } catch (IOException ignored) {
                    // the name and size are shown
                }
            }
        } else {
            text.append("文件不存在");
        }
        TextView tv = new TextView(this);
        tv.setText(text);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(tv);
        setContentView(scroll);
    }
}
