/*
 * Builds a list screen with a header bar (back icon, search icon, title) above a RecyclerView
 * driven by a Tangram engine. build() registers a fixed set of cell type names against their view
 * classes, binds the engine to the RecyclerView, and wires an image loader, click and exposure
 * processors and a scroll listener. Each of these helpers is given this builder and reaches the
 * hosting activity through the static accessors. updateView then hands a JSONArray of card data to
 * the engine, so it must follow build(), and recycle() destroys the engine. The back icon goes
 * through the activity's back handling, while the search icon only shows a toast.
 */
package cn.evvidor.mob.components.rec;

import app.cell.CellParser;
import app.rec.ClickEventProcessor;
import app.rec.ExposureEventProcessor;
import app.rec.RecImageLoader;
import app.rec.RecScrollListener;
import app.mob.core.support.ExposureSupport;
import app.mob.core.support.SimpleClickSupport2;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.evvidor.core.common.components.BaseViewBuilder;
import cn.evvidor.mob.R;
import cn.evvidor.mob.util.ResUtil;
import cn.evvidor.mob.util.Toasts;
import cn.evvidor.mob.util.Utils;
import cn.evvidor.mob.view.TextComp;
import cn.evvidor.mob.view.carousel.CarouselBaseComp;
import cn.evvidor.mob.view.carousel.CarouselSingleTextComp1;
import cn.evvidor.mob.view.carousel.CarouselSingleTextComp2;
import cn.evvidor.mob.view.common.BaseImageTextView;
import cn.evvidor.mob.view.common.CommonImageOnlyView;
import cn.evvidor.mob.view.common.ImageTextView1;
import cn.evvidor.mob.view.common.ImageTextView2;
import cn.evvidor.mob.view.common.ImageTextView3;
import cn.evvidor.mob.view.header.BaseHeaderView;
import cn.evvidor.mob.view.header.MoreOnlyHeaderView;
import cn.evvidor.mob.view.header.TitleOnlyHeaderView;

import com.tmall.wireless.tangram.TangramBuilder;
import com.tmall.wireless.tangram.TangramEngine;
import com.tmall.wireless.vaf.framework.VafContext;

import org.json.JSONArray;

/**
 * The style type is a plain Object that updateStyle ignores, and the view data is a JSONArray of
 * Tangram cards.
 */
public class RecViewBuilder extends BaseViewBuilder<Object, JSONArray> implements View.OnClickListener{

    public TextView titleText;
    public ImageView backIcon;
    public ImageView searchIcon;
    /**
     * Null until build() runs; updateView and recycle both use it directly.
     */
    public TangramEngine tangramEngine;
    public RecyclerView recyclerView;

    public RecViewBuilder(Context context) {
        super(context);
    }

    // Accessors for the helper classes outside this package
    public static FragmentActivity getImageLoaderActivity(RecViewBuilder builder) {
        // All four accessors return the same inherited activity field, each under its own name for
        // a different helper.
        return builder.mActivity;
    }

    public static FragmentActivity getClickActivity(RecViewBuilder builder) {
        return builder.mActivity;
    }

    public static FragmentActivity getExposureActivity(RecViewBuilder builder) {
        return builder.mActivity;
    }

    public static FragmentActivity getScrollActivity(RecViewBuilder builder) {
        return builder.mActivity;
    }

    @Override
    public View build() {
        View rootView = View.inflate(mContext, R.layout.cloud_epg_rec_layout, null);
        View header = rootView.findViewById(R.id.header);
        RelativeLayout.LayoutParams layoutParams;
        layoutParams = (RelativeLayout.LayoutParams) header.getLayoutParams();
        // The header height is set in code to Utils.px(70.0), replacing whatever height the layout
        // gave it.
        layoutParams.height = Utils.px(70.0);
        header.setLayoutParams(layoutParams);

        backIcon = rootView.findViewById(R.id.backIcon);
        initBackIcon();

        searchIcon = rootView.findViewById(R.id.searchIcon);
        initSearchIcon();

        titleText = rootView.findViewById(R.id.title);
        titleText.setTextColor(ResUtil.color(R.color.list_title_color));
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.px(40.0));
        // The title starts empty, and no code in this class sets it later.
        titleText.setText("");

        recyclerView = rootView.findViewById(R.id.recyclerView);
        System.out.println("Click process : TangramBuilder initCoreUI");
        TangramBuilder.InnerBuilder builder = TangramBuilder.newInnerBuilder(getContext());
        // Each call maps a type string in the card JSON to CellParser and a view class; biz_comp_1
        // and common_image_1 both map to CommonImageOnlyView.
        builder.registerCell("biz_comp_1", CellParser.class, CommonImageOnlyView.class);
        builder.registerCell("TextComp", CellParser.class, TextComp.class);
        builder.registerCell("carousel_comp_1", CellParser.class, CarouselBaseComp.class);
        builder.registerCell("carousel_comp_2", CellParser.class, CarouselSingleTextComp1.class);
        builder.registerCell("carousel_comp_3", CellParser.class, CarouselSingleTextComp2.class);
        builder.registerCell("common_image_1", CellParser.class, CommonImageOnlyView.class);
        builder.registerCell("image_text_comp_1", CellParser.class, BaseImageTextView.class);
        builder.registerCell("image_text_comp_2", CellParser.class, ImageTextView1.class);
        builder.registerCell("image_text_comp_3", CellParser.class, ImageTextView2.class);
        builder.registerCell("image_text_comp_4", CellParser.class, ImageTextView3.class);
        builder.registerCell("header_comp_1", CellParser.class, BaseHeaderView.class);
        builder.registerCell("header_comp_2", CellParser.class, TitleOnlyHeaderView.class);
        builder.registerCell("header_comp_3", CellParser.class, MoreOnlyHeaderView.class);

        // The engine is created from the registrations above and then attached to the RecyclerView
        // it will fill.
        tangramEngine = builder.build();
        tangramEngine.bindView(recyclerView);

        VafContext vafContext = tangramEngine.getService(VafContext.class);
        // The image loader receives this builder so that it can reach the activity.
        vafContext.setImageLoaderAdapter(new RecImageLoader(this));

        vafContext = tangramEngine.getService(VafContext.class);
        // VAF event id 0 goes to the click processor and id 1 goes to the exposure processor.
        vafContext.getEventManager().register(0, new ClickEventProcessor(this));
        vafContext.getEventManager().register(1, new ExposureEventProcessor(this));

        // Engine-level click and exposure supports are added on top of the VAF event processors.
        tangramEngine.addSimpleClickSupport(new SimpleClickSupport2());
        tangramEngine.addExposureSupport(new ExposureSupport());
        // The scroll listener also receives this builder so that it can reach the activity.
        recyclerView.addOnScrollListener(new RecScrollListener(this));
        tangramEngine.setPreLoadNumber(5);

        return rootView;
    }
    @Override
    public void recycle() {
        super.recycle();
        // The engine is destroyed after the base recycle, so this requires build() to have run
        // first.
        tangramEngine.destroy();
    }
    /**
     * Gives the back icon a left margin and a 48-by-48 size in Utils.px units, and routes its
     * clicks to onClick.
     */
    public final void initBackIcon() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) backIcon.getLayoutParams();
        params.leftMargin = Utils.px(12.0);
        params.width = Utils.px(48.0);
        params.height = Utils.px(48.0);
        backIcon.setLayoutParams(params);
        backIcon.setOnClickListener(this::onClick);
    }
    /**
     * Mirrors the back icon, but with a right margin, and also routes clicks to onClick.
     */
    public final void initSearchIcon() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) searchIcon.getLayoutParams();
        params.rightMargin = Utils.px(12.0);
        params.width = Utils.px(48.0);
        params.height = Utils.px(48.0);
        searchIcon.setLayoutParams(params);
        searchIcon.setOnClickListener(this::onClick);
    }
    @Override
    public void updateStyle(Object style) {
    }
    @Override
    public void updateView(JSONArray data) {
        // Hands the whole array to the engine, which parses each card by the type names registered
        // in build().
        tangramEngine.setData(data);
    }
    @Override
    public void onClick(View v) {
        // Views are compared by identity, so only the two header icons react and any other view is
        // ignored.
        if (v == searchIcon) {
            Toasts.show(mContext, "敬请期待");
        } else if (v == backIcon) {
            // onBackPressed is used rather than finish, so the activity's own back handling still
            // runs.
            mActivity.onBackPressed();
        }
    }
}
