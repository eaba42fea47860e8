/*
 * Keeps room-wide state and fans server messages out to the UI. start subscribes, on the main
 * thread, to the room server's broadcast, broadcast-cache and forbid-all messages. onBroadcast
 * then routes each broadcast by its key into a PublishSubject and also keeps the latest web page.
 * Request methods go the other way, serializing models into broadcast sends or trigger messages on
 * the same server. Other getters wrap a single message type each. PublishSubjects do not replay,
 * so broadcast-driven streams emit only after start and only to subscribers already present.
 */
package com.baijiayun.livecore.viewmodels.impl;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LPSDKContext;
import com.baijiayun.livecore.models.LPAnswerEndModel;
import com.baijiayun.livecore.models.LPAnswerModel;
import com.baijiayun.livecore.models.LPAnswerRecordModel;
import com.baijiayun.livecore.models.LPAnswerSheetModel;
import com.baijiayun.livecore.models.LPBJTimerModel;
import com.baijiayun.livecore.models.LPComponentDestroyModel;
import com.baijiayun.livecore.models.LPDataUserModel;
import com.baijiayun.livecore.models.LPDocViewUpdateModel;
import com.baijiayun.livecore.models.LPTimerModel;
import com.baijiayun.livecore.models.LPWebPageInfoModel;
import com.baijiayun.livecore.network.LPRoomServer;
import com.baijiayun.livecore.utils.LPJsonUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subjects.PublishSubject;

/**
 * 全房间的状态与广播：禁言、本地答题器、计时器、网页、代码片段视图同步。
 */
public class LPGlobalViewModel extends LPBaseViewModel {
    /**
     * The request methods send these same key strings and onBroadcast matches them, so both sides
     * must change together.
     */
    private static final String KEY_ANSWER_SHEET = "answer_sheet";
    private static final String KEY_BJ_TIMER = "bj_timer";
    private static final String KEY_WEB_PAGE = "web_page_info";
    private static final String KEY_SNIPPET_VIEW_UPDATE = "snippet_view_update";

    /**
     * forbidAll and forbidAllAudio are written only from forbid_all_change messages; forbidMe is
     * written only by setForbidMe.
     */
    private boolean forbidAll;
    private boolean forbidMe;
    private boolean forbidAllAudio;
    /**
     * Holds the last web page received through a broadcast or cache reply, and is null until one
     * arrives.
     */
    private LPWebPageInfoModel webPageInfo;
    /**
     * onBroadcast feeds these subjects, and because they do not replay, a late subscriber misses
     * earlier events.
     */
    private final PublishSubject<LPAnswerModel> answerSheetStartSubject = PublishSubject.create();
    private final PublishSubject<LPAnswerEndModel> answerSheetEndSubject = PublishSubject.create();
    private final PublishSubject<LPBJTimerModel> bjTimerSubject = PublishSubject.create();
    private final PublishSubject<LPWebPageInfoModel> webPageSubject = PublishSubject.create();
    private final PublishSubject<LPDocViewUpdateModel> snippetViewUpdateSubject = PublishSubject.create();
    /**
     * Snippet view updates are split by origin: cache replies go here and live broadcasts go to
     * snippetViewUpdateSubject.
     */
    private final PublishSubject<LPDocViewUpdateModel> snippetViewUpdateCacheSubject = PublishSubject.create();

    public LPGlobalViewModel(LPSDKContext sdkContext) {
        super(sdkContext);
    }

    /**
     * Looks the server up from the context on every call rather than caching it.
     */
    private LPRoomServer server() {
        return getLPSDKContext().getRoomServer();
    }

    private <T> Observable<T> observe(Class<T> clazz, String messageType) {
        // observeOn moves delivery to the Android main thread, so subscribers can update views
        // directly.
        return server().getObservableOf(clazz, messageType).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void start() {
        // Live broadcasts and cache replies share one handler, and the flag only decides which
        // snippet subject receives view updates.
        compositeDisposable.add(observe(JsonObject.class, "broadcast_receive").subscribe(json -> onBroadcast(json, false)));
        compositeDisposable.add(observe(JsonObject.class, "broadcast_cache_res").subscribe(json -> onBroadcast(json, true)));
        compositeDisposable.add(observe(JsonObject.class, "forbid_all_change").subscribe(json -> {
            // A missing field counts as false, so a message that carries only forbid_all also
            // resets forbidAllAudio to false.
            forbidAll = json.has("forbid_all") && json.get("forbid_all").getAsBoolean();
            forbidAllAudio = json.has("forbid_all_audio") && json.get("forbid_all_audio").getAsBoolean();
        }));
        // 进房后取回正在打开的网页
        server().requestBroadcastCache(KEY_WEB_PAGE);
    }

    /**
     * Drops messages whose value is absent or JSON null before the key is read, so a cleared
     * broadcast emits nothing, and ignores unknown keys.
     */
    private void onBroadcast(JsonObject json, boolean fromCache) {
        JsonElement value = json.get("value");
        if (value == null || value.isJsonNull()) return;
        switch (json.get("key").getAsString()) {
            case KEY_ANSWER_SHEET:
                // isActive decides the event: true emits a start with the time remaining, and
                // false emits an empty end model.
                LPAnswerSheetModel sheet = LPJsonUtils.parseJsonObject(value, LPAnswerSheetModel.class);
                if (sheet.isActive) answerSheetStartSubject.onNext(toAnswerModel(sheet));
                else answerSheetEndSubject.onNext(new LPAnswerEndModel());
                break;
            case KEY_BJ_TIMER:
                bjTimerSubject.onNext(LPJsonUtils.parseJsonObject(value, LPBJTimerModel.class));
                break;
            case KEY_WEB_PAGE:
                // The field is set before emitting, so getWebPageInfo already returns the new page
                // inside a subscriber.
                webPageInfo = LPJsonUtils.parseJsonObject(value, LPWebPageInfoModel.class);
                webPageSubject.onNext(webPageInfo);
                break;
            case KEY_SNIPPET_VIEW_UPDATE:
                LPDocViewUpdateModel model = LPJsonUtils.parseJsonObject(value, LPDocViewUpdateModel.class);
                (fromCache ? snippetViewUpdateCacheSubject : snippetViewUpdateSubject).onNext(model);
                break;
            default:
                break;
        }
    }

    /**
     * Copies the sheet into an LPAnswerModel and sets duration to the countdown minus whole
     * elapsed seconds, floored at 0. For example, countDownTime 60 started 15500 ms ago gives 60 -
     * 15 = 45, while one started 70 s ago gives 0.
     */
    private static LPAnswerModel toAnswerModel(LPAnswerSheetModel sheet) {
        LPAnswerModel answer = new LPAnswerModel();
        answer.judgement = sheet.isJudgement;
        answer.description = sheet.desc;
        answer.options = sheet.options;
        // 剩余时长：countDownTime 从 startCountDownTime（毫秒）起算
        answer.duration = Math.max(0, sheet.countDownTime - (System.currentTimeMillis() - sheet.startCountDownTime) / 1000);
        return answer;
    }

    //============禁言===============================================================================
    public boolean isForbidAll() {
        // Reflects the last forbid_all_change message, and is false before any arrives.
        return forbidAll;
    }

    public boolean getForbidAllAudioStatus() {
        return forbidAllAudio;
    }

    public boolean isForbidMe() {
        // No message handled here updates this flag; only setForbidMe does.
        return forbidMe;
    }

    public void setForbidMe(boolean forbidMe) {
        this.forbidMe = forbidMe;
    }

    //============答题器=============================================================================
    public Observable<LPAnswerModel> getObservableOfAnswerStart() {
        // Unlike the subject-backed getters, each call here builds a fresh server Observable.
        return observe(LPAnswerModel.class, "answer_start");
    }

    public Observable<LPAnswerEndModel> getObservableOfAnswerEnd() {
        return observe(LPAnswerEndModel.class, "answer_end");
    }

    public Observable<LPAnswerModel> getObservableOfAnswerUpdate() {
        return observe(LPAnswerModel.class, "answer_update");
    }

    public Observable<Map<Object, LPAnswerRecordModel>> getObservableOfAnswerPullRes() {
        // Decodes the records field through a TypeToken so that Gson keeps the generic map type.
        return observe(JsonObject.class, "answer_pull_res").map(json ->
                LPJsonUtils.gson.fromJson(json.get("records"), new TypeToken<Map<Object, LPAnswerRecordModel>>() {
                }.getType()));
    }

    /**
     * Returns the subjects themselves, so callers can also push events into the local answer-sheet
     * streams.
     */
    public PublishSubject<LPAnswerModel> getPublishSubjectOfAnswerStart() {
        return answerSheetStartSubject;
    }

    public PublishSubject<LPAnswerEndModel> getPublishSubjectOfAnswerEnd() {
        return answerSheetEndSubject;
    }

    public void requestAnswerSheetStart(LPAnswerSheetModel answerSheet) {
        // Sets isActive to true on the caller's own model before sending, so onBroadcast treats it
        // as a start.
        answerSheet.isActive = true;
        server().requestBroadcastSend(KEY_ANSWER_SHEET, LPJsonUtils.toJsonObject(answerSheet), true, true);
    }

    public void requestAnswerSheetEnd() {
        // An otherwise empty sheet is enough here, because onBroadcast reads only isActive before
        // emitting an end.
        LPAnswerSheetModel answerSheet = new LPAnswerSheetModel();
        answerSheet.isActive = false;
        server().requestBroadcastSend(KEY_ANSWER_SHEET, LPJsonUtils.toJsonObject(answerSheet), true, true);
    }

    /**
     * 提交当前用户的答案，未选任何选项时不提交并返回 false。
     */
    public boolean submitAnswers(LPAnswerModel answer, long startTime) {
        // A null answer or a null checked list is treated the same as no selection.
        if (answer == null || answer.checked == null || answer.checked.isEmpty()) return false;
        JsonObject json = new JsonObject();
        // The payload nests the serialized answer and the current user beside start_time.
        json.add("answer", LPJsonUtils.toJsonObject(answer));
        json.addProperty("start_time", startTime);
        json.add("user", LPJsonUtils.toJsonObject(getLPSDKContext().getCurrentUser()));
        server().send("answer_submit", json);
        return true;
    }

    //============计时器=============================================================================
    public Observable<LPBJTimerModel> getObservableOfBJTimer() {
        // Backed by bjTimerSubject, so it emits only from bj_timer broadcasts handled in
        // onBroadcast.
        return bjTimerSubject;
    }

    public void requestBJTimer(LPBJTimerModel timer) {
        // Sends under the same key that onBroadcast matches for bjTimerSubject.
        server().requestBroadcastSend(KEY_BJ_TIMER, LPJsonUtils.toJsonObject(timer), true, true);
    }

    public Observable<LPTimerModel> getObservableOfTimerStart() {
        return observe(LPTimerModel.class, "timer_start");
    }

    public Observable<LPDataUserModel> getObservableOfTimerRevoke() {
        return observe(LPDataUserModel.class, "timer_revoke");
    }

    public void requestTimerStart(LPTimerModel timer) {
        // Unlike the broadcast-based tools, this timer uses a dedicated trigger message, and its
        // events are read as timer_start.
        server().send("timer_start_trigger", timer);
    }

    public void requestTimerRevoke() {
        LPDataUserModel model = new LPDataUserModel();
        // The revoke message names only the sender, which is filled in here from the current user.
        model.from = getLPSDKContext().getCurrentUser();
        server().send("timer_revoke_trigger", model);
    }

    //============组件与网页=========================================================================
    public Observable<LPComponentDestroyModel> getObservableOfComponentDestroy() {
        return observe(LPComponentDestroyModel.class, "component_destroy");
    }

    public void requestComponentDestory(LPConstants.ComponentType componentType) {
        LPComponentDestroyModel model = new LPComponentDestroyModel();
        model.component = componentType;
        server().send("component_destroy_trigger", model);
    }

    public Observable<LPWebPageInfoModel> getObservableOfWebPageInfo() {
        // Subject-backed; use getWebPageInfo for a page that arrived before subscribing.
        return webPageSubject;
    }

    public LPWebPageInfoModel getWebPageInfo() {
        return webPageInfo;
    }

    public void requestOpenWebPage(LPWebPageInfoModel webPageInfo) {
        // This does not set webPageInfo; the field changes only when a matching broadcast comes
        // back through onBroadcast.
        server().requestBroadcastSend(KEY_WEB_PAGE, LPJsonUtils.toJsonObject(webPageInfo), true, true);
    }

    //============代码片段视图=======================================================================
    public PublishSubject<LPDocViewUpdateModel> getPublishSubjectOfSnippetViewUpdate() {
        // Live broadcast_receive view updates arrive on this subject and broadcast_cache_res
        // replies on the cache subject below.
        return snippetViewUpdateSubject;
    }

    public PublishSubject<LPDocViewUpdateModel> getPublishSubjectOfSnippetViewUpdateCache() {
        return snippetViewUpdateCacheSubject;
    }
}
