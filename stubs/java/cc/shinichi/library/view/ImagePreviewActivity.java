// Stand-in for BigImageViewPager's (cc.shinichi.library) preview screen, which Maven Central does
// not serve: shows the chosen image of ImagePreview's list with Glide, an "n/total" indicator,
// a tap for the next image and a long press that opens the app's ImgInfoDialog for the image.
package cc.shinichi.library.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cc.shinichi.library.ImagePreview;
import cc.shinichi.library.R;
import cc.shinichi.library.bean.ImageInfo;
import cc.shinichi.library.view.dialog.ImgInfoDialog;

import com.bumptech.glide.Glide;

import java.util.List;

public class ImagePreviewActivity extends Activity {
    private int current;
    private ImageView imageView;
    private TextView indicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.core_image_preview);
        imageView = findViewById(R.id.preview_image);
        indicator = findViewById(R.id.preview_indicator);
        current = ImagePreview.getInstance().getIndex();
        imageView.setOnClickListener(v -> show(current + 1));
        imageView.setOnLongClickListener(v -> {
            List<ImageInfo> list = ImagePreview.getInstance().getImageInfoList();
            ImageInfo info = list.get(current);
            if (info.getFileSize() != null) {
                new ImgInfoDialog(this, info).show();
            }
            return true;
        });
        show(current);
    }

    public int getCurrent() {
        return current;
    }

    private void show(int position) {
        List<ImageInfo> list = ImagePreview.getInstance().getImageInfoList();
        if (list.isEmpty()) {
            finish();
            return;
        }
        current = ((position % list.size()) + list.size()) % list.size();
        indicator.setVisibility(ImagePreview.getInstance().isShowIndicator() && list.size() > 1 ? View.VISIBLE : View.GONE);
        indicator.setText((current + 1) + "/" + list.size());
        Glide.with(this).load(ImagePreview.getInstance().urlOf(list.get(current))).into(imageView);
    }
}
