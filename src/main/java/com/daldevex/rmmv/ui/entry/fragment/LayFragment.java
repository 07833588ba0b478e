/*
 * Base for fragments that load data lazily: lazy() runs only once the view exists and the fragment
 * is visible, and again on each later visible hint; visible() and inVisible() report every
 * visibility change to the subclass.
 */
package com.daldevex.rmmv.ui.entry.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.daldevex.rmmv.base.BaseFragment;

public abstract class LayFragment  extends BaseFragment {


        private boolean isVisible;
        /**
         * 在这里实现Fragment数据的缓加载.
         */



        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);

            // The visible hint may arrive before the view exists, so the load is retried here once
            // isPrepared is set.
            isPrepared = true;
            lazyLoad();
        }

        @Override
        public void setUserVisibleHint(boolean isVisibleToUser) {
            super.setUserVisibleHint(isVisibleToUser);
            if (getUserVisibleHint()) {
                isVisible = true;
                onVisible();
            } else {
                isVisible = false;
                onInvisible();
            }
        }
        private boolean isPrepared;

        private void onVisible() {
            lazyLoad();
            visible();
        }

        private void lazyLoad() {
            // Both flags must be true; being visible before onViewCreated does nothing.
            if (!isVisible || !isPrepared) {
                return;
            }
           lazy();
        }

        private void onInvisible() {
            inVisible();
        }

    public abstract void inVisible() ;

    public abstract void lazy() ;



    public abstract void visible() ;

}
