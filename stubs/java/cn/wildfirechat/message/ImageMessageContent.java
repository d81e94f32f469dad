/*
 * Stand-in for the IM client SDK's ImageMessageContent (cn.wildfirechat.message): an image with its
 * size and a thumbnail decoded from the local file; addBitmap shows it in the views that the
 * message list and the forward prompt give.
 */
package cn.wildfirechat.message;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

import cn.wildfirechat.message.core.ContentTag;
import cn.wildfirechat.message.core.MessageDirection;
import cn.wildfirechat.message.core.PersistFlag;

@ContentTag(type = 11, flag = PersistFlag.Persist_And_Count)
public class ImageMessageContent extends MediaMessageContent {
    /** The shown size. */
    public int imageWidth;
    public int imageHeight;
    /** The size of the local file. */
    public int localwidth;
    public int localheight;
    private Bitmap thumbnail;

    public ImageMessageContent() {
    }

    public ImageMessageContent(String localPath) {
        this.localPath = localPath;
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(localPath, o);
        localwidth = Math.max(o.outWidth, 0);
        localheight = Math.max(o.outHeight, 0);
        imageWidth = localwidth;
        imageHeight = localheight;
    }

    /** A small bitmap of the local file, or null when there is none. */
    public Bitmap getThumbnail() {
        if (thumbnail == null && !TextUtils.isEmpty(localPath) && new File(localPath).exists()) {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inSampleSize = Math.max(1, Math.max(localwidth, localheight) / 200);
            thumbnail = BitmapFactory.decodeFile(localPath, o);
        }
        return thumbnail;
    }

    public void addBitmap(Context context, ImageView imageView) {
        Bitmap bitmap = getThumbnail();
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else if (!TextUtils.isEmpty(remoteUrl)) {
            Glide.with(context).load(remoteUrl).into(imageView);
        }
    }

    /** Shows the image in imageView; the second view is the frame shown only while sending. */
    public void addBitmap(Context context, ImageView imageView, ImageView frameView, MessageDirection direction) {
        addBitmap(context, imageView);
        if (frameView != null) {
            frameView.setVisibility(direction == MessageDirection.Send ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public String digest(Message message) {
        return "[图片]";
    }

    protected ImageMessageContent(Parcel in) {
        super(in);
        imageWidth = in.readInt();
        imageHeight = in.readInt();
        localwidth = in.readInt();
        localheight = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(imageWidth);
        dest.writeInt(imageHeight);
        dest.writeInt(localwidth);
        dest.writeInt(localheight);
    }

    public static final Creator<ImageMessageContent> CREATOR = new Creator<ImageMessageContent>() {
        @Override
        public ImageMessageContent createFromParcel(Parcel source) {
            return new ImageMessageContent(source);
        }

        @Override
        public ImageMessageContent[] newArray(int size) {
            return new ImageMessageContent[size];
        }
    };
}
