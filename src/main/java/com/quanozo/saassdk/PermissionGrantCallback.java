/*
 * Finishes a class-mode switch once RECORD_AUDIO is granted: it sets the viewer's play mode, posts
 * a ReaderModeNotifier on the singleton's main handler, hides the logo with a forced updateLogo
 * and sets voice evaluation type 2. A denial is only logged, so the viewer keeps its previous
 * mode.
 */
package com.quanozo.saassdk;

import cn.quanozo.QuanoZoViewer;
import cn.quanozo.XSVoiceEvaluation;

import com.quanozo.saassdk.Utils.PermissionRequester;

import java.util.List;

class PermissionGrantCallback implements PermissionRequester.PermissionListener {
    final EllaReaderControl.ReaderDelegate delegate;
    final int mode;
    final IEllaReaderUse readerUse;

    PermissionGrantCallback(EllaReaderControl.ReaderDelegate delegate, int mode, IEllaReaderUse readerUse) {
        this.delegate = delegate;
        this.mode = mode;
        this.readerUse = readerUse;
    }

    @Override
    public void onPermissionGranted(List<String> grantedPermissions) {
        QuanoZoViewer.setBookPlayMode((byte) mode);
        EllaReaderControl.getInstance().mainHandler.post(new ReaderModeNotifier(this));
        EllaReaderControl.getInstance().updateLogo(EllaReaderControl.getInstance().currentPage, true);
        XSVoiceEvaluation.getInstance().setEvaluatingType(2);
    }

    @Override
    public void onPermissionDenied(List<String> deniedPermissions, List<String> nonExistsPermissions) {
        SdkUtils.logError("EllaReaderControl", "get permission \"android.permission.RECORD_AUDIO\" fail");
    }
}
