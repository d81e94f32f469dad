/*
 * Builds the same Tangram-driven list as the asset-based activity, but with two cell types and
 * with page data fetched over HTTP instead of read from a file. onCreate registers ImageComp and
 * TextComp, builds and binds the engine, routes VirtualView image loading through Glide, logs
 * click and exposure events, and pauses image loading while the list scrolls. The last step starts
 * a GET whose ApiDataCallback receives this activity; tangramEngine and recyclerView are public
 * fields assigned earlier in onCreate, so both exist before the request is sent.
 */
package cn.evvidor.mob;

import app.ApiDataCallback;
import app.SdkHolder;
import app.cell.CellParser;
import app.mob.core.support.ExposureSupport;
import app.mob.core.support.SimpleClickSupport2;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.evvidor.core.common.http.Http;
import cn.evvidor.mob.data.ImageTarget;
import cn.evvidor.mob.util.Utils;
import cn.evvidor.mob.view.ImageComp;
import cn.evvidor.mob.view.TextComp;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.tmall.wireless.tangram.TangramBuilder;
import com.tmall.wireless.tangram.TangramEngine;
import com.tmall.wireless.vaf.framework.VafContext;
import com.tmall.wireless.vaf.virtualview.Helper.ImageLoader;
import com.tmall.wireless.vaf.virtualview.event.EventData;
import com.tmall.wireless.vaf.virtualview.event.IEventProcessor;
import com.tmall.wireless.vaf.virtualview.view.image.ImageBase;

public class MainActivity2 extends AppCompatActivity {

    /**
     * Built and bound before the HTTP request is made, so it is already in place whenever the
     * callback runs.
     */
    public TangramEngine tangramEngine;
    public RecyclerView recyclerView;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.cloud_epg_activity_main);

        recyclerView = findViewById(R.id.recyclerView);

        // step 1: create TangramBuilder.InnerBuilder
        TangramBuilder.InnerBuilder builder = TangramBuilder.newInnerBuilder(this);

        // step 2: register ItemView for multiType support
        builder.registerCell("ImageComp", CellParser.class, ImageComp.class);
        // The fetched page data must use these two type names for its cells to be rendered by
        // these views.
        builder.registerCell("TextComp", CellParser.class, TextComp.class);

        // step 3: build TangramEngine with TangramBuilder.InnerBuilder
        tangramEngine = builder.build();

        // step 4: bind recyclerView and tangramEngine
        tangramEngine.bindView(recyclerView);

        // step 5: image loader and event processors
        VafContext vafContext = tangramEngine.getService(VafContext.class);
        // Both methods build one bitmap request against this activity and differ only in the
        // target: an ImageBase view for bindImage, a Listener for getBitmap.
        vafContext.setImageLoaderAdapter(new ImageLoader.IImageLoaderAdapter() {
            @Override public void bindImage(String uri, ImageBase imageView, int reqWidth, int reqHeight) {
                // An activity rejected by Utils.isValidContextForGlide gets no request, and in
                // getBitmap the listener is never called.
                if (!Utils.isValidContextForGlide(MainActivity2.this)) {
                    return;
                }
                RequestBuilder<Bitmap> requestBuilder = Glide.with(MainActivity2.this).asBitmap().load(uri);

                // override is applied when either side is positive, with both values passed
                // unchanged; 0 by 120 still overrides, while 0 by 0 keeps Glide's default sizing.
                if (reqWidth > 0 || reqHeight > 0) {
                    requestBuilder = requestBuilder.override(reqWidth, reqHeight);
                }

                requestBuilder.into(new ImageTarget(imageView));
            }

            @Override public void getBitmap(String uri,int reqWidth, int reqHeight, ImageLoader.Listener listener) {
                if (!Utils.isValidContextForGlide(MainActivity2.this)) {
                    return;
                }
                RequestBuilder<Bitmap> requestBuilder = Glide.with(MainActivity2.this).asBitmap().load(uri);

                if (reqWidth > 0 || reqHeight > 0) {
                    requestBuilder = requestBuilder.override(reqWidth, reqHeight);
                }

                requestBuilder.into(new ImageTarget(listener));
            }
        });

        // Event id 0 is handled as a click and 1 as an exposure; each handler prints and returns
        // true.
        VafContext context = tangramEngine.getService(VafContext.class);
        // 0: click events
        context.getEventManager().register(0, new IEventProcessor() {

            @Override
            public boolean process(EventData eventData) {
                System.out.println("Click process : " + eventData.mVB.getAction());
                return true;
            }
        });
        // 1: exposure events
        context.getEventManager().register(1, new IEventProcessor() {
            @Override
            public boolean process(EventData eventData) {
                System.out.println("Exposure process : " + eventData.mVB.getViewCache().getComponentData());
                return true;
            }
        });

        // step 6: click and exposure support
        tangramEngine.addSimpleClickSupport(new SimpleClickSupport2());
        tangramEngine.addExposureSupport(new ExposureSupport());

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Dragging and settling pause Glide and idle resumes it, so images wait until the
                // list stops; any other state leaves Glide as it is.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // 没有滑动
                        try {
                            // Failures from SdkHolder or Glide are printed and swallowed so
                            // scrolling keeps working.
                            Glide.with(SdkHolder.getInstance().getContext()).resumeRequests();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        // 拖拽中
                        try {
                            Glide.with(SdkHolder.getInstance().getContext()).pauseRequests();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        try {
                            Glide.with(SdkHolder.getInstance().getContext()).pauseRequests();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Keeps the engine informed of each scroll; it uses the tangramEngine field rather
                // than a local.
                tangramEngine.onScrolled();
            }
        });

        // Set before the request starts, so the value is in place before any response is handled.
        tangramEngine.setPreLoadNumber(5);

        // The list stays empty until ApiDataCallback handles the response; the query parameters
        // are fixed in the URL.
        Http.get().get("http://203.0.113.10:8080/int/page/query?pageid=15825329432895208&hascard=0", new ApiDataCallback(this));
    }
}
