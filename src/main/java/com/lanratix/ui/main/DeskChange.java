/*
 * Hosts ten screen objects inside one ViewFlipper and switches between them. The constructor
 * stores the shared application, context, activity, open listener and Desktop, then inflates the
 * layout and calls init. init creates each screen, gives it the listener and adds its view at a
 * fixed index from 0 to 9. change3D and changView switch the flipper to an index and, when an
 * animation ends, load that screen's data. Each index is the shared key across every method here,
 * so the flipper order, the switch cases and the Desktop layout fields must stay aligned.
 */
package com.lanratix.ui.main;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ViewFlipper;

import com.lanratix.R;
import com.lanratix.newview.FlipperLayout;
import com.lanratix.ui.base.BaseApplication;
import com.lanratix.ui.main.desk.Desktop;
import com.lanratix.utiltools.Rotate3D;

public class DeskChange {

    public Button button1;
    public Button button2;
    private BaseApplication mApplication;
    public View view;
    /**
     * Set to 1 by change3D and cleared in its out-animation end callback, so changeview runs at
     * most once per pending switch.
     */
    public int flg = 0;
    /**
     * Same role as flg, but for changView's in-animation, whose end callback calls getData.
     */
    public int flg2 = 0;
    /**
     * Null until init finds it in the inflated layout.
     */
    public ViewFlipper viewFlipper = null;
    public Desktop mDesktop;
    private Context mContext;
    private Activity mActivity;
    // 各个界面
    public Home home;
    public Information information;
    public BrandCar brandCar;
    public TermCar termCar;
    public GroupBuy groupBuy;
    public Setting setting;
    public Collect collect;

    public Hangqing hangqing;
    public Compare compare;
    public Calculator calculator;
    /**
     * Must be set before init runs, because init hands it to every screen; the constructor assigns
     * it first.
     */
    public FlipperLayout.OnOpenListener openListener;

    /**
     * Requires view to be inflated already. The index each screen's view gets is the id used by
     * change3D, changeview, changView and getData; for example, index 6 is collect, so getData(6)
     * calls collect.getdata.
     */
    private void init() {

        viewFlipper = (ViewFlipper) view.findViewById(R.id.desktopviewflipper);

        // Only Home and Collect also receive this DeskChange instance.
        home = new Home(mApplication, mContext, mActivity, this);
        information = new Information(mApplication, mContext, mActivity);
        brandCar = new BrandCar(mApplication, mContext, mActivity);
        compare = new Compare(mApplication, mContext, mActivity);
        hangqing = new Hangqing(mApplication, mContext, mActivity);
        calculator = new Calculator(mApplication, mContext, mActivity);
        termCar = new TermCar(mApplication, mContext, mActivity);
        groupBuy = new GroupBuy(mApplication, mContext, mActivity);
        collect = new Collect(mApplication, mContext, mActivity, this);
        setting = new Setting(mApplication, mContext, mActivity);

        home.setOnOpenListener(openListener);
        information.setOnOpenListener(openListener);
        brandCar.setOnOpenListener(openListener);
        hangqing.setOnOpenListener(openListener);
        compare.setOnOpenListener(openListener);
        calculator.setOnOpenListener(openListener);
        termCar.setOnOpenListener(openListener);
        groupBuy.setOnOpenListener(openListener);
        collect.setOnOpenListener(openListener);
        setting.setOnOpenListener(openListener);
        // Views are added in ascending index order, so each index is no larger than the current
        // child count, as ViewGroup.addView requires.
        viewFlipper.addView(groupBuy.getView(), 0);// group
        viewFlipper.addView(brandCar.getView(), 1);// brand
        viewFlipper.addView(termCar.getView(), 2);// type
        viewFlipper.addView(information.getView(), 3);// info
        viewFlipper.addView(compare.getView(), 4);// compare
        viewFlipper.addView(calculator.getView(), 5);// calculator
        viewFlipper.addView(collect.getView(), 6);// collect
        viewFlipper.addView(setting.getView(), 7);// setting
        viewFlipper.addView(home.getView(), 8);// home
        viewFlipper.addView(hangqing.getView(), 9);// hangqing

        // Index 8 holds home's view, so the home screen shows first without loading anything.
        viewFlipper.setDisplayedChild(8);// 显示首页

    }

    public void change3D(final int showViewID) {

        // If the target index is already shown, nothing happens: no animation and no refresh.
        if (viewFlipper.getDisplayedChild() != showViewID) {
            final Rotate3D rotate3dup = new Rotate3D(
                    90,
                    0,
                    0,
                    mApplication.mCenterX,
                    mApplication.mCenterY);

            final Rotate3D rotate3ddown = new Rotate3D(
                    0,
                    -90,
                    0,
                    mApplication.mCenterX,
                    mApplication.mCenterY);
            // Both rotations last 350 ms and turn around the centre point stored in the
            // application.
            rotate3dup.setDuration(350);
            rotate3ddown.setDuration(350);
            viewFlipper.setInAnimation(rotate3dup);
            viewFlipper.setOutAnimation(rotate3ddown);
            viewFlipper.setDisplayedChild(showViewID);
            // Marks the switch as pending; the end callback checks and clears it, so the refresh
            // is not repeated.
            flg = 1;
            rotate3ddown.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation arg0) {
                }

                public void onAnimationRepeat(Animation arg0) {

                }

                // Runs when the outgoing view's rotation finishes. It clears the flipper's
                // animation before refreshing the shown screen.
                public void onAnimationEnd(Animation arg0) {
                    if (flg == 1) {
                        flg = 0;
                        viewFlipper.clearAnimation();
                        changeview(showViewID);
                    }
                }
            });

        }

    }

    // 改变当前的显示
    public void changeview(int showViewID) {
        // Each case calls mDesktop.setback and then sets desk_bar on the Desktop layout for that
        // index. The mapping is not in order: index 0 uses layout9, indexes 1 to 7 use layout2 to
        // layout8, 8 uses layout1 and 9 uses layout10. Cases 2, 4, 5, 6, 7 and 9 then delegate
        // loading to getData.
        switch (showViewID) {
            case 0:
                mDesktop.setback();
                mDesktop.layout9.setBackgroundResource(R.drawable.desk_bar);
                // Reuses the group-buy data that Home already holds, and fetches only when Home
                // has none.
                if (home.tuangou != null) {
                    groupBuy.hometogroupbuy(home.tuangou);
                } else {
                    groupBuy.getTuangou();
                }
                break;
            case 1:
                mDesktop.setback();
                mDesktop.layout2.setBackgroundResource(R.drawable.desk_bar);
                // A non-empty brand list is kept and only has every entry unchecked; a null or
                // empty list triggers brandCar.getHttp.
                if (mApplication.brandlist != null
                        && mApplication.brandlist.size() > 0) {
                    for (int i = 0; i < mApplication.brandlist.size(); i++) {
                        mApplication.brandlist.get(i).setCheck(false);
                    }
                } else {
                    brandCar.getHttp();
                }
                break;
            case 2:
                mDesktop.setback();
                mDesktop.layout3.setBackgroundResource(R.drawable.desk_bar);
                getData(2);
                break;
            case 3:
                mDesktop.setback();
                mDesktop.layout4.setBackgroundResource(R.drawable.desk_bar);
                // Fetches when the list is null or has 9 or fewer entries, including 0. A list of
                // 10 items skips the request.
                if (information.informationList == null) {
                    information.getHttp();

                } else if (information.informationList != null
                        && information.informationList.size() <= 9) {
                    information.getHttp();

                }

                break;
            case 4:
                mDesktop.setback();
                mDesktop.layout5.setBackgroundResource(R.drawable.desk_bar);
                getData(4);
                break;
            case 5:
                mDesktop.setback();
                mDesktop.layout6.setBackgroundResource(R.drawable.desk_bar);
                getData(5);
                break;
            case 6:
                mDesktop.setback();
                mDesktop.layout7.setBackgroundResource(R.drawable.desk_bar);
                getData(6);
                break;
            case 7:
                mDesktop.setback();
                mDesktop.layout8.setBackgroundResource(R.drawable.desk_bar);
                getData(7);
                break;
            case 8:
                mDesktop.setback();
                mDesktop.layout1.setBackgroundResource(R.drawable.desk_bar);

                // Index 8 (home) only updates the highlight and loads nothing.
                break;
            case 9:
                mDesktop.setback();
                mDesktop.layout10.setBackgroundResource(R.drawable.desk_bar);
                getData(9);
                break;

        }
    }

    // 获取显示界面
    public int display() {
        // Returns the index in the same 0 to 9 scheme that init set up.
        return viewFlipper.getDisplayedChild();
    }


    // 改变当前的显示
    public void changView(final int viewId) {
        // Two plain Animation instances with nothing overridden serve as the in and out
        // animations. The listener on the in-animation is what triggers loading.
        Animation mRotate3dIufin = new Animation() {

        };
        Animation mRotate3dIufout = new Animation() {
        };

        // Set before the switch, so the in-animation end callback calls getData only once.
        flg2 = 1;
        viewFlipper.setInAnimation(mRotate3dIufin);
        viewFlipper.setOutAnimation(mRotate3dIufout);
        viewFlipper.setDisplayedChild(viewId);

        mRotate3dIufin.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                viewFlipper.clearAnimation();

                // Unlike change3D, this path calls getData rather than changeview. The Desktop
                // highlight is therefore updated only for indexes 4 and 5, whose getData cases set
                // it themselves.
                if (flg2 == 1) {
                    flg2 = 0;
                    viewFlipper.clearAnimation();
                    getData(viewId);
                }
            }
        });
    }

    public void getData(int viewId) {
        // Loads or refreshes the screen at viewId. Cases 4 and 5 also set the highlight and make
        // the flipper show that index if it does not already.
        switch (viewId) {
            case 0:
                groupBuy.getTuangou();
                break;
            case 1:
                if (mApplication.brandlist != null
                        && mApplication.brandlist.size() > 0) {
                    for (int i = 0; i < mApplication.brandlist.size(); i++) {
                        mApplication.brandlist.get(i).setCheck(false);
                    }
                } else {
                    brandCar.getHttp();
                }
                break;
            case 2:
                termCar.getData();
                break;
            case 3:
                if (information.informationList == null) {
                    information.getHttp();

                } else if (information.informationList != null
                        && information.informationList.size() <= 9) {
                    information.getHttp();

                }
                break;
            case 4:
                mDesktop.setback();
                mDesktop.layout5.setBackgroundResource(R.drawable.desk_bar);
                if (viewFlipper.getDisplayedChild() != 4) {
                    viewFlipper.setDisplayedChild(4);
                }
                compare.getData();
                break;
            case 5:
                // The calculator case does nothing unless mApplication.ViewFLG equals 5.
                if (mApplication.ViewFLG == 5) {
                    mDesktop.setback();
                    mDesktop.layout6.setBackgroundResource(R.drawable.desk_bar);
                    if (viewFlipper.getDisplayedChild() != 5) {
                        viewFlipper.setDisplayedChild(5);
                    }
                    calculator.initViewToValues(true);
                }
                break;
            case 6:
                collect.getdata();
                break;
            case 7:
                setting.getDx();
                break;
            case 8:
                home.setButtonValues();
                break;
            case 9:
                // Copies the application's city name onto hangqing's button before refreshing its
                // values.
                hangqing.button.setText(mApplication.cityNam);
                hangqing.setValues();
                break;
        }
    }

    public View getView() {
        // The inflated root is not attached to any parent here; the caller must add it to a view
        // hierarchy.
        return view;
    }

    public DeskChange(BaseApplication mApplication, Context mContext,
                      Activity mActivity, FlipperLayout.OnOpenListener openListener, Desktop mDesktop) {
        // All fields, including openListener and mDesktop, are assigned before init, because init
        // and the screens it builds read them.
        super();
        this.mApplication = mApplication;
        this.mDesktop = mDesktop;
        this.mContext = mContext;
        this.mActivity = mActivity;
        this.openListener = openListener;
        // Inflated with a null parent, so the root stays detached until a caller adds it through
        // getView.
        view = LayoutInflater.from(mContext).inflate(R.layout.deskchange, null);

        init();
    }

}
