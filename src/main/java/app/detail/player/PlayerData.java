/*
 * Holds the data for one player screen: a title, the news extension bean, a share URL and series
 * details.
 */
package app.detail.player;

import cn.evvidor.mob.data.NewsExtendsBean;
import cn.evvidor.mob.data.SeriesDetailData;

public class PlayerData {

  public String title;
  public NewsExtendsBean newsExtendsBean;
  public String shareUrl;
  public SeriesDetailData seriesDetail;

  /**
   * The string form lists only newsExtendsBean and shareUrl; title and seriesDetail are left out.
   */
  @Override public String toString() {
    return "PlayerData{" +
        "newsExtendsBean=" + newsExtendsBean +
        ", shareUrl='" + shareUrl + '\'' +
        '}';
  }
}
