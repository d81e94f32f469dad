/*
 * Mutable holder for one share request, filled entirely by the constructor and read through its
 * public fields.
 */
package cc.shinichi.library;

public class SharePicEvent {

   public static final int SHARE_TYPE_WEIXIN = 0;
   public static final int SHARE_TYPE_QQ = 1;
   public static final int SHARE_TYPE_WEIBO = 2;

   /**
    * Meant to carry one of the SHARE_TYPE_ constants, but the constructor accepts any int.
    */
   public int type;
   public String url;
   public String title;
   public String description;
   public byte[] thumbData;

   public SharePicEvent(int type, String url, String title, String description, byte[] thumbData) {
      this.type = type;
      this.url = url;
      this.title = title;
      this.description = description;
      this.thumbData = thumbData;
   }
}
