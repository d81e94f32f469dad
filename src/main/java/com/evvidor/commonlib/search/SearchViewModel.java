/*
 * Runs keyword searches over a list of modules on a background HandlerThread. Each non-empty
 * module result, or null when nothing matched, is published to a LiveData on the main thread. The
 * field keyword holds the search in progress and is cleared when its run ends, so repeating the
 * same word is ignored only while it is still running. oldkeyword keeps the last requested word so
 * that later updateData calls can check they still belong to it. Results are compared with keyword
 * before posting, so once a newer search starts, late results from an older one are dropped. The
 * work thread lives until onCleared quits its looper.
 */
package com.evvidor.commonlib.search;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.List;

public class SearchViewModel extends ViewModel {

    private MutableLiveData<SearchResult> resultLiveData = new MutableLiveData<>();
    private String keyword;
    private String oldkeyword;
    private Handler workHandler;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the view model. All
     * LiveData updates go through it because setValue must run on the main thread.
     */
    private Handler mainHandler = new Handler();
    /**
     * A non-zero flag stops addData from being called. Modules are still searched, but nothing is
     * posted, so with flag 1 a search for "a" ends by posting null.
     */
    public int flag = 0;

    public SearchViewModel() {
        super();
        init();
    }

    public void search(String keyword, List<SearchableModule> modules) {
        if (TextUtils.isEmpty(keyword)) {
            oldkeyword = null;
            return;
        } else if (null != this.keyword && this.keyword.equals(keyword)) {
            return;
        }
        this.keyword = keyword;
        oldkeyword = keyword;

        workHandler.post(() -> {
            boolean results = false;
            for (SearchableModule searchableModule : modules) {
                List result = searchableModule.searchInternal(keyword);
                if (flag == 0) {
                    if (addData(keyword, searchableModule, result))
                        results = true;
                }
            }
            // If no module posted anything for this still-current word, null is posted to clear
            // old results.
            if (keyword.equals(this.keyword) && !results) {
                mainHandler.post(() -> {
                    resultLiveData.setValue(null);
                });
            }
            // The word is cleared only if no newer search replaced it, so the same word can be
            // searched again afterwards.
            if (keyword.equals(this.keyword)) {
                this.keyword = null;
            }
        });
    }

    /**
     * Returns true only when a non-empty result for the current word was posted.
     */
    public boolean addData(String keyword, SearchableModule searchableModule, List result) {
        boolean results = false;
        if (keyword.equals(this.keyword)) {
            if (null != result && !result.isEmpty()) {
                results = true;
                mainHandler.post(() -> {
                    SearchResult searchResult = new SearchResult(searchableModule, result);
                    resultLiveData.setValue(searchResult);
                });
            }
        }
        return results;
    }

    /**
     * With an empty word, a non-empty list is posted no matter what the last search was. Otherwise
     * the data must match oldkeyword: with oldkeyword "ab", "ab" plus an empty list posts null,
     * while "x" posts nothing and returns false.
     */
    public boolean updateData(String tempkeyword, SearchableModule searchableModule, List result, boolean searchOpen) {
        boolean results = false;
        if (tempkeyword.equals("") && result.size() > 0) {
            mainHandler.post(() -> {
                SearchResult searchResult = new SearchResult(searchableModule, result);
                resultLiveData.setValue(searchResult);
            });
            return true;
        }
        if (tempkeyword.equals(oldkeyword)) {
            if (null != result && !result.isEmpty()) {
                results = true;
                mainHandler.post(() -> {
                    SearchResult searchResult = new SearchResult(searchableModule, result);
                    resultLiveData.setValue(searchResult);
                });
            }
        }
        if (tempkeyword.equals(oldkeyword)) {
            if (!results) {
                mainHandler.post(() -> {
                    resultLiveData.setValue(null);
                });
            }
        }
        return results;
    }

    public MutableLiveData<SearchResult> getResultLiveData() {
        return resultLiveData;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Quitting the looper ends the HandlerThread and discards any searches still queued.
        workHandler.getLooper().quit();
    }

    private void init() {
        // Creates the worker thread only once per view model.
        if (workHandler == null) {
            HandlerThread handlerThread = new HandlerThread("search");
            handlerThread.start();
            workHandler = new Handler(handlerThread.getLooper());
        }
    }
}
