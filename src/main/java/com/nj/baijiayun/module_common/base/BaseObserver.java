/*
 * RxJava observer that turns the shared response envelope into success or failure callbacks for
 * subclasses.
 */
package com.nj.baijiayun.module_common.base;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 请求回调：成功走 onSuccess；服务端错误码与请求异常走 onFail（默认转给 onFailure）；结束后 onFinish
 */
public abstract class BaseObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        // A BaseResponse whose code is not 200 goes to onFail, with its msg as the exception
        // message. Any other value, including types that are not envelopes, goes to onSuccess.
        if (t instanceof BaseResponse && !((BaseResponse) t).isSuccess()) {
            onFail(new Exception(((BaseResponse) t).getMsg()));
            return;
        }
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        // Throwables that are not Exceptions, such as Errors, are wrapped so onFail always
        // receives an Exception.
        onFail(e instanceof Exception ? (Exception) e : new Exception(e));
        onFinish();
    }

    @Override
    public void onComplete() {
        // onFinish runs once on completion or after an error, not after each onNext.
        onFinish();
    }

    public abstract void onSuccess(T t);

    public void onFail(Exception e) {
        onFailure(e);
    }

    public void onFailure(Exception e) {
    }

    public void onFinish() {
    }
}
