/*
 * Progress presenter that puts its model into progress mode 1 and otherwise keeps base behaviour.
 */
package com.welveza.ui.progress;

public class XUIDownloadProgressPresenter extends XUIProgressPresenter {
    XUIDownloadProgressPresenter(XUIProgressContract.View view, XUIProgressModel model) {
        super(view, model);
        model.setProgressMode(1);
    }
}
