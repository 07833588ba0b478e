/*
 * Search input screen with a stored history of up to ten past terms, shown newest first.
 * Submitting from the keyboard and tapping a history entry both update the history saved under the
 * "searchHistory" key, then open SearchResultActivity with the term in the "search" extra. The
 * history is stored oldest first. Each update reloads it from DataCacheUtils, edits it and saves
 * it, and only then reverses it in memory for the adapter, so the reversed order is never what
 * gets saved. The screen registers with EventBus in onCreate and unregisters in onDestroy, so
 * posting a Finish event closes it.
 */
package com.daldevex.rmmv.ui.home.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.rt.sc.tools.KeyboardUtils;
import com.daldevex.rmmv.R;
import com.daldevex.rmmv.common.DataCacheUtils;
import com.daldevex.rmmv.ui.home.adapter.SearchHistoryAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchActivity extends AppCompatActivity {

    View top_view;
    EditText search_txt;
    ImageView iv_del;
    RecyclerView recyclerView;
    SearchHistoryAdapter searchHistoryAdapter;
    /**
     * In-memory copy of the history. After display it holds the reversed, newest-first order,
     * which is why each update reloads the history from the cache instead of editing this list.
     */
    List<String> cacheList = new ArrayList<>();
    TextView tv_cancle;
    LinearLayout ll_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        EventBus.getDefault().register(this);
        initView();
        // ImmersionBar is set up after initView, so top_view has already been looked up.
        ImmersionBar.with(this).titleBar(top_view).init();
    }

    void initView() {
        ll_title = (LinearLayout) findViewById(R.id.ll_title);
        top_view = findViewById(R.id.top_view);
        search_txt = (EditText) findViewById(R.id.search_txt);
        iv_del = (ImageView) findViewById(R.id.iv_del);
        // Clearing asks for confirmation first. On confirm, the empty list is shown, saved over
        // the stored history, and the history header is hidden.
        iv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder1 = new AlertDialog.Builder(SearchActivity.this);
                builder1.setMessage("确认删除全部历史记录？");
                builder1.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                builder1.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        cacheList.clear();
                        searchHistoryAdapter.addAllItem(cacheList);
                        DataCacheUtils.saveListCache(SearchActivity.this, cacheList, "searchHistory");
                        ll_title.setVisibility(View.GONE);
                    }
                });
                AlertDialog alert11 = builder1.create();
                alert11.show();
                alert11.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.color_blue));
                alert11.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.color_8a8a8a));
            }
        });
        // Opens the keyboard on the search field as soon as the screen is built.
        KeyboardUtils.showSoftInput(SearchActivity.this, search_txt);
        search_txt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) search_txt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    String str = search_txt.getText().toString();
                    // An empty submit is consumed without saving anything or starting a search.
                    if (TextUtils.isEmpty(str)) {
                        return true;
                    } else {
                        cacheList = DataCacheUtils.loadListCache(SearchActivity.this, "searchHistory");
                        // Drops an existing copy of the term, so searching it again moves it to
                        // the newest end instead of storing it twice.
                        for (int i = 0; i < cacheList.size(); i++) {
                            if (TextUtils.equals(cacheList.get(i), str)) {
                                cacheList.remove(i);
                            }
                        }
                        cacheList.add(str);
                        // Caps the history at ten by removing the oldest entry at index 0. With
                        // ten stored terms, adding a new one gives eleven, and the first-saved
                        // term is dropped.
                        if (cacheList.size() > 10) {
                            cacheList.remove(0);
                        }
                        DataCacheUtils.saveListCache(SearchActivity.this, cacheList, "searchHistory");
                        // cacheList2 is the same list object, so this reverse also reorders
                        // cacheList. It runs after the save, so the stored order stays oldest
                        // first.
                        List<String> cacheList2 = cacheList;
                        Collections.reverse(cacheList2);
                        searchHistoryAdapter.addAllItem(cacheList2);
                        ll_title.setVisibility(View.VISIBLE);
                        Intent intent = new Intent(SearchActivity.this, SearchResultActivity.class);
                        intent.putExtra("search", str);
                        startActivity(intent);
                    }
                    return true;
                }
                return false;
            }
        });
        tv_cancle = (TextView) findViewById(R.id.tv_cancle);
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideSoftInput(SearchActivity.this);
                finish();
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        cacheList = DataCacheUtils.loadListCache(this, "searchHistory");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        searchHistoryAdapter = new SearchHistoryAdapter();
        List<String> cacheList2 = cacheList;
        Collections.reverse(cacheList2);
        searchHistoryAdapter.addAllItem(cacheList2);
        recyclerView.setAdapter(searchHistoryAdapter);
        searchHistoryAdapter.setOnItemClickListener(new SearchHistoryAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // position indexes the adapter's newest-first data, not the stored order.
                String str = searchHistoryAdapter.getDatas().get(position);
                search_txt.setText(str);
                cacheList = DataCacheUtils.loadListCache(SearchActivity.this, "searchHistory");
                for (int i = 0; i < cacheList.size(); i++) {
                    if (TextUtils.equals(cacheList.get(i), str)) {
                        cacheList.remove(i);
                    }
                }
                cacheList.add(str);
                if (cacheList.size() > 10) {
                    cacheList.remove(0);
                }
                DataCacheUtils.saveListCache(SearchActivity.this, cacheList, "searchHistory");
                List<String> cacheList2 = cacheList;
                Collections.reverse(cacheList2);
                searchHistoryAdapter.addAllItem(cacheList2);
                Intent intent = new Intent(SearchActivity.this, SearchResultActivity.class);
                intent.putExtra("search", str);
                startActivity(intent);
            }
        });

        // The header above the history is shown only when at least one stored term was loaded.
        if (null == cacheList || cacheList.size() == 0) {
            ll_title.setVisibility(View.GONE);
        } else {
            ll_title.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Receives a posted Finish event on the main thread and closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(Finish finish) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Empty event type; its only use here is to trigger the finish handler above.
     */
    public static class Finish {


    }
}
