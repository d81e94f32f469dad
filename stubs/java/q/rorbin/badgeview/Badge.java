/*
 * Stand-in for BadgeView (q.rorbin.badgeview), which no reachable registry serves. Written from
 * the app's calls: a number in a small red circle on a corner of a view.
 */
package q.rorbin.badgeview;

import android.view.View;

public interface Badge {
    Badge setBadgeNumber(int badgeNum);

    int getBadgeNumber();

    Badge setBadgeTextSize(float size, boolean isSpValue);

    Badge setBadgeGravity(int gravity);

    Badge setBadgeBackgroundColor(int color);

    Badge bindTarget(View view);

    View getTargetView();

    void hide(boolean animate);
}
