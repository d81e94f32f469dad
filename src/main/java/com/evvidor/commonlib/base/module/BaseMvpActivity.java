/*
 * Base activity that builds its presenter by reflection from generic type arguments and then runs
 * a fixed setup order: set the layout, create the presenter, let the subclass set up its views,
 * and finally hand the launch intent to the presenter. The presenter class is the first type
 * argument found on the class hierarchy. It must have a constructor taking exactly the view type
 * it declares on its own generic superclass, and getView() supplies that argument. Any failure is
 * printed and swallowed, leaving presenter null.
 */
package com.evvidor.commonlib.base.module;

import android.os.Bundle;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class BaseMvpActivity<P extends BasePresenter<V>, V extends IView> extends BaseActivity {
    protected P presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initPresenter();
        setupUI();
        // Skipped when every reflection attempt failed, so subclasses must cope with a null
        // presenter.
        if (presenter != null) presenter.setupUIFinish(getIntent());
    }

    /**
     * 获取布局文件
     */
    protected abstract int getLayoutId();

    /**
     * 获取IView的接口对象
     */
    protected abstract V getView();

    private void initPresenter() {
        try {
            // Example: for MainActivity extends BaseMvpActivity<MainPresenter, MainView>, argument
            // 0 is MainPresenter; MainPresenter extends BasePresenter<MainView>, so the
            // constructor looked up is MainPresenter(MainView).
            Type mySuperclass = this.getClass().getGenericSuperclass();
            // If that argument is a type variable rather than a class, the cast to Class throws,
            // the catch absorbs it, and the walks below are tried.
            if (mySuperclass instanceof ParameterizedType) {
                //noinspection unchecked
                Class<P> postsPresenterClass = (Class<P>) ((ParameterizedType)
                        mySuperclass).getActualTypeArguments()[0];
                if (postsPresenterClass != null) {
                    presenter = postsPresenterClass.getDeclaredConstructor(
                            (Class<?>) ((ParameterizedType) postsPresenterClass.getGenericSuperclass())
                                    .getActualTypeArguments()[0]).newInstance(getView());
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        if (presenter == null) {
            Class<?> rootSubtypeClass = null;
            try {
                // Starts at the runtime class and climbs one superclass per pass until a presenter
                // is built; if none is, climbing past the top throws and the catch ends the walk.
                while (presenter == null) {
                    rootSubtypeClass = rootSubtypeClass == null ? this.getClass() : rootSubtypeClass.getSuperclass();
                    Type mySuperclass = rootSubtypeClass.getGenericSuperclass();
                    if (mySuperclass instanceof ParameterizedType) {
                        @SuppressWarnings("unchecked")
                        Class<P> postsPresenterClass = (Class<P>) ((ParameterizedType)
                                mySuperclass).getActualTypeArguments()[0];
                        if (postsPresenterClass != null) {
                            presenter = postsPresenterClass.getDeclaredConstructor(
                                    (Class<?>) ((ParameterizedType) postsPresenterClass.getGenericSuperclass())
                                            .getActualTypeArguments()[0]).newInstance(getView());
                        }
                    }
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }

        //退回到BaseMvpActivity的直接子类，从其泛型参数创建presenter
        if (presenter == null) {
            try {
                Class<?> rootSubtypeClass = this.getClass();
                // Stops at the class that directly extends BaseMvpActivity, whose type arguments
                // name the presenter.
                while (rootSubtypeClass.getSuperclass() != BaseMvpActivity.class) {
                    rootSubtypeClass = rootSubtypeClass.getSuperclass();
                }
                @SuppressWarnings("unchecked")
                Class<P> postsPresenterClass = (Class<P>) ((ParameterizedType)
                        rootSubtypeClass.getGenericSuperclass()).getActualTypeArguments()[0];
                if (postsPresenterClass != null) {
                    presenter = postsPresenterClass.getDeclaredConstructor(
                            (Class<?>) ((ParameterizedType) postsPresenterClass.getGenericSuperclass())
                                    .getActualTypeArguments()[0]).newInstance(getView());
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    /**
     * 初始化View以及一些控件
     */
    protected abstract void setupUI();
}
