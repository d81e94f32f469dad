/*
 * Contract for one search source: it returns the matches for a keyword, then creates, binds and
 * handles clicks on the result rows built from those matches.
 */
package com.evvidor.commonlib.search;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.List;

public interface SearchableMudle<T, V extends ResultItemViewHolder> {

    int priority();

    String category();

    // 进行搜索
    List<T> search(String keyword);

    // 搜索出来的 ViewHolder
    V onCreateViewHolder(ViewGroup parent, int viewType);

    // 绑定数据
    void onBind(V viewHolder, T item);

    // 点击事件
    void onClick(Fragment fragment, V viewHolder, View itemView, T item);
}
