/*
 * Connects a live room's classroom toolbox (answer sheets, answer racer, code snippets, timers,
 * attention checks and web pages) to the room server and the global view model. Outgoing actions
 * are sent in one of two ways: some build a JSON body tagged with a message_type and send it over
 * the room server, and others hand a model to the global view model. For snippet and answer-racer
 * traffic, start() turns server messages of each type into observables, moves them to the Android
 * main thread and re-emits them through PublishSubjects that the getters return. The constructor
 * runs start(), and destroy() completes those subjects after the base teardown. Answer start and
 * end switch between a local answer-sheet path and the server path according to room type and
 * environment.
 */
package com.baijiayun.livecore.viewmodels.impl;

import android.text.TextUtils;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LPSDKContext;
import com.baijiayun.livecore.models.LPAnswerEndModel;
import com.baijiayun.livecore.models.LPAnswerModel;
import com.baijiayun.livecore.models.LPAnswerRacerEndModel;
import com.baijiayun.livecore.models.LPAnswerRacerStartModel;
import com.baijiayun.livecore.models.LPAnswerRecordModel;
import com.baijiayun.livecore.models.LPAnswerSheetModel;
import com.baijiayun.livecore.models.LPAttentionAlertModel;
import com.baijiayun.livecore.models.LPAttentionEndModel;
import com.baijiayun.livecore.models.LPBJTimerModel;
import com.baijiayun.livecore.models.LPComponentDestroyModel;
import com.baijiayun.livecore.models.LPDataUserModel;
import com.baijiayun.livecore.models.LPDocViewUpdateModel;
import com.baijiayun.livecore.models.LPJsonModel;
import com.baijiayun.livecore.models.LPSnippetPublishModel;
import com.baijiayun.livecore.models.LPSnippetPullReqModel;
import com.baijiayun.livecore.models.LPSnippetPullResModel;
import com.baijiayun.livecore.models.LPSnippetSubmitModel;
import com.baijiayun.livecore.models.LPTimerModel;
import com.baijiayun.livecore.models.LPUserModel;
import com.baijiayun.livecore.models.LPWebPageInfoModel;
import com.baijiayun.livecore.models.imodels.IUserModel;
import com.baijiayun.livecore.network.LPWSServer;
import com.baijiayun.livecore.utils.LPJsonUtils;
import com.baijiayun.livecore.utils.LPObservable;
import com.baijiayun.livecore.utils.LPWSResponseEmitter;
import com.baijiayun.livecore.viewmodels.ToolBoxVM;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.Observable;

import java.util.Map;

/**
 * Relies on LPBaseViewModel for getLPSDKContext() and for the compositeDisposable that start()
 * fills with the server subscriptions.
 */
public class LPToolBoxViewModel extends LPBaseViewModel implements ToolBoxVM {

    /**
     * Every hand-built JSON request in this class carries this key, and its value names the
     * message for the server.
     */
    protected static final String LP_WS_KEY_MESSAGE_TYPE = "message_type";
    /**
     * Names ending in _trigger are sent by this client. The names without that suffix are the ones
     * start() listens for, for example snippet_publish_trigger goes out and snippet_publish comes
     * back.
     */
    private static final String SNIPPET_PARTICIPATE_TYPE = "snippet_participate";
    private static final String SNIPPET_SUBMIT_TRIGGER_TYPE = "snippet_submit_trigger";
    private static final String SNIPPET_SUBMIT_TYPE = "snippet_submit";
    private static final String SNIPPET_PULL_REQ_TYPE = "snippet_pull_req";
    private static final String SNIPPET_PULL_RES_TYPE = "snippet_pull_res";
    private static final String SNIPPET_PUBLISH_TRIGGER_TYPE = "snippet_publish_trigger";
    private static final String SNIPPET_PUBLISH_TYPE = "snippet_publish";
    private static final String SNIPPET_PARTICIPATE_TRIGGER_TYPE = "snippet_participate_trigger";
    private static final String SNIPPET_VIEW_UPDATE_TYPE = "snippet_view_update";
    private static final String ANSWER_RACER_START_TRIGGER_TYPE = "answer_racer_start_trigger";
    private static final String ANSWER_RACER_START_TYPE = "answer_racer_start";
    private static final String ANSWER_RACER_PARTICIPATE_TRIGGER_TYPE = "answer_racer_participate_trigger";
    private static final String ANSWER_RACER_END_TRIGGER_TYPE = "answer_racer_end_trigger";
    private static final String ANSWER_RACER_END_TYPE = "answer_racer_end";

    /**
     * Written into LPBJTimerModel.action by the requestBJTimer* methods and matched again by
     * isStartTimer, isPauseTimer and isStopTimer, so both sides must use these exact strings.
     */
    private static final String START_ACTION = "start";
    private static final String PAUSE_ACTION = "pause";
    private static final String STOP_ACTION = "stop";
    /**
     * All six subjects stay null until start() runs. Every getter that returns one of them
     * therefore depends on the constructor's call to start().
     */
    private PublishSubject<LPSnippetPublishModel> snippetPublishSubject;
    private PublishSubject<LPSnippetSubmitModel> snippetParticipateSubject;
    private PublishSubject<LPSnippetSubmitModel> snippetSubmitSubject;
    private PublishSubject<LPSnippetPullResModel> snippetPullResSubject;
    private PublishSubject<LPAnswerRacerStartModel> answerRacerStartSubject;
    private PublishSubject<LPAnswerRacerEndModel> answerRacerEndSubject;

    public LPToolBoxViewModel(LPSDKContext lpSDKContext) {
        super(lpSDKContext);
        // Runs start() during construction, so each subject and server subscription exists before
        // any caller can reach the getters.
        start();
    }

    private void dispatchSnippetPublish(LPSnippetPublishModel snippetPublishModel) {
        snippetPublishSubject.onNext(snippetPublishModel);
    }

    private boolean isLocalAnswerMode() {
        //除小班课以外的本地答题器模式
        return LPConstants.LPRoomType.NewSmallGroup != getLPSDKContext().getRoomInfo().roomType && isWWWEnvironment();
    }

    private void dispatchSnippetParticipate(LPSnippetSubmitModel participateModel) {
        snippetParticipateSubject.onNext(participateModel);
    }

    private static boolean isPauseTimer(LPBJTimerModel lpbjTimerModel) {
        return PAUSE_ACTION.equals(lpbjTimerModel.action);
    }

    private static boolean isStartTimer(LPBJTimerModel lpbjTimerModel) {
        return START_ACTION.equals(lpbjTimerModel.action);
    }

    /**
     * Lets only detection messages whose data has "status" equal to 0 through; a missing status or
     * any other value is dropped.
     */
    private static boolean isAttentionStatusZero(LPJsonModel lpJsonModel) {
        return lpJsonModel.data.has("status") && lpJsonModel.data.get("status").getAsInt() == 0;
    }

    /**
     * Discards the timer contents, so the end stream only ever emits true.
     */
    private static Boolean toTimerEndFlag(LPBJTimerModel it) {
        return true;
    }

    // 当为www环境时使用本地答题器身份
    private boolean isWWWEnvironment() {
        return TextUtils.isEmpty(getLPSDKContext().getEnterRoomConfig().specialEnvironment)
                || "www".equals(getLPSDKContext().getEnterRoomConfig().specialEnvironment.toLowerCase());
    }

    @Override
    public void destroy() {
        super.destroy();

        // Completing the subjects signals end of stream to every subscriber. They are not
        // recreated here, so later dispatches would reach completed subjects unless start() runs
        // again.
        snippetPublishSubject.onComplete();
        snippetParticipateSubject.onComplete();
        snippetSubmitSubject.onComplete();
        snippetPullResSubject.onComplete();
        answerRacerStartSubject.onComplete();
        answerRacerEndSubject.onComplete();
    }

    @Override
    public Observable<LPAnswerEndModel> getObservableOfAnswerEnd() {
        // In local mode, answer-end events come from the global view model's publish subject that
        // the local answer sheet feeds. Otherwise they come from the server-backed observable,
        // which matches the branch taken in requestAnswerEnd.
        if (isLocalAnswerMode()) {
            return getLPSDKContext().getGlobalVM().getPublishSubjectOfAnswerEnd();
        }
        return getLPSDKContext().getGlobalVM().getObservableOfAnswerEnd();
    }

    @Override
    public Observable<Map<Object, LPAnswerRecordModel>> getObservableOfAnswerPullRes() {
        return getLPSDKContext().getGlobalVM().getObservableOfAnswerPullRes();
    }

    @Override
    public Observable<LPAnswerRacerEndModel> getObservableOfAnswerRacerEnd() {
        // Returns the subject that start() feeds from answer_racer_end messages. A PublishSubject
        // does not replay, so subscribers see only events that arrive after they subscribe.
        return answerRacerEndSubject;
    }

    @Override
    public Observable<LPAnswerRacerStartModel> getObservableOfAnswerRacerStart() {
        return answerRacerStartSubject;
    }

    @Override
    public Observable<LPAnswerModel> getObservableOfAnswerStart() {
        // Uses the same mode switch as getObservableOfAnswerEnd, which matches the local or server
        // branch in requestAnswerStart.
        if (isLocalAnswerMode()) {
            return getLPSDKContext().getGlobalVM().getPublishSubjectOfAnswerStart();
        }
        return getLPSDKContext().getGlobalVM().getObservableOfAnswerStart();
    }

    @Override
    public Observable<LPAnswerModel> getObservableOfAnswerUpdate() {
        return getLPSDKContext().getGlobalVM().getObservableOfAnswerUpdate();
    }

    @Override
    public Observable<LPAttentionAlertModel> getObservableOfAttentionAlert() {
        // Keeps an alert only if its "to" list names the current user's number, as checked by
        // isAttentionAlertForMe.
        return getLPSDKContext().getRoomServer().getObservableOfAttentionAlert().filter(it -> isAttentionAlertForMe(it));
    }

    public Observable<LPJsonModel> getObservableOfAttentionDetection() {
        // Passes only detection messages whose status is 0, as tested by isAttentionStatusZero.
        return getLPSDKContext().getRoomServer().getObservableOfAttentionDetection().filter(it -> isAttentionStatusZero(it));
    }

    public Observable<LPAttentionEndModel> getObservableOfAttentionEnd() {
        return getLPSDKContext().getRoomServer().getObservableOfAttentionEnd();
    }

    @Override
    public Observable<Boolean> getObservableOfBJTimerEnd() {
        // Start, pause and end all come from the same global timer stream and are split only by
        // the action string.
        return getLPSDKContext().getGlobalVM().getObservableOfBJTimer()
                .filter(lpbjTimerModel -> isStopTimer(lpbjTimerModel))
                .map(it -> toTimerEndFlag(it));
    }

    @Override
    public Observable<LPBJTimerModel> getObservableOfBJTimerPause() {
        return getLPSDKContext().getGlobalVM().getObservableOfBJTimer().filter(lpbjTimerModel -> isPauseTimer(lpbjTimerModel));
    }

    @Override
    public Observable<LPBJTimerModel> getObservableOfBJTimerStart() {
        return getLPSDKContext().getGlobalVM().getObservableOfBJTimer()
                .filter(lpbjTimerModel -> isStartTimer(lpbjTimerModel));
    }

    @Override
    public Observable<LPComponentDestroyModel> getObservableOfComponentDestroy() {
        return getLPSDKContext().getGlobalVM().getObservableOfComponentDestroy();
    }

    @Override
    public Observable<LPSnippetSubmitModel> getObservableOfSnippetParticipate() {
        // The snippet getters return the raw subjects that start() feeds. Late subscribers miss
        // earlier messages.
        return snippetParticipateSubject;
    }

    @Override
    public Observable<LPSnippetPublishModel> getObservableOfSnippetPublish() {
        return snippetPublishSubject;
    }

    @Override
    public Observable<LPSnippetPullResModel> getObservableOfSnippetPullRes() {
        return snippetPullResSubject;
    }

    @Override
    public Observable<LPSnippetSubmitModel> getObservableOfSnippetSubmit() {
        return snippetSubmitSubject;
    }

    @Override
    public Observable<LPDocViewUpdateModel> getObservableOfSnippetViewUpdate() {
        // Snippet view updates come from subjects held by the global view model, not by this
        // class. The cache variant below is the stream for the value asked for by
        // requestSnippetViewUpdateCache.
        return getLPSDKContext().getGlobalVM().getPublishSubjectOfSnippetViewUpdate();
    }

    @Override
    public Observable<LPDocViewUpdateModel> getObservableOfSnippetViewUpdateCache() {
        return getLPSDKContext().getGlobalVM().getPublishSubjectOfSnippetViewUpdateCache();
    }

    @Override
    public Observable<LPDataUserModel> getObservableOfTimerRevoke() {
        return getLPSDKContext().getGlobalVM().getObservableOfTimerRevoke();
    }

    @Override
    public Observable<LPTimerModel> getObservableOfTimerStart() {
        return getLPSDKContext().getGlobalVM().getObservableOfTimerStart();
    }

    @Override
    public Observable<LPWebPageInfoModel> getObservableOfWebPageInfo() {
        return getLPSDKContext().getGlobalVM().getObservableOfWebPageInfo();
    }

    @Override
    public LPWebPageInfoModel getWebPageInfo() {
        return getLPSDKContext().getGlobalVM().getWebPageInfo();
    }

    @Override
    public void requestAnswerEnd(boolean isRevoke, long number) {
        // In local mode the answer sheet is ended through the global view model, and isRevoke and
        // number are not used on that path.
        if (isLocalAnswerMode()) {//小班课答题器不掉
            getLPSDKContext().getGlobalVM().requestAnswerSheetEnd();
        } else {
            getLPSDKContext().getRoomServer().requestAnswerEnd(isRevoke, number);
        }
    }

    @Override
    public void requestAnswerPullReq(String openId) {
        getLPSDKContext().getRoomServer().requestAnswerPullReq(openId);
    }

    @Override
    public void requestAnswerRacerEnd(boolean isRevoke) {
        // Only a teacher or assistant sends this; for anyone else the call does nothing. For
        // isRevoke=true the body is {"message_type":"answer_racer_end_trigger","is_revoke":true}.
        if (getLPSDKContext().isTeacherOrAssistant()) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty(LP_WS_KEY_MESSAGE_TYPE, ANSWER_RACER_END_TRIGGER_TYPE);
            jsonObject.addProperty("is_revoke", isRevoke);
            getLPSDKContext().getRoomServer().sendRequest(jsonObject);
        }
    }

    @Override
    public void requestAnswerRacerParticipate(IUserModel user) {
        // Has no role check, unlike racer start and end. The whole user model is serialized under
        // "user".
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty(LP_WS_KEY_MESSAGE_TYPE, ANSWER_RACER_PARTICIPATE_TRIGGER_TYPE);
        jsonObject.add("user", LPJsonUtils.toJsonObject(user));
        getLPSDKContext().getRoomServer().sendRequest(jsonObject);
    }

    @Override
    public void requestAnswerRacerStart(int prepareTime) {
        // Limited to teacher or assistant. With prepareTime 3 the body is
        // {"message_type":"answer_racer_start_trigger","prepare_time":3}.
        if (getLPSDKContext().isTeacherOrAssistant()) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty(LP_WS_KEY_MESSAGE_TYPE, ANSWER_RACER_START_TRIGGER_TYPE);
            jsonObject.addProperty("prepare_time", prepareTime);
            getLPSDKContext().getRoomServer().sendRequest(jsonObject);
        }
    }

    @Override
    public void requestAnswerStart(LPAnswerModel answerModel) {
        if (isLocalAnswerMode()) {//小班课答题器不掉
            // The local path copies the answer into a sheet model. The countdown start time is
            // taken from the wall clock in milliseconds when the request is made, and
            // countDownTime is copied unchanged from duration.
            LPAnswerSheetModel answerSheetModel = new LPAnswerSheetModel();
            answerSheetModel.isJudgement = answerModel.isJudgement();
            answerSheetModel.startCountDownTime = System.currentTimeMillis();
            answerSheetModel.countDownTime = answerModel.duration;
            answerSheetModel.desc = answerModel.getDescription();
            answerSheetModel.options = answerModel.options;
            getLPSDKContext().getGlobalVM().requestAnswerSheetStart(answerSheetModel);
        } else {
            getLPSDKContext().getRoomServer().requestAnswerStart(answerModel);
        }
    }

    public void requestAttendtionAlert(LPAttentionAlertModel attentionAlert) {
        getLPSDKContext().getRoomServer().requestAttendtionAlert(attentionAlert);
    }

    public void requestAttentionDetection(long timeout) {
        getLPSDKContext().getRoomServer().requestAttentionDetection(timeout);
    }

    public void requestAttentionReport(boolean isRevoke, LPUserModel lpUserModel) {
        // Overwrites the caller's model's ip with the master info's userIp before sending, so the
        // object passed in is changed.
        lpUserModel.ip = getLPSDKContext().getMasterInfo().userIp;
        getLPSDKContext().getRoomServer().requestAttentionReport(isRevoke, lpUserModel);
    }

    @Override
    public void requestBJTimerEnd() {
        // A stop request carries only the action. The other timer fields stay at their defaults,
        // and the end stream ignores them through toTimerEndFlag.
        LPBJTimerModel timer = new LPBJTimerModel();
        timer.action = STOP_ACTION;
        getLPSDKContext().getGlobalVM().requestBJTimer(timer);
    }

    @Override
    public void requestBJTimerPause(long current, long total, boolean isDown) {
        LPBJTimerModel timer = new LPBJTimerModel();
        timer.current = current;
        timer.total = total;
        // Type "1" marks a count-down timer and "0" a count-up timer, the same encoding as in
        // requestBJTimerStart. A pause sets no startTimer.
        timer.type = isDown ? "1" : "0";
        timer.action = PAUSE_ACTION;
        getLPSDKContext().getGlobalVM().requestBJTimer(timer);
    }

    @Override
    public void requestBJTimerStart(long current, long total, boolean isCountDown) {
        LPBJTimerModel timer = new LPBJTimerModel();
        // Start time is whole seconds, with the remainder cut off by integer division. For
        // example, 12_345_678 ms becomes 12_345.
        timer.startTimer = System.currentTimeMillis() / 1000;
        timer.current = current;
        timer.total = total;
        timer.type = isCountDown ? "1" : "0";
        timer.action = START_ACTION;
        getLPSDKContext().getGlobalVM().requestBJTimer(timer);
    }

    @Override
    public void requestComponentDestroy(LPConstants.ComponentType componentType) {
        getLPSDKContext().getGlobalVM().requestComponentDestory(componentType);
    }

    @Override
    public void requestOpenWebPage(LPWebPageInfoModel webPageInfo) {
        getLPSDKContext().getGlobalVM().requestOpenWebPage(webPageInfo);
    }

    @Override
    public void requestSnippetParticipate(LPSnippetSubmitModel model) {
        // The caller's model is changed to carry the trigger type before serializing. webrtc_info
        // is stripped from the "from" object. Any exception, including one from a missing "from"
        // object, is caught and dropped, so the caller gets no signal and nothing is sent.
        model.messageType = SNIPPET_PARTICIPATE_TRIGGER_TYPE;
        try {
            JsonObject jsonObject = LPJsonUtils.toJsonObject(model);
            jsonObject.getAsJsonObject("from").remove("webrtc_info");
            getLPSDKContext().getRoomServer().sendRequest(jsonObject);
        } catch (Exception e) {
        }
    }

    @Override
    public void requestSnippetPublish(LPSnippetPublishModel model) {
        // Follows the same pattern as requestSnippetParticipate, with the publish trigger type.
        // Failures are dropped silently.
        model.messageType = SNIPPET_PUBLISH_TRIGGER_TYPE;
        try {
            JsonObject jsonObject = LPJsonUtils.toJsonObject(model);
            jsonObject.getAsJsonObject("from").remove("webrtc_info");
            getLPSDKContext().getRoomServer().sendRequest(jsonObject);
        } catch (Exception e) {
        }
    }

    @Override
    @Deprecated
    public void requestSnippetPullReq(String openId) {
        // Sends only the type and an "id". The overload that takes LPSnippetPullReqModel
        // serializes a full model instead.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty(LP_WS_KEY_MESSAGE_TYPE, SNIPPET_PULL_REQ_TYPE);
        jsonObject.addProperty("id", openId);
        getLPSDKContext().getRoomServer().sendRequest(jsonObject);
    }

    @Override
    public void requestSnippetSubmit(LPSnippetSubmitModel model) {
        // Follows the same pattern as requestSnippetParticipate, with the submit trigger type.
        model.messageType = SNIPPET_SUBMIT_TRIGGER_TYPE;
        try {
            JsonObject jsonObject = LPJsonUtils.toJsonObject(model);
            jsonObject.getAsJsonObject("from").remove("webrtc_info");
            getLPSDKContext().getRoomServer().sendRequest(jsonObject);
        } catch (Exception e) {
        }
    }

    @Override
    public void requestSnippetViewUpdate(LPDocViewUpdateModel docViewUpdate) {
        if (getLPSDKContext().isTeacherOrAssistant()) {
            // Only a teacher or assistant broadcasts the view state, under the snippet_view_update
            // key.
            getLPSDKContext().getRoomServer().requestBroadcastSend(SNIPPET_VIEW_UPDATE_TYPE, LPJsonUtils.toJsonObject(docViewUpdate), true, true);
        }
    }

    @Override
    public void requestSnippetViewUpdateCache() {
        // Asks the server for the cached broadcast stored under the same key that
        // requestSnippetViewUpdate sends.
        getLPSDKContext().getRoomServer().requestBroadcastCache(SNIPPET_VIEW_UPDATE_TYPE);
    }

    @Override
    public void requestTimerRevoke() {
        getLPSDKContext().getGlobalVM().requestTimerRevoke();
    }

    @Override
    public void requestTimerStart(LPTimerModel timerModel) {
        getLPSDKContext().getGlobalVM().requestTimerStart(timerModel);
    }

    @Override
    public void start() {
        // The subjects are created before any subscription below, so a dispatch method never
        // reaches a null subject.
        snippetPublishSubject = PublishSubject.create();
        snippetParticipateSubject = PublishSubject.create();
        snippetSubmitSubject = PublishSubject.create();
        snippetPullResSubject = PublishSubject.create();

        answerRacerStartSubject = PublishSubject.create();
        answerRacerEndSubject = PublishSubject.create();

        // Each emitter binds one server message type to the model class it is parsed into. The
        // cast requires the room server to be an LPWSServer. The raw Observable type is why the
        // subscribe lambdas cast each item.
        Observable snippetPublishObservable =
                LPObservable.create(new LPWSResponseEmitter<>((LPWSServer) getLPSDKContext().getRoomServer(), LPSnippetPublishModel.class, SNIPPET_PUBLISH_TYPE));
        Observable snippetParticipateObservable =
                LPObservable.create(new LPWSResponseEmitter<>((LPWSServer) getLPSDKContext().getRoomServer(), LPSnippetSubmitModel.class, SNIPPET_PARTICIPATE_TYPE));
        Observable snippetSubmitObservable =
                LPObservable.create(new LPWSResponseEmitter<>((LPWSServer) getLPSDKContext().getRoomServer(), LPSnippetSubmitModel.class, SNIPPET_SUBMIT_TYPE));
        Observable snippetPullResObservable =
                LPObservable.create(new LPWSResponseEmitter<>((LPWSServer) getLPSDKContext().getRoomServer(), LPSnippetPullResModel.class, SNIPPET_PULL_RES_TYPE));

        // Each item is delivered on the Android main thread and then forwarded to its subject. The
        // disposables go into compositeDisposable so that base teardown can release them.
        compositeDisposable.add(snippetPublishObservable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(it -> dispatchSnippetPublish((LPSnippetPublishModel) it)));
        compositeDisposable.add(snippetParticipateObservable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(it -> dispatchSnippetParticipate((LPSnippetSubmitModel) it)));
        compositeDisposable.add(snippetSubmitObservable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(it -> dispatchSnippetSubmit((LPSnippetSubmitModel) it)));
        compositeDisposable.add(snippetPullResObservable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(it -> dispatchSnippetPullRes((LPSnippetPullResModel) it)));


        // Answer-racer start and end messages are wired the same way as the snippet streams above.
        Observable answerRacerStartObservable = LPObservable.create(new LPWSResponseEmitter<>((LPWSServer) getLPSDKContext().getRoomServer(), LPAnswerRacerStartModel.class, ANSWER_RACER_START_TYPE));
        Observable answerRacerEndObservable = LPObservable.create(new LPWSResponseEmitter<>((LPWSServer) getLPSDKContext().getRoomServer(), LPAnswerRacerEndModel.class, ANSWER_RACER_END_TYPE));
        compositeDisposable.add(answerRacerStartObservable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(it -> dispatchAnswerRacerStart((LPAnswerRacerStartModel) it)));
        compositeDisposable.add(answerRacerEndObservable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(it -> dispatchAnswerRacerEnd((LPAnswerRacerEndModel) it)));
    }

    @Override
    public boolean submitAnswers(LPAnswerModel answer) {
        // Forwards with a start time of 0. The two-argument overload passes a caller-chosen start
        // time instead.
        return getLPSDKContext().getGlobalVM().submitAnswers(answer, 0);
    }

    private void dispatchSnippetSubmit(LPSnippetSubmitModel snippetSubmitModel) {
        snippetSubmitSubject.onNext(snippetSubmitModel);
    }

    private static boolean isStopTimer(LPBJTimerModel it) {
        return STOP_ACTION.equals(it.action);
    }

    @Override
    public boolean submitAnswers(LPAnswerModel answer, long startTime) {
        return getLPSDKContext().getGlobalVM().submitAnswers(answer, startTime);
    }

    private void dispatchSnippetPullRes(LPSnippetPullResModel resModel) {
        snippetPullResSubject.onNext(resModel);
    }

    private void dispatchAnswerRacerStart(LPAnswerRacerStartModel answerRacerStartModel) {
        answerRacerStartSubject.onNext(answerRacerStartModel);
    }

    private void dispatchAnswerRacerEnd(LPAnswerRacerEndModel answerRacerEndModel) {
        answerRacerEndSubject.onNext(answerRacerEndModel);
    }

    @Override
    public void requestSnippetPullReq(LPSnippetPullReqModel model) {
        // message_type is added after serialization, so it replaces any field of the same name
        // that the model produced.
        JsonObject jsonObject = LPJsonUtils.toJsonObject(model);
        jsonObject.addProperty(LP_WS_KEY_MESSAGE_TYPE, SNIPPET_PULL_REQ_TYPE);
        getLPSDKContext().getRoomServer().sendRequest(jsonObject);
    }

    private boolean isAttentionAlertForMe(LPAttentionAlertModel lpAttentionAlert) {
        // Returns false when "to" is null. Otherwise it checks whether the recipient list contains
        // the current user's number.
        return null != lpAttentionAlert.to && lpAttentionAlert.to.contains(getLPSDKContext().getCurrentUser().number);
    }
}
