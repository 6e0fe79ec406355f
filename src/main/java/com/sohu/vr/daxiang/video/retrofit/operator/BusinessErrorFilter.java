/*
 * Acts as an RxJava predicate over BaseResult. It passes a result only when its code is the string
 * "0". Any other code throws a BusinessException that carries the result's code and message.
 */
package com.sohu.vr.daxiang.video.retrofit.operator;

import com.sohu.vr.daxiang.video.retrofit.exception.BusinessException;
import com.sohu.vr.daxiang.video.retrofit.results.BaseResult;

import rx.functions.Func1;

/**
 * 业务错误过滤器
 */

public class BusinessErrorFilter <T> implements Func1<BaseResult<T>,Boolean> {

    @Override
    public Boolean call(BaseResult<T> baseResult) {
        // A null result_code also fails this check, so it throws instead of passing.
        if (!"0".equals(baseResult.getResult_code())) {
            BusinessException businessException = new BusinessException();
            businessException.setResult_code(baseResult.getResult_code());
            businessException.setResult_msg(baseResult.getResult_msg());
            throw businessException;
        }
        return true;
    }
}
