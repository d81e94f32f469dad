/*
 * Keeps one result list per tab position and returns that list straight away from search. Only the
 * empty key does any work. It seeds an unseen position with ten placeholder items, schedules a
 * delayed showOnkeyList call, and asks MediaplatformAPI for that position's list. Responses arrive
 * on the main thread and are merged into the cached entry. placeholderPos records which entries
 * still hold placeholders, so the first real response replaces them and later responses append by
 * page.
 */
package com.evvidor.usermodule.search;

import com.evvidor.commonlib.AsyncHandler;
import com.evvidor.commonlib.base.bean.CorpBaseResponseBean;
import com.evvidor.commonlib.util.ErrorAction;
import com.evvidor.commonlib.util.RetrofitFactory;
import com.evvidor.commonlib.util.SPUtil;
import com.evvidor.usermodule.api.MediaplatformAPI;
import com.evvidor.usermodule.bean.MediaplatformBean;
import com.evvidor.usermodule.bean.MediaplatformBeanF;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * 获取 接口数据 回调
 */
public class OnKeyPresenter {

    /**
     * Receives the list for a position one second after that position is first seeded.
     */
    private OnkeyContract.OnkeyContractListInterface companyListInterface;

    /**
     * Cached page holder per position. The placeholder entry is updated in place and is not
     * swapped for a new object.
     */
    private HashMap<Integer, MediaplatformBeanF> hashMap = new HashMap<>();

    /**
     * Positions whose cached list still holds only placeholder items.
     */
    private HashSet<Integer> placeholderPos = new HashSet<>();

    public OnKeyPresenter(OnkeyContract.OnkeyContractListInterface companyListInterface) {
        this.companyListInterface = companyListInterface;
    }

    /**
     * Any key other than the empty string skips seeding and the request, and returns whatever is
     * already cached for pos.
     */
    public synchronized List<MediaplatformBean> search(String key, int pos) {


        if (key.equals("")) {

            if (hashMap.get(pos) == null) {
                MediaplatformBeanF mediaplatformBeanF = new MediaplatformBeanF();
                List<MediaplatformBean> list = new ArrayList<>();
                // Ten placeholders whose titles end with pos and whose ids count up from 100000 to
                // 100009.
                for (int i = 0; i < 10; i++) {
                    MediaplatformBean mediaplatformBean = new MediaplatformBean(0, "小米发布成立集团总办原公关经理李明办理交锅仪式" + pos, "科技", String.valueOf(100000 + i), "2021-03-21 09:30:22");
                    list.add(mediaplatformBean);
                }
                mediaplatformBeanF.setList(list);
                hashMap.put(pos, mediaplatformBeanF);
                placeholderPos.add(pos);

                // The list is read when the delay ends, so if the response arrived first the
                // callback gets the real items.
                AsyncHandler.getIns().runOnThreadDelay(() -> {
                    companyListInterface.showOnkeyList(key, hashMap.get(pos).getList());
                }, 1000L);
            }

            // Session values come from SPUtil. A missing groupIds is sent as "0".
            int corpid = SPUtil.getInstance().getCorpid();
            int subid = SPUtil.getInstance().getSubid();
            String groupIds = SPUtil.getInstance().getGroupIds();
            if (groupIds == null) {
                groupIds = "0";
            }

            // Runs on every empty-key search, not only the first. Apart from pos and key it always
            // sends the same fixed arguments. It works on the io scheduler and delivers on the
            // main thread.
            RetrofitFactory.getRetrofit().create(MediaplatformAPI.class)
                    .getMediaplatformList(corpid, subid, groupIds, pos, key, 1, 1000, "1")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<CorpBaseResponseBean<MediaplatformBeanF>>() {
                        @Override
                        public void accept(CorpBaseResponseBean<MediaplatformBeanF> companyBeanCorpBaseResponseBean) throws Exception {
                            // A response with no data, or with no list, leaves the cache
                            // untouched.
                            if (companyBeanCorpBaseResponseBean != null) {
                                if (companyBeanCorpBaseResponseBean.getData() != null && companyBeanCorpBaseResponseBean.getData().getList() != null) {
                                    MediaplatformBeanF mediaplatformBeanF = companyBeanCorpBaseResponseBean.getData();
                                    // Reached only when no entry exists. The stored response is
                                    // not marked as a placeholder.
                                    if (hashMap.get(pos) == null) {
                                        hashMap.put(pos, mediaplatformBeanF);
                                    } else if (placeholderPos.remove(pos)) {
                                        // Real results replace the placeholder items in place.
                                        hashMap.get(pos).setPage(mediaplatformBeanF.getPage());
                                        hashMap.get(pos).getList().clear();
                                        hashMap.get(pos).getList().addAll(companyBeanCorpBaseResponseBean.getData().getList());
                                    } else {
                                        // After the placeholder mark is gone, items are appended
                                        // only for a higher page. For example, cached page 1 and a
                                        // response of page 1 changes nothing, so repeated requests
                                        // do not duplicate items.
                                        if (hashMap.get(pos).getPage() < mediaplatformBeanF.getPage()) {
                                            hashMap.get(pos).setPage(mediaplatformBeanF.getPage());
                                            hashMap.get(pos).getList().addAll(companyBeanCorpBaseResponseBean.getData().getList());
                                        }
                                    }
                                }
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Failures are only logged, and any placeholders stay cached.
                            ErrorAction.print(throwable);
                        }
                    });
        }

        // Returns the cached list for pos, placeholder items included.
        return hashMap.get(pos).getList();
    }

    /**
     * Returns 0 for a position that was never searched. Right after the first empty search it
     * returns 10, because placeholders are counted.
     */
    public int getListSize(int pos) {
        if (hashMap.get(pos) != null) {
            return hashMap.get(pos).getList().size();
        }
        return 0;
    }
}
