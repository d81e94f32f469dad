/*
 * Builds the preview shown inside the forward confirmation dialog. It inflates its own layout,
 * lets ButterKnife fill the child-view fields, and then bind() shows the recipient's name and
 * rounded avatar along with a preview of the message. Image and video content show a thumbnail and
 * hide the text line. File and other content show the message digest as text. After the dialog is
 * confirmed, getEditText() reads the note the user typed.
 */
package com.evvidor.chatmodule.kit.conversation.forward;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.wildfirechat.message.FileMessageContent;
import cn.wildfirechat.message.ImageMessageContent;
import cn.wildfirechat.message.Message;
import cn.wildfirechat.message.VideoMessageContent;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.evvidor.chatmodule.R;
import com.evvidor.chatmodule.app.Config;
import com.evvidor.chatmodule.kit.third.utils.UIUtils;
import com.evvidor.chatmodule.kit.utils.GsonUtils;
import com.evvidor.commonlib.util.GlideApp;

public class ForwardPromptView extends LinearLayout {
  /**
   * The five annotated fields stay null until ButterKnife.bind in init() assigns them from the
   * inflated layout.
   */
  @BindView(R.id.portraitImageView)
  ImageView portraitImageView;

  @BindView(R.id.nameTextView)
  TextView nameTextView;

  @BindView(R.id.contentTextView)
  TextView contentTextView;

  @BindView(R.id.contentImageView)
  ImageView contentImageView;

  @BindView(R.id.editText)
  EditText editText;

  /**
   * Every constructor calls init(), so the child views exist whether the view is created in code
   * or from XML.
   */
  public ForwardPromptView(Context context) {
    super(context);
    init();
  }

  public ForwardPromptView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public ForwardPromptView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  public ForwardPromptView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    init();
  }

  private void init() {
    // Inflating with attachToRoot true places the layout's views directly under this LinearLayout,
    // and it must run before ButterKnife.bind, which looks the ids up among them.
    LayoutInflater.from(getContext()).inflate(R.layout.forward_prompt_dialog, this, true);
    ButterKnife.bind(this);
  }

  /**
   * The message must be non-null, since its content is dereferenced to pick the preview branch,
   * and the view must already be constructed so the bound fields exist.
   */
  public void bind(String name, String portrait, Message message) {
    nameTextView.setText(name);
    RequestOptions options = new RequestOptions()
        .placeholder(R.drawable.default_header)
        .centerCrop();
    // The portrait goes through a center crop and then rounded corners of
    // UIUtils.getHeaderCorner(), and the default header is shown while it loads.
    Glide.with(getContext())
        .load(portrait)
        .apply(options).transform(new CenterCrop(), new RoundedCorners(UIUtils.getHeaderCorner()))
        .into(portraitImageView);

    if (message.content instanceof ImageMessageContent) {
      //判断内容是图片
      contentTextView.setVisibility(GONE);
      contentImageView.setVisibility(VISIBLE);
      // Rebuilds the content's fields from its own encoded payload before the thumbnail is read.
      message.content.decode((message.content.encode()));
      ImageMessageContent imageMessageContent = (ImageMessageContent) message.content;
      Bitmap bitmap = imageMessageContent.getThumbnail();
      // Without a thumbnail bitmap, addBitmap is given the view to fill, and the explicit sizing
      // below is skipped.
      if (bitmap == null) {
        imageMessageContent.addBitmap(getContext(), contentImageView);
      }
      if (bitmap != null) {
        // The bitmap's pixel size is treated as dp and passed through dip2Px before it sizes the
        // view.
        contentImageView.getLayoutParams().width = UIUtils.dip2Px(bitmap.getWidth());
        contentImageView.getLayoutParams().height = UIUtils.dip2Px(bitmap.getHeight());
        contentImageView.setImageBitmap(bitmap);
      }
      //split 是根据表情明界面的消息 title字段取出值
      if (!TextUtils.isEmpty(message.content.title)) {
        // A size string such as "640.000000-480.000000" becomes ["640","480"], which sets
        // imageWidth 640 and imageHeight 480. A part that is not an integer makes parseInt throw
        // NumberFormatException. The values go into the content after the preview has already been
        // sized.
        String s = GsonUtils.getInstance().getThumbSize(message.content.title);
        if (s != null) {
          String[] split = s.replaceAll(".000000", "").split("-");
          if (split.length >= 2) {
            imageMessageContent.imageWidth = Integer.parseInt(split[0]);
            imageMessageContent.imageHeight = Integer.parseInt(split[1]);
          }
        }
      }
    } else if (message.content instanceof VideoMessageContent) {
      //判断内容是视频
      contentTextView.setVisibility(GONE);
      contentImageView.setVisibility(VISIBLE);
      VideoMessageContent videoMessageContent = (VideoMessageContent) message.content;
      Bitmap bitmap = videoMessageContent.getThumbnail();
      // With no local thumbnail, the view is sized from the content's width and height, with the
      // longer side capped at 120 dp, and a server-rendered thumbnail is requested at exactly that
      // size.
      if (bitmap == null || videoMessageContent.getThumbnail() == null) {
        //如果长和宽有一个大于因设定的值则进行等比例缩放
        int width;
        int height;
        int defaultWidth = UIUtils.dip2Px(120);
        // Landscape larger than the cap: with a 360 px cap, a 1920x1080 video gives width 360 and
        // height 360/1920*1080 = 202.5, truncated to 202.
        if (videoMessageContent.width > videoMessageContent.height && defaultWidth < videoMessageContent.width) {
          width = defaultWidth;
          height = (int) ((float) defaultWidth / videoMessageContent.width * videoMessageContent.height);
        } else if (videoMessageContent.height > videoMessageContent.width && defaultWidth < videoMessageContent.height) {
          height = defaultWidth;
          width = (int) ((float) defaultWidth / videoMessageContent.height * videoMessageContent.width);
        } else if (videoMessageContent.height == videoMessageContent.width && defaultWidth < videoMessageContent.height) {
          height = defaultWidth;
          width = defaultWidth;
        } else {
          // This branch covers sizes within the cap. A zero side falls back to the cap, so 0x0
          // yields a cap-sized square.
          width = videoMessageContent.width == 0 ? defaultWidth : videoMessageContent.width;
          height = videoMessageContent.height == 0 ? defaultWidth : videoMessageContent.height;
        }
        contentImageView.getLayoutParams().width = width;
        contentImageView.getLayoutParams().height = height;
        // If a corpid is found in the title, the URL is built on
        // Config.FILE_DOWNLOAD_MEDIADATABASE and adds it as uid. Otherwise a fixed thumbnail host
        // is used with fid and size only.
        String mediaDatabaseCorpid = GsonUtils.getInstance().getMediaDatabaseCorpid(videoMessageContent.title);
        String videoThumbnailUrl;
        if (mediaDatabaseCorpid != null) {
          videoThumbnailUrl = Config.FILE_DOWNLOAD_MEDIADATABASE + "/thumbnail?fid=" + videoMessageContent.fid + "&uid=" + mediaDatabaseCorpid + "&width=" + width + "&height=" + height;
        } else {
          videoThumbnailUrl = "http://203.0.113.10:8383/thumbnail?fid=" + videoMessageContent.fid + "&width=" + width + "&height=" + height ;
        }
        Log.i("TAG","onBind video width: "+width+"  height:"+height);
        GlideApp.with(getContext())
                .load(videoThumbnailUrl).transform(new CenterCrop(), new RoundedCorners(UIUtils.dip2Px(5)))
                .into(contentImageView);
      } else {
        int width;
        int height;
        // With a local thumbnail, each side is clamped to 200 dp on its own, so the aspect ratio
        // can change. With a 600 px cap, 800x300 becomes 600x300.
        if (bitmap.getWidth() > UIUtils.dip2Px(200)) {
          width = UIUtils.dip2Px(200);
        } else {
          width = bitmap.getWidth();
        }
        if (bitmap.getHeight() > UIUtils.dip2Px(200)) {
          height = UIUtils.dip2Px(200);
        } else {
          height = bitmap.getHeight();
        }
        contentImageView.getLayoutParams().width = width;
        contentImageView.getLayoutParams().height = height;
        contentImageView.setImageBitmap(bitmap);
      }
      //split 是根据表情明界面的消息 title字段取出值
      if (!TextUtils.isEmpty(message.content.title)) {
        // The parsed size is written into the video content's width and height after sizing, so
        // only later reads of those fields see it.
        String s = GsonUtils.getInstance().getThumbSize(message.content.title);
        if (s != null) {
          String[] split = s.replaceAll(".000000", "").split("-");
          if (split.length >= 2) {
            videoMessageContent.width = Integer.parseInt(split[0]);
            videoMessageContent.height = Integer.parseInt(split[1]);
          }
        }
      }
    } else if (message.content instanceof FileMessageContent) {
      //判断内容是文件
      contentImageView.setVisibility(GONE);
      contentTextView.setVisibility(VISIBLE);
      // The digest and the file name are joined with no separator between them.
      contentTextView.setText(message.digest() + message.fileName);
    } else {
      contentImageView.setVisibility(GONE);
      contentTextView.setVisibility(VISIBLE);
      contentTextView.setText(message.digest());
    }
    invalidate();
  }

  /**
   * Returns an empty string when the field holds only whitespace. ForwardUtils relies on this to
   * decide whether to attach a text note.
   */
  public String getEditText() {
    return editText.getText().toString().trim();
  }
}
