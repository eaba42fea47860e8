/*
 * Contract for the classroom tool panel: answer sheets, answer racing, two kinds of timers, code
 * snippets, shared web pages and component teardown. Each tool has request methods that take the
 * caller's input and Observable getters that carry that tool's events, and start and destroy are
 * the lifecycle hooks. The getters return Observables, so callers own their subscriptions and must
 * dispose them.
 */
package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.models.LPAnswerEndModel;
import com.baijiayun.livecore.models.LPAnswerModel;
import com.baijiayun.livecore.models.LPAnswerRacerEndModel;
import com.baijiayun.livecore.models.LPAnswerRacerStartModel;
import com.baijiayun.livecore.models.LPAnswerRecordModel;
import com.baijiayun.livecore.models.LPAttentionAlertModel;
import com.baijiayun.livecore.models.LPBJTimerModel;
import com.baijiayun.livecore.models.LPComponentDestroyModel;
import com.baijiayun.livecore.models.LPDataUserModel;
import com.baijiayun.livecore.models.LPDocViewUpdateModel;
import com.baijiayun.livecore.models.LPSnippetPublishModel;
import com.baijiayun.livecore.models.LPSnippetPullReqModel;
import com.baijiayun.livecore.models.LPSnippetPullResModel;
import com.baijiayun.livecore.models.LPSnippetSubmitModel;
import com.baijiayun.livecore.models.LPTimerModel;
import com.baijiayun.livecore.models.LPWebPageInfoModel;
import com.baijiayun.livecore.models.imodels.IUserModel;

import java.util.Map;

import io.reactivex.Observable;

/**
 * 小工具：答题器、抢答、计时器、代码片段、网页、专注度提醒。
 */
public interface ToolBoxVM {
    void destroy();

    Observable<LPAnswerEndModel> getObservableOfAnswerEnd();

    /**
     * This is the response stream paired with requestAnswerPullReq. Records are keyed by Object,
     * so callers should not assume a key type.
     */
    Observable<Map<Object, LPAnswerRecordModel>> getObservableOfAnswerPullRes();

    Observable<LPAnswerRacerEndModel> getObservableOfAnswerRacerEnd();

    Observable<LPAnswerRacerStartModel> getObservableOfAnswerRacerStart();

    Observable<LPAnswerModel> getObservableOfAnswerStart();

    Observable<LPAnswerModel> getObservableOfAnswerUpdate();

    Observable<LPAttentionAlertModel> getObservableOfAttentionAlert();

    /**
     * Timer end carries only a Boolean, unlike start and pause, which carry an LPBJTimerModel.
     */
    Observable<Boolean> getObservableOfBJTimerEnd();

    Observable<LPBJTimerModel> getObservableOfBJTimerPause();

    Observable<LPBJTimerModel> getObservableOfBJTimerStart();

    Observable<LPComponentDestroyModel> getObservableOfComponentDestroy();

    /**
     * Participate and submit events both carry LPSnippetSubmitModel, as do their request methods.
     */
    Observable<LPSnippetSubmitModel> getObservableOfSnippetParticipate();

    Observable<LPSnippetPublishModel> getObservableOfSnippetPublish();

    Observable<LPSnippetPullResModel> getObservableOfSnippetPullRes();

    Observable<LPSnippetSubmitModel> getObservableOfSnippetSubmit();

    Observable<LPDocViewUpdateModel> getObservableOfSnippetViewUpdate();

    /**
     * Pairs with requestSnippetViewUpdateCache and is kept apart from the live view-update stream,
     * though both carry LPDocViewUpdateModel.
     */
    Observable<LPDocViewUpdateModel> getObservableOfSnippetViewUpdateCache();

    /**
     * Timer revoke events carry an LPDataUserModel rather than a timer model.
     */
    Observable<LPDataUserModel> getObservableOfTimerRevoke();

    Observable<LPTimerModel> getObservableOfTimerStart();

    Observable<LPWebPageInfoModel> getObservableOfWebPageInfo();

    /**
     * Synchronous counterpart of getObservableOfWebPageInfo.
     */
    LPWebPageInfoModel getWebPageInfo();

    /**
     * isRevoke separates withdrawing the sheet from ending it, and number is a long passed as
     * given.
     */
    void requestAnswerEnd(boolean isRevoke, long number);

    void requestAnswerPullReq(String openId);

    void requestAnswerRacerEnd(boolean isRevoke);

    void requestAnswerRacerParticipate(IUserModel user);

    void requestAnswerRacerStart(int prepareTime);

    void requestAnswerStart(LPAnswerModel answerModel);

    void requestBJTimerEnd();

    /**
     * Pause and start both take current and total as longs plus a direction flag, named isDown
     * here and isCountDown in start.
     */
    void requestBJTimerPause(long current, long total, boolean isDown);

    void requestBJTimerStart(long current, long total, boolean isCountDown);

    /**
     * Each destroy request names a single component by LPConstants.ComponentType. Destroy events
     * arrive through getObservableOfComponentDestroy.
     */
    void requestComponentDestroy(LPConstants.ComponentType componentType);

    void requestOpenWebPage(LPWebPageInfoModel webPageInfo);

    void requestSnippetParticipate(LPSnippetSubmitModel model);

    void requestSnippetPublish(LPSnippetPublishModel model);

    /**
     * Overloaded with requestSnippetPullReq(LPSnippetPullReqModel), which takes a full request
     * model instead of only an openId.
     */
    void requestSnippetPullReq(String openId);

    void requestSnippetSubmit(LPSnippetSubmitModel model);

    void requestSnippetViewUpdate(LPDocViewUpdateModel docViewUpdate);

    void requestSnippetViewUpdateCache();

    void requestTimerRevoke();

    void requestTimerStart(LPTimerModel timerModel);

    void start();

    /**
     * There are two overloads, and the second also carries a startTime. Both return a boolean.
     */
    boolean submitAnswers(LPAnswerModel answer);

    boolean submitAnswers(LPAnswerModel answer, long startTime);

    void requestSnippetPullReq(LPSnippetPullReqModel model);
}
