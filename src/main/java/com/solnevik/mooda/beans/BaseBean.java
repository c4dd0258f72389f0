package com.solnevik.mooda.beans;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.Collection;
import java.util.Map;

import me.simple.nm.net.NiceRespBean;

/**
 * 接口返回的统一外壳：{"Code": 200, "Msg": "...", "Data": ...}
 * Written in Java so Kotlin callers can read data/msg/isFailure both as properties and as calls.
 */
@Keep
public class BaseBean<T> extends NiceRespBean {

    /**
     * The only code the server sends for a request that succeeded.
     */
    public static final int SUCCESS_CODE = 200;

    @SerializedName("Code")
    private int code;

    @SerializedName("Msg")
    private String msg;

    @SerializedName("Data")
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    /**
     * Any code other than SUCCESS_CODE, including a missing one, is a failed request.
     */
    @Override
    public boolean isDefeated() {
        return code != SUCCESS_CODE;
    }

    /**
     * Empty strings, collections and maps count as no data.
     */
    @Override
    public boolean dataIsNullOrEmpty() {
        if (data == null) return true;
        if (data instanceof CharSequence) return ((CharSequence) data).length() == 0;
        if (data instanceof Collection) return ((Collection<?>) data).isEmpty();
        if (data instanceof Map) return ((Map<?, ?>) data).isEmpty();
        return false;
    }

    /**
     * A plain response fails as soon as the server says so; BaseListBean also looks at its items.
     */
    public boolean isFailure() {
        return isDefeated();
    }
}
