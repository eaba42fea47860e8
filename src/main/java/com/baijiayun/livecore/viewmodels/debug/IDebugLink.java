/*
 * Exposes a subject that publishes debug commands and a Boolean Flowable for the debug UI state.
 */
package com.baijiayun.livecore.viewmodels.debug;

import io.reactivex.Flowable;
import io.reactivex.subjects.PublishSubject;

public interface IDebugLink {
    PublishSubject<? extends DebugInfo> getDebugPublishSubject();

    Flowable<Boolean> getObservableDebugStateUI();
}
