/*
 * Centered, full-width dialog that shows an image's file name, size, extension and time. onCreate
 * binds the four text views and then fills them from the ImageInfo given at construction.
 * addUpdateData can refill them later.
 */
package cc.shinichi.library.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import cc.shinichi.library.R;
import cc.shinichi.library.bean.ImageInfo;
import cc.shinichi.library.tool.file.FileUtil;

public class ImgInfoDialog extends Dialog {

    private Context context;
    private TextView tv_file_name, tv_file_size, tv_file_type, tv_file_time;
    private ImageInfo imageInfo;

    public ImgInfoDialog(Context context, ImageInfo imageInfo) {
        super(context, R.style.InfoDialog);
        this.context = context;
        this.imageInfo = imageInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_img_info);
        tv_file_name = findViewById(R.id.tv_file_name);
        tv_file_size = findViewById(R.id.tv_file_size);
        tv_file_type = findViewById(R.id.tv_file_type);
        tv_file_time = findViewById(R.id.tv_file_time);
        // The dialog's first content comes from the constructor's info, at the point the layout
        // first exists.
        addUpdateData(imageInfo);
    }

    /**
     * Needs onCreate to have run, because the TextView fields stay null until then.
     */
    public void addUpdateData(ImageInfo info) {
        this.imageInfo = info;
        tv_file_name.setText(info.getFileName());
        // Long.parseLong throws NumberFormatException if the size string is null or not a whole
        // number.
        long fileSize = Long.parseLong(info.getFileSize());
        // A size of 0 leaves the field blank instead of showing a formatted zero.
        if (fileSize == 0) {
            tv_file_size.setText("");
        } else {
            tv_file_size.setText(FileUtil.toFileSizeString(fileSize));
        }
        String extension = FileUtil.getExtension(info.getFileName());
        tv_file_type.setText(extension);
        tv_file_time.setText(info.getFileTime());
    }

    @Override
    public void show() {
        // The window attributes, padding and animation are set after super.show(), so they are
        // reapplied on every show.
        super.show();
        WindowManager.LayoutParams windowParams = getWindow().getAttributes();
        windowParams.gravity = Gravity.CENTER;
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(windowParams);
        setCanceledOnTouchOutside(true);
        getWindow().setWindowAnimations(R.style.InfoDialog_Animation);
    }
}
