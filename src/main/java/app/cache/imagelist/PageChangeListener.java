/*
 * Banner page listener that, on each page selection, updates the builder's counter text with the
 * new index and tells the builder to show that item; scroll callbacks are ignored.
 */
package app.cache.imagelist;

import cn.evvidor.mob.components.images.ImageListViewBuilder;

import com.youth.banner.listener.OnPageChangeListener;

public class PageChangeListener implements OnPageChangeListener {

    public final ImageListViewBuilder builder;

    public PageChangeListener(ImageListViewBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        builder.buildCounterText(builder.indicatorText, i);
        builder.showItem(i);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
