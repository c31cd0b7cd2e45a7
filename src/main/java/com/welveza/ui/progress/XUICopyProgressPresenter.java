/*
 * Progress presenter that puts its model into progress mode 2 and, once created, shows the top
 * progress bar as indeterminate.
 */
package com.welveza.ui.progress;

public class XUICopyProgressPresenter extends XUIProgressPresenter {
    XUICopyProgressPresenter(XUIProgressContract.View view, XUIProgressModel model) {
        super(view, model);
        model.setProgressMode(2);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        view.getTopContentView().setIndeterminateProgressbar(true);
    }
}
